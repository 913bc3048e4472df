/*
 * Shows a maintenance dialog that cannot be cancelled once a process-wide flag is raised, first on
 * the foreground activity and then on every activity started afterwards. init registers lifecycle
 * callbacks that track the activities that are alive, remember the activity most recently started,
 * and drop the dialogs of destroyed ones. showSystemMaintenanceDialog raises the flag only once,
 * with a double check around a lock, and the flag is never cleared afterwards. The dialog's
 * confirm button finishes every tracked activity and exits the process. init must run before
 * activities start if later activities are to get the dialog.
 */
package com.zennomex.baselibrary.request_monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image5Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemMaintenanceManager {

    /**
     * volatile so the lock-free early check in showSystemMaintenanceDialog sees a value set on
     * another thread.
     */
    private volatile boolean showSystemMaintenanceDialog = false;

    /**
     * Activities created and not yet destroyed; the confirm handler sets it to null, which is why
     * the callbacks null-check it.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    /**
     * The activity that last reached onActivityStarted; stopping or destroying it does not clear
     * it.
     */
    private Activity currentActivity;

    // the dialog each activity shows, until the activity is destroyed
    private final Map<Activity, Image5Dialog> smDialogs = new HashMap<>();

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private final static SystemMaintenanceManager instance = new SystemMaintenanceManager();
    }

    public static SystemMaintenanceManager getInstance() {
        return SingletonHolder.instance;
    }

    // 同步方法，防止多次显示
    public void showSystemMaintenanceDialog() {
        // Lock-free fast path for calls made after the flag is already set.
        if (showSystemMaintenanceDialog) {
            return;
        }
        synchronized (SystemMaintenanceManager.class) {
            Log.e("SMManager", "synchronized");
            // Rechecked under the lock so that only one of several racing callers goes on to show
            // the dialog.
            if (!showSystemMaintenanceDialog) {
                showSystemMaintenanceDialog = true;
                // If no activity is in the foreground nothing is shown now; the raised flag makes
                // the next onActivityStarted show it.
                if (currentActivity != null && Utils.isForeground(currentActivity, currentActivity.getClass().getName())) {
                    Log.e("SMManager", "showSMDialog");
                    // Dialogs must be shown on the UI thread, and this method may be called from a
                    // background thread.
                    currentActivity.runOnUiThread(() -> showSMDialog(currentActivity));
                }
            }
        }
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recreates the list if the confirm handler has nulled it.
                if (activities == null) {
                    activities = new ArrayList<>();
                }
                activities.add(activity);
                Log.e("SMManager", "onActivityCreated " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("SMManager", "onActivityStarted " + activity.getClass().getSimpleName());
                currentActivity = activity;
                // Lifecycle callbacks run on the main thread, so the dialog can be shown directly
                // here.
                if (showSystemMaintenanceDialog) {
                    showSMDialog(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.e("SMManager", "onActivityResumed " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("SMManager", "onActivityPaused " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e("SMManager", "onActivityStopped " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.e("SMManager", "onActivitySaveInstanceState " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("SMManager", "onActivityDestroyed " + activity.getClass().getSimpleName());
                if (activities != null) {
                    activities.remove(activity);
                }
                // Forgets the destroyed activity's dialog so the map does not keep the activity.
                smDialogs.remove(activity);
            }
        });
    }

    /**
     * An activity that shows the dialog already keeps it; others get one of their own.
     */
    public void showSMDialog(Activity activity) {
        Image5Dialog image5Dialog = smDialogs.get(activity);
        // A stored dialog that is no longer showing is replaced by a new one rather than shown
        // again.
        if (image5Dialog != null && image5Dialog.isShowing()) {
            return;
        }
        image5Dialog = createSMDialog(activity);
        smDialogs.put(activity, image5Dialog);
        image5Dialog.show();
    }

    private Image5Dialog createSMDialog(Activity activity) {
        Image5Dialog smDialog = new Image5Dialog.Builder()
                .setMainImgRes(R.drawable.base_submenu_maintenance)
                .setMainTitle(Utils.getString(R.string.dialog5_system_maintenance))
                .setContent(Utils.getString(R.string.dialog5_maintenance_tip))
                .setConfirmClick(new Image5Dialog.OnConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Finishes each tracked activity, empties and nulls the list, then ends
                        // the process with exit code 0.
                        if (activities != null && activities.size() > 0) {
                            for (Activity ac : activities) {
                                if (ac != null) {
                                    ac.finish();
                                }
                            }
                            activities.clear();
                        }
                        activities = null;
                        System.exit(0);
                    }
                })
                .build(activity);
        // Back and outside touches cannot dismiss it; the confirm button is the only way out.
        smDialog.setCancelable(false);
        return smDialog;
    }
}
