/*
 * Turns `CoreCallback` outcomes for the ringtone request into calls on a two-method listener.
 * `onSuccess` forwards the body's boolean, while `onError`, `onFail` and `onNetworkError` all end
 * in `requestRingtoneFail`. A null listener makes every outcome silent. The stored context is
 * returned to the base class through `getContext`.
 */
package dm.ringtone.bestringtone.request_ringtone;

import android.content.Context;

import dm.ringtone.bestringtone.main.network.CoreCallback;

import retrofit2.Response;

public class RequestRingtoneCallback extends CoreCallback<RequestRingtoneResponse> {
    private Context context;
    private IOnRequestRingtoneListenner listenner;

    public RequestRingtoneCallback(Context context, IOnRequestRingtoneListenner listenner) {
        this.context = context;
        this.listenner = listenner;
    }

    @Override
    public void onSuccess(Response<RequestRingtoneResponse> response) {
        // The data flag is passed as is, so a false value still reaches `requestRingtoneSuccess`
        // rather than the failure method.
        if (listenner != null)
            listenner.requestRingtoneSuccess(response.body().data);
    }

    @Override
    public void onError(int code, Response<RequestRingtoneResponse> response) {
        if (listenner != null)
            listenner.requestRingtoneFail();
    }

    @Override
    public void onFail(Throwable t) {
        if (listenner != null)
            listenner.requestRingtoneFail();
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected void onNetworkError(String cause, int code) {
        // The base class handles the error first; the listener is told afterwards.
        super.onNetworkError(cause, code);
        if (listenner != null)
            listenner.requestRingtoneFail();
    }

    @Override
    public boolean shouldHandleNetworkTimeout() {
        return false;
    }

    @Override
    public String getRequestName() {
        // Label by which `CoreCallback` identifies this request.
        return "send request ringtone";
    }

    public interface IOnRequestRingtoneListenner {
        void requestRingtoneSuccess(boolean data);

        void requestRingtoneFail();
    }
}
