package tsv.callpanel.speed.pro.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofitCommon {

    /**
     * A stored value without a scheme is taken as an https host. Callbacks run on the main thread.
     */
    public static APIService getAPIService(String baseUrl) {
        if (!baseUrl.contains("://")) {
            baseUrl = "https://" + baseUrl;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(APIService.class);
    }
}
