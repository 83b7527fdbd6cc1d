/*
 * Full-screen viewer for one media file, whose path arrives in the launching intent's "image"
 * extra. onCreate looks up the views, then picks a mode from the path. An image path hides the
 * video frame and loads the file into the zoomable PhotoView through Glide. A video path hides the
 * PhotoView and connects the UniversalVideoView to its media controller and to a callback that
 * resizes the root layout on fullscreen changes. A path that matches neither leaves both views as
 * the layout defines them, and every path gets a tappable Lottie animation that opens
 * InAppPurchese.
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class SingleImageViewActivity extends AppCompatActivity {
   private LottieAnimationView lottieView;

   /**
    * Tag for the debug lines written by the video callbacks.
    */
   private String logTag = "msg";

    RelativeLayout rootLayout;
    PhotoView photoView;
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    TextView titleText;
    FrameLayout videoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_image_view);
        // getExtras() is read without a null check, so the activity must be started with extras.
        // The "image" key carries video paths as well as image paths.
        String mediaPath = getIntent().getExtras().getString("image");

        rootLayout = findViewById(R.id.layout);
        videoLayout = findViewById(R.id.video_layout);
        titleText = findViewById(R.id.txt_title);
        photoView = findViewById(R.id.pictureImage);
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        lottieView = findViewById(R.id.lotty);
        findViewById(R.id.img_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleImageViewActivity.this.finish();
            }
        });

        // The image test runs first, so a path that both DeviceUtils checks accept is shown as an
        // image.
        if (DeviceUtils.isImageFile(mediaPath)) {
            titleText.setText("image");
            videoLayout.setVisibility(View.GONE);
            // This check is reached only after isImageFile has accepted the path. An empty path
            // shows the no_data view instead of starting a Glide load.
            if (!TextUtils.isEmpty(mediaPath)) {
                Glide.with(this).load(mediaPath).into(photoView);
            } else {
                (findViewById(R.id.no_data)).setVisibility(View.VISIBLE);}
        } else if (DeviceUtils.isVideoFile(mediaPath)) {
            titleText.setText("Video");
            photoView.setVisibility(View.GONE);
            // Only the source and the controller are set here; this method does not start
            // playback.
            videoView.setVideoPath(mediaPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean fullscreen) {
                    try {
                        // Entering fullscreen gives the root layout the whole parent. Leaving it
                        // keeps the full width and sets a height of 250, which LayoutParams reads
                        // as pixels. Any exception is swallowed and leaves the previous size in
                        // place.
                        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                        if (fullscreen){
                            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height=ViewGroup.LayoutParams.MATCH_PARENT;
                            rootLayout.setLayoutParams(params);
                        }else{
                            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height=250;
                            rootLayout.setLayoutParams(params);
                        }
                    }catch (Exception e){}
                }

                // This callback and the other buffering and pause callbacks only write a debug
                // line under logTag.
                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onBufferingEnd UniversalVideoView callback");
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onBufferingStart UniversalVideoView callback");
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onPause UniversalVideoView callback");
                }
            });

        }


        // The animation JSON is read from the ic_no_ads asset and cached under the same key. This
        // runs for image, video and unmatched paths alike.
        lottieView.setAnimationFromJson(DeviceUtils.readAssetText(this, "ic_no_ads"), "ic_no_ads");
        lottieView.playAnimation();
            lottieView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openActivity(InAppPurchese.class);
                }
            });

       }
    /**
     * Starts the given activity class with no extras.
     */
    private void openActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
}
