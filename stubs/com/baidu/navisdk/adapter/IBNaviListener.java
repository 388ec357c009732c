// Stand-in for the Baidu Navi SDK's IBNaviListener: guidance callbacks.
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

public interface IBNaviListener {
    void onRoadNameUpdate(String name);

    void onSpeedUpdate(int speed, int carDirection);

    void onStartYawing(String num);

    void onHeavyTraffic();

    void onNotificationShow(String action);

    void onYawingSuccess();

    void onDayNightChanged(DayNightMode mode);

    void onArrivedWayPoint(int index);

    void onGuideInfoUpdate(BNaviInfo info);

    void onArriveDestination();

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onLaneInfoUpdate(Action action, List<RGLineItem> lines);

    void onMainSideBridgeUpdate(int type);

    void onFastExitWayInfoUpdate(Action action, String fastExitWayInfo, int distance, String num);

    void onRemainInfoUpdate(int remainTime, int remainDistance);

    void onYawingArriveViaPoint(int index);

    void onViaListRemainInfoUpdate(Message msg);

    void onMapStateChange(MapStateMode mode);

    void onLocationChange(BNaviLocation location);

    void onNaviGuideEnd();

    void onEnlargeMapUpdate(Action action, View view, String guideWay, int distance, String distDesc, Bitmap bitmap);

    void onRoadConditionInfoUpdate(double straightDistance, List<BNRoadCondition> conditions);

    enum Action {
        SHOW, UPDATE, HIDE
    }

    enum DayNightMode {
        DAY, NIGHT
    }

    enum MapStateMode {
        BROWSE, NAVING
    }
}
