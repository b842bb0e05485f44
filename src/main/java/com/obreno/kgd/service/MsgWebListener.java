/*
 * Listener that receives WebSocket message strings and reports two WebSocket flags.
 */
package com.obreno.kgd.service;

//创建监听接口
public interface MsgWebListener {
     void toWebSocketData(String msg);
     boolean getWebSocketStatus();
     boolean getWebSocket();
}
