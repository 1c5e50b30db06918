package com.dorvalin.ms.mobile.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

//网络请求回调
public abstract class Yun9Callback<T> {

    public abstract Activity activity();

    /**
     * Results are delivered on the UI thread of activity(). A null or empty error means success,
     * and body is parsed into getTargeClass(). Otherwise body is ignored.
     */
    public void callback(String body,String error){
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(error)) {
                    onSuccess(JSONObject.parseObject(body, getTargeClass()));
                } else {
                    onFailure(error);
                }
            }
        });
    }

    public abstract void onSuccess(T target);

    public abstract void onFailure(String errorInfo);

    public abstract Class<T> getTargeClass();
}
