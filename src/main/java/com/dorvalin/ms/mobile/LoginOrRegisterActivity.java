/*
 * Drives a two-step phone login. One button asks the server to text a code to the typed phone; the
 * other posts the phone and the typed code through LoginService. A successful login stores the
 * token, user and phone through SystemUtil and UserInfoUtil, then opens MainActivity and closes
 * this screen. A failure of either request is only logged under this class's name, which
 * LoginAndHomeTest waits on, so the screen itself shows nothing for it.
 */
package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.ms.mobile.model.UserLoginInfo;
import com.dorvalin.ms.mobile.service.LoginService;
import com.dorvalin.ms.mobile.service.impl.LoginServiceImpl;
import com.dorvalin.ms.mobile.util.StringUtil;
import com.dorvalin.ms.mobile.util.SystemUtil;
import com.dorvalin.ms.mobile.util.UserInfoUtil;
import com.dorvalin.ms.mobile.util.Yun9Callback;

/**
 * Logs in with a phone and the SMS code sent to it, stores the token, the user and the phone,
 * then opens MainActivity.
 */
public class LoginOrRegisterActivity extends AppCompatActivity {

    private TextView mPhone;
    private TextView mCode;
    /**
     * One service for the screen; each call still runs on its own thread, because HttpService.post
     * starts a new one per request.
     */
    private LoginService loginService = new LoginServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);
        mPhone = (TextView) findViewById(R.id.et_phone);
        mCode = (TextView) findViewById(R.id.et_code);

        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone sends nothing and shows no message; the check is on length only,
                // so a phone of spaces is still sent.
                if (StringUtil.isEmpty(mPhone.getText())) {
                    return;
                }
                loginService.sendCode(mPhone.getText().toString(), new Yun9Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(LoginOrRegisterActivity.this, response, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(LoginOrRegisterActivity.class.getName(), "发送短信失败：" + error);
                    }

                    @Override
                    public Activity activity() {
                        return LoginOrRegisterActivity.this;
                    }

                    @Override
                    public Class<String> getTargeClass() {
                        return String.class;
                    }
                });
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, or the click does nothing.
                if (StringUtil.isEmpty(mPhone.getText()) || StringUtil.isEmpty(mCode.getText())) {
                    return;
                }
                login(mPhone.getText().toString(), mCode.getText().toString());
            }
        });
    }

    /**
     * phone is final because the callback below stores it after the reply arrives; code is only
     * sent.
     */
    private void login(final String phone, String code) {
        loginService.login(phone, code, new Yun9Callback<UserLoginInfo>() {
            @Override
            public void onSuccess(UserLoginInfo response) {
                // The token goes first and the phone last; CacheStoreTest shows isLogin is true
                // once token, user and login phone are all set, and MainActivity reads the phone
                // back through SystemUtil.getLoginPhone.
                SystemUtil.set(SystemUtil.TOKEN_INFO_KEY, response.getToken());
                UserInfoUtil.set(UserInfoUtil.USER_INFO_KEY, response.getUser());
                UserInfoUtil.setUserLoginInfo(response);
                SystemUtil.setLoginPhone(phone);
                // Home is started before this screen finishes, and finishing takes the login form
                // off the back stack, so Back from home does not return to it.
                startActivity(new Intent(LoginOrRegisterActivity.this, MainActivity.class));
                LoginOrRegisterActivity.this.finish();
            }

            @Override
            public void onFailure(String error) {
                Log.e(LoginOrRegisterActivity.class.getName(), "登录失败：" + error);
            }

            @Override
            public Activity activity() {
                return LoginOrRegisterActivity.this;
            }

            @Override
            public Class<UserLoginInfo> getTargeClass() {
                return UserLoginInfo.class;
            }
        });
    }
}
