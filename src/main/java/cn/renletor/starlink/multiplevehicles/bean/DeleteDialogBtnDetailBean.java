package cn.renletor.starlink.multiplevehicles.bean;

/** One button of a confirmation dialog: its title and its action ("1" confirms). */
public class DeleteDialogBtnDetailBean {
    private String title;
    private String action;

    public String getTitle() { return title; }

    public String getAction() { return action; }
}
