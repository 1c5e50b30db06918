/*
 * Declares the lookup of a phone's bound companies, answered through a Yun9Callback instead of a
 * return value.
 */
package com.dorvalin.ms.mobile.service;

import com.dorvalin.ms.mobile.model.BizMdCompany;
import com.dorvalin.ms.mobile.util.Yun9Callback;

import java.util.List;

public interface BizMdCompanyService {

    /**
     * The companies bound to the phone.
     */
    void findCompanyByAccount(String phone, Yun9Callback<List<BizMdCompany>> callback);
}
