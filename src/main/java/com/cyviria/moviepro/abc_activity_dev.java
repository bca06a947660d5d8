/*
 * Builds a view intent for a Facebook page: the app address when the Facebook app is installed,
 * the web address otherwise.
 */
package com.cyviria.moviepro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class abc_activity_dev {

    /**
     * Opens the page in the Facebook app when it is installed, else in whatever handles the web
     * address.
     */
    public static Intent getOpenFacebookIntent(Context context, String appUri, String webUrl) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is what selects the web fallback.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
    }
}
