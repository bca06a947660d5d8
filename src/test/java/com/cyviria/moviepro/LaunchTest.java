/*
 * Tests the launcher's update check against the data host. Each test builds abc_activity_s and
 * runs the looper until the launcher finishes into MainActivity or shows a dialog. It then checks
 * the intent, the dialog's views or the queued download. updateDialog replaces the JSON served for
 * moviepro.json through a System property, and restoreHost clears it so later tests get the file
 * again.
 */
package com.cyviria.moviepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's update check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Set by updateDialog so tests can reach the launcher behind the dialog; tests that build
     * their own launcher use a local instead.
     */
    private abc_activity_s launcher;

    @After
    public void restoreHost() {
        // These properties are JVM-wide and outlive the test, so one left set would change what
        // every later launcher receives.
        System.clearProperty("datahost.body.moviepro.json");
        System.clearProperty("datahost.status.moviepro.json");
    }

    private AlertDialog updateDialog(int code, boolean playstore, boolean force, boolean later) throws Exception {
        // Only code and the three flags vary between tests. For example, code 2 with playstore
        // false gives the direct-download layout checked below, and ver fills R.id.vr with 2.0.
        System.setProperty("datahost.body.moviepro.json", "{\"about_ver\":\"Faster home\",\"ver\":\"2.0\","
                + "\"link\":\"https://releases.example/ADS/Update/moviepro.apk\",\"ad_banner\":\"b\",\"ad_inter\":\"i\","
                + "\"code\":" + code + ",\"playstore\":" + playstore + ",\"force_update\":" + force + ",\"cb_later\":" + later + "}");
        launcher = Screens.launcher();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Throws NullPointerException when the layout lacks that id, which fails the test instead of
     * returning false.
     */
    private static boolean shown(AlertDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void sameVersionOpensHomeWithTheAdIds() throws Exception {
        abc_activity_s launcher = Screens.launcher();
        // With no body property set, the launcher reads the served file, and the ad ids checked
        // below come from it.
        Screens.waitFor(launcher::isFinishing);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ca-app-pub-0000000000000000/1000000001", home.getStringExtra("ad_banner"));
        assertEquals("ca-app-pub-0000000000000000/1000000002", home.getStringExtra("ad_inter"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionOffersDirectDownloadAndStore() throws Exception {
        AlertDialog dialog = updateDialog(2, false, true, false);
        assertTrue(dialog.isShowing());
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.vr)).getText().toString());
        assertTrue(shown(dialog, R.id.notPL));
        assertFalse(shown(dialog, R.id.playL));
        assertFalse(shown(dialog, R.id.okL));
        assertFalse(shadowOf(dialog).isCancelable());

        // Clicking R.id.dire must queue exactly one download, because Screens.download asserts a
        // count of 1.
        dialog.findViewById(R.id.dire).performClick();
        DownloadManager.Request request = Screens.download(launcher);
        assertEquals("https://releases.example/ADS/Update/moviepro.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Movie_Plus_2.apk"));
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertTrue(message.findViewById(R.id.msgOk) != null);
    }

    @Test
    public void playStoreUpdateCanBeCancelledIntoHome() throws Exception {
        AlertDialog dialog = updateDialog(2, true, false, false);
        assertTrue(shown(dialog, R.id.playL));
        assertFalse(shown(dialog, R.id.notPL));
        assertTrue(shadowOf(dialog).isCancelable());
        // Cancel is possible only because playstore true made the dialog cancelable. The launcher
        // then goes on to MainActivity with the served ad_banner b.
        dialog.cancel();
        Screens.waitFor(launcher::isFinishing);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("b", home.getStringExtra("ad_banner"));
    }

    @Test
    public void comeBackLaterShowsOnlyOk() throws Exception {
        AlertDialog dialog = updateDialog(1, true, false, true);
        assertTrue(shown(dialog, R.id.okL));
        // With cb_later set, the launcher stops at the dialog and starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void failedFetchShowsNoInternet() throws Exception {
        // Status 500 makes the host answer moviepro.json with no body. The launcher must report no
        // connection and hide R.id.load.
        System.setProperty("datahost.status.moviepro.json", "500");
        abc_activity_s launcher = Screens.launcher();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection!", ((TextView) error.findViewById(R.id.tverr)).getText().toString());
        assertEquals(View.GONE, launcher.findViewById(R.id.load).getVisibility());
    }
}
