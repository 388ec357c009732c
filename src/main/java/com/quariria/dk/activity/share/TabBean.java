package com.quariria.dk.activity.share;

/** A tab of the share list: its title and the key status it filters on. */
public class TabBean {
    private final String title;
    private final int keyStatus;

    public TabBean(String title, int keyStatus) {
        this.title = title;
        this.keyStatus = keyStatus;
    }

    public String getTitle() {
        return title;
    }

    public int getKeyStatus() {
        return keyStatus;
    }
}
