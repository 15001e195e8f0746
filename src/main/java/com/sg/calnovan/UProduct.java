/*
 * Plain product record with private fields, one getter and one setter for each, and a toString.
 * Setters store whatever they receive without checks, so nulls, negative numbers and empty strings
 * pass through unchanged, and getters return the stored value as is. Localized texts are kept in
 * three parallel fields per item (TW, EN, CN), and nothing here picks one by locale. Price and
 * coins are ints while the price labels are strings, and the class never derives one from the
 * other.
 */
package com.sg.calnovan;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String null and every
 * int 0 until a setter runs.
 */
public class UProduct {

    private String id;
    private String name;
    /**
     * Display price strings, one per locale; they are not kept in step with price.
     */
    private String priceTextTW;
    private String priceTextEN;
    private String priceTextCN;

    /**
     * Stored as a String rather than a number, so no numeric ordering is applied here.
     */
    private String unlockStage;

    /**
     * These role, server and product fields take the same kinds of values as SGPayRequest's, but
     * here they are private and reached only through accessors.
     */
    private String productID;
    private String productName;
    private String productDesc;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private String serverID;
    private String serverName;
    /**
     * An int, so it holds whole units only; a price with a fractional part cannot be stored,
     * unlike the float Price of SGPayRequest.
     */
    private int price;
    private int coins;
    private int appID;
    private String appName;
    private String channelProductID;
    private String channelProductName;
    /**
     * Kept as a raw string; the class never parses it.
     */
    private String channelProductJSON;
    private String nameTW;
    private String nameEN;
    private String nameCN;
    /**
     * Old price labels per locale; they change neither price nor discount.
     */
    private String oldPriceTextTW;
    private String oldPriceTextEN;
    private String oldPriceTextCN;
    /**
     * Stored as given; nothing here applies it to price or checks its range.
     */
    private int discount;
    /**
     * Zero by default, and nothing here treats zero specially.
     */
    private int subscriptionMonth;
    /**
     * The only field left out of toString.
     */
    private String alias;

    /**
     * Returns null until setAlias is called.
     */
    public String getAlias() {
        return alias;
    }

    public int getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelProductID() {
        return channelProductID;
    }

    public String getChannelProductJSON() {
        return channelProductJSON;
    }

    public String getChannelProductName() {
        return channelProductName;
    }

    public int getCoins() {
        return coins;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * id is separate from productID and channelProductID, and the class never links them.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameCN() {
        return nameCN;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameTW() {
        return nameTW;
    }

    public String getOldPriceTextCN() {
        return oldPriceTextCN;
    }

    public String getOldPriceTextEN() {
        return oldPriceTextEN;
    }

    public String getOldPriceTextTW() {
        return oldPriceTextTW;
    }

    /**
     * Returns the int price; an unset price reads as 0, the same as a real price of zero.
     */
    public int getPrice() {
        return price;
    }

    public String getPriceTextCN() {
        return priceTextCN;
    }

    public String getPriceTextEN() {
        return priceTextEN;
    }

    public String getPriceTextTW() {
        return priceTextTW;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Reads 0 both when unset and when set to 0.
     */
    public int getSubscriptionMonth() {
        return subscriptionMonth;
    }

    public String getUnlockStage() {
        return unlockStage;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelProductID(String channelProductID) {
        this.channelProductID = channelProductID;
    }

    public void setChannelProductJSON(String channelProductJSON) {
        this.channelProductJSON = channelProductJSON;
    }

    public void setChannelProductName(String channelProductName) {
        this.channelProductName = channelProductName;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setNameTW(String nameTW) {
        this.nameTW = nameTW;
    }

    public void setOldPriceTextCN(String oldPriceTextCN) {
        this.oldPriceTextCN = oldPriceTextCN;
    }

    public void setOldPriceTextEN(String oldPriceTextEN) {
        this.oldPriceTextEN = oldPriceTextEN;
    }

    public void setOldPriceTextTW(String oldPriceTextTW) {
        this.oldPriceTextTW = oldPriceTextTW;
    }

    /**
     * Accepts any int, including negatives, with no rounding or check.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceTextCN(String priceTextCN) {
        this.priceTextCN = priceTextCN;
    }

    public void setPriceTextEN(String priceTextEN) {
        this.priceTextEN = priceTextEN;
    }

    public void setPriceTextTW(String priceTextTW) {
        this.priceTextTW = priceTextTW;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSubscriptionMonth(int subscriptionMonth) {
        this.subscriptionMonth = subscriptionMonth;
    }

    /**
     * Like every setter here, it only assigns and returns nothing.
     */
    public void setUnlockStage(String unlockStage) {
        this.unlockStage = unlockStage;
    }

    @Override
    public String toString() {
        // Builds one line with every field except alias; strings are quoted with single quotes so
        // a null prints as 'null', and channelProductJSON is inserted as is, so any quotes inside
        // it are not escaped.
        return "UProduct{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", priceTextTW='" + priceTextTW + '\'' +
                ", priceTextEN='" + priceTextEN + '\'' +
                ", priceTextCN='" + priceTextCN + '\'' +
                ", unlockStage='" + unlockStage + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", price=" + price +
                ", coins=" + coins +
                ", appID=" + appID +
                ", appName='" + appName + '\'' +
                ", channelProductID='" + channelProductID + '\'' +
                ", channelProductName='" + channelProductName + '\'' +
                ", channelProductJSON='" + channelProductJSON + '\'' +
                ", nameTW='" + nameTW + '\'' +
                ", nameEN='" + nameEN + '\'' +
                ", nameCN='" + nameCN + '\'' +
                ", oldPriceTextTW='" + oldPriceTextTW + '\'' +
                ", oldPriceTextEN='" + oldPriceTextEN + '\'' +
                ", oldPriceTextCN='" + oldPriceTextCN + '\'' +
                ", discount=" + discount +
                ", subscriptionMonth=" + subscriptionMonth +
                '}';
    }
}
