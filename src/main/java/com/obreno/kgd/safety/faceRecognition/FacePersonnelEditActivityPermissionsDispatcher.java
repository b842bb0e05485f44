/*
 * Permission gate for another face edit screen, checking camera and storage separately under
 * request codes 2 and 3. Each check calls gotoCamera or gotoPhoto directly when the permission is
 * held, and otherwise asks the system; the activity must forward the answer to
 * onRequestPermissionsResult. There is no rationale step, and a plain denial triggers no callback;
 * only a never-ask-again denial calls the matching handler.
 */
package com.obreno.kgd.safety.faceRecognition;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FacePersonnelEditActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GOTOCAMERA = new String[]{"android.permission.CAMERA"};
    /**
     * Photo access needs both storage permissions; granting only one is not enough.
     */
    private static final String[] PERMISSION_GOTOPHOTO = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_GOTOCAMERA = 2;
    private static final int REQUEST_GOTOPHOTO = 3;

    private FacePersonnelEditActivityPermissionsDispatcher() {
    }

    static void gotoPhotoWithPermissionCheck(FacePersonnelEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOPHOTO)) {
            target.gotoPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GOTOPHOTO, REQUEST_GOTOPHOTO);
        }
    }

    static void gotoCameraWithPermissionCheck(FacePersonnelEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOCAMERA)) {
            target.gotoCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GOTOCAMERA, REQUEST_GOTOCAMERA);
        }
    }

    static void onRequestPermissionsResult(FacePersonnelEditActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GOTOCAMERA:
                // A grant goes straight on to the requested action; for example, a granted code 2
                // opens the camera.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.gotoCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOCAMERA)) {
                    target.onRecordNeverAskAgain();
                }
                break;
            case REQUEST_GOTOPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.gotoPhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOPHOTO)) {
                    target.onRecordNeverAskAgainReadWrite();
                }
                break;
            default:
                break;
        }
    }
}
