/*
 * Live search over the catalogue in the local database: every item is parsed into posts, one
 * SMAdap is created up front, and each change to the search field is passed to its search method.
 * A starting query from the sText extra is applied once while parsing and then written into the
 * field, which fires the watcher again with the same text. The field takes focus and the keyboard
 * is requested when the screen opens.
 */
package com.cyviria.moviepro;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class search_m extends AppCompatActivity {
    ArrayList<abc_activity_item> posts;
    RecyclerView srv;
    int currentFont;
    SMAdap adap;
    MyDB mydb;
    EditText etsearch;
    String sText;
    private String bannerAdUnitId,in_nyar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_m);
        setSupportActionBar(findViewById(R.id.toolbarSM));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentFont = getIntent().getIntExtra("font", MainActivity.FONT_UNI);
        // The launching intent must supply this extra; both length checks below read it without a
        // null check.
        sText = getIntent().getStringExtra("sText");
        bannerAdUnitId = getIntent().getStringExtra("brnyr");
        in_nyar = getIntent().getStringExtra("in_nyar");

        posts = new ArrayList<>();
        // Created before the data is read, so the watcher and parseData work on one adapter over
        // the posts list that parseData fills.
        adap = new SMAdap(this,posts,currentFont,bannerAdUnitId,in_nyar);
        srv = findViewById(R.id.rvSM);
        etsearch = findViewById(R.id.search);
        srv.setLayoutManager(new GridLayoutManager(this,3));
        mydb = new MyDB(this);
        dataRd();
        // Focus comes first, then the keyboard request; SHOW_IMPLICIT is a request the system may
        // decline.
        etsearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etsearch, InputMethodManager.SHOW_IMPLICIT);
        // Registered before the field is prefilled, so the setText below triggers onTextChanged
        // and a search with the starting text.
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the whole current text on every change, including an empty string after
                // the field is cleared.
                adap.search(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if(sText.length()>0){
            etsearch.setText(sText);
        }
    }

    /**
     * Same open, read and close sequence as the list screens; if nothing is stored, posts stays
     * empty and the adapter is never attached to the grid.
     */
    private void dataRd() {
            mydb.dbOpen();
            String dt = mydb.dataRead();
            if (dt != null) {
                parseData(dt);
            }
            mydb.dbClose();
    }

    private void parseData(String json) {
        try {
            JSONArray ary = new JSONArray(json);
            for (int i = 0; i < ary.length(); i++) {
                JSONObject json_obj = ary.getJSONObject(i);
                abc_activity_item item = new abc_activity_item();
                item.title = json_obj.getString("title");
                item.img = json_obj.getString("poster");
                item.IMDB = json_obj.getString("rate");
                item.Serie = json_obj.getString("serie");
                item.Movie = json_obj.getString("movie");
                item.seBol = json_obj.getBoolean("Bolseries");
                item.type = json_obj.getString("type");
                item.season = json_obj.getString("season");
                item.cat = json_obj.getString("cate");
                item.review = json_obj.getString("review");
                addItem(item);
            }
            // The query is applied before the adapter is attached, so the first layout already
            // reflects it.
            if(sText.length()>0){
                adap.search(sText);
            }
            srv.setAdapter(adap);
        } catch (Exception e) {
            Log.i("error","error"+e);
        }
    }
    /**
     * Appends to the list the adapter was built with.
     */
    public void addItem(abc_activity_item it) {
        posts.add(it);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.in_bot, R.anim.out_bot);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_bot, R.anim.out_bot);
    }
}
