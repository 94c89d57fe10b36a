/*
 * Response shape for the ringtone request, adding to `BaseResponse` the boolean `data` that
 * `RequestRingtoneCallback` forwards.
 */
package dm.ringtone.bestringtone.request_ringtone;

import dm.ringtone.bestringtone.main.network.BaseResponse;

public class RequestRingtoneResponse extends BaseResponse {
    public boolean data;

    public RequestRingtoneResponse(boolean data) {
        this.data = data;
    }

    public RequestRingtoneResponse() {
    }
}
