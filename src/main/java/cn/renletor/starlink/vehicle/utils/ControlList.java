/*
 * Keeps one shared catalogue of vehicle control entries and splits it into a common list and the
 * rest. getControlList rebuilds the catalogue, setCommonStr stores a comma-separated id string,
 * getCommonList picks catalogue entries by those ids, and getWholeList returns the catalogue minus
 * the last common list. The calls must come in that order, since each later method reads fields
 * the earlier ones set.
 */
package cn.renletor.starlink.vehicle.utils;

import cn.renletor.starlink.vehicle.bean.VehicleControlBean;

import java.util.ArrayList;
import java.util.List;

public class ControlList {

    private static ControlList instance;

    private List<VehicleControlBean> commonList = new ArrayList<>();
    private List<VehicleControlBean> wholeList = new ArrayList<>();
    private List<VehicleControlBean> controlList;
    private String commonStr;

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each create one.
     */
    public static synchronized ControlList getInstance() {
        if (instance == null) {
            instance = new ControlList();
        }
        return instance;
    }

    public List<VehicleControlBean> getControlList() {
        // Each call builds a fresh list of new bean objects and replaces the field that
        // getCommonList and getWholeList read.
        controlList = new ArrayList<VehicleControlBean>() {
            {
                add(new VehicleControlBean("1", "关窗"));
                add(new VehicleControlBean("2", "开锁"));
                add(new VehicleControlBean("3", "锁车"));
                add(new VehicleControlBean("4", "开空调"));
                add(new VehicleControlBean("5", "关空调"));
                add(new VehicleControlBean("6", "寻车"));
                add(new VehicleControlBean("7", "关闭警报灯"));
                add(new VehicleControlBean("8", "立即充电"));
                add(new VehicleControlBean("9", "预约空调"));
            }
        };
        return controlList;
    }

    public synchronized List<VehicleControlBean> getCommonList() {
        commonList = new ArrayList<>();
        // Output follows the order of ids in commonStr, not catalogue order: "3,1" gives entry 3
        // then entry 1. An id listed twice is added twice, and an id with no matching entry is
        // skipped.
        for (String id : commonStr.split(",")) {
            for (VehicleControlBean bean : controlList) {
                if (id.equals(bean.getId())) {
                    commonList.add(bean);
                }
            }
        }
        return commonList;
    }

    public synchronized List<VehicleControlBean> getWholeList() {
        wholeList = new ArrayList<>();
        wholeList.addAll(controlList);
        // removeAll matches entries through VehicleControlBean.equals; the common list holds the
        // same objects as controlList only while getControlList has not been called again in
        // between.
        wholeList.removeAll(commonList);
        return wholeList;
    }

    public void setCommonStr(String commonStr) {
        this.commonStr = commonStr;
    }

}
