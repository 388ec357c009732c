/*
 * Runs a paged local search over HTTP and converts between place names, coordinates and address
 * text with the platform Geocoder. search parses the span strings and passes them to searchLoop.
 * searchLoop requests up to four pages through callAjaxSearch and feeds each JSON response to
 * SpotSearchResult.add. The caller-owned SpotSearchResult collects every page, and its size is
 * returned. getQueryToPoint and getPointToAddress work apart from that loop, and each makes one
 * Geocoder lookup.
 */
package cn.renletor.starlink.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

//
// 　GoogleAjaxSearchのローカル検索を実行し、結果をSpotSearchResultに貯める
//
public class GoogleAjaxSearch 
{
	/**
	 * Page size used both as the stride for the start offset and as the full-page threshold, so
	 * the loop requests offsets 0, 8, 16 and 24 at most.
	 */
	private static final int VIEW_SEARCH_RESULT_SIZE	= 8;	// 1ページの結果がこの件数未満なら最終ページと判断
	private static final int SEARCH_MAX_PAGE			= 4;

	// 最大結果数 = SEARCH_MAX_PAGE * VIEW_SEARCH_RESULT_SIZE
	@SuppressWarnings("unused")
	public int search(Context context, String query1, String query2_points, SpotSearchResult r
			, String span_lat, String span_lon) throws UnknownHostException,MalformedURLException, IOException, JSONException
	{
		// Spans arrive as strings in millionths of a degree; Utility.parseInt converts them before
		// the URL builder scales them.
		int spanLat = Utility.parseInt(span_lat);		// latspanE6
		int spanLon = Utility.parseInt(span_lon);		//lngspanE6
		return searchLoop(query1, query2_points, r, spanLat,spanLon);
	}

	// 複数ページに分けて最大数の検索結果を連続して取得し、検索結果に追加する
	private	int searchLoop(String query1, String query2_points, SpotSearchResult r, int spanLat, int spanLon)
			throws UnknownHostException,MalformedURLException, IOException, JSONException
	{
		// Stops after the fourth page, or earlier when add reports fewer than eight results,
		// including 0 for a missing, empty or out-of-range page; e.g. counts 8, 8, 5 end the loop
		// after the third request.
		for (int pageno=0 ; pageno < SEARCH_MAX_PAGE ; pageno++){
			String search_results = callAjaxSearch(query1, query2_points, pageno, spanLat,spanLon);
			int log = r.add(pageno, search_results);
			if (log <= 0 || log < VIEW_SEARCH_RESULT_SIZE){
				break;		// 検索結果無し、または次の検索結果無し
			}
		}
		// Returns the total held by r, which includes anything it already contained before this
		// call.
		return r.size();
	}

	// URLにAjaxを渡し、文字列として結果を取得する
	private String callAjaxSearch(String query1, String query2_points, int pageno, int spanLat, int spanLon)
			throws UnknownHostException,MalformedURLException, IOException
	{
		//GoogleAjaxSearchのURLを生成
		String p_query		= "q=" + HttpConnector.getInstance().encode(query1);							// 汎用の符号化関数を使用
		String p_lang		= "hl=" + AppMain.getLanguageCode();
		// Offset of the first result on this page: pageno 2 gives start=16.
		String p_startP		= "start=" + String.valueOf(pageno * VIEW_SEARCH_RESULT_SIZE);
		String p_sll_point	= "sll=" + query2_points;
		// Converts the span from millionths to degrees and multiplies by 1.5; a spanLat of 2000000
		// yields sspn=3.0, and the longitude part follows after a comma.
		String p_sspn_lat	= "sspn=" + (((double)spanLat/1E06)*1.5);
		String p_sspn_lon	= "," + (((double)spanLon/1E06)*1.5);
		String h = "http://ajax.googleapis.com/ajax/services/search/local?";
		String v = "v=1.0";
		String r = "&rsz=large";
		String mrt = "&mrt=blended";
		// Parameters after v=1.0 are joined with '&', except that the longitude span is appended
		// straight after the latitude span to form one sspn value.
		String url	= h + v + "&" + p_query + r + "&" + p_lang + "&" + p_startP + "&" + p_sll_point+ "&" + p_sspn_lat +p_sspn_lon + mrt;
		
		// HTTP経由でAjaxにローカル検索をリクエスト
		try {
			URL requestUrl = new URL(url);
			URLConnection con = requestUrl.openConnection();
			con.addRequestProperty("Referer", Constants.URL_G_BOOK);
			StringBuilder sb = new StringBuilder();
			// Lines are concatenated without separators, which leaves JSON text parseable because
			// line breaks between tokens are not significant there.
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			try {
				String line = null;
				while ((line= reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
			return sb.toString();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (e.getMessage() != null) {
				Log4z.error("GoogleAjaxSearch:callAjaxSearch ", e.getMessage());
			} else {
				Log4z.error("GoogleAjaxSearch:callAjaxSearch ", "UnknownHostException");
			}
			throw e;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (e.getMessage() != null) {
				Log4z.error("GoogleAjaxSearch:callAjaxSearch ", e.getMessage());
			} else {
				Log4z.error("GoogleAjaxSearch:callAjaxSearch ", "MalformedURLException");
			}
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			if (e.getMessage() != null) {
				Log4z.error("GoogleAjaxSearch:callAjaxSearch ", e.getMessage());
			} else {
				Log4z.error("GoogleAjaxSearch:callAjaxSearch ", "IOException");
			}
			throw e;
		}
	}

	//住所から緯度経度を検索
	@SuppressWarnings("unused")
	public String getQueryToPoint(Context context, String add)
			throws IOException 
	{	
		try
		{
			Geocoder gc = new Geocoder(context, Locale.getDefault());
	        // Requests at most one match for the address text.
	        List<Address> addresses = gc.getFromLocationName(add, 1);			//住所から位置情報へ変換			
			// Stays empty when the Geocoder finds no match; otherwise becomes 'lat,lon' built from
			// the first match.
			String point = "";
			if(addresses != null && addresses.size() > 0)
	        {
				Address address = addresses.get(0);
				double lat = address.getLatitude();
				double lon = address.getLongitude();
				
				String latStr = Utility.formatDouble(lat);
				String lonStr = Utility.formatDouble(lon);
				point = latStr + "," + lonStr;
	        }
			return point;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if (e.getMessage() != null) {
				Log4z.error("GoogleAjaxSearch:getGeoPoint ", e.getMessage());
			} else {
				Log4z.error("GoogleAjaxSearch:getGeoPoint ", "IOException");			}
			throw e;
		}	
	}
	
	/**
	 * lat and lon are in millionths of a degree, e.g. '35500000' becomes 35.5 before the lookup.
	 */
	public String getPointToAddress(Context context,String lat,String lon)
	{
		String result = "";
		
		try{
			double latDouble = Double.parseDouble(lat)/1E06;
			double lonDouble = Double.parseDouble(lon)/1E06;
	
			Geocoder gc = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = gc.getFromLocation(latDouble, lonDouble, 1);	//位置情報から住所へ変換
	
			String countryName = "";
			
	        // The country name comes from the first address only and filters the lines of every
	        // address returned.
	        if(addresses != null && addresses.size() > 0)countryName = addresses.get(0).getCountryName();	//country名取得
	        
			StringBuffer sb = new StringBuffer();		
			int maxLines;
			
			if (addresses != null)
			{
				for(Address address :addresses)
				{
					maxLines = address.getMaxAddressLineIndex()+1;
					for (int i = 0; i < maxLines; i++)
					{
						if (countryName != null && !countryName.equals(""))	//国名があれば国名は除く(国名省略)
						{
							// Lines equal to the country name are dropped so only the more
							// specific parts remain; each kept line is followed by a space.
							if (address.getAddressLine(i).equals(countryName)) continue;
						}
						sb.append(address.getAddressLine(i));
						sb.append(" ");
					}
				}
			}
			result = sb.toString();
		}	
		catch (IOException e)
		{
			// An IOException is logged and leaves result empty, which leads to the coordinate
			// fallback below.
			Log4z.fatal(e, "GoogleAjaxSearch.getPointToAddress");
		}
		
		// When no address text was produced, returns the coordinates formatted by MyLocation and
		// joined with '/'.
		if(result.equals(""))	result = MyLocation.getLatitudeStr(lat,true,2) + "/" +  MyLocation.getLongitudeStr(lon,true,2);
		
		return result;
	}
}
