/*
 * Builds a small fixed-width popup menu with share, store and refer entries, and forwards any tap
 * to one OnMenuClickListener, which tells the entries apart by view id. The constructor inflates
 * the layout and then configures the window; type 1 hides the store entry and its divider line.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

/**
 * 数据显示菜单
 */
public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mPopWindow;
    private TextView shareText, storeText, referText;
    /**
     * 1 hides the store entry; any other value shows all three entries.
     */
    private int layoutType = 0;
    private OnMenuClickListener listener;

    public MenuPopupWindow(Context context, int type) {
        super(context);
        layoutType = type;
        mPopWindow = LayoutInflater.from(context).inflate(R.layout.layout_pop_menu, null);
        init(context);
    }

    private void init(Context context) {
        shareText = mPopWindow.findViewById(R.id.text_menupop_share);
        storeText = mPopWindow.findViewById(R.id.text_menupop_store);
        referText = mPopWindow.findViewById(R.id.text_menupop_refer);
        shareText.setOnClickListener(this);
        storeText.setOnClickListener(this);
        referText.setOnClickListener(this);
        if (layoutType == 1) {
            storeText.setVisibility(View.GONE);
            mPopWindow.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        setContentView(mPopWindow);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 80 dp converted to pixels for this display, e.g. 160 px at a density of 2.0.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
        this.setWidth(width);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);

    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored; every case passes the tapped view on unchanged,
        // and the menu is not closed here.
        if(listener!=null){
            switch (view.getId()) {
                case R.id.text_menupop_refer:
                    listener.OnMenuClick(view);
                    break;
                case R.id.text_menupop_share:
                    listener.OnMenuClick(view);
                    break;
                case R.id.text_menupop_store:
                    listener.OnMenuClick(view);
                    break;
            }
        }
    }

    /**
     * Must be set for any entry tap to have an effect; a later call replaces the earlier listener.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener){
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        void OnMenuClick(View v);
    }


}
