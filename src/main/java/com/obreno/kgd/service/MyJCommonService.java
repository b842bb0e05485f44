/*
 * Empty subclass of the push SDK's JCommonService that adds no behavior.
 */
package com.obreno.kgd.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
