/*
 * Lists the friend requests sent to the user and accepts one when a child view is tapped. initData
 * loads the list, each accept calls the server, and a successful accept reloads the whole list, so
 * the accepted request disappears once the server stops returning it. Both answers arrive through
 * MainViewModel's LiveData, and failures show their message as a toast.
 */
package com.nb.gongsi.ui.activity.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.ui.adapter.MessageAdapter;
import com.nb.gongsi.ui.viewmodel.MainViewModel;
import com.nb.gongsi.utils.ToastUtils;

/**
 * 消息: friend requests sent to me; tv_comfirm accepts one.
 */
public class MessageActivity extends BaseActivity<MainViewModel> {
    private MessageAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the list is filled when friendRequestLiveData delivers an answer.
        adapter = new MessageAdapter(null, this);
        recyclerview.setAdapter(adapter);
        // The position maps to the item whose request id is accepted.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->
                viewModel.acceptFriendRequest(adapter.getItem(position).getId()));
    }

    @Override
    protected void initViewModel() {
        viewModel.friendRequestLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                adapter.setNewData(response.getData().getPageInfo().getList());
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        viewModel.acceptFriendLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Reloads from the server instead of removing the item locally, so the list
                // matches what the server holds.
                viewModel.queryFriendRequest();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        viewModel.queryFriendRequest();
    }
}
