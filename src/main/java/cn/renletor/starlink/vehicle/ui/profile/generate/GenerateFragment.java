/*
 * Shows the user-profile opening screen: a four-page ViewPager of GenerateGuideFragment pages, one
 * radio button per page as a position indicator, a title bar linking to the usage guide, and an
 * open button. Tapping open shows a loading view and asks GenerateViewModel to send the request.
 * The observer registered in initData then repeats the request, shows an error dialog, or launches
 * OperationResultActivity for a result. When that activity returns RESULT_OK, its intent is passed
 * to the host activity, which is then finished.
 */
package cn.renletor.starlink.vehicle.ui.profile.generate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentGenerateBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;
import cn.renletor.starlink.vehicle.utils.TabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 生成用户档案
 */
public class GenerateFragment extends BaseFragment<FragmentGenerateBinding,GenerateViewModel> implements View.OnClickListener{
    private GBookUser gBookUser;
    private static final int REQUEST_CODE = 1;
    private List<Fragment> fragmentList;
    /**
     * Read from the arguments in handleArguments and forwarded to OperationResultActivity under
     * the same key.
     */
    private boolean reminderActivity = false;

    /**
     * Stores the flag in the arguments Bundle so it survives fragment re-creation; handleArguments
     * reads it back.
     */
    public static GenerateFragment getInstance(Boolean reminderActivity){
        GenerateFragment fragment = new GenerateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("reminderActivity", reminderActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleArguments(@NonNull Bundle args) {
        super.handleArguments(args);
        reminderActivity = args.getBoolean("reminderActivity");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_generate;
    }

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.user_profile));
        mDataBinding.titleBar.tvRight.setText(getResources().getString(R.string.usage_guide));

        fragmentList = new ArrayList<>();
        // Pages 0 to 3 each get a guide page with the matching tag, which selects its image and
        // texts.
        fragmentList.add(GenerateGuideFragment.getInstance(0));
        fragmentList.add(GenerateGuideFragment.getInstance(1));
        fragmentList.add(GenerateGuideFragment.getInstance(2));
        fragmentList.add(GenerateGuideFragment.getInstance(3));

        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), fragmentList);
        mDataBinding.viewPager.setAdapter(adapter);
        mDataBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks only the radio button matching the new page; for example, position 2
                // checks rbThree and clears the other three. Positions outside 0 to 3 change
                // nothing.
                switch (position){
                    case 0:
                        setRadioButton(true,false,false,false);
                        break;
                    case 1:
                        setRadioButton(false,true,false,false);
                        break;
                    case 2:
                        setRadioButton(false,false,true,false);
                        break;
                    case 3:
                        setRadioButton(false,false,false,true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Marks the first indicator to match the pager's starting page.
        setRadioButton(true,false,false,false);
    }

    @Override
    protected void initData() {
        gBookUser = AppMain.getGBookUser();
        // Observed with the fragment as lifecycle owner. A null result, which the view model posts
        // for HTTP errors and network failures, or a result without a result object shows the
        // message looked up for "E99999".
        mViewModel.getGenerateUserProfileResult().observe(this, result -> {
            if (result!=null && result.getResult() != null ) {
                String code = result.getResult().getCode();
                String openResult= result.getOpenResult();
                // When openResult is "2", the request is sent again without closing the loading
                // view. This repeats until another value arrives.
                if("2".equals(openResult)){
                    mViewModel.generateUserProfile();
                }else{
                    dismissLoading();
                    // Only the last three characters of the code are compared. A code such as
                    // "AB000" gives "000" and forwards openResult; any other suffix sends "0"
                    // instead. Codes of three characters or fewer show the error dialog.
                    if(code.length() > 3){
                        Intent intent = new Intent(getActivity(), OperationResultActivity.class);
                        if("000".equals(code.substring(code.length() - 3, code.length()))){
                            intent.putExtra("operationResult",openResult);//生成档案结果
                        }else{
                            intent.putExtra("operationResult","0");
                        }
                        intent.putExtra("titleName",getResources().getString(R.string.bound_vehicles_list));
                        intent.putExtra("operationType","open");
                        intent.putExtra("reminderActivity",reminderActivity);
                        // Started for a result so that onActivityResult can close this screen when
                        // the result page reports RESULT_OK.
                        startActivityForResult(intent, REQUEST_CODE);
                    }else{
                        messageDialog.showDialog(MessageHelp.getMsgContent("E99999"),null);
                    }
                }
            }else{
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"),null);
            }
        });
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(GenerateViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click is handled only when Utils.isFastClick() returns true; otherwise it is
        // ignored.
        if(Utils.isFastClick()){
            Intent intent;
            switch(v.getId()){
                case R.id.rel_left: //返回
                    // The back button reports RESULT_OK to the host activity before finishing it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case R.id.rel_right: //使用指南
                    intent = new Intent(getActivity(), UsageGuideActivity.class);
                    intent.putExtra("titleName",getResources().getString(R.string.title_usage_guide));
                    intent.putExtra("FILE_NAME","USERPROFILEUSEGUIDE");
                    startActivity(intent);
                    break;

                case R.id.tv_immediate_opening: //立即开通
                    // Tracking is sent only when AppMain.onOff equals "1".
                    if(AppMain.onOff.equals("1")){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganshouyelijikaitong")).title("wodeyundanganshouyelijikaitong").dimension(2, "wodeyundanganshouyelijikaitong").with(getTracker());
                    }
                    // dismissLoading is called in the observer for non-null results whose
                    // openResult is not "2".
                    showUserProfileLoading();
                    mViewModel.generateUserProfile();
                    break;

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == REQUEST_CODE){
            if(resultCode == Activity.RESULT_OK){
                // Passes the result activity's intent through unchanged, so the caller of the host
                // activity receives it.
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Sets each of the four indicator buttons from its argument, in page order.
     */
    private void setRadioButton(boolean one ,boolean two,boolean three,boolean four){
        mDataBinding.rbOne.setChecked(one);
        mDataBinding.rbTwo.setChecked(two);
        mDataBinding.rbThree.setChecked(three);
        mDataBinding.rbFour.setChecked(four);
    }
}
