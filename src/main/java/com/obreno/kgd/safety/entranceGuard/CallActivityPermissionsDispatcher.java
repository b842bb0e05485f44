/*
 * Gates CallActivity's setup on both camera and audio permissions.
 * onCameraNeedsWithPermissionCheck either runs onCameraNeeds at once, shows a rationale through
 * onCameraShow, or asks the system. onRequestPermissionsResult routes the system's answer to
 * onCameraNeeds, onCameraDenied or onCameraAskAgain, so the activity must forward its results here
 * for the flow to finish.
 */
package com.obreno.kgd.safety.entranceGuard;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CallActivityPermissionsDispatcher {
  /**
   * Request code the result handler matches on; any other code is ignored.
   */
  private static final int REQUEST_ONCAMERANEEDS = 1;

  private static final String[] PERMISSION_ONCAMERANEEDS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private CallActivityPermissionsDispatcher() {
  }

  static void onCameraNeedsWithPermissionCheck(CallActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEEDS)) {
      target.onCameraNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEEDS)) {
        target.onCameraShow(new CallActivityOnCameraNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEEDS, REQUEST_ONCAMERANEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(CallActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCAMERANEEDS:
      // Passes only if every requested permission was granted; a partial grant counts as denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraNeeds();
      } else {
        // No rationale after a denial means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEEDS)) {
            target.onCameraAskAgain();
        } else {
            target.onCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class CallActivityOnCameraNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep the activity alive; once the
     * activity is gone, proceed and cancel do nothing.
     */
    private final WeakReference<CallActivity> weakTarget;

    private CallActivityOnCameraNeedsPermissionRequest(CallActivity target) {
      this.weakTarget = new WeakReference<CallActivity>(target);
    }

    @Override
    public void proceed() {
      CallActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEEDS, REQUEST_ONCAMERANEEDS);
    }

    @Override
    public void cancel() {
      CallActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
