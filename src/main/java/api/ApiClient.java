package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client of the more-apps API. The base URL is the "gartavo.api.url" system property,
 * by default this machine's server on port 8080.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "gartavo.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit = null;

    /**
     * Built again when the base URL setting has changed. Scalars come first so a String reply is
     * the plain body; every other reply is JSON read by Gson. Callbacks run on the main thread,
     * as Retrofit does on a device, also where it does not detect Android (plain JVM tests).
     */
    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
