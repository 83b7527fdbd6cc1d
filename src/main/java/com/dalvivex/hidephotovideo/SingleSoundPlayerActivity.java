/*
 * Plays one audio file whose path comes in the "sound" intent extra. onCreate shows the file name,
 * uses the file's embedded cover art as the round image, and prepares a MediaPlayer on a
 * FileProvider content URI for the same file. After that, the start button toggles between play
 * and pause, and the stop button halts the player and prepares it again so that start can play
 * from the beginning. The player is paused in onPause and reset in onDestroy.
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class SingleSoundPlayerActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before any listener is attached. If setting the source or preparing
     * fails, the object stays assigned but unprepared, so the null checks in the listeners do not
     * catch that case.
     */
    private MediaPlayer mediaPlayer ;
    ImageView backButton;
    ImageView giftAddButton;
    ImageView startButton,stopButton;
    TextView startTimeText,songTimeText;
    CircleImageView mediaImage;
    Handler durationHandler = new Handler();
    TextView titleText;
    /**
     * Filled by ButterKnife.bind in onCreate through the matching _ViewBinding class. The other
     * views are looked up by hand afterwards.
     */
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_sound_player);
        ButterKnife.bind(this);
        
        
       
        mediaImage = findViewById(R.id.img_media_image);
        backButton = findViewById(R.id.img_back);
        giftAddButton = findViewById(R.id.img_gift_add);
        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        titleText = findViewById(R.id.txt_title);
        startTimeText = findViewById(R.id.txtStartTime);
        songTimeText = findViewById(R.id.txtSongTime);
        // getStringExtra returns null when the extra is missing, so the path is required. The
        // title is the text after the last slash: /a/b/song.mp3 gives song.mp3. A path with no
        // slash is used whole, because lastIndexOf returns -1 and substring starts at 0.
        String songPath = getIntent().getStringExtra("sound");
        int startIndex = songPath.lastIndexOf("/");
        String fileName = songPath.substring(startIndex + 1);
        titleText.setText(fileName);

        // setDataSource throws IllegalArgumentException for a path it cannot open, and that case
        // shows the bundled mp3 icon. If the file opens but has no embedded picture, coverArt
        // stays null and setImageBitmap clears the image.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap coverArt=null;


            retriever.setDataSource(songPath);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                coverArt = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);

            }

            mediaImage.setImageBitmap(coverArt);



        }catch (IllegalArgumentException e){
            mediaImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mp3_document));
        }
        try {


            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The file is read through the app's FileProvider authority, the package name plus
            // ".fileprovider". getUriForFile throws if the file lies outside the paths that
            // provider exposes, and that failure, like any other here, is only printed.
            Uri songUri = FileProvider.getUriForFile(this,getPackageName() + ".fileprovider",new File(songPath));
            mediaPlayer.setDataSource(this,songUri);

            // prepare() is synchronous, so the file is ready before any button can be pressed.
            mediaPlayer.prepare();


        }catch (Exception e){
            e.printStackTrace();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleSoundPlayerActivity.this.finish();
            }
        });
        giftAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openActivity(InAppPurchese.class);

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null)
                    return;
                // The icon shows what the next tap will do: the pause icon while playing, the play
                // icon while paused.
                if (mediaPlayer.isPlaying()) {
                    startButton.setImageDrawable(getResources().getDrawable(
                            android.R.drawable.ic_media_play));
                    mediaPlayer.pause();

                } else {
                    startButton.setImageDrawable(getResources().getDrawable(
                            android.R.drawable.ic_media_pause));
                    mediaPlayer.start();
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null)
                    return;
                // After stop the player must be prepared again before start works.
                mediaPlayer.stop();
                try {
                    // Preparing again after stop puts the player back at the start of the file, so
                    // the next start plays from the beginning.
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // reset returns the player to the idle state, which stops any playback before the activity
        // is destroyed.
        if (mediaPlayer!=null){
            mediaPlayer.reset();}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing here stops the sound whenever the activity leaves the foreground; onResume does
        // not restart it.
        if (mediaPlayer!=null){
            mediaPlayer.pause();}
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the given activity class with no extras.
     */
    private void openActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
}
