/*
 * Drives MainActivity and MessageActivity end to end with two numbers, ME and FRIEND. It covers
 * tab switching, the first-run help dialog, the add-friend checks, the request and accept round
 * trip, and JPush custom messages that raise notifications and result dialogs. Tests often log one
 * number in, act, then log the other in within the same test. An activity started earlier keeps
 * being used afterwards and acts as whoever logged in last.
 */
package com.nb.gongsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.nb.gongsi.net.HttpApiService;
import com.nb.gongsi.net.HttpUtils;
import com.nb.gongsi.ui.activity.message.MessageActivity;
import com.nb.gongsi.ui.activity.setting.PayActivity;
import com.nb.gongsi.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J4 main screen, J5 add friend, J6 push messages, J7 friend requests, J8 friend list. */
public class MainActivityTest extends AppTestBase {
    private static final String ME = "13800000001";
    private static final String FRIEND = "13900000002";

    /**
     * Fragments are looked up by the tags "home" and "friend".
     */
    private Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void add(MainActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_add).performClick();
    }

    /**
     * Needs the friend fragment's view to exist; it counts the rows in that fragment's list.
     */
    private int friendCount(MainActivity activity) {
        return ((RecyclerView) fragment(activity, "friend").getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void tabsSwitchAndHelpDialogShowsOnceForOppo() {
        // With the oppo channel and no config loaded, the help dialog appears; its confirm button
        // marks it read in APPConfig.
        setMeta("UMENG_CHANNEL", "oppo");
        login(ME);
        MainActivity activity = start(MainActivity.class);
        // Relies on the help dialog being the latest dialog shown.
        dialogView().findViewById(R.id.tv_comfirm).performClick();
        assertTrue(APPConfig.isReadFirstDialog());
        // The home tab is the first one shown, so the friend fragment starts hidden.
        assertTrue(fragment(activity, "friend").isHidden());

        ((RadioButton) activity.findViewById(R.id.friend)).setChecked(true);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(fragment(activity, "friend").isHidden());
        assertTrue(fragment(activity, "home").isHidden());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Clears the record of dialogs, so the null check below covers only the second
        // MainActivity. That activity must not show the help again once it has been read.
        ShadowDialog.reset();
        ((RadioButton) start(MainActivity.class).findViewById(R.id.friend)).setChecked(true);
        assertNull(ShadowDialog.getLatestDialog());
        // After recreation the fragment manager holds exactly the two restored fragments, with no
        // duplicates, and the friend tab is still the visible one.
        MainActivity recreated = recreateLast();
        assertEquals(2, recreated.getSupportFragmentManager().getFragments().size());
        assertFalse(fragment(recreated, "friend").isHidden());
    }

    @Test
    public void helpDialogIsNotShownWhenTheServerCharges() {
        // Unlike the oppo test, both the channel and the loaded server config differ here.
        setMeta("UMENG_CHANNEL", "vivo");
        login(ME);
        loadConfig();
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addFriendRejectsBadNumbersAndAsksNonVipToPay() {
        login(ME);
        loadConfig();
        MainActivity activity = start(MainActivity.class);
        // An empty number, an 11-digit number the app rejects and the user's own number each get
        // their own toast; only a valid other number passes.
        add(activity, "");
        waitForToast("请输入手机号码");
        add(activity, "12345678901");
        waitForToast("请输入正确的手机号码");
        add(activity, ME);
        waitForToast("不能添加自己好友");
        add(activity, FRIEND);
        // ME is not VIP in this test, so adding a valid friend sends the user to PayActivity.
        waitForStarted(PayActivity.class);
    }

    @Test
    public void requestIsSentAcceptedAndTheFriendListed() {
        // FRIEND logs in first so that it exists on the server; the unregistered 13700000003 below
        // gets a different dialog.
        login(FRIEND);
        loginVip(ME);
        loadConfig();
        MainActivity activity = start(MainActivity.class);
        add(activity, "13700000003");
        waitFor(() -> dialogText(R.id.dialog_prompt).equals("对方尚未注册本软件。"));
        add(activity, FRIEND);
        waitFor(() -> dialogText(R.id.dialog_prompt).startsWith("您的好友请求已经发送成功"));

        // Switching to FRIEND makes MessageActivity list the pending request from ME.
        login(FRIEND);
        MessageActivity messages = start(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out gives the RecyclerView real child views; before that
        // getChildAt(0) has nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.tv_comfirm).performClick();
        // An accepted request drops out of the list.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // A fresh MainActivity for FRIEND loads its friend list, which now holds ME.
        MainActivity friendMain = start(MainActivity.class);
        waitFor(() -> friendCount(friendMain) == 1);

        // Back as a VIP ME, the first activity is reused, and adding FRIEND again is refused as
        // already a friend.
        loginVip(ME);
        add(activity, FRIEND);
        waitFor(() -> dialogText(R.id.dialog_prompt).startsWith("对方已经是您的好友"));
    }

    @Test
    public void pushMessagesNotifyAndAcceptedRequestsRefreshTheList() {
        // Both numbers log in so that both exist on the server before any push names FRIEND.
        login(FRIEND);
        login(ME);
        MainActivity activity = start(MainActivity.class);
        // A friend-add push raises exactly one system notification.
        push("TITLE_ADD_FRIEND", FRIEND);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // An accept push carries "phone,flag": flag 1 shows the refusal text and flag 0 shows the
        // agreement text.
        push("TITLE_ACCEPT_FRIEND_REQUEST", FRIEND + ",1");
        assertEquals(FRIEND + "拒绝您的好友添加申请", dialogText(R.id.dialog_prompt));

        // The real request and acceptance go straight through the HTTP service: ME sends the
        // request, FRIEND accepts the first one listed, then ME logs in again to receive the push.
        HttpApiService service = HttpUtils.getService(HttpApiService.class);
        service.addFriend(FRIEND);
        login(FRIEND);
        service.acceptFriendRequest(HttpUtils.getService(HttpApiService.class).queryFriendRequest().getData().getPageInfo().getList().get(0).getId());
        login(ME);
        push("TITLE_ACCEPT_FRIEND_REQUEST", FRIEND + ",0");
        assertEquals(FRIEND + "同意您的好友添加申请", dialogText(R.id.dialog_prompt));
        // An agreement push also makes the already open activity reload its friend list.
        waitFor(() -> friendCount(activity) == 1);
    }

    /**
     * Sends the broadcast JPush uses for a custom message, so the app handles it as if it came
     * from the push service; idle() runs the handling and what it posts.
     */
    private void push(String title, String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(app.getMainLooper()).idle();
    }
}
