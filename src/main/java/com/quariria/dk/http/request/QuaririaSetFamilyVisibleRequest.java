/*
 * Carries a vehicle number and a visibility flag as the JSON body.
 */
package com.quariria.dk.http.request;

public class QuaririaSetFamilyVisibleRequest extends QuaririaPluginBaseRequest {
    private String vinNo;
    /**
     * Plain boolean, so it goes out as false when never set.
     */
    private boolean visible;

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
