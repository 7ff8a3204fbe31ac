/*
 * Holds the signed-in session as mutable static fields; dofollowuser reads userid and token from
 * here for each request.
 */
package com.sy.miyuan.network;

public class Constants {
    public static String sex;
    public static int userid = 0;
    public static String phone;
    public static String protocol;
    public static String picid;
    public static String fileurl;
    public static String token;
    public static String imtoken;
    public static String vipstate = "";
    public static String authstate = "";//认证
    public static String videoid;
    public static String location;
}
