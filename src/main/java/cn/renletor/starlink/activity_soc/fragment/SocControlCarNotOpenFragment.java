/*
 * Inflates the not-open layout, hands itself to the binding as the click listener and, on the open
 * button, opens the form built from the "intelligent_internet_account" item through
 * ActivityFactory.
 */
package cn.renletor.starlink.activity_soc.fragment;

import android.os.Bundle;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity_soc.model.SocControlCarFgModel;
import cn.renletor.starlink.databinding.FragmentSocControlcarNotopenBinding;
import cn.renletor.starlink.form.FormItem;

/**
 * Home tab of a car owner whose connected service is not open: leads to the service account.
 */
public class SocControlCarNotOpenFragment extends SocBaseFragment<SocControlCarFgModel, FragmentSocControlcarNotopenBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soc_controlcar_notopen;
    }

    @Override
    protected void afterCreate() {
        // The binding receives this fragment as its click listener; onClick then filters the taps
        // by view id.
        viewDataBinding.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps from any other id are ignored.
        if (view.getId() == R.id.btn_controlcar_notopen_open) {
            Bundle data = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("intelligent_internet_account"));
            ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
        }
    }
}
