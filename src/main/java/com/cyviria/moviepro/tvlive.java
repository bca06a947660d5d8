/*
 * Fetches a JSON list of live TV channels over HTTP in a background task and shows their titles in
 * a grid; tapping one opens tvview with that channel's link. refresh checks connectivity first,
 * then either starts the task behind a non-cancelable loading dialog or shows the error dialog.
 * onPostExecute fills three parallel lists, title, link and logo, which the adapter and the click
 * handler index by grid position. An interstitial is loaded at start and shown, when ready, after
 * a channel is opened.
 */
package com.cyviria.moviepro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class tvlive extends AppCompatActivity {
    GridView gridView;
    myAdapter adapter;
    /**
     * Parallel lists indexed by grid position; they stay null until the first fetch returns, and
     * the adapter is only set once they are filled.
     */
    ArrayList<String> title, link, logo;
    private InterstitialAd mInterstitialAd;
    AlertDialog loading;
    /**
     * getTVdata builds the channel URL by joining picked entries of these five arrays; only the
     * entries it picks are read.
     */
    String[] hostPrefixes = {"www", "moviesitev3", "raw", "github", "appsite", ""};
    String[] hostSuffixes = {".blogspot", ".000webhostapp", ".moviesite", ".subsite", ".githubusercontent"};
    String[] domainParts = {".com", ".net", ".epizy.com", ".org", ".app", "mapiplu/", "mapiplu/ads/"};
    String[] folderPaths = {"/json/", "/example-dev/app/master/", "/example-user/mapiplu/main/", "/moviesite/app/", "/json/moviesite/" };
    String[] fileNames = {"app.json", "bfire.json", "movies.json", "mvplustvlive2.json", "appjsonb.json", "b_update.json", "blahhh.json"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvlive);
        setSupportActionBar(findViewById(R.id.toolbarV));
        getSupportActionBar().setTitle("Live TV");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        // The unit id comes from the in_nyar extra; loading starts at once so the ad may be ready
        // by the first tap.
        mInterstitialAd.setAdUnitId(getIntent().getStringExtra("in_nyar"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad does nothing further, and no new ad is requested here after one is shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }
        });
        gridView = findViewById(R.id.girdTV);
        // Built once and reused; non-cancelable with a transparent window, so only onPostExecute
        // dismisses it.
        loading = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.loading, null);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.setCancelable(false);
        loading.setView(view);
        refresh();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The channel screen is started first; the interstitial, when loaded, is shown
                // right after it.
                Intent intent1 = new Intent(tvlive.this, tvview.class);
                intent1.putExtra("link", link.get(i));
                startActivity(intent1);
                	if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					else {
						Log.d("TAG", "The interstitial wasn't loaded yet.");
					}
            }
        });

    }

    private void refresh() {
        // Only checks that a network is connected or connecting; a host that cannot be reached
        // surfaces later through onPostExecute's catch.
        if (isOnline()) {
            new getTVdata().execute();
            // The task's result is delivered later on the UI thread, so the dialog is already up
            // when onPostExecute dismisses it.
            loading.show();
        } else {
            NoIshowErr();
        }
    }

    /**
     * Builds a new dialog on each call; the same no-connection text is also shown when the
     * download or parsing fails.
     */
    private void NoIshowErr() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cuD);
        View dialogView = getLayoutInflater().inflate(R.layout.error, null);
        AlertDialog er = builder.create();
        TextView errorText = dialogView.findViewById(R.id.tverr);
        Button dismiss = dialogView.findViewById(R.id.noOk);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                er.dismiss();
            }
        });
        errorText.setText("No internet connection!");
        er.setView(dialogView);
        er.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which is reported as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Inner, non-static task: it reads the URL arrays and touches the activity's views and
     * dialogs.
     */
    public class getTVdata extends AsyncTask<Void, Void, String> {
        HttpURLConnection httpCon;

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null on any failure; parsing null in onPostExecute then fails and the error
            // dialog is shown.
            String res = null;
            try {
                // TV channel list
                URL url = new URL("https://" + hostPrefixes[2] + hostSuffixes[4] + domainParts[0] + folderPaths[2] + domainParts[5] + fileNames[3]);
                httpCon = (HttpURLConnection) url.openConnection();
                // Caching is off so each fetch reads the current list from the server.
                httpCon.setUseCaches(false);
                httpCon.setRequestMethod("GET");

                InputStream input = httpCon.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back; JSON parsing
                    // ignores this whitespace.
                    stringBuffer.append(line).append('\n');
                }
                res = stringBuffer.toString();
                bufferedReader.close();
            } catch (Exception e) {
                // onPostExecute dismisses the loading dialog and shows the error on the UI thread
                e.printStackTrace();
            } finally {
                // Runs on success and failure; httpCon is null only when the connection was never
                // opened.
                if (httpCon != null) {
                    httpCon.disconnect();
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen that was left meanwhile has no window for the dialogs.
            if (isFinishing() || isDestroyed())
                return;
            // Dismissed before parsing, so an empty or bad response still clears the spinner
            // before the error dialog appears.
            loading.dismiss();
            // New lists on each result replace any earlier ones rather than appending to them.
            title = new ArrayList<>();
            link = new ArrayList<>();
            logo = new ArrayList<>();
            try {
                // Each element needs title, link and logo strings; one bad element stops the loop,
                // no adapter is set, and the error dialog is shown.
                JSONArray array = new JSONArray(result);
                for (int q = 0; q < array.length(); q++) {
                    JSONObject object = array.getJSONObject(q);
                    title.add(object.getString("title"));
                    link.add(object.getString("link"));
                    logo.add(object.getString("logo"));
                }
                adapter = new myAdapter();
                gridView.setAdapter(adapter);
            } catch (Exception e) {
                NoIshowErr();
            }
        }
    }


    public class myAdapter extends BaseAdapter {
        public myAdapter() {
        }

        @Override
        public int getCount() {
            // Follows title; link and logo have the same length whenever an adapter exists,
            // because it is only set after every pass added to all three.
            return title.size();
        }

        @Override
        public Object getItem(int i) {
            return title.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click handler uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is; only its title text is set, and the logo list is not
            // read here.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.customtvlive, null);
            }
            TextView live = view.findViewById(R.id.liveTv);
            live.setText(title.get(i));
            return view;
        }
    }
}
