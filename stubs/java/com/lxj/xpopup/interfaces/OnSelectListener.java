// Stand-in for XPopup 2.x (not served on Maven Central): list item choice listener.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
