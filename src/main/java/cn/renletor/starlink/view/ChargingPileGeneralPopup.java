/*
 * Wraps one inflated layout in a focusable PopupWindow. The Builder inflates the layout once,
 * wires web content and listeners into its views by id, and records the window size. showBottom
 * then creates the window around that content and shows it, so every setter has to be called
 * before showBottom.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

/**
 * Popup built from a layout (terms or a warning in a web view, with accept / cancel buttons),
 * shown from the bottom of the screen.
 */
public class ChargingPileGeneralPopup extends PopupWindow {

    private ChargingPileGeneralPopup(View content, int width, int height) {
        // The true flag makes the popup focusable, so it takes key and touch input while shown.
        super(content, width, height, true);
        // A fully transparent background lets the layout's own shape show through.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
    }

    public static class Builder {
        private final View content;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context, int layoutId) {
            // Inflated with no parent, so the layout root's own layout_ attributes are not
            // applied; the window size comes from width and height instead.
            content = LayoutInflater.from(context).inflate(layoutId, null);
        }

        public Builder setWH(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Loads the HTML text into the web view with that id. */
        public Builder setWebView(int id, String html) {
            WebView web = content.findViewById(id);
            if (web != null) {
                // A null HTML string loads as an empty page.
                web.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
            }
            return this;
        }

        public Builder setClickListener(int id, View.OnClickListener listener) {
            View v = content.findViewById(id);
            if (v != null) {
                v.setOnClickListener(listener);
            }
            return this;
        }

        public Builder setCheckListener(int id, CompoundButton.OnCheckedChangeListener listener) {
            View v = content.findViewById(id);
            // Views of any other type with this id are skipped.
            if (v instanceof CompoundButton) {
                ((CompoundButton) v).setOnCheckedChangeListener(listener);
            }
            return this;
        }

        /** Shows the popup at the bottom of the anchor's window. */
        public ChargingPileGeneralPopup showBottom(View anchor) {
            // Width and height are read here, so a later setWH has no effect on this popup.
            ChargingPileGeneralPopup popup = new ChargingPileGeneralPopup(content, width, height);
            popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            return popup;
        }
    }
}
