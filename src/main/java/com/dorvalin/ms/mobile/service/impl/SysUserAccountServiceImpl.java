/*
 * Unbinds a phone by posting the phone and the code to account/unBinding through HttpService.post.
 */
package com.dorvalin.ms.mobile.service.impl;

import com.dorvalin.ms.mobile.service.SysUserAccountService;
import com.dorvalin.ms.mobile.util.Yun9Callback;

public class SysUserAccountServiceImpl extends HttpService implements SysUserAccountService {

    @Override
    public void unBinding(String phone, String code, Yun9Callback<String> callback) {
        post("account/unBinding", callback, "phone", phone, "code", code);
    }
}
