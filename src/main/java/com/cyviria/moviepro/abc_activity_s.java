/*
 * Acts as a launch gate that decides, from a remote update document, whether the app goes straight
 * on to MainActivity or first shows an update prompt. onCreate builds the update dialog and wires
 * its buttons, then starts JSONFetcher only if a network is reported. onPostExecute parses the
 * JSON into the fields, compares the offered code with the installed one, and either forwards the
 * two ad identifiers to MainActivity or shows the dialog. The click handlers read link, vercode
 * and the ad fields later, so they rely on the fetch having finished first.
 */
package com.cyviria.moviepro;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class abc_activity_s extends AppCompatActivity {


    /**
     * Filled only in onPostExecute and null until then; the cancel listener and download_link read
     * them, and both can run only after the dialog has been shown with parsed data.
     */
    String ver, verAbout, ad_banner, ad_inter, link;
    /**
     * From the JSON: playstore picks which button row appears, force makes the dialog
     * non-cancellable, and comeback shows the dialog with its ok row even when no newer code
     * exists.
     */
    boolean playstore, comeback = false, force = false;
    /**
     * installedVersion starts at 0 and is replaced by the package's versionCode before the
     * comparison with vercode, the code offered by the JSON.
     */
    int installedVersion = 0, vercode;
    LinearLayout playL, load, okL, notPL;
    TextView vr, tvab;
    /**
     * The update prompt built in onCreate, the no-connection error dialog, and the notice shown
     * after a download is enqueued.
     */
    private AlertDialog updateDialog, noi, Msg;
    private Button ok, playS, direc, notplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_layout_s);

        load = findViewById(R.id.load);

        // The dialog and its views are built here so the async task can later fill in the texts,
        // show the right button row and display it.
        updateDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.abc_layout_update, null);

        tvab = dialogView.findViewById(R.id.tvab);
        ok = dialogView.findViewById(R.id.ok);
        vr = dialogView.findViewById(R.id.vr);
        okL = dialogView.findViewById(R.id.okL);
        playL = dialogView.findViewById(R.id.playL);
        playS = dialogView.findViewById(R.id.playS);
        direc = dialogView.findViewById(R.id.dire);
        notplay = dialogView.findViewById(R.id.notp);
        notPL = dialogView.findViewById(R.id.notPL);

        MultiDex.install(this);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the https store page first and falls back to the market scheme when no
                    // activity handles that intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }

            }
        });

        // Same store-opening behaviour as playS, attached to the button in the row revealed when
        // playstore is false.
        notplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
            }
        });

        direc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download from link, naming the file with vercode, and then closes the
                // dialog; download_link shows its own notice or error.
                download_link();
                updateDialog.dismiss();
            }
        });

        // Cancelling can only happen when force_update was false, and it then continues into
        // MainActivity with the ad ids, just like the no-update path.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent(abc_activity_s.this, MainActivity.class);
                intent.putExtra("ad_banner", ad_banner);
                intent.putExtra("ad_inter", ad_inter);
                startActivity(intent);
                abc_activity_s.this.finish();
            }
        });

        updateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTh;
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        updateDialog.getWindow().setGravity(Gravity.CENTER);
        updateDialog.setView(dialogView);

        // Without a reported network the task never starts, and the error dialog replaces the
        // loading view.
        if (isOnline()) {
            online = true;
            new JSONFetcher().execute();
        }else{
            no_inter();
            load.setVisibility(View.GONE);
        }
    }

    boolean online = true;
    /**
     * Shows an error dialog that back and outside taps cannot dismiss; its only button finishes
     * the activity. It is used both when offline and when fetching or parsing fails.
     */
    private void no_inter() {
        noi = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.error, null);

        Button noOk = dialogView.findViewById(R.id.noOk);
        TextView tverr = dialogView.findViewById(R.id.tverr);


        tverr.setText("No internet connection!");

        noOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noi.getWindow().getAttributes().windowAnimations = R.style.DialogTh;
        noi.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        noi.getWindow().setGravity(Gravity.CENTER);
        noi.setCancelable(false);
        noi.setView(dialogView);
        noi.show();
    }

    /**
     * Counts a connecting network as online, so the fetch may still fail later and end in the
     * catch of onPostExecute.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    //downloads the update apk
    private void download_link() {

        // The file name carries the offered code; for example, vercode 12 gives Movie_Plus_12.apk.
        String file_name = "Movie_Plus_" + vercode + ".apk";

        try {
            // Builds the public Downloads path and creates the folder if it is missing; the file
            // name is then appended and the result is used as a file URI destination.
            String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            File fl = new File(destination);
            if (!fl.exists()) {
                new File(destination).mkdir();
            }
            destination += "/" + file_name;
            final Uri uri = Uri.parse("file://" + destination);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
            request.setDestinationUri(uri);
            // Keeps the system notification visible while downloading and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            manager.enqueue(request);

            //toast msg
            Toast.makeText(abc_activity_s.this, "Downloading...", Toast.LENGTH_LONG).show();
            msg_up();

        } catch (Exception e) {
            // Any failure in building or enqueuing the request is shown in a dialog instead of
            // being thrown; the message includes the link and the exception text.
            final AlertDialog pe = new AlertDialog.Builder(this).create();
            pe.setTitle("Permission!");
            pe.setMessage("Allow storage permission in setting." + link + e);
            pe.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            pe.dismiss();
                        }

                    });
            pe.show();
        }
    }

    /**
     * After the download is enqueued, shows a non-cancellable notice whose button finishes the
     * activity, while DownloadManager carries on with the transfer in the background.
     */
    private void msg_up() {

        Msg = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.abc_layout_msg, null);

        Msg.getWindow().getAttributes().windowAnimations = R.style.DialogTh;
        Button msgOk = dialogView.findViewById(R.id.msgOk);
        msgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Msg.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        Msg.getWindow().setGravity(Gravity.CENTER);
        Msg.setView(dialogView);
        Msg.setCancelable(false);
        Msg.show();

    }

    /**
     * Fetches the update info JSON.
     */
    class JSONFetcher extends AsyncTask<Void, Void, String> {
        /**
         * Kept as a field so the finally block can disconnect it even when reading throws after
         * the connection was opened.
         */
        HttpURLConnection httpConn;

        @Override
        protected String doInBackground(Void... params) {


            // Collects the whole body, adding a newline after each line. Any exception returns
            // null, and parsing that null in onPostExecute throws, which shows the error dialog.
            StringBuffer chaine = new StringBuffer("");
            try {

                //Connecting to...
                URL url = new URL("https://releases.example/ADS/Update/moviepro.json");
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setUseCaches(false);
                httpConn.setRequestMethod("GET");

                //Instantiating stream for receiving Json data
                InputStream inputStream = httpConn.getInputStream();

                // Reading the JSON
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                    chaine.append('\n');
                }
                rd.close();
                return chaine.toString();

            } catch (Exception ex) {

            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return null;

        }

        //after loading json
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Nothing to show or open once the user has left this screen.
            if (isFinishing() || isDestroyed())
                return;


            try {
                // Reads the installed versionCode into installedVersion, the value that vercode is
                // compared against below.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), installedVersion);
                int versionCode = pInfo.versionCode;
                installedVersion = versionCode;

                JSONObject updateJson = new JSONObject(result);

                // All nine keys are required: a missing key or a wrong type throws and lands in
                // the catch, which shows the no-connection dialog.
                verAbout = updateJson.getString("about_ver");
                ver = updateJson.getString("ver");
                playstore = updateJson.getBoolean("playstore");
                force = updateJson.getBoolean("force_update");
                comeback = updateJson.getBoolean("cb_later");
                vercode = updateJson.getInt("code");
                link = updateJson.getString("link");
                ad_banner = updateJson.getString("ad_banner");
                ad_inter = updateJson.getString("ad_inter");

                tvab.setText(verAbout);
                vr.setText(ver);

                // Back and outside taps can dismiss the prompt only when force_update is false.
                if (force == true) {
                    updateDialog.setCancelable(false);
                }
                if (force == false) {
                    updateDialog.setCancelable(true);
                }

                // True when the offered code is not newer; for example, vercode 5 against
                // installed 5 or 6. With cb_later false this forwards to MainActivity and finishes
                // without showing the dialog.
                boolean codecheck = vercode < installedVersion | vercode == installedVersion;
                if (codecheck == true && comeback == false) {
                    Intent intent = new Intent(abc_activity_s.this, MainActivity.class);
                    intent.putExtra("ad_banner", ad_banner);
                    intent.putExtra("ad_inter", ad_inter);
                    startActivity(intent);
                    abc_activity_s.this.finish();
                }

                // A newer code shows the dialog and reveals the store row or the direct-download
                // row. For example, vercode 7 against installed 6 with playstore false reveals
                // notPL.
                if (vercode > installedVersion) {
                    updateDialog.show();
                    load.setVisibility(View.GONE);

                    if (playstore == true) {
                        playL.setVisibility(View.VISIBLE);
                    }

                    if (playstore == false) {
                        notPL.setVisibility(View.VISIBLE);
                    }

                }
                // cb_later shows the dialog with the ok row whatever the version comparison gave,
                // in addition to any row revealed above; ok just finishes.
                if (comeback == true) {
                    updateDialog.show();
                    load.setVisibility(View.GONE);
                    okL.setVisibility(View.VISIBLE);

                }

            }catch (Exception e){
                // Parse errors, a null result and package lookup failures all end here and show
                // the same no-connection message.
                no_inter();
                load.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Asks the package manager which package installed this app and returns true only when it is
     * one of the two listed installer names; having no recorded installer gives false.
     */
    boolean verifyInstallerId() {
        // A list with valid installers package name
        List<String> validInstallers =
                new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = getPackageManager().getInstallerPackageName(getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

}
