/*
 * Three string constants, each equal to its own field name.
 */
package com.garrera.sdk;

public class SGKey {

	
	static public final String FirstKey = "FirstKey";
	static public final String SecondKey = "SecondKey";
	static public final String ThirdKey = "ThirdKey";
}
