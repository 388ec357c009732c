/*
 * Inflates the no-car layout, hands itself to the binding as the click listener and, on the bind
 * button, opens the form built from the "action_binding_car" item through ActivityFactory.
 */
package cn.renletor.starlink.activity_soc.fragment;

import android.os.Bundle;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity_soc.model.SocControlCarFgModel;
import cn.renletor.starlink.databinding.FragmentSocControlcarNocarBinding;
import cn.renletor.starlink.form.FormItem;

/**
 * Home tab of a user without a car (identity "5"): invites the user to bind one.
 */
public class SocControlCarNoCarFragment extends SocBaseFragment<SocControlCarFgModel, FragmentSocControlcarNocarBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soc_controlcar_nocar;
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
        if (view.getId() == R.id.btn_controlcar_nocar_bind) {
            Bundle data = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_binding_car"));
            ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
        }
    }
}
