/*
 * Holds the integer codes that CoreCallback compares against the error code in a response body,
 * plus -1 as a local value meaning no code.
 */
package dm.ringtone.bestringtone.main.network;

public class NetworkError {
    /**
     * Set only by handleResponse, for non-2xx replies, before any body is read.
     */
    public static final int ERR_CODE_UNKNOWN = -1;
    public static final int ERR_CODE_SUCCEED = 200;
    public static final int ERR_UNKNOW_CODE = 520;
    public static final int ERR_USER_BANNER_CODE = 1001;
    public static final int ERR_USER_EXISTED_CODE = 1002;
    public static final int ERR_USER_NOT_EXIST_CODE = 1003;
    public static final int ERR_DEVICE_NOT_EXIST_CODE = 2003;
    public static final int ERR_USER_DISCONNECTED_CODE = 1004;
    public static final int ERR_USER_INVITEYOURSELF_CODE = 1005;
    public static final int ERR_USER_UNCONNECTED_CODE = 1006;
    /**
     * CoreCallback.onResponse calls no callback when a body carries this code.
     */
    public static final int ERR_USER_SESSION_EXPIRE = 1007;
}
