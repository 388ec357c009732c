/*
 * Parses the JSON pages of a local search response into two lists: one entry per result in mData
 * and one viewport per accepted page in mViewPort. add checks each page and returns how many
 * results it appended, which the paging loop uses to decide whether to continue. The getters read
 * results by position and key. Instead of throwing on a failure, they return an empty string, null
 * or 0.
 */
package cn.renletor.starlink.search;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
//	スポット検索結果クラス
//
public class SpotSearchResult 
{
	public int
			INDEX						= 0;	// JSON の参照場所
	/**
	 * mData holds one object per result across all pages; mViewPort holds one object per page that
	 * added results, so its indexes are page positions, not result positions.
	 */
	private ArrayList<JSONObject>
			mViewPort, mData;

	public SpotSearchResult() 
	{
		mData = new ArrayList<JSONObject>();
		mViewPort = new ArrayList<JSONObject>();
	}

	/**
	 * Returns 0 without changing state for null or blank input and for responses missing
	 * responseData, results, or on later pages a currentPageIndex.
	 */
	public int add(int add_page, String src_json_str)
			throws JSONException
	{
		int rtn = 0;
		if (src_json_str == null)
		{	//	未受信
			return rtn;
		}
		else if (src_json_str.trim().length() <= 0)
		{	//	エラーメッセージ受信
			return rtn;
		}
		
		try 
		{	//	参照先を決定してvaluesを取得
			JSONObject root = new JSONObject(src_json_str);//字符串转换为json对象
		
			if (!root.has("responseData"))	// エラー時はこの行で脱出
			{
				Log.d("SpotSearchResult:add", "responseDataなし");
				return rtn;
			}
		
			JSONObject responseData = root.getJSONObject("responseData");
			if (!responseData.has("results"))
			{
				Log.d("SpotSearchResult:add", "resultsなし");
				return rtn;
			}
		
			// 指定ページが最終検索結果と思われる時は検索終了する
			if (add_page > 0)
			{	
				// A currentPageIndex below add_page counts as past the last page and adds nothing;
				// e.g. asking for page 3 when the cursor reports 2 returns 0. A missing cursor
				// object throws JSONException.
				JSONObject cursor = responseData.getJSONObject("cursor");
				if (!cursor.has("currentPageIndex"))
				{
					Log.d("SpotSearchResult:add", "currentPageIndexなし");
					return rtn;
				}
			
				if (cursor.getInt("currentPageIndex") < add_page)
				{	//	要求ページが検索結果の最大ページ番号より大きい場合
					Log.d("SpotSearchResult:add", "ページ数が指定ページ未満");
					return rtn;
				}
			}
			
			JSONArray results = responseData.getJSONArray("results");
			if (results.length() <= 0)
			{
				Log.d("SpotSearchResult:add", "検索結果０件");
				return rtn;
			}
			else
				rtn	= results.length();
			
			for (int j=0; j < results.length() ;j++)		
			{
				// Each result is reparsed from its text into a new JSONObject before being stored.
				JSONObject tmp_result = new JSONObject(results.get(j).toString());
				mData.add(tmp_result);
			}
			// When viewport is absent, an empty placeholder object is stored, keeping one viewport
			// entry per accepted page.
			if (responseData.has("viewport"))
			{
				JSONObject  viewport = responseData.getJSONObject("viewport");
				mViewPort.add(viewport);
			}
			else
			{
				Log.d("SpotSearchResult:add", "viewportなし");
				mViewPort.add(new JSONObject());
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			if (e.getMessage() != null) 
			{
				Log.e("SpotSearchResult:add", e.getMessage());
			} 
			else 
			{
				Log.e("SpotSearchResult:add", "JSONException");
			}
			// Malformed JSON is logged and then rethrown to the caller.
			throw e;
		}
		return rtn;
	}

	/**
	 * Empties both lists so result and viewport indexes start again at 0.
	 */
	public void clear() 
	{
		if (null != mData) mData.clear();
		if (null != mViewPort) mViewPort.clear();
	}
	public int size() 
	{
		if (null != mData) 
			return mData.size();
		else
			return 0;
	}

	/**
	 * Returns the value under key in result num. It gives an empty string when num is out of
	 * range, because getJSONItem returns null, or when the key is missing.
	 */
	public String getItem(int num, String key) 
	{
		String rVal = "";
		try 
		{
			JSONObject item = getJSONItem(num);
			rVal = item.getString(key);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if (e.getMessage() != null) 
			{
				Log.e("SpotSearch:getItem", e.getMessage());
			} 
			else 
			{
				Log.e("SpotSearch:getItem", "Exception");
			}
			rVal = "";
		}
		return rVal;
	}

	// <k, v> の枚挙対応
	public String getItem(int num, String key, int index) 
	{
		// Reads element index of the array stored under key, as a string; an empty string on any
		// failure.
		String rVal = "";
		try 
		{
			JSONObject item = getJSONItem(num);
			rVal = item.getJSONArray(key).getString(index);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if (e.getMessage() != null) 
			{
				Log.e("SpotSearch:getItem", e.getMessage());
			} 
			else 
			{
				Log.e("SpotSearch:getItem", "Exception");
			}
			rVal = "";
		}
		return rVal;
	}

	// <k, <k, v> > の枚挙対応
	public String getItem(int num, String key, int index, String key2) 
	{
		// Reads key2 from the object at position index of the array under key; an empty string if
		// that element is not an object or anything is missing.
		String rVal = "";
		try 
		{
			JSONObject item = getJSONItem(num);
			rVal = ((JSONObject)item.getJSONArray(key).get(index)).getString(key2);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if (e.getMessage() != null) 
			{
				Log.e("SpotSearch:getItem", e.getMessage());
			} 
			else 
			{
				Log.e("SpotSearch:getItem", "Exception");
			}
			rVal = "";
		}
		return rVal;
	}

	/**
	 * Returns null rather than throwing when num is outside 0 to size()-1, and the getItem
	 * overloads turn that into an empty string.
	 */
	public JSONObject getJSONItem(int num) 
	{
		JSONObject rVal = null;
		try 
		{
			rVal = mData.get(num);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if (e.getMessage() != null) 
			{
				Log.e("SpotSearch:getJSONItem", e.getMessage());
			} 
			else 
			{
				Log.e("SpotSearch:getJSONItem", "Exception");
			}
			rVal = null;
		}
		return rVal;
	}

	// <k, <k, v> > の枚挙対応
	public double getViewPort(int num, String key1, String key2) 
	{
		// num is a page position in mViewPort, not a result index; returns 0 when the page, key1
		// or key2 is absent, including for pages stored with an empty placeholder.
		double rVal = 0;
		try 
		{
			JSONObject viewport = mViewPort.get(num);
			rVal = viewport.getJSONObject(key1).getDouble(key2);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if (e.getMessage() != null) 
			{
				Log.e("SpotSearch:getViewPort", e.getMessage());
			} 
			else 
			{
				Log.e("SpotSearch:getViewPort", "Exception");
			}
			rVal = 0;
		}
		return rVal;
	}
}
