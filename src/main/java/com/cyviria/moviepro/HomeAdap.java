/*
 * Drives the home screen's RecyclerView, which shows at most six posts. The constructor can
 * shuffle the supplied list, then copies it into filteredposts. typ narrows filteredposts by type
 * and reset empties it. Binding and clicks both read filteredposts, so they follow the last filter
 * applied. A click picks the review text by font mode, then opens the series or movie detail
 * screen with the post's fields.
 */
package com.cyviria.moviepro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class HomeAdap extends RecyclerView.Adapter<HomeAdap.ViewHolder> {

    Context context;
    /**
     * This is the caller's own list, held by reference, so the constructor's shuffle reorders it
     * for the caller and reset clears it for the caller too.
     */
    ArrayList<abc_activity_item> posts;
    /**
     * Holds the posts currently shown; adapter positions index into this list, not into posts.
     */
    ArrayList<abc_activity_item> filteredposts;
    int currentFont = 0;
    boolean rand = false;
    /**
     * Both are passed unchanged into every detail-screen intent under keys of the same names.
     */
    String brnyr, in_nyar;

    public HomeAdap(Context context, ArrayList<abc_activity_item> posts, boolean rand, int currentFont, String brnyr, String in_nyar) {
        this.context = context;
        this.posts = posts;
        this.rand = rand;
        this.currentFont = currentFont;
        this.brnyr = brnyr;
        this.in_nyar = in_nyar;
        filteredposts = new ArrayList<>();
        // The shuffle happens before the copy, so filteredposts shares the random order, and a
        // later typ("") restores that order rather than the original one.
        if (rand)
            Collections.shuffle(posts);
        filteredposts.addAll(posts);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //Inflate the xml into a view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.abc_item_layout, null);
        return new ViewHolder(view);
    }

    /**
     * Keeps posts whose type contains tp, ignoring case; for example "SER" becomes "ser" and
     * matches a type of "Series". An empty string shows every post again.
     */
    public void typ(String tp) {
        String txt = tp.toLowerCase();
        filteredposts.clear();
        if (txt.length() == 0) {
            filteredposts.addAll(posts);
        } else {
            for (abc_activity_item post : posts) {
                if (post.type.toLowerCase().contains(txt))
                    filteredposts.add(post);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Holders are recycled, so the fallback icon stops a post with no image from showing the
        // previous post's picture.
        if (filteredposts.get(i).img.length() > 0)
            Glide.with(context).load(filteredposts.get(i).img).into(viewHolder.iv);
        else viewHolder.iv.setImageResource(R.mipmap.ic_launcher);
        viewHolder.tv.setText(filteredposts.get(i).title);
    }

    // the home list shows at most six posts
    @Override
    public int getItemCount() {
        return Math.min(6, filteredposts.size());
    }

    /**
     * This indexes filteredposts directly, so positions past the six displayed rows still resolve.
     */
    public abc_activity_item getItem(int position) {
        return filteredposts.get(position);
    }

    public void reset() {
        posts.clear();
        filteredposts.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @SuppressLint("StaticFieldLeak")
        ImageView iv;
        @SuppressLint("StaticFieldLeak")
        TextView tv;
        String rev;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.ivItemImage);
            tv = itemView.findViewById(R.id.tvItemText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose item is being removed has no position; returning here avoids indexing
            // filteredposts at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            final abc_activity_item itemToClick = filteredposts.get(getAdapterPosition());
            // Only the Unicode and Zawgyi modes set rev; any other value leaves whatever this
            // holder set on an earlier click, null at first.
            switch (currentFont) {
                case MainActivity.FONT_UNI: {
                    rev = itemToClick.review;
                    break;
                }
                case MainActivity.FONT_ZAWGYI: {
                    rev = abc_activity_fc.uni2zg(itemToClick.review);
                    break;
                }
            }
            // seBol picks the screen: true opens activity_series with the season, false opens
            // abc_activity_v with the movie. The two ifs test opposite values, so exactly one
            // runs.
            if (itemToClick.seBol) {
                Intent intent = new Intent(context, activity_series.class);
                intent.putExtra("serie", itemToClick.Serie);
                intent.putExtra("title", itemToClick.title);
                intent.putExtra("cate", itemToClick.cat);
                intent.putExtra("IMDB", itemToClick.IMDB);
                intent.putExtra("review", rev);
                intent.putExtra("img", itemToClick.img);
                intent.putExtra("season", itemToClick.season);
                intent.putExtra("brnyr", brnyr);
                intent.putExtra("in_nyar", in_nyar);
                // The context must be an Activity, because the cast below sets the slide-up
                // transition.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
            if (!itemToClick.seBol) {
                Intent intent = new Intent(context, abc_activity_v.class);
                intent.putExtra("movie", itemToClick.Movie);
                intent.putExtra("title", itemToClick.title);
                intent.putExtra("cate", itemToClick.cat);
                intent.putExtra("IMDB", itemToClick.IMDB);
                intent.putExtra("review", rev);
                intent.putExtra("img", itemToClick.img);
                intent.putExtra("brnyr", brnyr);
                intent.putExtra("in_nyar", in_nyar);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_up, R.anim.out_up);
            }
        }
    }
}
