/*
 * Plain data holder for one contact row. It is Serializable so a chosen contact can be returned in
 * an Intent extra.
 */
package com.quariria.dk.activity.friend.contact;

import java.io.Serializable;

/** A phone contact: name, normalised number and the index letter it sorts under. */
public class ContactBean implements ContactItem, Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String phoneNo;
    private String sortLetters;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * 2562 marks a contact row; letter headers return 2561.
     */
    @Override
    public int getType() {
        return 2562;
    }
}
