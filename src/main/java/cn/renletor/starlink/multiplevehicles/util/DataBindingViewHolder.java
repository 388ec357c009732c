/*
 * Plain RecyclerView holder that only passes its item view to the base class.
 */
package cn.renletor.starlink.multiplevehicles.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DataBindingViewHolder extends RecyclerView.ViewHolder {

    public DataBindingViewHolder(View itemView) {
        super(itemView);
    }

}
