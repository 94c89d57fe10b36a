/*
 * Turns `CoreCallback` outcomes for the ringtone list into listener calls. On success it copies
 * each model's `_id` into its media id, then passes that same list on. Every error, failure or
 * network-error path ends in `getRingtonesFail`. With a null listener nothing happens, not even
 * the id copy.
 */
package dm.ringtone.bestringtone.ringtone.network;

import android.content.Context;

import dm.audiostreamer.RingtoneModel;
import dm.ringtone.bestringtone.main.network.CoreCallback;

import java.util.ArrayList;

import retrofit2.Response;

public class GetRingtonesCallback extends CoreCallback<GetRingtonesResponse> {
    private Context context;
    private IOnGetRingtonesListenner listenner;

    public GetRingtonesCallback(Context context, IOnGetRingtonesListenner listenner) {
        this.context = context;
        this.listenner = listenner;
    }

    @Override
    public void onSuccess(Response<GetRingtonesResponse> response) {
        if (listenner != null) {
            // Models are changed in place, so the listener gets the same list object with media
            // ids set. An empty list skips the loop and is still delivered.
            for (RingtoneModel model : response.body().data) {
                model.setMediaId(model.get_id());
            }
            listenner.getRingtonesSuccess(response.body().data);
        }
    }

    @Override
    public void onError(int code, Response<GetRingtonesResponse> response) {
        if (listenner != null)
            listenner.getRingtonesFail();
    }

    @Override
    public void onFail(Throwable t) {
        if (listenner != null)
            listenner.getRingtonesFail();
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected void onNetworkError(String cause, int code) {
        // Base handling runs before the listener's failure call.
        super.onNetworkError(cause, code);
        if (listenner != null)
            listenner.getRingtonesFail();
    }

    @Override
    public boolean shouldHandleNetworkTimeout() {
        return false;
    }

    @Override
    public String getRequestName() {
        // Label by which `CoreCallback` identifies this request.
        return "get ringtones";
    }

    public interface IOnGetRingtonesListenner {
        void getRingtonesSuccess(ArrayList<RingtoneModel> data);

        void getRingtonesFail();
    }
}
