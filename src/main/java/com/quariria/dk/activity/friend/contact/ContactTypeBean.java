package com.quariria.dk.activity.friend.contact;

import java.util.Objects;

/** Letter header of the contact list; headers with the same letter are equal. */
public class ContactTypeBean implements ContactItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return 2561;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContactTypeBean && Objects.equals(title, ((ContactTypeBean) o).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }
}
