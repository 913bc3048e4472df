/*
 * Actions of the mine page body; MineListStyleView calls each one only after a listener is set.
 */
package com.zennomex.contacts.widget;

import com.zennomex.baselibrary.bean.Application;

public interface IMineStyleEventListener {
    void onItemClick(Application application);

    void startSafeFragment();

    void onInformationClick();

    void onPrivacyClick();

    void onLanguageChange();

    void onAboutClick();
}
