/*
 * Hosts the two-tab main screen and the add-friend flow. initData attaches a home and a friend
 * fragment to the content frame and swaps their visibility when the radio group changes, tracking
 * the shown one in currentFragment. addFriend validates a phone number, stores it in addFriendName
 * and asks the view model to check it; the observer set up in initViewModel either shows a result
 * dialog or sends the real add request with that stored number. Push events arriving through
 * EventBus show a notification or the friend's answer, and an acceptance refreshes the friend
 * list.
 */
package com.nb.gongsi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.Notification;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.event.AddFriendEvent;
import com.nb.gongsi.ui.fragment.FriendFragment;
import com.nb.gongsi.ui.fragment.HomeFragment;
import com.nb.gongsi.ui.viewmodel.MainViewModel;
import com.nb.gongsi.utils.AppInfoUtils;
import com.nb.gongsi.utils.JumpUtils;
import com.nb.gongsi.utils.SPUtils;
import com.nb.gongsi.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity<MainViewModel> {
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;

    /**
     * Set by addFriend just before the check request and read later by the check observer to send
     * the add request, so a second addFriend before the first check returns replaces the number
     * that gets added.
     */
    private String addFriendName;

    /**
     * Shared by all three dialog methods; their button handlers dismiss through this field rather
     * than the dialog passed to onBind, so it must point at the dialog currently shown.
     */
    private CustomDialog customDialog;

    /**
     * Both fragments are built when the activity object is constructed, before onCreate, and live
     * as long as it does.
     */
    final HomeFragment homeFragment = HomeFragment.newInstance("", "");
    final FriendFragment friendFragment = FriendFragment.newInstance("", "");
    Fragment currentFragment = homeFragment;
    /**
     * Obtained during construction; every tab transaction in this class goes through this one
     * manager.
     */
    final FragmentManager fm = getSupportFragmentManager();

    /**
     * Requires exactly 11 digits starting with 13, 15, 16, 17, 18 or 19; matches() tests the whole
     * string, so 13812345678 passes while 14812345678 and 1381234567 fail.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|15|16|17|18|19)\\d{9}$");

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String umeng_channel = AppInfoUtils.metadata("UMENG_CHANNEL");
        // The help dialog appears only for the oppo or vivo channel, and only when
        // isReadFirstDialog and isToll are both false.
        if ((umeng_channel.equals("oppo") || umeng_channel.equals("vivo"))) {
            if (!APPConfig.isReadFirstDialog() && !APPConfig.isToll()) {
                showReadHelpDialog();
            }
        }
    }

    @Override
    protected void initData() {
        JPushInterface.init(getApplicationContext());
        // Tags this device with the current user name as its push alias, using 2 as the request
        // sequence number.
        JPushInterface.setAlias(this, 2, APPConfig.getUserName());
        // The friend tab is added hidden before home, so home ends up the visible tab and
        // currentFragment starts out equal to homeFragment; replace drops tabs restored from
        // saved state.
        fm.beginTransaction().replace(R.id.content, friendFragment, "friend").hide(friendFragment).commit();
        fm.beginTransaction().add(R.id.content, homeFragment, "home").commit();
        // Each branch hides whatever is current before showing the target, then updates
        // currentFragment; a checked id other than friend or home changes nothing.
        rgGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.friend:
                    fm.beginTransaction().hide(currentFragment).show(friendFragment).commit();
                    currentFragment = friendFragment;
                    break;
                case R.id.home:
                    fm.beginTransaction().hide(currentFragment).show(homeFragment).commit();
                    currentFragment = homeFragment;
                    break;
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Handles the pre-check: 0 and 1 end with an info dialog, 2 sends the real request for
        // addFriendName, and any other value does nothing.
        viewModel.checkSendFriendLiveData.observe(this, listResponse -> {
            if (listResponse.isSuccess()) {
                int check = listResponse.getData().getCheck();
                switch (check) {
                    case 0://对方尚未注册
                        showAddFriendResultDialog(0);
                        break;
                    case 1://已经是好友
                        showAddFriendResultDialog(1);
                        break;
                    case 2://允许让其为好友
                        viewModel.addFriend(addFriendName);
                        break;
                }
            } else {
                ToastUtils.showToast(listResponse.getMessage());
            }
        });

        // Only a successful add shows the request-sent dialog (result 2); a failure shows the
        // server message as a toast.
        viewModel.addFriendLiveData.observe(this, listResponse -> {
            if (listResponse.isSuccess()) {
                showAddFriendResultDialog(2);
            } else {
                ToastUtils.showToast(listResponse.getMessage());
            }
        });


    }

    /**
     * Runs on the main thread for each posted AddFriendEvent, since BaseActivity registers this
     * activity with EventBus in onCreate. Only the two title strings below are handled, and an
     * empty message skips both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(AddFriendEvent event) {
        if (event != null) {
            String title = event.getTitle();
            String message = event.getMessage();
            if (!TextUtils.isEmpty(title)) {
                switch (title) {
                    case "TITLE_ADD_FRIEND"://添加好友消息
                        if (!TextUtils.isEmpty(message)) {
                            showAddFriendRequestDialog();
                        }
                        break;
                    case "TITLE_ACCEPT_FRIEND_REQUEST"://好友添加结果消息
                        if (!TextUtils.isEmpty(message)) {
                            //同意添加好友message: 好友手机号,0(同意) 1(拒绝)
                            String[] split = message.split(",");
                            // Example: "13812345678,0" gives phone 13812345678 and accepted;
                            // "13812345678,1" gives refused; a message with no comma splits to one
                            // element, so it counts as refused and the whole message is shown as
                            // the phone.
                            boolean isAddFriend = false;
                            if (split.length == 2) {
                                String accept = split[1];
                                isAddFriend = accept.equals("0");
                            }
                            showAddFriendResultDialog(split[0], isAddFriend);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 添加朋友
     *
     * @param phone
     */
    public void addFriend(String phone) {
        // Checks run in order: non-empty, phone pattern, not the user's own name, then paid
        // access. When isToll is true and the user is not VIP it opens payment instead; only when
        // every check passes is the number stored and sent for checking.
        if (!TextUtils.isEmpty(phone)) {
            if (isPhone(phone)) {
                if (phone.equals(APPConfig.getUserName())) {
                    ToastUtils.showToast("不能添加自己好友");
                } else {
                    if (APPConfig.isToll() && !APPConfig.isVip()) {
                        JumpUtils.goPay();
                    } else {
                        addFriendName = phone;
                        viewModel.checkSendFriendRequest(phone);
                    }
                }
            } else {
                ToastUtils.showToast("请输入正确的手机号码");
            }
        } else {
            ToastUtils.showToast("请输入手机号码");
        }

    }

    /**
     * 显示添加朋友的请求
     */
    private void showAddFriendRequestDialog() {
        Notification.show(this, 1, "消息通知", "您有新的消息通知，请前往消息界面查看", 1, 0);

    }

    /**
     * 同意或拒绝添加朋友的结果
     */
    private void showAddFriendResultDialog(String friendPhone, boolean isAgree) {
        // The friend list is re-queried only on acceptance; the dialog shows either way, with 同意
        // or 拒绝 placed after the phone.
        if (isAgree) {
            friendFragment.query();
        }
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvOk = v.findViewById(R.id.tv_ok);
                TextView dialogTitle = v.findViewById(R.id.dialog_title);
                TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);
                dialogTitle.setText("消息通知");
                String result = isAgree ? "同意" : "拒绝";
                dialogPrompt.setText(friendPhone + result + "您的好友添加申请");
                tvOk.setOnClickListener(v1 -> {
                    customDialog.doDismiss();
                });
            }
        });
    }

    /**
     * 显示使用帮助
     */
    private void showReadHelpDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_first_help, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // Cancel closes this activity; confirm saves the first_help flag through SPUtils
                // and only dismisses the dialog.
                v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                    finish();
                    customDialog.doDismiss();
                });
                v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                    SPUtils.setParam("first_help", true);
                    customDialog.doDismiss();
                });
            }
        });
    }

    /**
     * 显示添加是否成功的对话框
     *
     * @param result 0手机号还未注册 1已经是好友 2发送添加好友请求
     */
    private void showAddFriendResultDialog(int result) {
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvOk = v.findViewById(R.id.tv_ok);
                TextView dialogTitle = v.findViewById(R.id.dialog_title);
                TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);
                dialogTitle.setText("添加提示");
                // Result 2 maps to request sent, 1 to already friends, and any other value,
                // including 0, to not registered.
                String dialogText = result == 2 ? "您的好友请求已经发送成功，他同意后可以查看他的位置。" : (result == 1 ? "对方已经是您的好友，可以直接查看他的位置信息！" : "对方尚未注册本软件。");
                dialogPrompt.setText(dialogText);
                tvOk.setOnClickListener(v1 -> {
                    customDialog.doDismiss();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 按下返回键
     */
    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // both fragments stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * matcher throws NullPointerException on null input, so callers check emptiness first as
     * addFriend does.
     */
    public boolean isPhone(String inputText) {
        Matcher m = phone_pattern.matcher(inputText);
        return m.matches();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            //切换软键盘显示状态
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
