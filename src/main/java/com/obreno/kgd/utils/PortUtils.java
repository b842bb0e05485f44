/*
 * Holds the app's shared configuration as public static fields: request paths for the server, a
 * few complete URLs, and mutable flags and ids that any class can read or overwrite. Most endpoint
 * strings are relative paths under /SmartHome/AppRest that callers join to API_URL, as the rename
 * request does with RENAME_DEVICE. The complete URLs carry their own scheme, host and port and
 * stand alone. No field is final, so each value is one process-wide copy that any code may replace
 * at run time, and a replaced path changes every request built from it afterwards.
 */
package com.obreno.kgd.utils;

/**
 * Every member is static, so the class is used through its name and carries no per-instance data.
 */
public class PortUtils {

    /**
     * Base address that the relative paths below are appended to. It has no initializer, so it is
     * null until some code assigns it, and Java string concatenation would then give the text null
     * followed by the path, for example null/SmartHome/AppRest/renameDevice.
     */
    public static String API_URL;
    public static String JG;
    public static String SECRETKEY = "YOUR_SECRET_KEY";
    /**
     * A plain int rather than a constant, so any code comparing against it relies on nothing
     * having reassigned it.
     */
    public static int SUCCESS = 1;
    /**
     * level and project_id start as empty strings rather than null, so calling String methods on
     * them before they are assigned does not throw NullPointerException.
     */
    public static String level = "";
    public static String project_id = "";
    /**
     * An int field defaults to 0, so readers get 0 until some code stores a height here.
     */
    public static int sRealHeight;

    //用于判断在哪个页面
    public static boolean isHome;
    /**
     * Like isHome these page flags default to false, and nothing in this class keeps them mutually
     * exclusive, so more than one can be true at the same time unless callers clear the others.
     */
    public static boolean isPower;
    /**
     * isCall and callState are separate fields, so setting one leaves the other unchanged.
     */
    public static boolean isCall;
    //平板
    public static boolean isData;
    /**
     * Defaults to false until assigned, so code that reads it early treats the device as not a
     * tablet.
     */
    public static boolean isTabletDevice;

    //判断通话状态
    public static boolean callState;
    //用于判断中控版本
    public static String PROJECT_VERSION_530 = "5.3.0";
    //播放音乐的id
    public static int MusicListID;

    //用于音乐房间列表id
    public static int sMusicHomeID;
    //每首音乐的延迟时长
    public static int sMusicSleepTime = 200;
    //用来存排行榜id
    public static int sRanKingID;
    //用来存专辑id
    public static int sAlbumID;
    /**
     * Defaults to 0 like the other music ids here, and keeps that value until some code assigns
     * it.
     */
    public static int sSongListID;
    //用来存歌手的id
    public static int sSingerID;
    //用来存搜索id
    public static int sSearcID;
    //用来存新歌id
    public static int sNewSongID;
    //用来存电台id
    public static int sBroadcastID;
    //用来存分类的id
    public static int sClassifyID;
    /**
     * 是否是管理员
     */
    public static int is_manager = -1;

    //用于判断音乐和电源的id
    public static int classifyButtonID;
    /**
     * These button ids, like classifyButtonID above, are ints that default to 0 and hold one
     * shared value that any screen may overwrite.
     */
    public static int albumButtonID;
    public static int singerButtonID;
    public static int songListButID;
    /**
     * The mGlobal prefix differs from the s prefix used by the ids above, but these are static
     * fields all the same, not per-instance members.
     */
    public static int mGlobalBroadcastButtonID;
    public static int mGlobalSongListButtonID;
    public static int mGlobalNewSongButtonID;

    /**
     * Paths that end in a slash let a value be appended straight after them as the next path
     * segment; paths without one end at the endpoint name.
     */
    public static String GET_DEVICE_BY_MASTER_ID = "/SmartHome/AppRest/getDeviceByMasterId/";
    public static String GET_SCENE_BY_MASTER_ID = "/SmartHome/AppRest/getSceneByMasterId/";
    /* 设备控制 */
    //控制设备
    public static String CONTROL_DEVICE = "/SmartHome/AppRest/controlDevice/";
    /**
     * Holds exactly the same path as CONTROL_DEVICE, so requests built from either reach one
     * endpoint, yet reassigning one field does not change the other.
     */
    public static String CONTROL_LIGHT_DEVICE = "/SmartHome/AppRest/controlDevice/";
    /**
     * With no trailing slash, a value appended directly would run into the endpoint name, so
     * callers add the slash themselves or send values as request parameters, as the rename request
     * does.
     */
    public static String LIST_ALL_SCENES = "/SmartHome/AppRest/listAllScenes";
    public static String LIST_BY_SCENE_ID = "/SmartHome/AppRest/listAlreadyMEConfigurationBySceneId";
    public static String DOSHORTCUT = "/SmartHome/AppRest/executeScene ";
    public static String NEW_SCENE = "/SmartHome/AppRest/newScene";
    public static String SORT_SCENE_MENU = "/SmartHome/AppRest/sortSceneMenu";
    /**
     * Named in camel case, unlike the upper-case constants around it, but it is used the same way,
     * as a relative path joined to API_URL.
     */
    public static String saveMEConfiguration = "/SmartHome/AppRest/saveMEConfiguration";
    public static String GET_DEVICE_BY_ROOM_ID = "/SmartHome/AppRest/getDeviceByRoomId/";
    public static String GET_SCENE_BY_ROOM_ID = "/SmartHome/AppRest/getSceneByRoomId/";
    public static String GET_LINGHT_BY_ROOM_ID = "/SmartHome/AppRest/getLightByRoomId/";
    public static String GET_LIGHT_BY_PROJECT_ID = "/SmartHome/AppRest/getLightByProjectId/";

    /* 设备管理 */
    public static String GET_ROOM_BY_MASTER_ID = "/SmartHome/AppRest/getRoomByMasterId/";
    public static String EDIT_SCENE_NAME = "/SmartHome/AppRest/editSceneName";
    public static String SYNC_DATA = "/SmartHome/AppRest/syncData";
    public static String DEL_SCENE = "/SmartHome/AppRest/delScene";
    /**
     *    登录 注册
     */
    public static String LOGIN_APP = "/SmartHome/AppRest/LoginApp/login";

    public static String LOGIN_APP_CHECK_LONGIN = "/SmartHome/AppRest/LoginApp/checkLogin/";

    /**
     * Unlike the relative paths above, this and the other complete URLs in the class carry their
     * own scheme, host and port and do not depend on API_URL. Prefixing one with API_URL would
     * produce a malformed address.
     */
    public static String PHONEREGISTERACCUNT = "http://www.smarthome.example:8322/SmartHome/AppRest/LoginApp/phoneRegisterAccount";

    public static String IDENTIFYCODE = "http://www.smarthome.example:8322/SmartHome/AppRest/getIdentifyCode";

    public static String CHECKTEI = "http://www.smarthome.example:8322/SmartHome/AppRest/LoginApp/checkTel";

    public static String FORGET_PWD = "http://www.smarthome.example:8322/SmartHome/AppRest/forgetPwd/";

    /**
     * Relative, unlike the registration and password-reset URLs just above it, so it needs API_URL
     * in front before it can be requested.
     */
    public static String UPADTE_PWD = "/SmartHome/AppRest/updatePwd";

    /**
     *    切换工程
     */
    public static String LOGIN_PROJECT = "http://www.smarthome.example:8322/SmartHome/AppRest/LoginApp/getProjectList";

    /**
     * Like LOGIN_PROJECT just above, this is a complete URL that is used without API_URL.
     */
    public static String LOGIN_REMOTE = "http://www.smarthome.example:8322/SmartHome/AppRest/LoginApp/remoteLogin";

    /**
     * The Project segment places these endpoints under their own sub-path, so they differ from any
     * similarly named paths directly under AppRest.
     */
    public static String PROJECT_GET_DEFENCE_STATE = "/SmartHome/AppRest/Project/getDefenceState/";
    public static String EDIT_DEFENCE = "/SmartHome/AppRest/Project/editDefence/";
    /**
     * 监控相关
     */
    public static String GET_VIDEO_LIST = "/SmartHome/AppRest/VideoMonitor/getVideoList/";
    public static String GET_UPDATE_RECORD_VIDEO = "/SmartHome/AppRest/VideoMonitor/updateRecordVideo/";

    public static String GET_VIDEO_TYPE_LIST = "/SmartHome/AppRest/VideoMonitor/getVideoTypeList/";

    public static String GET_MONITOR_BY_ROOM_ID = "/SmartHome/AppRest/VideoMonitor/getMonitorByRoomId/";

    public static String GET_MONITOR_BY_PROJECT_ID = "/SmartHome/AppRest/VideoMonitor/getMonitorByProjectId/";

    public static String GET_MONITORS_BY_EMP_ID = "/SmartHome/AppRest/VideoMonitor/getMonitorsByEmpId";

    public static String GET_DELETE_VIDEO = "/SmartHome/AppRest/VideoMonitor/deleteVideo/";

    public static String GET_ALARM_IMAGE_URL = "/SmartHome/AppRest/VideoMonitor/getAlarmImageUrl/";

    public static String GET_CUSTOM_BUTTON = "/SmartHome/AppRest/Video/getCustomButton/";

    public static String VIDEO_OPERATE_DEVICE = "/SmartHome/AppRest/Video/operateDevice/";

    /**
     * VideoMonitor and Video are different sub-paths, so GET_VIDEO_LIST and VIDEO_GET_VIDEO_LIST
     * reach different endpoints despite their similar names.
     */
    public static String VIDEO_GET_VIDEO_LIST = "/SmartHome/AppRest/Video/getVideoList/";

    public static String IRACC_OPERATE_IRACC = "/SmartHome/AppRest/Iracc/operateIracc";

    public static String IRACC_INFO = "/SmartHome/AppRest/Iracc/getIraccInfo/";

    public static String CHECK_SAME_SEGMENT = "http://www.smarthome.example:8322/SmartHome/AppRest/checkSameSegment/null";
    public static String GET_ALL_NEST_LIST_BY_PROID = "/SmartHome/AppRest/getAllNestListByProId/";
    public static String GET_NEST_LIST = "/SmartHome/AppRest/getNestList/";
    public static String GET_NEST_LIST_BY_PROID = "/SmartHome/AppRest/getNestListByProId/";
    /**
     * ReNameRequestUtil posts id, name and type to API_URL followed by this path, so changing it
     * moves every rename request.
     */
    public static String RENAME_DEVICE = "/SmartHome/AppRest/renameDevice";

    public static String CONTROL_NEST = "/SmartHome/AppRest/controlNest";

    public static String CREATE_EMPLOYEE = "/SmartHome/AppRest/create_employee"; //新建员工
    public static String GET_EMPLPOYEES = "/SmartHome/AppRest/get_employees/"; //获取员工列表
    /**
     * A complete URL among relative employee paths, so unlike its neighbours it is requested
     * without API_URL.
     */
    public static String GET_EMPLPOYEE_BY_TEL = "http://www.smarthome.example:8322/SmartHome/AppRest/getEmployeeByTel/";
    public static String DEL_EMPLOYEE = "/SmartHome/AppRest/delEmployee/"; //删除员工信息
    public static String EDIT_EMPLOYEE = "/SmartHome/AppRest/editEmployee/"; //修改员工信息
    public static String CHECK_MASTER_INVALID = "/SmartHome/AppRest/check_master_invalid/";
    public static String GET_CALL_MACHINE_LIST = "/SmartHome/AppRest/getCallMachineList/"; //获取可视对讲列表
    public static String GET_FL_LIST = "/SmartHome/AppRest/getFlList/"; //获取风机列表
    public static String CONTROL_FL = "/SmartHome/AppRest/controlFl/"; //控制风机
    public static String SAVE_ROLE_EMP_FUNCTION = "/SmartHome/AppRest/saveRoleEmpFunction";  //添加角色员工
    public static String SAVE_PROGRAM_MING = "/SmartHome/AppRest/saveProgramming";  //保存编程
    /**
     * Same text as USER_FACE_INFO_FACE_ADD below, except that one ends in a slash; the two are
     * separate strings and editing one leaves the other as it was.
     */
    public static String FACE_ADD = "/SmartHome/AppRest/UserFaceInfo/faceAdd";
    public static String GET_USER_FACE_INFO = "/SmartHome/AppRest/UserFaceInfo/getUserFaceInfo/";
    public static String GET_ALL_USER_FACE = "/SmartHome/AppRest/UserFaceInfo/getAllUserFace/";
    public static String UPDATE_IMG = "/SmartHome/AppRest/UserFaceInfo/updateImg";
    public static String DELETE_IMG = "/SmartHome/AppRest/UserFaceInfo/deleteImg/";
    /**
     * These five face values are short labels, not request paths, so they must not be joined to
     * API_URL, and code that compares against them needs the exact lower-case text.
     */
    public static String DOWN_FACE = "down_face";
    public static String UP_FACE = "up_face";
    public static String LEFT_FACE = "left_face";
    public static String RIGHT_FACE = "right_face";
    public static String FRONT_FACE = "front_face";
    public static String RECORD_VIDEO = "/SmartHome/AppRest/VideoRecord/recordVideo";
    public static String STOP_RECORD_VIDEO = "/SmartHome/AppRest/VideoRecord/stopRecordVideo";
    public static String UPDATE_VIDEO_RECORD = "/SmartHome/AppRest/VideoRecord/updateVideoRecord";
    public static String DELETE_VIDEO_RECORD = "/SmartHome/AppRest/VideoRecord/deleteVideoRecord/";
    public static String GET_VIDEO_RECORD_LIST = "/SmartHome/AppRest/VideoRecord/getVideoRecordList/";
    public static String GET_VIDEO_STATUS = "/SmartHome/AppRest/VideoRecord/getVideoStatus";
    //获取外网地址
    public static String OUTER_NET_IP = "/SmartHome/AppRest/LoginApp/getOuterNetIp/";
    public static String APP_AVAILABLE_CONFIGURABLE_DEVICES = "/SmartHome/AppRest/appAvailableConfigurableDevices";
    /**
     * Has no trailing slash, unlike the other employee endpoints above that do, so employee values
     * go in as parameters here rather than as a path segment.
     */
    public static String SAVE_EMPLOYEE = "/SmartHome/AppRest/saveEmployee";




    public static String USERROLE = "/SmartHome/AppRest/getUserRole/";

    /*人脸定义*/
    public static String USER_FACE_INFO_FACE_ADD = "/SmartHome/AppRest/UserFaceInfo/faceAdd/";
    public static String USER_FACE_INFO_PEOPLES_FACE_ADD = "/SmartHome/AppRest/UserFaceInfo/peoplesFaceAdd";
    public static String FACE_SEARCH = "/SmartHome/AppRest/UserFaceInfo/faceSearch";

    /*定时调度*/
    public static String GET_SCHEDULE_LIST = "/SmartHome/AppRest/getScheduleList/";
    public static String EDIT_SCHEDULE = "/SmartHome/AppRest/editSchedule/";
    public static String SET_SCHEDULE = "/SmartHome/AppRest/setSchedule/";
    /**
     * Ends in a slash, so a value can be appended directly as the next path segment.
     */
    public static String EXECUTE_SCENE = "/SmartHome/AppRest/executeScene/";

    /*升级相关*/
    public static String POST_APK_UPGRADE_INFO = "http://www.smarthome.example:8322/SmartHome/AppRest/getApkUpgradeInfo";
    /**
     * Relative, unlike the upgrade-info URL just above, so it needs API_URL in front.
     */
    public static String GET_HOST_PROGRAM_VERSION = "/SmartHome/AppRest/LoginApp/getHostProgramVersion/";

    /**
     * Prefixes such as POST_ and GET_ are only part of the field names; the strings carry no HTTP
     * method, which the caller chooses when building the request, as ReNameRequestUtil does with a
     * post.
     */
    public static String POST_ALL_DOOR_LIST = "/SmartHome/AppRest/getAllDoorList/";
    /**
     ** 电源
     */
    public static String GET_BUS_POWER_LIST = "/SmartHome/AppRest/BusPower/getBusPowerList/";
    public static String OPERATE_BUS_POWER = "/SmartHome/AppRest/BusPower/operateBusPower/";
    public static String GET_BUS_POWER_SUB = "/SmartHome/AppRest/BusPower/getBusPowerSub/";

    public static String POST_ROOM_LIST = "/SmartHome/AppRest/getRoomList";

    public static String POST_LIGHT_BY_PROJECT_EMP = "/SmartHome/AppRest/getLightByProAndEmp";

    public static String POST_CURTAIN_BY_PRO_EMP = "/SmartHome/AppRest/getCurtainByProEmp";

    /* 通话记录 */
    public static String CALL_MACHINE_FIRST_INFO = "/SmartHome/AppRest/getCallMachineFirstInfo/";
    public static String UPDATE_CALL_MACHINE_ID = "/SmartHome/AppRest/updateCallMachineId/";
    public static String GET_IP_BY_CALL_MACHINE = "/SmartHome/AppRest/CallMachine/getIpByCallMachine/";

    public static String GET_IMAGE_LIST = "/SmartHome/AppRest/getImageList/";
    /**
     * Same path as OPERATE_DEVICE in the audio group below, so both fields name one Audio
     * endpoint.
     */
    public static String POST_OPERATE_DEVICE = "/SmartHome/AppRest/Audio/operateDevice";

    public static String GET_INPUT_OUTPUT_DEVICE = "/SmartHome/AppRest/Audio/getInputOutputDevice";

    /* 温控器 */
    public static String GET_FHT_INFO = "/SmartHome/AppRest/FhThermostat/getFhtInfo/";
    public static String FH_THERMOSTAT_CONTROL_FH = "/SmartHome/AppRest/FhThermostat/controlFh";

    /* 资源列表 音乐 */

    public static String GET_AUDIO_LIST = "/SmartHome/AppRest/Audio/getAudioList/";
    /**
     * Unlike GET_AUDIO_LIST above, the audio paths from here have no trailing slash, so values go
     * in as request parameters rather than path segments.
     */
    public static String GET_CURRENT_MUSIC_INFO = "/SmartHome/AppRest/Audio/getCurrentMusicInfo";
    public static String GET_AUDIO_MATRIX_MODE = "/SmartHome/AppRest/Audio/getAudioMatrixMode";
    public static String OPERATE_DEVICE = "/SmartHome/AppRest/Audio/operateDevice";
    public static String GET_SHARE_MUSIC = "/SmartHome/AppRest/Audio/shareMusic/";
    public static String GET_SHARE_ROOM_LIST = "/SmartHome/AppRest/Audio/getShareRoomList/";
    public static String GET_ROOMS_BY_AUDIO_ID = "/SmartHome/AppRest/Audio/getRoomsByAudioId";

    /* 对讲 */
    public static String GET_OUT_CHANNEL = "/SmartHome/AppRest/talk/getOutChannel";
    public static String GET_TALK_FILE = "/SmartHome/AppRest/talk/getTalkFile";

    public static String POST_530_EXECUTE_CALL_MACHINE_SCENE = "/SmartHome/AppRest/executeCallMachineScene";
    /* 场景模式 */
    public static String POST_530_SCENE_FUNCTION = "/SmartHome/AppRest/getSceneFunction";
    public static String POST_530_ADD_FACE = "/SmartHome/AppRest/UserFaceInfo/addFace";
    public static String POST_530_EDIT_USER_INFO = "/SmartHome/AppRest/UserFaceInfo/editUserInfo";
    public static String POST_530_GET_ALL_FACE_LIST = "/SmartHome/AppRest/UserFaceInfo/getAllFaceList";
    public static String POST_530_GET_FACE_LIST = "/SmartHome/AppRest/UserFaceInfo/getFaceInfoList";
    /* 防区管理 */
    public static String GET_SENSOR_BY_PRO_ID = "/SmartHome/AppRest/getSensorByProId/"; /* 根据工程ID获取所有 子防区 */
    public static String GET_SENSOR_BY_ROOM_ID = "/SmartHome/AppRest/getSensorByRoomId/"; /* 根据房间ID获取所有 子防区 */
    /**
     * Ends in a slash like the two sensor paths above it, while the listing paths after it do not.
     */
    public static String GET_ALARM_LIST = "/SmartHome/AppRest/getAlarmList/";
    public static String LIST_ROOM_FUNC_PERMISSION = "/SmartHome/AppRest/listRoomFuncPermission";
    public static String LIST_SCENE_COMMANDS = "/SmartHome/AppRest/listSceneCommands";
    public static String ROOM_ID_SCENE = "/SmartHome/AppRest/listByRoomId";
    public static String LIST_HAVE_PERMISSION_ROOM = "/SmartHome/AppRest/listHavePermissionRoom";
    public static String POST_530_GET_MUSIC_ROOM_LIST = "/SmartHome/AppRest/Audio/getMusicRoomList";

    public static String DOOR_LOCK_CONTROLLER_BIND_PROJECT_HOME = "/SmartHome/AppRest/doorLockController/bindProjectHome/";
    public static String GET_HOME_PAGE_INFO = "/SmartHome/AppRest/getHomepageInfo/";
    public static String GET_TABLET_ACCOUNT = "/SmartHome/AppRest/getTabletAccount/";
    public static String GET_IDENTIFY_CODE = "/SmartHome/AppRest/getIdentifyCode/";
    /**
     * 门禁
     */
    public static String DOOR_LOCK_CONTROLLER_INIT_LOCK_INFO = "/SmartHome/AppRest/doorLockController/initTyLockInfo/";
    public static String DOOR_LOCK_CONTROLLER_ACCOUNT_INFO = "/SmartHome/AppRest/doorLockController/getAccountInfo/";
    public static String DOOR_LOCK_CONTROLLER_HOME_ID = "/SmartHome/AppRest/doorLockController/getHomeId/";
    public static String DOOR_LOCK_CONTROLLER_TY_LOCK_BY_LOCK_ID = "/SmartHome/AppRest/doorLockController/getTyLockByLockId/";
    public static String DOOR_LOCK_CONTROLLER_EDIT_LOCK_NAME = "/SmartHome/AppRest/doorLockController/editLockName/";
    public static String DOOR_LOCK_CONTROLLER_DYNAMIC_PASSWORD = "/SmartHome/AppRest/doorLockController/getDynamicPassword/";
    public static String DOOR_LOCK_CONTROLLER_OPEN_DOOR = "/SmartHome/AppRest/doorLockController/openDoor/";

    /**
     * A separate endpoint from GET_HOME_PAGE_INFO because the _new suffix is part of the server
     * path itself; the same holds for the two shortcut detail lists below.
     */
    public static String GET_HOME_PAGE_INFO_NEW = "/SmartHome/AppRest/getHomepageInfo_new/";
    public static String GET_SHORTCUT_DETAIL_LIST = "/SmartHome/AppRest/getShortcutDetailList/";
    public static String GET_SHORTCUT_DETAIL_LIST_NEW = "/SmartHome/AppRest/getShortcutDetailList_new/";
    public static String GET_OPERATION_RECORD = "/SmartHome/AppRest/getOperationRecord/";
    public static String SET_REMOTE_CONTROL_MAC = "/SmartHome/AppRest/setRemoteControlMac/";
    public static String OPERATE_REMOTE_CONTROL = "/SmartHome/AppRest/operateRemoteControl/";

    /* 影音配置 */
    public static String FIND_PROJECT_INFO = "/SmartHome/AppRest/Movie/findProjectInfo";
    /**
     * These Movie paths share one sub-path and none ends in a slash, so each is joined to API_URL
     * as it stands.
     */
    public static String GET_PRO_DOMAIN_PORT = "/SmartHome/AppRest/Movie/getProDomainPort";
    public static String FIND_VIDEO_INPUT_LIST = "/SmartHome/AppRest/Movie/findVideoInputList";
    public static String FIND_VIDEO_OUTPUT_LIST = "/SmartHome/AppRest/Movie/findVideoOutputList";
    public static String FIND_AMPLIFIER_LIST = "/SmartHome/AppRest/Movie/findAmplifierList";
    public static String FIND_CONNECT_DEVICE_LIST = "/SmartHome/AppRest/Movie/findConnectDeviceList";
    public static String FIND_CHANNEL_LIST = "/SmartHome/AppRest/Movie/findChannelList";
    public static String FIND_POWER_CONTROLLER_LIST = "/SmartHome/AppRest/Movie/findPowerControllerList";
    /**
     * Like the other endpoint fields, this is not final, so any code may reassign it at run time.
     */
    public static String CONFIG_MOVIE_DEVICE = "/SmartHome/AppRest/Movie/configMovieDevice";

}
