package com.nb.gongsi.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nb.gongsi.utils.ClassUtils;

/**
 * Base for fragments backed by a view model, splitting BaseActivity's setup across fragment
 * callbacks. onCreate keeps the host activity as context, injects ARouter fields and creates the
 * view model from the generic type argument. onCreateView inflates layoutId once and hands back
 * the same root on later calls. onViewCreated binds views and runs initView, initViewModel and
 * initData in that order, and onDestroyView releases the bindings.
 */
public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {

    protected T viewModel;
    protected View root;
    private Unbinder unbinder;
    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once in onCreate, so context keeps the activity this fragment was first
        // attached to.
        context = getActivity();

        ARouter.getInstance().inject(this);

        Class actualTypeArgument = ClassUtils.getActualTypeArgument(getClass());
        // of(this) scopes the model to this fragment, not the host activity, so it is not shared
        // with the activity or with sibling fragments.
        viewModel = (T) ViewModelProviders.of(this).get(actualTypeArgument);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is rebuilt after onDestroyView, the cached root is returned instead of a
        // fresh inflation, so the layout is inflated once per fragment instance.
        if (root == null) {
            root = inflater.inflate(layoutId(), container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        initView(view, savedInstanceState);
        initViewModel();
        initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields; the null check and reset stop a repeated onDestroyView
        // from calling unbind twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract int layoutId();

    /**
     * 初始化视图
     *
     * @param root
     * @param savedInstanceState
     */
    protected abstract void initView(View root, Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
