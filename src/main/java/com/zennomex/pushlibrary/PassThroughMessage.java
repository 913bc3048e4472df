package com.zennomex.pushlibrary;

import org.json.JSONObject;

/**
 * A pass-through (data) push message: its body names the event, extra carries its data.
 */
public class PassThroughMessage {
    public static final String TYPE_RECALL = "APP_MESSAGE_RECALL";

    private final String body;
    private final String extra;

    public PassThroughMessage(String body, String extra) {
        this.body = body;
        this.extra = extra;
    }

    /**
     * @return a recall message for one message id, null when the id is empty
     */
    public static PassThroughMessage createRecallPassThroughMessage(String messageId) {
        if (messageId == null || messageId.isEmpty()) {
            return null;
        }
        return new PassThroughMessage(TYPE_RECALL, "{\"messageId\":" + JSONObject.quote(messageId) + "}");
    }

    public String getBody() {
        return body;
    }

    public String getExtra() {
        return extra;
    }
}
