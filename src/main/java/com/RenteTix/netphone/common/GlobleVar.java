/*
 * Keeps app-wide constants, stores login credentials and sign dates in SharedPreferences, and
 * builds server request URLs. The username and password live in the default preferences of
 * MyApplication.context, so that context must be set before these methods run. Sign dates go to
 * whatever SharedPreferences the caller passes in. The URL builders prefix MY_SDK_URL, and every
 * SiteSDK request goes through createPublicDataXml.
 */
package com.RenteTix.netphone.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.RenteTix.netphone.MyApplication;

public class GlobleVar {

    /**
     * Read from the netphone.sdk.url system property when the class loads, falling back to the
     * built-in default; paths are appended with no separator, so the trailing slash is what joins
     * them.
     */
    public static final String MY_SDK_URL = System.getProperty("netphone.sdk.url", "http://203.0.113.10/");
    public final static float SOFT_VERSION = 1;
    
    // 软件版本
    public final static String SOFT_VER = "1.2";
    public final static String PHONE_SERVICE = "075500000000";//客服电话
    public final static String PHONE_PAY = "13000000000";//充值电话
    
    public static String meixie_down_url = "";

    /**
     * Same lookup as LoginUsername(): returns the saved username, or null if none was ever stored.
     */
    public static String loginUserKey(){
        SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
    	return  sharedata.getString("username", null);
    }
    
    //登录用户名
    public static String LoginUsername(){
        SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        return  sharedata.getString("username", null);
    }
    
    //登录密码
    public static String Loginpassword(){
        SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        return  sharedata.getString("password",null);
    }
    
  //记录登录密码
    public static void Loginpassword(String password){
        SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString("password",password);
        // commit() writes before returning; its success flag is ignored here and in the other
        // setters.
        editor.commit();
    }
    
  //记录登录id
    public static void LoginUsername(String username){
    	 SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
         SharedPreferences.Editor editor = sharedata.edit();
         editor.putString("username",username);
         editor.commit();
    }
    //记录上次提醒时间
    public static void CreateSignRemind(SharedPreferences share, String signremind){
        SharedPreferences.Editor editor = share.edit();
        editor.putString("signremind",signremind);
        editor.commit();
    }

    public static String GetSignRemind(SharedPreferences share){
        return  share.getString("signremind", null);
    }
    
    //记录上次签到时间
    public static void CreateSign(SharedPreferences share, String signremind){
        SharedPreferences.Editor editor = share.edit();
        editor.putString("signdate",signremind);
        editor.commit();
    }

    public static String GetSign(SharedPreferences share){
        return  share.getString("signdate", null);
    }
    /**
     * Appends "&sid=" and the saved username, so str must already carry a query string; with no
     * saved user the text "null" is appended.
     */
    public static String createUserDataXml(String str){
    	return MY_SDK_URL+str+"&sid="+loginUserKey();
    }
    
    public static String createPublicDataXml(String str){
    	return MY_SDK_URL+str;
    }
    
    public static void clear()
    {
    	SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        SharedPreferences.Editor editor = sharedata.edit();
        // Writes an empty string instead of removing the key, so LoginUsername() then returns ""
        // rather than null; the password stays stored.
        editor.putString("username","");
        editor.commit();
    }
}
