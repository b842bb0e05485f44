// Stand-in for the Tuya Home SDK (not served on Maven Central).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ
}
