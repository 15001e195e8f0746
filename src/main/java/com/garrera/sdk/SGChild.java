package com.garrera.sdk;

/**
 * Plain holder whose fields start null. Birthday is a String with no format enforced.
 */
public class SGChild {	
	public String Name;   //暱稱
	public String Face;	  //頭像
	public String Birthday;
	public String Sex;	  //性別
}
