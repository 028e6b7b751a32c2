// Stand-in for the outside channel SDK's role-report parameters (prj.chameleon, not served).
package prj.chameleon.entity;

/**
 * A role report for the channel: the action (1 enter game, 2 create role, 3 level up, 6 quit)
 * and the role; times are in seconds, -1 when unknown.
 */
public class UserUploadParam {

    private int actionType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String partyName;
    private int vipLevel;
    private int balance;
    private int career_level;
    private long roleCreateTime;
    private long roleUpdateTime;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCareer_level(int career_level) {
        this.career_level = career_level;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }

    public void setRoleUpdateTime(long roleUpdateTime) {
        this.roleUpdateTime = roleUpdateTime;
    }

    @Override
    public String toString() {
        return "UserUploadParam{actionType=" + actionType + ", serverId=" + serverId + ", serverName="
                + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", partyName=" + partyName + ", vipLevel=" + vipLevel + ", balance=" + balance
                + ", career_level=" + career_level + ", roleCreateTime=" + roleCreateTime
                + ", roleUpdateTime=" + roleUpdateTime + "}";
    }
}
