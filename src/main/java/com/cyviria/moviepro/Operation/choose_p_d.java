/*
 * Shows a bottom-anchored dialog with two choices for one resolved stream. Play starts
 * mvplus_player with the URL and cookie, and Download passes the URL, cookie and title on to
 * down_with, which opens its own dialog. The shared s_res layout holds three option cards, and the
 * third is hidden here, so only two appear. Each button acts first and then dismisses the dialog,
 * and the whole flow runs from the constructor.
 */
package com.cyviria.moviepro.Operation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cyviria.moviepro.R;
import com.cyviria.moviepro.mvplus_player;

public class choose_p_d {

    private Context context;
    private String stringUrl;
    private String cookie;
    private String name;

    public choose_p_d(final Context context, final String stringUrl, final String cookie, String name) {
        this.context = context;
        this.stringUrl = stringUrl;
        this.cookie = cookie;
        this.name = name;
        final AlertDialog.Builder alertD = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent because the dialog, not a view group, hosts
        // it; setView attaches it just before show.
        @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.s_res, null);
        final AlertDialog dialog = alertD.create();

        TextView tt = promptView.findViewById(R.id.ttM);
        TextView op1 = promptView.findViewById(R.id.sv1);
        TextView op2 = promptView.findViewById(R.id.sv2);

        Button cancel = promptView.findViewById(R.id.canM);
        CardView opC1 = promptView.findViewById(R.id.svCV1);
        CardView opC2 = promptView.findViewById(R.id.svCV2);
        CardView opC3 = promptView.findViewById(R.id.svCV3);
        // The s_res layout is shared with down_with, which also hides this third card and relabels
        // the other two.
        opC3.setVisibility(View.GONE);

        tt.setText("Play and Download");
        op1.setText("Play");
        op2.setText("Download");


        opC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(stringUrl, cookie);
                dialog.dismiss();
            }
        });

        opC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new down_with(context, stringUrl, cookie,name);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // getWindow is usable once create has built the dialog, so the transparent background,
        // bottom gravity and DialogTheme animations are set here, before the view is attached and
        // the dialog is shown.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setView(promptView);
        dialog.show();
    }

    /**
     * The player receives the stream only through the "link" and "cookies" extras. Those names
     * must change together with whatever reads them, and a null cookie is passed on unchanged.
     */
    private void play(String url, String cookies) {
        Intent intent = new Intent(context, mvplus_player.class);
        intent.putExtra("link", url);
        intent.putExtra("cookies", cookies);
        context.startActivity(intent);
    }
}
