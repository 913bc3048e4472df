/*
 * Static helpers with no shared state. They cover resource and theme lookups through the
 * application context from Hippius, mapping a thrown error to a code and a user message, building
 * OkHttp request bodies, MediaStore lookups, locale and foreground checks, navigation through
 * ARouter, dp conversion and AES encryption of a string. Each call reads the context or its
 * arguments afresh.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

public class Utils {

    /**
     * The context is fetched on every call rather than cached, so helpers always use whatever
     * Hippius currently returns.
     */
    private static Context ctx() {
        return Hippius.getApplicationContext();
    }

    public static String getString(int resId) {
        return ctx().getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ctx(), colorRes);
    }

    /**
     * Resolves a theme attribute to a colour int.
     */
    public static int getColorAttr(Context context, int attrRes, boolean resId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        // With resolveRefs true, an inline colour arrives in data. When the attribute instead
        // names a resource such as a colour state list, its type falls outside the colour-int
        // range, so the colour is loaded from that resource.
        if (value.resourceId != 0 && (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static int getDimen(int dimenRes) {
        return ctx().getResources().getDimensionPixelSize(dimenRes);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ctx(), resId);
    }

    public static int getDrawableResId(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // The lookup tries drawable first, then mipmap. A name found in neither returns the app's
        // icon instead of 0.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id != 0 ? id : context.getApplicationInfo().icon;
    }

    /**
     * [0] error code, [1] message for the user.
     */
    public static String[] getError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String msg = null;
            try {
                // An OkHttp body can be read only once. A missing body, or text that is not JSON,
                // leaves msg null.
                ResponseBody body = http.response() == null ? null : http.response().errorBody();
                if (body != null) {
                    msg = new JSONObject(body.string()).optString("message", null);
                }
            } catch (Exception ignored) {
            }
            // For example, a 502 whose body has no message field gives {"502", server-error text +
            // "(502)"}.
            return new String[]{String.valueOf(http.code()),
                    StringUtils.isEmpty(msg) ? getString(R.string.base_core_server_error) + "(" + http.code() + ")" : msg};
        }
        // SocketTimeoutException is itself an IOException, so this check must come before the
        // general IOException one.
        if (e instanceof SocketTimeoutException) {
            return new String[]{"timeout", getString(R.string.base_core_net_timeout)};
        }
        if (e instanceof IOException) {
            return new String[]{"network", getString(R.string.base_core_net_error)};
        }
        return new String[]{"error", e.getMessage() != null ? e.getMessage() : e.toString()};
    }

    public static RequestBody getRequestBody(String value) {
        // A null value becomes an empty text/plain part rather than failing.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public static RequestBody getRequestBody(File file) {
        // The MIME type is guessed from the file extension only; an unknown extension falls back
        // to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
    }

    public static File getExternalCacheDir() {
        File dir = ctx().getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used instead.
        return dir != null ? dir : ctx().getCacheDir();
    }

    /**
     * content:// Uri of an image file, added to the MediaStore when it is not there yet; null when
     * the MediaStore takes no such file.
     */
    public static Uri getImageContentUri(Context context, String path) {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks up an existing row by its DATA path; a match yields EXTERNAL_CONTENT_URI with the
        // row id appended.
        try (Cursor cursor = context.getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(base, String.valueOf(cursor.getLong(0)));
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(base, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Device language in the "zh_CN" form.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // For example, English in the US gives en_US, while a locale with an empty country yields
        // only the language, such as en.
        return StringUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Whether the activity of that class is the started, visible one.
     */
    public static boolean isForeground(Context context, String className) {
        // When the context is the activity itself, its lifecycle answers directly: STARTED or
        // RESUMED counts, and the class name must match exactly.
        if (context instanceof LifecycleOwner) {
            return context.getClass().getName().equals(className)
                    && ((LifecycleOwner) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
        // Any other context falls back to the top activity of the single most recent task, as
        // getRunningTasks(1) returns.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isInteger(String s) {
        // Only a run of digits passes: "" and "-5" return false, and a long digit string passes
        // even if it is too large for an int.
        return s != null && s.matches("\\d+");
    }

    /**
     * Ends the session: clears the token and opens the login screen in a fresh task.
     */
    public static void logout() {
        // The token is cleared before navigating, so whatever the login route reads already sees
        // no session.
        Hippius.setAccessToken("");
        ARouter.getInstance().build(Constants.LOGIN_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    public static void openHomePage(Activity activity) {
        ARouter.getInstance().build("/home/homeactivity").navigation(activity);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * ctx().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * AES/ECB/PKCS5Padding with the MD5 of key as the AES key; Base64 (no wrap) output.
     */
    public static String en(String plain, String key) {
        try {
            // MD5 always yields 16 bytes, so any key string becomes a valid 128-bit AES key.
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            // NO_WRAP keeps the Base64 output free of line breaks.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null plain or key, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
