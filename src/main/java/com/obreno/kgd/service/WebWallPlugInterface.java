/*
 * Receives raw messages whose event type is contained in control_power_socket.
 */
package com.obreno.kgd.service;

public interface WebWallPlugInterface {
    void getWebWallPlugData(String data);
}
