/*
 * Tracks the selected item in a SpotSearchResult and the page of eight results that contains it,
 * and asks the map view to redraw when they change. setSearchResult sets the starting selection,
 * and selectPrevItem, selectNextItem and focusItem move it. Each of these runs viewSearchData to
 * move the page if needed, then selectedItem to store the index in both mLocationIndex and the
 * result's INDEX. The MapView given to the constructor must be non-null, because redraws call it
 * directly.
 */
package cn.renletor.starlink.location;

import android.content.Context;

import cn.renletor.starlink.search.SpotSearchResult;
import cn.renletor.starlink.util.Utility;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class SpotOverlay {

	private SpotBalloonOverlay balloonOverlay;

	private OnTapListener mOnTapListener;

	// 全选页的选中项ID
	private int mLocationIndex = -1;
	private int mStartIndex = -1;
	private Context mContext;
	private MapView mMapView;
	private int VIEW_SEARCH_RESULT_SIZE = 8;

	public SpotOverlay(Context context, MapView mapView) {
		mContext = context;
		mMapView = mapView;
	}

	/**
	 * 接收经销店数据
	 *
	 * @param searchResult
	 */
	public void setSearchResult(SpotSearchResult searchResult, boolean doViewSearchData) {
		// 检查（无NULL）
		if (searchResult != null && searchResult.size() > 0) {
			mSearchResult = searchResult;

			// 相同ID，存在跨页
			if (doViewSearchData) {
				// ID
				mLocationIndex = mSearchResult.INDEX;
				// Fix Page ID
				mStartIndex = (mLocationIndex / VIEW_SEARCH_RESULT_SIZE) * VIEW_SEARCH_RESULT_SIZE;
			} else {
				// With doViewSearchData false, the selection resets to the first item and the page
				// is rebuilt from 0.
				mLocationIndex = 0;
				mStartIndex = -1;
			}
			// 页刷新（n *VIEW_SEARCH_RESULT_SIZE）
			viewSearchData(mLocationIndex, doViewSearchData);
			// 选中项（mLocationIndex）
			selectedItem(mLocationIndex, doViewSearchData);
		}

	}

	/**
	 * Set only by setSearchResult. The prev and next methods treat null as no results, while
	 * focusItem expects it to be set.
	 */
	private SpotSearchResult mSearchResult;

	/**
	 * 更新页数据
	 *
	 * @param selectedIndex
	 * @param doMovePosition
	 */
	private void viewSearchData(int selectedIndex, boolean doMovePosition) {
		// 整理页
        if (!doMovePosition) {
        	// No Index
	        if (mStartIndex < 0) {
	            mStartIndex = 0;
	        } else {
	        	// Before Index
	        	if (selectedIndex < mStartIndex) {
	            	// The page moves to the page that holds the selected index.
	            	mStartIndex = (selectedIndex / VIEW_SEARCH_RESULT_SIZE) * VIEW_SEARCH_RESULT_SIZE;
	        		// After Index
	        	} else if (selectedIndex >= (mStartIndex + VIEW_SEARCH_RESULT_SIZE)) {
					// Example with start 8: index 7 moves the start to 0, index 16 moves it to 16,
					// and index 12 keeps the page and returns early; selectedItem still redraws
					// afterward.
					mStartIndex = (selectedIndex / VIEW_SEARCH_RESULT_SIZE) * VIEW_SEARCH_RESULT_SIZE;
	        	} else {
	        		// 页样式不需更新（在VIEW_SEARCH_RESULT_SIZE中）
	        		return;
	        	}
	        }
        }

		// 显示数据
        int size = mStartIndex + VIEW_SEARCH_RESULT_SIZE;
        // The page end is clamped to the result count; with 20 results and start 16, the loop
        // covers 16 to 19.
        if (mSearchResult.size() < size) {
            size = mSearchResult.size();
        }
        for(int itecount = mStartIndex; itecount < size; itecount++){
        	 // Reads the second address line when the title equals the first one, and
        	 // streetAddress otherwise.
        	 if(mSearchResult.getItem(itecount, "titleNoFormatting").equals(mSearchResult.getItem(itecount, "addressLines", 0))){
	            	mSearchResult.getItem(itecount, "addressLines", 1);
	            }
	            else{
	            	mSearchResult.getItem(itecount, "streetAddress");
	            }
             // 地址坐标
             int latit = (int) (Utility.parseDouble(mSearchResult.getItem(itecount, "lat")) * 1E6);//纬度
             int longi = (int) (Utility.parseDouble(mSearchResult.getItem(itecount, "lng")) * 1E6);//经度
             LatLng puin=new LatLng(latit, longi);
        }

		mMapView.invalidate();
	}


  	/**
  	 * 状态图前选择
  	 *
  	 * @return
  	 */
  	public int selectPrevItem() {
  		// Returns 0 without moving when there are no results or the selection is already first.
  		int selectedIndex = 0;

  		if (mSearchResult != null && mSearchResult.size() > 0) {
            if (mLocationIndex - 1 >= 0) {
                selectedIndex = mLocationIndex - 1;

                viewSearchData(selectedIndex, false);
                // 选中项
                selectedItem(selectedIndex, false);
            }
  		}
        return selectedIndex;
  	}

  	/**
  	 * 选中项后选择
  	 *
  	 * @return
  	 */
  	public int selectNextItem() {
  		int selectedIndex = 0;
  		if (mSearchResult != null && mSearchResult.size() > 0) {
            // At the last item the index is clamped and returned without a redraw; with 5 results
            // and selection 4, it returns 4.
            selectedIndex = mLocationIndex + 1;

            if (selectedIndex >= mSearchResult.size()) {
            	selectedIndex = mSearchResult.size() - 1;
            } else {

            	viewSearchData(selectedIndex, false);
            	// 选中项
                selectedItem(selectedIndex, false);
            }
  		}

        return selectedIndex;
  	}

  	/**
  	 * 设置选择项（外部：ListBox）
  	 *
  	 * @param index
  	 */
  	public void focusItem(int index) {
  		// Expects setSearchResult to have stored a result first.
  		viewSearchData(index, false);

        // 选中项
        selectedItem(index, false);
  	}

  	/**
  	 * 选择中项目
  	 *
  	 * @param selectedIndex
  	 * @param doViewSearchData
  	 */
	private void selectedItem(int selectedIndex, boolean doViewSearchData) {
    	// 选项更新
    	mSearchResult.INDEX = selectedIndex;
    	// The map redraws on every selection, even when the page stayed the same.
    	mLocationIndex = selectedIndex;

        // 重绘
		mMapView.invalidate();
	}

    private void movePosition(MapView mapView, LatLng precLocation) {
	}

}
