/*
 * Lazily creates one Retrofit client and hands out its MyApiEndpointInterface implementation. The
 * private constructor sets up OkHttp with 15-second connect and write timeouts, a 60-second read
 * timeout, a Gson converter and a fixed base URL. getInstance builds the client on its first call
 * and returns the same object after that.
 */
package rs.microsoft.sinergija16.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class for getting data from server
 */
public class RetrofitAPI {

    private static RetrofitAPI instance = null;

    private MyApiEndpointInterface apiModule;

    private RetrofitAPI() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.conference.example:5566/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        // Retrofit builds the implementation from the interface's annotations, so callers never
        // construct requests by hand.
        apiModule = retrofit.create(MyApiEndpointInterface.class);
    }

    public static RetrofitAPI getInstance() {
        if (instance == null) {
            instance = new RetrofitAPI();
        }

        return instance;
    }

    public MyApiEndpointInterface getService() {
        return apiModule;
    }

}
