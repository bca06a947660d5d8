/*
 * Collects a name, an email and a free-text request from three fields and hands them, with a fixed
 * endpoint URL, to BCFSender when the send button is tapped. A progress dialog covers the wait,
 * and the listener's result decides whether the screen closes.
 */
package com.cyviria.moviepro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.htetznaing.bcfsender.BCFSender;

public class request_movie extends AppCompatActivity {
    EditText nameS,emailS,detailS;
    Button send;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_movie);
        setSupportActionBar(findViewById(R.id.toolbarR));
        getSupportActionBar().setTitle("Request Movies");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created once and reused for every tap; it is shown before each send starts and dismissed
        // in the result callback.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        nameS=findViewById(R.id.nameS);
        emailS=findViewById(R.id.emailS);
        detailS=findViewById(R.id.detailS);
        send=findViewById(R.id.sdbtn);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // The field texts are read when the button is tapped, so empty fields go out as
                // empty strings; no check is made on them here.
                new BCFSender(getApplicationContext(), "https://moviecontact.example/", new BCFSender.OnSendListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        // The dialog is dismissed either way. On success the screen closes; on
                        // failure the typed text stays and the user can send again.
                        if(success){
                            progressDialog.dismiss();
                            finish();
                        }else {
                            progressDialog.dismiss();
                        }
                        // Uses the application context, so the toast can still show after finish()
                        // has closed this screen on success.
                        Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
                    }
                }).send(nameS.getText().toString(),emailS.getText().toString(),detailS.getText().toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, simply closes this screen without sending.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
