/* Replacement for the BCFSender library (outside code, not served here): posts a form to the given address. */
package com.htetznaing.bcfsender;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * send(name, email, message) POSTs the three fields, form-encoded, off the main thread. A 2xx
 * answer reports success; anything else reports the reason. The result arrives on the main thread.
 */
public class BCFSender {
    private final String url;
    private final OnSendListener listener;

    public BCFSender(Context context, String url, OnSendListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void send(String name, String email, String message) {
        new Sender().execute(name, email, message);
    }

    public interface OnSendListener {
        void onResult(boolean success, String message);
    }

    private class Sender extends AsyncTask<String, Void, String> {
        private boolean success = false;

        @Override
        protected String doInBackground(String... fields) {
            HttpURLConnection con = null;
            try {
                String body = "name=" + URLEncoder.encode(fields[0], "UTF-8")
                        + "&email=" + URLEncoder.encode(fields[1], "UTF-8")
                        + "&message=" + URLEncoder.encode(fields[2], "UTF-8");
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = con.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                int code = con.getResponseCode();
                success = code / 100 == 2;
                return success ? "Sent successfully!" : "Not sent: HTTP " + code + " " + con.getResponseMessage();
            } catch (Exception e) {
                return "Not sent: " + e;
            } finally {
                if (con != null)
                    con.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String message) {
            listener.onResult(success, message);
        }
    }
}
