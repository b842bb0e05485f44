/*
 * One-method callback that receives lamp control data as a string.
 */
package com.obreno.kgd.service;

public interface LampControlInterface {
    public void toLampControlData(String data);
}
