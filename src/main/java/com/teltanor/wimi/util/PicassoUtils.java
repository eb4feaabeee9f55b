package com.teltanor.wimi.util;

import android.content.Context;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.utils.OkHttp3CookieHelper;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PicassoUtils {

    private static final OkHttp3CookieHelper cookieHelper = new OkHttp3CookieHelper();
    private static Picasso picassoWithCookies;

    /**
     * Builds the Picasso instance on the first call and hands the same one back after that, so
     * its threads and cache are not made again for each image. Each call sets the current API
     * token as the "authtoken" cookie for the given url's host, URL-encoded. If encoding throws,
     * the cookie stays as it was.
     */
    public static Picasso getPicassoUrlWithCookies(Context context, String url) {
        try {
            cookieHelper.setCookie(url,
                    "authtoken",
                    URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (picassoWithCookies == null) {
            OkHttp3Downloader okHttp3Downloader =
                    new OkHttp3Downloader(RestClient.getOkHttpClientWithCookies(cookieHelper.cookieJar(),false)
                            .newBuilder().cookieJar(cookieHelper.cookieJar()).build());

            picassoWithCookies = new Picasso.Builder(context)
                    .loggingEnabled(false)
                    .downloader(okHttp3Downloader)
                    .build();
        }
        return picassoWithCookies;
    }
}
