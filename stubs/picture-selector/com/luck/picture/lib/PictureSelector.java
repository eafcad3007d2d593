// Stand-in for PictureSelector 2.x (com.luck.picture.lib): opens Android's own gallery or camera and reads back what was picked.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The camera's photo, or copies of the gallery's picks (up to maxSelectNum, after the selectionMedia ones in
     * MULTIPLE mode) in the compressSavePath folder; an empty list when nothing was picked.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = PictureSelectionModel.last;
        if (model == null) return result;
        if (model.cameraFile != null) {
            if (model.cameraFile.length() > 0) result.add(model.media(model.cameraFile));
            return result;
        }
        if (data == null) return result;
        if (model.selectionMode == PictureConfig.MULTIPLE) result.addAll(model.selected);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() == model.maxSelectNum) break;
            LocalMedia media = model.copy(uri);
            if (media != null) result.add(media);
        }
        return result;
    }
}
