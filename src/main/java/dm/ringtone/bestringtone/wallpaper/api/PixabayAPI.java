/*
 * Builds and caches a Retrofit client for the Pixabay service at pixabay.com. It exposes one call,
 * getPhotos, which enqueues an asynchronous photo search and hands the decoded
 * PixabayPhotoResponse to the caller's Callback. The OkHttp client is created on first use with
 * 30-second connect, read and write timeouts, and the Retrofit service is then built on top of it;
 * both are kept for reuse. An interceptor appends platform and app_version query parameters to
 * every request sent through that client.
 */
package dm.ringtone.bestringtone.wallpaper.api;

import android.content.Context;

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

public class PixabayAPI {

    protected static final String DOMAIN = "https://pixabay.com/";
    private static PixabayAPI mInstance;
    /**
     * Static, so each constructor call replaces it. instance() builds its object with whatever
     * value is stored here, which is null if no constructor has run yet.
     */
    private static Context context;
    private OkHttpClient mOkHttpClient;
    private PixabayAPIService mMoemoeAPIService;

    /**
     * Creates the shared object on the first call only; later calls return that same object even
     * if another context has been stored since.
     */
    public static PixabayAPI instance() {
        if (null == mInstance) {
            mInstance = new PixabayAPI(context);
        }
        return mInstance;
    }

    public PixabayAPI(Context mcontext) {
        context = mcontext;
    }

    private OkHttpClient getOkHttpClient() {
        if (null == mOkHttpClient) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            //添加公共参数到请求参数的拦截器
                            HttpUrl httpUrl = chain.request().url().newBuilder()
                                    .addQueryParameter("platform", "android")
                                    .addQueryParameter("app_version", "1.2.4")
                                    .build();
                            // Copies the original request with only the URL swapped, so method,
                            // headers and body carry over. For example, /api?key=k&page=2 goes out
                            // as /api?key=k&page=2&platform=android&app_version=1.2.4.
                            Request request = chain.request().newBuilder().url(httpUrl).build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return mOkHttpClient;
    }

    public PixabayAPIService getMAPIService() {
        if (null == mMoemoeAPIService) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DOMAIN)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            mMoemoeAPIService = retrofit.create(PixabayAPIService.class);
        }
        return mMoemoeAPIService;
    }

    public void getPhotos(String key, String image_type, boolean editors_choice,
                          String order, int page, String orientation, Callback<PixabayPhotoResponse> callback) {
        getMAPIService().getPhotos(key,image_type,editors_choice,order,page,orientation).enqueue(callback);
    }
}
