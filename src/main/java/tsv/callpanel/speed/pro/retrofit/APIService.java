package tsv.callpanel.speed.pro.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The profile API, and the plain file that holds the remote configuration.
 */
public interface APIService {

    @GET("profile")
    Call<VPNProfileModel> getProfile(@Query("location") String location, @Query("app") String app);

    @GET
    Call<ResponseBody> getMainBase(@Url String url);
}
