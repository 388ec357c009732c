/*
 * Common holder type for contact rows, so one adapter can bind both headers and contacts through
 * notifyView.
 */
package com.quariria.dk.activity.friend.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ContactItemVH extends RecyclerView.ViewHolder {
    public ContactItemVH(View itemView) {
        super(itemView);
    }

    public abstract void notifyView(ContactItem item);
}
