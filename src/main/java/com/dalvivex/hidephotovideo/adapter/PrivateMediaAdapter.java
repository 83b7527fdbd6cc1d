/*
 * Feeds a RecyclerView with rows for hidden media files, with native ads mixed in. The constructor
 * copies the FileItem list into a mixed Object list and at once requests a Facebook native ad. If
 * that request errors before any ad has loaded, one StartApp native ad is requested instead.
 * Whichever ad arrives is inserted into the same list at several positions and the whole list is
 * redrawn. getItemViewType maps each element's class to a view type, which onCreateViewHolder and
 * onBindViewHolder branch on. Tapping a file row toggles its selection and keeps selectedFiles in
 * step; callers read that list through getSelectedFiles and reset it with clearSelection.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivateMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Files the user has picked. It grows from taps and from binding rows whose FileItem is
     * already flagged selected, and getSelectedFiles hands it out by reference.
     */
    List<File> selectedFiles = new ArrayList<>();
    Context context;
    /**
     * Mixed row list of FileItem entries and ad objects; one loaded ad object can sit at several
     * indices.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Set when an ad loads or when the first Facebook error starts the StartApp fallback, so that
     * fallback is requested at most once per adapter.
     */
    boolean adLoaded = false;
    /**
     * Details of the StartApp ad bound most recently. The click listeners read this field when
     * tapped, so they act on whatever was bound last, and it keeps its old value when a bind finds
     * no ads.
     */
    private NativeAdDetails startAppDetails = null;
    private String logTag = "msg";


    public PrivateMediaAdapter(Context context, List<FileItem> list) {
        this.context = context;
        items.addAll(list);
        loadFacebookAds(context);
    }

    /**
     * Only empties the file list; FileItem flags are untouched, so rows still flagged selected add
     * their files back when they are bound again.
     */
    public void clearSelection() {
        selectedFiles.clear();
    }

    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Inflates one layout per view type: 0 is a file row, 1 a Facebook ad, 2 a StartApp ad; any
     * other type gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == 0) {
            return new MediaItemHolder(inflater.inflate(R.layout.sound_list_item, parent, false));

        } else if (viewType == 1) {
            // The Facebook ad layout is inflated with no parent, so its root layout attributes are
            // not resolved against the RecyclerView.
            return new FacebookAdHolder(inflater.inflate(R.layout.layout_native_ads_fb, null, false));

        } else if (viewType == 2) {
            return new StartAppAdHolder(inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false));
        }
        return null;
    }

    /**
     * The type follows the element's class: FileItem gives 0, a Facebook Ad gives 1, a
     * StartAppNativeAd gives 2, and anything else gives -1.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof FileItem) {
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
     * Takes the placement id from the "ads_data" preferences, defaulting to the fb_app_Native
     * string resource, then starts an asynchronous load whose listener edits items.
     */
    private void loadFacebookAds(final Context context) {
        adLoaded = false;
        SharedPreferences adsPrefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        String placementId = adsPrefs.getString("FB_NATIVE_ID",context.getResources().getString(R.string.fb_app_Native));
        NativeAdBase nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Only the first error while nothing has loaded switches to StartApp; any later
                // error is just logged.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAds(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;

                try {
                    // An empty list gets no ads: the head insert is skipped and the loop below
                    // then runs zero times.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception e) {
                }
                // Repeat the ad after every six entries
                int position = 6;
                // The bound items.size()/6 is read again on each pass, so it rises as ads go in.
                // With 13 files, the head insert makes 14; pass 0 inserts at 6 (size 15, position
                // 13); pass 1 inserts at 13 (size 16, position 20); then 16/6 = 2 ends the loop,
                // leaving the ad at indices 0, 6 and 13.
                for (int i = 0; i < items.size() / 6; i++) {
                    // The +7 step jumps six entries plus the ad just placed; the size check stops
                    // inserts at or past the end.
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The casts below rely on onCreateViewHolder having built the holder class that matches
        // this same type.
        int viewType = getItemViewType(position);
        if (viewType == 0) {

            MediaItemHolder mediaItemHolder = (MediaItemHolder) viewHolder;
            final FileItem fileItem = (FileItem) items.get(position);
            // Takes the text after the last '/', so "/sdcard/a/song.mp3" shows "song.mp3"; a path
            // with no '/' shows whole, since -1 + 1 is 0.
            String fileName = fileItem.getFile().getAbsolutePath().substring(fileItem.getFile().getAbsolutePath().lastIndexOf("/") + 1);
            Bitmap bmp = null;
            mediaItemHolder.fileName.setText(fileName);
            // Reads the file's embedded artwork. With no artwork, or when setDataSource rejects
            // the path with IllegalArgumentException, the generic audio icon is shown.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                retriever.setDataSource(fileItem.getFile().getAbsolutePath());
                byte[] art = retriever.getEmbeddedPicture();
                if (art != null) {
                    bmp = BitmapFactory.decodeByteArray(art, 0, art.length, options);
                }
                if (bmp != null) {
                    mediaItemHolder.imageView.setImageBitmap(bmp);
                } else {
                    mediaItemHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mp3_document));
                }

            } catch (IllegalArgumentException e) {

                mediaItemHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mp3_document));
            } finally {
                try {
                    // Runs on every path, including failures, so the retriever is always released;
                    // an error from release is only printed.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Binding a flagged item puts its file back into selectedFiles, and the contains check
            // keeps repeated binds from duplicating it.
            if (fileItem.isSelected()) {
                if (!selectedFiles.contains(fileItem.getFile())) {
                    selectedFiles.add(fileItem.getFile());
                }
                mediaItemHolder.selectedIcon.setBackgroundResource(R.drawable.ic_select_image);
            } else {
                mediaItemHolder.selectedIcon.setBackgroundResource(0);
            }
            // The listener captures this FileItem, so the toggle changes the model object and
            // outlives view recycling.
            mediaItemHolder.mainLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View view) {

                            try {

                                fileItem.setSelected(!fileItem.isSelected());
                                if (fileItem.isSelected()) {
                                    // view is the row layout, so this lookup finds the same check
                                    // icon the holder keeps as selectedIcon.
                                    view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                                } else {
                                    view.findViewById(R.id.iv_image1).setBackgroundResource(0);
                                }
                                if (fileItem.isSelected()) {
                                    // A tap adds without a contains check; the flag toggle makes
                                    // add and remove alternate for each item.
                                    selectedFiles.add(fileItem.getFile());
                                } else {
                                    selectedFiles.remove(fileItem.getFile());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else if (viewType == 1) {
            try {
                Log.w(logTag, "Native Load: " + viewType);
                FacebookAdHolder adHolder = (FacebookAdHolder) viewHolder;

                // The element is cast to NativeAd; any exception in this branch is caught and
                // printed, leaving the ad row unfilled.
                final NativeAd nativeAd = (NativeAd) items.get(position);

                AdIconView adIconView = adHolder.iconView;
                TextView titleTextView = adHolder.titleView;
                TextView bodyTextView = adHolder.bodyView;
                Button cta = adHolder.ctaButton;
                LinearLayout adChoicesContainer = adHolder.choicesContainer;
                com.facebook.ads.MediaView adMedia = adHolder.mediaView;
                TextView sponsorLabel = adHolder.sponsoredLabel;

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
                nativeAd.registerViewForInteraction(adHolder.rootView, adMedia, adIconView, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 2) {

            Log.w(logTag, "Startapp Load: " + viewType);
            try {
                StartAppAdHolder startAppAdHolder = (StartAppAdHolder) viewHolder;

                // Each StartApp row shows the first ad of its StartAppNativeAd; when that list is
                // empty the details bound before are reused.
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);
                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

                if (ads.size() > 0) {
                    startAppDetails = ads.get(0);
                }

                if (startAppDetails != null) {
                    ImageView adIconView = startAppAdHolder.iconView;
                    TextView cta = startAppAdHolder.ctaView;
                    // An impression is sent on every bind, so a row scrolled back into view
                    // reports again.
                    startAppDetails.sendImpression(context);
                    adIconView.setImageBitmap(startAppDetails.getImageBitmap());
                    YoYo.with(Techniques.Flash)
                            .duration(4000)
                            .repeat(2000)
                            .playOn(cta);

                    // Both the button and the icon report a click for the details held in the
                    // field at click time.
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
     * Requests one StartApp ad with its image downloaded automatically. On receipt, the same
     * insertion pattern as the Facebook path places this single StartAppNativeAd object at several
     * indices.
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
    private class FacebookAdHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView iconView;
        TextView titleView;
        TextView bodyView;
        Button ctaButton;
        LinearLayout choicesContainer;
        com.facebook.ads.MediaView mediaView;
        TextView sponsoredLabel;

        FacebookAdHolder(View adView) {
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
    private class StartAppAdHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView ctaView;

        StartAppAdHolder(View adView) {
            super(adView);

            this.rootView = adView;
            iconView = adView.findViewById(R.id.adIconView);
            ctaView = adView.findViewById(R.id.btnCTA);
        }
    }

    /**
     * Views for one file row: the row layout takes taps and selectedIcon shows the check mark.
     */
    public class MediaItemHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        RelativeLayout mainLayout;
        ImageView imageView;
        ImageView selectedIcon;

        public MediaItemHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.rl_main_private);
            fileName = view.findViewById(R.id.tv_folder);
            imageView = view.findViewById(R.id.iv_image);
            selectedIcon = view.findViewById(R.id.iv_image1);

        }
    }
}
