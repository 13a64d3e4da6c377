/*
 * Receives WeChat's callback intent and lets the WeChat SDK parse it into a request or response. A
 * successful payment is relayed over the default EventBus, and the activity closes itself at once.
 */
package com.nb.gongsi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nb.gongsi.APPConfig;
import com.nb.gongsi.event.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns its pay result here; a paid one becomes PaySuccessEvent for PayActivity.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent uses the WeChat app id from APPConfig and calls onReq or onResp on this
        // activity. finish() follows so that no empty screen stays open.
        WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pay response with errCode 0 posts the event; a cancelled or failed payment (any
        // other code) posts nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            EventBus.getDefault().post(new PaySuccessEvent());
        }
    }
}
