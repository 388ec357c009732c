/*
 * Carries a dialog title with two lists, one of message detail beans and one of button detail
 * beans. The setters store the given list references directly, so later changes made by the caller
 * show through the getters.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import java.util.List;

public class DeleteDialogMsgTopBean {

    private String title;
    private List<DeleteDialogMsgDetailBean> message;
    private List<DeleteDialogBtnDetailBean> button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DeleteDialogMsgDetailBean> getMessage() {
        return message;
    }

    public void setMessage(List<DeleteDialogMsgDetailBean> message) {
        this.message = message;
    }

    public List<DeleteDialogBtnDetailBean> getButton() {
        return button;
    }

    public void setButton(List<DeleteDialogBtnDetailBean> button) {
        this.button = button;
    }
}
