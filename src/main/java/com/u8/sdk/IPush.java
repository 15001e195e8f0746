package com.u8.sdk;

import java.util.Set;

public interface IPush extends IPlugin {
	/**
	 * Type number that identifies push plugins among IPlugin kinds.
	 */
	public static final int PLUGIN_TYPE = 3;
	
	/**
	 * 添加用户
	 * @param alias
	 */
	public void addAlias(String alias);
	/**
	 * 删除用户
	 * @param alias
	 */
	public void removeAlias(String alias);
	
	/**
	 * 给某一个用户添加一个标签
	 * @param tag
	 */
	public void addTags(String tag);
	/**
	 * 给某一个用户添加多个标签
	 * @param tag
	 * @param tags
	 */
	public void addTags(String tag, Set<String> tags);
	/**
	 * 给某一个用户删除一个标签
	 * @param tag
	 */
	public void removeTags(String tag);
	/**
	 * 给某一个用户删除多个标签
	 * @param tag
	 * @param tags
	 */
	public void removeTags(String tag, Set<String> tags);
	/**
	 * 开启推送
	 */
	public void startPush();
	/**
	 * 关闭推送
	 */
	public void stopPush();
	/**
	 * 解除绑定
	 */
	public void unregisterPush();
	/**
	 * 添加一个定时通知
	 * @param arguments
	 */
	public void scheduleNotification(String arguments);
	
	/**
	 * The account methods take one account string each and, unlike the tag methods, have no Set
	 * variant.
	 */
	public void bindAccount(String account);
	
	public void appendAccount(String account);
	
	public void delAccount(String account);

}
