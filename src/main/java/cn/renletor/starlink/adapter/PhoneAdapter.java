/*
 * Lists phone numbers and lets the user pick one to add as a friend. Tapping a number shows a
 * two-button confirmation dialog, and confirming returns the number to the calling activity with
 * result code 100 and finishes it. The adapter's context must therefore be an Activity.
 */
package cn.renletor.starlink.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DialogHint;

import java.util.List;

public class PhoneAdapter extends ArrayAdapter {


    private int mResource;

    public PhoneAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        // The same resource id is used both as the ArrayAdapter's view resource and as the layout
        // this getView inflates.
        mResource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


       View view;

        // String.valueOf turns any list item, including null, into the text shown.
        final String phone = String.valueOf(getItem(position));

        // A new row is inflated on every call and convertView is not reused.
        view = LayoutInflater.from(getContext()).inflate(mResource,null);

        // The layout given to the constructor must contain a TextView with id Phone.
        TextView phones = view.findViewById(R.id.Phone);

        phones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DialogHint.showPromptDialogSKBTowBtn(getContext(), "确定加为好友？", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        Intent intent = new Intent();
                        // The extra holds the tapped TextView's text, which is the number set on
                        // it below.
                        intent.putExtra("phone", ((TextView) v).getText()).toString();
                        ((Activity) getContext()).setResult(100, intent);
                        ((Activity) getContext()).finish();
                    }
                }, null);
            }
        });
        phones.setText(phone);



        return view;
    }
}
