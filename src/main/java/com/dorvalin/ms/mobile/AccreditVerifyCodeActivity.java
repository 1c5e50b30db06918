/*
 * Shows a screen whose title bar text is the phone string passed in the starting intent under
 * DATA_KEY; the left button of the bar closes the screen.
 */
package com.dorvalin.ms.mobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.bingoogolapple.titlebar.BGATitleBar;

/**
 * The accredit screen of the phone passed under DATA_KEY, shown in its title bar.
 */
public class AccreditVerifyCodeActivity extends AppCompatActivity {
    public final static String DATA_KEY = "PHONE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_verify_code);

        //titlebar
        BGATitleBar mTitleBar = (BGATitleBar) findViewById(R.id.titlebar);
        // getStringExtra gives null when the starting intent carries no extra under DATA_KEY.
        mTitleBar.setTitleText(getIntent().getStringExtra(AccreditVerifyCodeActivity.DATA_KEY));
        mTitleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccreditVerifyCodeActivity.this.finish();
            }
        });
    }
}
