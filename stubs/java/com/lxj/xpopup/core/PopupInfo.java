// Stand-in for XPopup 2.x (not served on Maven Central): options a Builder gives its popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss;
    public boolean isCenterHorizontal;
    public int navigationBarColor;
    public int maxHeight;
}
