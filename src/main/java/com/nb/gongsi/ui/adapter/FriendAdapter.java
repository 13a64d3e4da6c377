/*
 * Fills each friend row with the friend's username and a selected date, which is shown as both the
 * start and the end time. A row with no selected date gets today's date from TimeUtils. That date
 * is written back into the item, so later binds and any other reader of the list see the same
 * value. Taps on the path view and on the two time views go to the adapter's child-click listener.
 */
package com.nb.gongsi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.gongsi.R;
import com.nb.gongsi.net.res.QueryFriendRes;
import com.nb.gongsi.utils.TimeUtils;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder> {
    private Context context;

    public FriendAdapter(List<QueryFriendRes.PageInfoBean.ListBean> data, Context context) {
        super(R.layout.item_friend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryFriendRes.PageInfoBean.ListBean item) {
        String friendUsername = item.getFriendUsername();
        helper.addOnClickListener(R.id.tv_path, R.id.ll_time_promot, R.id.ll_time);

        String selectTime = item.getSelectTime();
        if(TextUtils.isEmpty(selectTime)){
            selectTime = TimeUtils.todayYMD();
            item.setSelectTime(selectTime);
        }

        helper.setText(R.id.tv_friend_name,friendUsername)
                .setText(R.id.tv_start_time, selectTime)
                .setText(R.id.tv_end_time, selectTime);
    }
}
