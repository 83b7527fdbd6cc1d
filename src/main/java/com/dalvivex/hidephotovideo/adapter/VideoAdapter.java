/*
 * Shows a list of files as rows with a thumbnail and tap-to-select, and mixes native ad rows from
 * two ad networks into the same list. The constructor copies the file items into one mixed list
 * and starts a Facebook native ad request. When that ad loads, it is inserted at the top and after
 * every few files. If the request fails, a StartApp request is made instead, and its result is
 * inserted the same way. Each row's type comes from the class of its entry, and selection state
 * lives in each FileItem and is mirrored in a list of files that callers read back.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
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

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.FileItem;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Files currently selected. The list grows as selected rows are bound or tapped on, and
     * shrinks when a row is tapped off. getSelectedFiles hands out this same list, not a copy.
     */
    List<File> selectedFiles = new ArrayList();
    Context context;
    /**
     * Mixed row list: FileItem entries plus ad objects added by the load callbacks. Inserting ads
     * shifts file positions, so every lookup by position goes through this list.
     */
    private List<Object> items = new ArrayList();
    /**
     * Set once the Facebook ad loads or errors; onError checks it so the StartApp fallback is
     * requested at most once.
     */
    boolean adLoaded = false;
    /**
     * The latest StartApp ad details taken during a bind. Every StartApp row shares this value,
     * and their click handlers read it when tapped.
     */
    private NativeAdDetails startAppAd = null;
    private String logTag = "msg";

    public VideoAdapter(Context context, List<FileItem> fileItems) {
        this.context = context;
        this.items.addAll(fileItems);
        // Rows show only files until a load callback inserts ads and refreshes the list.
        loadFacebookAd(context);
    }

    public List<File> getSelectedFiles() {
        return this.selectedFiles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // These type numbers must match getItemViewType; any other type returns null.
        if (viewType == 0) {
            return new FolderViewHolder(inflater.inflate(R.layout.document_list_item, viewGroup, false));
        } else if (viewType == 1) {
            return new FacebookAdViewHolder(inflater.inflate(R.layout.layout_native_ads_fb, null, false));
        } else if (viewType == 2) {
            return new StartAppViewHolder(inflater.inflate(R.layout.startapp_adapter_ads_layout, viewGroup, false));
        } else {
            return holder;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry's class: files 0, Facebook ads 1, StartApp containers 2,
        // anything else -1, which onCreateViewHolder does not handle.
        Object item = this.items.get(position);
        if (item instanceof FileItem) {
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

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a file's id changes whenever an ad is inserted above it.
        return position;
    }

    private void loadFacebookAd(final Context context) {
        this.adLoaded = false;
        // Ad unit id from preferences, falling back to the bundled resource
        NativeAd nativeAd = new NativeAd(context, context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native)));
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                VideoAdapter.this.adLoaded = true;
                int itemNumber = 6;
                try {
                    // An empty list gets no ad at the top, and the loop below then runs zero times
                    // because 0/6 is 0.
                    if (VideoAdapter.this.items.size() != 0) {
                        VideoAdapter.this.items.add(0, ad);
                    }
                } catch (Exception e) {
                }
                // Insert the ad at the top and then periodically through the list
                int i = 0;
                // The bound is re-read on each pass because inserts grow the list. With 12 files,
                // the top insert gives 13. Pass 0 (0<2) puts the ad at 6, giving 14, with the next
                // index 13. Pass 1 (1<2) puts it at 13, giving 15. Pass 2 stops because 2<2 is
                // false. Ads land at 0, 6 and 13, with 5 files and then 6 files between them.
                while (i < VideoAdapter.this.items.size() / 6) {
                    if (VideoAdapter.this.items.size() > itemNumber) {
                        // The same ad object is inserted each time, so every Facebook row binds
                        // one NativeAd.
                        VideoAdapter.this.items.add(itemNumber, ad);
                        // Step by 7: six files plus the ad just added.
                        itemNumber = itemNumber + 6 + 1;
                    }
                    i++;
                }
                // A full refresh, since rows were inserted at several positions.
                VideoAdapter.this.notifyDataSetChanged();
                Log.e(VideoAdapter.this.logTag, "!!! FB Native Ads onAdLoaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(VideoAdapter.this.logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Skips the fallback if onError fires again or after a successful load.
                if (!VideoAdapter.this.adLoaded) {
                    VideoAdapter.this.adLoaded = true;
                    VideoAdapter.this.loadStartAppAd(context);
                }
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
        };
        nativeAd.setAdListener(adListener);
        nativeAd.loadAd();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final FolderViewHolder folderHolder = (FolderViewHolder) holder;
            final FileItem item = (FileItem) this.items.get(position);
            // The name is the text after the last '/' of the absolute path.
            String fileName = item.getFile().getAbsolutePath().substring(item.getFile().getAbsolutePath().lastIndexOf("/") + 1);
            folderHolder.nameText.setText(fileName);
            // Glide shows the placeholder until the thumbnail from the file path is ready.
            com.bumptech.glide.Glide.with(this.context).load("file://" + item.getFile().getAbsolutePath()).placeholder(R.drawable.ic_mp4_document).into(folderHolder.thumbImage);
            // Recycled views are redrawn from the FileItem's own flag; background 0 clears the
            // check mark.
            if (item.isSelected()) {
                // A rebound row's file is listed once.
                if (!this.selectedFiles.contains(item.getFile())) {
                    this.selectedFiles.add(item.getFile());
                }
                folderHolder.selectIcon.setBackgroundResource(R.drawable.ic_select_image);
            } else {
                folderHolder.selectIcon.setBackgroundResource(0);
            }
            folderHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Toggles first, then updates the icon and the selected-files list from
                        // the new state.
                        item.setSelected(!item.isSelected());
                        if (item.isSelected()) {
                            // The icon is looked up under the clicked container, not taken from
                            // the holder.
                            v.findViewById(R.id.img_folder_select).setBackgroundResource(R.drawable.ic_select_image);
                        } else {
                            v.findViewById(R.id.img_folder_select).setBackgroundResource(0);
                        }
                        if (item.isSelected()) {
                            VideoAdapter.this.selectedFiles.add(item.getFile());
                        } else {
                            // remove drops one File that matches by equals.
                            VideoAdapter.this.selectedFiles.remove(item.getFile());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else if (viewType == 1) {
            try {
                Log.w(this.logTag, "Native Load: " + viewType);
                FacebookAdViewHolder fbAdHolder = (FacebookAdViewHolder) holder;
                // Ad rows hold the object passed to onAdLoaded, cast here to NativeAd. A failed
                // cast or lookup is caught and printed, and the row is left unbound.
                NativeAd ad = (NativeAd) this.items.get(position);
                AdIconView adIconView = fbAdHolder.adIcon;
                TextView adTitle = fbAdHolder.titleText;
                TextView adBody = fbAdHolder.bodyText;
                Button adCallToAction = fbAdHolder.ctaButton;
                LinearLayout adChoicesContainer = fbAdHolder.adChoicesContainer;
                MediaView adMedia = fbAdHolder.mediaView;
                TextView sponsoredLabel = fbAdHolder.sponsoredLabel;
                adTitle.setText(ad.getAdvertiserName());
                adBody.setText(ad.getAdBodyText());
                adCallToAction.setText(ad.getAdCallToAction());
                // Flashes the call-to-action for 4000 ms per run, repeated 2000 times.
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(adCallToAction);
                sponsoredLabel.setText(ad.getSponsoredTranslation());
                AdChoicesView adChoicesView = new AdChoicesView(this.context, ad, true);
                // Cleared first so a recycled holder does not gain a second AdChoices view.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adCallToAction);
                clickableViews.add(adMedia);
                // Only the CTA button and the media view are passed as clickable.
                ad.registerViewForInteraction(fbAdHolder.itemView, adMedia, adIconView, clickableViews);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (viewType == 2) {
            Log.w(this.logTag, "Startapp Load: " + viewType);
            try {
                StartAppViewHolder startAppViewHolder = (StartAppViewHolder) holder;
                ArrayList<NativeAdDetails> ads = ((StartAppNativeAd) this.items.get(position)).getNativeAds();
                // Only the first ad of the container is used. An empty list leaves the field's
                // previous value in place.
                if (ads.size() > 0) {
                    this.startAppAd = ads.get(0);
                }
                // The field is still null if no StartApp ad has been read yet, and the row then
                // stays as inflated.
                if (this.startAppAd != null) {
                    ImageView iconImage = startAppViewHolder.iconImage;
                    TextView ctaText = startAppViewHolder.ctaText;
                    // An impression is sent on every bind, including when the row scrolls back
                    // into view.
                    this.startAppAd.sendImpression(this.context);
                    iconImage.setImageBitmap(this.startAppAd.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaText);
                    // Both the icon and the call-to-action send a click for whichever ad the field
                    // holds at tap time.
                    ctaText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoAdapter.this.startAppAd.sendClick(VideoAdapter.this.context);
                        }
                    });
                    iconImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoAdapter.this.startAppAd.sendClick(VideoAdapter.this.context);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Looks up the Facebook ad row's views once per inflated layout, so binding only sets content.
     */
    private class FacebookAdViewHolder extends RecyclerView.ViewHolder {
        AdIconView adIcon;
        LinearLayout adChoicesContainer;
        Button ctaButton;
        View itemView;
        MediaView mediaView;
        TextView sponsoredLabel;
        TextView bodyText;
        TextView titleText;

        FacebookAdViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.adIcon = itemView.findViewById(R.id.adIconView);
            this.titleText = itemView.findViewById(R.id.tvAdTitle);
            this.bodyText = itemView.findViewById(R.id.tvAdBody);
            this.ctaButton = itemView.findViewById(R.id.btnCTA);
            this.adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            this.mediaView = itemView.findViewById(R.id.ad_media);
            this.sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
        }
    }

    private void loadStartAppAd(final Context context) {
        final StartAppNativeAd nativeAd = new StartAppNativeAd(context);
        // Asks for one ad and has its bitmap downloaded automatically, so getImageBitmap can
        // supply the icon at bind time.
        nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                int itemNumber = 6;
                try {
                    if (VideoAdapter.this.items.size() != 0) {
                        // Inserts the container, not the received ad, so getItemViewType sees a
                        // StartAppNativeAd and binding reads its ad list.
                        VideoAdapter.this.items.add(0, nativeAd);
                    }
                } catch (Exception e) {
                }
                try {
                    int i = 0;
                    // Uses the same placement as the Facebook path: the top, then index 6 and
                    // every 7 after, with the bound re-read as the list grows.
                    while (i < VideoAdapter.this.items.size() / 6) {
                        try {
                            if (VideoAdapter.this.items.size() > itemNumber) {
                                VideoAdapter.this.items.add(itemNumber, nativeAd);
                                itemNumber = itemNumber + 6 + 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Only logs the failure; no further fallback follows, so the list keeps just
                // files.
                Log.e(VideoAdapter.this.logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
            }
        });
    }

    private class StartAppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView ctaText;
        View itemView;

        StartAppViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.iconImage = itemView.findViewById(R.id.adIconView);
            this.ctaText = itemView.findViewById(R.id.btnCTA);
        }
    }

    /**
     * Holds a file row's views; the container takes the tap that toggles selection.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        public TextView nameText;
        ImageView selectIcon;
        ImageView thumbImage;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_main);
            this.nameText = itemView.findViewById(R.id.txt_folder_name);
            this.thumbImage = itemView.findViewById(R.id.img_folder);
            this.selectIcon = itemView.findViewById(R.id.img_folder_select);
        }
    }
}
