/*
 * Stores the logged-in user and the user login info as fastjson strings in the user cache that
 * AppCache returns for the current activity, apart from the system cache SystemUtil uses. Reads
 * return null, and writes and clearing do nothing, when there is no application instance or
 * current activity. SystemUtil.clearLogin calls clearUserInfo as part of logging out.
 */
package com.dorvalin.ms.mobile.util;

import com.alibaba.fastjson.JSONObject;
import com.dorvalin.ms.mobile.model.User;
import com.dorvalin.ms.mobile.model.UserLoginInfo;
import com.dorvalin.ms.mobile.sms.BaseApplication;

public final class UserInfoUtil {

    public static final String USER_INFO_KEY = "USER_INFO";

    public static final String USER_LOGIN_INFO_KEY = "USER_LOGIN_INFO_KEY";

    public static UserLoginInfo getUserLoginInfo(){
        return get(USER_LOGIN_INFO_KEY,UserLoginInfo.class);
    }

    public synchronized static void setUserLoginInfo(UserLoginInfo userLoginInfo){
         set(USER_LOGIN_INFO_KEY,userLoginInfo);
    }

    public static  User getUser(){
        return get(USER_INFO_KEY, User.class);
    }

    /**
     * Returns null for an empty stored string as well, otherwise parses the JSON into cls; it
     * locks UserInfoUtil.class, a lock separate from SystemUtil's.
     */
    public synchronized static <T> T get(String key,Class<T> cls){
        if(BaseApplication.getInstance() == null|| BaseApplication.getInstance().getCurrentActivity()==null){
            return null;
        }
        ACache userCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getUserCache();
        String jsonInfo = userCache.getAsString(key);
        if(StringUtil.isEmpty(jsonInfo)){
            return null;
        }
        return JSONObject.parseObject(jsonInfo,cls);
    }

    public synchronized static void set(String key,Object userInfo){
        if(BaseApplication.getInstance() == null|| BaseApplication.getInstance().getCurrentActivity()==null){
            return ;
        }
        ACache userCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity()).getUserCache();
        userCache.put(key,JSONObject.toJSONString(userInfo));
    }

    /**
     * Clears the whole user cache rather than single keys.
     */
    public synchronized static void clearUserInfo(){
        if(BaseApplication.getInstance() == null|| BaseApplication.getInstance().getCurrentActivity()==null){
            return ;
        }
        ACache userCache = AppCache.getInstance(BaseApplication.getInstance().getCurrentActivity())
                .getUserCache();
        userCache.clear();
    }
}
