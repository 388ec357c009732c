// Stand-in for the Baidu Navi SDK's IBNaviViewListener: guidance-screen callbacks.
package com.baidu.navisdk.adapter;

public interface IBNaviViewListener {
    void onBottomBarClick(Action action);

    void onRefreshBtnClick();

    void onMainInfoPanCLick();

    void onZoomLevelChange(int level);

    void onNaviTurnClick();

    void onMapClicked(double latitude, double longitude);

    void onFullViewButtonClick(boolean isOpen);

    void onMapMoved();

    void onFullViewWindowClick(boolean isClose);

    void onNaviBackClick();

    void onNaviSettingClick();

    void onFloatViewClicked();

    enum Action {
        ContinueNavi, OpenSetting
    }
}
