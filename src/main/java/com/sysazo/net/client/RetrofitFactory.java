/*
 * Builds Retrofit service proxies that read JSON with Gson and return RxJava 2 types. One
 * OkHttpClient carrying HeaderInterceptor is kept in a static field and reused by every service,
 * while Gson and Retrofit are built anew on each call. Dates in replies go through a deserializer
 * that tries several patterns in turn.
 */
package com.sysazo.net.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory extends ApiBase {
    /**
     * Set on the first call only; its timeouts and the Context given to HeaderInterceptor come
     * from that call and are never replaced.
     */
    private static OkHttpClient httpClient;

    public static <T> T createService(Context context, String baseUrl, Class<T> service) {
        // A 30-second connect and read timeout, which takes effect only if this call creates the
        // shared client.
        return createServiceWithTimeout(context, baseUrl, service, 30);
    }

    /**
     * timeout is in seconds and only matters while the shared client is still null: if the first
     * call used 30, a later call passing 60 still gets 30-second timeouts.
     */
    public static <T> T createServiceWithTimeout(Context context, String baseUrl, Class<T> service, int timeout) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        // The client is built once and shared by all later services
        if (httpClient == null) {
            httpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(context))
                    .build();
        }


        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit.Builder retrofitBuilder = builder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(httpClient);
        // Retrofit.Builder.baseUrl expects a URL with a path to end in "/", and create returns a
        // proxy that implements the service interface.
        return retrofitBuilder.build().create(service);
    }

    private static class DateDeserializer implements JsonDeserializer<Date> {

        /**
         * Patterns are tried in this order, and the first one that parses without a ParseException
         * wins.
         */
        private final static String[] DATE_FORMATS = new String[]{
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyyMMdd",
                "yyyyMM"
        };

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            for (String format : DATE_FORMATS) {
                try {
                    // A new formatter is made for each attempt because SimpleDateFormat keeps
                    // mutable state; a ParseException moves on to the next pattern.
                    return new SimpleDateFormat(format, Locale.JAPANESE).parse(json.getAsString());
                } catch (ParseException e) {
                }
            }
            // Reached only when no pattern parses the string, and it is raised as a JSON parse
            // error.
            throw new JsonParseException("Unparseable date: \"" + json.getAsString());
        }
    }
}
