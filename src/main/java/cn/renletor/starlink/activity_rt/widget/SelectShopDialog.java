/*
 * A dialog fragment that lists shop entries from a parcelled SelectShopBean and passes the chosen
 * entry back to RTOrderHomeActivity. getInstance stores the bean under "data", and setData reads
 * it back from the Bundle it is given. setData preselects the first entry, binds the list adapter
 * and caps the list height at 300dp. The ensure button hands the adapter's selected entry to the
 * host activity, and the close button only dismisses the dialog.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.adapter.RTSelectShopAdapter;
import cn.renletor.starlink.activity_rt.bean.SelectShopBean;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.util.DisplayUtil;

public class SelectShopDialog extends BaseDialogFragment implements View.OnClickListener{
    private RTSelectShopAdapter rtSelectShopAdapter;

    /**
     * Create the dialog through this factory so that the "data" key that setData reads is present
     * in its arguments.
     */
    public static SelectShopDialog getInstance(SelectShopBean selectShopBean){
        SelectShopDialog selectShopDialog = new SelectShopDialog();
        Bundle args = new Bundle();
        args.putParcelable("data",selectShopBean);
        selectShopDialog.setArguments(args);
        return selectShopDialog;
    }

    @Override
    public void setData(View view, Bundle savedInstanceState) {
        // This assumes the Bundle holds a SelectShopBean under "data"; a null bean would fail in
        // updateShopBean.
        SelectShopBean selectShopBean=savedInstanceState.getParcelable("data");
        TextView order_home_select_shop_ensure=view.findViewById(R.id.order_home_select_shop_ensure);
        ImageView order_home_select_shop_close=view.findViewById(R.id.order_home_select_shop_close);
        RecyclerView order_home_select_shop_list=view.findViewById(R.id.order_home_select_shop_list);
        order_home_select_shop_ensure.setOnClickListener(this);
        order_home_select_shop_close.setOnClickListener(this);
        // The selection flags are reset before the adapter is built, so the list opens with only
        // the first entry selected.
        updateShopBean(selectShopBean);
        rtSelectShopAdapter = new RTSelectShopAdapter(getActivity(),selectShopBean.getEntries());
        order_home_select_shop_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        order_home_select_shop_list.setAdapter(rtSelectShopAdapter);
        // This runs on every layout of the root view. If the list is measured taller than 300dp,
        // its height is fixed at 300dp; for example, ten 50dp rows (500dp) become a 300dp
        // scrolling list, while shorter lists keep their natural height.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (order_home_select_shop_list.getMeasuredHeight() > DisplayUtil.dip2px(getActivity(), 300f)) {
                    ViewGroup.LayoutParams ll_recycler_wht =order_home_select_shop_list.getLayoutParams();
                    ll_recycler_wht.height = DisplayUtil.dip2px(getActivity(), 300f);
                    order_home_select_shop_list.setLayoutParams(ll_recycler_wht);
                }
            }
        });
    }

    @Override
    public int getFromPosition() {
        return 1;
    }

    @Override
    public int setLayoutId() {
        return R.layout.rt_orderhome_selectshop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_home_select_shop_ensure:
                // The selection is only handed back, and the dialog only dismissed, when the host
                // is RTOrderHomeActivity; in any other host the click leaves the dialog open.
                if(getActivity() instanceof RTOrderHomeActivity){
                    RTOrderHomeActivity rtOrderHomeActivity=(RTOrderHomeActivity)getActivity();
                    rtOrderHomeActivity.setShop(rtSelectShopAdapter.getEntriesBean());
                    dismiss();
                }

                break;
            case R.id.order_home_select_shop_close:
                dismiss();
                break;
        }
    }

    /**
     * Leaves exactly index 0 selected and clears every other entry; an empty list ends up with
     * nothing selected.
     */
    public void updateShopBean(SelectShopBean selectShopBean){
        for(int i=0;i<selectShopBean.getEntries().size();i++){
            if(i==0){
                selectShopBean.getEntries().get(i).setSelect(true);
            }else{
                selectShopBean.getEntries().get(i).setSelect(false);
            }
        }
    }
}
