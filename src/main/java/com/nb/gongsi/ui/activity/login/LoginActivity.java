/*
 * Login screen. A tap sends the phone and password to LoginViewModel, and the observed answer
 * either opens the main screen and closes this one or shows the server's or network error as a
 * toast.
 */
package com.nb.gongsi.ui.activity.login;

import android.os.Bundle;
import android.widget.EditText;

import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.ui.viewmodel.LoginViewModel;
import com.nb.gongsi.utils.JumpUtils;
import com.nb.gongsi.utils.ToastUtils;

/**
 * 登录: phone number and password.
 */
public class LoginActivity extends BaseActivity<LoginViewModel> {

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EditText etPhone = findViewById(R.id.et_phone);
        EditText etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(v ->
                viewModel.login(etPhone.getText().toString().trim(), etPassword.getText().toString()));
    }

    @Override
    protected void initViewModel() {
        viewModel.loginLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                JumpUtils.goMain();
                // Finishing takes the login screen off the back stack, so pressing back on the
                // main screen does not return here.
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
    }
}
