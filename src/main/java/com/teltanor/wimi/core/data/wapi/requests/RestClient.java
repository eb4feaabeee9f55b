/*
 * Keeps one plain OkHttp client and one cookie-aware client, each with its own 50 MB disk cache,
 * plus three Retrofit services built on the plain client. Each getter builds its object on the
 * first call, or when its refresh flag is set, and returns the stored one otherwise. The service
 * getters pass their refresh flag on to getOkHttpClient, so refreshing a service also rebuilds the
 * shared plain client. disconnectServices clears the clients and services but keeps the caches, so
 * later rebuilds reuse the same cache objects.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import android.os.Handler;
import android.os.Looper;

import com.teltanor.wimi.MainApplication;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily builds the HTTP clients and Retrofit services and keeps them in static fields. Answers
 * are handed to the main thread (Retrofit's Android default, named so that every host does it).
 */
public class RestClient {

    /**
     * Shared by all three Retrofit services, so rebuilding it affects every later service build.
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * Only built through getOkHttpClientWithCookies, and bound to the CookieJar passed on that
     * build.
     */
    private static OkHttpClient okHttpClientWithCookies = null;
    /**
     * The plain service, the service that writes null fields, and the file service, each cached on
     * its own.
     */
    private static ServiceInterface serviceInterface = null;
    private static ServiceInterface serviceInterfaceFiles = null;
    private static ServiceInterface serviceInterfaceNullValue = null;
    /**
     * Created at most once each and never cleared, because disconnectServices leaves them alone.
     */
    private static Cache httpCache = null;
    private static Cache httpCacheImages = null;

    /**
     * After this, the next getter call on each cleared field builds a fresh object whatever
     * refresh flag it gets.
     */
    public static void disconnectServices() {
        serviceInterface = null;
        serviceInterfaceFiles = null;
        serviceInterfaceNullValue = null;
        okHttpClient = null;
        okHttpClientWithCookies = null;
    }


    /**
     * With isRefresh true, a new client replaces the stored one even if one exists.
     */
    public static OkHttpClient getOkHttpClient(boolean isRefresh) {
        if(okHttpClient == null || isRefresh){
            setOkHttpClient();
        }
        return okHttpClient;
    }

    public static OkHttpClient getOkHttpClientWithCookies(CookieJar cookieJar, boolean isRefresh) {
        if(okHttpClientWithCookies == null || isRefresh){
            setOkHttpClientWithCookies(cookieJar);
        }
        return okHttpClientWithCookies;
    }

    /**
     * The cache lives in the app cache directory under "HttpCache". The directory path is computed
     * on each call but used only the first time.
     */
    private static void setOkHttpClient() {
        File httpCacheDirectory = new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath(), "HttpCache");
        if (httpCache == null) {
            // 50 * 1024 * 1024 gives 52,428,800 bytes, the largest size the cache may reach on
            // disk.
            httpCache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);
        }

        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain while it logs nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);


        // Writes and reads time out after 50 seconds each. The connect timeout stays at OkHttp's
        // default.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .cache(httpCache)
                .writeTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Uses a separate "HttpCacheImages" cache, so entries stay apart from the plain client's.
     */
    private static void setOkHttpClientWithCookies(CookieJar cookieJar) {
        File httpCacheDirectory = new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath(), "HttpCacheImages");
        if (httpCacheImages == null) {
            httpCacheImages = new Cache(httpCacheDirectory, 50 * 1024 * 1024);
        }

        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);


        // No timeouts are set here, so OkHttp's defaults apply. The cookieJar is fixed at build
        // time, so a different jar takes effect only on a rebuild.
        okHttpClientWithCookies = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(httpLoggingInterceptor)
                .cache(httpCacheImages)
                .build();
    }

    /**
     * serverUrl is used only when a new service is built. With refresh false and a service already
     * built, a different URL is ignored.
     */
    public static ServiceInterface getClient(String serverUrl, boolean refresh) {
        if(serviceInterface == null || refresh) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .client(RestClient.getOkHttpClient(refresh))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            serviceInterface = retrofit.create(ServiceInterface.class);
        }
        return serviceInterface;
    }

    /**
     * Package-private variant whose Gson instance writes null fields as JSON null instead of
     * leaving them out of the request body.
     */
    static ServiceInterface getClientForNullValue(String serverUrl, boolean refresh) {
        if(serviceInterfaceNullValue == null || refresh) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .client(RestClient.getOkHttpClient(refresh))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create( new GsonBuilder().serializeNulls().create()))
                    .build();
            serviceInterfaceNullValue = retrofit.create(ServiceInterface.class);
        }
        return serviceInterfaceNullValue;
    }

    /**
     * Built the same way as getClient, but kept in its own field, so refreshing one does not
     * replace the other service, though it does rebuild their shared OkHttp client.
     */
    public static ServiceInterface getClientFiles(String serverUrl, boolean refresh) {
        if(serviceInterfaceFiles == null || refresh) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .client(RestClient.getOkHttpClient(refresh))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            serviceInterfaceFiles = retrofit.create(ServiceInterface.class);
        }
        return serviceInterfaceFiles;
    }

}
