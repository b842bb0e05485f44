package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;

public class PickImage {

    /**
     * Opens the camera; the photo is written to path. The result comes back with requestCode.
     */
    public static void pickImageFromCamera(Activity activity, String path, int requestCode) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            FileUtil.checkDirPath(file.getParentFile().getPath());
        }
        // The file:// Uri is handed to the camera as FacePersonnelEditActivity does it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the gallery; the chosen picture's Uri comes back with requestCode.
     */
    public static void pickImageFromPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtil.getRealFilePathFromUri(context, uri);
    }
}
