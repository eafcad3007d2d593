// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the picker's options; forResult starts the picker through an Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    /** The picker started last; its result is read by PictureSelector.obtainMultipleResult. */
    static PictureSelectionModel last;

    private final Activity activity;
    private final Context appContext;
    private final boolean camera;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    List<LocalMedia> selected = new ArrayList<>();
    private boolean compress;
    private String compressSavePath;
    File cameraFile;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** The earlier picks, which the library's grid starts with ticked: in MULTIPLE mode they come back before the new ones. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        this.selected = new ArrayList<>(selected);
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        this.compressSavePath = path;
        return this;
    }

    // Options of the library's own picker screens (preview, crop, compression size...): the system picker has none.
    public PictureSelectionModel loadImageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel isCamera(boolean enable) { return this; }
    public PictureSelectionModel isZoomAnim(boolean enable) { return this; }
    public PictureSelectionModel enableCrop(boolean enable) { return this; }
    public PictureSelectionModel synOrAsy(boolean synOrAsy) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
    public PictureSelectionModel isGif(boolean enable) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean enable) { return this; }
    public PictureSelectionModel showCropFrame(boolean enable) { return this; }
    public PictureSelectionModel showCropGrid(boolean enable) { return this; }
    public PictureSelectionModel openClickSound(boolean enable) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }

    /** Camera: ACTION_IMAGE_CAPTURE writing into a new file (through the app's FileProvider); gallery: ACTION_GET_CONTENT for images. */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            cameraFile = new File(saveDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        last = this;
        activity.startActivityForResult(intent, requestCode);
    }

    private File saveDir() {
        // Camera shots and gallery copies land in the compress save path whether compress is on or
        // not; the library puts only compressed output there.
        File dir = compressSavePath != null ? new File(compressSavePath) : appContext.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    LocalMedia media(File file) {
        // Nothing is compressed: with compress on, the compressed path is the file's own path,
        // where the library writes a smaller copy.
        return new LocalMedia(file.getPath(), compress ? file.getPath() : null, compress);
    }

    /** Copies a picked image into the save folder, so that callers get a file path. */
    LocalMedia copy(Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        File file = new File(saveDir(), "IMG_" + System.nanoTime() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return media(file);
    }
}
