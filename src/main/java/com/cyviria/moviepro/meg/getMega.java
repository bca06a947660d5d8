/*
 * Shows a loading dialog as soon as it is constructed, then passes the query to a mega finder and
 * waits for its callback. On success, the first result's URL and cookie, plus the name, go to
 * choose_p_d. A null list shows a toast instead, and an error shows a custom error dialog. Both
 * callbacks dismiss the loading dialog first and skip further UI when the activity is finishing.
 */
package com.cyviria.moviepro.meg;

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

import java.util.ArrayList;

public class getMega {

    private Context context;
    private String query;

    private String name;

    public getMega(Context context, String query, String name) {
        this.context = context;
        this.query = query;

        this.name = name;

        final AlertDialog pd = new AlertDialog.Builder(context).create();

        View dialoglayout = View.inflate(context, R.layout.loading, null);
        pd.setView(dialoglayout);
        // A transparent window background leaves only the inflated loading layout visible, without
        // the default dialog frame.
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside touches do not close the spinner, so it stays up until one of the finder
        // callbacks dismisses it.
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        mega finder = new mega(context);


        // The listener is registered before find(query) runs, so both outcomes reach this handler.
        finder.onFinish(new mega.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<XModel> vidURL, boolean isMultiple) {
                pd.dismiss();
                // The context must be an Activity, or this cast throws ClassCastException. The
                // isFinishing check avoids opening new windows on an activity that is closing.
                if (!((Activity) context).isFinishing()) {
                    // Only the first entry of the list is used.
                    if (vidURL != null)
                        new choose_p_d(context,vidURL.get(0).getUrl(), vidURL.get(0).getCookie(), name);
                    else
                        Toast.makeText(context, "Something is not working.Please try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                pd.dismiss();
                if (!((Activity) context).isFinishing())
                    showErr();
            }

        });
        finder.find(query);

    }

    private void showErr() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.error, null);

        // The dialog is created before the listener is set up, so the OK button can dismiss this
        // same instance.
        final AlertDialog er = builder.create();

        TextView errorText = mView.findViewById(R.id.tverr);

        Button mBtnOk = mView.findViewById(R.id.noOk);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                er.dismiss();

            }
        });
        errorText.setText("Sorry,Movie is broken!\nContact Movie Plus Facebook Page.");

        er.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        er.setView(mView);
        er.show();
    }

}
