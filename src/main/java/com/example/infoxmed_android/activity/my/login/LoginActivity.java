/*
 * Phone-and-code login. The button calls login, which checks both fields and posts them to the
 * login endpoint. On a zero code with data present, it stores the token and user fields through
 * SpzUtils, posts event 1001 and closes. Any other reply shows the server message, and a transport
 * error shows a fixed failure string.
 */
package com.example.infoxmed_android.activity.my.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.my.LoginBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.Gson;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号加验证码，成功后保存 token 与用户信息，并通知各页面（1001 登录成功）。
 */
public class LoginActivity extends BaseActivity {
    private EditText mEtPhone;
    private EditText mEtCode;

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void login() {
        // Both values are trimmed, so input made only of spaces counts as empty and is stopped
        // before any request.
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // The callback may fire after the user leaves, and it still uses LoginActivity.this for
        // its toasts.
        OkHttpUtils.build().postAsync(Urls.BASEURL + "system/login", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                // Success needs both code 0 and non-null data; if either check fails, the message
                // is shown and the screen stays open.
                if (bean.getCode() != 0 || bean.getData() == null) {
                    Toast.makeText(LoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginBean.DataBean data = bean.getData();
                SpzUtils.putString("token", data.getToken());
                // The user id is stored as text, for example 123 becomes "123".
                SpzUtils.putString("userId", String.valueOf(data.getUserId()));
                SpzUtils.putBoolean("ishy", data.isHy());
                SpzUtils.putBoolean("perfectin", data.isPerfectin());
                // A null certification type or header is stored as "", so readers of these keys
                // get an empty string rather than null.
                SpzUtils.putString("certificationType", data.getCertificationType() == null ? "" : data.getCertificationType());
                SpzUtils.putString("head", data.getHeader() == null ? "" : data.getHeader());
                // Posted only after every value has been written, and just before the screen
                // closes.
                EventBus.getDefault().post(new EventMessageBean(1001));
                finish();
            }

            @Override
            public void onError(Exception e) {
                // The exception itself is not shown; the user sees only the generic login_failed
                // string.
                Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
