/*
 * Body holding only a role id, kept as a String unlike the int role codes of RoleType.
 */
package com.quariria.dk.http.request.vehicle;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaGetVehicleShareInfoRequest extends QuaririaPluginBaseRequest {
    private String roleId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
