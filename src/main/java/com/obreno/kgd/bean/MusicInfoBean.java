/*
 * Serializable class with no fields or methods; instances carry no data.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class MusicInfoBean  implements Serializable {
}
