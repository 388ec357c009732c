/*
 * Abstract base for dialog fragments whose subclasses supply a layout id, fill the inflated view
 * from the fragment arguments, and pick a placement code that sets the window's gravity and width.
 * onCreate applies a frameless style and keeps the arguments. onCreateView inflates the layout and
 * hands it to setData. onStart sizes the window once the dialog exists.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DisplayUtil;

public abstract class BaseDialogFragment extends DialogFragment
{
    /**
     * Stays null when no arguments were set, so setData then receives null.
     */
    public Bundle bundle;

    public abstract int getFromPosition();

    public abstract void setData(View view, Bundle bundle);

    public abstract int setLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.rtDialog);
        if (getArguments() != null)
        {
            bundle = getArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(setLayoutId(), container, false);
        getDialog().setCanceledOnTouchOutside(true);
        setData(rootView, bundle);
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Code 0 centres the window at 80% of screen width, e.g. 1080 px gives 864 px. Code 1 pins
        // it to the bottom at full width. Any other value leaves the window attributes unchanged.
        if (getFromPosition() == 0)
        {
            params.gravity = Gravity.CENTER;
            params.width = (int) (DisplayUtil.getScreenWidth(getActivity()) * 0.8);
        }
        else if (getFromPosition() == 1)
        {
            params.gravity = Gravity.BOTTOM;
            params.width = DisplayUtil.getScreenWidth(getActivity());
        }
        window.setAttributes(params);
    }
}
