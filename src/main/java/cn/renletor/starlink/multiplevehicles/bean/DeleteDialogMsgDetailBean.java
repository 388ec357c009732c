package cn.renletor.starlink.multiplevehicles.bean;

/** One line of a confirmation dialog's message: its text and its colour. */
public class DeleteDialogMsgDetailBean {
    private String str;
    private String clorl;

    public String getStr() { return str; }

    public String getClorl() { return clorl; }
}
