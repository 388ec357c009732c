// Stand-in for Aliyun push's CPushMessage: a pass-through (non-notification) message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    /**
     * This stub holds only id, title and content, while the Aliyun class also carries the app id.
     */
    private final String messageId, title, content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
