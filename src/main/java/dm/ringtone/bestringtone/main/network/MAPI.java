/*
 * Creates one OkHttp client and one Retrofit service lazily, then exposes one enqueue method per
 * endpoint. Every request passes through an interceptor that adds platform and app_version query
 * parameters before it is sent. Each public method takes a Retrofit Callback, typically a
 * CoreCallback subclass, and returns immediately while results arrive asynchronously. Method
 * suffixes do not match endpoint versions: getRingtoneCategory, getRingtonesV2 and searchV2 hit
 * /v2 paths, while getRingtoneCategoryV2, getRingtones and search hit /v1.
 */
package dm.ringtone.bestringtone.main.network;

import android.content.Context;

import dm.ringtone.bestringtone.categories.network.CategoryResponse;
import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneBody;
import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneResponse;
import dm.ringtone.bestringtone.ringtone.network.GetRingtonesResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MAPI {
    /**
     * Base URL for Retrofit; the service paths begin with a slash, so only the scheme, host and
     * port of this value are kept.
     */
    protected static final String DOMAIN = "https://ringtones.example:3000/";

    private static MAPI mInstance;
    private OkHttpClient mOkHttpClient;
    private MAPIService mMAPIService;
    private static Context context;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static MAPI instance() {
        if (mInstance == null) {
            mInstance = new MAPI(context);
        }
        return mInstance;
    }

    public MAPI(Context context) {
        this.context = context;
    }

    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            // Built once and reused by every call, with 30 seconds for each of connect, read and
            // write; a timeout surfaces as the SocketTimeoutException that CoreCallback can turn
            // into a "Timeout!" toast.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Rebuilds the URL of every outgoing request, POSTs included, and
                            // addQueryParameter appends, so a name already present ends up with a
                            // second value.
                            HttpUrl url = chain.request().url().newBuilder()
                                    .addQueryParameter("platform", "android")
                                    .addQueryParameter("app_version", "1.2.4")
                                    .build();

                            Request request = chain.request().newBuilder()
                                    .url(url)
                                    .build();

                            // Continues the chain with the rewritten request, since proceeding
                            // with the original would drop the added parameters.
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return mOkHttpClient;
    }

    public MAPIService getMAPIService() {
        if (mMAPIService == null) {
            // Created on first use with the shared client and a Gson converter, so response JSON
            // maps onto the response classes by field name.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DOMAIN)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mMAPIService = retrofit.create(MAPIService.class);
        }
        return mMAPIService;
    }

    // API V2
    /**
     * Get ringtone category
     */
    public void getRingtoneCategory(Callback<CategoryResponse> callback) {
        // Despite having no suffix, this targets /v2/ringtone/category.
        getMAPIService().getRingtoneCategory().enqueue(callback);
    }

    // API V1
    /**
     * Get ringtone category
     */
    public void getRingtoneCategoryV2(Callback<CategoryResponse> callback) {
        // Targets /v1/ringtone/category.
        getMAPIService().getRingtoneCategoryV2().enqueue(callback);
    }

    /**
     * Request ringtone
     *
     * @param body: list params
     * @param callback Callback<RequestRingtoneResponse>
     */
    public void requestRingtone(RequestRingtoneBody body, Callback<RequestRingtoneResponse> callback) {
        // The Gson converter turns the body into JSON, which is POSTed to /v1/ringtone/request.
        getMAPIService().requestRingtone(body).enqueue(callback);
    }

    // API V1
    /**
     * Search ringtone
     *
     * @param q: keyword
     * @param callback Callback<GetRingtonesResponse>
     */
    public void search(String q, Callback<GetRingtonesResponse> callback) {
        getMAPIService().search(q).enqueue(callback);
    }

    // API V1
    /**
     * Get ringtones
     *
     * @param type: ringtone type
     * @param page: page
     * @param size: size per page
     * @param callback Callback<GetRingtonesResponse>
     */
    public void getRingtones(String type, int page, int size, Callback<GetRingtonesResponse> callback) {
        // Sends type, page and size unchanged as query parameters to /v1/ringtone, so any paging
        // arithmetic is up to the caller.
        getMAPIService().getRingtones(type, page, size).enqueue(callback);
    }

    // API V2
    /**
     * Search ringtone
     *
     * @param q: keyword
     * @param callback Callback<GetRingtonesResponse>
     */
    public void searchV2(String q, Callback<GetRingtonesResponse> callback) {
        getMAPIService().searchV2(q).enqueue(callback);
    }

    // API V2
    /**
     * Get ringtones
     *
     * @param type: ringtone type
     * @param page: page
     * @param size: size per page
     * @param callback Callback<GetRingtonesResponse>
     */
    public void getRingtonesV2(String type, int page, int size, Callback<GetRingtonesResponse> callback) {
        // Takes the same parameters as getRingtones but targets /v2/ringtone.
        getMAPIService().getRingtonesV2(type, page, size).enqueue(callback);
    }
}
