/*
 * Response shape for the ringtone list, adding to `BaseResponse` the `RingtoneModel` list that
 * `GetRingtonesCallback` walks and forwards.
 */
package dm.ringtone.bestringtone.ringtone.network;

import dm.audiostreamer.RingtoneModel;
import dm.ringtone.bestringtone.main.network.BaseResponse;

import java.util.ArrayList;

public class GetRingtonesResponse extends BaseResponse {
    public ArrayList<RingtoneModel> data;

    public GetRingtonesResponse(ArrayList<RingtoneModel> data) {
        this.data = data;
    }

    public GetRingtonesResponse() {
    }
}
