/*
 * Letter header row that shows a ContactTypeBean's title; binding a contact to it would fail the
 * cast.
 */
package com.quariria.dk.activity.friend.contact;

import android.view.View;
import android.widget.TextView;

import com.quariria.dk.R;

class ContactGroupViewHolder extends ContactItemVH {
    private final TextView titleTv;

    ContactGroupViewHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.friendTypeTv);
    }

    @Override
    public void notifyView(ContactItem item) {
        titleTv.setText(((ContactTypeBean) item).getTitle());
    }
}
