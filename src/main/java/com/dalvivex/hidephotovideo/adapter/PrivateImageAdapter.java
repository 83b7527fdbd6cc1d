/*
 * Shows private media items in a list mixed with native ad rows, and tracks which items the user
 * has selected. The constructor copies the media into one Object list and starts a Facebook native
 * ad request. A loaded ad object is spliced into that list at the top and then at intervals. If
 * the request fails, a single StartApp native ad request is made and spliced in the same way.
 * getItemViewType picks a row type from each entry's class, and the create and bind methods branch
 * on it. Selection lives both in each MediaItem's enabled flag and in selectedPaths, while the
 * hosting PrivateVideos activity owns the selection-mode switch that the click handlers read and
 * change.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvivex.hidephotovideo.PrivateVideos;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.SingleImageViewActivity;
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

public class PrivateImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Name of the file bound most recently; each media bind overwrites it, and it is read only
     * within that same bind.
     */
    private String lastFileName;
    /**
     * Keys of selected MediaItems, as given by getKey; getSelectedPaths returns this same list
     * object, so later changes here show through to the caller.
     */
    List<String> selectedPaths=new ArrayList<>();
    /**
     * Backs every row: MediaItem, Facebook Ad and StartAppNativeAd entries sit side by side, so
     * inserting an ad shifts the position of every media row after it.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Set by either Facebook callback; onError checks it so that the StartApp fallback is
     * requested at most once per Facebook load.
     */
    boolean adLoaded = false;

    /**
     * StartApp ad details taken at the latest bind of a StartApp row; the click listeners read
     * this field when tapped, not when bound.
     */
    private NativeAdDetails startAppAd = null;
    private String logTag = "msg";

    /**
     * Media rows are copied in before the ad request starts, so onAdLoaded can find them; an empty
     * list never receives ads.
     */
    public PrivateImageAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        this.context = context;
        items.addAll(mediaItems);
        loadFacebookAd(context);
    }

    /**
     * Clears the key list and the MediaItem enabled flags, so rows bound later stay unselected.
     */
    public void clearSelection()
    {
        selectedPaths.clear();
        for (Object item : items) {
            if (item instanceof MediaItem) {
                ((MediaItem) item).setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }

    public  List<String> getSelectedPaths()
    {
        return selectedPaths;
    }

    public class PrivateImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        TextView fileNameText;
        private ImageView selectedIcon;
        RelativeLayout mainLayout;

        public PrivateImageHolder(View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.rl_main_private);
            imageView =  itemView.findViewById(R.id.iv_image);
            selectedIcon=itemView.findViewById(R.id.iv_image1);
            fileNameText =  itemView.findViewById(R.id.tv_folder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Type codes match getItemViewType: 0 is media, 1 a Facebook ad and 2 a StartApp ad; any
        // other code yields no holder.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_private_image, viewGroup, false);
            return new PrivateImageHolder(itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new PrivateFacebookAdHolder(itemView);
        } else if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.startapp_adapter_ads_layout, viewGroup, false);
            return new PrivateStartAppAdHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Classification is by runtime class, checked in this order; entries of any other class
        // report -1.
        Object item = items.get(position);
        if (item instanceof MediaItem) {
            return 0;
        } else if (item instanceof Ad) {
            return 1;
        } else if (item instanceof StartAppNativeAd) {
            return 2;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without a duplicate check, unlike the bind path, which checks contains first.
     */
    public void addSelectedPath(String path)
    {
        selectedPaths.add(path);
    }

    /**
     * Holds the views that onBindViewHolder fills from a Facebook NativeAd; rootView is passed as
     * the whole ad view when registering for interaction.
     */
    private class PrivateFacebookAdHolder extends RecyclerView.ViewHolder {
        AdIconView iconView;
        TextView titleText;
        TextView bodyText;
        MediaView mediaView;
        Button ctaButton;
        TextView sponsoredLabel;
        LinearLayout adChoicesContainer;
        View rootView;

        PrivateFacebookAdHolder(View view) {
            super(view);
            rootView = view;
            // Find the native ad views
            iconView = view.findViewById(R.id.adIconView);
            titleText = view.findViewById(R.id.tvAdTitle);
            bodyText = view.findViewById(R.id.tvAdBody);
            ctaButton = view.findViewById(R.id.btnCTA);
            adChoicesContainer = view.findViewById(R.id.adChoicesContainer);
            mediaView = view.findViewById(R.id.ad_media);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * Holds only the icon and call-to-action views, which a StartApp ad fills and listens on.
     */
    private class PrivateStartAppAdHolder extends RecyclerView.ViewHolder {
        TextView ctaText;
        ImageView iconImage;
        View rootView;

        PrivateStartAppAdHolder(View view) {
            super(view);
            rootView = view;
            iconImage = view.findViewById(R.id.adIconView);
            ctaText = view.findViewById(R.id.btnCTA);
        }
    }

    private void loadFacebookAd(final Context context) {
        adLoaded = false;

        // The placement id comes from the ads_data preferences when stored there, otherwise from
        // the fb_app_Native string resource.
        SharedPreferences adsPrefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        String nativeAdID = adsPrefs.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native));
        NativeAd nativeAd = new NativeAd(context, nativeAdID);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Guards the fallback so that a repeated error, or an error after a load, does not
                // request StartApp again.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAd(context);
                }
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                adLoaded = true;
                try {
                    // Skipping an empty list keeps an ad from being the only row.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception ignored) {
                }

                // Insert the ad again after every six items
                int nativePosition = 6;
                // The bound items.size()/6 is re-read on each pass and grows with each insert.
                // With 12 media items, the top insert makes 13 entries. An ad then goes in at 6
                // (14 entries, next position 13), then at 13 (15 entries, next 20), and 15/6 ends
                // the loop. That leaves five media rows after the first ad and six after the
                // second.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > nativePosition) {
                        items.add(nativePosition, ad);
                        // The step of 7 passes the six following items plus the ad just inserted.
                        nativePosition = nativePosition + 6;
                        nativePosition++;
                    }
                }
                // A full refresh is needed because every position after the first insert has
                // moved.
                notifyDataSetChanged();
                Log.e(logTag, "!!! FB Native Ads onAdLoaded");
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

        nativeAd.loadAd();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Each cast below relies on onCreateViewHolder having built the matching holder class for
        // the same type code.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final PrivateImageHolder holder = (PrivateImageHolder) viewHolder;
            final MediaItem item = (MediaItem) items.get(position);
            final String path = item.getKey();

            // Keeps the text after the last slash, e.g. /a/b/c.jpg gives c.jpg; a key with no
            // slash is kept whole, because lastIndexOf returns -1.
            lastFileName = path.substring(path.lastIndexOf("/") + 1);

            holder.fileNameText.setText(lastFileName);


            // The key is loaded by Glide as a local file URI.
            Glide.with(context).load("file://" + path)

                    .into(holder.imageView);

            // Recycled holders keep their old background, so both branches set the icon. An
            // enabled item is also put back into selectedPaths if it is missing.
            if (item.isEnabled()) {
                if (!selectedPaths.contains(item.getKey())) {
                    selectedPaths.add(item.getKey());
                }
                holder.selectedIcon.setBackgroundResource(R.drawable.ic_select_image);

            } else {
                holder.selectedIcon.setBackgroundResource(0);
            }


            // Both handlers cast context to PrivateVideos, so this adapter must be built with that
            // activity as its context.
            holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // A long press outside selection mode starts that mode and toggles this item;
                    // the view passed in is mainLayout, which is searched for the icon.
                    if (!((PrivateVideos) context).isSelectionMode()) {


                        ((PrivateVideos) context).setSelectionMode(true);

                        try {
                            item.setEnabled(!item.isEnabled());
                            if (item.isEnabled()) {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            } else {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(0);
                            }

                            if (item.isEnabled()) {
                                selectedPaths.add(item.getKey());

                            } else {
                                selectedPaths.remove(item.getKey());
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        return true;


                    }
                    else {
                        // Inside selection mode a long press is not consumed, and it leaves the
                        // mode only when nothing is selected.
                        if (selectedPaths.size() == 0) {
                            ((PrivateVideos) context).setSelectionMode(false);
                        }
                        return false;
                    }

                }
            });


            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap toggles the item as a long press does; otherwise it
                    // opens the image viewer, with the key as a file URI in the image extra.
                    if (((PrivateVideos) context).isSelectionMode()) {
                        try {
                            item.setEnabled(!item.isEnabled());
                            if (item.isEnabled()) {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            } else {
                                view.findViewById(R.id.iv_image1).setBackgroundResource(0);
                            }

                            if (item.isEnabled()) {
                                selectedPaths.add(item.getKey());

                            } else {
                                selectedPaths.remove(item.getKey());

                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                    else {
                        Intent openFileIntent = new Intent(context, SingleImageViewActivity.class);
                        openFileIntent.putExtra("image", "file://" + item.getKey());
                        context.startActivity(openFileIntent);
                    }
                    // Checked after both branches, so deselecting the last item ends selection
                    // mode.
                    if (selectedPaths.size() == 0) {
                        ((PrivateVideos) context).setSelectionMode(false);
                    }
                }
            });
        } else if (viewType == 1) {
            try {
                Log.w(logTag, "Native Load: " + viewType);
                final PrivateFacebookAdHolder adViewHolder = (PrivateFacebookAdHolder) viewHolder;
                // Type 1 entries are cast to NativeAd, the object that onAdLoaded received from
                // this adapter's own request.
                final NativeAd nativeAd = (NativeAd) items.get(position);

                AdIconView iconView = adViewHolder.iconView;
                TextView titleText = adViewHolder.titleText;
                TextView bodyText = adViewHolder.bodyText;
                Button ctaButton = adViewHolder.ctaButton;
                LinearLayout adChoicesContainer = adViewHolder.adChoicesContainer;
                MediaView mediaView = adViewHolder.mediaView;
                TextView sponsoredLabel = adViewHolder.sponsoredLabel;

                // Setting the Text
                titleText.setText(nativeAd.getAdvertiserName());
                bodyText.setText(nativeAd.getAdBodyText());
                ctaButton.setText(nativeAd.getAdCallToAction());
                // Flashes the button for 4000 ms per cycle, repeated 2000 times.
                YoYo.with(Techniques.Flash)
                        .duration(4000)
                        .repeat(2000)
                        .playOn(ctaButton);

                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Put a fresh AdChoicesView into its container
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Emptying the container first keeps a recycled holder from collecting a second
                // AdChoicesView.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                // Register the CTA button and media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(ctaButton);
                clickableViews.add(mediaView);
                // The same NativeAd can sit in several rows, so it is registered again on
                // whichever holder is bound.
                nativeAd.registerViewForInteraction(adViewHolder.rootView, mediaView, iconView, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 2) {
            Log.w(logTag, "Startapp Load: " + viewType);
            try {
                final PrivateStartAppAdHolder startAppHolder = (PrivateStartAppAdHolder) viewHolder;
                // Every StartApp row holds the same StartAppNativeAd; only its first ad details
                // are used, since loadStartAppAd asks for one ad.
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);

                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
                if (ads.size() > 0) {
                    startAppAd = ads.get(0);
                }

                // When this ad has no details, the field keeps any earlier value and that is
                // shown; while the field is null, the row is left unfilled.
                if (startAppAd != null) {
                    ImageView iconImage = startAppHolder.iconImage;
                    TextView ctaText = startAppHolder.ctaText;

                    // An impression is sent on every bind of this row, including rebinds after
                    // scrolling.
                    startAppAd.sendImpression(context);
                    iconImage.setImageBitmap(startAppAd.getImageBitmap());
                    YoYo.with(Techniques.Flash)
                            .duration(4000)
                            .repeat(2000)
                            .playOn(ctaText);

                    ctaText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppAd.sendClick(context);
                        }
                    });
                    iconImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppAd.sendClick(context);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

private void loadStartAppAd(final Context context) {
    final StartAppNativeAd nativeAd = new StartAppNativeAd(context);

    // Asks for a single ad and has the SDK download its bitmap itself, which the bind step reads
    // with getImageBitmap.
    NativeAdPreferences nativePrefs = new NativeAdPreferences()
            .setAdsNumber(1)
            .setAutoBitmapDownload(true)
            .setPrimaryImageSize(2);

    AdEventListener listener = new AdEventListener() {
        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            // Splices the ad in with the same top-then-every-seventh-position pattern as the
            // Facebook path. Each step is wrapped, so an error leaves the entries added so far in
            // place.
            try {
                if (items.size() != 0) {
                    items.add(0, nativeAd);
                }
            } catch (Exception ignored) {
            }

            // Insert the ad again after every six items
            try {
                int nativePosition = 6;
                for (int i = 0; i < (items.size() / 6); i++) {
                    try {
                        if (items.size() > nativePosition) {
                            items.add(nativePosition, nativeAd);
                            nativePosition = nativePosition + 6;
                            nativePosition++;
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
        public void onFailedToReceiveAd(final com.startapp.android.publish.adsCommon.Ad ad) {
            // No further fallback follows a StartApp failure, so the list then carries no ads.
            Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
        }

    };

    // Load an ad
    nativeAd.loadAd(nativePrefs, listener);
}
    /**
     * Ids are positions, so they change for every row that an ad insert shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
