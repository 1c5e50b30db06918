package com.dorvalin.ms.mobile.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

//网络请求回调
public abstract class Yun9Callback<T> {

    public abstract Activity activity();

    /**
     * Results are delivered on the UI thread of activity(). A null or empty error means success,
     * and body is parsed into getTargeClass(), or into the callback's type argument (such as
     * List<BizMdCompany>) where that is null. Otherwise body is ignored.
     */
    public void callback(String body,String error){
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(error)) {
                    Type type = getTargeClass() != null ? getTargeClass()
                            : ((ParameterizedType) Yun9Callback.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    onSuccess(JSONObject.<T>parseObject(body, type));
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
