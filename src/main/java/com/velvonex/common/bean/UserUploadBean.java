/*
 * Mutable holder for the role data the game uploads, with the action given as an int code.
 */
package com.velvonex.common.bean;

/**
 * The game's role data for uploadUserData. actionType: 1 enter game, 2 create role, 3 level up.
 */
public class UserUploadBean {

    /**
     * Defaults to 0 when it is never set, and 0 is none of the codes 1 to 3.
     */
    private int actionType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here but a String in JHADRole, so code that passes one into the other must convert
     * it, for example 12 to "12".
     */
    private int roleLevel;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
