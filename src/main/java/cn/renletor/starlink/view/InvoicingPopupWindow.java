/*
 * Full-screen popup that shows invoice details passed as three strings and forwards taps on its
 * commit button and its back icon to a listener. The constructor fills the views and sets up the
 * window. The listener decides what to do and uses the view id to tell the two taps apart.
 * background lets the caller change the alpha of the host Activity's window while the popup is
 * shown.
 */
package cn.renletor.starlink.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;

@SuppressLint("InflateParams")
public class InvoicingPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    /**
     * Callback for both tappable views; v is the view that was tapped.
     */
    public interface OnInvoicingListener {
        void OnInvoicing(View v);
    }
    private OnInvoicingListener listener;

    public InvoicingPopupWindow(Context context, String s1, String s2, String s3) {
        super(context);
        this.context = context;
        init(context,s1,s2,s3);
    }

    private void init(Context context,String s1, String s2, String s3) {
        View popview = LayoutInflater.from(context).inflate(R.layout.layout_pop_invoicing, null);
        RelativeLayout relDutyparagraph = popview.findViewById(R.id.rel_invoicingpop_dutyparagraph);
        // s2 must not be null. An empty s2 hides the whole row that shows it.
        if (s2.equals("")){
            relDutyparagraph.setVisibility(View.GONE);
        }else {
            relDutyparagraph.setVisibility(View.VISIBLE);
        }
        TextView textType = popview.findViewById(R.id.text_invoicingpop_type);
        TextView textName = popview.findViewById(R.id.text_invoicingpop_name);
        TextView textDutyParagraph = popview.findViewById(R.id.text_invoicingpop_dutyparagraph);
        TextView textEmail = popview.findViewById(R.id.text_invoicingpop_email);
        Button btnInvoicing = popview.findViewById(R.id.btn_invoicingpop_commit);
        ImageView img_back = popview.findViewById(R.id.img_invoicingpop_back);
        btnInvoicing.setOnClickListener(this);
        img_back.setOnClickListener(this);
        textName.setText(s1);
        textDutyParagraph.setText(s2);
        textEmail.setText(s3);

        setContentView(popview);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The window background is fully transparent, so what is visible comes only from the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
    }

    /**
     * Sets the host window's alpha; for example, 0.5f shows it at half opacity and 1f at full. The
     * context must be an Activity.
     */
    public void background(float f) {
        WindowManager.LayoutParams layoutParams = ((Activity)context).getWindow().getAttributes();
        layoutParams.alpha =f;
        ((Activity)context).getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing, and the popup never dismisses itself here.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.btn_invoicingpop_commit:
                    listener.OnInvoicing(v);
                    break;
                case R.id.img_invoicingpop_back:
                    listener.OnInvoicing(v);
                    break;
            }
        }
    }

    public void setOnInvoicingListener(OnInvoicingListener listener) {
        this.listener = listener;
    }

}
