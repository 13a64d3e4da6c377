/*
 * Holds the feedback pictures and does the file work behind the feedback screen. Picked images are
 * copied into the cache directory on the io scheduler, and their paths are appended on the main
 * thread. The adapter reads paths, and the activity reacts to the three LiveData fields.
 * Submitting compresses each path into a new JPEG of at most 100 KB, replacing the previous set,
 * then reports through the callback. release deletes both the copies and the compressed files.
 */
package com.nb.gongsi.ui.activity.feedback;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import cn.wandersnail.commons.base.interfaces.Callback;
import cn.wandersnail.commons.util.IOUtils;
import cn.wandersnail.commons.util.ImageUtils;
import cn.wandersnail.commons.util.StringUtils;
import cn.wandersnail.commons.util.ToastUtils;

import com.nb.gongsi.App;
import com.nb.gongsi.R;
import com.nb.gongsi.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FeedbackViewModel extends BaseViewModel {
    /**
     * 屏幕分辨率
     */
    public int[] resolution = {720, 1280};
    /**
     * The value means nothing; setting it only signals observers so the activity opens the picker
     * or refreshes the strip.
     */
    public final MutableLiveData<Object> onAddPictureEvent = new MutableLiveData<>();
    public final MutableLiveData<Object> onDataSetChangeEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> submitting = new MutableLiveData<>();
    /**
     * Absolute paths of cached copies in display order; the adapter's positions index into this
     * list.
     */
    private List<String> paths;
    /**
     * Source Uris already picked, with no duplicates.
     */
    private List<Uri> selected;
    /**
     * Compressed outputs of the last submit, kept so a later submit or release can delete them.
     */
    private List<File> finalFiles;
    
    public FeedbackViewModel(Application app) {
        super(app);
        paths = new ArrayList<>();
        selected = new ArrayList<>();
        finalFiles = new ArrayList<>();
    }

    int getPicturePathsSize() {
        return paths.size();
    }
    
    void deletePicture(int index) {
        // Removes the entry and deletes its cached copy. An index outside the list throws.
        String path = paths.remove(index);
        new File(path).delete();
        // the same picture may be in paths more than once but in selected only once
        if (index < selected.size()) {
            selected.remove(index);
        }
        onDataSetChangeEvent.setValue(0);
    }
    
    void addPicture() {
        // Caps the strip at five pictures, checked before the picker opens.
        if (paths.size() >= 5) {
            ToastUtils.showShort("最多只能5张");
        } else {
            onAddPictureEvent.setValue(0);
        }
    }
    
    String getPicturePath(int index) {
        // Out-of-range indexes, including the add tile's position, give null.
        if (index < paths.size() && index >= 0) {
            return paths.get(index);
        }
        return null;
    }
    
    private File compress(String path) {
        // Decodes the picture within the screen resolution, then writes it under a random name in
        // the cache directory.
        Bitmap bitmap = ImageUtils.getBitmap(path, resolution[0], resolution[1]);
        File file = new File(App.getContext().getCacheDir(), StringUtils.randomUuid() + ".jpg");
        int quality = 100;
        ImageUtils.toFile(bitmap, file, quality, Bitmap.CompressFormat.JPEG);
        // Rewrites the whole file at 10 lower quality on each pass until it is at most 102400
        // bytes. For example, a 300 KB result at 100 is retried at 90, then 80, and so on.
        while (file.length() > 100 * 1024) {
            quality -= 10;
            ImageUtils.toFile(bitmap, file, quality, Bitmap.CompressFormat.JPEG);
        }
        // The bitmap is recycled only after the last write, because every pass encodes it again.
        bitmap.recycle();
        return file;
    }
    
    /**
     * 相册选择后
     * @param intent Intent
     */
    void onPictureSelected(Intent intent) {
        // Copying runs on the io scheduler, so the new path is handed to the main thread, where
        // the list reads it.
        Schedulers.io().scheduleDirect(() -> {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                Uri data = intent.getData();
                is = App.getContext().getContentResolver().openInputStream(data);
                // The copy gets a random name with no extension; compress later reads it from this
                // path.
                File outFile = new File(App.getContext().getCacheDir(), StringUtils.randomUuid());
                fos = new FileOutputStream(outFile);
                int len;
                byte[] buf = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // A Uri that was already picked is not added again, but its new copy is still
                // appended to paths.
                if (!selected.contains(data)) {
                    selected.add(data);
                }
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    paths.add(outFile.getAbsolutePath());
                    onDataSetChangeEvent.setValue(0);
                });
            } catch (Exception ignored) {
            } finally {
                // Both streams are closed whether or not the copy succeeded. Any failure leaves
                // paths unchanged and shows nothing to the user.
                IOUtils.closeQuietly(is, fos);
            }
        });
    }
    
    /**
     * 提交
     * @param content 内容
     * @param callback 回调   
     */
    void submit(String content, Callback<Boolean> callback) {
        // Text shorter than 10 characters only shows a toast, and the callback is not called.
        if (content.length() >= 10) {
            // Set before the background work starts, so the activity shows its dialog at once.
            submitting.setValue(true);
            Schedulers.io().scheduleDirect(() -> {
                // Earlier compressed files are deleted and removed from the list before every
                // current picture is compressed again.
                for (File it : finalFiles) {
                    it.delete();
                }
                finalFiles.clear();
                for (String it : paths) {
                    finalFiles.add(compress(it));
                }
                // Waits a random 1000 to 1999 milliseconds: nextInt(1000) gives 0 to 999, plus
                // 1000.
                int ran = new Random().nextInt(1000) + 1000;
                try {
                    Thread.sleep(ran);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The callback runs on the io scheduler thread and receives true.
                callback.onCallback(true);
            });
        } else {
            ToastUtils.showShort(R.string.at_least_10_char);
        }
    }
    
    void release() {
        // Deletes every cached copy and every compressed file, but leaves the lists themselves
        // unchanged.
        for (String it : paths) {
            new File(it).delete();
        }
        for (File it : finalFiles) {
            it.delete();
        }
    }
}
