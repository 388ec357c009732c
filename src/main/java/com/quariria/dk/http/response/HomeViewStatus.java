/*
 * Five independent booleans telling the home screen which parts to show; all start false, and
 * nothing here keeps them mutually exclusive.
 */
package com.quariria.dk.http.response;

public class HomeViewStatus {
    /**
     * Setters are plain, so a caller that wants one state at a time has to clear the others
     * itself.
     */
    private boolean showEmpty;
    private boolean showEnable;
    private boolean showCmd;
    private boolean showConnect;
    private boolean showDesc;

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public boolean isShowEnable() {
        return showEnable;
    }

    public void setShowEnable(boolean showEnable) {
        this.showEnable = showEnable;
    }

    public boolean isShowCmd() {
        return showCmd;
    }

    public void setShowCmd(boolean showCmd) {
        this.showCmd = showCmd;
    }

    public boolean isShowConnect() {
        return showConnect;
    }

    public void setShowConnect(boolean showConnect) {
        this.showConnect = showConnect;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }
}
