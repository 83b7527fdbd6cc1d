/*
 * Lists audio folders, each with a sound count and a thumbnail, mixed with native ad rows, and
 * lets the user open a folder or mark its sounds. The constructor puts the folder names into one
 * Object list and starts a Facebook native ad request. A loaded ad is spliced into that list at
 * the top and then at intervals. A failure leads to one StartApp request, spliced in the same way.
 * Each folder row finds its sounds by scanning audioItems for files whose parent directory has the
 * folder's name, both at bind time and on every click. A long press adds or removes those files in
 * soundFiles, which the host reads and empties through getSoundFiles and clearSoundFiles.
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
import com.dalvivex.hidephotovideo.MainSoundActivity;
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

public class SoundFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The full list of sound files that every folder row scans; the reference is kept, so changes
     * the caller makes show on the next bind or click.
     */
    private List<FileItem> audioItems;
    Context context;
    /**
     * Sounds of the folders the user long-pressed, for the screen's hide button.
     */
    List<File> soundFiles=new ArrayList<>();
    /**
     * Backs every row: folder name Strings sit beside Facebook Ad and StartAppNativeAd entries, so
     * each position lookup and view type depends on this one list.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Set by either Facebook callback, so that onError starts the StartApp fallback at most once.
     */
    boolean adLoaded = false;

    /**
     * StartApp ad details taken at the latest bind of a StartApp row; the click listeners read the
     * field when tapped.
     */
    private NativeAdDetails startAppAd = null;
    private String logTag = "msg";

    /**
     * folderNames holds names only, which are matched against parent directory names rather than
     * full paths.
     */
    public SoundFolderAdapter(Context context, List<FileItem> audioItems,ArrayList<String> folderNames) {
        this.context = context;
        this.audioItems=audioItems;
        // Ads are inserted only into a non-empty list, so with no folders no ad rows appear.
        items.addAll(folderNames);
        loadFacebookAd(context);

    }

    public void clearSoundFiles()
    {
        soundFiles.clear();
    }

    /**
     * Returns the same list object, so clearSoundFiles also empties what a caller holds.
     */
    public List<File> getSoundFiles()
    {
        return soundFiles;
    }


    public class SoundFolderHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public TextView countText;
        ImageView folderImage,folderTag;
        RelativeLayout mainLayout;

        public SoundFolderHolder(View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.rl_main_images);
           folderName=itemView.findViewById(R.id.tv_folder);
            countText=itemView.findViewById(R.id.tv_folder2);
            folderImage=itemView.findViewById(R.id.iv_image);
            folderTag=itemView.findViewById(R.id.img_folder_tag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type codes match getItemViewType: 0 is a folder, 1 a Facebook ad and 2 a StartApp ad;
        // any other code yields no holder.
        if (viewType == 0) {
            View rootView = inflater.inflate(R.layout.sound_folder_list_item, viewGroup, false);
            return new SoundFolderHolder(rootView);
        } else if (viewType == 1) {
            View rootView = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new SoundFacebookAdHolder(rootView);
        } else if (viewType == 2) {
            View rootView = inflater.inflate(R.layout.startapp_adapter_ads_layout, viewGroup, false);
            return new SoundStartAppAdHolder(rootView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // A folder row is recognised by being a String; entries of any other class outside the two
        // ad types report -1.
        if (item instanceof String) {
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
     * Views for a Facebook native ad row; rootView is registered as the whole ad view during
     * binding.
     */
    private class SoundFacebookAdHolder extends RecyclerView.ViewHolder {
        AdIconView iconView;
        TextView titleText;
        TextView bodyText;
        MediaView mediaView;
        Button ctaButton;
        TextView sponsoredLabel;
        LinearLayout adChoicesContainer;
        View rootView;

        SoundFacebookAdHolder(View view) {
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
     * Holds the icon and call-to-action views that a StartApp ad fills and listens on.
     */
    private class SoundStartAppAdHolder extends RecyclerView.ViewHolder {
        TextView ctaText;
        ImageView iconImage;
        View rootView;

        SoundStartAppAdHolder(View view) {
            super(view);
            rootView = view;
            iconImage = view.findViewById(R.id.adIconView);
            ctaText = view.findViewById(R.id.btnCTA);
        }
    }

    private void loadFacebookAd(final Context context) {
        adLoaded = false;

        // The placement id is read from the ads_data preferences under FB_NATIVE_ID, with the
        // fb_app_Native string resource as the default.
        SharedPreferences adsPrefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        String placementId = adsPrefs.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native));
        NativeAd nativeAd = new NativeAd(context, placementId);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Guards the fallback so that a repeated error, or an error after a load, does not
                // start StartApp again.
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
                // The bound is re-read as the list grows. With 6 folders, the top insert makes 7
                // entries. An ad then goes in at 6 (8 entries, next position 13), and 8/6 ends the
                // loop, leaving the ad, five folders, the ad, and one folder.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > nativePosition) {
                        items.add(nativePosition, ad);
                        // The step of 7 passes the six following rows plus the ad just inserted.
                        nativePosition = nativePosition + 6;
                        nativePosition++;
                    }
                }
                // A full refresh is needed because positions after each insert have moved.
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
        // this type code.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final SoundFolderHolder holder = (SoundFolderHolder) viewHolder;
            final String folderName = (String) items.get(position);
            holder.folderName.setText(folderName);
            // Binding always hides the folder tag; only a long press shows it.
            holder.folderTag.setVisibility(View.GONE);

            ArrayList<String> soundPaths=new ArrayList<>();
            for (int i = 0; i < audioItems.size(); i++) {
                // Matching uses the parent directory's name alone, so /a/Music/x.mp3 and
                // /b/Music/y.mp3 both count under Music.
                if (TextUtils.equals(folderName, audioItems.get(i).getFile().getParentFile().getName())) {
                    soundPaths.add(audioItems.get(i).getFile().getAbsolutePath());
                }
            }

            // Prefixing an empty string turns the count into text, since setText with an int is
            // read as a resource id.
            holder.countText.setText("" + soundPaths.size());
            // The first matching sound supplies the thumbnail, with a folder icon as placeholder;
            // the row needs at least one match, because get(0) is read directly.
            Glide.with(context).load("file://"+soundPaths.get(0)).placeholder(R.drawable.ic_folder_img).into(holder.folderImage);
            // The click handler rebuilds its own list from audioItems when tapped, so this one is
            // not kept.
            soundPaths.clear();
            // A long press selects the folder's sounds, or drops them again, and marks the row.
            holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Each matching file is toggled on its own: it is removed if present and added
                    // otherwise, so a folder whose files are all marked becomes fully unmarked.
                    for (int i = 0; i < audioItems.size(); i++) {
                        File file = audioItems.get(i).getFile();
                        if (TextUtils.equals(folderName, file.getParentFile().getName())) {
                            if (!soundFiles.remove(file)) {
                                soundFiles.add(file);
                            }
                            // Set once per matching file, so the final visibility reflects the
                            // last matching file in audioItems.
                            holder.folderTag.setVisibility(soundFiles.contains(file) ? View.VISIBLE : View.GONE);
                        }
                    }
                    // Returning true consumes the press, so no folder opens after it.
                    return true;
                }
            });
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Paths are gathered at tap time, so they reflect audioItems as it is
                        // then.
                        ArrayList<String> soundPaths = new ArrayList<>();

                        for (int i = 0; i < audioItems.size(); i++) {
                            if (TextUtils.equals(folderName, audioItems.get(i).getFile().getParentFile().getName())) {
                                soundPaths.add(audioItems.get(i).getFile().getAbsolutePath());
                            }
                        }
                        // Nothing opens for a folder with no matching sounds; the title extra
                        // carries the folder name and the array extra the absolute paths.
                        if (soundPaths.size() != 0) {
                            Intent intent = new Intent(context, MainSoundActivity.class);
                            intent.putExtra("title", folderName);
                            intent.putStringArrayListExtra("array", soundPaths);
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
                final SoundFacebookAdHolder adViewHolder = (SoundFacebookAdHolder) viewHolder;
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
                final SoundStartAppAdHolder adHolder = (SoundStartAppAdHolder) viewHolder;
                // Every StartApp row holds the same StartAppNativeAd; only its first ad details
                // are used, as loadStartAppAd asks for one.
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);

                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
                if (ads.size() > 0) {
                    startAppAd = ads.get(0);
                }

                // When this ad has no details, the field keeps any earlier value and that is
                // shown; while the field is null, the row stays unfilled.
                if (startAppAd != null) {
                    ImageView iconImage = adHolder.iconImage;
                    TextView ctaText = adHolder.ctaText;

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

        // Asks for a single ad and has the SDK download its bitmap itself, which binding reads
        // with getImageBitmap.
        NativeAdPreferences nativePrefs = new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2);

        AdEventListener listener = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                // Splices the ad in with the same top-then-every-seventh-position pattern as the
                // Facebook path. Each step is wrapped, so an error keeps the entries added so far.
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
