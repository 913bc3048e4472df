/*
 * Click callbacks of the card header; AvatarLeftView calls them only after a listener is set.
 */
package com.zennomex.contacts.widget;

public interface IMineAvatarCardEventListener {
    void onQRCodeClick();

    void onEditAvatarBgClick();
}
