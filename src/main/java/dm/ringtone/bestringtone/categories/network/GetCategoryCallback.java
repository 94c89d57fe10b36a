/*
 * Turns the outcome of the category request into two listener calls. A successful response hands
 * over the body's category list. An error status, a thrown failure or a network error all end in
 * getCategoryFail. Every path checks for a null listener first. The overrides give CoreCallback
 * the context, the timeout flag and the request name.
 */
package dm.ringtone.bestringtone.categories.network;

import android.content.Context;

import dm.ringtone.bestringtone.categories.Category;
import dm.ringtone.bestringtone.main.network.CoreCallback;

import java.util.ArrayList;

import retrofit2.Response;

public class GetCategoryCallback extends CoreCallback<CategoryResponse> {
    private Context context;
    private IOnGetCategoryListenner listenner;

    public GetCategoryCallback(Context context, IOnGetCategoryListenner listenner) {
        this.context = context;
        this.listenner = listenner;
    }

    @Override
    public void onSuccess(Response<CategoryResponse> response) {
        if (listenner != null)
            listenner.getCategorySuccess(response.body().data);
    }

    @Override
    public void onError(int code, Response<CategoryResponse> response) {
        if (listenner != null)
            listenner.getCategoryFail();
    }

    @Override
    public void onFail(Throwable t) {
        if (listenner != null)
            listenner.getCategoryFail();
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected void onNetworkError(String cause, int code) {
        // The base handling runs before the listener hears of the failure.
        super.onNetworkError(cause, code);
        if (listenner != null)
            listenner.getCategoryFail();
    }

    @Override
    public boolean shouldHandleNetworkTimeout() {
        return false;
    }

    @Override
    public String getRequestName() {
        return "get categories";
    }

    public interface IOnGetCategoryListenner {
        void getCategorySuccess(ArrayList<Category> categories);

        void getCategoryFail();
    }
}
