/*
 * Lists every music file that MediaStore reports in a two-column grid, and moves the sounds the
 * user picks into the app's hidden audio folder. The list is rebuilt on every onResume and after
 * each hide. loadAudioFiles queries MediaStore, refills soundItems and derives folderNames, then
 * calls setupRecyclerView, which installs a new SoundFolderAdapter or shows the empty-state
 * animation. The fab button starts HideFolderSoundsTask, which moves the chosen files off the main
 * thread, then clears the choice and rescans on the main thread. A one-time ad request from
 * onCreate falls back from a Facebook native banner to AdMob and then StartApp.
 */
package com.dalvivex.hidephotovideo;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.SoundFolderAdapter;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.dalvivex.hidephotovideo.views.RemoveAllProgressDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainSoundFolderActivity extends AppCompatActivity {
    @BindView(R.id.lotty)
    LottieAnimationView lotty;

    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.txt_title)
    TextView txt_title;

    /**
     * Null until a scan finds files; each non-empty scan replaces it, and the fab handler checks
     * it before starting a hide.
     */
    SoundFolderAdapter folderAdapter;
    RelativeLayout bannerContainer;
    /**
     * Refilled by every scan that gets a cursor; each new adapter receives this same list.
     */
    List<FileItem> soundItems = new ArrayList<>();
    /**
     * Distinct parent folder names, in the order first seen in soundItems.
     */
    ArrayList<String> folderNames = new ArrayList<>();

    LinearLayout fabButton;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;

    private NativeBannerAd fbBannerAd;
    public AdView adMobView;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window changes come before setContentView, as a feature can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_sound_folder);
        // Fills lotty, img_back and txt_title, which the lines below and setupRecyclerView depend
        // on.
        ButterKnife.bind(this);

        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this, "lottiy"),
                "lottiy");
        lotty.playAnimation();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fabButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The count of chosen sounds goes to the progress dialog; with 4 chosen, it gets
                // 4, and the task then moves those 4 files.
                if (folderAdapter != null && folderAdapter.getSoundFiles().size() != 0) {
                    new RemoveAllProgressDialog(MainSoundFolderActivity.this, folderAdapter.getSoundFiles().size(),
                            FileUtils.AUDIO + " Added To Private").show();
                    new HideFolderSoundsTask().execute();
                } else {
                    Toast.makeText(MainSoundFolderActivity.this, "Select any Sound first", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Dismissed in setupRecyclerView, whether or not any file is found.
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Sounds...");
        loadingDialog.show();

        bannerContainer = findViewById(R.id.banner_250);
        NativeAdLayout adLayout = findViewById(R.id.native_banner_ad_container);

        // Only the ad request starts here; the sound list is first loaded in onResume, which runs
        // after onCreate.
        loadBannerAd(bannerContainer, adLayout);
    }

    @Override
    protected void onDestroy() {
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every return to the screen, so files added or removed elsewhere are picked
        // up.
        loadAudioFiles();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the stored "dialog_done" flag is true, the activity finishes once it stops being
        // visible; a missing flag counts as false.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Queries MediaStore for rows flagged as music, sorted by title ascending; the null projection
     * returns every column, DATA included. A null cursor leaves the list, the adapter and the
     * screen unchanged.
     */
    private void loadAudioFiles() {
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + "!= 0",
                null,
                MediaStore.Audio.Media.TITLE + " ASC"
        );

        // With no rows the list is emptied too, so hiding the last song takes its entry off screen.
        if (cursor != null) {
            soundItems.clear();
            while (cursor.moveToNext()) {
                // Reads the file path column, which may be null on some devices; such a row is
                // skipped, as new File(null) would throw.
                String filePath =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                if (filePath == null) continue;
                File soundFile = new File(filePath);
                soundItems.add(new FileItem(soundFile, false));
            }
            // Derived from the finished list, so it covers every row read above.
            folderNames = collectFolderNames(soundItems);
            setupRecyclerView();
        }
        // The cursor is closed after its rows are read, for every non-null result.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Example: /a/Music/x.mp3, /b/Rec/y.mp3 and /a/Music/z.mp3 give [Music, Rec]. Only the last
     * segment of the parent path is compared, so /a/Music and /c/Music count as one name. contains
     * is a linear scan, so the cost grows with the number of items times the number of distinct
     * names.
     */
    private ArrayList<String> collectFolderNames(List<FileItem> items) {
        ArrayList<String> folderNames = new ArrayList<>();
        for (int i=0;i<items.size();i++) {
            FileItem item = items.get(i);
            File file = item.getFile();
            String folderName = file.getParentFile().getName();
            if (!folderNames.contains(folderName)) {
                folderNames.add(folderName);
            }
        }
        return folderNames;
    }
    /**
     * Builds a fresh adapter from soundItems and folderNames on each call, so both must already be
     * filled, as loadAudioFiles does first. The loading dialog is dismissed on both branches.
     */
    private void setupRecyclerView() {
        try {
            if (soundItems.size() != 0) {
                // The animation may still be showing from an earlier empty scan, so it is hidden
                // here.
                lotty.setVisibility(View.GONE);
                folderAdapter = new SoundFolderAdapter(MainSoundFolderActivity.this, soundItems, folderNames);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainSoundFolderActivity.this, 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(folderAdapter);
                loadingDialog.dismissSafely();
            } else {
                lotty.setVisibility(View.VISIBLE);
                // Removing the old adapter takes the previous grid off screen, so hiding the last
                // files leaves only the animation.
                recyclerView.setAdapter(null);
                loadingDialog.dismissSafely();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the selected sounds into the hidden folder, then reloads the sound list.
    private class HideFolderSoundsTask extends AsyncTask<Void, Void, Void> {
        // The selection as it stands when the task is made; a resume may replace folderAdapter
        // while the task runs.
        private final List<File> soundFiles = folderAdapter.getSoundFiles();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reads the selection from the worker thread; it must not change until
                // onPostExecute clears it.
                if (soundFiles.size() > 0) {
                    for (int i = 0; i < soundFiles.size(); ++i) {
                        String path = soundFiles.get(i).getPath();
                        // For /sdcard/Music/b.mp3, file_name is b.mp3, which is passed to
                        // moveFile; a path with no slash is kept whole, because lastIndexOf gives
                        // -1.
                        String file_name = path.substring(path.lastIndexOf("/") + 1);
                        // A failed move or delete is logged and the loop moves on to the next
                        // selected file.
                        try {
                            // The original is deleted only after moveFile returns; a move that
                            // throws skips the delete for that file.
                            FileUtils.moveFile(soundFiles.get(i).getAbsolutePath(), FileUtils.getHiddenFolder(MainSoundFolderActivity.this, FileUtils.AUDIO), file_name);
                            FileUtils.deleteOriginal(MainSoundFolderActivity.this, soundFiles.get(i).getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures outside a single file's move; the task still returns, so
                // onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clears the chosen files on the current adapter; the rescan then builds a new adapter
            // from what MediaStore now reports.
            if (folderAdapter != null) {
                folderAdapter.clearSoundFiles();
            }
            loadAudioFiles();
        }

    }

    /**
     * Requests a Facebook native banner with the unit id stored in preferences, drawn into
     * adLayout once it loads. On error, an AdMob medium rectangle is requested for
     * bannerContainer, and if that fails too, a StartApp banner takes the container.
     */
    private void loadBannerAd(RelativeLayout bannerContainer, NativeAdLayout adLayout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this,
                PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                // Kept in the field so onDestroy can destroy it; it exists only after the Facebook
                // request fails.
                adMobView = new AdView(MainSoundFolderActivity.this);
                adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobView.setAdUnitId(PrefsHelper.getString(MainSoundFolderActivity.this,
                        PrefsHelper.KEY_ADMOB_BANNER));
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Empties the container first so only the AdMob view is shown; any
                            // exception here is ignored.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adMobView);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        // Final fallback with no listener; it replaces whatever the container
                        // holds.
                        Banner startAppAd = new Banner(MainSoundFolderActivity.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppAd);
                    }
                });
                adMobView.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Acts only on the ad object requested in this method.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Stored only on success, so onDestroy destroys an ad only after it has loaded.
                fbBannerAd = nativeBannerAd;
                showNativeAd(nativeBannerAd, adLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

    }

    private void showNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout adLayout) {
        // Drops any earlier registration so the ad can be bound to the views inflated below.
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, adLayout, false);
        // Inflated without being attached, so adLayout supplies its layout params; the view is
        // attached here.
        adLayout.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The title and the call-to-action button are the only click targets; the icon view shows
        // the ad icon.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }
}
