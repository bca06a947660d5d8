/* Replacement for the LowCostVideo library (outside code, not served here): finds the video address of a page. */
package com.htetznaing.lowcostvideo;

import android.content.Context;
import android.os.AsyncTask;

import com.htetznaing.lowcostvideo.Model.XModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * find(url) fetches the page off the main thread. A video response is itself the result; otherwise
 * the first video address in the page (a source tag's src, or an http(s) address ending .mp4 or
 * .m3u8). The page's cookies go with the result. Callbacks arrive on the main thread.
 */
public class LowCostVideo {
    private static final Pattern SOURCE = Pattern.compile("<source[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern ADDRESS = Pattern.compile("https?://[^\\s\"'<>]+\\.(?:mp4|m3u8)(?![^\\s\"'<>])", Pattern.CASE_INSENSITIVE);

    private OnTaskCompleted listener;

    public LowCostVideo(Context context) {
    }

    public void onFinish(OnTaskCompleted listener) {
        this.listener = listener;
    }

    public void find(String url) {
        new Finder().execute(url);
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality);

        void onError();
    }

    /** The video address in a page, resolved against the page's own address; null when none. */
    static String videoIn(String page, URL base) throws Exception {
        Matcher m = SOURCE.matcher(page);
        if (m.find())
            return new URL(base, m.group(1)).toString();
        m = ADDRESS.matcher(page);
        return m.find() ? m.group() : null;
    }

    private class Finder extends AsyncTask<String, Void, ArrayList<XModel>> {
        private boolean failed = false;

        @Override
        protected ArrayList<XModel> doInBackground(String... urls) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(urls[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                if (con.getResponseCode() / 100 != 2)
                    throw new Exception("HTTP " + con.getResponseCode());
                String cookie = cookies(con.getHeaderFields());
                String type = con.getContentType();
                String video;
                if (type != null && type.toLowerCase().startsWith("video/")) {
                    video = url.toString();
                } else {
                    StringBuilder page = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                        page.append(line).append('\n');
                    reader.close();
                    video = videoIn(page.toString(), url);
                }
                if (video == null)
                    return null;
                ArrayList<XModel> found = new ArrayList<>();
                found.add(new XModel(video, cookie));
                return found;
            } catch (Exception e) {
                failed = true;
                return null;
            } finally {
                if (con != null)
                    con.disconnect();
            }
        }

        /** name=value of each Set-Cookie header (any case), joined as a Cookie header; null when none. */
        private String cookies(Map<String, List<String>> headers) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey()))
                    continue;
                for (String value : header.getValue()) {
                    if (cookie.length() > 0)
                        cookie.append("; ");
                    cookie.append(value.split(";", 2)[0].trim());
                }
            }
            return cookie.length() == 0 ? null : cookie.toString();
        }

        @Override
        protected void onPostExecute(ArrayList<XModel> found) {
            if (listener == null)
                return;
            if (failed)
                listener.onError();
            else
                listener.onTaskCompleted(found, false);
        }
    }
}
