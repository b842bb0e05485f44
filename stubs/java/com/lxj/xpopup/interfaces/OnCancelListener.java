// Stand-in for XPopup 2.x (not served on Maven Central): cancel button listener.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
