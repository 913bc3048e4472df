package com.zennomex.pushlibrary;

/**
 * A notification push message, shown in the status bar.
 */
public class NotificationMessage {
    public final int id;
    public final String title;
    public final String content;

    public NotificationMessage(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }
}
