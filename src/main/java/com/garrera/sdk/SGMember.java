/*
 * Holds one member's account, session, login and profile data in public mutable fields, alongside
 * a result code and message, with a toString that prints every field.
 */
package com.garrera.sdk;

import java.util.Date;
import java.util.List;

public class SGMember {
	public int Code ;
	public String Message ;
	public String Account;
	public String OpenID;
	public String FBID;
	public String WeChatID;
	public String SessionID;
	public String Token;
	public String Provider;
	public String SocialID;
	public Date CreateTime;
	public Date LoginTime;
	public String Language;
	public String Channel;	// third-party channel code
	public String Area;		// gaming area
	public String Phone;
	public String EMail;
	/**
	 * Reads 0 when never set, since it is an int.
	 */
	public int KidIndex;
	public String KidFace;
	/**
	 * Stays null unless assigned; toString then prints null.
	 */
	public List<SGChild> Children;

	@Override
	public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'; the Dates
        // and the list use their own toString, and each SGChild, which declares no toString,
        // prints as its class name and hash.
        return "SGMember{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Account='" + Account + '\'' +
                ", OpenID='" + OpenID + '\'' +
                ", FBID='" + FBID + '\'' +
                ", WeChatID='" + WeChatID + '\'' +
                ", SessionID='" + SessionID + '\'' +
                ", Token='" + Token + '\'' +
                ", Provider='" + Provider + '\'' +
                ", SocialID='" + SocialID + '\'' +
                ", CreateTime=" + CreateTime +
                ", LoginTime=" + LoginTime +
                ", Language='" + Language + '\'' +
                ", Channel='" + Channel + '\'' +
                ", Area='" + Area + '\'' +
                ", Phone='" + Phone + '\'' +
                ", EMail='" + EMail + '\'' +
                ", KidIndex=" + KidIndex +
                ", KidFace='" + KidFace + '\'' +
                ", Children=" + Children +
                '}';
    }
}
