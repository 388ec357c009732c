/*
 * Binds a contact's name and number to its row and sets a click that returns the whole ContactBean
 * as an OK result, then closes the screen.
 */
package com.quariria.dk.activity.friend.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quariria.dk.R;

/** A contact row; a tap returns the contact to the screen that asked for one. */
class ContactChildViewHolder extends ContactItemVH {
    private final TextView nameTv;
    private final TextView phoneTv;
    private final Context mContext;

    ContactChildViewHolder(View itemView, Context context) {
        super(itemView);
        // The context must be the hosting Activity, because the click handler casts it and any
        // other Context would throw ClassCastException on tap.
        mContext = context;
        nameTv = itemView.findViewById(R.id.contactNameTv);
        phoneTv = itemView.findViewById(R.id.contactPhoneTv);
    }

    @Override
    public void notifyView(ContactItem item) {
        // The cast assumes only contact rows (type 2562) are bound here.
        ContactBean bean = (ContactBean) item;
        nameTv.setText(bean.getUserName());
        phoneTv.setText(bean.getPhoneNo());
        itemView.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("contactBean", bean);
            ((Activity) mContext).setResult(Activity.RESULT_OK, data);
            ((Activity) mContext).finish();
        });
    }
}
