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

    /**
     * Builds a new Picasso instance on each call. Its downloader sends the current API token as an
     * "authtoken" cookie for the given url, URL-encoded. If encoding throws, the request goes out
     * without the cookie.
     */
    public static Picasso getPicassoUrlWithCookies(Context context, String url) {
        OkHttp3CookieHelper cookieHelper = new OkHttp3CookieHelper();

        try {
            cookieHelper.setCookie(url,
                    "authtoken",
                    URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        OkHttp3Downloader okHttp3Downloader =
                new OkHttp3Downloader(RestClient.getOkHttpClientWithCookies(cookieHelper.cookieJar(),false)
                        .newBuilder().cookieJar(cookieHelper.cookieJar()).build());

        return new Picasso.Builder(context)
                .loggingEnabled(false)
                .downloader(okHttp3Downloader)
                .build();
    }
}
