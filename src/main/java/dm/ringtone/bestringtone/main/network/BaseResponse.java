/*
 * Gson fills error from the answer. Only its code can be read, through getError().getCode(),
 * because the message has no getter.
 */
package dm.ringtone.bestringtone.main.network;

/**
 * Envelope of every API answer: {"error":{"code":200,"message":"..."},"data":...}. Subclasses add
 * the data field.
 */
public class BaseResponse {
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }
    }
}
