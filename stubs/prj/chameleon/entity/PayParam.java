// Stand-in for the outside channel SDK's payment parameters (prj.chameleon, not served).
package prj.chameleon.entity;

/**
 * What the channel's buy is asked to charge.
 */
public class PayParam {

    private String orderId;
    private int realPayMoney;
    private String roleId;
    private String roleName;
    private String serverId;
    private String productID;
    private int productCount;
    private String productName;
    private String payInfo;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(int realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public String toString() {
        return "PayParam{orderId=" + orderId + ", realPayMoney=" + realPayMoney + ", roleId=" + roleId
                + ", roleName=" + roleName + ", serverId=" + serverId + ", productID=" + productID
                + ", productCount=" + productCount + ", productName=" + productName + ", payInfo=" + payInfo
                + ", notifyUrl=" + notifyUrl + "}";
    }
}
