/*
 * Header row of the vehicle list with a title, a showMenu flag and a public position. getType
 * returns 2561, distinct from VehicleBean's codes 2562 to 2565. equals and hashCode use title
 * alone, so position and showMenu are ignored and two null titles count as equal.
 */
package com.quariria.dk.http.response.vehicles;

import java.util.Objects;

/** Group header of the vehicle list; headers with the same title are the same group. */
public class VehicleTypeBean implements VehicleItem {
    public int position;
    private String title;
    private boolean showMenu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    @Override
    public int getType() {
        return 2561;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VehicleTypeBean && Objects.equals(title, ((VehicleTypeBean) o).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }
}
