/*
 * Callback for AppCenter's hot applications, each time given as a fresh copy.
 */
package com.zennomex.applicationsb.callback;

import com.zennomex.baselibrary.bean.Application;

import java.util.ArrayList;

public interface AppListener {

    void onHotApplications(ArrayList<Application> applications);
}
