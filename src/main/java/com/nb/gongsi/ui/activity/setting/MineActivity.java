/*
 * Hosts a MineFragment, created with two empty string arguments when the activity is constructed,
 * as the only content of an activity backed by an empty view model.
 */
package com.nb.gongsi.ui.activity.setting;

import android.os.Bundle;

import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.ui.fragment.MineFragment;
import com.nb.gongsi.ui.viewmodel.EmptyViewModel;

public class MineActivity extends BaseActivity<EmptyViewModel> {
    final MineFragment mineFragment= MineFragment.newInstance("","");

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content,mineFragment,"mine").commit();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_mine;
    }
}
