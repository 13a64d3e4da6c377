/*
 * Mine tab. It shows the saved username, which is the phone number entered at login, and opens
 * payment, feedback and two web pages. It loads nothing from the server, so it uses EmptyViewModel
 * and leaves its hooks empty.
 */
package com.nb.gongsi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nb.gongsi.APPConfig;
import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseFragment;
import com.nb.gongsi.ui.activity.feedback.FeedbackActivity;
import com.nb.gongsi.ui.viewmodel.EmptyViewModel;
import com.nb.gongsi.utils.JumpUtils;

/**
 * 我的: my number; VIP, feedback, user agreement, privacy policy.
 */
public class MineFragment extends BaseFragment<EmptyViewModel> {

    public static MineFragment newInstance(String param1, String param2) {
        return new MineFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        TextView tvPhone = root.findViewById(R.id.tv_phone);
        // Read once, when the view is built, so a later login appears only after the view is
        // recreated.
        tvPhone.setText(APPConfig.getUserName());
        root.findViewById(R.id.tv_vip).setOnClickListener(v -> JumpUtils.goPay());
        root.findViewById(R.id.tv_feedback).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), FeedbackActivity.class)));
        // The first argument chooses the page, 0 here for the agreement and 1 below for privacy;
        // both calls pass false as the second argument.
        root.findViewById(R.id.tv_agreement).setOnClickListener(v -> JumpUtils.goWeb(0, false));
        root.findViewById(R.id.tv_privacy).setOnClickListener(v -> JumpUtils.goWeb(1, false));
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
    }
}
