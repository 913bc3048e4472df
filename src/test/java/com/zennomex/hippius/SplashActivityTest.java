/*
 * Checks where SplashActivity sends the user: it finishes at once and starts either LoginActivity
 * or HomeActivity. Without a token it opens LoginActivity with the default login type, whose
 * container then holds LoginA0Fragment. With an access token set, it opens HomeActivity. The
 * launch link is then stored in Hippius config under a key that depends on the link, with app
 * links under scheme_open_app and auth links under scheme_third_party_auth.
 */
package com.zennomex.hippius;

import android.content.Intent;
import android.net.Uri;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.hippius.activity.LoginActivity;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start opens the login screen, or home when signed in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds the splash with a VIEW intent carrying the link, which may be null, and returns the
     * next activity it started.
     */
    private Intent startSplash(Uri link) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void notSignedInShowsLoginScreen() {
        Intent next = startSplash(null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.LoginPage.TYPE_DEFAULT, next.getIntExtra(Constants.LoginPage.TYPE, -1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginA0Fragment);
    }

    @Test
    public void signedInOpensHomeWithTheLinkHandedOn() {
        // Any non-empty token makes the splash treat the user as signed in.
        Hippius.setAccessToken("token");
        Uri link = Uri.parse("hippius://app?menuid=m1");
        assertEquals(HomeActivity.class.getName(), startSplash(link).getComponent().getClassName());
        assertEquals(link, Hippius.getConfig("scheme_open_app"));
        Uri auth = Uri.parse("hippius://auth?redirect_uri=other://back");
        // Only where the auth link is stored is checked, not which activity it starts.
        startSplash(auth);
        assertEquals(auth, Hippius.getConfig("scheme_third_party_auth"));
    }
}
