/*
 * Runs the login screen against the local server. An unknown number is registered by its first
 * login, which opens MainActivity, finishes the login screen and saves the number and password in
 * APPConfig. A second login with the same number and another password shows the server's error
 * toast and keeps the screen open.
 */
package com.nb.gongsi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.nb.gongsi.APPConfig;
import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.MainActivity;
import com.nb.gongsi.R;
import com.nb.gongsi.ui.activity.login.LoginActivity;

import org.junit.Test;

/** J3: log in. */
public class LoginActivityTest extends AppTestBase {

    private LoginActivity logIn(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void newNumberRegistersAndOpensMain() {
        LoginActivity activity = logIn("13900000001", "pw1");
        waitForStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals("13900000001", APPConfig.getUserName());
        assertEquals("pw1", APPConfig.getUserPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The first login registers the number with pw1, so "bad" is a wrong password for it.
        logIn("13900000001", "pw1");
        waitForStarted(MainActivity.class);
        LoginActivity activity = logIn("13900000001", "bad");
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());
    }
}
