/*
 * Permission flow for recording: it checks storage read, storage write and audio recording
 * together and runs the activity's action at once when all are granted. Otherwise it shows the
 * activity's rationale dialog or asks the system, then routes the answer back to the activity's
 * callbacks. The activity must forward onRequestPermissionsResult here, and request code 0 links
 * the request to its result.
 */
package com.obreno.kgd;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {
    private static final int REQUEST_ONAUDIONEEDS = 0;

    private static final String[] PERMISSION_ONAUDIONEEDS =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};


    private BaseActivityPermissionsDispatcher() {
    }

    static void onAudioNeedsWithPermissionCheck(BaseActivity target) {
        // Every permission must already be granted; one missing permission sends the flow to the
        // rationale or system prompt.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAUDIONEEDS)) {
            target.onAudioNeeds();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONAUDIONEEDS)) {
                target.onAudioShow(new BaseActivityOnAudioNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONAUDIONEEDS, REQUEST_ONAUDIONEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONAUDIONEEDS:
                // Runs onAudioNeeds only when every result is granted. Otherwise, if the system
                // would no longer show a rationale, onAudioAgain runs; if it still would,
                // onAudioDenied runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onAudioNeeds();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONAUDIONEEDS)) {
                        target.onAudioAgain();
                    } else {
                        target.onAudioDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class BaseActivityOnAudioNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a request pending in the dialog does not keep a finished activity alive;
         * once the activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityOnAudioNeedsPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONAUDIONEEDS, REQUEST_ONAUDIONEEDS);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.onAudioDenied();
        }
    }
}
