/*
 * Prints what the app reaches on startup. It builds the launcher against the data host and runs
 * the main looper until the launcher either starts an activity or shows a dialog. For a dialog it
 * prints the dialog's visible text. Otherwise it builds MainActivity and prints the slider and
 * list titles. All looping and reflection go through Screens.
 */
package com.cyviria.moviepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command: launches abc_activity_s against the data host in stubs/ and prints what the
 * screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // MainActivity's first run opens the database twice and closes it once; the leak report
        // would bury the screen printed below.
        dalvik.system.CloseGuard.setEnabled(false);
        abc_activity_s launcher = Screens.launcher();
        // Either outcome ends the wait; without the dialog branch, an update or error dialog would
        // hold the loop until the 15-second timeout.
        Screens.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        if (shadowOf(launcher).peekNextStartedActivity() == null) {
            StringBuilder shown = new StringBuilder();
            texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), shown);
            System.out.println("== abc_activity_s shows a dialog ==\n" + shown);
            return;
        }
        MainActivity home = Screens.next(launcher);
        // Only the slider is waited on, so the four lists below are read as they stand at that
        // moment.
        Screens.waitFor(() -> !Screens.sliderTitles(home).isEmpty());
        System.out.println("== " + home.getString(R.string.app_name) + ": abc_activity_s -> MainActivity ==");
        System.out.println("Slider         : " + String.join(" | ", Screens.sliderTitles(home)));
        System.out.println("Recently Added : " + String.join(" | ", Screens.titles(home.adapter)));
        System.out.println("Movies         : " + String.join(" | ", Screens.titles(home.movieAda)));
        System.out.println("TV Show        : " + String.join(" | ", Screens.titles(home.seriesAda)));
        System.out.println("Recommended    : " + String.join(" | ", Screens.titles(home.recomAda)));
    }

    /**
     * Depth-first walk that adds each visible TextView's non-empty text on its own line. A hidden
     * view returns before recursion, so its whole subtree is skipped.
     */
    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            shown.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), shown);
    }
}
