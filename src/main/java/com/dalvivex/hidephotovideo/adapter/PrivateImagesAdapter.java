/*
 * Backs a grid of hidden photos that also mixes native ads into the same list, and tracks which
 * photos the user has selected. Construction copies the MediaItem list and starts a Facebook
 * native ad load. If that load fails before any ad has arrived, a StartApp native ad is requested
 * instead. Whichever ad arrives is inserted at the front and then roughly every seventh position,
 * followed by a full refresh. Selection lives in two places that the bind and click paths keep in
 * step: each MediaItem's enabled flag and the selectedPaths list of keys. The hosting
 * PrivateImages activity holds the selection-mode switch.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvivex.hidephotovideo.PrivateImages;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.SingleImageViewActivity;
import com.dalvivex.hidephotovideo.ads.AdLauncher;
import com.dalvivex.hidephotovideo.model.MediaItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class PrivateImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed row list holding MediaItem entries plus the ad objects inserted by the load callbacks,
     * so positions shift once an ad arrives.
     */
    ArrayList<Object> items;
    /**
     * Keys of the selected photos, added and removed by the click handlers and refilled during
     * bind from each item's enabled flag.
     */
    List<String> selectedPaths = new ArrayList<>();
    /**
     * Set once a Facebook ad loads or fails, so the StartApp fallback is requested at most once
     * per load.
     */
    boolean adLoaded = false;
    private Context context;
    private String fileName;
    private AdLauncher adLauncher;
    /**
     * Shared by every StartApp row; the click listeners read this field when tapped, so they use
     * whichever details were assigned last.
     */
    private NativeAdDetails startAppDetails = null;

    private String logTag = "msg";

    /**
     * The context must be a PrivateImages activity, because the row click handlers cast it to that
     * type.
     */
    public PrivateImagesAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        this.context = context;
        items = new ArrayList<>();
        items.addAll(mediaItems);
        loadFacebookAds(context);
    }

    /**
     * Returns the live list, not a copy, so callers see later selection changes and can modify it.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * View types follow getItemViewType: 0 is a photo row, 1 is a Facebook ad, 2 is a StartApp ad.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_private_image, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new FacebookAdViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            return new StartAppViewHolder(view);
        }
        return null;
    }

    /**
     * The type is chosen from the runtime class of the stored object, so an ad row is identified
     * by the object that the load callbacks inserted.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof MediaItem) {
            return 0;
        } else if (item instanceof Ad) {
            return 1;
        } else if (item instanceof StartAppNativeAd) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * This clears the path list and the enabled flags on MediaItem, so a later bind adds nothing.
     */
    public void clearSelection() {
        selectedPaths.clear();
        for (Object item : items) {
            if (item instanceof MediaItem) {
                ((MediaItem) item).setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without checking for duplicates, unlike the check in onBindViewHolder.
     */
    public void addSelectedPath(String selectedPath) {
        selectedPaths.add(selectedPath);
    }

    /**
     * Resets adLoaded first; the listener callbacks then change the list from outside any bind.
     */
    private void loadFacebookAds(Context context) {
        adLoaded = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // The placement ID comes from the "ads_data" preferences under "FB_NATIVE_ID", falling
        // back to the bundled string resource when the key is absent.
        NativeAd nativeAd = new NativeAd(context, sharedPreferences.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native)));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Only the first failure before any load triggers the fallback, so repeated errors
                // do not stack StartApp requests.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAds(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;
                try {
                    // An empty list gets no ad at all, neither here nor in the loop below, because
                    // size()/6 is then 0.
                    if (items.size() != 0)
                        items.add(0, ad);
                } catch (Exception e) {
                }
                // Place the ad after every six entries; the step is 7 since each ad shifts the list
                int counter = 6;
                // The bound is re-evaluated as the list grows. For example, 14 photos: after the
                // front insert the size is 15, an ad goes in at 6 (size 16), then at 13 (size 17),
                // and the loop stops at i=2 since 17/6 is 2.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > counter) {
                        items.add(counter, ad);
                        counter = counter + 7;
                    }
                }
                notifyDataSetChanged();
                Log.e(logTag, "!!! FB Native Ads onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current item because ad inserts may have moved rows
        // since the holder was created.
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            final MediaItem mediaItem = (MediaItem) items.get(position);
            // Takes the text after the last slash, e.g. "/x/y/a.jpg" gives "a.jpg"; a key without
            // a slash yields the whole key, since lastIndexOf returns -1.
            fileName = mediaItem.getKey().substring(mediaItem.getKey().lastIndexOf("/") + 1);
            viewHolder.fileNameText.setText(fileName);
            Glide.with(context).load("file://" + mediaItem.getKey()).into(viewHolder.imageView);
            if (mediaItem.isEnabled()) {
                // Recorded unless select-all or an earlier bind already did.
                if (!selectedPaths.contains(mediaItem.getKey())) {
                    selectedPaths.add(mediaItem.getKey());
                }
                viewHolder.selectedIcon.setBackgroundResource(R.drawable.ic_select_image);
            } else {
                viewHolder.selectedIcon.setBackgroundResource(0);
            }
            // The listeners capture this bind's mediaItem, so a recycled holder gets fresh
            // listeners on each bind.
            viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press outside selection mode turns the mode on and toggles this item.
                    // Inside selection mode it only turns the mode off, and only when nothing is
                    // selected.
                    if (!((PrivateImages) context).getSelectionMode()) {
                        ((PrivateImages) context).setSelectionMode(true);
                        try {
                            mediaItem.setEnabled(!mediaItem.isEnabled());
                            if (mediaItem.isEnabled()) {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            } else {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(0);
                            }
                            if (mediaItem.isEnabled()) {
                                selectedPaths.add(mediaItem.getKey());
                            } else {
                                selectedPaths.remove(mediaItem.getKey());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (selectedPaths.size() == 0) {
                        ((PrivateImages) context).setSelectionMode(false);
                    }
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap toggles the flag, the check icon and the path entry
                    // together, keeping the three consistent for this row.
                    if (((PrivateImages) context).getSelectionMode()) {
                        try {
                            mediaItem.setEnabled(!mediaItem.isEnabled());
                            if (mediaItem.isEnabled()) {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            } else {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(0);
                            }
                            if (mediaItem.isEnabled()) {
                                selectedPaths.add(mediaItem.getKey());
                            } else {
                                selectedPaths.remove(mediaItem.getKey());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Outside selection mode a tap opens the full-screen viewer with the file
                        // URI in the "image" extra, routed through AdLauncher, which may show an
                        // interstitial first.
                        Intent intent = new Intent(context, SingleImageViewActivity.class);
                        intent.putExtra("image", "file://" + mediaItem.getKey());
                        adLauncher = new AdLauncher();
                        adLauncher.startActivityWithAd((PrivateImages) context, intent,
                                new AdLauncher.AdCallback() {
                                    @Override
                                    public void onAdFailed(int errorCode) {
                                        Log.e(logTag, "Interstitial ad failed to load: " + errorCode);
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        Log.w(logTag, "Interstitial ad clicked!");
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        Log.w(logTag, "Interstitial ad impression logged!");
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        Log.w(logTag, "Interstitial ad dismissed.");
                                    }

                                    @Override
                                    public void onAdUnavailable() {
                                        Log.e(logTag, "Interstitial ad failed to load!");
                                    }

                                    @Override
                                    public void onAdsLoaded() {
                                        Log.w(logTag, "Interstitial ad displayed.");
                                    }
                                });
                    }
                    // Runs after either branch, so deselecting the last selected photo leaves
                    // selection mode automatically.
                    if (selectedPaths.size() == 0) {
                        ((PrivateImages) context).setSelectionMode(false);
                    }

                }
            });
        } else if (viewType == 1) {
            try {
                Log.w("msg", "Native Load: " + viewType);
                FacebookAdViewHolder adViewHolder = (FacebookAdViewHolder) holder;
                // The inserted object is cast to NativeAd here. Any failure in this block is only
                // printed, leaving the row partly filled.
                NativeAd nativeAd = (NativeAd) items.get(position);
                AdIconView adIcon = adViewHolder.icon;
                TextView adTitle = adViewHolder.title;
                TextView adBody = adViewHolder.body;
                Button adCTA = adViewHolder.ctaButton;
                LinearLayout adChoicesContainer = adViewHolder.choicesContainer;
                MediaView adMedia = adViewHolder.mediaView;
                TextView sponsoredLabel = adViewHolder.sponsoredLabel;

                adTitle.setText(nativeAd.getAdvertiserName());
                adBody.setText(nativeAd.getAdBodyText());
                adCTA.setText(nativeAd.getAdCallToAction());
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(adCTA);
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // The AdChoices container is emptied first so a recycled row does not accumulate
                // several AdChoices views.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adCTA);
                clickableViews.add(adMedia);
                // Only the call-to-action button and the media view are registered as clickable;
                // the title and body are not.
                nativeAd.registerViewForInteraction(adViewHolder.view, adMedia, adIcon, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 2) {
            Log.w("msg", "Startapp Load: " + viewType);
            try {
                StartAppViewHolder viewHolder = (StartAppViewHolder) holder;
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                // Only the first returned ad is used, matching the load request of one ad. An
                // empty result keeps the previously stored details.
                if (nativeAds.size() > 0) {
                    startAppDetails = nativeAds.get(0);
                }
                if (startAppDetails != null) {
                    ImageView icon = viewHolder.icon;
                    TextView ctaText = viewHolder.ctaText;
                    // An impression is sent on every bind of this row, including rebinds after
                    // scrolling or a data refresh.
                    startAppDetails.sendImpression(context);
                    icon.setImageBitmap(startAppDetails.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaText);
                    ctaText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startAppDetails.sendClick(context);
                        }
                    });
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startAppDetails.sendClick(context);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only from the Facebook error path, and only while adLoaded is still false.
     */
    private void loadStartAppAds(final Context context) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        // Requests one ad with its bitmaps downloaded automatically, so getImageBitmap is ready
        // when the row binds.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(1)                 // Load 1 Native Ads
                        .setAutoBitmapDownload(true)     // Retrieve NativeAdDetails with Bitmaps
                        .setPrimaryImageSize(2),
                new AdEventListener() {

                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        try {
                            // Same placement as the Facebook path: the ad goes at the front, then
                            // at 6, 13, 20 and so on while the list is long enough. An empty list
                            // gets none.
                            if (items.size() != 0)
                                items.add(0, startAppNativeAd);
                        } catch (Exception e) {
                        }
                        try {
                            // Inserts are wrapped individually so one failing insert does not stop
                            // the refresh below.
                            int counter = 6;
                            for (int i = 0; i < items.size() / 6; i++) {
                                try {
                                    if (items.size() > counter) {
                                        items.add(counter, startAppNativeAd);
                                        counter = counter + 7;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
                    }

                });
    }

    /**
     * IDs equal positions, so an item's ID changes whenever an ad is inserted ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a photo row: iv_image shows the photo, iv_image1 shows the check mark that the click
     * handlers set by id, and tv_folder shows the file name.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        private ImageView imageView;
        private ImageView selectedIcon;
        TextView fileNameText;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.rl_main_private);
            imageView = view.findViewById(R.id.iv_image);
            selectedIcon = view.findViewById(R.id.iv_image1);
            fileNameText = view.findViewById(R.id.tv_folder);
        }
    }

    /**
     * Views that the Facebook bind fills in. The whole row view is kept so it can be registered
     * for ad interaction.
     */
    private class FacebookAdViewHolder extends RecyclerView.ViewHolder {
        TextView title, body, sponsoredLabel;
        Button ctaButton;
        AdIconView icon;
        LinearLayout choicesContainer;
        MediaView mediaView;
        View view;

        FacebookAdViewHolder(final View view) {
            super(view);
            this.view = view;
            icon = view.findViewById(R.id.adIconView);
            title = view.findViewById(R.id.tvAdTitle);
            body = view.findViewById(R.id.tvAdBody);
            ctaButton = view.findViewById(R.id.btnCTA);
            choicesContainer = view.findViewById(R.id.adChoicesContainer);
            mediaView = view.findViewById(R.id.ad_media);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * StartApp rows show only an icon and a call-to-action text, both wired to send a click.
     */
    private class StartAppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView ctaText;
        View view;

        StartAppViewHolder(final View view) {
            super(view);
            this.view = view;
            icon = view.findViewById(R.id.adIconView);
            ctaText = view.findViewById(R.id.btnCTA);
        }
    }

}
