package app.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

//Here you declare your API method and pass, annotation, and parameter.
public interface ApiService {

    // EMI Calculator
    @GET("GetAppDetailByAppNameSystem/EMICalculator")
    Call<ResponseBody> getAppDetail(@Header("API_KEY") String header);


    @FormUrlEncoded //@FormUrlEncoded use when you want to manage request Param i.e.: @Field
    @POST("PostAppFeedback/AppPostFeedback")
    Call<ResponseBody> postFeedback(@Header("API_KEY") String header, @Field("AppName") String appName,
                                    @Field("VersionNo") String versionNo, @Field("Platform") String platform,
                                    @Field("PersonName") String personName, @Field("Mobile") String mobile,
                                    @Field("Email") String email, @Field("Message") String message,
                                    @Field("Remarks") String remarks);

}
