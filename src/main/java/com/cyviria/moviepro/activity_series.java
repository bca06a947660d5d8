/*
 * Turns the details screen into an episode picker. The inherited Play button is relabelled, and
 * onPlay shows a bottom dialog whose grid lists one entry per comma-separated link in "serie".
 * Picking an entry hands that link to the inherited resolve.
 */
package com.cyviria.moviepro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Series details. "serie" holds the episode links separated by commas; the button lists them and
 * a pick resolves that episode.
 */
public class activity_series extends abc_activity_v {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already set the label to Play.
        play.setText("Episodes");
    }

    @Override
    protected void onPlay() {
        // "serie" must be present; empty pieces between commas are kept, so "a,,b" gives three
        // episodes.
        final String[] links = getIntent().getStringExtra("serie").split(",");
        String[] episodes = new String[links.length];
        for (int i = 0; i < links.length; i++)
            episodes[i] = "Episode " + (i + 1);
        final AlertDialog epDig = new AlertDialog.Builder(this).create();
        View dialog = getLayoutInflater().inflate(R.layout.cat_grid, null);
        TextView tv = dialog.findViewById(R.id.ttep);
        GridView gv = dialog.findViewById(R.id.epList);
        Button button = dialog.findViewById(R.id.canC);
        tv.setText(getIntent().getStringExtra("season"));
        gv.setAdapter(new ArrayAdapter<>(this, R.layout.cat_item, R.id.epItem, episodes));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels and names are one-based: position 1 resolves the second link, trimmed,
                // named title plus " Episode 2". The dialog stays open, and only the cancel button
                // dismisses it.
                resolve(links[position].trim(), title + " Episode " + (position + 1));
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epDig.dismiss();
            }
        });
        // Window settings and the view are applied before show, so the first appearance already
        // uses them.
        epDig.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        epDig.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        epDig.getWindow().setGravity(Gravity.BOTTOM);
        epDig.setView(dialog);
        epDig.show();
    }
}
