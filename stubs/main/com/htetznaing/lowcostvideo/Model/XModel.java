/* Replacement for the LowCostVideo library (outside code, not served here): finds the video address of a page. */
package com.htetznaing.lowcostvideo.Model;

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
