/*
 * Body filtering vehicles by role type, held as a String rather than the int codes of RoleType.
 */
package com.quariria.dk.http.request.vehicle;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaGetVehiclesRequest extends QuaririaPluginBaseRequest {
    private String roleType;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
