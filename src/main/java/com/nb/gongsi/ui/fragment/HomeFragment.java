/*
 * Home tab. The add button passes the trimmed number to the host MainActivity's addFriend, and two
 * entries open the message and mine screens. It holds no data of its own, so it uses
 * EmptyViewModel and leaves its view-model and data hooks empty.
 */
package com.nb.gongsi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nb.gongsi.MainActivity;
import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseFragment;
import com.nb.gongsi.ui.activity.message.MessageActivity;
import com.nb.gongsi.ui.activity.setting.MineActivity;
import com.nb.gongsi.ui.viewmodel.EmptyViewModel;

/**
 * 首页: add a friend by number; entries to the messages and to mine.
 */
public class HomeFragment extends BaseFragment<EmptyViewModel> {

    public static HomeFragment newInstance(String param1, String param2) {
        return new HomeFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        EditText etPhone = root.findViewById(R.id.et_phone);
        root.findViewById(R.id.tv_add).setOnClickListener(v ->
                ((MainActivity) getActivity()).addFriend(etPhone.getText().toString().trim()));
        root.findViewById(R.id.tv_message).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MessageActivity.class)));
        root.findViewById(R.id.tv_mine).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MineActivity.class)));
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
    }
}
