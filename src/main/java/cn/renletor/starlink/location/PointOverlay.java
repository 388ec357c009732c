/*
 * Tracks which dealer is selected in a list of map entries and which page of eight contains that
 * selection. setSearchResult stores the list and the search result and picks the starting
 * selection. It then runs viewSearchData to settle the page and selectedItem to record the choice.
 * focusItem repeats those two steps for an index chosen elsewhere. The selection is written back
 * into the search result's INDEX, so a later call with doViewSearchData true resumes from it.
 */
package cn.renletor.starlink.location;

import android.content.Context;

import cn.renletor.starlink.search.SpotSearchResult;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PointOverlay {

	private SpotBalloonOverlay balloonOverlay;
	private SpotSearchResult mSearchResult;

	// 全选页的选中项ID
	private int mLocationIndex = -1;
	private int mStartIndex = -1;
	private Context mContext;
	private MapView mMapView;
	private OnTapListener mOnTapListener;
	/**
	 * Page size. Page starts are rounded down to multiples of it; for example, index 19 gives
	 * start 16.
	 */
	private int VIEW_SEARCH_RESULT_SIZE = 8;


	private List<java.util.Map<String,String>> searchList=new ArrayList<>();

	/**
	 * 接收经销店数据
	 *
	 * @param searchList
	 */
	  public void setSearchResult(List<java.util.Map<String,String>> searchList,boolean doViewSearchData, SpotSearchResult searchResult) {
		// 检查（无NULL）
		if (searchList != null && searchList.size() > 0){
			// Reached only for a non-empty list; a null or empty one leaves the previous list,
			// result and selection untouched.
			this.searchList=searchList;
			mSearchResult=searchResult;
			if (doViewSearchData) {
				mLocationIndex = mSearchResult.INDEX;
				mStartIndex = (mSearchResult.INDEX / VIEW_SEARCH_RESULT_SIZE) * VIEW_SEARCH_RESULT_SIZE;
			} else {
				// A start of -1 marks no page yet, and viewSearchData turns it into page 0.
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
	            	// The page start moves to the page that holds the selection, however far away.
	            	mStartIndex = (selectedIndex / VIEW_SEARCH_RESULT_SIZE) * VIEW_SEARCH_RESULT_SIZE;
	        		// After Index
	        	} else if (selectedIndex >= (mStartIndex + VIEW_SEARCH_RESULT_SIZE)) {
	        		mStartIndex = (selectedIndex / VIEW_SEARCH_RESULT_SIZE) * VIEW_SEARCH_RESULT_SIZE;
	        	} else {
	        		// 页样式不需更新（在VIEW_SEARCH_RESULT_SIZE中）
	        		return;
	        	}
	        }
        }
		// 显示数据
        int size = mStartIndex + VIEW_SEARCH_RESULT_SIZE;

        if (searchList.size() < size) {
            size = searchList.size();
        }

		// Walks every entry, not just the current page. Each lat and lon must come back from
		// MyLocation.getLocationValue as integer text, or Integer.parseInt throws
		// NumberFormatException.
		for(java.util.Map<String,String> map:searchList){
			String name = map.get("dealer_name");
			String address =map.get("address");
			int lat = Integer.parseInt(MyLocation.getLocationValue(map.get("lat"),"lat"));//纬度
			int lng = Integer.parseInt(MyLocation.getLocationValue(map.get("lon"),"lon"));//经度
			LatLng puin=new LatLng(lat,lng);
		}

		// With no map view set, no redraw is requested.
		if (mMapView != null) {
			mMapView.invalidate();
		}
	}



  	/**
  	 * 设置选择项（外部：ListBox）
  	 *
  	 * @param index
  	 */
  	public void focusItem(int index) {
  		// Requires an earlier non-empty setSearchResult, because selectedItem writes into
  		// mSearchResult.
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
    	mLocationIndex = selectedIndex;
	}

    private void movePosition(MapView mapView, LatLng pt) {
	}
}
