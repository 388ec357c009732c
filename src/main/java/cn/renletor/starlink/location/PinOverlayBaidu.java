/*
 * Places a marker for one position on a Baidu map and builds popup views that describe it. start()
 * sends a reverse-geocode request for the stored position through the given GeoCoder.
 * onGetReverseGeoCodeResult then clears the map, drops a red marker at the returned location,
 * recenters on it and opens a text info window at the stored position. setReverseGeoCodeResult
 * does the same clear, mark and recenter step directly, using a dealer icon and no geocoding.
 * getTextview and getTextviewone only build views from the name text, which they split at "<span>"
 * into a title and a detail line, and they pass taps on to the caller's listeners.
 */
package cn.renletor.starlink.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarPositionActivity;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.Util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class PinOverlayBaidu implements OnGetGeoCoderResultListener{

    private Context mContext;
    /**
     * start() sends its request through this instance, so it must be non-null whenever start()
     * runs.
     */
    GeoCoder mSearch = null;	//搜索模块

    /**
     * Optional. When set, getTextview makes the whole bubble tappable, and getTextviewone adds an
     * arrow and makes the title tappable; both call OnInfoClick.
     */
    private CarPositionActivity.OnInfoClickListener onInfoClickListener = null;

    private BaiduMap mBaiduMap;
    private LatLng latLng;
    private String mName;
    private boolean mBooleanCar = true;
    private String ownlocation;
    private Double entire;
    private double lat;
    private double lon;

    public PinOverlayBaidu(Context context, GeoCoder mSearch,
                           BaiduMap mBaiduMap, LatLng latLng,
                           String name) {
        this.mContext = context;
        this.mSearch = mSearch;
        this.mBaiduMap = mBaiduMap;
        this.latLng = latLng;
        mName = name;
    }

    public PinOverlayBaidu(Context context, GeoCoder mSearch, BaiduMap mBaiduMap, LatLng latLng, String name,CarPositionActivity.OnInfoClickListener onInfoClickListener) {
        this.mContext = context;
        this.mSearch = mSearch;
        this.mBaiduMap = mBaiduMap;
        this.latLng = latLng;
        mName = name;
        this.onInfoClickListener = onInfoClickListener;
    }
    public PinOverlayBaidu(Context context, GeoCoder mSearch,
                           BaiduMap mBaiduMap, LatLng latLng,
                           String name, boolean car) {
        this.mContext = context;
        this.mSearch = mSearch;
        this.mBaiduMap = mBaiduMap;
        this.latLng = latLng;
        mName = name;
        mBooleanCar = car;
    }
    public PinOverlayBaidu(Context context,String ownlocation,GeoCoder mSearch, BaiduMap mBaiduMap, LatLng latLng, String name,Double entire, double lat, double lon) {
        this.mContext = context;
        this.mSearch = mSearch;
        this.mBaiduMap = mBaiduMap;
        this.latLng = latLng;
        mName = name;
        this.ownlocation=ownlocation;
        this.entire = entire;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Leaves the geocoder, map and position null, so only the two view builders can be used on an
     * instance made this way; start() or the map-update methods would throw NullPointerException.
     */
    public PinOverlayBaidu(Context context,String ownlocation, String name, Double entire, double lat, double lon) {
        this.mContext = context;
        mName = name;
        this.ownlocation=ownlocation;
        this.entire = entire;
        this.lat = lat;
        this.lon = lon;
    }
    /**
     * Only issues the request; the map changes when the result arrives in
     * onGetReverseGeoCodeResult.
     */
    public void start()
    {
        ReverseGeoCodeOption reverseGeoCodeOption=new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }
    /**
     * Builds a fixed 260x80 dp bubble with a 16 sp title and an optional 12 sp detail line, both
     * white on the map_win_back background; mName must be non-null.
     */
    public View getTextview(){
        // 分割字符串
        String address = "";
        String detail = "";
        // A split limit of -1 keeps trailing empty strings, so a name holding the marker always
        // yields at least two parts and strings[1] exists. "Shop<span>" gives title "Shop" and an
        // empty detail, and "A<span>B<span>C" keeps only "A" and "B".
        if (mName.contains("<span>")){
            String[] strings = mName.split("<span>", -1);
            address = strings[0];
            detail = strings[1];
        }else {
            address = mName;
        }
        // PopView
        LinearLayout popView = new LinearLayout(mContext.getApplicationContext());
        LayoutParams layout_popview =
                new LayoutParams(Util.dip2px(mContext, 260), Util.dip2px(mContext, 80));
        popView.setLayoutParams(layout_popview);
        popView.setBackgroundResource(R.drawable.map_win_back);
        popView.setPadding(Util.dip2px(mContext,28), Util.dip2px(mContext,6) , Util.dip2px(mContext,28), Util.dip2px(mContext,6));

        // 文本区域
        LinearLayout textRegion = new LinearLayout(mContext.getApplicationContext());
        textRegion.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textRegion.setOrientation(LinearLayout.VERTICAL);

        // 标题
        TextView tv1 = new TextView(mContext.getApplicationContext());
        tv1.setGravity(Gravity.START);
        tv1.setText(address);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv1.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.white, null));
        tv1.setLines(1);				// 一行
        tv1.setEllipsize(TextUtils.TruncateAt.END);	 // 过长行末...
        tv1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textRegion.addView(tv1);

        // 描述
        if (!"".equals(detail)){
            TextView tv2 = new TextView(mContext.getApplicationContext());
            tv2.setGravity(Gravity.START);
            tv2.setText(detail);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            tv2.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.white, null));
            tv2.setLines(1);				// 一行
            tv2.setEllipsize(TextUtils.TruncateAt.END);	 // 过长行末...
            tv2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textRegion.addView(tv2);
        }

        popView.addView(textRegion);
        // 监听
        if (onInfoClickListener != null) {
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInfoClickListener.OnInfoClick();
                }
            });
        }

        return popView;
    }
    /**
     * Builds a wrap-content bubble on pop_bg: a centered title capped at 350 dp, an optional grey
     * 200 dp detail line, an icon on the right and, when onInfoClickListener is set, a trailing
     * arrow. The padding values here are raw pixels, not dp.
     */
    public View getTextviewone(final OnClickOKListener onClickListener){
        // 分割字符串
        String address = "";
        String detail = "";
        if (mName.contains("<span>")){
            String[] strings = mName.split("<span>", -1);
            address = strings[0];
            detail = strings[1];
        }else {
            address = mName;
        }
         LinearLayout popView = new LinearLayout(mContext.getApplicationContext());
                popView.setLayoutParams(
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        popView.setBackgroundResource(R.drawable.pop_bg);
        popView.setPadding(25, 15 , 25, 25);
        popView.setGravity(Gravity.CENTER);


        // 文本域
        LinearLayout textRegion = new LinearLayout(mContext.getApplicationContext());
        textRegion.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textRegion.setOrientation(LinearLayout.VERTICAL);

        // 标题
        TextView tv1 = new TextView(mContext.getApplicationContext());
        tv1.setGravity(Gravity.CENTER);
        tv1.setText(address);
        // The single-argument setTextSize uses sp units, like the explicit unit in getTextview.
        tv1.setTextSize(15);
        tv1.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.detail_item_header, null));
        tv1.setMaxWidth(DisplayUtil.dip2px(mContext.getApplicationContext(),350));
        tv1.setLines(1);				// 一行
        tv1.setEllipsize(TextUtils.TruncateAt.END);	 // 过长行末...
        tv1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textRegion.addView(tv1);

        // 描述
        if (!"".equals(detail)){
            TextView tv2 = new TextView(mContext.getApplicationContext());
            tv2.setGravity(Gravity.START);
            tv2.setText(detail);
            tv2.setTextSize(12);

            tv2.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.grey, null));

            tv2.setLines(1);				// 一行
            tv2.setEllipsize(TextUtils.TruncateAt.END);	 // 过长行末...
            tv2.setLayoutParams(new LayoutParams(DisplayUtil.dip2px(mContext.getApplicationContext(),200), LayoutParams.WRAP_CONTENT));
            textRegion.addView(tv2);
        }

        popView.addView(textRegion);
        LinearLayout popimg = new LinearLayout(mContext.getApplicationContext());
        popimg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        popimg.setOrientation(LinearLayout.VERTICAL);
         ImageView img=new ImageView(mContext);
        img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        img.setBackgroundResource(R.drawable.icon);
        img.setLayoutParams(new LayoutParams(DisplayUtil.dip2px(mContext.getApplicationContext(),LayoutParams.WRAP_CONTENT),DisplayUtil.dip2px(mContext.getApplicationContext(),LayoutParams.WRAP_CONTENT)));
        // Separates the icon from the text by 25 px on its left.
        popimg.setPadding(25, 0 , 0, 0);
        popimg.addView(img);
        popView.addView(popimg);

        // Taps anywhere on the bubble go to the OK listener passed in; with a null listener the
        // bubble stays clickable but taps do nothing.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClickOK();
            }
        });
        // 箭头
        if (onInfoClickListener != null) {
            ImageView arroe = new ImageView(mContext.getApplicationContext());
            arroe.setImageResource(R.drawable.me_arrow_rigth);
            arroe.setPadding(10,0,0,0);
            popView.addView(arroe);
            // 监听
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInfoClickListener.OnInfoClick();
                }
            });
        }
        return popView;
    }

    /**
     * Performs the same marker step as a successful reverse geocode, but at the stored position,
     * with the dealer icon and without an info window. clear() first removes every overlay already
     * on the map, so only this marker remains.
     */
    public void setReverseGeoCodeResult(){
        mBaiduMap.clear();
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.location_dealer);

        MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bdA);

        mBaiduMap.addOverlay(ooA);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }
    /**
     * Callback for taps on the bubble built by getTextviewone.
     */
    public interface OnClickOKListener {
        void onClickOK();
    }

    /**
     * Forward geocoding results are not used, so this callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code leaves the map unchanged.
        if (reverseGeoCodeResult == null ||  reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
        else {
            // The marker and the camera use the geocoded location, while the info window below is
            // anchored to the stored latLng.
            mBaiduMap.clear();
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.marker_red);
            MarkerOptions ooA = new MarkerOptions().position(reverseGeoCodeResult.getLocation()).icon(bdA);
            mBaiduMap.addOverlay(ooA);
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation());
            mBaiduMap.setMapStatus(mMapStatusUpdate);

           // The window is a single black TextView that shows the whole mName, "<span>" marker
           // included, because no splitting happens here.
           String mname;
            mname=mName;
            View myView;
            TextView tv1 = new TextView(mContext);
            tv1.setGravity(Gravity.CENTER);
            tv1.setText(mname);
            tv1.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.black, null));
            tv1.setBackgroundResource(R.drawable.pop_bg);
            tv1.setPadding(15,0,15,0);
            tv1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            myView=tv1;

            //构造InfoWindow
            //point 描述的位置点
            //-88 InfoWindow相对于point在y轴的偏移量
            LatLng point = latLng;
            // The negative offset puts the window 88 px above the point along the y axis.
            int y=-88;
            InfoWindow mInfoWindow = new InfoWindow(myView, point, y);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }
}
