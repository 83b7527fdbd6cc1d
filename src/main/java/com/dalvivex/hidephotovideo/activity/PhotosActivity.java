/*
 * Shows the items of one entry of the shared MainImagesActivity.folders list, picked by the
 * "value" intent extra, as a two-column selectable grid, and moves the selected photos into the
 * app's hidden photo folder. onResume rebuilds the list and adapter from that shared folder every
 * time. MoveToPrivateTask moves the files off the UI thread, removes their paths from the same
 * shared folder, then calls onResume so the grid reflects the change. Separately, onCreate
 * requests a Facebook native banner, with AdMob and then StartApp as fallbacks.
 */
package com.dalvivex.hidephotovideo.activity;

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

import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.MainImagesActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.adapter.MixedMediaAdapter;
import com.dalvivex.hidephotovideo.model.MediaItem;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.storage.FileUtils;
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

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleText;
    /**
     * Index into MainImagesActivity.folders, fixed for the activity's lifetime. Both the title and
     * the item list depend on it being valid; otherwise those steps fail inside their catch
     * blocks.
     */
    int position;
    /**
     * Replaced on every onResume, so any selection held by the previous adapter is discarded.
     */
    MixedMediaAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout fab;
    List<MediaItem> folderItems = new ArrayList<>();
    public AdView adView;
    RelativeLayout bannerContainer;
    /**
     * Set only when the Facebook ad reports loaded, which is the only case in which onDestroy
     * destroys anything.
     */
    private NativeBannerAd nativeAd;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework rejects the
        // call. This pair hides the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_images);

        ButterKnife.bind(this);
        // Defaults to 0, the first folder, when the extra is absent.
        position = getIntent().getIntExtra("value", 0);

        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.txt_title);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.gridview);
        // A bad index or an empty folder list leaves the layout's default title, since the
        // exception is swallowed.
        try {
            titleText.setText(MainImagesActivity.folders.get(position).getName());
        } catch (Exception ex) {
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bannerContainer = findViewById(R.id.banner_250);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The AdMob and StartApp fallbacks go into bannerContainer, while a loaded Facebook ad
        // goes into nativeAdLayout.
        loadBannerAd(bannerContainer, nativeAdLayout);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The selection size gates the work: with nothing selected only a toast
                    // appears. Otherwise the dialog receives the count (3 for three selected
                    // paths) before the move starts.
                    if (adapter.getSelectedPaths().size() != 0) {
                        RemoveAllProgressDialog progressDialog = new RemoveAllProgressDialog(PhotosActivity.this, adapter.getSelectedPaths().size(), FileUtils.PHOTO + " Added To Private");
                        progressDialog.show();
                        // A new task is built on each click because an AsyncTask instance can
                        // execute only once.
                        new MoveToPrivateTask().execute();
                    } else {
                        Toast.makeText(PhotosActivity.this, "Select any file first", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        //destroy native here
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is cleared and the adapter detached first because the old adapter was given
        // this same list object, so refilling it while still attached would change that adapter's
        // data underneath it.
        folderItems.clear();
        recyclerView.setAdapter(null);
        try {
            // Every path currently in the shared folder is wrapped afresh, so paths removed by
            // MoveToPrivateTask are gone from the grid after the next call.
            for (int i = 0; i < MainImagesActivity.folders.get(position).getItems().size(); i++) {
                folderItems.add(new MediaItem(MainImagesActivity.folders.get(position).getItems().get(i), false));
            }

            adapter = new MixedMediaAdapter(this, folderItems);

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(itemAnimator);
            recyclerView.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the "dialog_done" preference is true, leaving the screen ends the activity instead
        // of keeping it in the back stack.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    private class MoveToPrivateTask extends AsyncTask<Void, Void, Void> {
        // The adapter whose selection is moved; onResume may replace the activity's field meanwhile.
        final MixedMediaAdapter adapter = PhotosActivity.this.adapter;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (adapter.getSelectedPaths().size() != 0) {
                    // The loop index shadows the activity's position field, which is why the
                    // folder index is read below as PhotosActivity.this.position.
                    for (int position = 0; position < adapter.getSelectedPaths().size(); position++) {
                        // The file name is everything after the last '/': "/storage/DCIM/a.jpg"
                        // gives "a.jpg". A path with no slash yields the whole string, because
                        // lastIndexOf returns -1 and -1 + 1 is 0.
                        String fileName = adapter.getSelectedPaths().get(position).
                                substring(adapter.getSelectedPaths().get(position).lastIndexOf("/") + 1);
                        // If the move throws, the outer catch ends the loop and later selected
                        // files stay in place; only the removal and deletion below are guarded per
                        // file.
                        FileUtils.moveFile(adapter.getSelectedPaths().get(position), FileUtils.getHiddenFolder(PhotosActivity.this, FileUtils.PHOTO), fileName);
                        try {
                            // The path leaves the shared folder list before the original is
                            // deleted. A failure in either step skips only the rest of this file's
                            // handling.
                            MainImagesActivity.folders.get(PhotosActivity.this.position).getItems().remove(adapter.getSelectedPaths().get(position));
                            FileUtils.deleteOriginal(PhotosActivity.this, adapter.getSelectedPaths().get(position));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
            if (adapter != null)
                adapter.clearSelection();
            // Runs on the UI thread and calls onResume directly, rebuilding the grid from the now
            // shorter folder list after the old adapter's selection has been cleared.
            onResume();
        }
    }

    /**
     * Requests a Facebook native banner using the placement id stored in preferences. The listener
     * either binds it or cascades to AdMob and then StartApp.
     */
    private void loadBannerAd(final RelativeLayout bannerContainer, final NativeAdLayout adContainer) {
        final NativeBannerAd bannerAd = new NativeBannerAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Facebook failed: fall back to an AdMob banner, then to StartApp
                Log.w("msg", "Fb 250 Failed To Load " + error.getErrorMessage());

                // Falls back to a 300x250 medium-rectangle AdMob banner whose unit id also comes
                // from preferences. It is added to bannerContainer only once it has loaded.
                adView = new AdView(PhotosActivity.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(PhotosActivity.this, PrefsHelper.KEY_ADMOB_BANNER));
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {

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
                            // Clearing first ensures the container holds only this banner.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adView);
                        } catch (Exception ex) {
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
                        // Last fallback: a StartApp banner replaces whatever the container held,
                        // with no further step if it also fails.
                        final Banner startAppBanner = new Banner(PhotosActivity.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppBanner);
                    }
                });
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one created in this method.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                nativeAd = bannerAd;
                bindNativeAd(bannerAd, adContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // load the ad
        bannerAd.loadAd();
    }

    /**
     * Builds the ad's view tree inside adContainer, then hands those views to the SDK for click
     * and impression tracking.
     */
    private void bindNativeAd(NativeBannerAd nativeAd, NativeAdLayout adContainer) {
        // Drops any earlier view registration before a new one is made.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        // The layout was inflated with the container as parent but not attached, so it gets the
        // container's layout parameters and is added explicitly here.
        adContainer.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout nativeAdChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adChoicesView = new AdOptionsView(this, nativeAd, adContainer);
        // Cleared so that repeated binding never stacks two AdChoices views.
        nativeAdChoicesContainer.removeAllViews();
        nativeAdChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);

        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon view is passed
        // separately as the ad's icon.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }
}
