/*
 * Carries one role report from the game to LWSDK.submitRoleInfo, which copies each field into a
 * string map for the channel Project. Every field is 0 or null until set.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * A role report: the role, its server and the report type (1 server page, 2 create-role page,
 * 3 create role, 4 enter game, 5 level change, 6 quit).
 */
public class GameRoleParams {

    /**
     * Sent as "report_type" after String.valueOf.
     */
    private int reportType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and VIP level are strings here and go to "level" and "vip_level" unchanged.
     */
    private String roleLevel;
    private String roleVipLevel;
    /**
     * Sent as "guild".
     */
    private String roleUnionName;
    /**
     * These three ints are sent as decimal strings under "balance", "role_create_time" and
     * "role_up_level_time". An unset one is sent as "0", and as ints they cannot exceed
     * 2147483647.
     */
    private int roleBalance;
    private int roleCreateTime;
    private int roleUpLevelTime;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleUnionName() {
        return roleUnionName;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public int getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(int roleBalance) {
        this.roleBalance = roleBalance;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getRoleUpLevelTime() {
        return roleUpLevelTime;
    }

    public void setRoleUpLevelTime(int roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }
}
