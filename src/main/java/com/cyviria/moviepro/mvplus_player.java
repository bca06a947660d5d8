/*
 * Plays a resolved link in tvview's player. When a "cookies" extra is present, it sets the
 * VideoView's address again with that value as the Cookie header.
 */
package com.cyviria.moviepro;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The tvview player for a resolved movie or episode: plays the "link" extra and sends the
 * "cookies" extra, when there is one, as the Cookie header.
 */
public class mvplus_player extends tvview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a cookies extra nothing here touches the player, so whatever tvview set stands.
        String cookies = getIntent().getStringExtra("cookies");
        if (cookies != null) {
            // VideoView opens the stream once its surface exists, so this replaces the plain
            // address set by tvview before any request goes out.
            Map<String, String> headers = new HashMap<>();
            headers.put("Cookie", cookies);
            VideoView videoView = findViewById(R.id.video_view);
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("link")), headers);
        }
    }
}
