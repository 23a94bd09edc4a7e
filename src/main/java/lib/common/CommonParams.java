/*
 * Shared constants: default request and result codes, the camera request code, and action strings
 * for broadcasts that end all activities and services.
 */
package lib.common;

public interface CommonParams {
    /** activity 标示示默认值 **/
    public static final int REQUEST_CODE_DEFO = 1;
    /** 结果标示 **/
    public static final int RESULT_CODE_DEFO = 1;

    /** 结束所有Activity的广播 **/
    public static final String BROADCAST_FINSH_ALL_ACTIVITY = "broadcast_finsh_all_activity";
    /** 结束所有service的广播 **/
    public static final String BROADCAST_STOPSELF_ALL_SERVICE = "broadcast_stopSelf_all_service";
    /** 调用相机标示 **/
    public static final int REQUEST_CODE_OPEN_CAMERA = 10000;
}
