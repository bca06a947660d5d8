/*
 * Resolves a MEGA file link into a download address. A caller registers a listener with onFinish
 * and then calls find, which runs getLink off the main thread. The result comes back through the
 * listener on the main thread. The listener must be set before find, because onPostExecute calls
 * it without a check.
 */
package com.cyviria.moviepro.meg;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks MEGA's API for the download address of a file link (https://mega.nz/file/handle#key).
 * The file content stays encrypted with the link's key; decrypting it is left out.
 */
public class mega {
    /**
     * Captures the handle after /file/, stopping at #, / or ?, so the key after # is never sent.
     */
    private static final Pattern FILE_LINK = Pattern.compile("mega\\.nz/file/([^#/?]+)");
    private OnTaskCompleted listener;

    /**
     * The context is not kept.
     */
    public mega(Context context) {
    }

    public void onFinish(OnTaskCompleted listener) {
        this.listener = listener;
    }

    public void find(String query) {
        new getLink().execute(query);
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean isMultiple);

        void onError();
    }

    /**
     * Result of the API call: a list with the download address, null for a link MEGA refuses,
     * and failed set when the request itself failed.
     */
    class getLink extends AsyncTask<String, Void, ArrayList<XModel>> {
        HttpURLConnection httpCon;
        boolean failed = false;

        @Override
        protected ArrayList<XModel> doInBackground(String... query) {
            Matcher link = FILE_LINK.matcher(query[0]);
            // A link that does not match returns null without setting failed, so the listener gets
            // onTaskCompleted with a null list.
            if (!link.find())
                return null;
            try {
                URL url = new URL("https://g.api.mega.co.nz/cs");
                httpCon = (HttpURLConnection) url.openConnection();
                httpCon.setRequestMethod("POST");
                httpCon.setDoOutput(true);
                httpCon.setRequestProperty("Content-Type", "application/json");
                OutputStream out = httpCon.getOutputStream();
                out.write(("[{\"a\":\"g\",\"g\":1,\"p\":\"" + link.group(1) + "\"}]").getBytes("UTF-8"));
                out.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null)
                    buffer.append(line);
                reader.close();
                // An error is a bare number (e.g. -9 for a missing file) instead of the file object.
                Object answer = new JSONArray(buffer.toString()).get(0);
                if (answer instanceof Number)
                    return null;
                ArrayList<XModel> found = new ArrayList<>();
                // The address is the g field of the first object; a missing field makes getString
                // throw, which is reported as a failure.
                found.add(new XModel(((JSONObject) answer).getString("g"), null));
                return found;
            } catch (Exception e) {
                // I/O errors, error statuses (getInputStream throws for them) and JSON errors all
                // end here.
                failed = true;
                return null;
            } finally {
                if (httpCon != null)
                    httpCon.disconnect();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<XModel> found) {
            // Runs on the main thread; isMultiple is always false because one link yields at most
            // one address.
            if (failed)
                listener.onError();
            else
                listener.onTaskCompleted(found, false);
        }
    }
}
