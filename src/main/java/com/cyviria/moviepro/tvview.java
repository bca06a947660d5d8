/*
 * Plays the URL from the "link" extra full screen in a VideoView. A progress bar tracks loading:
 * it is hidden when rendering starts or a video size is reported, shown when buffering starts, and
 * hidden again when buffering ends. Playback starts as soon as the player is prepared, and media
 * controls are attached once a video size is known. Any playback error shows a toast and closes
 * the activity. Each time the window regains focus, immersive sticky mode hides the status and
 * navigation bars again.
 */
package com.cyviria.moviepro;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class tvview extends AppCompatActivity {
    private VideoView videoView;
    ProgressBar pd;

    @SuppressLint({"SourceLockedOrientationActivity", "SwitchIntDef"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvview);
        videoView = findViewById(R.id.video_view);
        pd = findViewById(R.id.tvavi);
        // The activity expects the stream URL in the "link" extra and plays it without cookies.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("link")));
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {


            }
        });
        // Only three info codes change the progress bar. Returning false reports the event as not
        // handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int i) {
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {

                    pd.setVisibility(View.GONE);
                }
                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {

                    pd.setVisibility(View.VISIBLE);

                }
                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {

                    pd.setVisibility(View.GONE);
                }
                return false;
            }
        });


        // Calling start from onPrepared means playback begins only once the source is ready.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                videoView.start();

                // The size listener is set here because this is where the MediaPlayer instance is
                // available. It runs on every size change, and each run creates and attaches a new
                // MediaController.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int i, int i1) {
                        MediaController vidControl = new MediaController(tvview.this);
                        videoView.setMediaController(vidControl);
                        pd.setVisibility(View.GONE);

                    }

                });
            }


        });

        // Any error closes the player; the two int codes are not examined.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Toast.makeText(tvview.this, "Something is not working!", Toast.LENGTH_LONG).show();
                finish();
                // true: the toast is the only report, so VideoView shows no dialog of its own.
                return true;
            }
        });
    }

    /**
     * Reapplying the flags on every focus gain restores full screen after a dialog or another
     * window has taken focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * The LAYOUT_* flags lay content out as if the bars were already hidden, so it does not jump
     * when they appear. IMMERSIVE_STICKY lets a swipe reveal the bars only briefly before they
     * hide again.
     */
    private void hideSystemUI() {

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        );
    }
}
