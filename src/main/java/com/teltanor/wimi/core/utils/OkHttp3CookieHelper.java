package com.teltanor.wimi.core.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Holds cookies set by hand for given URLs and hands them to OkHttp through a CookieJar. A cookie
 * set for a URL is sent with every request to that URL's host; cookies the server sets back are
 * kept in the same list.
 */
public class OkHttp3CookieHelper {

    private final List<Cookie> cookies = Collections.synchronizedList(new ArrayList<>());

    /**
     * Sets (or replaces) the cookie `name` for the host of `url`. An unparsable URL is ignored.
     */
    public void setCookie(String url, String name, String value) {
        HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
        if (httpUrl == null || name == null || value == null) {
            return;
        }
        Cookie cookie = new Cookie.Builder()
                .hostOnlyDomain(httpUrl.host())
                .path("/")
                .name(name)
                .value(value)
                .build();
        store(cookie);
    }

    public CookieJar cookieJar() {
        return new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> responseCookies) {
                for (Cookie cookie : responseCookies) {
                    store(cookie);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> matching = new ArrayList<>();
                synchronized (cookies) {
                    for (Cookie cookie : cookies) {
                        if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                            matching.add(cookie);
                        }
                    }
                }
                return matching;
            }
        };
    }

    private void store(Cookie cookie) {
        synchronized (cookies) {
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie old = cookies.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    cookies.remove(i);
                }
            }
            cookies.add(cookie);
        }
    }
}
