/*
 * Shows the folder names of video files in a RecyclerView, with native ads mixed in. The
 * constructor keeps the full FileItem list for lookups, copies the folder names into a mixed
 * Object list and starts a Facebook native ad load. The first error before any load falls back to
 * one StartApp native ad. Each loaded ad is inserted at several positions and the list redrawn.
 * Binding a folder row scans every FileItem whose parent directory has that name to get a count
 * and a thumbnail. Tapping the row repeats the scan and opens MainVideosActivity with the matching
 * paths.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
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
import com.dalvivex.hidephotovideo.MainVideosActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Folder name Strings plus ad objects; one ad object can sit at several indices.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * All video files. Rows match them only by parent directory name, so files in different
     * directories with the same name count toward one row.
     */
    private List<FileItem> folderFiles;
    /**
     * Set when an ad loads or when the first Facebook error starts the StartApp fallback, so that
     * fallback is requested at most once per adapter.
     */
    boolean adLoaded = false;
    /**
     * Details of the StartApp ad bound most recently. Click listeners read it when tapped, and it
     * keeps its old value when a bind finds no ads.
     */
    private NativeAdDetails startAppDetails = null;
    private String logTag = "msg";

    public VideoFolderAdapter(Context context, List<FileItem> fileItems, ArrayList<String> folders) {
        this.context = context;
        this.folderFiles = fileItems;
        items.addAll(folders);
        loadFacebookAds(context);
    }

    /**
     * Inflates by view type: 0 is a folder row, 1 a Facebook ad, 2 a StartApp ad; any other type
     * gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == 0) {
            View itemView;
            itemView = inflater.inflate(R.layout.video_folder_list_item, parent, false);
            return new FolderItemHolder(itemView);

        } else if (viewType == 1) {
            View itemView;
            // Inflated with no parent, so the ad layout's root layout attributes are not resolved
            // against the RecyclerView.
            itemView = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new FolderFacebookAdHolder(itemView);

        } else if (viewType == 2) {
            View itemView;
            itemView = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            return new FolderStartAppAdHolder(itemView);
        }
        return null;
    }

    /**
     * A String element gives 0, a Facebook Ad gives 1, a StartAppNativeAd gives 2, and anything
     * else gives -1.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof String) {
            return 0;
        } else if (items.get(position) instanceof Ad) {
            return 1;
        } else if (items.get(position) instanceof StartAppNativeAd) {
            return 2;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The placement id comes from the "ads_data" preferences, defaulting to the fb_app_Native
     * string resource; the load is asynchronous and its listener edits items.
     */
    private void loadFacebookAds(final Context context) {
        adLoaded = false;

        SharedPreferences prefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        String placementId = prefs.getString("FB_NATIVE_ID",context.getResources().getString(R.string.fb_app_Native));
        NativeAdBase nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Only the first error while nothing has loaded starts the StartApp request.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAds(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;

                try {
                    // With no folders no ad goes in: the head insert is skipped and the loop runs
                    // zero times.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception e) {
                }
                // Repeat the ad after every six entries
                int position = 6;
                // The bound is read again on each pass as the list grows. With 7 folders, the head
                // insert makes 8; pass 0 sees 8/6 = 1, inserts at 6 (size 9, position 13); pass 1
                // sees 9/6 = 1 and stops, leaving ads at indices 0 and 6.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > position) {
                        items.add(position, ad);
                        position += 7;
                    }
                }

                // A full refresh is used because each insert shifts every later position.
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        int viewType = getItemViewType(position);
        if (viewType == 0) {

            FolderItemHolder folderItemHolder = (FolderItemHolder) viewHolder;
            final String folderName = (String) items.get(position);

            folderItemHolder.folderName.setText(folderName);

            // Each bind scans every file, so the cost of binding one row grows with the total file
            // count.
            ArrayList<String> folderPaths = new ArrayList<>();
            for (int i = 0; i < folderFiles.size(); i++) {
                if (TextUtils.equals(folderName, folderFiles.get(i).getFile().getParentFile().getName())) {
                    folderPaths.add(folderFiles.get(i).getFile().getAbsolutePath());
                }
            }
            // The count is the number of files whose parent directory name equals this row's text.
            folderItemHolder.folderCount.setText("" + folderPaths.size());
            Glide.with(context).load("file://" + folderPaths.get(0)).placeholder(R.drawable.ic_folder_img).into(folderItemHolder.imageView);
            folderPaths.clear();

            folderItemHolder.mainLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View view) {
                            try {
                                // The path list is rebuilt at tap time from folderFiles rather
                                // than kept from bind, so it reflects that list's contents at the
                                // moment of the tap.
                                ArrayList<String> folderPaths = new ArrayList<>();
                                for (int i = 0; i < folderFiles.size(); i++) {
                                    if (TextUtils.equals(folderName, folderFiles.get(i).getFile().getParentFile().getName())) {
                                        folderPaths.add(folderFiles.get(i).getFile().getAbsolutePath());
                                    }
                                }

                                // Nothing opens when no file matches; the extras "title" and
                                // "array" carry the folder name and its paths.
                                if (folderPaths.size() != 0) {
                                    Intent intent = new Intent(context, MainVideosActivity.class);
                                    intent.putExtra("title", folderName);
                                    intent.putStringArrayListExtra("array", folderPaths);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else if (viewType == 1) {

            try {
                Log.w(logTag, "Native Load: " + viewType);
                FolderFacebookAdHolder facebookAdHolder = (FolderFacebookAdHolder) viewHolder;

                // The element is cast to NativeAd; any exception in this branch is caught and
                // printed, leaving the ad row unfilled.
                final NativeAd nativeAd = (NativeAd) items.get(position);

                AdIconView adIconView = facebookAdHolder.iconView;
                TextView titleTextView = facebookAdHolder.titleView;
                TextView bodyTextView = facebookAdHolder.bodyView;
                Button cta = facebookAdHolder.ctaButton;
                LinearLayout adChoicesContainer = facebookAdHolder.choicesContainer;
                com.facebook.ads.MediaView adMedia = facebookAdHolder.mediaView;
                TextView sponsorLabel = facebookAdHolder.sponsoredLabel;

                titleTextView.setText(nativeAd.getAdvertiserName());
                bodyTextView.setText(nativeAd.getAdBodyText());
                cta.setText(nativeAd.getAdCallToAction());
                // The call-to-action button flashes in 4000 ms cycles, repeated 2000 times.
                YoYo.with(Techniques.Flash)
                        .duration(4000)
                        .repeat(2000)
                        .playOn(cta);
                sponsorLabel.setText(nativeAd.getSponsoredTranslation());

                // The AdChoices view is swapped rather than appended, so a recycled holder keeps
                // just one.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(cta);
                clickableViews.add(adMedia);
                // Only the CTA button and the media view take ad clicks.
                nativeAd.registerViewForInteraction(facebookAdHolder.rootView, adMedia, adIconView, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 2) {

            Log.w(logTag, "Startapp Load: " + viewType);
            try {
                FolderStartAppAdHolder startAppAdHolder = (FolderStartAppAdHolder) viewHolder;

                // Uses the first ad of this StartAppNativeAd; when its list is empty the details
                // bound before stay in use.
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);
                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

                if (ads.size() > 0) {
                    startAppDetails = ads.get(0);
                }

                if (startAppDetails != null) {
                    ImageView adIconView = startAppAdHolder.iconView;
                    TextView cta = startAppAdHolder.ctaView;
                    // An impression is sent on every bind, including rebinds after scrolling.
                    startAppDetails.sendImpression(context);
                    adIconView.setImageBitmap(startAppDetails.getImageBitmap());
                    YoYo.with(Techniques.Flash)
                            .duration(4000)
                            .repeat(2000)
                            .playOn(cta);

                    // The button and the icon both report a click for the details held in the
                    // field when tapped.
                    cta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            startAppDetails.sendClick(context);
                        }
                    });
                    adIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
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
     * Requests one StartApp ad with its image downloaded automatically, then places the single
     * StartAppNativeAd object at the same indices the Facebook path would use.
     */
    private void loadStartAppAds(Context context) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    if (items.size() != 0) {
                        items.add(0, startAppNativeAd);
                    }
                } catch (Exception e) {

                }

                try {
                    // Repeat the ad after every six entries
                    int position = 6;
                    for (int i = 0; i < items.size() / 6; i++) {
                        try {
                            if (items.size() > position) {
                                items.add(position, startAppNativeAd);
                                position += 7;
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
     * Ids equal the current position, so they shift when ads are inserted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the Facebook ad layout's views; rootView is the whole view registered for interaction.
     */
    private class FolderFacebookAdHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView iconView;
        TextView titleView;
        TextView bodyView;
        Button ctaButton;
        LinearLayout choicesContainer;
        com.facebook.ads.MediaView mediaView;
        TextView sponsoredLabel;

        FolderFacebookAdHolder(View adView) {
            super(adView);

            this.rootView = adView;
            iconView = adView.findViewById(R.id.adIconView);
            titleView = adView.findViewById(R.id.tvAdTitle);
            bodyView = adView.findViewById(R.id.tvAdBody);
            ctaButton = adView.findViewById(R.id.btnCTA);
            choicesContainer = adView.findViewById(R.id.adChoicesContainer);
            mediaView = adView.findViewById(R.id.ad_media);
            sponsoredLabel = adView.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * Holds only the icon and call-to-action views of the StartApp ad layout.
     */
    private class FolderStartAppAdHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView ctaView;

        FolderStartAppAdHolder(View adView) {
            super(adView);

            this.rootView = adView;
            iconView = adView.findViewById(R.id.adIconView);
            ctaView = adView.findViewById(R.id.btnCTA);
        }
    }

    /**
     * Views for one folder row: name, file count, thumbnail, and the layout that takes taps.
     */
    public class FolderItemHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public TextView folderCount;
        RelativeLayout mainLayout;
        ImageView imageView;

        public FolderItemHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.rl_main_images);
            folderName = view.findViewById(R.id.tv_folder);
            folderCount = view.findViewById(R.id.tv_folder2);
            imageView = view.findViewById(R.id.iv_image);
        }
    }
}
