/*
 * Gates the face edit screen's image dialog behind camera and storage permissions.
 * mCameraNeedsWithPermissionCheck opens the dialog at once when all three permissions are held.
 * When the system advises a rationale, it shows the activity's rationale dialog; otherwise it asks
 * the system with request code 4. The activity forwards the system's answer to
 * onRequestPermissionsResult, which opens the dialog or reports a never-ask-again or plain denial.
 */
package com.obreno.kgd.safety.faceRecognition;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FacePersonnelEditActivity530PermissionsDispatcher {
    /**
     * All three permissions must be granted; a partial grant counts as a denial.
     */
    private static final String[] PERMISSION_MCAMERANEEDS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Tags the system request so the result handler can tell it apart; results with any other code
     * are ignored.
     */
    private static final int REQUEST_MCAMERANEEDS = 4;

    private FacePersonnelEditActivity530PermissionsDispatcher() {
    }

    static void mCameraNeedsWithPermissionCheck(FacePersonnelEditActivity530 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MCAMERANEEDS)) {
            target.mCameraNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MCAMERANEEDS)) {
            target.mCameraRationale(new FacePersonnelEditActivity530MCameraNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_MCAMERANEEDS, REQUEST_MCAMERANEEDS);
        }
    }

    static void onRequestPermissionsResult(FacePersonnelEditActivity530 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MCAMERANEEDS:
                // verifyPermissions is true only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.mCameraNeeds();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MCAMERANEEDS)) {
                    target.mCameraAskAgain();
                } else {
                    target.mCameraDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class FacePersonnelEditActivity530MCameraNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive; once
         * the activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<FacePersonnelEditActivity530> weakTarget;

        private FacePersonnelEditActivity530MCameraNeedsPermissionRequest(FacePersonnelEditActivity530 target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FacePersonnelEditActivity530 target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Uses the same code 4, so the answer reaches the same result branch.
            ActivityCompat.requestPermissions(target, PERMISSION_MCAMERANEEDS, REQUEST_MCAMERANEEDS);
        }

        @Override
        public void cancel() {
            FacePersonnelEditActivity530 target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.mCameraDenied();
        }
    }
}
