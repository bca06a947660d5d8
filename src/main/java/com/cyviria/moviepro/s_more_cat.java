/*
 * Shows a three-column grid of catalogue items parsed from the JSON array kept in the local
 * database, handed to SMAdap after calling its Cat with the "cat" extra. Title, font, banner ad
 * unit and a second ad id come from the launching intent, and the last three are passed on to the
 * adapter. A banner is loaded under the grid only when a unit id is supplied, with a second
 * network's banner tried after a no-fill result. Lifecycle methods pause, resume and destroy the
 * ads, and up or back exit with a slide animation.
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

public class s_more_cat extends AppCompatActivity {
    /**
     * Receives items in JSON order from parseData and is shared with the adapter as the same list
     * object.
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
        setContentView(R.layout.s_more_cat);
        setSupportActionBar(findViewById(R.id.toolbarSM));
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses MainActivity.FONT_UNI when the intent carries no font.
        currentFont = getIntent().getIntExtra("font", MainActivity.FONT_UNI);
        // Null when the intent has no "brnyr" extra; no banner is then created and adView stays
        // null for the lifecycle checks.
        bannerAdUnitId = getIntent().getStringExtra("brnyr");
        in_nyar = getIntent().getStringExtra("in_nyar");
        posts = new ArrayList<>();
        srv = findViewById(R.id.rvSM);
        srv.setLayoutManager(new GridLayoutManager(this,3));
        mydb = new MyDB(this);
        // The catalogue is read before the banner is set up, so the adapter is attached first; if
        // nothing is stored the grid stays empty.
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
                    // Only no-fill triggers the fallback banner; other errors leave no ad. The
                    // fallback is kept, so onDestroy destroys it too.
                    if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL)
                    {
                        adViewFb = new com.facebook.ads.AdView(s_more_cat.this, "YOUR_FB_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        LinearLayout adBan = findViewById(R.id.adBan);
                        adBan.addView(adViewFb);
                        adViewFb.loadAd();
                    }
                }
            });
            // The request completes asynchronously, so the listener's fallback runs only after
            // this view has been added below.
            adView.loadAd(adRequest);
            adBan.addView(adView);
        }
    }

    @Override
    public void onPause() {
        // Pause and resume reach only the first banner; onDestroy handles both.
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
     * A single read between dbOpen and dbClose; errors are caught inside parseData, so the close
     * still runs, and a null read sets no adapter.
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
     * Any element lacking one of the ten keys, or holding the wrong type, throws; the catch then
     * logs it and no adapter is set, although earlier items stay in posts.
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
                // Accepts a JSON boolean or the strings true or false; other values throw.
                item.seBol = json_obj.getBoolean("Bolseries");
                item.type = json_obj.getString("type");
                item.season = json_obj.getString("season");
                item.cat = json_obj.getString("cate");
                item.review = json_obj.getString("review");
                addItem(item);
            }

            // Created after every element has been parsed, so the adapter starts with the full
            // list.
            SMAdap movieAdapter = new SMAdap(this,posts,currentFont,bannerAdUnitId,in_nyar);
            movieAdapter.Cat(getIntent().getStringExtra("cat"));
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
            // Follows finish() so the bottom slide animation is used instead of the default; back
            // does the same.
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
