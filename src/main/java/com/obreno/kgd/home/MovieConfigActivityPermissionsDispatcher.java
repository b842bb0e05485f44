/*
 * Checks and requests the two location permissions for MovieConfigActivity and calls its
 * locationNeeds once they are granted. When the rationale must be shown, the activity's dialog
 * gets a request object whose proceed sends the system request again, and the activity forwards
 * results back here.
 */
package com.obreno.kgd.home;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MovieConfigActivityPermissionsDispatcher {
  private static final String[] PERMISSION_LOCATIONNEEDS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Results carrying any other request code are ignored by onRequestPermissionsResult.
   */
  private static final int REQUEST_LOCATIONNEEDS = 6;

  private MovieConfigActivityPermissionsDispatcher() {
  }

  static void locationNeedsWithPermissionCheck(MovieConfigActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONNEEDS)) {
      target.locationNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONNEEDS)) {
        target.locationOnShow(new MovieConfigActivityLocationNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONNEEDS, REQUEST_LOCATIONNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(MovieConfigActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOCATIONNEEDS:
      // verifyPermissions decides from grantResults whether the permissions were granted;
      // locationNeeds is skipped otherwise.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.locationNeeds();
      }
      break;
    default:
      break;
    }
  }

  private static final class MovieConfigActivityLocationNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending request does not keep a destroyed activity alive.
     */
    private final WeakReference<MovieConfigActivity> weakTarget;

    private MovieConfigActivityLocationNeedsPermissionRequest(MovieConfigActivity target) {
      this.weakTarget = new WeakReference<MovieConfigActivity>(target);
    }

    @Override
    public void proceed() {
      MovieConfigActivity target = weakTarget.get();
      // If the activity has already been collected, proceed does nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONNEEDS, REQUEST_LOCATIONNEEDS);
    }

    @Override
    public void cancel() {
    }
  }
}
