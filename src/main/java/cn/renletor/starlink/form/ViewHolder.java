/*
 * Finds a row's child view by id, checking a SparseArray held in the row's tag first and falling
 * back to findViewById.
 */
package cn.renletor.starlink.form;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {

		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		// A row whose tag is null gets a new SparseArray for this call.
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
		}
		View childView = viewHolder.get(id);
		if (childView == null) {

			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}

		return (T) childView;
	}
}
