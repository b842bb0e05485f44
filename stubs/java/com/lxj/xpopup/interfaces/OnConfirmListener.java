// Stand-in for XPopup 2.x (not served on Maven Central): confirm button listener.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
