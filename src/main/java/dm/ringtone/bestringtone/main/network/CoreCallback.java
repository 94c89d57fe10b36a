/*
 * Wraps a Retrofit callback so that HTTP and network outcomes fan out to onSuccess, onError,
 * onFail or a toast-based onNetworkError, all gated by a cancel flag. onResponse checks the HTTP
 * status first, then the code inside the body's error object. onFailure tries the timeout case,
 * then connectivity, before falling back to onFail. Static helpers repeat the same checks for
 * callers that implement Callback directly and only want a code or a handled/not-handled answer.
 */
package dm.ringtone.bestringtone.main.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import dm.ringtone.bestringtone.R;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CoreCallback<T extends BaseResponse> implements Callback<T> {
    private static final String TAG = CoreCallback.class.getSimpleName();
    /**
     * Once requestCancelCallback sets it, it stays true, and every later response, failure or
     * network error is dropped silently.
     */
    private boolean mCancel = false;
    public static final int ERROR_NETWORK_TIMEOUT = 0x01;
    public static final int ERROR_NETWORK_NOT_AVAILABLE = 0x02;

    public void requestCancelCallback() {
        mCancel = true;
    }

    /**
     * By default shows the message as a short toast, and the code argument is not read here, so
     * subclasses override this to react per code.
     */
    protected void onNetworkError(String message, int code) {
        if (mCancel) return;
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * Nếu callback gọi từ 1 Fragment, hãy trả về getContext() của Fragment
     *
     * @return Context
     */
    protected abstract Context getContext();

    /**
     * Override hàm này nếu dùng cùng 1 CoreCallback cho nhiều hàm xử lý,
     * vì khi có lỗi, ta cần biết là callback đang ở yêu cầu nào
     *
     * @return String
     */
    public abstract String getRequestName();

    /**
     * Xử lý nếu yêu cầu của người dùng không hoàn thành được.
     */
    public abstract void onError(int errCode, Response<T> response);

    /**
     * Xử lý những tình huống khác với 2 trường hợp trên.
     */
    public abstract void onFail(Throwable throwable);

    /**
     * When true, a SocketTimeoutException goes straight to a "Timeout!" network error instead of
     * the connectivity check.
     */
    public abstract boolean shouldHandleNetworkTimeout();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mCancel) return;
        if (response.isSuccessful()) {
            // A 2xx reply is expected to carry a body with an error object, and its code, not the
            // HTTP status, picks the path; for example, HTTP 200 with code 1002 goes to
            // onError(1002, response).
            int errorCode = response.body().getError().getCode();
            if (errorCode == NetworkError.ERR_CODE_SUCCEED) {
                // An exception thrown inside onSuccess is caught and reported through onFail, so
                // the subclass sees it as a failure.
                try {
                    onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(e);
                }
            } else if (errorCode != NetworkError.ERR_USER_SESSION_EXPIRE) {
                onError(errorCode, response);
            }
        } else {
            if (!TextUtils.isEmpty(getRequestName())) {
                Log.d(TAG, "Có lỗi xảy ra trong quá trình thực hiện yêu cầu:" + getRequestName());
            }
            // Non-2xx replies pass the HTTP status, for example 404, together with a null
            // response, so onError must handle a null second argument.
            onError(response.code(), null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mCancel) return;
        if (shouldHandleNetworkTimeout() && t instanceof SocketTimeoutException && getContext() != null) {
            onNetworkError("Timeout!", ERROR_NETWORK_TIMEOUT);
            return;
        }

        // Runs whether or not timeout handling is on, and checkNetwork returns false for a null
        // context, so with no context the failure ends here with neither a toast nor onFail.
        if (!checkNetwork(getContext())) {
            if (getContext() != null) {
                onNetworkError(getContext().getString(R.string.no_internet), ERROR_NETWORK_NOT_AVAILABLE);
            }
            return;
        }

        onFail(t);
    }

    /**
     * Returns -1 for non-2xx replies and the body's error code otherwise, leaving the caller to
     * compare it against NetworkError.
     */
    public static <T extends BaseResponse> int handleResponse(Response<T> response, String requestName) {
        int errorCode = NetworkError.ERR_CODE_UNKNOWN;
        if (response.isSuccessful()) {
            errorCode = response.body().getError().getCode();
        } else {
            if (!TextUtils.isEmpty(requestName)) {
                Log.d(TAG, "Có lỗi xảy ra trong quá trình thực hiện yêu cầu:" + requestName);
            }
        }
        return errorCode;
    }

    /**
     * Returns true when it showed a toast or found no connection, meaning the caller should stop,
     * and false when the failure still needs handling; a null context returns true without a
     * toast.
     */
    public static boolean handleFailue(Throwable t, boolean shouldHandleNetworkTimeout, Context context) {
        if (shouldHandleNetworkTimeout && t instanceof SocketTimeoutException && context != null) {
            Toast.makeText(context, "Timeout!", Toast.LENGTH_SHORT).show();
            return true;
        }

        if (!checkNetwork(context)) {
            if (context != null) {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    public static boolean checkNetwork(Context context) {
        if (context == null) return false;
        boolean ok = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, and a network that is still connecting counts as
        // connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            ok = true;
        }
        return ok;
    }
}
