package com.tormelin.mvp.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the album or takes one with the camera and hands its Uri to the listener;
 * the activity passes its results (and saved state) on. A camera picture is saved in the cache.
 */
public class PhotoPickHelper {
    public interface OnPictureFetchedListener {
        void OnPictureFetched(Uri uri);
    }

    public static final int REQUEST_ALBUM = 7101;
    public static final int REQUEST_CAMERA = 7102;

    private final Activity activity;
    private final OnPictureFetchedListener listener;

    /** @param crop whether a crop step follows; this helper hands the pictures on as they are */
    public PhotoPickHelper(Activity activity, OnPictureFetchedListener listener, boolean crop) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            listener.OnPictureFetched(data.getData());
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                listener.OnPictureFetched(Uri.fromFile(file));
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    /** A pick in progress needs no state beyond the request code, which the system keeps. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
