// Stand-in for Tray 0.12 (not served on Maven Central): thrown when a key has no value.
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {
    public ItemNotFoundException(String message) {
        super(message);
    }
}
