package app.network.client;

import app.network.AppEnv;
import app.network.interceptor.BodyRewriteInterceptor;
import app.network.interceptor.RetryInterceptor;
import app.network.interceptor.SignInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit instances on one shared OkHttp client. Each request is signed first, then sent
 * with retries; every response body is passed through BodyRewriteInterceptor.
 */
public class RetrofitFactory {
    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Interceptors run in the order added: signing, then retries, then body rewriting.
            // Each retry therefore resends the signed request, and every attempt's body is
            // rewritten.
            client = new OkHttpClient.Builder()
                    .addInterceptor(new SignInterceptor())
                    .addInterceptor(new RetryInterceptor(3))
                    .addInterceptor(new BodyRewriteInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Retrofit on the API base URL from AppEnv.
     */
    public static Retrofit createDefault() {
        return createWithUrl(AppEnv.getInstance().getBaseUrl());
    }

    /**
     * Retrofit rejects a base URL that does not end with "/".
     */
    public static Retrofit createWithUrl(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
