/*
 * Drives FeedbackActivity's picture list and submit button. Pictures are added by answering the
 * picker intent with a generated PNG registered at a content URI, and removed through an item's
 * delete view. The text and network checks are tried before a submit that finishes the activity.
 * In every case shown, the item count is the picture count plus one, the last item being the add
 * tile.
 */
package com.nb.gongsi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.R;
import com.nb.gongsi.ui.activity.feedback.FeedbackActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

/** J11: feedback. */
public class FeedbackActivityTest extends AppTestBase {
    private FeedbackActivity activity;
    private RecyclerView pictures;

    private void open() {
        activity = start(FeedbackActivity.class);
        pictures = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Binds a fresh view holder for the position instead of using laid-out children, so no layout
     * pass is needed; the click still reaches the adapter's listeners.
     */
    private void tap(int position, int viewId) {
        RecyclerView.Adapter adapter = pictures.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pictures, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(viewId).performClick();
    }

    /** Taps the add tile and picks a real picture of the given size. */
    private void pick(int size) {
        int count = pictures.getAdapter().getItemCount();
        tap(count - 1, R.id.iv);
        // Tapping the add tile must start an ACTION_PICK activity for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            bitmap.setPixel(x, x * 7 % size, Color.rgb(x % 256, x * 3 % 256, 90));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI ends in the current item count, so each picked picture gets its own URI and
        // stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + count);
        // Registers the PNG bytes so that the app reading this URI through its content resolver
        // gets them.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // The new item shows up only after the app has read the picture; waitFor runs the looper
        // until then.
        waitFor(() -> pictures.getAdapter().getItemCount() == count + 1);
    }

    private void submit(String text) {
        ((EditText) activity.findViewById(R.id.etContent)).setText(text);
        activity.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void picturesAreCompressedAndSubmitted() {
        open();
        pick(1500);
        pick(300);
        pick(300);
        tap(0, R.id.ivDel);
        assertEquals(3, pictures.getAdapter().getItemCount());
        submit("地图上看不到好友的位置，请尽快修复");
        waitForToast("提交成功");
        waitFor(activity::isFinishing);
        // Exactly two .jpg files are expected, one for each picture left after deleting the first,
        // and each is no larger than 100 KB (102400 bytes).
        File[] compressed = app.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(2, compressed.length);
        for (File file : compressed) {
            assertTrue(file.length() <= 100 * 1024);
        }
    }

    @Test
    public void sixthPictureShortTextAndNoNetworkAreRefused() {
        open();
        // Five small pictures reach the limit, and the add tile, now at position 5, only shows the
        // limit toast.
        for (int i = 0; i < 5; i++) {
            pick(50);
        }
        tap(5, R.id.iv);
        waitForToast("最多只能5张");
        // "太短了" has three characters, under the ten-character minimum.
        submit("太短了");
        waitForToast("请至少输入10个字");
        // A null active network is what getActiveNetworkInfo returns when offline, so the next
        // submit runs with no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("地图上看不到好友的位置，请尽快修复");
        waitForToast("没有网络");
        assertFalse(activity.isFinishing());
    }
}
