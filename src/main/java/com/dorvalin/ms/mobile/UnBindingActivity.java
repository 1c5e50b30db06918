/*
 * Unbinds the phone passed under "PHONE" using an SMS verification code. Tapping the button asks
 * the login service to send a code. If the reply contains the success text, a 60 s countdown locks
 * the button and a dialog asks for the code. Submitting a non-empty code calls unBinding, and on
 * success the screen returns to MainActivity after 1.5 s. When the countdown ends it resets the
 * button and closes any dialog still held in the field, so the code dialog lasts at most one
 * countdown.
 */
package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.lai.library.ButtonStyle;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dorvalin.ms.mobile.service.LoginService;
import com.dorvalin.ms.mobile.service.SysUserAccountService;
import com.dorvalin.ms.mobile.service.impl.LoginServiceImpl;
import com.dorvalin.ms.mobile.service.impl.SysUserAccountServiceImpl;
import com.dorvalin.ms.mobile.util.StringUtil;
import com.dorvalin.ms.mobile.util.Yun9Callback;

public class UnBindingActivity extends AppCompatActivity {
    public final static String DATA_KEY = "PHONE";

    private DialogPlus dialog;
    private ButtonStyle btnUnBinding;
    private String mPhone;

    /**
     * Created at the end of onCreate; the button click that uses it can only run after onCreate
     * has returned.
     */
    private CountDownTimer countDownTimer;
    private SysUserAccountService sysUserAccountService = new SysUserAccountServiceImpl();
    private LoginService loginService = new LoginServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_binding);
       mPhone = getIntent().getStringExtra(UnBindingActivity.DATA_KEY);

        //titlebar
        BGATitleBar mTitleBar = (BGATitleBar) findViewById(R.id.titlebar);
        mTitleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnBindingActivity.this.finish();
            }
        });

        btnUnBinding = (ButtonStyle) findViewById(R.id.btn_unbingd);
        btnUnBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //1. 发送短信验证码
                loginService.sendCode(mPhone, new Yun9Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Success is judged by a substring of the reply text; any other reply
                        // leaves the screen unchanged.
                        if (response.indexOf("发送成功") != -1) {
                            // Calling onFinish by hand first resets the button and drops any
                            // dialog still held, then start begins a fresh 60 s count.
                            countDownTimer.onFinish();
                            countDownTimer.start();
                            showVerifyCodeDialog();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(UnBindingActivity.class.getName(), "发送短信失败：" + error);
                    }

                    @Override
                    public Activity activity() {
                        return UnBindingActivity.this;
                    }

                    @Override
                    public Class getTargeClass() {
                        return String.class;
                    }
                });
            }
        });

        // Counts 60,000 ms in 1,000 ms ticks; integer division shows, e.g., 42,300 ms left as
        // "42s".
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick disables the button, so no new code can be requested until onFinish.
                btnUnBinding.setClickable(false);
                btnUnBinding.setNormalColor(R.color.light_blue);
                btnUnBinding.setText("重新发送" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                btnUnBinding.setClickable(true);
                btnUnBinding.setText("解除绑定账户");
                btnUnBinding.setNormalColor(R.color.red);

                // Clearing the field keeps a later onFinish from dismissing the same dialog again.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

        };

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Cancelled before destruction so that no tick or finish touches the views of a finished
        // activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Builds a centered, non-cancelable code dialog and stores it in the field so that the
     * countdown's onFinish can close it.
     */
    private void showVerifyCodeDialog() {

        dialog = DialogPlus.newDialog(this)
                .setInAnimation(R.anim.slide_in_bottom)
                .setOutAnimation(R.anim.slide_out_bottom)
                .setContentHolder(new ViewHolder(R.layout.view_dialog_un_binding))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setContentBackgroundResource(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        // Only the confirm action is handled; an empty code leaves the dialog open
                        // and sends nothing.
                        if (view.getId() == R.id.action_un_binding) {
                            TextView mVerifyCode = (TextView) dialog.findViewById(R.id.verify_code);
                            if (StringUtil.isNotEmpty(mVerifyCode.getText().toString())) {
                                sysUserAccountService.unBinding(mPhone, mVerifyCode.getText().toString(), new Yun9Callback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Snackbar.make(btnUnBinding, "解绑成功", Snackbar.LENGTH_LONG).show();
                                        // The 1500 ms delay leaves the snackbar on screen before
                                        // this screen is left.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(UnBindingActivity.this, MainActivity.class);
                                                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities
                                                // above an existing MainActivity, removing this
                                                // screen and the company screen from the back stack.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                UnBindingActivity.this.finish();
                                            }
                                        }, 1500);
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        Log.e(UnBindingActivity.class.getName(), "解绑失败：" + error);
                                    }

                                    @Override
                                    public Activity activity() {
                                        return UnBindingActivity.this;
                                    }

                                    @Override
                                    public Class<String> getTargeClass() {
                                        return String.class;
                                    }
                                });
                                // The dialog closes as soon as the request is sent, without
                                // waiting for the reply; a failure is only logged.
                                dialog.dismiss();
                            }

                        }
                    }
                })
                .setExpanded(true)  // This will enable the expand feature
                .create();

        // The tip is filled in after create and before show, so it appears with the dialog.
        TextView mTip = (TextView) dialog.findViewById(R.id.phone_tip);
        mTip.setText("验证码已发送至: " + mPhone);
        dialog.show();
    }
}
