/*
 * Serializable type with no fields, so every instance carries no data.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class ChangePasswordBean implements Serializable {
}
