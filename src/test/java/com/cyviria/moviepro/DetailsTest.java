package com.cyviria.moviepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Pair;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

/** Details, link resolution, play and download, from a tap on home. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * System properties are shared by the whole JVM, so a failure set by one test is cleared
     * before the next one runs.
     */
    @After
    public void restoreHost() {
        System.clearProperty("datahost.status.desert.html");
        System.clearProperty("datahost.status.cs");
    }

    /**
     * A null row means the movie row; the result is the details screen that the tap started.
     */
    private static abc_activity_v details(RecyclerView row, int position) throws Exception {
        MainActivity home = Screens.home();
        Screens.tap(row == null ? home.rvMovie : row, position);
        return Screens.next(home);
    }

    private static TextView text(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** Waits for the dialog with that title, as the resolution's result shows it. */
    private static AlertDialog dialog(String title) {
        Screens.waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.findViewById(R.id.ttM) != null
                    && title.equals(text(latest, R.id.ttM).getText().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * svCV2 on the first dialog is the download choice; the result is the second dialog, whose
     * cards pick the downloader.
     */
    private static AlertDialog downloadChoices(Activity details) {
        details.findViewById(R.id.playV).performClick();
        dialog("Play and Download").findViewById(R.id.svCV2).performClick();
        return dialog("Download With!");
    }

    @Test
    public void movieShowsItsDetailsAndPlaysItsPageVideoWithTheCookie() throws Exception {
        abc_activity_v movie = details(null, 0);
        assertEquals("Sunrise Over Harbor", ((TextView) movie.findViewById(R.id.titleV)).getText().toString());
        assertEquals("Drama, Romance", ((TextView) movie.findViewById(R.id.catV)).getText().toString());
        assertEquals("IMDB 7.4", ((TextView) movie.findViewById(R.id.imdbV)).getText().toString());
        assertTrue(((TextView) movie.findViewById(R.id.reviewV)).getText().toString().startsWith("ဆိပ်ကမ်း"));
        // Two children mean the Google banner got no fill and the Audience Network fallback was
        // added beside it.
        assertEquals(2, ((android.widget.LinearLayout) movie.findViewById(R.id.adBan)).getChildCount());

        movie.findViewById(R.id.playV).performClick();
        dialog("Play and Download").findViewById(R.id.svCV1).performClick();
        Intent play = shadowOf(movie).getNextStartedActivity();
        assertEquals(mvplus_player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://player.example/media/sunrise-720.mp4", play.getStringExtra("link"));
        String cookie = play.getStringExtra("cookies");
        // The expected cookie is sid= followed by the hex hashCode of the page's file name, so it
        // shows which page was fetched.
        assertEquals("sid=" + Integer.toHexString("sunrise.html".hashCode()), cookie);

        mvplus_player player = Robolectric.buildActivity(mvplus_player.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // VideoView keeps its address and headers in private fields, which are read here by
        // reflection.
        assertEquals(play.getStringExtra("link"), ReflectionHelpers.getField(video, "mUri").toString());
        assertEquals(Collections.singletonMap("Cookie", cookie), ReflectionHelpers.<Map<String, String>>getField(video, "mHeaders"));
    }

    @Test
    public void seriesEpisodeResolvesAndDownloadsUnderItsName() throws Exception {
        MainActivity home = Screens.home();
        Screens.tap(home.rvSeries, 0);
        activity_series series = Screens.next(home);
        Button episodes = series.findViewById(R.id.playV);
        assertEquals("Episodes", episodes.getText().toString());
        episodes.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Season 1", text(list, R.id.ttep).getText().toString());
        GridView grid = list.findViewById(R.id.epList);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Episode 3", grid.getAdapter().getItem(2));
        // Position 1 is the second episode, so the expected name is Star Courier Episode 2 and the
        // second link in serie is fetched.
        grid.performItemClick(null, 1, 1);
        dialog("Play and Download").findViewById(R.id.svCV2).performClick();
        dialog("Download With!").findViewById(R.id.svCV1).performClick();

        DownloadManager.Request request = Screens.download(series);
        assertEquals("https://media.example/courier/ep2/master.m3u8", shadowOf(request).getUri().toString());
        // The file name is the resolved name followed by Movie Plus and .mp4, under Movies/Movie
        // Plus.
        assertTrue(shadowOf(request).getDestination().toString()
                .endsWith("/Movies/Movie Plus/Star Courier Episode 2 Movie Plus.mp4"));
        assertEquals(Collections.singletonList(Pair.create("cookie", "sid=" + Integer.toHexString("courier-2.html".hashCode()))),
                shadowOf(request).getRequestHeaders());
        assertEquals("Downloading Star Courier Episode 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void megaLinkResolvesThroughMegasApi() throws Exception {
        // Movie position 1 holds a MEGA link, so it goes through mega rather than the page fetch.
        abc_activity_v movie = details(null, 1);
        movie.findViewById(R.id.playV).performClick();
        dialog("Play and Download").findViewById(R.id.svCV1).performClick();
        Intent play = shadowOf(movie).getNextStartedActivity();
        assertEquals("https://gfs.mega.example/dl/Qx7nTpLk", play.getStringExtra("link"));
        // MEGA results carry a null cookie, so no cookies extra is added.
        assertNull(play.getStringExtra("cookies"));
        assertEquals("[{\"a\":\"g\",\"g\":1,\"p\":\"Qx7nTpLk\"}]", System.getProperty("datahost.posted.cs"));
    }

    @Test
    public void linksWithNoVideoSayNotWorking() throws Exception {
        // Movie position 4's link leads to no video, which ends in the toast.
        abc_activity_v lost = details(null, 4);
        lost.findViewById(R.id.playV).performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something is not working.Please try again!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Built with only the title and movie extras, so no banner is created; the MEGA API
        // answers this handle with an error number, giving a null list.
        Intent unknown = new Intent().putExtra("title", "Gone").putExtra("movie", "https://mega.nz/file/Missing1#a2V5");
        abc_activity_v missing = Robolectric.buildActivity(abc_activity_v.class, unknown).setup().get();
        missing.findViewById(R.id.playV).performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something is not working.Please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchesShowTheBrokenMovieErrorUnlessTheScreenWasLeft() throws Exception {
        System.setProperty("datahost.status.desert.html", "500");
        System.setProperty("datahost.status.cs", "500");
        MainActivity home = Screens.home();
        // Movie 3 fetches desert.html and movie 1 posts to cs, so one loop covers both resolvers
        // failing with status 500.
        for (int movie : new int[]{3, 1}) {
            ShadowAlertDialog.reset();
            Screens.tap(home.rvMovie, movie);
            abc_activity_v details = Screens.next(home);
            details.findViewById(R.id.playV).performClick();
            Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tverr) != null);
            assertTrue(text(ShadowAlertDialog.getLatestAlertDialog(), R.id.tverr).getText().toString()
                    .startsWith("Sorry,Movie is broken!"));

            // A second Play opens the loading dialog; finishing the screen while it runs must
            // close that dialog without showing the error.
            details.findViewById(R.id.playV).performClick();
            AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
            details.finish();
            Screens.waitFor(() -> !loading.isShowing());
            // The latest dialog is still the loading one, which proves no error dialog followed.
            assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void admOpensTheInstalledAppElseItsStorePage() throws Exception {
        abc_activity_v movie = details(null, 2);
        downloadChoices(movie).findViewById(R.id.svCV2).performClick();
        // Without the app installed, the ADM card opens its store page.
        assertEquals("market://details?id=com.dv.adm", shadowOf(movie).getNextStartedActivity().getDataString());

        PackageInfo adm = new PackageInfo();
        adm.packageName = "com.dv.adm";
        // Once the package is installed, the same card hands the address and cookie straight to
        // that app.
        shadowOf(movie.getPackageManager()).installPackage(adm);
        downloadChoices(movie).findViewById(R.id.svCV2).performClick();
        Intent open = shadowOf(movie).getNextStartedActivity();
        assertEquals("com.dv.adm", open.getPackage());
        assertEquals("https://media.example/quiet/master.m3u8", open.getDataString());
        assertEquals("sid=" + Integer.toHexString("quiet.html".hashCode()), open.getStringExtra("Cookie"));
    }
}
