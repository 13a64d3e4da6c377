/*
 * Shows a bundled HTML page in a WebView: either a user agreement or a privacy policy, with a
 * title to match. The type field is filled from intent extras and chooses the page. A value of 0
 * gives the agreement, and any other value gives a privacy page picked by the channel value in
 * manifest metadata. initWebview hands the company name and the app name to a JavaScript bridge,
 * so company has to be read in initView before initData runs. The back view closes the activity.
 */
package com.nb.gongsi.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.ui.viewmodel.EmptyViewModel;
import com.nb.gongsi.utils.AppInfoUtils;

public class WebActivity extends BaseActivity<EmptyViewModel> {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title)
    TextView title;

    /**
     * Filled from the "type" intent extra; 0 selects the agreement page and every other value
     * selects a privacy page.
     */
    int type;
    boolean isShowComfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        company = AppInfoUtils.metadata("COMPANY");
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
        initWebview();
        if (type == 0) {
            webview.loadUrl("file:///android_asset/agreement.html");//加载网页
            title.setText("用户协议");
        } else {
            title.setText("隐私政策");
            // Matching is by substring, checked in order. A channel containing either of the first
            // two names gets privacy_vivo.html, and one containing the third gets
            // privacy_oppo.html. Any other channel gets privacy.html, and when several names
            // match, the first check wins.
            String umengChannel = AppInfoUtils.metadata("UMENG_CHANNEL");
            if(umengChannel.contains("vivo") || umengChannel.contains("xiaomi")){
                webview.loadUrl("file:///android_asset/privacy_vivo.html");//加载网页
            }else if(umengChannel.contains("oppo")){
                webview.loadUrl("file:///android_asset/privacy_oppo.html");//加载网页
            } else{
                webview.loadUrl("file:///android_asset/privacy.html");//加载网页
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The binding class calls this right after the View-taking overload, for the same tap.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Read in initView from manifest metadata; JsInterface copies it when constructed, so a later
     * change does not reach the page.
     */
    private String company;
    void initWebview(){
        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持JavaScript
        // JavaScript is enabled just above so that page scripts can call this bridge, which is
        // exposed to them under the name "LocationObject".
        webview.addJavascriptInterface(new JsInterface(this, AppInfoUtils.getAppName(), company), "LocationObject");
        settings.setUseWideViewPort(true);//使用宽视口
        settings.setLoadWithOverviewMode(true);    // 缩放至屏幕的大小
        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);//不使用内置的缩放控件
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale, and goes to the
        // network only when no cached copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // loadUrl followed by returning true keeps every link the page follows inside this WebView
        // rather than passing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public static class JsInterface {
        private Context mContext;
        private String companyName;
        private String appName;

        public JsInterface(Context mContext, String appName, String companyName) {
            this.mContext = mContext;
            this.appName = appName;
            this.companyName = companyName;
        }

        /**
         * 获取app名称
         */
        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        /**
         * 获取公司名称
         */
        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }


}
