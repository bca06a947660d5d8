/*
 * Shows a three-column grid of catalogue items parsed from one JSON array stored in the local
 * database, handed to SMAdap after calling its Typ with the "type" extra. The launching intent
 * also supplies the toolbar title, the font, a banner ad unit and a second ad id, and the last
 * three are passed on to the adapter. When a banner unit is given, a banner is loaded under the
 * grid, with a second network's banner tried after a no-fill result. The lifecycle methods pause,
 * resume and destroy the ads, and leaving by up or back plays a slide animation.
 */
package com.cyviria.moviepro;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class s_more extends AppCompatActivity {
    /**
     * Filled by parseData in JSON order; this same list object is the one given to the adapter.
     */
    ArrayList<abc_activity_item> posts;
    RecyclerView srv;
    int currentFont;
    private AdView adView;
    private com.facebook.ads.AdView adViewFb;
    private String bannerAdUnitId,in_nyar;
    MyDB mydb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_more);
        setSupportActionBar(findViewById(R.id.toolbarSM));
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // May be null; then no banner is built and adView stays null, which onPause, onResume and
        // onDestroy check before use.
        bannerAdUnitId = getIntent().getStringExtra("brnyr");
        in_nyar = getIntent().getStringExtra("in_nyar");
        // Falls back to MainActivity.FONT_UNI when the extra is absent.
        currentFont = getIntent().getIntExtra("font", MainActivity.FONT_UNI);
        posts = new ArrayList<>();
        srv = findViewById(R.id.rvSM);
        srv.setLayoutManager(new GridLayoutManager(this,3));
        mydb = new MyDB(this);
        // Runs before the banner setup, so the grid adapter is set first; a missing or unreadable
        // catalogue only leaves the grid empty.
        dataRd();
        if(bannerAdUnitId!= null){
            LinearLayout adBan = findViewById(R.id.adBan);
            adView = new AdView(this);
            adView.setAdUnitId(bannerAdUnitId);
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    // Only a no-fill result falls back to the second banner; other load errors
                    // leave the slot empty. The fallback is added to the same layout and kept,
                    // so onDestroy destroys it too.
                    if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL)
                    {
                        adViewFb = new com.facebook.ads.AdView(s_more.this, "YOUR_FB_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        LinearLayout adBan = findViewById(R.id.adBan);
                        adBan.addView(adViewFb);
                        adViewFb.loadAd();
                    }
                }
            });
            // Loading is asynchronous, so the fallback in the listener can only run later, once
            // the error comes back.
            adView.loadAd(adRequest);
            adBan.addView(adView);
        }
    }

    @Override
    public void onPause() {
        // Only the first banner is paused and resumed here; both banners are destroyed in
        // onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (adViewFb != null) {
            adViewFb.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the database around a single read; parseData catches its own errors, so dbClose is
     * always reached. A null read leaves posts empty and no adapter set.
     */
    private void dataRd() {
        mydb.dbOpen();
        String dt = mydb.dataRead();
        if (dt != null) {
            parseData(dt);
        }
        mydb.dbClose();
    }

    /**
     * Each element must carry all ten keys; getString or getBoolean throws on a missing or
     * mistyped key, and the catch then leaves the grid without an adapter even though earlier
     * items were already added to posts.
     */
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
                // org.json accepts a JSON boolean or the strings true or false here; anything else
                // throws.
                item.seBol = json_obj.getBoolean("Bolseries");
                item.type = json_obj.getString("type");
                item.season = json_obj.getString("season");
                item.cat = json_obj.getString("cate");
                item.review = json_obj.getString("review");
                addItem(item);
            }
            // Built only after the loop ends, so the adapter receives the complete list.
            SMAdap movieAdapter = new SMAdap(this,posts,currentFont,bannerAdUnitId,in_nyar);
            movieAdapter.Typ(getIntent().getStringExtra("type"));
            srv.setAdapter(movieAdapter);
        } catch (Exception e) {
            Log.i("error","error"+e);
        }
    }


    public void addItem(abc_activity_item it) {
        posts.add(it);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
            // Called right after finish() so the bottom slide replaces the default transition;
            // onBackPressed does the same.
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
