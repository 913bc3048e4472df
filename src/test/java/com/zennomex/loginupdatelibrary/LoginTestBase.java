/*
 * Static helpers for the login tests, each working on whichever SupportFragment is visible on top
 * of a LoginActivity. Taps and pattern draws idle the main looper afterwards so posted work runs
 * before the next check. Waits for home or a toast poll through TestHippiusApplication.await.
 */
package com.zennomex.loginupdatelibrary;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.hippius.activity.LoginActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the login host the way a user does: screens from FragmentProvider, taps and typing.
 */
abstract class LoginTestBase {

    /**
     * Builds LoginActivity through create, start and resume with the page type in the intent
     * extras.
     */
    static LoginActivity host(int loginPageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(Constants.LoginPage.TYPE, loginPageType);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The visible screen on top of the host. */
    static Fragment top(LoginActivity activity) {
        // Idles first so pending fragment transactions are applied, then takes the last
        // SupportFragment in the manager's list that is not hidden.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof SupportFragment && !list.get(i).isHidden()) return list.get(i);
        }
        throw new AssertionError("no screen");
    }

    static void open(LoginActivity activity, Fragment screen) {
        ((SupportFragment) top(activity)).start((SupportFragment) screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(LoginActivity activity, int id) {
        return top(activity).getView().findViewById(id);
    }

    static void type(LoginActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static void click(LoginActivity activity, int id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitHome(LoginActivity activity) {
        // Waits for any started activity, then requires it to be HomeActivity and the login host
        // to be finishing.
        TestHippiusApplication.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    static void awaitToast(String text) {
        // On timeout the error from await is replaced by assertEquals, which reports the expected
        // and the latest toast text.
        try {
            TestHippiusApplication.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Draws a pattern of dot indexes 0-8 across the nine-dot view. */
    static void draw(View dots, String pattern) {
        // Dot i sits in column i%3 and row i/3, at the centre of its third: for i=5, x = width*5/6
        // and y = height*3/6. The first dot gets DOWN, the rest MOVE, and UP lands on the last
        // point; each character must be a digit from 0 to 8.
        float x = 0, y = 0;
        for (int k = 0; k < pattern.length(); k++) {
            int i = pattern.charAt(k) - '0';
            x = dots.getWidth() * (i % 3 * 2 + 1) / 6f;
            y = dots.getHeight() * (i / 3 * 2 + 1) / 6f;
            dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
