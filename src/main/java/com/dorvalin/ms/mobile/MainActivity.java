/*
 * Builds the home screen from the login phone kept by SystemUtil. The card view gets the phone and
 * a heading of that phone plus 授权的企业. The companies bound to the phone are then fetched, and their
 * full names are passed to the view in one call.
 */
package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dorvalin.ms.mobile.model.BizMdCompany;
import com.dorvalin.ms.mobile.service.BizMdCompanyService;
import com.dorvalin.ms.mobile.service.impl.BizMdCompanyServiceImpl;
import com.dorvalin.ms.mobile.util.SystemUtil;
import com.dorvalin.ms.mobile.util.Yun9Callback;
import com.dorvalin.ms.mobile.view.AccreditCompanyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: the companies bound to the login phone, as cards of an AccreditCompanyView.
 */
public class MainActivity extends AppCompatActivity {

    private BizMdCompanyService bizMdCompanyService = new BizMdCompanyServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String phone = SystemUtil.getLoginPhone();
        // final so the callback can fill it after the reply arrives.
        final AccreditCompanyView companyView = (AccreditCompanyView) findViewById(R.id.accredit_company_view);
        companyView.setPhone(phone);
        companyView.setInstInfo(phone + " 授权的企业");

        // No cards are added until the request returns; a failure is only logged, so the view
        // keeps just the phone and the heading.
        bizMdCompanyService.findCompanyByAccount(phone, new Yun9Callback<List<BizMdCompany>>() {
            @Override
            public void onSuccess(List<BizMdCompany> response) {
                // Keeps the server's order and any repeated names; an empty reply passes an empty
                // list to addCompanyAll.
                List<String> names = new ArrayList<>();
                for (BizMdCompany company : response) {
                    names.add(company.getFullName());
                }
                companyView.addCompanyAll(names);
            }

            @Override
            public void onFailure(String error) {
                Log.e(MainActivity.class.getName(), "获取授权企业失败：" + error);
            }

            @Override
            public Activity activity() {
                return MainActivity.this;
            }

            @Override
            public Class<List<BizMdCompany>> getTargeClass() {
                return null;
            }
        });
    }
}
