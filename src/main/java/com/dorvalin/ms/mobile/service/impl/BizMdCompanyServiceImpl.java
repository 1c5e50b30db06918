/*
 * Looks up a phone's companies by posting the phone as a form field to
 * company/findCompanyByAccount through HttpService.post.
 */
package com.dorvalin.ms.mobile.service.impl;

import com.dorvalin.ms.mobile.model.BizMdCompany;
import com.dorvalin.ms.mobile.service.BizMdCompanyService;
import com.dorvalin.ms.mobile.util.Yun9Callback;

import java.util.List;

public class BizMdCompanyServiceImpl extends HttpService implements BizMdCompanyService {

    @Override
    public void findCompanyByAccount(String phone, Yun9Callback<List<BizMdCompany>> callback) {
        post("company/findCompanyByAccount", callback, "phone", phone);
    }
}
