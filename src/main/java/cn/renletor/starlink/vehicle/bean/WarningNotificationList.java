/*
 * Collects the ITEM children of a LIST element into WarningNotification objects for
 * WarningNotificationBean.
 */
package cn.renletor.starlink.vehicle.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LIST", strict = false)
public class WarningNotificationList {

    /**
     * Inline means ITEM elements sit directly under LIST, with no wrapper element.
     */
    @ElementList(name = "ITEM", required = false, inline = true)
    List<WarningNotification> itemList;

    public List<WarningNotification> getItemList() {
        return itemList;
    }

    public void setItemList(List<WarningNotification> itemList) {
        this.itemList = itemList;
    }
}
