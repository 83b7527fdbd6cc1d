/*
 * Shows a two-column grid of the videos whose paths arrive in the "array" intent extra, and moves
 * selected ones into the app's private video folder. onCreate binds views, starts the Facebook,
 * then AdMob, then StartApp ad chain, shows a loading dialog and builds FileItems and a
 * VideoAdapter from the paths. The fab button shows a progress dialog and starts MoveVideosTask,
 * which in the background copies each selected file to the hidden folder, drops its path from
 * videoPaths and deletes the original. The task then rebuilds videoItems and a new adapter from
 * the remaining paths on the main thread, so videoPaths is the state passed from onCreate through
 * both halves of the task.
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
import com.dalvivex.hidephotovideo.adapter.VideoAdapter;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.dalvivex.hidephotovideo.views.RemoveAllProgressDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainVideosActivity extends AppCompatActivity {


    /**
     * Null until a non-empty path list arrives in onCreate; replaced by a new instance after each
     * move.
     */
    VideoAdapter videoAdapter;
    LinearLayout fabButton;
    /**
     * The intent's path list; MoveVideosTask removes each moved entry, so after a move it holds
     * only what is left to show.
     */
    ArrayList<String> videoPaths;

    /**
     * Rebuilt from videoPaths after each move; the adapter is given this list.
     */
    List<FileItem> videoItems = new ArrayList();
    @BindView(R.id.img_back)
    ImageView img_back;
    private RecyclerView recyclerView;
    @BindView(R.id.lotty)
    LottieAnimationView lotty;
    @BindView(R.id.txt_title)
    TextView txt_title;
    private LoadingDialog loadingDialog;


    RelativeLayout bannerContainer;
    /**
     * Assigned only once the Facebook ad has loaded, so onDestroy destroys it only then.
     */
    private NativeBannerAd fbBannerAd;
    private LinearLayout adContainerView;
    /**
     * Created only on the Facebook error path and null until then, which onDestroy checks.
     */
    public AdView adMobView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_videos);

        ButterKnife.bind(this);

        String animationJson = DeviceUtils.readAssetText(MainVideosActivity.this, "lottiy");
        lotty.setAnimationFromJson(animationJson, "lottiy");
        lotty.playAnimation();
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        fabButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoAdapter is only created when the "array" extra is non-empty; with an empty
                // list there is nothing to select.
                if (videoAdapter != null && videoAdapter.getSelectedFiles().size() != 0) {
                    // The progress dialog gets the selection count before the background task
                    // starts reading the same selection.
                    new RemoveAllProgressDialog(MainVideosActivity.this, videoAdapter.getSelectedFiles().size(), FileUtils.VIDEO + " Added To Private").show();
                    new MoveVideosTask().execute();
                } else {
                    Toast.makeText(MainVideosActivity.this, "Select any Video first", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bannerContainer = findViewById(R.id.banner_250);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        loadBannerAd(bannerContainer, nativeBannerAdContainer);
        // Dismissed below only on the branch that builds the grid from a non-empty path list.
        loadingDialog = new LoadingDialog(MainVideosActivity.this, Constants.LOADING_SECONDS, "Loading Videos...");
        loadingDialog.show();

        try {
            // Any exception from the title extra is ignored so the grid setup below still runs.
            txt_title.setText(getIntent().getStringExtra("title"));
        } catch (Exception e) {
        }
        // getStringArrayListExtra returns null when the extra is absent; size() then throws, and
        // the catch skips the grid setup, leaving the animation visible.
        videoPaths = getIntent().getStringArrayListExtra("array");
        try {
            if (videoPaths.size() != 0) {
                for (int i = 0; i < videoPaths.size(); i++) {
                    // FileItems follow the extra's order, so the grid shows the videos in the
                    // order the caller sent.
                    videoItems.add(new FileItem(new File(videoPaths.get(i)), false));
                }
                lotty.setVisibility(View.GONE);
                videoAdapter = new VideoAdapter(MainVideosActivity.this, videoItems);
                GridLayoutManager layoutManager = new GridLayoutManager(MainVideosActivity.this, 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                loadingDialog.dismissSafely();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        if (this.fbBannerAd != null) {
            this.fbBannerAd.destroy();
        }
        if (this.adMobView != null) {
            this.adMobView.destroy();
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
        // When the "dialog_done" preference is true, stopping this screen also finishes it.
        if (PrefsHelper.getBoolean(MainVideosActivity.this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Facebook native banner first; on its error an AdMob medium rectangle is loaded into
     * bannerContainer, and if that also fails a StartApp Banner replaces it. Ids come from
     * PrefsHelper.
     */
    private void loadBannerAd(final RelativeLayout bannerContainer, final NativeAdLayout nativeBannerAdContainer) {
        final NativeBannerAd bannerAd = new NativeBannerAd(MainVideosActivity.this, PrefsHelper.getString(MainVideosActivity.this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                // Kept in the field before loading so onDestroy can release it whether or not it
                // loads.
                adMobView = new AdView(MainVideosActivity.this);
                adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobView.setAdUnitId(PrefsHelper.getString(MainVideosActivity.this, PrefsHelper.KEY_ADMOB_BANNER));
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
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

                    // Shows the AdMob banner once it has loaded
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adMobView);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    // Falls back to a StartApp banner
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        Banner startAppAd = new Banner(MainVideosActivity.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppAd);
                    }
                });
                adMobView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for other ad objects; only this loaded ad is stored for
                // onDestroy.
                if (bannerAd != null && bannerAd == ad) {
                    fbBannerAd = bannerAd;
                    renderNativeAd(bannerAd, nativeBannerAdContainer);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();
    }

    private void renderNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeBannerAdContainer) {
        // Clears any earlier registration before new views are bound.
        nativeBannerAd.unregisterView();
        adContainerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adContainerView);
        RelativeLayout adChoicesContainer = adContainerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adContainerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainerView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action are clickable; the icon view is passed separately for
        // the ad to fill.
        nativeBannerAd.registerViewForInteraction(adContainerView, nativeAdIconView, clickableViews);
    }

    /**
     * Copies each selected video into the private folder, removes its path from videoPaths,
     * then deletes the original. The grid is rebuilt from whatever paths remain.
     */
    private class MoveVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Each step calls getSelectedFiles() again and indexes into it, so the selection
                // must stay unchanged while the task runs. A single exception ends the whole loop,
                // leaving later files unmoved and still listed.
                if (videoAdapter.getSelectedFiles().size() > 0) {
                    for (int i = 0; i < videoAdapter.getSelectedFiles().size(); i++) {
                        String fileName = videoAdapter.getSelectedFiles().get(i).getPath();
                        // Keeps the text after the last slash: "/storage/emulated/0/DCIM/clip.mp4"
                        // gives "clip.mp4"; with no slash, lastIndexOf returns -1 and the whole
                        // path is kept.
                        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                        FileUtils.copyFile(videoAdapter.getSelectedFiles().get(i).getAbsolutePath(), FileUtils.getHiddenFolder(MainVideosActivity.this, FileUtils.VIDEO), fileName);
                        // Matches by string equality on the absolute path; it runs before the
                        // delete, so the path leaves the list even if deleting the original then
                        // throws.
                        videoPaths.remove(videoAdapter.getSelectedFiles().get(i).getAbsolutePath());
                        FileUtils.deleteOriginal(MainVideosActivity.this, videoAdapter.getSelectedFiles().get(i).getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the background loop ends, so the views can be touched
            // here; the list is rebuilt from the remaining paths rather than edited in place.
            videoItems.clear();
            for (int i = 0; i < videoPaths.size(); i++) {
                videoItems.add(new FileItem(new File(videoPaths.get(i)), false));
            }
            // A new adapter replaces the old one, and later fab clicks read the selection from
            // this instance.
            videoAdapter = new VideoAdapter(MainVideosActivity.this, videoItems);
            GridLayoutManager layoutManager = new GridLayoutManager(MainVideosActivity.this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.notifyDataSetChanged();

        }


    }


}
