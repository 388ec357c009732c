/*
 * Bottom sheet offering three map apps to navigate to a location whose latitude, longitude and
 * address arrive as string arguments from getInstance. setData copies these values into fields and
 * wires the buttons. Each app button passes the fields to its LocationUtils launcher and then
 * dismisses the sheet, while cancel only dismisses it.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.adapter.RTSelectShopAdapter;
import cn.renletor.starlink.activity_rt.utils.LocationUtils;

public class OpenNavigationDialog extends BaseDialogFragment implements View.OnClickListener
{
    private String latitude;
    private String longitude;
    private String address;
    private RTSelectShopAdapter rtSelectShopAdapter;

    public static OpenNavigationDialog getInstance(String latitude, String longitude, String address)
    {
        OpenNavigationDialog dialog = new OpenNavigationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        bundle.putString("address", address);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getFromPosition()
    {
        // 1 selects the bottom, full-width placement in the base class.
        return 1;
    }

    @Override
    public int setLayoutId()
    {
        return R.layout.dialog_rtorderdetail_navigation;
    }

    @Override
    public void setData(View view, Bundle bundle)
    {
        // The fields must be filled here before any click, since onClick reads them rather than
        // the bundle.
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
        address = bundle.getString("address");
        TextView btn1 = view.findViewById(R.id.btn1_baidu);
        TextView btn2 = view.findViewById(R.id.btn2_amap);
        TextView btn3 = view.findViewById(R.id.btn3_tencent);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
                OpenNavigationDialog.this.dismiss();
                break;
            case R.id.btn1_baidu:
                // Coordinates are passed on as the unparsed strings from the arguments, together
                // with the address.
                LocationUtils.goToBaiduMap(getActivity(), latitude, longitude, address);
                OpenNavigationDialog.this.dismiss();
                break;
            case R.id.btn2_amap:
                LocationUtils.goToGaodeMap(getActivity(), latitude, longitude, address);
                OpenNavigationDialog.this.dismiss();
                break;
            case R.id.btn3_tencent:
                LocationUtils.goToTencentMap(getActivity(), latitude, longitude, address);
                OpenNavigationDialog.this.dismiss();
                break;
        }
    }

}
