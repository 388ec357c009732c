/*
 * Collects the ITEM entries of a LIST element into a list of DrivingMonitorInfoItem.
 */
package cn.renletor.starlink.vehicle.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 子属性
 */
@Root(name = "LIST", strict = false)
public class DrivingMonitorInfoList {

    /**
     * Because the list is inline, entries sit directly inside LIST with no wrapper. If no entries
     * arrive, the field stays null rather than empty, so check it before iterating.
     */
    @ElementList(name = "ITEM", required = false, inline = true)
    List<DrivingMonitorInfoItem> itemList;

    public List<DrivingMonitorInfoItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<DrivingMonitorInfoItem> itemList) {
        this.itemList = itemList;
    }
}
