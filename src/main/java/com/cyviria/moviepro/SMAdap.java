/*
 * Drives a RecyclerView of posts that can be narrowed three ways: Typ by type, Cat by category and
 * search by title. Each filter rebuilds filteredposts from the full posts list, so filters don't
 * stack and the last call alone decides what is shown. Binding and clicks read filteredposts. A
 * click picks the review text by font mode and opens the series or movie detail screen, forwarding
 * brnyr and in_nyar unchanged.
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

public class SMAdap extends RecyclerView.Adapter<SMAdap.ViewHolder> {

    Context context;
    /**
     * This list is held by reference, so reset also clears the list the caller passed in.
     */
    ArrayList<abc_activity_item> posts;
    /**
     * Holds the rows actually displayed; every adapter position indexes into this list.
     */
    ArrayList<abc_activity_item> filteredposts;
    int currentFont = 0;
    String brnyr, in_nyar;

    public SMAdap(Context context, ArrayList<abc_activity_item> posts, int currentFont, String brnyr, String in_nyar) {
        this.context = context;
        this.posts = posts;
        this.currentFont = currentFont;
        this.brnyr=brnyr;
        this.in_nyar=in_nyar;
        filteredposts = new ArrayList<>();
        // Every post starts out shown, in the order given; unlike the home adapter, no shuffle is
        // applied.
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
     * Keeps posts whose type contains tp, ignoring case, and refreshes the whole list. An empty
     * string shows all posts again.
     */
    public void Typ(String tp) {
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

    /**
     * This follows the same rule as Typ but on cat: Cat("ACT") becomes "act" and keeps a post
     * whose category is "Action".
     */
    public void Cat(String cat) {
        String txt = cat.toLowerCase();
        filteredposts.clear();
        if (txt.length() == 0) {
            filteredposts.addAll(posts);
        } else {
            for (abc_activity_item post : posts) {
                if (post.cat.toLowerCase().contains(txt))
                    filteredposts.add(post);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An empty query leaves the list empty rather than showing everything, unlike Typ and Cat, so
     * nothing appears until a character is typed. For example, search("MAN") keeps a title like
     * "Old Man".
     */
    public void search(String txt) {
        txt = txt.toLowerCase();
        filteredposts.clear();
        if (txt.length() != 0) {
            for (abc_activity_item post : posts) {
                if (post.title.toLowerCase().contains(txt))
                    filteredposts.add(post);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This counts every filtered post, with no cap on the number of rows.
     */
    @Override
    public int getItemCount() {
        return filteredposts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The fallback icon stops a recycled holder from keeping the last post's image when this
        // post has none.
        if (filteredposts.get(i).img.length() > 0)
            Glide.with(context).load(filteredposts.get(i).img).into(viewHolder.iv);
        else viewHolder.iv.setImageResource(R.mipmap.ic_launcher);
        viewHolder.tv.setText(filteredposts.get(i).title);
    }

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
            // A holder whose item is being removed has no position; this skips the click instead
            // of indexing filteredposts at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            final abc_activity_item itemToClick = filteredposts.get(getAdapterPosition());
            // rev is set only for the Unicode and Zawgyi modes; other values keep the previous
            // click's value, null at first.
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
            // Series posts go to activity_series with their season, and the next if sends movies
            // to abc_activity_v. The two tests are opposite, so only one runs.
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
                // The adapter must be built with an Activity context, because the cast below sets
                // the slide-up transition.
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
