/*
 * Shows one tab of key share records and loads them page by page from the server. Every load goes
 * through the three-argument getShareList, which sends the VIN held in
 * QuaririaDkShareListActivity.mVin. Its response, or null on any error, goes to notifyListView,
 * which either replaces or extends vehicleItems and then updates the adapter, the empty view, the
 * clear button and the refresh indicators. Loads start from the activity's LiveData observer,
 * onResume, pull to refresh, load more, and a confirmed clear. The isRefresh flag must be set
 * before a request is sent, because notifyListView reads it only when the response arrives.
 */
package com.quariria.dk.activity.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.share.QuaririaClearInvalidListRequest;
import com.quariria.dk.http.request.share.QuaririaGetShareListRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.ShareKeyStatus;
import com.quariria.dk.http.response.share.QuaririaShareListResponse;
import com.quariria.dk.http.response.share.SharedBean;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.listener.DialogListener;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.CustomerItemDecoration;
import com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout;
import com.quariria.dk.widget.refresh.refresh.listener.OnLoadMoreListener;
import com.quariria.dk.widget.refresh.refresh.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Shows a pageable list of key share records for the vehicle whose VIN is in
 * QuaririaDkShareListActivity.mVin, filtered by the "keyStatus" argument. Pages are 20 items each.
 */
public class ShareListFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initListView finds all its child views through this
     * field.
     */
    private View view;
    private SmartRefreshLayout refreshLayout;
    public ArrayList<VehicleBean> vehicles = new ArrayList<>();
    private RecyclerView vehiclesView;
    public ShareListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, and notifyListView clears or appends to it
     * in place before calling notifyData.
     */
    ArrayList<SharedBean> vehicleItems = new ArrayList<>();
    /**
     * Set by the caller before each request: true makes the next notifyListView clear the list
     * before adding, false makes it append.
     */
    private boolean isRefresh = true;
    private TextView clearBtn;
    private TextView emptyView;
    /**
     * Status last read from the "keyStatus" argument; notifyListView passes it to the adapter.
     */
    public int keyStatus;

    /**
     * Stores the status as an int argument; a null status would throw a NullPointerException when
     * it is unboxed for putInt.
     */
    public static ShareListFragment getInstance(Integer status) {
        ShareListFragment fragment = new ShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyStatus", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks for confirmation, then clears using the VIN of the first loaded item. It relies on the
     * list being non-empty, and notifyListView hides the clear button when the list is empty.
     */
    public void clearInvalid() {

        QuaririaPluginDialogUtils.showAppDialog(getActivity(),
                "确认清空无效钥匙分享记录？",
                "清空", new DialogListener() {
                    @Override
                    public void onClick(boolean isCancel) {
                        if (!isCancel) {
                            clearInvalidVehicles(vehicleItems.get(0).getVinNo());
                        }
                    }
                });
    }

    /**
     * Reloads the first page of 20 for the given status and replaces the current list; used after
     * a successful clear.
     */
    public void getShareList(int status) {
        isRefresh = true;
        getShareList(1, status, 20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share_list, container, false);
        // Must run after inflation, since it looks up its views from the inflated root.
        initListView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is the lifecycle owner. A reload happens only when nothing is loaded yet or
        // the posted VIN differs from the first item's VIN. An empty VIN is ignored.
        QuaririaDkShareListActivity.vehicleLiveData.observe(this, vehicle -> {
            if (QuaririaPluginTextUtils.isNotEmpty(vehicle)) {
                if (vehicleItems.size() == 0 || !vehicle.equals(vehicleItems.get(0).getVinNo())) {
                    isRefresh = true;
                    int status = getArguments().getInt("keyStatus", ShareKeyStatus.ALL.getStatus());
                    keyStatus = status;
                    getShareList(1, status, 20);
                }
            }
        });

    }

    public void init() {
        isRefresh = true;
        int status = getArguments().getInt("keyStatus", ShareKeyStatus.ALL.getStatus());
        keyStatus = status;
        getShareList(1, status, 20);
    }

    private void initListView() {
        // Each new view gets a fresh, empty list, so items from an earlier view are dropped and
        // the new adapter shares this instance.
        vehicleItems = new ArrayList<>();
        mAdapter = new ShareListAdapter(getActivity(), vehicleItems);
        vehiclesView = view.findViewById(R.id.vehiclesView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        clearBtn = view.findViewById(R.id.clearBtn);
        emptyView = view.findViewById(R.id.emptyView);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vehiclesView.setLayoutManager(manager);
        CustomerItemDecoration itemDcoration = new CustomerItemDecoration(getActivity());
        vehiclesView.addItemDecoration(itemDcoration);
        vehiclesView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        clearBtn.setOnClickListener(v -> clearInvalid());
    }

    /**
     * Reloads page 1 and turns load more back on, because notifyListView turns it off after a
     * short last page.
     */
    OnRefreshListener refreshListener = refreshLayout -> {
        isRefresh = true;
        int status = getArguments().getInt("keyStatus", ShareKeyStatus.ALL.getStatus());
        keyStatus = status;
        getShareList(1, status, 20);
        refreshLayout.setEnableLoadMore(true);

    };

    OnLoadMoreListener loadMoreListener = refreshLayout -> {
        isRefresh = false;
        // The next page number comes from the row count, e.g. 40 loaded rows give 40 / 20 + 1 =
        // page 3. This holds only while the count is a multiple of 20, and notifyListView disables
        // load more otherwise.
        int pageNum = vehicleItems.size() / 20 + 1;
        int status = getArguments().getInt("keyStatus", ShareKeyStatus.ALL.getStatus());
        keyStatus = status;
        getShareList(pageNum, status, 20);
    };

    @Override
    public void onResume() {
        super.onResume();
        // With rows already shown, it refetches them in one request of page 1 sized to the current
        // count, e.g. 40 rows give pageNo 1 and pageSize 40, so the user keeps the same number of
        // rows.
        if (vehicleItems.size() > 0) {
            isRefresh = true;
            int status = getArguments().getInt("keyStatus", ShareKeyStatus.ALL.getStatus());
            keyStatus = status;
            getShareList(1, status, vehicleItems.size());
        } else {
            init();
        }
    }

    /**
     * A null argument means an error or an empty result. On a refresh the list is still cleared,
     * so it ends up empty; on a load more the existing rows are kept.
     */
    public void notifyListView(ArrayList<SharedBean> vehicles) {
        if (vehicleItems != null && isRefresh) {
            vehicleItems.clear();
        }
        if (vehicles != null && vehicles.size() > 0) {
            if (vehicleItems == null) {
                vehicleItems = new ArrayList<>();
            }
            vehicleItems.addAll(vehicles);
            if (null == refreshLayout) {
                return;
            }
            // A result that is not a whole number of 20-item pages is taken as the last one, so
            // load more is turned off.
            if (vehicles.size() % 20 != 0) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
        if (null == mAdapter) {
            return;
        }
        // Finishes both the refresh and the load more indicator, whichever one is active.
        mAdapter.notifyData(vehicleItems, keyStatus);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // An empty list shows the empty view, hides the clear button and disables load more.
        if (null == vehicleItems || vehicleItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            clearBtn.setVisibility(View.GONE);

            if (null == refreshLayout) {
                return;
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            emptyView.setVisibility(View.GONE);
            // The clear button is shown only for tabs whose status is greater than VALID, and only
            // when there are rows.
            keyStatus = getArguments().getInt("keyStatus", ShareKeyStatus.ALL.getStatus());
            clearBtn.setVisibility(keyStatus <= ShareKeyStatus.VALID.getStatus() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 获取分享列表
     */
    public void getShareList(int pageNo, int keyStatus, int pageSize) {
        // The VIN comes from the activity's static field, not from the loaded rows; the result
        // arrives later through the listener below.
        QuaririaGetShareListRequest request = new QuaririaGetShareListRequest();
        request.setVinNo(QuaririaDkShareListActivity.mVin);
        request.setPageSize(pageSize);
        request.setPageNo(pageNo);
        request.setKeyStatus(keyStatus);
        DkLogUtils.d(ShareListFragment.class, "当前接口请求参数是：" + new Gson().toJson(request));
        QuaririaPluginRequestCenter.getLendLimitedKeyRecord(request, new QuaririaDisposeDataListener<QuaririaShareListResponse>() {
            @Override
            public void onSuccess(QuaririaShareListResponse response) {
                // Only a successful response with non-null data fills the list. Any other response
                // shows a toast when it reports failure and always calls notifyListView(null), so
                // the indicators stop.
                if (null != response && response.isSuccess() && response.getData() != null) {
                    ArrayList<SharedBean> vehicles = response.getData();
                    notifyListView(vehicles);
                } else {
                    if (null != response && !response.isSuccess()) {
                        TToast.show(QuaririaPluginApplicationUtils.getCurApplication(), DkElcAppErrorCode.getErrorCodeDes(response.getCode()));
                    }
                    notifyListView(null);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                // On a network failure the list is updated before the toast, so the indicators
                // stop even when the toast cannot be shown.
                notifyListView(null);
                TToast.show(QuaririaPluginApplicationUtils.getCurApplication(), DkElcAppErrorCode.getErrorCodeDes(error.getErrorCode()));
            }
        });
    }

    public void clearInvalidVehicles(String vin) {
        // Request type 1 with the given VIN; a null response returns without a toast, a reload or
        // an analytics event.
        QuaririaClearInvalidListRequest request = new QuaririaClearInvalidListRequest();
        request.setType(1);
        request.setVinNo(vin);
        QuaririaPluginRequestCenter.clearDeactivedVehicle(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (null == response) {
                    return;
                }
                if (!response.isSuccess()) {
                    TToast.show(getActivity(), DkElcAppErrorCode.getErrorCodeDes(response.getCode()));
                } else {
                    // On success it reloads the first 20 rows of the INVALID status, whatever
                    // status this tab was created with.
                    getShareList(ShareKeyStatus.INVALID.getStatus());
                }
                // The analytics event records the response code for both success and error
                // responses; the failure path records the HTTP error code under the same event id.
                DKPAnalysisEvent.baseEvent("001010002", response.getCode());
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                TToast.show(getActivity(), DkElcAppErrorCode.getErrorCodeDes(error.getErrorCode()));
                DKPAnalysisEvent.baseEvent("001010002", error.getErrorCode());
            }
        });
    }
}
