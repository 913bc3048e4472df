// Stand-in for the Baidu location SDK's indoor engine: a fix from LocationClient anchors dead
// reckoning; each step (n) goes through DrResultListener, which dispatches the walked position to
// the client's listeners until the estimate drifts too far.
package com.baidu.location.indoor;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.indoor.mapversion.a.a;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class g {
    boolean n;
    boolean T;
    double J;
    double I;
    double H;
    final e ad = new e();
    String w = "";
    String x = "";
    String z = "";
    int C;
    int u;
    final List<h> M = new ArrayList<>();
    final n j;
    final SimpleDateFormat b_3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    f U;
    private final LocationClient client;

    public g(LocationClient client, Context context) {
        this.client = client;
        j = new n(context, new DrResultListener(this));
    }

    /** A GPS or network fix: dead reckoning starts again from it. */
    public void a(BDLocation fix) {
        I = fix.getLatitude();
        H = fix.getLongitude();
        T = fix.getLocType() == BDLocation.TypeGpsLocation;
        a.b(I, H, fix.getRadius());
        ad.walked = 0;
        n = true;
    }

    public void b() {
        j.b();
        n = false;
    }

    /** The estimate drifted too far: wait for the next fix. */
    void d() {
        n = false;
    }

    static void access$4600(g owner, BDLocation location, int what) {
        owner.client.dispatch(location);
    }

    /** Another consumer of indoor results (none in this stand-in). */
    interface f {
        boolean c();

        void a(BDLocation location);
    }

    /** One step: time, stride, heading, seconds. */
    class h {
        final long time;
        final double stride;
        final double heading;
        final double seconds;

        h(long time, double stride, double heading, double seconds) {
            this.time = time;
            this.stride = stride;
            this.heading = heading;
            this.seconds = seconds;
        }
    }

    /** Drift check: metres walked since the last fix. */
    static class e {
        private static final double MAX_WALK = 200;
        private static final double MAX_RADIUS = 50;
        double walked;

        void a(double stride, double seconds, double heading, long time) {
            walked += stride;
        }

        static boolean access$3700(e filter, BDLocation location, double radius, String type) {
            return filter.walked <= MAX_WALK && radius <= MAX_RADIUS;
        }
    }
}
