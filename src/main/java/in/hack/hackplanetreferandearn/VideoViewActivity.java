/*
 * Takes the link from the "video" extra, sets it on the layout's VideoView as a Uri and starts
 * playback straight away in onCreate.
 */
package in.hack.hackplanetreferandearn;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video link that VideoAdapter sends under "video".
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        // HomeTest expects the view to be in its START state afterwards.
        videoView.start();
    }
}
