package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class DrResultListener implements n.a {
    final g owner;

    DrResultListener(g gVar) {
        this.owner = gVar;
    }

    /**
     * Synchronized on this listener, so calls from different threads run one at a time. Nothing
     * happens unless owner.n is true.
     */
    public synchronized void a(double d, double d2, double d3, long j) {
        if (this.owner.n) {
            this.owner.J = 0.4d;
            this.owner.ad.a(d, d2, d3, j);
            // The result array is read at indexes 1, 2, 5, 6 and 8 below, so it needs at least
            // nine elements.
            double[] FpRequestDr = com.baidu.location.indoor.mapversion.a.a.a(this.owner.w, d, d2, d3);
            // Continues only when a result came back and its first element is exactly 0.0.
            if (!(FpRequestDr == null || FpRequestDr[0] == -1.0d || FpRequestDr[0] != 0.0d)) {
                // Index 2 is used as latitude and index 1 as longitude, here and on the location
                // below.
                this.owner.I = FpRequestDr[2];
                this.owner.H = FpRequestDr[1];
                // Clearing when the size passes 50 and then adding keeps the list at no more than
                // 51 entries.
                if (this.owner.M.size() > 50) {
                    this.owner.M.clear();
                }
                this.owner.M.add(this.owner.new h(this.owner.j.d(), d, d3, d2));
                this.owner.u++;
                // Any exception from here on is swallowed, but the list entry and the counter
                // above have already been updated.
                try {
                    BDLocation bDLocation = new BDLocation();
                    bDLocation.setLocType(161);
                    bDLocation.setLatitude(FpRequestDr[2]);
                    bDLocation.setLongitude(FpRequestDr[1]);
                    bDLocation.setDirection((float) d3);
                    Date date = new Date();
                    bDLocation.setTime(this.owner.b_3.format(date));
                    bDLocation.setFloor(this.owner.w);
                    bDLocation.setBuildingID(this.owner.x);
                    bDLocation.setBuildingName(this.owner.z);
                    bDLocation.setParkAvailable(this.owner.C);
                    bDLocation.setIndoorLocMode(true);
                    if (this.owner.T) {
                        bDLocation.setRadius(8.0f);
                    } else {
                        bDLocation.setRadius(15.0f);
                    }
                    bDLocation.setFusionLocInfo("res", FpRequestDr);
                    bDLocation.setRadius((float) FpRequestDr[5]);
                    bDLocation.setDirection((float) FpRequestDr[6]);
                    bDLocation.setSpeed((float) FpRequestDr[8]);
                    bDLocation.setNetworkLocationType("dr");
                    // The "dr2" copy is what gets dispatched; the original, tagged "dr", is used
                    // only in the check below.
                    BDLocation bDLocation2 = new BDLocation(bDLocation);
                    bDLocation2.setNetworkLocationType("dr2");
                    if (this.owner.U == null || !this.owner.U.c()) {
                        g.access$4600(this.owner, bDLocation2, 21);
                    } else {
                        this.owner.U.a(bDLocation2);
                    }
                    if (!g.e.access$3700(this.owner.ad, bDLocation, FpRequestDr[5], "dr")) {
                        this.owner.d();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
