/*
 * Runs HomeActivity.onHomeNeeds only once all ten permissions in PERMISSION_ONHOMENEEDS are held,
 * asking for them together under one request code. onHomeNeedsWithPermissionCheck either runs it
 * at once, hands the activity a rationale request, or asks the system directly. The activity must
 * pass its permission result to onRequestPermissionsResult, which ends in onHomeNeeds,
 * onHomeAskAgain or onHomeDenied.
 */
package com.obreno.kgd.home;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  
  /**
   * This code must come back unchanged in onRequestPermissionsResult, or the result is ignored.
   */
  private static final int REQUEST_ONHOMENEEDS = 5;
  
  private static final String[] PERMISSION_ONHOMENEEDS = new String[] {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_NETWORK_STATE","android.permission.ACCESS_WIFI_STATE","android.permission.CHANGE_WIFI_STATE","android.permission.WAKE_LOCK","android.permission.RECEIVE_BOOT_COMPLETED","android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.VIBRATE"};
  
  private HomeActivityPermissionsDispatcher() {
  }
  
  static void onHomeNeedsWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONHOMENEEDS)) {
      target.onHomeNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONHOMENEEDS)) {
        target.onHomeRationale(new HomeActivityOnHomeNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONHOMENEEDS, REQUEST_ONHOMENEEDS);
      }
    }
  }
  
  /**
   * verifyPermissions needs every entry granted. After a denial, a false rationale check means the
   * system will no longer show its dialog, which leads to onHomeAskAgain. A true check is a plain
   * denial. Any other request code is ignored.
   */
  static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONHOMENEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onHomeNeeds();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONHOMENEEDS)) {
          target.onHomeAskAgain();
        } else {
          target.onHomeDenied();
        }
      }
      break;
      default:
      break;
    }
  }
  
  /**
   * Holds the activity weakly so a pending rationale does not keep it alive, and both actions do
   * nothing once it is gone. proceed asks the system for the permissions, and cancel counts as a
   * denial.
   */
  private static final class HomeActivityOnHomeNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<HomeActivity> weakTarget;
    
    private HomeActivityOnHomeNeedsPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<HomeActivity>(target);
    }
    
    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONHOMENEEDS, REQUEST_ONHOMENEEDS);
    }
    
    @Override
    public void cancel() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      target.onHomeDenied();
    }
  }
}
