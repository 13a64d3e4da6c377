package com.nb.gongsi.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v2.CustomDialog;
import com.nb.gongsi.utils.ClassUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens backed by a view model. onCreate sets the layout, injects ARouter fields,
 * creates the view model from the subclass's generic type argument, binds views, registers with
 * EventBus, then calls initView, initViewModel and initData in that order. Since binding comes
 * before the hooks, subclasses may use bound views in any of them. onDestroy undoes the EventBus
 * registration, and onResume/onPause report to Umeng analytics.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity {

    protected T viewModel;
    protected Activity activity;

    private CustomDialog customDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        //获取布局
        setContentView(layoutId());

        //ARouter
        ARouter.getInstance().inject(this);

        //初始化viewModel
        Class actualTypeArgument = ClassUtils.getActualTypeArgument(getClass());
        // ViewModelProviders scopes the instance to this activity so it survives configuration
        // changes; getActualTypeArgument must resolve T, e.g. MainViewModel for MainActivity.
        viewModel = (T) ViewModelProviders.of(this).get(actualTypeArgument);

        //ButterKnife
        ButterKnife.bind(this);

        //EventBus
        EventBus.getDefault().register(this);

        // The hooks run only after binding and EventBus registration, so initView can touch bound
        // views and events posted from any hook already reach this activity.
        initView(savedInstanceState);
        initViewModel();
        initData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract int layoutId();

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化View Model
     */
    protected abstract void initViewModel();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(BaseActivity baseActivity) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * dp 转 px
     *
     * @param dp
     * @return
     */
    private int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
