/*
 * Holds app-wide constants and runtime flags as public static, non-final fields, so any code can
 * read or reassign them as shared global state.
 */
package com.obreno.kgd.utils;

import android.os.Environment;

public class Constant {

    /**
     * Computed once, when the class loads, from the external storage directory.
     */
    public static String KT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kt";

    public static String EDIT = "编辑";
    public static String REMOVE = "REMOVE";
    public static String RENAME = "RENAME";
    public static String CREATE = "CREATE";
    public static String SIGN = "->";
    public static int MUSIC_SIZE_DP = 667;
    public static int SIZE = 15;
    /**
     * Read by CommRequestMusicRoom.getMusicRoomList to choose the room-list endpoint; false
     * selects the older GET endpoint.
     */
    public static boolean isVersion530 = false;
    public static boolean SCENE_UPDATE = false;
    public static String IMAGE_PATH = "";
    // 主页销毁
    public static String HOME_FINISH = "HOME_FINISH";
    public static boolean MONITORING_TAG = false;

    // 是否锁定开关
    public static boolean isLockPower = false;

    public static String NEW_A_DEVICE_INPUT_ID = "new_a_device_input_id";
    public static String NEW_A_DEVICE_OUTPUT_ID = "new_a_device_output_id";

    public static String mVersion531 = "5.3.1";
    public static String mVersion600 = "6.0.0";

    /**
     * Built when the class loads and ends with a slash, so file names can be appended directly.
     */
    public static String mShoutDestDir = Environment.getExternalStorageDirectory() + "/recordList/";

    /** 是否选点歌列表 */
    public static String IS_SELECT_MUSIC = "IS_SELECT_MUSIC";

    // websocket beat
    public static String WEBSOCKET_BEAT = "websocket-beat";

    // 影音配置: 网络控制的设备类型, 工程模式的存储键, 配置请求超时(毫秒)
    public static String NET_WORK = "NET_WORK";
    public static String PROJECT_MODE = "PROJECT_MODE";
    /**
     * 60 * 1000 = 60000 milliseconds, which is 60 seconds.
     */
    public static int READ_TIME_OUT = 60 * 1000;
}
