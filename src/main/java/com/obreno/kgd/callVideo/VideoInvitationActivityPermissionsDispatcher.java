/*
 * Runs the accept action through a runtime check for camera and microphone. If both are already
 * granted, it calls onCameraNeeds at once. If the system says a rationale should be shown, it
 * hands the activity a PermissionRequest for its dialog; otherwise it asks the system directly.
 * The answer comes back through onRequestPermissionsResult, which calls onCameraNeeds,
 * onCameraAskAgain or onCameraDenied.
 */
package com.obreno.kgd.callVideo;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoInvitationActivityPermissionsDispatcher {
  /**
   * Matched in onRequestPermissionsResult; results with any other request code are ignored.
   */
  private static final int REQUEST_ONCAMERANEEDS = 6;

  /**
   * Both permissions must be granted before the call can start.
   */
  private static final String[] PERMISSION_ONCAMERANEEDS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private VideoInvitationActivityPermissionsDispatcher() {
  }

  static void onCameraNeedsWithPermissionCheck(VideoInvitationActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEEDS)) {
      target.onCameraNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEEDS)) {
        target.onCameraShow(new VideoInvitationActivityOnCameraNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEEDS, REQUEST_ONCAMERANEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(VideoInvitationActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCAMERANEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraNeeds();
        } else {
          // After a denial with no rationale suggested any more, asking again won't show a prompt,
          // so onCameraAskAgain is called.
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

  private static final class VideoInvitationActivityOnCameraNeedsPermissionRequest implements PermissionRequest {
    /**
     * The weak reference keeps a pending request from holding the activity alive; if the activity
     * has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<VideoInvitationActivity> weakTarget;

    private VideoInvitationActivityOnCameraNeedsPermissionRequest(VideoInvitationActivity target) {
      this.weakTarget = new WeakReference<VideoInvitationActivity>(target);
    }

    @Override
    public void proceed() {
      VideoInvitationActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEEDS, REQUEST_ONCAMERANEEDS);
    }

    @Override
    public void cancel() {
      VideoInvitationActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
