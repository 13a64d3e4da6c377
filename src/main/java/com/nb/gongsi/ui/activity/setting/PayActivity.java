/*
 * Payment screen that lists products, creates a server order for the chosen one, runs Alipay or
 * WeChat payment, and then polls the server on a background thread for the order status. It stops
 * when the order is paid, refunded or closed, or when the retry limit is reached. A paid order
 * triggers a fresh login with the stored credentials to refresh the saved login info and token,
 * then the screen closes. The payment method is fixed in initView from config switches and the
 * installed apps. orderNo is set when the order is created and read by both payment-result paths.
 * shouldLoading and orderStatusNumbes are shared by the UI thread and the polling thread.
 */
package com.nb.gongsi.ui.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.WaitDialog;
import com.nb.gongsi.APPConfig;
import com.nb.gongsi.AppExecutors;
import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.bean.WxPayAppOrderResult;
import com.nb.gongsi.event.PaySuccessEvent;
import com.nb.gongsi.net.HttpApiService;
import com.nb.gongsi.net.HttpUtils;
import com.nb.gongsi.net.data.ApiResponse;
import com.nb.gongsi.net.data.DataResponse;
import com.nb.gongsi.net.req.LoginReq;
import com.nb.gongsi.net.res.CreateOrderRes;
import com.nb.gongsi.net.res.LoginRes;
import com.nb.gongsi.net.res.OrderStatus;
import com.nb.gongsi.net.res.ProductRes;
import com.nb.gongsi.ui.adapter.PayAdapter;
import com.nb.gongsi.ui.viewmodel.PayViewModel;
import com.nb.gongsi.utils.JumpUtils;
import com.nb.gongsi.utils.LogUtils;
import com.nb.gongsi.utils.PayResult;
import com.nb.gongsi.utils.SPUtils;
import com.nb.gongsi.utils.StatusBarUtil;
import com.nb.gongsi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity<PayViewModel> {

    /**
     * Payment type codes passed to createOrder.
     */
    private static final int TYPE_ALIPAY = 0;
    private static final int TYPE_WXPAY = 1;

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_read_xieyi)
    TextView tvReadXieyi;
    @BindView(R.id.tv_pay_prompt)
    TextView tvPayPrompt;
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;

    /**
     * Loop flag for the polling thread; atomic because it is set on the UI thread before the
     * thread starts and cleared inside the worker loop.
     */
    AtomicBoolean shouldLoading = new AtomicBoolean(true);
    //订单查询次数，防止一直查询
    private int orderStatusNumbes = 0;

    /**
     * Same list instance handed to the adapter; selectProduct indexes into it and stays 0 until an
     * item is tapped.
     */
    private List<ProductRes.ListBean> list;
    private PayAdapter adapter;
    private String orderNo;
    private int selectProduct;
    private boolean isWxPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Provisional value; always overwritten by the switch/app check at the end of initView.
        isWxPay = APPConfig.isShowWxPay();
        list = new ArrayList<>();

        adapter = new PayAdapter(list, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            this.adapter.setSelect(position);
        });

        tvPhone.setText(APPConfig.getUserName());
        ivBack.setOnClickListener(v -> {
            finish();
        });

        String payPrompt = APPConfig.getPayPrompt();
        String[] res = getResources().getStringArray(R.array.tv_pay_prompt);
        // Values "1" to "4" pick that index and anything else picks index 0, so the array needs at
        // least five entries; a null prompt would throw in the String switch.
        switch (payPrompt) {
            case "1":
                tvPayPrompt.setText(res[1]);
                break;
            case "2":
                tvPayPrompt.setText(res[2]);
                break;
            case "3":
                tvPayPrompt.setText(res[3]);
                break;
            case "4":
                tvPayPrompt.setText(res[4]);
                break;
            default:
                tvPayPrompt.setText(res[0]);
                break;
        }

        tvReadXieyi.setOnClickListener(v -> {
            JumpUtils.goWeb(0, false);
        });

        boolean alipayApp = APPConfig.isShowAlipay();
        boolean wxApp = APPConfig.isShowWxPay();
        boolean hasAiliPayApp = checkApkExist("com.eg.android.AlipayGphone");
        boolean hasWxApp = checkApkExist("com.tencent.mm");
        // Alipay switch off means WeChat. With it on, WeChat is used only when WeChat is
        // installed, its switch is on and the Alipay app is missing. Example: both switches on and
        // both apps installed gives Alipay.
        if (alipayApp) {//支付宝开关
            if (hasWxApp && wxApp && !hasAiliPayApp) {
                isWxPay = true;
            } else {
                isWxPay = false;
            }
        } else {
            isWxPay = true;
        }

    }

    @Override
    protected void initData() {
        viewModel.queryProduct();
    }

    @Override
    protected void initViewModel() {
        viewModel.queryProductLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                List<ProductRes.ListBean> dataList = response.getData().getList();
                // Appended to the list the adapter already holds, so a second load would duplicate
                // entries.
                list.addAll(dataList);
                adapter.setNewData(list);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });

        viewModel.createOrderLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                CreateOrderRes.OrderVoBean orderVo = response.getData().getOrderVo();
                // Stored so that either payment path can later poll the status of this order.
                orderNo = orderVo.getId();
                if (isWxPay) {
                    wxPay(orderVo);
                } else {
                    aliPay(orderVo);
                }
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });

        // Receives the Alipay result map posted from aliPay's worker. The listed codes only toast.
        // Any other status starts polling, including a missing status or one the code does not
        // list.
        viewModel.payResultLiveData.observe(this, result -> {
            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();

            String resultStatus = payResult.getResultStatus();

            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.showToast("订单支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtils.showToast("重复请求");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showToast("用户取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.showToast("网络错误");
            } else if (TextUtils.equals(resultStatus, "其它")) {
                ToastUtils.showToast("其它支付错误");
            } else {

                getOrderStatus(orderNo);
            }
        });

        // Posted by the polling thread: success closes the screen, failure shows the message.
        viewModel.orderStateLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });

        // Toggled from the polling thread through postValue, so the wait dialog is shown and
        // hidden on the main thread.
        viewModel.dialogLiveData.observe(this, aBoolean -> {
            if (aBoolean) {
                WaitDialog.show(this, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * WeChat-side counterpart of the Alipay observer: on the event, polling starts for the current
     * orderNo, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {
        getOrderStatus(orderNo);
    }


    private void aliPay(CreateOrderRes.OrderVoBean productBean) {
        // payV2 waits for the payment flow to finish, so it runs on the network executor;
        // postValue hands the result to the observer on the main thread.
        Runnable payRunnable = () -> {
            String json = productBean.getPaymentData();
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(json, true);

            viewModel.payResultLiveData.postValue(result);
        };

        AppExecutors.runNetworkIO(payRunnable);
    }

    private void wxPay(CreateOrderRes.OrderVoBean productBean) {
        // Checked before leaving the UI thread so the toast can be shown directly.
        if (!checkApkExist("com.tencent.mm")) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }

        Runnable payRunnable = () -> {
            // Reads the product selected at the time this runs, which is used only to build
            // extData.
            ProductRes.ListBean bean = list.get(selectProduct);
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId());

            String json = productBean.getPaymentData();

            // paymentData is the server's JSON with the WeChat request fields, copied field by
            // field into PayReq.
            WxPayAppOrderResult merchantOrderResult = new Gson().fromJson(json, WxPayAppOrderResult.class);
            PayReq request = new PayReq();
            request.appId = merchantOrderResult.getAppid();
            request.partnerId = merchantOrderResult.getPartnerid();
            request.prepayId = merchantOrderResult.getPrepayid();
            request.packageValue = merchantOrderResult.getPackageValue();
            request.nonceStr = merchantOrderResult.getNoncestr();
            request.timeStamp = merchantOrderResult.getTimestamp();
            request.sign = merchantOrderResult.getSign();
            request.extData =
                    bean.getProductName() + bean.getPrice() + bean.getProductDesc(); // optional

            // The return value only reports whether the request was handed off; it is logged and
            // nothing else changes.
            boolean state = wxapi.sendReq(request);
            if (state) {
                LogUtils.d("支付调起");
            } else {
                LogUtils.d("支付没调起");
            }
        };

        AppExecutors.runNetworkIO(payRunnable);
    }

    private void getOrderStatus(String orderId) {
        // Reset on every call, so each call starts a fresh run of polling.
        orderStatusNumbes = 0;
        shouldLoading.set(true);
        HttpApiService httpApiService = HttpUtils.getService(HttpApiService.class);
        Runnable run = () -> {
            viewModel.dialogLiveData.postValue(true);
            while (shouldLoading.get()) {
                // orderId must be a numeric string; Long.valueOf throws on null or non-digits.
                DataResponse<OrderStatus> dataResponse = httpApiService.queryOrderStatus(Long.valueOf(orderId));
                if (dataResponse.isSuccess()) {
                    OrderStatus orderStatus = dataResponse.getData();
                    int status = orderStatus.getOrder().getStatus();
                    switch (status) {
                        // Each pending reply waits one second and counts once; the 11th ends
                        // polling with only the dialog hidden and no order state posted, so the
                        // screen stays open.
                        case 1://未支付
                        default://其它状态同未支付，等待后再查
                            try {
                                Thread.sleep(1000);
                                orderStatusNumbes++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (orderStatusNumbes > 10) {
                                viewModel.dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }
                            break;
                        case 2://支付成功
                            // Paid: the loop stops and a login with the stored credentials
                            // refreshes the saved login JSON and token before success is posted.
                            shouldLoading.set(false);
                            String username = APPConfig.getUserName();
                            String password = APPConfig.getUserPassword();
                            DataResponse<LoginRes> loginRes = httpApiService.login(new LoginReq(username, password));
                            if (loginRes.isSuccess()) {
                                LoginRes data = loginRes.getData();
                                SPUtils.setParam("logininfo", new Gson().toJson(data));
                                SPUtils.setParam("token", data.getUserVo().getToken());
                                viewModel.orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                viewModel.orderStateLiveData.postValue(ApiResponse.fail(loginRes.getMessage()));
                            }
                            viewModel.dialogLiveData.postValue(false);
                            break;
                        case 3://已退款
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;
                        case 4://交易已关闭
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));
                            break;
                    }
                } else if (++orderStatusNumbes > 10) {//查询失败也计次，超过次数后提示失败
                    shouldLoading.set(false);
                    viewModel.dialogLiveData.postValue(false);
                    viewModel.orderStateLiveData.postValue(ApiResponse.fail(dataResponse.getMessage()));
                } else {
                    // Waits one second before the next query.
                    SystemClock.sleep(1000);
                }
            }
        };

        AppExecutors.runNetworkIO(run);
    }

    @OnClick(R.id.tv_comfirm)
    public void onViewClicked() {
        if (list.isEmpty()) {//商品尚未加载或加载失败
            return;
        }
        // The second argument is always empty, and the description records which payment apps are
        // installed.
        ProductRes.ListBean bean = list.get(selectProduct);
        if (isWxPay) {
            viewModel.createOrder(bean, "", getPaydesc(), TYPE_WXPAY);
        } else {
            viewModel.createOrder(bean, "", getPaydesc(), TYPE_ALIPAY);
        }
    }

    public boolean hasAliPay() {
        return checkApkExist("com.eg.android.AlipayGphone");
    }

    public boolean hasWeixin() {
        return checkApkExist("com.tencent.mm");
    }

    /**
     * Produces, for example, "有支付宝,无微信。" when only Alipay is installed.
     */
    private String getPaydesc() {
        StringBuffer stringBuffer = new StringBuffer();
        if (checkApkExist("com.eg.android.AlipayGphone")) {
            stringBuffer.append("有支付宝,");
        } else {
            stringBuffer.append("无支付宝.");
        }
        if (checkApkExist("com.tencent.mm")) {
            stringBuffer.append("有微信。");
        } else {
            stringBuffer.append("无微信。");
        }
        return stringBuffer.toString();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    /**
     * Null or empty names return false; otherwise the package counts as present when the lookup
     * succeeds, and NameNotFoundException means it is absent.
     */
    public boolean checkApkExist(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
