/*
 * Lets the user pick a city from a list grouped by the first pinyin letter of each name, with an
 * optional hot-city group at the top, and returns the choice to the caller. initData sets up
 * pinyin conversion, reads the caller's city list and current city name, builds the views and then
 * requests a city list from the travel service. The second getCityList overload splits the list
 * into parallel lists: mNaviList holds group titles and mList holds the matching city lists. Both
 * the outer SelectCityAdapter and the side letter index read from these lists. Row 0 of the outer
 * list shows the current location, and each later row holds one group, drawn by a nested
 * CityAdapter. Tapping a city sets result 1011 and finishes.
 */
package cn.renletor.starlink.activity_rt.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.SelectCityBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.widget.DividerItemDecoration;
import cn.renletor.starlink.activity_rt.widget.MyLetterView;
import cn.renletor.starlink.time.DensityUtil;
import cn.renletor.starlink.util.Constants;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTSelectCityActivity extends BaseActivity implements View.OnClickListener {

    private MyLetterView letterView;
    private SelectCityAdapter selectCityAdapter;
    /**
     * Candidate group titles in display order. Index 0 is the hot-city group and the rest are
     * pinyin initials; a city whose pinyin starts with a letter not listed here is put in no
     * group.
     */
    private String[] selectCityheader = {"热门城市","A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",  "P",  "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    /**
     * Titles of the groups actually shown, filled by getCityList(SelectCityBean). Index k here
     * matches index k of mList and row k+1 of the outer adapter.
     */
    private List<String> mNaviList = new ArrayList<>();
    /**
     * City lists parallel to mNaviList; element 0 is replaced by topList after grouping.
     */
    private List<List<SelectCityBean.EntriesBean>> mList = new ArrayList<>();
    /**
     * Hot cities, capped at 8 during grouping.
     */
    private List<SelectCityBean.EntriesBean> topList = new ArrayList<>();
    private DividerItemDecoration decoration;
    private LinearLayout mEmptyView;
    private TextView rtSelectCityLocation;
    /**
     * City list passed in by the caller; it is replaced by the server response only when that
     * response has a null code.
     */
    private SelectCityBean data;
    /**
     * Current city name from the caller; when null, the location row shows a fixed fallback string
     * instead.
     */
    private String city;

    /**
     * Uses request code 1001; a pick comes back with result code 1011, carrying the chosen entry
     * under "data" and the full list under "city".
     */
    public static void start(Activity activity, String city , SelectCityBean data){
        Intent intent = new Intent(activity, RTSelectCityActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("city",city);
        activity.startActivityForResult(intent,1001);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtselectcity;
    }

    @Override
    public void initData() {
        // Sets up the pinyin converter with the city-name dictionary so that city names convert
        // using their place-name readings. This must happen before grouping calls Pinyin.toPinyin.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(getApplicationContext())));
        data = (SelectCityBean) getIntent().getParcelableExtra("data");
        city = getIntent().getStringExtra("city");
        initView();
        getCityList();

    }

    /**
     * Requests up to 500 cities in one page and then either builds the grouped list or shows the
     * empty view. The caller's data is kept as a fallback when the response carries a non-null
     * code.
     */
    private void getCityList() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SpUtils.getString(this,"tokenType") + " " + SpUtils.getString(this,"accessToken"));
        Map<String, Object> params = new HashMap<>();
        params.put("page",1);
        params.put("page-limit",500);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class)
                .selectCity(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<SelectCityBean>() {
                    @Override
                    public void onNext(SelectCityBean selectCityBean) {
                        if (selectCityBean.getCode() == null){
                            data = selectCityBean;
                        }
                        // This check uses the data field, so a failed response with a code still
                        // shows the caller's list if that list was non-empty.
                        if (data != null && data.getEntries() != null && data.getEntries().size()>0) {
                            getCityList(data);
                            letterView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        }else {
                            // With nothing to show, the empty view appears and its location text
                            // shows the current city or the fallback string.
                            mEmptyView.setVisibility(View.VISIBLE);
                            rtSelectCityLocation.setText(getString(R.string.rt_select_city_location)
                                    +(city==null?"选择城市":city));
                        }
                    }

                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onRefresh() {
                        // Retry hook from MySubscriber; it repeats the whole request.
                        getCityList();
                    }

                });
    }

    /**
     * Builds the groups in one pass per title over all entries. During the pass for index 0 it
     * only collects hot cities; for each later index it collects the entries whose uppercase
     * pinyin starts with that letter.
     */
    private void getCityList(SelectCityBean data) {
        if (data != null && data.getEntries() != null && data.getEntries().size()>0) {
            for (int i = 0; i < selectCityheader.length; i++) {
                List<SelectCityBean.EntriesBean> list = new ArrayList<>();
                for (int j = 0; j < data.getEntries().size(); j++) {
                    // Pinyin is joined with no separator, so a name converting to "bei jing" gives
                    // "BEIJING" and lands in group "B".
                    if (i != 0 && Pinyin.toPinyin(data.getEntries().get(j).getName(), "").toUpperCase().startsWith(selectCityheader[i])) {
                        list.add(data.getEntries().get(j));
                    }
                    if (i == 0){
                        if (data.getEntries().get(j).isIs_hot() && topList.size()<8){
                            topList.add(data.getEntries().get(j));
                        }
                    }
                }
                // Empty letter groups are skipped, but index 0 is always added, so the hot group
                // is always at position 0 of both lists, even when it has no cities.
                if (list.size() != 0 || i == 0) {
                    mNaviList.add(selectCityheader[i]);
                    mList.add(list);
                }

            }

            // Index 0 was added as an empty placeholder during the loop and now points at the
            // collected hot cities.
            mList.set(0,topList);
            selectCityAdapter.notifyDataSetChanged();
            letterView.setData(mNaviList);
            ViewGroup.LayoutParams layoutParams = this.letterView.getLayoutParams();
            // Each title gets 1/27 of 450dp, using integer division. For example, if 450dp
            // converts to 1350px, each title gets 50px, and 10 titles make the index 500px tall.
            layoutParams.height = (DensityUtil.dip2px(this,450)/27)*mNaviList.size();
            this.letterView.setLayoutParams(layoutParams);
        }


    }

    private void initView() {
        ((TextView)findViewById(R.id.common_tv_tool_bar_title)).setText(getString(R.string.rt_select_city_title));
        ImageView toolbarBack = findViewById(R.id.common_iv_tool_bar_back);
        mEmptyView = findViewById(R.id.empty_tv);
        rtSelectCityLocation = findViewById(R.id.rt_select_city_location);

        toolbarBack.setOnClickListener(this);
        // One divider instance is shared by every letter-group list; onBindViewHolder removes it
        // before adding it again, so rebinding a row does not stack dividers.
        decoration = new DividerItemDecoration(this, 1);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.travel_list_decoration_line));
        RecyclerView mSelectcityList = findViewById(R.id.selectcity_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSelectcityList.setLayoutManager(linearLayoutManager);
        selectCityAdapter = new SelectCityAdapter();
        mSelectcityList.setAdapter(selectCityAdapter);

        letterView = findViewById(R.id.letter);
        letterView.setOnTouchingLetterChangedListener(new MyLetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position,String s) {
                // The offset of 1 skips the location row, so letter index k scrolls to outer row
                // k+1, which shows mNaviList.get(k).
                mSelectcityList.scrollToPosition(position+1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_iv_tool_bar_back:
                finish();
                break;

        }
    }

    /**
     * Outer list. Position 0 is the location row, and position p ≥ 1 shows group p-1 with its own
     * nested list of cities.
     */
    private class SelectCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Because getItemViewType returns the position, only position 0 gets the location
            // layout, and every other row gets a group layout.
            if (viewType == 0) {
                return new LocationViewHolder(View.inflate(RTSelectCityActivity.this, R.layout.rt_select_city_item2, null));
            } else {
                return new SelectCityViewHolder(View.inflate(RTSelectCityActivity.this, R.layout.rt_select_city_item1, null));
            }

        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof SelectCityViewHolder) {
                ((SelectCityViewHolder) viewHolder).mSelectCityName.setText(mNaviList.get(i-1));
                // Position 1 is always the hot group, because index 0 of mNaviList is always the
                // hot group. It is shown as a 3-column grid with 5dp padding, while letter groups
                // use a vertical list with dividers.
                if (i == 1){
                    GridLayoutManager linearLayoutManager = new GridLayoutManager(RTSelectCityActivity.this,3);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.setLayoutManager(linearLayoutManager);
                    List<SelectCityBean.EntriesBean> data = mList.get(i-1);
                    CityAdapter cityAdapter = new CityAdapter(data,0);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.setAdapter(cityAdapter);
                    int px = DensityUtil.dip2px(RTSelectCityActivity.this, 5);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.setPadding(px,px,px,px);
                }else {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RTSelectCityActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.setLayoutManager(linearLayoutManager);
                    List<SelectCityBean.EntriesBean> data = mList.get(i-1);
                    CityAdapter cityAdapter = new CityAdapter(data,1);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.setAdapter(cityAdapter);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.removeItemDecoration(decoration);
                    ((SelectCityViewHolder) viewHolder).mSelectCityItemList.addItemDecoration(decoration);
                }

            }else if (viewHolder instanceof LocationViewHolder){
                ((LocationViewHolder) viewHolder).mSelectCityLocation.setText(getString(R.string.rt_select_city_location)+(city==null?"选择城市":city));
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the location header in front of the mNaviList.size() group rows.
            return mNaviList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position has its own view type, so holders are never reused between different
            // rows.
            return position;
        }

        class SelectCityViewHolder extends RecyclerView.ViewHolder {
            TextView mSelectCityName;
            RecyclerView mSelectCityItemList;
            RelativeLayout mRlCityItemList;

            public SelectCityViewHolder(@NonNull View itemView) {
                super(itemView);
                mSelectCityName = itemView.findViewById(R.id.rt_select_city_name);
                mSelectCityItemList = itemView.findViewById(R.id.rt_select_city_item_list);
                mRlCityItemList = itemView.findViewById(R.id.rt_rl_city_item_list);

            }
        }

        class LocationViewHolder extends RecyclerView.ViewHolder {
            TextView mSelectCityLocation;
            public LocationViewHolder(@NonNull View itemView) {
                super(itemView);
                mSelectCityLocation = itemView.findViewById(R.id.rt_select_city_location);

            }
        }
    }


    /**
     * Inner list for one group. Type 0 (hot grid) and any other type (letter list) differ only in
     * the item layout they inflate.
     */
    public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
        private List<SelectCityBean.EntriesBean> mList;
        private int type;

        public CityAdapter(List<SelectCityBean.EntriesBean> list,int type) {
            mList = list;
            this.type = type;
        }

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (type == 0){
                return new CityViewHolder(View.inflate(RTSelectCityActivity.this,R.layout.rt_select_city_item3,null));
            }else {
                return new CityViewHolder(View.inflate(RTSelectCityActivity.this,R.layout.rt_select_city_item11,null));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull CityViewHolder holder, final int position) {
            holder.mSelectCityName.setText(mList.get(position).getName());
            holder.mSelectCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result carries the tapped entry and the activity's whole city list (the
                    // outer data field), so the caller can pass that list back into start next
                    // time.
                    Intent intent = new Intent();
                    intent.putExtra("data",(Parcelable) mList.get(position));
                    intent.putExtra("city",data);
                    setResult(1011,intent);
                    finish();
                }
            });

        }


        @Override
        public int getItemCount() {
            // A null group list shows zero rows.
            return mList == null ? 0 : mList.size();
        }

        class CityViewHolder extends RecyclerView.ViewHolder {
            TextView mSelectCityName;

            public CityViewHolder(@NonNull View itemView) {
                super(itemView);
                mSelectCityName = itemView.findViewById(R.id.rt_select_city_item_name);

            }
        }
    }
}
