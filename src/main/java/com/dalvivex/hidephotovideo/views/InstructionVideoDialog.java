/*
 * Plays an instruction video from a URI string inside a non-cancelable dialog that has a title and
 * two buttons. Playback starts as soon as the views are built, and a media controller attached to
 * the video view gives the user seek and pause. One button starts the video again when it is not
 * running, and the other closes the dialog.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvivex.hidephotovideo.R;

public class InstructionVideoDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    String videoUri;
    private VideoView videoView;
    public Button replayButton;
    public Button closeButton;
    TextView titleText;
    String title;
    public InstructionVideoDialog(Activity activity, String videoUri,String title) {
        super(activity);
        this.activity = activity;
        this.videoUri = videoUri;
        this.title = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.instruction_video_dialog);

        videoView  = findViewById(R.id.video);
        titleText  = findViewById(R.id.txt_video_title);
        replayButton  = findViewById(R.id.btn_yes);
        closeButton  = findViewById(R.id.btn_no);

        replayButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        MediaController mediaController= new MediaController(activity);
        videoView.setMediaController(mediaController);
        // Uri.parse takes the string as given. Calling start() before the video is prepared makes
        // playback begin once it is ready.
        videoView.setVideoURI( Uri.parse(videoUri));
        videoView.start();


        // With cancel off, back presses and outside taps are ignored, so the close button is the
        // only exit.
        setCancelable(false);
        titleText.setText(title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // The check skips start() while the video is playing, so a tap in the middle of
                // playback has no effect.
                if(!videoView.isPlaying()){
                    videoView.start();
                }

                break;

            case R.id.btn_no:
                dismiss();
                activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;

        }
    }



}
