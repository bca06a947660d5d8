/*
 * Drives the home drawer's other destinations end to end. Each test reaches a filled MainActivity
 * through Screens.home, picks a drawer item and builds the activity it started. It then checks
 * views, intents, toasts, preferences or the body the host recorded. Failures are forced with
 * JVM-wide datahost.status properties, which restoreHost clears after each test.
 */
package com.cyviria.moviepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Live TV, request form, about, privacy policy, rate, Facebook, font, permissions. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Expected data of the store intent, sent both by the rate item and by the back-press dialog's
     * neutral button.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.cyviria.moviepro";

    @After
    public void restoreHost() {
        System.clearProperty("datahost.status.mvplustvlive2.json");
        // The request form posts to the host root, whose name is empty, so its status key ends at
        // the dot.
        System.clearProperty("datahost.status.");
    }

    /**
     * Gives null until the latest dialog holds R.id.tverr, so it can serve as a waitFor condition.
     * Any other latest dialog also gives null.
     */
    private static String error() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog.findViewById(R.id.tverr) == null ? null
                : ((TextView) dialog.findViewById(R.id.tverr)).getText().toString();
    }

    @Test
    public void liveTvListsTheChannelsAndOpensOne() throws Exception {
        MainActivity home = Screens.home();
        Screens.drawer(home, R.id.livetv);
        tvlive live = Screens.next(home);
        GridView grid = live.findViewById(R.id.girdTV);
        Screens.waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Sports One", grid.getAdapter().getItem(1));
        // A null view still reaches the grid's item click listener; position 1 must open tvview
        // with that channel's stream.
        grid.performItemClick(null, 1, 0);
        tvview player = Screens.next(live);
        assertEquals("https://live.example/sports1/index.m3u8",
                shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        // Second pass: the same drawer item with the channel list answering 500 must end in the
        // no-connection dialog.
        System.setProperty("datahost.status.mvplustvlive2.json", "500");
        Screens.drawer(home, R.id.livetv);
        Screens.next(home);
        Screens.waitFor(() -> error() != null);
        assertEquals("No internet connection!", error());
    }

    /**
     * Fills all three fields and presses send. The post finishes in background work, so callers
     * wait on the returned form.
     */
    private static request_movie requestForm(MainActivity home) throws Exception {
        Screens.drawer(home, R.id.rqmv);
        request_movie form = Screens.next(home);
        ((EditText) form.findViewById(R.id.nameS)).setText("Ko Ko");
        ((EditText) form.findViewById(R.id.emailS)).setText("koko@mail.example");
        ((EditText) form.findViewById(R.id.detailS)).setText("River Kingdom season 2");
        form.findViewById(R.id.sdbtn).performClick();
        return form;
    }

    @Test
    public void requestIsPostedAndClosesOrKeepsTheTextWhenRefused() throws Exception {
        MainActivity home = Screens.home();
        request_movie sent = requestForm(home);
        Screens.waitFor(sent::isFinishing);
        // The host keeps the raw body under an empty name. The expected value is form-encoded,
        // with spaces as + and @ as %40.
        assertEquals("name=Ko+Ko&email=koko%40mail.example&message=River+Kingdom+season+2",
                System.getProperty("datahost.posted."));
        assertEquals("Sent successfully!", ShadowToast.getTextOfLatestToast());

        // Set only after the first send, so that only the second post is refused.
        System.setProperty("datahost.status.", "503");
        request_movie refused = requestForm(home);
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("503"));
        assertFalse(refused.isFinishing());
        assertEquals("Ko Ko", ((EditText) refused.findViewById(R.id.nameS)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndPolicyClosesWithUp() throws Exception {
        MainActivity home = Screens.home();
        Screens.drawer(home, R.id.about);
        abc_activity_about about = Screens.next(home);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.verTV)).getText().toString());
        about.findViewById(R.id.sub).performClick();
        assertEquals("https://videos.example/channel/example-channel/", shadowOf(about).getNextStartedActivity().getDataString());

        Screens.drawer(home, R.id.pri);
        pripol policy = Screens.next(home);
        assertEquals(policy.getString(R.string.privacy_policy),
                ((TextView) policy.findViewById(R.id.policy)).getText().toString());
        // android.R.id.home is the action bar's up item, which must finish the policy screen.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAndFacebookPrefersItsApp() throws Exception {
        MainActivity home = Screens.home();
        ShadowActivity shadow = shadowOf(home);
        Screens.drawer(home, R.id.rate);
        assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
        // Back on home raises a dialog whose neutral button also opens the store. Idling runs the
        // click before the intent is read.
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, shadow.getNextStartedActivity().getDataString());

        Screens.drawer(home, R.id.fbpage);
        assertEquals("https://mobile.facebook.com/page.php?id=000000000000000", shadow.getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(home.getPackageManager()).installPackage(facebook);
        Screens.drawer(home, R.id.fbpage);
        assertEquals("fb://page/000000000000000", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void zawgyiChoiceIsKeptAndConvertsReviews() throws Exception {
        MainActivity home = Screens.home();
        Screens.drawer(home, R.id.font);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.zg).performClick();
        assertEquals("Font applied to Zawgyi", ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.getSharedPreferences("MyData", Context.MODE_PRIVATE).getInt("font_viewer", 0));

        // A fresh home reads the stored choice, so the tapped movie's review extra arrives already
        // passed through uni2zg.
        MainActivity again = Screens.home();
        Screens.tap(again.rvMovie, 0);
        Intent movie = shadowOf(again).getNextStartedActivity();
        assertEquals(abc_activity_fc.uni2zg(again.movieAda.getItem(0).review), movie.getStringExtra("review"));
        assertTrue(movie.getStringExtra("review").startsWith("ဆိပ္ကမ္းၿမိဳ႕ေလးမွာ ျပန္လည္ေတြ႕ဆုံ"));
    }

    @Test
    public void startAsksOnlyForMissingPermissions() throws Exception {
        MainActivity home = Screens.home();
        // With nothing granted, home asks for all four permissions in one request with code 1.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(asked.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // After an application-wide grant, a fresh MainActivity must make no request at all.
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
