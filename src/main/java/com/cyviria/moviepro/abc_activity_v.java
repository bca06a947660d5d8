/*
 * Shows a title's details from the intent extras, lets Play resolve the "movie" extra, and shows
 * ads around it. onCreate fills the views and wires Play to onPlay followed by the interstitial.
 * It adds a banner to adBan only when a "brnyr" unit id is given, and a no-fill error adds a
 * second banner beside it. The lifecycle methods pause, resume and destroy whichever banners
 * exist, and both ways out play the same slide-down animation.
 */
package com.cyviria.moviepro;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyviria.moviepro.LowCost.lowcost;
import com.cyviria.moviepro.meg.getMega;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Movie details from the adapters' extras. Play resolves the "movie" link.
 */
public class abc_activity_v extends AppCompatActivity {
    String title;
    Button play;
    private AdView adView;
    private com.facebook.ads.AdView adViewFb;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_layout_v);
        // Kept in a field because onPlay, and the episode names built by subclasses, use it.
        title = getIntent().getStringExtra("title");
        setSupportActionBar(findViewById(R.id.toolbarV));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView poster = findViewById(R.id.posterV);
        String img = getIntent().getStringExtra("img");
        // An empty img shows the launcher icon, as the adapters do.
        if (img != null && img.length() > 0)
            Glide.with(this).load(img).into(poster);
        else poster.setImageResource(R.mipmap.ic_launcher);
        ((TextView) findViewById(R.id.titleV)).setText(title);
        ((TextView) findViewById(R.id.catV)).setText(getIntent().getStringExtra("cate"));
        ((TextView) findViewById(R.id.imdbV)).setText("IMDB " + getIntent().getStringExtra("IMDB"));
        ((TextView) findViewById(R.id.reviewV)).setText(getIntent().getStringExtra("review"));
        play = findViewById(R.id.playV);
        play.setText("Play");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPlay runs first; the interstitial shows only if it has finished loading, so an
                // early tap plays without it.
                onPlay();
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }
        });

        // The field is read only when Play is clicked, which cannot happen before onCreate
        // returns, so assigning it after the listener is enough.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getIntent().getStringExtra("in_nyar"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        String brnyr = getIntent().getStringExtra("brnyr");
        if (brnyr != null) {
            adView = new AdView(this);
            adView.setAdUnitId(brnyr);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    // Only no fill falls back to the Audience Network banner.
                    if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                        // The fallback goes into the same adBan container after the Google banner,
                        // so a no-fill leaves two children there.
                        adViewFb = new com.facebook.ads.AdView(abc_activity_v.this, "YOUR_FB_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        ((LinearLayout) findViewById(R.id.adBan)).addView(adViewFb);
                        adViewFb.loadAd();
                    }
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
            ((LinearLayout) findViewById(R.id.adBan)).addView(adView);
        }
    }

    /**
     * Subclasses override this to choose which link is passed to resolve.
     */
    protected void onPlay() {
        resolve(getIntent().getStringExtra("movie"), title);
    }

    /**
     * A MEGA link goes through getMega, any other through lowcost; both end in choose_p_d.
     */
    void resolve(String link, String name) {
        // link must be non-null; a plain substring test sends any address containing mega.nz down
        // the MEGA path.
        if (link.contains("mega.nz"))
            new getMega(this, link, name);
        else
            new lowcost(this, link, name);
    }

    @Override
    public void onPause() {
        // adView stays null when no brnyr extra was given, hence the checks here and in the other
        // lifecycle methods.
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
        // adViewFb exists only after a no-fill fallback.
        if (adViewFb != null) {
            adViewFb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Called after finish so the screen closes with the slide-down pair instead of the
            // default transition.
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
