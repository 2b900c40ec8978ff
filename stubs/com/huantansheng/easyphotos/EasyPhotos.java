// Stand-in for EasyPhotos (not served): the album entry point. The album is the system's
// image picker, opened through AlbumPickerActivity.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** Key of the picked Photo list in the result intent. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** The system picker has its own camera entry and loads its own images, so the flags and engine are not used. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }
}
