/*
 * Shows a two-column grid of the sound files whose paths arrive in the launching intent's "array"
 * extra, and moves the sounds the user selects into the app's hidden audio folder. onCreate turns
 * selectedPaths into FileItem entries for a PrivateMediaAdapter. The fab button starts
 * HideSoundsTask, which moves each selected file off the main thread and drops its path from
 * selectedPaths, then rebuilds the grid on the main thread from the paths that are left.
 * Separately, a medium-rectangle ad is requested: a Facebook native banner first, then AdMob, then
 * StartApp.
 */
package com.dalvivex.hidephotovideo;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.dalvivex.hidephotovideo.adapter.PrivateMediaAdapter;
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

public class MainSoundActivity extends AppCompatActivity {

    @BindView(R.id.lotty)
    LottieAnimationView lotty;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.txt_title)
    TextView txt_title;

    /**
     * Null until a non-empty path list is shown; the fab handler checks it before starting a hide,
     * and each rebuild replaces it with a new adapter.
     */
    PrivateMediaAdapter soundAdapter;
    RelativeLayout bannerContainer;
    /**
     * One list instance, shared with whichever adapter is current; rebuilds clear and refill it
     * instead of making a new list.
     */
    List<FileItem> soundItems = new ArrayList<>();
    /**
     * Paths still shown and not yet hidden; HideSoundsTask removes each moved file's absolute
     * path, and every rebuild reads what is left.
     */
    ArrayList<String> selectedPaths;

    LinearLayout fabButton;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;

    private NativeBannerAd fbBannerAd;
    /**
     * Created only when the Facebook request fails; kept in a field so onDestroy can destroy it.
     */
    public AdView adMobView;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, as a window feature can no longer be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_sound);
        // Fills lotty, img_back and txt_title from the inflated layout; they are null before this
        // call, so every use of them must follow it.
        ButterKnife.bind(this);

        // Reads the animation JSON from the named asset and passes the same string as Lottie's
        // cache key.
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

                // The selection size is read for the check and again for the dialog; with 3 chosen
                // sounds the progress dialog is given 3, and the task then moves those files.
                if (soundAdapter != null && soundAdapter.getSelectedFiles().size() != 0) {
                    new RemoveAllProgressDialog(MainSoundActivity.this, soundAdapter.getSelectedFiles().size(),
                            FileUtils.AUDIO + " Added To Private").show();
                    new HideSoundsTask().execute();
                } else {
                    Toast.makeText(MainSoundActivity.this, "Select any Sound first", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Dismissed below whether or not a list is built.
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Sounds...");
        loadingDialog.show();

        bannerContainer = findViewById(R.id.banner_250);
        NativeAdLayout adLayout = findViewById(R.id.native_banner_ad_container);

        // Only starts the ad request; its callbacks arrive later and fill the banner areas on
        // their own.
        loadBannerAd(bannerContainer, adLayout);
        // Any exception while reading the title is swallowed, so building the list below still
        // runs.
        try {
            txt_title.setText(getIntent().getStringExtra("title"));
        } catch (Exception e) {
        }

        // Can be null if the extra is absent; it then takes the same path as an empty list.
        selectedPaths = getIntent().getStringArrayListExtra("array");
        try {
            // Example: two paths give two unselected items, shown as one row of the two-column
            // grid; an empty list shows the animation instead, and the loading dialog is dismissed
            // on both branches.
            if (selectedPaths != null && selectedPaths.size() != 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    soundItems.add(new FileItem(new File(selectedPaths.get(i)), false));
                }
                soundAdapter = new PrivateMediaAdapter(MainSoundActivity.this, soundItems);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainSoundActivity.this, 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(soundAdapter);
                loadingDialog.dismissSafely();
            } else {
                lotty.setVisibility(View.VISIBLE);
                loadingDialog.dismissSafely();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Moves the selected sounds into the hidden folder, then rebuilds the list from the remaining paths.
    private class HideSoundsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Each step calls getSelectedFiles() again, so the loop follows the adapter's
                // current selection. For /storage/music/a.mp3, file_name becomes a.mp3; a path
                // with no slash gives lastIndexOf -1, so the whole path is kept.
                if (soundAdapter.getSelectedFiles().size() > 0) {
                    for (int i = 0; i < soundAdapter.getSelectedFiles().size(); ++i) {
                        String path = soundAdapter.getSelectedFiles().get(i).getPath();
                        String file_name = path.substring(path.lastIndexOf("/") + 1);
                        // The inner catch lets one failed move, removal or delete continue with the
                        // next selected file.
                        try {
                            // The order is move, then drop the path, then delete the original: if
                            // moveFile throws, the path stays listed and the original is not
                            // deleted.
                            FileUtils.moveFile(soundAdapter.getSelectedFiles().get(i).getAbsolutePath(), FileUtils.getHiddenFolder(MainSoundActivity.this, FileUtils.AUDIO), file_name);
                            // Removes the first entry equal to this absolute path; an entry
                            // written differently for the same file is not matched.
                            selectedPaths.remove(soundAdapter.getSelectedFiles().get(i).getAbsolutePath());
                            FileUtils.deleteOriginal(MainSoundActivity.this, soundAdapter.getSelectedFiles().get(i).getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures outside a single file, such as reading the selection; the task
                // still returns, so onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clears the old adapter's selection before that adapter is dropped.
            if (soundAdapter != null) {
                soundAdapter.clearSelection();
            }
            // soundItems also backs the old adapter, so the grid is detached before the list is
            // emptied and refilled.
            soundItems.clear();
            recyclerView.setAdapter(null);

            // Example: 5 shown paths with 2 hidden leave 3, so a new adapter shows 3 items; if all
            // were hidden, the animation appears instead.
            if (selectedPaths.size() != 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    soundItems.add(new FileItem(new File(selectedPaths.get(i)), false));
                }
                soundAdapter = new PrivateMediaAdapter(MainSoundActivity.this, soundItems);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainSoundActivity.this, 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(soundAdapter);
                loadingDialog.dismissSafely();
            } else {
                lotty.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Releases whichever ad objects were created before the activity itself is torn down.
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


    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the stored "dialog_done" flag is true, the activity finishes as soon as it stops
        // being visible; a missing flag counts as false and keeps it alive.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Requests a Facebook native banner with the unit id kept in preferences. On success,
     * showNativeAd draws it into adLayout; on error, an AdMob medium rectangle is requested for
     * bannerContainer, and if that fails too, a StartApp banner takes the container.
     */
    private void loadBannerAd(RelativeLayout bannerContainer, NativeAdLayout adLayout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this,
                PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                adMobView = new AdView(MainSoundActivity.this);
                adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobView.setAdUnitId(PrefsHelper.getString(MainSoundActivity.this,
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
                            // Empties the container first so only the loaded AdMob view is shown;
                            // any exception here is ignored.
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
                        // Last fallback: the StartApp banner replaces the container's contents,
                        // with no further listener.
                        Banner startAppAd = new Banner(MainSoundActivity.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppAd);
                    }
                });
                adMobView.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one requested here.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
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
        // Drops any earlier view registration for this ad before it is bound to the views inflated
        // below.
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, adLayout, false);
        // The view was inflated without being attached, so adLayout supplies its layout params; it
        // is attached here.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole ad view is registered, with the icon view for the ad icon and only the title
        // and button as click targets.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }
}
