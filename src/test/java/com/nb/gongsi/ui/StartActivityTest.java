/*
 * Drives the launch screen in Robolectric and checks each way out of it. A first launch shows the
 * agreement dialog. Its privacy link opens WebActivity, and its cancel button finishes the
 * activity while first_enter still reads true. Agreeing writes first_enter as false, stores config
 * such as isToll and, with no saved user, opens LoginActivity. With first_enter false and a saved
 * user, no dialog appears and MainActivity starts; a rejected saved password or a stopped server
 * ends in a toast.
 */
package com.nb.gongsi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.MainActivity;
import com.nb.gongsi.R;
import com.nb.gongsi.ui.activity.login.LoginActivity;
import com.nb.gongsi.ui.activity.login.StartActivity;
import com.nb.gongsi.ui.activity.setting.WebActivity;
import com.nb.gongsi.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1: launch. */
public class StartActivityTest extends AppTestBase {

    @Test
    public void firstLaunchShowsAgreementWithLinksAndRefusingCloses() {
        StartActivity activity = start(StartActivity.class);
        assertEquals("欢迎使用好友助手", ((TextView) dialogView().findViewById(R.id.tv_use_name)).getText().toString());
        Spanned prompt = (Spanned) ((TextView) dialogView().findViewById(R.id.tv_prompt)).getText();
        // Expects the prompt to hold two clickable spans in this order, each covering exactly the
        // bracketed title text.
        ClickableSpan[] links = prompt.getSpans(0, prompt.length(), ClickableSpan.class);
        assertEquals("《用户协议》", prompt.subSequence(prompt.getSpanStart(links[0]), prompt.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", prompt.subSequence(prompt.getSpanStart(links[1]), prompt.getSpanEnd(links[1])).toString());
        // links[1] is the privacy link; WebActivityTest shows that type 1 picks the 隐私政策 page, and
        // the -1 default makes a missing extra fail.
        links[1].onClick(null);
        assertEquals(1, waitForStarted(WebActivity.class).getIntExtra("type", -1));

        dialogView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // getParam falls back to true, so this passes whether first_enter was never written or was
        // written true; only a stored false fails.
        assertTrue((boolean) SPUtils.getParam("first_enter", true));
    }

    @Test
    public void agreeingLoadsConfigAndOpensLoginWhenNoUserIsSaved() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(StartActivity.class);
        dialogView().findViewById(R.id.tv_comfirm).performClick();
        waitForStarted(LoginActivity.class);
        // Because the default is true, only a first_enter actually written as false passes here.
        assertFalse((boolean) SPUtils.getParam("first_enter", true));
        assertEquals("1", SPUtils.getParam("isToll", ""));
    }

    @Test
    public void laterLaunchLogsInTheSavedUser() {
        login("13800000001");
        SPUtils.setParam("first_enter", false);
        // Clears the dialogs recorded earlier in the test, so the null check below sees only what
        // StartActivity itself shows.
        ShadowDialog.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        waitForStarted(MainActivity.class);
    }

    @Test
    public void wrongSavedPasswordToastsTheServersMessage() {
        login("13800000001");
        SPUtils.setParam("password", "wrong");
        SPUtils.setParam("first_enter", false);
        setMeta("UMENG_CHANNEL", "vivo");
        start(StartActivity.class);
        waitForToast("密码错误");
    }

    @Test
    public void unreachableServerToastsServerError() {
        SPUtils.setParam("first_enter", false);
        setMeta("UMENG_CHANNEL", "vivo");
        // Stopped after setup and before start, so the requests made on launch cannot connect.
        server.stop();
        start(StartActivity.class);
        waitForToast("服务器错误");
    }
}
