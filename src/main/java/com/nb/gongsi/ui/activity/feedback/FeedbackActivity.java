/*
 * Runs the feedback screen: a text box, a horizontal strip of picked pictures and a submit button,
 * with FeedbackViewModel holding the pictures and doing the work. initView connects the view
 * model's LiveData to the UI. A data-change event refreshes the strip, an add-picture event opens
 * the system image picker, and the submitting flag shows or hides a blocking dialog. Picked images
 * come back through onActivityResult and go to the view model, and onDestroy has it delete its
 * cached files.
 */
package com.nb.gongsi.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.wandersnail.commons.util.ToastUtils;
import cn.wandersnail.commons.util.UiUtils;

import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseActivity;
import com.nb.gongsi.utils.NetworkUtil;

public class FeedbackActivity extends BaseActivity<FeedbackViewModel> {
    /**
     * Request code that tells onActivityResult the result came from the picker opened by the
     * add-picture event.
     */
    private static final int REQUEST_SELECT_FROM_ALBUM = 10;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int layoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView(Bundle savedState) {
        // One dialog is created here and captured by the submitting observer, so show and dismiss
        // act on the same instance.
        LoadDialog dialog = new LoadDialog(this);
        dialog.setText(R.string.submitting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter reads the view model's path list live, so the strip only changes when
        // notifyDataSetChanged is called from the data-change observer.
        recyclerView.setAdapter(new FeedbackPictureRecyclerAdapter(viewModel));
        // The real screen size replaces the view model's 720x1280 default and becomes the bound
        // for decoding pictures before compression.
        viewModel.resolution = UiUtils.getRealScreenResolution(this);
        viewModel.onDataSetChangeEvent.observe(this, o -> recyclerView.getAdapter().notifyDataSetChanged());
        // Fired when the add tile is tapped while fewer than five pictures are held.
        viewModel.onAddPictureEvent.observe(this, o -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_SELECT_FROM_ALBUM);
        });
        viewModel.submitting.observe(this, submitted -> {
            if (submitted) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                // Without a network the view model is not called and only a toast is shown.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The view model checks the text length itself. A true result shows success
                    // and closes the screen, and false keeps it open.
                    viewModel.submit(etContent.getText().toString(), value -> {
                        if (value) {
                            ToastUtils.showShort(R.string.submitted_successfully);
                            finish();
                        } else {
                            ToastUtils.showShort(R.string.submitted_failed);
                        }
                    });
                }else{
                    ToastUtils.showShort("没有网络");
                }
                break;
            default: break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_FROM_ALBUM) {
                if (data != null) {
                    viewModel.onPictureSelected(data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // release deletes the cached copies and compressed files before the activity goes away.
        if (viewModel != null) {
           viewModel.release();
        }
        super.onDestroy();
    }
}
