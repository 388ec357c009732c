/*
 * Shows a centered dialog with a three-column grid of wallboxes and a confirm button. The static
 * showSelectPileDialogDialog creates the dialog, records it in mDialog, sizes its window and shows
 * it, which triggers onCreate to inflate the layout and call initView. Tapping a grid item stores
 * its index in selectPosition, and tapping confirm hands that index to the listener and then
 * dismisses the dialog.
 */
package cn.renletor.starlink.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.PileAdapter;

import java.util.List;

public class SelectPileDialog extends Dialog
{
    private Context mContext;
    private DialogListener listener;
    private TextView tv_confirm;
    /**
     * Holds the most recently shown dialog. Each show call replaces it, and onDetachedFromWindow
     * clears it only while it still points at the detaching instance.
     */
    private static SelectPileDialog mDialog;
    private PileAdapter pileAdapter;
    /**
     * A value of -1 means nothing was picked. It stays -1 if confirm is tapped before any item,
     * and the listener then receives -1.
     */
    private int selectPosition = -1;
    private List<PileListBean.Data.Wallboxes> mList;


    private GridView gv_pile_list;

    public SelectPileDialog(Context context, List<PileListBean.Data.Wallboxes> mList, DialogListener listener)
    {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.listener = listener;
        this.mList = mList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_pile);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Touches outside the window do not dismiss, so the confirm button or another cancel path
        // such as back has to close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The identity check stops an older dialog that closes late from clearing the reference to
        // a newer one.
        if (mDialog == this)
        {
            mDialog = null;
        }
    }


    private void initView()
    {
        gv_pile_list = (GridView) findViewById(R.id.gv_pile_list);
        gv_pile_list.setNumColumns(3);
        pileAdapter = new PileAdapter(mContext, mList, new PileAdapter.ItemListener()
        {
            @Override
            public void selectItem(int position)
            {
                // Only the index is kept, and a repeat tap simply overwrites it; the adapter is
                // then told to redraw the grid.
                selectPosition = position;
                pileAdapter.notifyDataSetChanged();
            }
        });
        gv_pile_list.setAdapter(pileAdapter);
        pileAdapter.notifyDataSetChanged();


        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The listener may be null; the dialog is dismissed whether or not anyone was
                // notified.
                if (listener != null)
                {
                    listener.setConfirm(selectPosition);
                }
                dismiss();
            }
        });
    }


    /**
     * Shows the dialog centered, as wide as the display.
     */
    public static void showSelectPileDialogDialog(Activity activity, List<PileListBean.Data.Wallboxes> list, DialogListener listener)
    {
        // The new instance replaces any earlier reference in mDialog before its window is
        // configured.
        mDialog = new SelectPileDialog(activity, list, listener);
        Window win = mDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // Clearing the decor view padding lets the dialog content reach the window edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = display.getWidth();
        win.setAttributes(layoutParams);
        mDialog.show();
    }


    public interface DialogListener
    {
        /**
         * Receives the chosen grid position, or -1 when no item was tapped.
         */
        void setConfirm(int btCode);
    }
}
