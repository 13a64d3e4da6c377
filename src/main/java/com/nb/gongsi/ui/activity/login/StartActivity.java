/*
 * Launch screen that decides whether to show the agreement dialog, request location permission,
 * fetch remote config and then auto-login. On first launch the agreement dialog must be confirmed.
 * Confirming stores the first_enter flag, starts the permission request and initializes the Umeng
 * and JPush SDKs; cancelling closes the activity. Later launches go straight to the permission
 * request, or skip it for some channels. The config response stores the verification flag and
 * either logs in with the stored credentials or opens the login screen. A successful login opens
 * the main screen. isGoSetting carries state from the settings page back into onResume.
 */
package com.nb.gongsi.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.nb.gongsi.APPConfig;
import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.ui.viewmodel.LoginViewModel;
import com.nb.gongsi.utils.AppInfoUtils;
import com.nb.gongsi.utils.JumpUtils;
import com.nb.gongsi.utils.SPUtils;
import com.nb.gongsi.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class StartActivity extends BaseActivity<LoginViewModel> {

    private CustomDialog customDialog;
    private String[] permissions;
    private boolean isGoSetting;//从设置页面回来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Only fine location is requested; this same array is reused by every permission request
        // path (dialog confirm, onResume, settings dialog cancel).
        permissions=new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

        // Defaults to true, so a fresh install shows the dialog; the flag is written false only by
        // the dialog's confirm button.
        boolean first = (boolean) SPUtils.getParam("first_enter", true);
        if (first) {
            showUserXieyiDialog();
        } else {
            // Channels whose name contains vivo or xiaomi skip the runtime permission prompt on
            // later launches; the other branch also ends in getConfig once the request completes.
            String channel = AppInfoUtils.metadata("UMENG_CHANNEL");
            if (channel.contains("vivo") || channel.contains("xiaomi")) {
                getConfig();
            } else {
                initPermissions(permissions);
            }
        }

        // Cleared here so the first onResume after creation does not request permissions a second
        // time.
        isGoSetting=false;
    }

    private void showUserXieyiDialog() {
        // Views are bound inside the layout callback; the button listeners read customDialog only
        // when clicked, after this assignment has completed.
        customDialog = CustomDialog.show(this, R.layout.dialog_user_xieyi, (dialog, v) -> {
            TextView tvUseName = v.findViewById(R.id.tv_use_name);
            tvUseName.setText(String.format(getResources().getString(R.string.tv_use_name), AppInfoUtils.getAppName()));

            TextView tv_prompt = v.findViewById(R.id.tv_prompt);

            String text = this.getResources().getString(R.string.app_user_xieyi);
            tv_prompt.setText(text);

            //为Span设置动作
            SpannableStringBuilder builderUser = new SpannableStringBuilder();
            int length = text.length();
            builderUser.append(text);
            ClickableSpan clickUserXie = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    JumpUtils.goWeb(0, false);
                }
            };
            // The resource text must contain the marker, since indexOf returns -1 otherwise and
            // setSpan rejects a negative range. Example: if the marker starts at index 3, end is 3
            // + 6 = 9, because the marker is six characters long.
            int start = text.indexOf("《用户协议》");
            int end = start + "《用户协议》".length();
            builderUser.setSpan(clickUserXie, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_prompt.setText(builderUser);
            builderUser.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_500)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps to the ClickableSpan; without it the links
            // are only colored.
            tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());
            tv_prompt.setText(builderUser);

            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    JumpUtils.goWeb(1, false);
                }
            };
            // Same span setup for the privacy marker; the setText below carries all four spans, so
            // it replaces the earlier intermediate texts.
            start = text.indexOf("《隐私政策》");
            end = start + "《隐私政策》".length();
            builderUser.setSpan(click, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_prompt.setText(builderUser);
            builderUser.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_500)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());
            tv_prompt.setText(builderUser);

            // Leaves first_enter true, so the dialog appears again on the next launch.
            v.findViewById(R.id.tv_cancel).setOnClickListener(va -> {
                customDialog.doDismiss();
                this.finish();
            });
            // Order matters: the permission request leads to getConfig, the flag stops the dialog
            // from showing again, and the SDKs are initialized only after consent.
            v.findViewById(R.id.tv_comfirm).setOnClickListener(va -> {
                customDialog.doDismiss();
                initPermissions(permissions);
                SPUtils.setParam("first_enter", false);
                initThreeSDK();
            });
        });
        // Back press cannot dismiss the dialog; one of the two buttons must be chosen.
        customDialog.setCanCancel(false);
    }

    private void initThreeSDK() {
        // Key and channel come from manifest metadata; preInit runs before init with the same
        // values.
        UMConfigure.preInit(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"));
        UMConfigure.init(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");

        JPushInterface.setDebugMode(true);//正式版的时候设置false，关闭调试
        JPushInterface.init(this);
    }

    /**
     * RxPermissions emits true only if every requested permission is granted; both outcomes
     * continue to getConfig, so a denial does not block startup.
     */
    private void initPermissions(String... permission) {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(permission)
                .subscribe(granted -> {
                    if (granted) {
                        getConfig();
                    } else {
                        getConfig();
                    }
                });
    }

    private void getConfig() {
        viewModel.findConfig();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {
        viewModel.configLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                Map<String, String> resultMap = response.getData().getResultMap();
                // Reset first, so a true value from an earlier run is cleared unless this response
                // again has exactly "1".
                SPUtils.setParam("isShowVerification", false);
                if (resultMap.containsKey("isVerification")) {
                    String isVerification = resultMap.get("isVerification");//0关闭风控，1开启
                    if (!TextUtils.isEmpty(isVerification) && "1".equals(isVerification)) {
                        SPUtils.setParam("isShowVerification", true);
                    }
                }
                //自动登录，判断存不存在用户信息
                String username = APPConfig.getUserName();
                // Auto-login needs both stored values to be non-empty; otherwise the login screen
                // replaces this one.
                String password = APPConfig.getUserPassword();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    viewModel.login(username, password);
                } else {
                    JumpUtils.goLogin();
                    this.finish();
                }
            } else {
                // On failure only a toast is shown and the activity stays open with nothing
                // retried.
                ToastUtils.showToast("服务器错误");
            }
        });

        // Fires after viewModel.login; success opens main and closes this screen, failure shows
        // the server message.
        viewModel.loginLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                JumpUtils.goMain();
                this.finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the settings page was opened; re-requesting here picks up a permission the user
        // may have just enabled.
        if (isGoSetting) {
            initPermissions(permissions);
            isGoSetting = false;
        }
    }

    private void showGoSettingDialog() {
        // Global dialog style, set before every show.
        DialogSettings.style = 2;
        SelectDialog.show(this, "温馨提示", "使用本软件前需要开启上述权限，请去设置界面开启", "去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent appDetailSettingIntent = getAppDetailSettingIntent(StartActivity.this);
                startActivity(appDetailSettingIntent);
                // Flag is set after startActivity so the next onResume, on return from settings,
                // re-runs the request.
                isGoSetting = true;
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initPermissions(permissions);
            }
        }).setCanCancel(true);
    }

    /**
     * Builds an intent for this app's system details page, branching on SDK level: 9 and above use
     * the package URI with the details action, older levels name the settings component directly.
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }
}
