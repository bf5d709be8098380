package com.sy4399.cnzs;

public class Config {
	public static String CLIENT_ID = "YOUR_CLIENT_ID"; /* 这里务必替换成 您应用的 id */
	public static String CLIENT_KEY = "YOUR_CLIENT_KEY";/* 这里务必替换成 您应用的 key */

}
