/*
 * Finds the NumberPicker views inside a picker layout and gives each one a fixed width with side
 * margins.
 */
package cn.renletor.starlink.net;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.renletor.starlink.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Project:cn.renletor.starlink.net
 * @desc:  NumberPicker layout helper
 */
public class UI {
	public static void resizePicker(FrameLayout tp) {
		List<NumberPicker> npList = findNumberPicker(tp);
		for(NumberPicker np:npList){
			resizeNumberPicker(np);
		}
	}
	/**
	 * Recurses only into LinearLayout children, and returns the first nested list that is
	 * non-empty on its own: for children [picker A, LinearLayout holding B and C], the result is
	 * [B, C], without A or any later sibling.
	 */
	private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if(null != viewGroup){
			for (int i = 0; i < viewGroup.getChildCount(); i++){
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker)child);
				}
				else if (child instanceof LinearLayout){
					List<NumberPicker> result = findNumberPicker((ViewGroup)child);
					if (result.size() > 0){
						return result;
					}
				}
			}
		}
		return npList;
	}
	private static void resizeNumberPicker(NumberPicker np){
		// The width of 100 and margins of 10 are pixels, since LayoutParams take raw pixel values.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		np.setLayoutParams(params);
	}
	
	
	
}
