/*
 * Holds the parameters of one payment request as plain mutable fields, each with a getter and a
 * setter. Nothing is validated, derived or defaulted beyond Java's own zero for ints and null for
 * Strings, so callers must set every field they rely on before handing the object on. toString
 * prints all of the fields for logging.
 */
package com.u8.sdk;

/**
 * 
 * 支付参数封装类
 * 
 *
 */
public class PayParams {
	/**
	 * This id is kept separately from channelProductId, and neither is ever derived from the
	 * other.
	 */
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * The fields price, ratio, buyNum and coinNum are plain ints with no unit or range enforced,
	 * and any of them left unset reads as 0.
	 */
	private int price;
	private int ratio;
	private int buyNum;
	private int coinNum;
	private String serverId;  //区服信息
	private String serverName;
	private String roleId;    //角色信息
	private String roleName;
	private int roleLevel;
	/**
	 * The URL is stored and returned exactly as given, with no check on its format.
	 */
	private String payNotifyUrl;   // 充值通知地址
	private String vip; //VIP等级
	/**
	 * The field is named orderId, but its accessors are getOrderID and setOrderID and toString
	 * labels it orderID, so a search for one spelling misses the others.
	 */
	private String orderId;
	private String extension;
	/**
	 * This int is independent of the String field extension, and setting one does not touch the
	 * other.
	 */
	private int extensionIAP;
	private String channelProductId;
	private String channelProductName;

	public int getBuyNum() {
		return buyNum;
	}
	/**
	 * The accessor spells the name with ID while the field uses Id, and setChannelProductID
	 * follows the same spelling.
	 */
	public String getChannelProductID() {
		return channelProductId;
	}
	public String getChannelProductName() {
		return channelProductName;
	}
	public int getCoinNum() {
		return coinNum;
	}
	public String getExtension() {
		return extension;
	}
	public int getExtensionIAP() {
		return extensionIAP;
	}
	public String getOrderID() {
		return orderId;
	}
	public String getPayNotifyUrl() { return payNotifyUrl; }
	public int getPrice() {
		return price;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public int getRatio() {
		return ratio;
	}
	public String getRoleId() {
		return roleId;
	}
	public int getRoleLevel() {
		return roleLevel;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getServerId() {
		return serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public String getVip() {
		return vip;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	/**
	 * This setter is written on one line but behaves like the others: it stores the value as
	 * given.
	 */
	public void setChannelProductID(String channelProductId) { this.channelProductId = channelProductId; }
	public void setChannelProductName(String channelProductName) {
		this.channelProductName = channelProductName;
	}
	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public void setExtensionIAP(int extensionIAP) {
		this.extensionIAP = extensionIAP;
	}
	public void setOrderID(String orderID) {
		this.orderId = orderID;
	}
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
	public void setPrice(int price) {
		this.price = price;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// Unset Strings are concatenated as null, and quoted fields keep their quotes. For
		// example, if only price is set to 600, the output contains productId='null', price=600,
		// ratio=0 and buyNum=0.
		return "PayParams{" +
				"productId='" + productId + '\'' +
				", productName='" + productName + '\'' +
				", productDesc='" + productDesc + '\'' +
				", price=" + price +
				", ratio=" + ratio +
				", buyNum=" + buyNum +
				", coinNum=" + coinNum +
				", serverId='" + serverId + '\'' +
				", serverName='" + serverName + '\'' +
				", roleId='" + roleId + '\'' +
				", roleName='" + roleName + '\'' +
				", roleLevel=" + roleLevel +
				", payNotifyUrl='" + payNotifyUrl + '\'' +
				", vip='" + vip + '\'' +
				", orderID='" + orderId + '\'' +
				", extension='" + extension + '\'' +
				", extensionIAP=" + extensionIAP +
				", channelProductID='" + channelProductId + '\'' +
				", channelProductName='" + channelProductName + '\'' +
				'}';
	}
}
