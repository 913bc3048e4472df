/*
 * Test helpers shared by the apps tests: signIn registers a user with the test server, logs in
 * through the login ApiService and stores the token, user id and tenant id before loading the
 * applications; show puts a routed page in a plain activity; click taps around ButterKnife's
 * debounce guard; started takes the next started activity and checks its class.
 */
package com.zennomex.applicationsb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginbaselibrary.net.ApiService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A user signed in at the stand-in server, with the applications loaded, for the mine and apps tests. */
public final class SignedIn {
    private SignedIn() {
    }

    /**
     * Each step blocks on its first emission, so the user is registered, the token set before
     * getUserInfo is called, and the ids saved before AppCenter refreshes.
     */
    public static UserInfo signIn(String phone) {
        TestHippiusApplication.server.addUser(phone, "Abc12345");
        ApiService api = RetrofitClient.getInstance().getService(ApiService.class);
        Hippius.setAccessToken(api.getAccessToken(Utils.getRequestBody(phone), Utils.getRequestBody("Abc12345"),
                Utils.getRequestBody("dev"), null, null).blockingFirst().getAccessToken());
        UserInfo user = api.getUserInfo().blockingFirst();
        SPConfig.putString("sp_userid", user.getId());
        SPConfig.putString("sp_tenantid", user.getTenantId());
        AppCenter.getInstance().refresh().blockingFirst();
        return user;
    }

    /** The page the program builds from its route, shown in a plain activity. */
    public static Fragment show(String route) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // For a route to a fragment, ARouter's navigation() returns the fragment instance itself,
        // hence the cast.
        Fragment page = (Fragment) ARouter.getInstance().build(route).navigation();
        // commitNow makes the page's view exist when show returns, so callers can use requireView
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** A view ButterKnife binds: its debouncing guard is reset first, since a test's looper reset drops the post that would. */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
    }

    public static Intent started(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks a later start.
        Intent intent = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
