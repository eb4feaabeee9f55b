/*
 * Builds and caches the HTTP clients and Retrofit service proxies that the app uses for its web
 * API. It keeps two OkHttp clients, a plain one and one with a cookie jar, each backed by its own
 * 50 MiB disk cache under the app cache directory. Each of the three service getters builds a
 * ServiceInterface on first use or when renew is true, always on top of the plain client, and
 * otherwise returns the cached instance. disconnectServices drops the clients and services so the
 * next getter call rebuilds them, while the two Cache objects survive and are reused.
 */
package com.teltanor.wimi.WS;

import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.core.data.wapi.requests.ServiceInterface;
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
 * This class is responsible for providing the configuration to retrofit
 */

public class RestClient {

    /**
     * Created lazily by setOkHttpClient and shared by all three service proxies.
     */
    private static OkHttpClient okHttpClient;
    private static OkHttpClient okHttpClientWithCookies;

    private static ServiceInterface serviceInterface;
    private static ServiceInterface serviceInterfaceFiles;
    private static ServiceInterface serviceInterfaceNullValue;
    /**
     * Built once and kept across renew and disconnectServices, so each rebuilt client reuses one
     * Cache object per directory.
     */
    private static Cache httpCache;
    private static Cache httpCacheImages;

    /**
     * Proxies handed out before this call keep their own client references; only later getter
     * calls see fresh instances.
     */
    public static void disconnectServices() {
        serviceInterface = null;
        serviceInterfaceFiles = null;
        serviceInterfaceNullValue = null;
        okHttpClient = null;
        okHttpClientWithCookies = null;
    }

    public static OkHttpClient getOkHttpClient(boolean renew) {

        if(okHttpClient == null || renew) {
            setOkHttpClient();
        }

        return okHttpClient;

    }

    /**
     * The cookieJar argument takes effect only when a client is built; with renew false and a
     * client already cached, a different jar is ignored and the old client is returned.
     */
    public static OkHttpClient getOkHttpClientWithCookies(CookieJar cookieJar, boolean renew) {

        if(okHttpClientWithCookies == null || renew) {
            setOkHttpClientWithCookies(cookieJar);
        }

        return okHttpClientWithCookies;

    }

    private static void setOkHttpClient(){

        int cacheSize = 50 * 1024 * 1024; // 50 MiB

        // Requires MainApplication.getAppContext() to be non-null at build time.
        File httpCacheDirectory = new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath(), "HttpCache");
        if (httpCache == null) {
            httpCache = new Cache(httpCacheDirectory, cacheSize);
        }


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .cache(httpCache)
                .build();

    }

    private static void setOkHttpClientWithCookies(CookieJar cookieJar) {
        int cacheSize = 50 * 1024 * 1024; // 50 MiB

        File httpCacheDirectory = new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath(), "HttpCacheImages");
        if (httpCacheImages == null) {
            httpCacheImages = new Cache(httpCacheDirectory, cacheSize);
        }


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpClientWithCookies = new OkHttpClient.Builder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .addInterceptor(interceptor)
                .cache(httpCacheImages)
                .build();
    }

    /**
     * baseUrl is read only when the proxy is built; with renew false and an existing proxy, the
     * argument is ignored. With renew true the plain OkHttp client is rebuilt as well, so proxies
     * made earlier by the other getters keep the old client.
     */
    public static ServiceInterface getClient(String baseUrl, boolean renew) {

        if(serviceInterface == null || renew) {
            serviceInterface = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient(renew))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ServiceInterface.class);
        }

        return serviceInterface;

    }

    static ServiceInterface getClientForNullValue(String baseUrl, boolean renew) {
        // serializeNulls writes null fields into JSON bodies. It has its own field, apart from
        // getClient's.
        if (serviceInterfaceNullValue == null || renew) {
            serviceInterfaceNullValue = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient(renew))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                    .build().create(ServiceInterface.class);
        }
        return serviceInterfaceNullValue;
    }

    /**
     * Configured like getClient but kept in its own field, so it can point at a different base URL
     * without replacing the main proxy.
     */
    static ServiceInterface getClientFiles(String baseUrl, boolean renew) {

        if(serviceInterfaceFiles == null || renew) {
            serviceInterfaceFiles =  new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient(renew))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ServiceInterface.class);
        }

        return serviceInterfaceFiles;
    }
}
