/*
 * Turns a page URL into a playable stream and then hands it on. The constructor shows a
 * transparent loading dialog, which outside touches do not dismiss, passes the URL to LowCostVideo
 * and waits for one of two callbacks. On success, the first returned XModel's URL and cookie go to
 * choose_p_d along with the title. A null list gives a toast, and onError shows the dialog built
 * by showErr. All the work starts in the constructor, so creating the object is the whole call.
 */
package com.cyviria.moviepro.LowCost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyviria.moviepro.Operation.choose_p_d;
import com.cyviria.moviepro.R;
import com.htetznaing.lowcostvideo.LowCostVideo;
import com.htetznaing.lowcostvideo.Model.XModel;

import java.util.ArrayList;

public class lowcost {

    Context context;
    private String url,name;


    /**
     * context must be an Activity, because both callbacks cast it in order to call isFinishing.
     */
    public lowcost(final Context context, String url, String name) {
        this.context = context;
        this.url = url;
        this.name = name;
        final AlertDialog pd = new AlertDialog.Builder(context).create();
        pd.setView(View.inflate(context, R.layout.loading, null));
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        LowCostVideo mLowCostVideo=new LowCostVideo(context);
        mLowCostVideo.onFinish(new LowCostVideo.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality) {
                pd.dismiss();
                // The loading dialog is dismissed in every case, but the next dialog or toast is
                // skipped once the Activity is finishing, so no new window is attached to an
                // Activity that is going away.
                if (!((Activity) context).isFinishing()) {
                    if (vidURL != null) {
                        // Only the first entry is used, so when multiple_quality is true every
                        // other quality in the list is ignored.
                        new choose_p_d(context, vidURL.get(0).getUrl(), vidURL.get(0).getCookie(),name);
                    } else {
                        Toast.makeText(context, "Something is not working.Please try again!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                pd.dismiss();
                if (!((Activity) context).isFinishing())
                    showErr();
            }
        });
        mLowCostVideo.find(url);
    }

    /**
     * Builds a transparent-backed dialog from the error layout whose OK button only dismisses it.
     * The message is fixed and does not reflect why resolving failed.
     */
    private void showErr() {
        AlertDialog.Builder alertD = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.error, null);
        AlertDialog er = alertD.create();
        TextView err = promptView.findViewById(R.id.tverr);
        Button ok = promptView.findViewById(R.id.noOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                er.dismiss();
            }
        });
        err.setText("Sorry,Movie is broken!\nContact Movie Plus Facebook Page.");

        er.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        er.setView(promptView);
        er.show();
    }

}
