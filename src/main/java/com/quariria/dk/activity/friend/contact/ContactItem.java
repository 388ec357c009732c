package com.quariria.dk.activity.friend.contact;

/** A row of the contact list: a letter header (type 2561) or a contact. */
public interface ContactItem {
    int getType();
}
