/*
 * Exercises PayActivity's purchase flow against the local server. The Alipay answer is set through
 * AlipayForTests, and one test fakes a WeChat install and callback. Each test opens the screen
 * from the intent JumpUtils.goPay records, waits for the two products and presses confirm. Setting
 * the order's status on the server drives the outcome: status 2 makes the user VIP and closes the
 * screen, and status 3 with a WeChat callback gives the refund toast.
 */
package com.nb.gongsi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AlipayForTests;
import com.nb.gongsi.APPConfig;
import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.MainActivity;
import com.nb.gongsi.R;
import com.nb.gongsi.ui.activity.setting.PayActivity;
import com.nb.gongsi.ui.activity.setting.WebActivity;
import com.nb.gongsi.ui.adapter.PayAdapter;
import com.nb.gongsi.utils.JumpUtils;
import com.nb.gongsi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

/** J9: buy VIP. */
public class PayActivityTest extends AppTestBase {
    private static final String ME = "13800000001";

    /**
     * Resets the Alipay answer so that a paid setting does not carry into the next test.
     */
    @After
    public void unpaid() {
        AlipayForTests.setPaid(false);
    }

    private PayActivity openPay() {
        login(ME);
        loadConfig();
        JumpUtils.goPay();
        // Builds the activity from the intent goPay recorded, so PayActivity gets exactly what
        // goPay sends.
        PayActivity activity = start(PayActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The product list comes from the server, which returns two items.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    @Test
    public void unpaidAlipayOrderToastsAndStaysUnpaid() {
        PayActivity activity = openPay();
        assertEquals("开通会员后即可添加好友", ((TextView) activity.findViewById(R.id.tv_pay_prompt)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Layout gives the list real children to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Clicking the second row makes index 1 the adapter's selection.
        list.getChildAt(1).performClick();
        assertEquals(1, ((PayAdapter) list.getAdapter()).getSelect());
        activity.findViewById(R.id.tv_read_xieyi).performClick();
        waitForStarted(WebActivity.class);

        // With Alipay answering unpaid, the app toasts the failure and the server's order stays at
        // status 1.
        activity.findViewById(R.id.tv_comfirm).performClick();
        waitForToast("订单支付失败");
        assertEquals(1, server.orderStatus(server.lastOrderId()));
        assertFalse(APPConfig.isVip());
    }

    @Test
    public void paidOrderMakesVipAndAddingFriendsNoLongerAsksToPay() {
        AlipayForTests.setPaid(true);
        PayActivity activity = openPay();
        activity.findViewById(R.id.tv_comfirm).performClick();
        // Confirm creates the order. The screen keeps querying its status, so setting status 2
        // lets a later query see it and finish the activity.
        waitFor(() -> server.lastOrderId() != null);
        server.setOrderStatus(server.lastOrderId(), 2);
        waitFor(activity::isFinishing);
        assertTrue(APPConfig.isVip());

        // Registers the friend number, then logs ME in again so the saved user carries VIP; adding
        // the friend then sends the request instead of opening PayActivity.
        login("13900000002");
        login(ME);
        MainActivity main = start(MainActivity.class);
        ((EditText) main.findViewById(R.id.et_phone)).setText("13900000002");
        main.findViewById(R.id.tv_add).performClick();
        waitFor(() -> dialogText(R.id.dialog_prompt).startsWith("您的好友请求已经发送成功"));
    }

    @Test
    public void withTheServerDownStatusQueriesEndAndConfirmDoesNothing() {
        AlipayForTests.setPaid(true);
        openPay().findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> server.lastOrderId() != null);
        // Stopping the server makes the next status query fail, and the app toasts the exception
        // text, which names ConnectException.
        server.stop();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));

        // A fresh PayActivity started with the server down: pressing confirm must leave the user
        // non-VIP.
        start(PayActivity.class).findViewById(R.id.tv_comfirm).performClick();
        assertFalse(APPConfig.isVip());
    }

    @Test
    public void weChatPaymentOfARefundedOrderToasts() throws Exception {
        // Registering a package named com.tencent.mm makes WeChat look installed, so confirm takes
        // the WeChat path.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        PayActivity activity = openPay();
        activity.findViewById(R.id.tv_comfirm).performClick();
        // A log line under this SDK tag shows the app has handed the pay request to the WeChat
        // SDK, so the order exists.
        waitFor(() -> !ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").isEmpty());
        // Status 3 is set after the request and before the callback arrives.
        server.setOrderStatus(server.lastOrderId(), 3);

        // A pay response with errCode 0 is written into a bundle in the SDK's own format.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Takes characters 1 to 8 of the joined string, hashes them with MD5 and formats the hash
        // as 32 hex digits; it is sent as bytes under _mmessage_checksum, next to the same version
        // number and package.
        String check = ("" + 638058496 + "com.tencent.mm" + "mMcShCsTr").substring(1, 9);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(check.getBytes())));
        // These message extras go with the response bundle so that handleIntent in
        // WXPayEntryActivity accepts the intent.
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_checksum", md5.getBytes());
        // Running WXPayEntryActivity posts PaySuccessEvent, and the app, finding the order at
        // status 3, shows the refund toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        waitForToast("交易已退款");
    }
}
