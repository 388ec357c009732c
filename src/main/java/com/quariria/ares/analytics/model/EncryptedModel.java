package com.quariria.ares.analytics.model;

/**
 * An event whose JSON the app's encrypt callback has encrypted.
 */
public class EncryptedModel {
    public String msg_id;
    public String data;

    public EncryptedModel(String msgId, String data) {
        this.msg_id = msgId;
        this.data = data;
    }
}
