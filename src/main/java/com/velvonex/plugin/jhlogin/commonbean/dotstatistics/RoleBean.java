/*
 * Gson model of the player's role and the server it is on, sent with the click statistics. It has
 * setters only: Gson writes the private fields by reflection under the snake_case keys, and with
 * Gson's default settings a field left null is left out of the JSON.
 */
package com.velvonex.plugin.jhlogin.commonbean.dotstatistics;

import com.google.gson.annotations.SerializedName;

/**
 * The role part of the click statistics model.
 */
public class RoleBean {

    /**
     * Levels and ids are kept as text, e.g. "12", so they go out as JSON strings.
     */
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_level")
    private String roleLevel;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("role_type")
    private String roleType;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
