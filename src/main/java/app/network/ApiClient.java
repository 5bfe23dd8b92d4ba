/*
 * Provides one shared client object and builds Retrofit lazily on first use, with 30-second
 * connect, read and write timeouts, a Gson converter and the instance's base URL.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    static ApiClient instance;
    
    
    /**
     * Static, so it is built once for the whole process from the baseUrl of whichever instance
     * first calls getRetrofit; later changes to baseUrl have no effect on it.
     */
    private static Retrofit retrofit = null;
    public String baseUrl = "https://api.backend.example/Api/MST_AppVersions/";


    public static ApiClient getInstance() {

        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
