/*
 * Holds one resolved address and its cookie; both are fixed at construction, and mega builds it
 * with a null cookie.
 */
package com.cyviria.moviepro.meg;

/**
 * One resolved address and the cookie to send with it (null when none is needed).
 */
public class XModel {
    private final String url;
    private final String cookie;

    public XModel(String url, String cookie) {
        this.url = url;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public String getCookie() {
        return cookie;
    }
}
