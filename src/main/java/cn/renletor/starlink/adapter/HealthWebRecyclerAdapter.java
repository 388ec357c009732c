/*
 * Renders one card per HealthBehaviorMonthWebBean in a RecyclerView, each with a title and exactly
 * one of three bodies: an error text, a no-data text or an embedded WebView. onBindViewHolder
 * chooses the body from the bean's messages. Only when neither message is set does it configure
 * the WebView and load the bean's page with a POST request.
 */
package cn.renletor.starlink.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.HealthBehaviorMonthWebBean;

import java.util.List;

public class HealthWebRecyclerAdapter extends RecyclerView.Adapter<HealthWebRecyclerAdapter.WebViewHolder> {

    private List<HealthBehaviorMonthWebBean> list;

    public HealthWebRecyclerAdapter(List<HealthBehaviorMonthWebBean> list) {
        this.list = list;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so visible rows change only on a
     * later rebind.
     */
    public void setHealthBehaviorMonthWebBeans(List<HealthBehaviorMonthWebBean> list) {
        this.list = list;
    }

    @Override
    public WebViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_view_health, parent, false);
        return new WebViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WebViewHolder holder, int position) {
        HealthBehaviorMonthWebBean bean = list.get(position);
        holder.titleText.setText(bean.getTitle());
        // The error message takes priority: a bean with both an error and a no-data message shows
        // only the error, and an empty string counts as absent.
        if (bean.getErrorMsg() != null && !bean.getErrorMsg().equals("")) {
            // All three bodies are set on every branch because a recycled holder may still show a
            // view from its previous bean.
            holder.errorText.setVisibility(View.VISIBLE);
            holder.noDataText.setVisibility(View.GONE);
            holder.webView.setVisibility(View.GONE);
            holder.errorText.setText(bean.getErrorMsg());
        } else if (bean.getNodataMsg() != null && !bean.getNodataMsg().equals("")) {
            holder.noDataText.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            holder.webView.setVisibility(View.GONE);
            holder.noDataText.setText(bean.getNodataMsg());
        } else {
            holder.webView.setVisibility(View.VISIBLE);
            holder.noDataText.setVisibility(View.GONE);
            holder.errorText.setVisibility(View.GONE);

            holder.titleText.setText(bean.getTitle());
            WebSettings settings = holder.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // A single-column layout with overview mode and a wide viewport makes the page fit the
            // card's width.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDefaultTextEncodingName("utf-8");
            String idStr = "YOUR_VID";
            // The request URL is the bean's web URL followed by a VID query parameter, and the
            // bean's post data becomes the request body.
            String webView = bean.getWebUrl() + "?VID=" + idStr;
            holder.webView.postUrl(webView, bean.getPostData());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class WebViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        WebView webView;
        TextView errorText;
        TextView noDataText;
        ImageView lineImg;

        WebViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.DataWebViewTitle);
            webView = (WebView) view.findViewById(R.id.WebViewHealth);
            errorText = (TextView) view.findViewById(R.id.ErrorDataViewELC);
            noDataText = (TextView) view.findViewById(R.id.NoDataViewELC);
            lineImg = (ImageView) view.findViewById(R.id.DataWebViewBg);
        }
    }

}
