/*
 * Shows media files in a list with tap-to-select and splices native ads into the same list. The
 * constructor copies the media items and requests a Facebook native ad. If that request errors
 * before any ad has loaded, a StartApp native ad is requested instead. Whichever ad arrives is
 * inserted at position 0, then at 6, 13, 20 and so on while the list is long enough, and the whole
 * list is redrawn. getItemViewType maps each entry's class to a view type, which creation and
 * binding branch on, while selection is kept both as a flag on each MediaItem and as the
 * selectedPaths list.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.MediaItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class MixedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds MediaItem entries mixed with ad objects; positions shift whenever ads are inserted, so
     * a position is only meaningful against the current contents.
     */
    List<Object> items = new ArrayList<>();
    List<String> selectedPaths = new ArrayList<>();
    Context context;
    /**
     * Guards the fallback: it is set when a Facebook ad loads or when its first error starts the
     * StartApp request, so at most one fallback request is made per load.
     */
    boolean adsLoaded = false;
    /**
     * Shared by every StartApp row: each bind overwrites it with the bound ad's first details, and
     * the click listeners read it at click time, not at bind time.
     */
    private NativeAdDetails currentStartAppDetails = null;//used as global here
    private String logTag = "msg";

    public MixedMediaAdapter(Context context, List<MediaItem> mediaItems) {
        this.context = context;
        items.addAll(mediaItems);
        loadFbNativeAd(context);
    }


    /**
     * Maps class to type: 0 for MediaItem, 1 for any Facebook Ad, 2 for StartAppNativeAd and -1
     * otherwise; onCreateViewHolder and onBindViewHolder branch on the same numbers, so all three
     * must change together.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof MediaItem) {
            return 0;
        }
        if (item instanceof Ad) {
            return 1;
        }

        if (item instanceof StartAppNativeAd) {
            return 2;
        }

        return -1;
    }

    /**
     * Resets the path list and every MediaItem's flag, then rebinds all rows so no select icon
     * stays visible.
     */
    public void clearSelection() {
        selectedPaths.clear();
        // The flags go too, or the next bind would list the paths again.
        for (Object item : items) {
            if (item instanceof MediaItem) {
                ((MediaItem) item).setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so later taps and binds change what the
     * caller holds.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Inflates one layout per view type; for a type other than 0, 1 or 2 it returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_single_image, parent, false);
            return new ImageHolder(view);

        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new FbAdHolder(view);

        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            return new StartAppAdHolder(view);

        }


        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the views of one Facebook native-ad row so binding does not repeat the lookups.
     */
    private class FbAdHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        AdIconView adIcon;
        TextView adTitle, adBody;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsoredLabel;

        FbAdHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            adIcon = itemView.findViewById(R.id.adIconView);
            adTitle = itemView.findViewById(R.id.tvAdTitle);
            adBody = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.ad_media);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * Clears the flag, builds the ad for the chosen placement and starts an asynchronous load
     * whose outcome arrives in the listener.
     */
    private void loadFbNativeAd(final Context context) {
        adsLoaded = false;

        String placementId = "";
        SharedPreferences prefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // The id stored under FB_NATIVE_ID in the ads_data preferences wins; the string resource
        // is used only when that key is absent.
        placementId = prefs.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native));

        NativeAdBase nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {


                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());

                // Only the first error while no ad has loaded falls back to StartApp; the flag
                // stops repeated errors from starting more StartApp loads.
                if (!adsLoaded) {
                    adsLoaded = true;

                    loadStartAppAd(context);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Setting the flag here means an error reported after a successful load no longer
                // triggers the fallback.
                adsLoaded = true;

                //Insert the ad at the top and then at intervals in the list
                int index = 6;

                try {
                    // An empty list gets no ad, and the loop below then runs zero times since 0 /
                    // 6 is 0.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }

                } catch (Exception e) {

                }

                // The bound items.size() / 6 is re-read each pass, and index grows by 7 because
                // each insert shifts later entries. With 13 media items the head insert makes size
                // 14; pass 0 inserts at 6 (size 15, index 13), pass 1 inserts at 13 (size 16,
                // index 20), then 16 / 6 = 2 ends the loop, leaving ads at 0, 6 and 13.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > index) {
                        items.add(index, ad);
                        index = index + 6;
                        index++;
                    }
                }

                // A full refresh is needed because every item after each insert has moved.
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            final MediaItem item = (MediaItem) items.get(position);
            // Shows the text after the last slash; with no slash lastIndexOf gives -1, so the
            // whole key is shown. For example "/DCIM/a.jpg" shows "a.jpg".
            imageHolder.fileNameText.setText(item.getKey().substring(item.getKey().lastIndexOf("/") + 1));
            imageHolder.folderSubText.setVisibility(View.GONE);
            Glide
                    .with(context)
                    .load(item.getKey())
                    .placeholder(R.drawable.ic_jpg_document)
                    .into(imageHolder.imageView);
            // Selection state lives on the MediaItem. On bind, the path list is updated to follow
            // that flag, so a recycled row shows its own item's state; a path is listed once.
            if (item.isEnabled()) {
                imageHolder.selectIcon.setBackgroundResource(R.drawable.ic_select_image);
                if (!selectedPaths.contains(item.getKey())) {
                    selectedPaths.add(item.getKey());
                }
            } else {
                imageHolder.selectIcon.setBackgroundResource(0);
                selectedPaths.remove(item.getKey());
            }
            // A new listener per bind captures this row's item, so a recycled view toggles the
            // item it currently shows.
            imageHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        item.setEnabled(!item.isEnabled());
                        if (item.isEnabled()) {
                            // v is the main layout, so the select icon is looked up inside the
                            // clicked row.
                            v.findViewById(R.id.iv_image_select).setBackgroundResource(R.drawable.ic_select_image);
                            selectedPaths.add(item.getKey());
                        } else {
                            v.findViewById(R.id.iv_image_select).setBackgroundResource(0);
                            selectedPaths.remove(item.getKey());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } else if (viewType == 1) {

            try {
                Log.w("msg", "Native Load: " + viewType);
                FbAdHolder adHolder = (FbAdHolder) holder;
                // The same NativeAd instance sits at several positions, so every Facebook ad row
                // shows the same content.
                NativeAd nativeAd = (NativeAd) items.get(position);
                AdIconView adIcon = adHolder.adIcon;
                TextView adTitle = adHolder.adTitle;
                TextView adBody = adHolder.adBody;
                Button ctaButton = adHolder.ctaButton;
                LinearLayout adChoicesContainer = adHolder.adChoicesContainer;
                MediaView mediaView = adHolder.mediaView;
                TextView sponsoredLabel = adHolder.sponsoredLabel;

                adTitle.setText(nativeAd.getAdvertiserName());
                adBody.setText(nativeAd.getAdBodyText());
                ctaButton.setText(nativeAd.getAdCallToAction());
                // Flashes the call-to-action button in 4000 ms cycles, repeated 2000 times.
                YoYo.with(Techniques.Flash)
                        .duration(4000)
                        .repeat(2000)
                        .playOn(ctaButton);
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Clearing first keeps a recycled row from stacking one AdChoices view per bind.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(ctaButton);
                clickableViews.add(mediaView);

                // Registers the row with the ad for interaction; only the button and the media
                // view are passed as clickable.
                nativeAd.registerViewForInteraction(adHolder.itemRoot, mediaView, adIcon, clickableViews);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (viewType == 2) {

            Log.w("msg", "Startapp Load: " + viewType);

            try {
                StartAppAdHolder adHolder = (StartAppAdHolder) holder;
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);

                ImageView adIcon = adHolder.adIcon;
                TextView ctaButton = adHolder.ctaButton;
                // If the ad holds no details, the field keeps whatever an earlier bind set; while
                // it is still null, the row is left unbound.
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                if (nativeAds.size() > 0)
                    currentStartAppDetails = nativeAds.get(0);

                if (currentStartAppDetails != null) {
                    // An impression is sent on every bind of a StartApp row, including rebinds
                    // after scrolling.
                    currentStartAppDetails.sendImpression(context);

                    adIcon.setImageBitmap(currentStartAppDetails.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaButton);
                    ctaButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Action on click

                            currentStartAppDetails.sendClick(context);
                        }
                    });

                    adIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Action on click
                            currentStartAppDetails.sendClick(context);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //StartApp Ad
    private void loadStartAppAd(final Context context) {

        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        NativeAdPreferences prefs = new NativeAdPreferences()
                .setAdsNumber(1)                // Load only one ad
                .setAutoBitmapDownload(true)    // Retrieve the image bitmap object in the NativeAdDetails object
                .setPrimaryImageSize(2);
        final AdEventListener listener = new AdEventListener() {

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
            }

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                //Insert the ad at the top and then at intervals in the list
                int index = 6;

                try {
                    if (items.size() != 0) {
                        items.add(0, startAppNativeAd);
                    }

                } catch (Exception e) {

                }

                try {
                    // Same arithmetic as the Facebook path: inserts at 6, 13, 20 and so on while
                    // the list is longer than the next index.
                    for (int i = 0; i < items.size() / 6; i++) {
                        try {
                            if (items.size() > index) {
                                items.add(index, startAppNativeAd);
                                index = index + 6;
                                index++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Redraws everything because the inserts moved every later position.
                notifyDataSetChanged();
            }
        };
        startAppNativeAd.loadAd(prefs, listener);
    }

    /**
     * Ids equal positions, so an item's id changes when an ad is inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one media row; folderSubText is hidden on every bind.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        TextView fileNameText;
        TextView folderSubText;
        ImageView imageView;
        ImageView selectIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.rl_main_images);
            fileNameText = itemView.findViewById(R.id.tv_folder);
            folderSubText = itemView.findViewById(R.id.tv_folder2);
            imageView = itemView.findViewById(R.id.iv_image);
            selectIcon = itemView.findViewById(R.id.iv_image_select);
        }
    }

    /**
     * Holds the StartApp row's icon and button, both of which get click listeners when a details
     * object is available at bind.
     */
    private class StartAppAdHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        ImageView adIcon;
        TextView ctaButton;


        StartAppAdHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            adIcon = itemView.findViewById(R.id.adIconView);
            ctaButton = itemView.findViewById(R.id.btnCTA);

        }
    }
}
