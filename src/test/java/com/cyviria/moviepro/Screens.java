/*
 * Test helpers that drive the app screen by screen. launcher starts the data host and builds the
 * first activity, and next turns the last started intent into a built activity. waitFor pumps the
 * main looper until background work makes a condition true. home chains these into a ready home
 * screen; drawer, tap and download act on or read from those screens.
 */
package com.cyviria.moviepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import datahost.DataHost;

/** Drives the app as a person would: from the launcher, through the data host. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the app's own background work makes the condition true. */
    static void waitFor(BooleanSupplier condition) {
        // Each pass idles the looper so that results posted from background threads run. The 20 ms
        // sleep then lets those threads progress, since idling alone cannot advance them.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the app never got there");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static abc_activity_s launcher() throws Exception {
        // After its first call, start only returns the recorded port, so every launcher may call
        // it.
        DataHost.start();
        return Robolectric.buildActivity(abc_activity_s.class).setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("nothing was started");
        // The class comes from the intent's component, so a caller's T that does not match it
        // throws ClassCastException at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Building with the intent keeps the extras the caller put in it, such as the ad ids.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher to a filled home screen, slider included. */
    static MainActivity home() throws Exception {
        abc_activity_s launcher = launcher();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity home = next(launcher);
        waitFor(() -> !sliderTitles(home).isEmpty());
        return home;
    }

    /** Picks that item in the home screen's drawer. */
    static void drawer(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Lays the list out and taps the item at that position. */
    static void tap(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so without this 1080x1920 pass the
        // lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The one download the app has queued. */
    static DownloadManager.Request download(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Fails unless exactly one request was queued, so an extra download is caught too.
        assertEquals(1, shadowOf(manager).getRequestCount());
        return shadowOf(manager).getRequest(0);
    }

    static List<String> titles(HomeAdap adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            titles.add(adapter.getItem(i).title);
        return titles;
    }

    @SuppressWarnings("unchecked")
    static List<String> sliderTitles(MainActivity home) {
        try {
            // Both fields are private and are read by reflection; renaming either ends in an
            // AssertionError.
            Field adapter = MainActivity.class.getDeclaredField("Sadapter");
            adapter.setAccessible(true);
            Field items = MainActivity.SliderAdapter.class.getDeclaredField("mSliderItems");
            items.setAccessible(true);
            List<String> titles = new ArrayList<>();
            for (mvslideritem item : (List<mvslideritem>) items.get(adapter.get(home)))
                titles.add(item.getTitle());
            return titles;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
