/*
 * Shows the user's friends. initData asks MainViewModel for the list, and the observer puts a
 * successful answer into the adapter or shows the error as a toast. query is public, so the host
 * can refresh the list at any time.
 */
package com.nb.gongsi.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseFragment;
import com.nb.gongsi.ui.adapter.FriendAdapter;
import com.nb.gongsi.ui.viewmodel.MainViewModel;
import com.nb.gongsi.utils.ToastUtils;

/**
 * 好友: my friends.
 */
public class FriendFragment extends BaseFragment<MainViewModel> {
    private FriendAdapter adapter;

    public static FriendFragment newInstance(String param1, String param2) {
        return new FriendFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        RecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FriendAdapter(null, context);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initViewModel() {
        // Observing with the view's lifecycle removes the observer when the view is destroyed, so
        // a recreated view does not add a second one.
        viewModel.friendLiveData.observe(getViewLifecycleOwner(), response -> {
            if (response.isSuccess()) {
                // setNewData replaces the adapter's current list rather than appending to it.
                adapter.setNewData(response.getData().getPageInfo().getList());
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        query();
    }

    public void query() {
        viewModel.queryFriend();
    }
}
