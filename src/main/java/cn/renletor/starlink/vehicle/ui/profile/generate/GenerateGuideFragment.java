/*
 * Renders one page of the profile guide. The tag passed through getInstance selects which
 * service-URL image Glide loads and which title and reminder strings are shown. Tags 0 to 3 are
 * handled; any other tag leaves the image and texts as the layout defines them, though the title
 * is still made bold. The view model is created and bound, but initData does nothing.
 */
package cn.renletor.starlink.vehicle.ui.profile.generate;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentGenerateGuideBinding;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.vehicle.base.BaseFragment;

import com.bumptech.glide.Glide;

/**
 * 生成用户档案引导页
 */
public class GenerateGuideFragment extends BaseFragment<FragmentGenerateGuideBinding, GenerateViewModel> {
    /**
     * Page index taken from the arguments. It is 0 when the key is absent, since Bundle.getInt
     * defaults to 0.
     */
    private int tag;

    public static GenerateGuideFragment getInstance(int tag){
        GenerateGuideFragment fragment = new GenerateGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleArguments(@NonNull Bundle args) {
        super.handleArguments(args);
        tag = args.getInt("tag");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_generate_guide;
    }

    @Override
    protected void initView() {
        switch (tag){
            case 0:
                // Each page fetches its image URL from GbmoInterface.getServiceUrl with its own
                // key.
                Glide.with(getActivity()).load(GbmoInterface.getServiceUrl("G1904")).into(mDataBinding.ivGuide);
                mDataBinding.tvGuideTitle.setText(getResources().getString(R.string.guide_private_customization));
                mDataBinding.tvGuideReminder.setText(getResources().getString(R.string.private_customization_reminder));
                break;
            case 1:
                Glide.with(getActivity()).load(GbmoInterface.getServiceUrl("G1905")).into(mDataBinding.ivGuide);
                mDataBinding.tvGuideTitle.setText(getResources().getString(R.string.guide_one_click_memory));

                // Page 1 styles part of its reminder text instead of setting it plainly.
                SpannableString oneClickMemoryStr = new SpannableString(getResources().getString(R.string.one_click_memory_reminder));
                int textSmallTitle = getResources().getDimensionPixelSize(R.dimen.all_small_title);
                ColorStateList cs = getActivity().getColorStateList(R.color.color_3D3D3D);
                // Serif and bold, sized by the all_small_title dimension, with the same color list
                // used for normal text and for links.
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("serif",Typeface.BOLD,textSmallTitle,cs,cs);
                // The span covers indices 5 up to but not including 9, which are the sixth to
                // ninth characters. The reminder string must have at least nine characters, or
                // setSpan throws.
                oneClickMemoryStr.setSpan(textAppearanceSpan,5,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDataBinding.tvGuideReminder.setText(oneClickMemoryStr);
                break;
            case 2:
                Glide.with(getActivity()).load(GbmoInterface.getServiceUrl("G1906")).into(mDataBinding.ivGuide);
                mDataBinding.tvGuideTitle.setText(getResources().getString(R.string.guide_change_car));
                mDataBinding.tvGuideReminder.setText(getResources().getString(R.string.change_car_reminder));
                break;
            case 3:
                Glide.with(getActivity()).load(GbmoInterface.getServiceUrl("G1907")).into(mDataBinding.ivGuide);
                mDataBinding.tvGuideTitle.setText(getResources().getString(R.string.guide_multiple_car));
                mDataBinding.tvGuideReminder.setText(getResources().getString(R.string.multiple_car_reminder));
                break;
        }
        // Fake bold is applied to the title on every page, including tags outside 0 to 3.
        mDataBinding.tvGuideTitle.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(GenerateViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }
}
