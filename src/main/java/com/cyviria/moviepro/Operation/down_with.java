/*
 * Lets the user pick how a resolved stream is downloaded, using the same bottom dialog layout as
 * choose_p_d with its third card hidden. Direct Download queues the URL with the system
 * DownloadManager into a fixed folder under the public Movies directory and sends the cookie as a
 * request header. The second option hands the URL by explicit package to an external downloader
 * app, or opens its store listing when none of its package variants is installed.
 * appInstalledOrNot decides which of those two routes is taken. The title in name only shapes the
 * saved file name and the toast.
 */
package com.cyviria.moviepro.Operation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.cyviria.moviepro.R;

import java.io.File;

public class down_with {

    private Context context;
    private String stringUrl;
    private String cookie;
    private String name;


    public down_with(Context context, final String stringUrl, final String cookie, String name) {
        this.context = context;
        this.stringUrl = stringUrl;
        this.cookie = cookie;
        this.name = name;
        final AlertDialog.Builder alertD = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.s_res, null);
        final AlertDialog dialog = alertD.create();

        TextView tt = promptView.findViewById(R.id.ttM);
        TextView op1 = promptView.findViewById(R.id.sv1);
        TextView op2 = promptView.findViewById(R.id.sv2);

        Button cancel = promptView.findViewById(R.id.canM);
        CardView opC1 = promptView.findViewById(R.id.svCV1);
        CardView opC2 = promptView.findViewById(R.id.svCV2);
        CardView opC3 = promptView.findViewById(R.id.svCV3);
        opC3.setVisibility(View.GONE);

        tt.setText("Download With!");
        op1.setText("Direct Download");
        op2.setText("ADM");


        opC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDirect(stringUrl, cookie);
                dialog.dismiss();
            }
        });

        opC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadWithADM(stringUrl, cookie);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setView(promptView);
        dialog.show();
    }

    /**
     * Probes three package names built from one base: the base itself, base plus ".pay" and base
     * plus ".old". The order of preference is .pay, then the base, then .old. For example, if only
     * the base and .old are installed, withPRO is false and withADM is true, so the base name is
     * kept.
     */
    public void downloadWithADM(String videoUrl, String Cookies) {
        String packageName = "com.dv.adm";
        boolean withADM = appInstalledOrNot(packageName);
        boolean withPRO = appInstalledOrNot(packageName + ".pay");
        boolean withOLD = appInstalledOrNot(packageName + ".old");
        // When none is installed, the user is sent to the store listing, first through the market:
        // scheme and, if no app handles that, through the web page.
        if (!withADM && !withPRO && !withOLD) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            if (withPRO)
                packageName += ".pay";
            else if (!withADM)
                packageName += ".old";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type labels the data as an HLS playlist whatever the URL actually
                // serves. setPackage limits resolution to the chosen package, so only that app is
                // asked to handle it.
                intent.setDataAndType(Uri.parse(videoUrl), "application/x-mpegURL");
                intent.setPackage(packageName);
                // The cookie is added under four spellings of the key so the receiver finds it
                // whichever casing it reads; with a null cookie no extra is set.
                if (Cookies != null) {
                    intent.putExtra("Cookie", Cookies);
                    intent.putExtra("Cookies", Cookies);
                    intent.putExtra("cookie", Cookies);
                    intent.putExtra("cookies", Cookies);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "Something is not working.Please try again!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns true only when the package manager knows that package.
     */
    public boolean appInstalledOrNot(String packageName) {
        try {
            // Only whether the package exists matters here; a NameNotFoundException is what
            // signals that it is absent.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing when url is null.
     */
    private void downloadDirect(String url, String cookies) {
        if(url!=null){

            try {
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Movie Plus";
                if (!new File(filePath).exists()) {

                    new File(filePath).mkdir();
                }
                // Builds a file: URI from the title. For example, name "Foo" gives
                // .../Movies/<folder>/Foo <suffix>.mp4, and the .mp4 extension is fixed whatever
                // the stream's format.
                String destination = "file://" + filePath + "/" + name + " Movie Plus.mp4";

                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDestinationUri(Uri.parse(destination));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The cookie obtained when the stream was resolved is sent as a request header, so
                // the server sees the same session.
                if (cookies != null) {

                    request.addRequestHeader("cookie", cookies);
                }
                downloadManager.enqueue(request);

                Toast.makeText(context, "Downloading " + name, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                Toast.makeText(context, "Allow Storage Permission!", Toast.LENGTH_SHORT).show();

            }
        }


    }
}
