/*
 * Fills each friend-request row with the sender's username and a prompt line, and reports taps on
 * the confirm view through the adapter's child-click listener. The prompt depends on the channel
 * value in manifest metadata. Only an exact match with one channel name shows the text about
 * location sharing, and every other channel shows the generic request prompt.
 */
package com.nb.gongsi.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.gongsi.R;
import com.nb.gongsi.net.res.QueryFriendRequestRes;
import com.nb.gongsi.utils.AppInfoUtils;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<QueryFriendRequestRes.PageInfoBean.ListBean, BaseViewHolder> {
    private Context context;

    public MessageAdapter(List<QueryFriendRequestRes.PageInfoBean.ListBean> data, Context context) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryFriendRequestRes.PageInfoBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getFromUsername())
                .addOnClickListener(R.id.tv_comfirm);

        // Read again each time a row is bound, although the value does not differ between items.
        String umengChannel = AppInfoUtils.metadata("UMENG_CHANNEL");
        if(umengChannel.equals("vivo")){
            helper.setText(R.id.tv_prompt, "同意好友后，对方可以查看您的位置");
        }else{
            helper.setText(R.id.tv_prompt, "该用户发来好友的请求，请您尽快处理！");
        }


    }
}
