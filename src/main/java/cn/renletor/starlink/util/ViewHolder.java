/*
 * Caches child views by id in a SparseArray stored as the parent view's tag, so later lookups of a
 * found id skip findViewById.
 */
package cn.renletor.starlink.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int rid) {

        // Any other tag object on the view makes this cast throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(rid);

        if (childView == null) {
            childView = view.findViewById(rid);
            viewHolder.put(rid, childView);
        }

        return (T) childView;
    }
}
