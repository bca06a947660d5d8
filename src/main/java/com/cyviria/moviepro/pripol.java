/*
 * Shows the privacy policy layout under a toolbar titled Privacy Policy, whose Up arrow closes the
 * screen.
 */
package com.cyviria.moviepro;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Privacy policy screen; the text is the privacy_policy string resource.
 */
public class pripol extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pripol);
        setSupportActionBar(findViewById(R.id.toolbarP));
        getSupportActionBar().setTitle("Privacy Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes with the default transition; any other item goes to the superclass.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
