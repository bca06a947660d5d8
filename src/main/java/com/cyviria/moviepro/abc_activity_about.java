/*
 * Shows the app's installed version name and opens an external link from a button.
 */
package com.cyviria.moviepro;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class abc_activity_about extends AppCompatActivity {
    TextView versionTextView;
    Button subscribeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_layout_about);

        versionTextView = findViewById(R.id.verTV);
        subscribeButton = findViewById(R.id.sub);

        try {
            // The version comes from this app's own package info. If the lookup throws, the stack
            // trace is printed and the text view keeps its layout text.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionTextView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with a URI hands the link to whichever installed app handles it,
                // outside this app.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://videos.example/channel/example-channel/"));
                startActivity(i);
            }
        });
    }
}
