// Stand-in for AndroidAutoSize (not served on Maven Central): a page's own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
