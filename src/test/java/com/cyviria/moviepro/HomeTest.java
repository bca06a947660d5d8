/*
 * Checks the home screen under Robolectric. It covers the rows and slider built from the fetched
 * list, the copy kept in MyDB, refresh, the see-more, category and search screens, the exit dialog
 * and the banners. Each test starts home through Screens.home. Refresh failure is forced by
 * setting datahost.status.blahh2.json to 500, which the After method clears.
 */
package com.cyviria.moviepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** Home, see more, categories, search, slider, exit dialog, banners. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void restoreHost() {
        System.clearProperty("datahost.status.blahh2.json");
    }

    /**
     * A screen that has not set an adapter counts as showing nothing.
     */
    private static int shown(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void homeFillsFourRowsStoresTheListAndFillsTheSlider() throws Exception {
        MainActivity home = Screens.home();
        // There are eight posts in all, five movies and three series, and the first row shows six
        // of them.
        assertEquals(Arrays.asList("Sunrise Over Harbor", "Star Courier", "Night Patrol", "Laugh Lines",
                "The Quiet House", "River Kingdom"), Screens.titles(home.adapter));
        assertEquals(Arrays.asList("Sunrise Over Harbor", "Night Patrol", "The Quiet House", "Desert Run",
                "Lost Reel"), Screens.titles(home.movieAda));
        assertEquals(Arrays.asList("Star Courier", "Laugh Lines", "River Kingdom"), Screens.titles(home.seriesAda));
        assertEquals(6, home.recomAda.getItemCount());
        assertTrue(home.isGetData);
        // The slider starts with an ad entry, followed by titles taken from the list.
        assertEquals(Arrays.asList("Stream without limits", "Star Courier", "Night Patrol"), Screens.sliderTitles(home));

        MyDB db = new MyDB(home);
        db.dbOpen();
        // The stored JSON array holds all eight posts, not only the six on the first row.
        assertEquals(8, new JSONArray(db.dataRead()).length());
        db.dbClose();

        // A raised database version drops and recreates the stored list's table.
        SQLiteDatabase stored = home.openOrCreateDatabase("POSTS", Context.MODE_PRIVATE, null);
        // Upgrading from version 1 to 2 empties the table, so dataRead returns null and the next
        // insert returns 1.
        db.new MyDBT(home).onUpgrade(stored, 1, 2);
        stored.close();
        db.dbOpen();
        assertNull(db.dataRead());
        assertEquals(1, db.dataInsert("[]"));
        db.dbClose();
    }

    @Test
    public void refreshFetchesAgainWithoutDoublingAndReportsFailure() throws Exception {
        MainActivity home = Screens.home();
        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        assertTrue(home.sw.isRefreshing());
        // The refresh indicator is on right after the click and goes off once the fetch finishes.
        Screens.waitFor(() -> !home.sw.isRefreshing());
        // There are still eight posts and three series after a second fetch, so the lists are
        // replaced rather than appended.
        assertEquals(8, home.posts.size());
        assertEquals(3, home.seriesAda.getItemCount());

        System.setProperty("datahost.status.blahh2.json", "500");
        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection!", ((TextView) error.findViewById(R.id.tverr)).getText().toString());
        // A failed refresh shows the error dialog and still stops the indicator.
        assertFalse(home.sw.isRefreshing());
    }

    @Test
    public void seeMoreShowsEachTypeFromTheStoredList() throws Exception {
        MainActivity home = Screens.home();
        // Each pair is a see-more button and the count it should show: recent 8, movies 5, series
        // 3.
        int[][] buttons = {{R.id.SMrecent, 8}, {R.id.smMovie, 5}, {R.id.smSeries, 3}};
        for (int[] button : buttons) {
            home.findViewById(button[0]).performClick();
            s_more more = Screens.next(home);
            assertEquals(button[1], shown(more.findViewById(R.id.rvSM)));
        }
    }

    @Test
    public void categoryPickOpensThatCategoryWithTheChosenFont() throws Exception {
        // Written before home starts, so the screens opened afterwards see font_viewer set to 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE).edit().putInt("font_viewer", 1).commit();
        MainActivity home = Screens.home();
        Screens.drawer(home, R.id.catego);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Categories", ((TextView) dialog.findViewById(R.id.ttep)).getText().toString());
        GridView grid = dialog.findViewById(R.id.epList);
        // Grid position 2 is Drama, which holds two posts.
        grid.performItemClick(null, 2, 0);
        s_more_cat drama = Screens.next(home);
        assertEquals("Drama", drama.getSupportActionBar().getTitle());
        RecyclerView list = drama.findViewById(R.id.rvSM);
        assertEquals(2, shown(list));

        Screens.tap(list, 0);
        Intent details = shadowOf(drama).getNextStartedActivity();
        assertEquals("Sunrise Over Harbor", details.getStringExtra("title"));
        // With font_viewer set to 1, the review reaches the details screen converted by uni2zg.
        assertEquals(abc_activity_fc.uni2zg(drama.posts.get(0).review), details.getStringExtra("review"));
    }

    @Test
    public void searchFiltersTitlesAndShowsNothingForNoQuery() throws Exception {
        MainActivity home = Screens.home();
        shadowOf(home).clickMenuItem(R.id.menu_search);
        search_m search = Screens.next(home);
        RecyclerView results = search.findViewById(R.id.rvSM);
        assertEquals(0, shown(results));
        EditText query = search.findViewById(R.id.search);
        query.setText("STAR");
        // STAR matches Star Courier, so the filter ignores case.
        assertEquals(1, shown(results));
        query.setText("");
        // Clearing the query empties the results instead of listing everything.
        assertEquals(0, shown(results));
    }

    @Test
    public void sliderOpensAdLinksAndSearchesOtherTitles() throws Exception {
        MainActivity home = Screens.home();
        SliderView slider = home.findViewById(R.id.imageSlider);
        slider.getChildAt(0).performClick();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://ads.example/offer", ad.getDataString());

        // Running the main looper three seconds on moves the slider off the ad, so the same tap
        // now searches for Star Courier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slider.getChildAt(0).performClick();
        search_m search = Screens.next(home);
        assertEquals("Star Courier", ((EditText) search.findViewById(R.id.search)).getText().toString());
        assertEquals(1, shown(search.findViewById(R.id.rvSM)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity home = Screens.home();
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Compared as sets, so the check does not depend on which button carries which label.
        assertEquals(new HashSet<>(Arrays.asList("Yes", "Rate", "Cancel")), new HashSet<>(Arrays.asList(
                exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(),
                exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString(),
                exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString())));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the click runs before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerFallsBackToTheSecondNetworkOnNoFill() throws Exception {
        MainActivity home = Screens.home();
        LinearLayout banners = home.findViewById(R.id.adBan);
        // The Google banner comes first, then the Audience Network fallback added on no fill.
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(banners.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void contentKeepsItsRoomAboveTheBanners() throws Exception {
        MainActivity home = Screens.home();
        // Positive heights show that the banners still leave room for the refresh layout and for
        // the details content.
        assertTrue(home.sw.getHeight() > 0);
        Screens.tap(home.rvMovie, 0);
        assertTrue(((View) Screens.next(home).findViewById(R.id.posterV).getParent().getParent()).getHeight() > 0);
    }
}
