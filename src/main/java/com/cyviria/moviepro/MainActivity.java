/*
 * Home screen of a movie catalogue app. On start and on each refresh it checks connectivity,
 * downloads a JSON list of titles on a background task, parses it into one shared list shown by
 * four horizontal lists, and stores the raw text in a local database. It then downloads a second
 * JSON list for an auto-cycling image slider. The two fetches are chained: the slider request
 * starts only from the list task's onPostExecute, and the refresh spinner stays on until the
 * slider task ends or a fetch fails. isGetData keeps the category and search screens closed until
 * the list fetch has returned. Banner ad ids and the chosen font are read in onCreate and passed
 * as extras to every screen opened from here.
 */
package com.cyviria.moviepro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Ad unit ids from the launching intent's "ad_banner" and "ad_inter" extras. Either may be
     * null, and both are passed on unchanged to every screen this one opens.
     */
    String in_nyar, brnyr;
    RecyclerView rv, rvMovie, rvSeries, rvRecom;
    HomeAdap adapter, movieAda, seriesAda, recomAda;
    /**
     * Parsed titles. The same list object is handed to all four home adapters, so refresh() clears
     * it before a new response refills it.
     */
    ArrayList<abc_activity_item> posts;
    ArrayList<post_intent_item> send_items;
    /**
     * Set when the list fetch returns and reset to false if parsing fails. While it is false, the
     * category menu item and the search action do nothing.
     */
    boolean isGetData = false;
    SwipeRefreshLayout sw;
    DrawerLayout drawer;
    ImageButton SMrecent, smMovie, smSeries;
    ArrayList<String> categoryNames;
    SliderView sliderView;
    LinearLayout MainL;
    MyDB mydb;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The font choice is kept in the "MyData" preferences under "font_viewer". Unicode (0) is the
     * default when nothing is stored.
     */
    static final int FONT_ZAWGYI = 1, FONT_UNI = 0;
    int currentFont = FONT_UNI;
    /**
     * Raw text of the last list response. addData stores this value, so before any fetch completes
     * it is the initial text set here.
     */
    String jsonPO = "This is first add";
    private AdView adView;

    private SliderAdapter Sadapter; //image auto slider

    private com.facebook.ads.AdView fanadView;

    /**
     * Fragments that the two background tasks join into their request URLs, picked by the index
     * noted beside each entry. Moving an entry to another position changes every URL that uses
     * that index.
     */
    String[] hostParts = {
            "www", //0
            "siteone", //1
            "raw", //2
            "github", //3
            "sitetwo", //4
            "", //5
    };
    String[] hostSuffixes = {
            ".blogspot",  //0
            ".000webhostapp",  //1
            ".sitethree",  //2
            ".sitefour",  //3
            ".githubusercontent", //4
    };
    String[] urlTails = {
        ".com", //0
        ".net", //1
        ".epizy.com", //2
        ".org", //3
        ".app", //4
        "example-repo/", //5
        "example-repo/ads/", //6
    };
    String[] pathDirs = {
        "/json/", //0
        "/example-owner/app/master/", //1
        "/example-user/example-repo/main/", //2
        "/sitethree/app/", //3
        "/json/sitethree/", //4
    };
    String[] jsonFileNames = {
            "app.json",  //0
            "bfire.json",  //1
            "movies.json",  //2
            "sitethree.json",  //3
            "appjsonb.json",  //4
            "b_update.json",  //5
            "blahh2.json",  //6
    };

    /**
     * refresh() here only starts the background task, and its results are posted to the main
     * thread after onCreate returns. So Sadapter, mydb and the ad ids, all set later in this
     * method, already exist when onPostExecute uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The drawer menu is cleared and inflated again, so it holds only the entries from
        // activity_main_drawer.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        // The drawer closes on every selection, and returning true marks the item
                        // as handled, including ids with no case below.
                        drawer.closeDrawers();
                        switch (menuItem.getItemId()){
                            case R.id.about:
                                Intent in = new Intent(MainActivity.this, abc_activity_about.class);
                                startActivity(in);
                                break;
                            case R.id.livetv:
                                Intent it = new Intent(MainActivity.this, tvlive.class);
                                it.putExtra("in_nyar",in_nyar);
                                startActivity(it);
                                break;
                            case R.id.catego:
                                // The category picker opens only once the list fetch has returned.
                                if(isGetData) cate_go();
                                break;
                            case R.id.rqmv:
                                Intent i = new Intent(MainActivity.this, request_movie.class);
                                startActivity(i);
                                break;
                            case R.id.pri:
                                Intent iv = new Intent(MainActivity.this, pripol.class);
                                startActivity(iv);
                                break;
                            case R.id.rate:
                                // The web store address is tried first. If no app can open it, the
                                // market: scheme is tried, and an ActivityNotFoundException from
                                // that second call is not caught.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
                                }
                                break;
                            case R.id.fbpage:
                                // Both an app link and a web link are passed, and
                                // abc_activity_dev.getOpenFacebookIntent builds the intent from
                                // them.
                                startActivity(abc_activity_dev.getOpenFacebookIntent(MainActivity.this, "fb://page/000000000000000", "https://mobile.facebook.com/page.php?id=000000000000000"));
                                break;
                            case R.id.font:
                                change_font();
                                break;
                        }
                        return true;
                    }
                });
        // get font data
        SharedPreferences prefer = getSharedPreferences("MyData", MODE_PRIVATE);
        // The stored font is read before the first fetch, so the adapters built from its result
        // get the saved choice.
        currentFont = prefer.getInt("font_viewer", FONT_UNI);
        // Permissions are requested on every start while any of the four is still missing.
        per();
        drawerToggle = new ActionBarDrawerToggle(this,drawer,toolbar,0,0);
        drawer.addDrawerListener(drawerToggle);
        posts = new ArrayList<>();
        send_items = new ArrayList<>();
        rv = findViewById(R.id.rv);
        rvMovie = findViewById(R.id.rvMovie);
        rvSeries = findViewById(R.id.rvSeries);
        rvRecom = findViewById(R.id.rvRecom);
        sliderView=findViewById(R.id.imageSlider);
        MainL = findViewById(R.id.MainLayout);
        sw = findViewById(R.id.sw);
        SMrecent = findViewById(R.id.SMrecent);
        smMovie = findViewById(R.id.smMovie);
        smSeries = findViewById(R.id.smSeries);
        //for refresh
        sw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        sw.setColorSchemeResources(R.color.refresh_progress);
        // This is the first load; with no network it shows the error dialog right away.
        refresh();
        // image slider
        Sadapter = new SliderAdapter(MainActivity.this);
        sliderView.setSliderAdapter(Sadapter);
        //slider
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(0);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // Slides advance every 3 seconds once the slider adapter has items.
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        // Both ad SDKs are initialised here. The completion callback is empty, so banner loading
        // below does not wait for it.
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        brnyr = getIntent().getStringExtra("ad_banner");
        in_nyar = getIntent().getStringExtra("ad_inter");
        // If the intent has no banner unit id, neither the banner nor its fallback is created.
        if(brnyr!=null){
            LinearLayout adContainer = findViewById(R.id.adBan);
            adView = new AdView(this);
            adView.setAdUnitId(brnyr);
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Only a no-fill answer adds an Audience Network banner to the same container;
                    // other load errors add nothing.
                    if(loadAdError.getCode()==AdRequest.ERROR_CODE_NO_FILL){
                        fanadView = new com.facebook.ads.AdView(MainActivity.this, "YOUR_FAN_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        LinearLayout adContainer = findViewById(R.id.adBan);
                        // Add the ad view to your activity layout
                        adContainer.addView(fanadView);
                        fanadView.loadAd();
                    }
                }
            });
            adView.loadAd(adRequest);
            adContainer.addView(adView);
        }
        // Record
        mydb = new MyDB(this);
        dataRd();
        // The three "more" buttons open the same screen and differ only in the name and type
        // extras. The recently added list sends an empty type.
        SMrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(MainActivity.this, s_more.class);
                intent.putExtra("name", "Recently Added");
                intent.putExtra("type", "");
                intent.putExtra("font", currentFont);
                intent.putExtra("brnyr",brnyr);
                intent.putExtra("in_nyar",in_nyar);
                startActivity(intent);
                overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
        });
        smMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(MainActivity.this, s_more.class);
                intent.putExtra("name", "Movies");
                intent.putExtra("type", "movie");
                intent.putExtra("font", currentFont);
                intent.putExtra("brnyr",brnyr);
                intent.putExtra("in_nyar",in_nyar);
                startActivity(intent);
                overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
        });
        smSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(MainActivity.this, s_more.class);
                intent.putExtra("name", "TV Show");
                intent.putExtra("type", "series");
                intent.putExtra("font", currentFont);
                intent.putExtra("brnyr",brnyr);
                intent.putExtra("in_nyar",in_nyar);
                startActivity(intent);
                overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
        });
    }
    /**
     * Lifecycle calls are passed on to the banner when one was created. The Audience Network
     * banner is only destroyed, in onDestroy.
     */
    @Override
    public void onPause() {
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
        if (fanadView != null) {
            fanadView.destroy();
        }
        super.onDestroy();
    }
    /**
     * When offline, no fetch starts: the error dialog shows and the spinner stops. When online,
     * the clear runs on the main thread before the task's onPostExecute can, so parseData refills
     * an empty list. Without it, a second refresh would show each title twice.
     */
    private void refresh() {
        if (isOnline()){
            new getData().execute("https://www.moviesite.example/sup");
            sw.setRefreshing(true);
            if (isGetData)
                posts.clear();
        } else {
            NoIshowErr();
            sw.setRefreshing(false);
        }
    }
    private void NoIshowErr() {
        // A fetch can fail after the screen was left; it has no window for the dialog then.
        if (isFinishing() || isDestroyed())
            return;
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.cuD);
        View dialog = getLayoutInflater().inflate(R.layout.error,null);
        final AlertDialog er = b.create();
        TextView tv = dialog.findViewById(R.id.tverr);
        Button bt = dialog.findViewById(R.id.noOk);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                er.dismiss();
            }
        });
        tv.setText("No internet connection!");
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        er.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        er.setView(dialog);
        er.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        if (id == R.id.menu_refresh) {
            refresh();
        }
        if (id == R.id.menu_search) {
            if (isGetData) {
                Intent intent = new Intent(MainActivity.this, search_m.class);
                intent.putExtra("font", currentFont);
                intent.putExtra("sText", "");
                intent.putExtra("brnyr",brnyr);
                intent.putExtra("in_nyar",in_nyar);
                startActivity(intent);
                overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Called after state is restored, so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The toggle gets the new configuration so its icon is set up again after, for example, a
        // rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    // Parsing data
    private void parseData(String result) {
        try {
            JSONArray jsonArr = new JSONArray(result);
            // getString and getBoolean throw on a missing key, which aborts the whole loop. Items
            // added before the bad entry are cleared again, and no adapters are built.
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                abc_activity_item item = new abc_activity_item();
                item.title = jsonObj.getString("title");
                item.img = jsonObj.getString("poster");
                item.IMDB = jsonObj.getString("rate");
                item.Serie = jsonObj.getString("serie");
                item.Movie = jsonObj.getString("movie");
                item.seBol = jsonObj.getBoolean("Bolseries");
                item.type = jsonObj.getString("type");
                item.season = jsonObj.getString("season");
                item.cat = jsonObj.getString("cate");
                item.review = jsonObj.getString("review");
                addItem(item);
            }
            // Four adapters are built over the same posts list. Three get the type strings "",
            // "movie" and "series" through typ, and the recommended row passes true as its third
            // argument. Each receives the font and ad ids as they are at this moment.
            adapter = new HomeAdap(MainActivity.this, posts,false, currentFont,brnyr,in_nyar);
            adapter.typ("");
            rv.setAdapter(adapter);
            movieAda = new HomeAdap(MainActivity.this, posts,false, currentFont,brnyr,in_nyar);
            movieAda.typ("movie");
            rvMovie.setAdapter(movieAda);
            seriesAda = new HomeAdap(MainActivity.this, posts,false, currentFont,brnyr,in_nyar);
            seriesAda.typ("series");
            rvSeries.setAdapter(seriesAda);
            recomAda = new HomeAdap(MainActivity.this, posts,true, currentFont,brnyr,in_nyar);
            recomAda.typ("");
            rvRecom.setAdapter(recomAda);
            MainL.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.i("error", "error" + e);
            posts.clear();
            isGetData = false;
        }
    }
    /**
     * Appends without any duplicate check; parseData relies on refresh() having cleared the list
     * first.
     */
    public void addItem(abc_activity_item post) {
        posts.add(post);
    }
    // GET DATA
    class getData extends AsyncTask<String, Void, String> {
        HttpURLConnection httpCon;

        @Override
        protected String doInBackground(String... args) {
            try {
                // The address is built from entries of the fragment arrays; the execute argument
                // is not read here.
                URL url = new URL("https://"+hostParts[2]+hostSuffixes[4]+urlTails[0]+pathDirs[2]+urlTails[5]+jsonFileNames[6]);
                httpCon = (HttpURLConnection) url.openConnection();
                // Caching is turned off so each refresh asks the server again instead of reusing
                // an earlier response.
                httpCon.setUseCaches(false);
                httpCon.setRequestMethod("GET");
                InputStream in = httpCon.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String result;
                // readLine drops line ends, and appending '\n' keeps lines apart. For example, a
                // body of "[" and "]" on two lines becomes "[\n]\n", which the JSON parser reads
                // as whitespace around the array.
                while ((result = reader.readLine()) != null) {
                    buffer.append(result);
                    buffer.append('\n');
                }
                reader.close();
                return buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // views may only be touched on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sw.setRefreshing(false);
                        NoIshowErr();
                    }
                });
                return null;
            } finally {
                // The connection is disconnected after both success and failure.
                if (httpCon != null)
                    httpCon.disconnect();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // jsonPO is set before dbupdate because dbupdate may fall back to addData, which
            // inserts jsonPO; setting it first makes that insert store this response. isGetData is
            // set before parsing so that a failed parse can reset it.
            jsonPO = result; //this is Local Data
            isGetData = true;
            parseData(result);
            dbupdate(result);
            // The slider fetch starts only after the list fetch has finished, so the two requests
            // never overlap, and only when the list fetch got an answer: a failed one has
            // already shown the error.
            if (result != null)
                new adData().execute();
            super.onPostExecute(result);
        }
    }

    protected boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active. A connection that is still
        // being set up counts as online.
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    // category picker dialog
    private void cate_go() {
        String[] items = {"Bollywood", "Action", "Drama", "Romance", "Horror", "Adventure", "Animation", "Crime", "Mystery", "Sci-Fi", "Comedy", "Thriller"};
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        final AlertDialog myDig = b.create();
        View dialog = getLayoutInflater().inflate(R.layout.cat_grid,null);
        TextView tv = dialog.findViewById(R.id.ttep);
        GridView gv = dialog.findViewById(R.id.epList);
        Button button = dialog.findViewById(R.id.canC);
        tv.setText("Categories");
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(MainActivity.this, s_more_cat.class);
                intent.putExtra("name", categoryNames.get(position));
                intent.putExtra("cat", categoryNames.get(position));
                intent.putExtra("font", currentFont);
                intent.putExtra("brnyr",brnyr);
                intent.putExtra("in_nyar",in_nyar);
                startActivity(intent);
                overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDig.dismiss();
            }
        });
        // The list is rebuilt on each call. The click listener reads it only when tapped, so
        // filling it after the listener is set is fine.
        categoryNames = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            categoryNames.add(items[i]);
        }
        gv.setAdapter(new MyCatAdapter());
        // Window attributes are set before show() so the first appearance already uses the
        // animation, background and bottom gravity.
        myDig.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        myDig.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDig.getWindow().setGravity(Gravity.BOTTOM);
        myDig.setView(dialog);
        myDig.show();
    }
    //Add adapter gridview
    public class MyCatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categoryNames.size();
        }
        @Override
        public Object getItem(int i) {
            return categoryNames.get(i);
        }
        @Override
        public long getItemId(int i) {
            // Every row gets the same id, so nothing here may rely on stable ids.
            return 0;
        }
        //getView
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and its text is set again each time so it never shows an
            // earlier category.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.cat_item, null);
            }
            final String item = categoryNames.get(i);
            TextView it = view.findViewById(R.id.epItem);
            it.setText(item);
            return view;
        }
    }
    // permissions
    private void per() {
        // Asks for storage and location access with request code 1 when any of the four is not
        // granted.
        String[] permission=  new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        if (!hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 1);
        }
    }
    /**
     * Returns true when there is nothing to check (a null context or array) and stops at the first
     * permission not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    //change font
    private void change_font() {
        AlertDialog fd = new AlertDialog.Builder(this).create();
        View dialog = LinearLayout.inflate(this, R.layout.font_change, null);
        RadioGroup rdg = dialog.findViewById(R.id.rdg);
        RadioButton rdUni = dialog.findViewById(R.id.uni);
        RadioButton rdZg = dialog.findViewById(R.id.zg);
        Button button = dialog.findViewById(R.id.canC);
        // The current choice is checked before the listener is attached, so this preselection
        // neither shows a toast nor saves again.
        if (currentFont == FONT_UNI)
            rdUni.setChecked(true);
        else
            rdZg.setChecked(true);
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup rdg, int id) {
                // Picking the font already in use still saves it but shows no toast. Example: when
                // currentFont is 1 and unicode is tapped, it becomes 0, a toast appears, and 0 is
                // written.
                SharedPreferences.Editor editor;
                switch (id) {
                    case R.id.uni:
                        if (currentFont == FONT_ZAWGYI) {
                            currentFont = FONT_UNI;
                            Toast.makeText(MainActivity.this, "Font applied to Unicode", Toast.LENGTH_SHORT).show();
                        }
                        editor = getSharedPreferences("MyData", MODE_PRIVATE).edit();
                        editor.putInt("font_viewer", currentFont);
                        // commit writes synchronously, so the next onCreate reads the new value.
                        // Screens opened afterwards get it through their "font" extra.
                        editor.commit();
                        break;
                    case R.id.zg:
                        if (currentFont == FONT_UNI) {
                            currentFont = FONT_ZAWGYI;
                            Toast.makeText(MainActivity.this, "Font applied to Zawgyi", Toast.LENGTH_SHORT).show();
                        }
                        editor = getSharedPreferences("MyData", MODE_PRIVATE).edit();
                        editor.putInt("font_viewer", currentFont);
                        editor.commit();
                        break;
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fd.dismiss();
            }
        });
        fd.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        fd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fd.getWindow().setGravity(Gravity.CENTER);
        fd.setView(dialog);
        fd.show();
    }
    // add data in RECORD
    public void addData(){
        mydb.dbOpen();
        mydb.dataInsert(jsonPO);
        mydb.dbClose();
    }
    // read data in RECORD
    private void dataRd(){
        mydb.dbOpen();
        if (mydb.dataRead()==null)
            addData();
        mydb.dbClose();
    }
    //update data
    private void dbupdate(String r) {
        mydb.dbOpen();
        long i = mydb.dataUpdate(r);
        if (i == 0)
            addData();
        mydb.dbClose();
    }
    /**
     * Slider fetch, started by getData after a successful list fetch; it follows the same read
     * pattern and error path.
     */
    class adData extends AsyncTask<Void, Void, String> {
        HttpURLConnection httpurl;
        InputStream is;
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Uses the same base fragments with tail index 6 and a fixed file name.
                URL url = new URL("https://"+hostParts[2]+hostSuffixes[4]+urlTails[0]+pathDirs[2]+urlTails[6]+"mvplus.json");
                httpurl = (HttpURLConnection) url.openConnection();
                httpurl.setRequestMethod("GET");
                httpurl.setUseCaches(false);
                is = httpurl.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                reader.close();
                return  buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // views may only be touched on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sw.setRefreshing(false);
                        NoIshowErr();
                    }
                });
                return null;
            } finally {
                if (httpurl != null) httpurl.disconnect();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            sw.setRefreshing(false);
            if (result == null)
                return;
            // Each slide needs "ad", "poster", "text" and "link". renewItems runs only after the
            // whole array has parsed, so a JSONException keeps the previous slides.
            try {
                List<mvslideritem> sliderItems = new ArrayList<>();
                JSONArray jsonArr = new JSONArray(result);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    mvslideritem item = new mvslideritem();
                    item.setAd(jsonObj.getBoolean("ad"));
                    item.setImageUrl(jsonObj.getString("poster"));
                    item.setTitle(jsonObj.getString("text"));
                    item.setLink(jsonObj.getString("link"));
                    sliderItems.add(item);
                }
                Sadapter.renewItems(sliderItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //image auto slider
    public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
        private List<mvslideritem> mSliderItems = new ArrayList<>();
        private Context context;
        public SliderAdapter(Context context) {
            this.context = context;
        }
        public void renewItems(List<mvslideritem> sliderItems) {
            // Keeps the given list itself instead of copying it, then redraws every page.
            this.mSliderItems = sliderItems;
            notifyDataSetChanged();
        }
        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            // Inflated without a parent; the slider attaches the view itself.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
            return new SliderAdapterVH(inflate);
        }
        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            final mvslideritem sliderItem = mSliderItems.get(position);
            // The image is loaded with the application context rather than the activity.
            Glide.with(context.getApplicationContext())
                    .load(sliderItem.getImageUrl())
                    .into(viewHolder.imageViewBackground);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ad slides open their link with ACTION_VIEW. Other slides open search with
                    // the slide text filled in; for example, a slide titled "Inception" starts
                    // search_m with sText "Inception".
                    if (sliderItem.isAd()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(sliderItem.getLink()));
                        startActivity(browserIntent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, search_m.class);
                        intent.putExtra("font", currentFont);
                        intent.putExtra("sText", sliderItem.getTitle());
                        intent.putExtra("brnyr",brnyr);
                        intent.putExtra("in_nyar",in_nyar);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_up, R.anim.out_up);
                    }
                }
            });
        }
        @Override
        public int getCount() {
            //slider view count could be dynamic size
            return mSliderItems.size();
        }
        /**
         * Holds the views found once per inflated page, so binding does not look them up again.
         */
        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
            View itemView;
            ImageView imageViewBackground;
            ImageView imageGifContainer;
            public SliderAdapterVH(View itemView) {
                super(itemView);
                imageViewBackground = itemView.findViewById(R.id.iv_auto);
                imageGifContainer = itemView.findViewById(R.id.iv_gif);
                this.itemView = itemView;
            }
        }
    }
    //back
    @Override
    public void onBackPressed() {
        AlertDialog exit = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.exit,null);
        exit.setView(view);
        exit.getWindow().setGravity(Gravity.BOTTOM);
        exit.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        exit.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
                }
            }
        });
        exit.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit.dismiss();
            }
        });
        exit.show();
        // getButton is called after show() because the dialog creates its buttons only when shown.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }
}
