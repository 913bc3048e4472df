/*
 * Turns each dead-reckoning step reported to this listener into an indoor location fix for the
 * owner `g`, but only while `owner.n` is set. The step is forwarded to `owner.ad` and passed with
 * `owner.w` into `mapversion.a.a.a`. When that returns an accepted array, the callback updates
 * owner state and appends an `h` record to `owner.M`. It then builds a `BDLocation` whose copy,
 * tagged "dr2", goes either to `owner.U` or to `g.access$4600`. The original, tagged "dr", is
 * checked by `g.e.access$3700`, and a false result calls `owner.d()`.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class DrResultListener implements n.a {
    final g owner;

    DrResultListener(g owner) {
        this.owner = owner;
    }

    /**
     * Synchronized on this listener, so overlapping step callbacks update the owner's fields one
     * at a time.
     */
    public synchronized void a(double stride, double seconds, double heading, long time) {
        if (this.owner.n) {
            this.owner.J = 0.4d;
            this.owner.ad.a(stride, seconds, heading, time);
            double[] result = com.baidu.location.indoor.mapversion.a.a.a(this.owner.w, stride, seconds, heading);
            // Continues only when a result exists and its first element is exactly 0.0; any other
            // value drops the step.
            if (!(result == null || result[0] == -1.0d || result[0] != 0.0d)) {
                this.owner.I = result[2];
                this.owner.H = result[1];
                // The size is checked before the add, so the list holds at most 51 entries and
                // then restarts with one.
                if (this.owner.M.size() > 50) {
                    this.owner.M.clear();
                }
                this.owner.M.add(this.owner.new h(this.owner.j.d(), stride, heading, seconds));
                this.owner.u++;
                // Any exception while building or dispatching the location is swallowed, after
                // `owner.M` and `owner.u` have already been updated.
                try {
                    BDLocation location = new BDLocation();
                    location.setLocType(BDLocation.TypeNetWorkLocation);
                    location.setLatitude(result[2]);
                    location.setLongitude(result[1]);
                    location.setDirection((float) heading);
                    location.setTime(this.owner.b_3.format(new Date()));
                    location.setFloor(this.owner.w);
                    location.setBuildingID(this.owner.x);
                    location.setBuildingName(this.owner.z);
                    location.setParkAvailable(this.owner.C);
                    location.setIndoorLocMode(true);
                    if (this.owner.T) {
                        location.setRadius(8.0f);
                    } else {
                        location.setRadius(15.0f);
                    }
                    location.setFusionLocInfo("res", result);
                    // The radius carried is result[5], and the direction is result[6].
                    location.setRadius((float) result[5]);
                    location.setDirection((float) result[6]);
                    location.setSpeed((float) result[8]);
                    location.setNetworkLocationType("dr");
                    // The copy tagged "dr2" is dispatched, while the original tagged "dr" goes to
                    // the check below.
                    BDLocation dispatched = new BDLocation(location);
                    dispatched.setNetworkLocationType("dr2");
                    // The 21 path is taken when `U` is null or `U.c()` returns false.
                    if (this.owner.U == null || !this.owner.U.c()) {
                        g.access$4600(this.owner, dispatched, 21);
                    } else {
                        this.owner.U.a(dispatched);
                    }
                    if (!g.e.access$3700(this.owner.ad, location, result[5], "dr")) {
                        this.owner.d();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
