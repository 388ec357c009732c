/*
 * An OTA task number and its update data, whose body list holds one OtaBody per firmware image;
 * each level is null when missing from the JSON.
 */
package com.quariria.key.components.implementation.http.response.bean;

import java.util.ArrayList;

/**
 * An OTA task the server assigned to a vehicle.
 */
public class OtaDataBean {
    private String taskNo;
    private UpdateData updateData;

    public String getTaskNo() {
        return taskNo;
    }

    public UpdateData getUpdateData() {
        return updateData;
    }

    public static class UpdateData {
        private ArrayList<OtaBody> body;

        public ArrayList<OtaBody> getBody() {
            return body;
        }
    }
}
