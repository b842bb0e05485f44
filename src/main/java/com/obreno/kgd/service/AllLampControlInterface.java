/*
 * One-method callback that receives all-lamp control data as a string.
 */
package com.obreno.kgd.service;

public interface AllLampControlInterface {
    void toAllLampControlData(String data);
}
