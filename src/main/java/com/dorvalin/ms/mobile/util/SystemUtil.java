/*
 * Keeps app-wide state in the system cache that AppCache returns for the current activity:
 * one-shot flags, the login phone, token, settings and SMS templates. Most values pass through get
 * and set as fastjson strings under the key constants. Login status joins this cache with
 * UserInfoUtil's user cache, and clearLogin wipes both but keeps the Setting it read first.
 */
package com.dorvalin.ms.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvalin.ms.mobile.model.Setting;
import com.dorvalin.ms.mobile.model.Token;
import com.dorvalin.ms.mobile.sms.BaseApplication;

public final class SystemUtil {

    public static final String SMS_TEMPLATES_INFO_KEY = "SMS_TEMPLATES_KEY";

    public static final String FIRST_LOADED = "FIRST_LOADED";

    public static final String TOKEN_INFO_KEY = "TOKEN_INFO";

    public static final String SETTING_INFO_KEY = "SETTING_INFO";

    public static final String LAST_CLIP_MESSAGES_KEY = "LAST_CLIP_MESSAGES_KEY";

    public static final String REFRESH_MAIN_ACTIVITY = "REFRESH_MAIN_ACTIVITY";

    public static final String LOGIN_PHONE_KEY = "LOGIN_PHONE_KEY";

    /**
     * Returns true only on the call that finds no FIRST_LOADED marker and writes the marker at
     * once, so later calls return false until the system cache is cleared, as clearLogin does.
     */
    public static boolean isFirstLoad(){
        boolean firstLoad = false;
        ACache systemCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getSystemCache();
        String firLoad = systemCache.getAsString(FIRST_LOADED);
        if(StringUtil.isEmpty(firLoad)){
            systemCache.put(FIRST_LOADED,"true");
            firstLoad = true;
        }
        return firstLoad;
    }

    /**
     * One-shot flag paired with refreshMainNextTime: the stored value is removed as it is read, so
     * after one refreshMainNextTime the first call returns true and the next returns false.
     */
    public static boolean isRefreshMain(){
        boolean refresh = false;
        ACache systemCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getSystemCache();
        String refreshMainActivity = systemCache.getAsString(REFRESH_MAIN_ACTIVITY);
        if(StringUtil.isEmpty(refreshMainActivity)){
            refresh = false;
        }else{
            systemCache.remove(REFRESH_MAIN_ACTIVITY);
            refresh = true;
        }
        return refresh;
    }

    public static void refreshMainNextTime(){
        AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getSystemCache().put(REFRESH_MAIN_ACTIVITY,"true");
    }

    public static String getLoginPhone(){
        return get(LOGIN_PHONE_KEY,String.class);
    }

    public synchronized static void setLoginPhone(String phone){
        set(LOGIN_PHONE_KEY,phone);
    }

    /**
     * Reads versionCode from the package info of the current activity's package; if the lookup
     * throws NameNotFoundException the error is logged and 0 is returned.
     */
    public static int getVersionCode() {
        Context mContext = BaseApplication.getInstance().getCurrentActivity();
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SystemUtil.class.getName(), "获取版本号异常.");
        }
        return versionCode;
    }

    public static Token getToken(){
        return get(TOKEN_INFO_KEY,Token.class);
    }

    /**
     * Lazily creates a default Setting on first read and stores it; when set cannot store because
     * there is no current activity, each call returns a new default.
     */
    public static Setting getSetting(){
        Setting setting = get(SETTING_INFO_KEY,Setting.class);
        if(setting==null){
            setting = initSetting();
            set(SETTING_INFO_KEY,setting);
        }
        return setting;
    }

    private static Setting initSetting(){
        return new Setting();
    }

    public synchronized static JSONArray getSmsTemplates(){
        return get(SMS_TEMPLATES_INFO_KEY,JSONArray.class);
    }

    /**
     * Returns null when there is no application instance or current activity, or when the stored
     * string is empty, and otherwise parses the JSON into cls.
     */
    public synchronized static <T> T get(String key, Class<T>  cls){
        if(BaseApplication.getInstance() == null|| BaseApplication.getInstance().getCurrentActivity()==null){
            return null;
        }
        ACache systemCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getSystemCache();
        String jsonInfo = systemCache.getAsString(key);
        if(StringUtil.isEmpty(jsonInfo)){
            return null;
        }
        return JSONObject.parseObject(jsonInfo,cls);
    }

    /**
     * Silently skips the write when no current activity is available.
     */
    public synchronized static void set(String key,Object info){
        if(BaseApplication.getInstance() == null|| BaseApplication.getInstance().getCurrentActivity()==null){
            return ;
        }
        ACache systemCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getSystemCache();
        systemCache.put(key,JSONObject.toJSONString(info));
    }

    /**
     * Needs both a token in the system cache and a user in UserInfoUtil's user cache; either
     * missing gives false.
     */
    public synchronized static boolean isLogin(){
        return getToken()!=null && UserInfoUtil.getUser()!=null;
    }

    public synchronized static void clearLogin(){
        if(BaseApplication.getInstance() == null|| BaseApplication.getInstance().getCurrentActivity()==null){
            return;
        }
        // The Setting must be read before clear, since reading afterwards would find nothing and
        // yield a fresh default; store is then called on this held object.
        Setting setting = getSetting();
        ACache systemCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getSystemCache();
        systemCache.clear();
        setting.store();
        // Also empties the user cache, so the user lookup in isLogin fails afterwards.
        UserInfoUtil.clearUserInfo();
    }
}
