/*
 * Shows a list of audio files in a RecyclerView, mixed with native ad rows, and tracks which files
 * the user selects. The constructor copies the FileItem list into a mixed item list and starts a
 * Facebook native ad load. If that load reports an error, a StartApp native ad load runs instead;
 * whichever succeeds inserts its ad object at the top and after every six files, then refreshes
 * the whole list. getItemViewType maps each item's class to a view type, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder fills it. Row taps either toggle selection or open the
 * file, depending on the hosting PrivateSounds activity's private-button visibility.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.PrivateSounds;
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the files chosen in selection mode. Click handlers add to it and remove from it.
     */
    List<File> selectedFiles = new ArrayList<>();
    /**
     * Must be a PrivateSounds activity whenever a file row is clicked, since the click handlers
     * cast it.
     */
    Context context;
    /**
     * Guards the StartApp fallback. It is reset to false when a Facebook load starts and set to
     * true on success or on the first error, so a later error callback does not start a second
     * StartApp load.
     */
    boolean adLoaded = false;
    /**
     * Mixed list of FileItem rows and ad objects; indexes here are adapter positions, and the same
     * ad object may sit at several positions.
     */
    private List<Object> items;

    // StartApp
    private NativeAdDetails startAppDetails = null;
    private String logTag = "msg";

    /**
     * Empties only this list; the FileItem selected flags are untouched, so rebinding a
     * still-selected row adds its file back.
     */
    public void clearSelectedFiles() {
        this.selectedFiles.clear();
    }

    /**
     * Returns the field itself rather than a copy, so callers see later changes and their edits
     * change the adapter's selection.
     */
    public List<File> getSelectedFiles(){
        return this.selectedFiles;
    }

    /**
     * Holds the icon and call-to-action views of a StartApp ad row, filled in the view type 2
     * branch of onBindViewHolder.
     */
    private class StartAppAdHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView cta;
        View view;

        StartAppAdHolder(View view) {
            super(view);

            this.view = view;

            icon = view.findViewById(R.id.adIconView);
            cta = view.findViewById(R.id.btnCTA);
        }
    }

    /**
     * Caches the views of a Facebook native ad row so the view type 1 bind can fill them without
     * repeated lookups.
     */
    private class FacebookAdHolder extends RecyclerView.ViewHolder {
        AdIconView icon;
        TextView title;
        TextView body;
        Button callToAction;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsoredLabel;
        View view;

        FacebookAdHolder(View view) {
            super(view);

            this.view = view;

            icon = view.findViewById(R.id.adIconView);
            title = view.findViewById(R.id.tvAdTitle);
            body = view.findViewById(R.id.tvAdBody);
            callToAction = view.findViewById(R.id.btnCTA);
            adChoicesContainer = view.findViewById(R.id.adChoicesContainer);
            mediaView = view.findViewById(R.id.ad_media);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);

        }
    }

    /**
     * The FileItem objects are shared with the caller, but the list holding them is new, so ad
     * insertions leave the caller's list alone. The ad load is asynchronous, and its callback
     * inserts ads later.
     */
    public SoundListAdapter(Context context, List<FileItem> list) {
        this.context = context;


        items = new ArrayList<>();
        items.addAll(list);
        // Load facebook ads
        loadFacebookAd(context);

    }

    @Override
    public int getItemViewType(int position) {
        // A FileItem gives 0, a Facebook Ad gives 1 and a StartAppNativeAd gives 2;
        // onCreateViewHolder and onBindViewHolder branch on these same numbers.
        Object object = items.get(position);
        if (object instanceof FileItem) {
            return 0; // sound file
        } else if (object instanceof Ad) {
            return 1; //facebook ads
        } else if (object instanceof StartAppNativeAd) {
            return 2; // Startapp ads
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.private_sound_list_item, viewGroup, false);
                return new SoundHolder(view);

            case 1:
                view = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
                return new FacebookAdHolder(view);

            case 2:
                view = inflater.inflate(R.layout.startapp_adapter_ads_layout, viewGroup, false);
                return new StartAppAdHolder(view);

            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when an ad is inserted before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds without a duplicate check, unlike the bind path, which checks contains first.
     */
    public void addSelectedFile(String path) {
        this.selectedFiles.add(new File(path));
    }


    private void loadFacebookAd(final Context context) {
        adLoaded = false;
        SharedPreferences sharedPrefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // The placement id comes from the ads_data preferences under FB_NATIVE_ID, and falls back
        // to the string resource when none is stored.
        final NativeAdBase nativeAd = new NativeAd(context, sharedPrefs.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native)));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());

                if (!adLoaded) { // FB ads failed, time to load startapp
                    adLoaded = true;
                    loadStartAppAd(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;
                try {
                    // An empty list gets no ad at all: there is no top ad, and the loop below runs
                    // zero times because 0 / 6 is 0.
                    if (items.size() != 0)
                        items.add(0, ad);
                } catch (Exception exp) {
                }

                // add ads after some items
                int k = 0;
                // The bound is recomputed on each pass as items grow. With 12 files, the top ad
                // makes 13 items; k=0 inserts at 6 (14 items, j=13); k=1 inserts at 13 (15 items,
                // j=20); k=2 stops because 15 / 6 is 2. Ads end at 0, 6 and 13.
                for (int j = 6; k < (items.size() / 6); k++) {
                    if (items.size() > j) {
                        items.add(j, ad);
                        // Adding 6 and then 1 steps past the ad just inserted, so the next ad
                        // lands after six more files.
                        j = j + 6;
                        j++;
                    }
                }

                // A full refresh is used because the insertions land at several positions at once.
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
        // Loads asynchronously; the listener above runs later and changes items.
        nativeAd.loadAd();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final SoundHolder soundHolder = (SoundHolder) holder;
            final FileItem fileItem = (FileItem) items.get(position);
            // The name is the text after the last '/'. If the name has no '.', the extension is
            // empty.
            String fileName = fileItem.getFile().getAbsolutePath().substring(fileItem.getFile().getAbsolutePath().lastIndexOf("/") + 1);
            soundHolder.fileName.setText(fileName);
            String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

            // thumbnails
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                retriever.setDataSource(fileItem.getFile().getAbsolutePath());
                byte[] rawArt;
                Bitmap art = null;

                rawArt = retriever.getEmbeddedPicture();
                if (null != rawArt)
                    art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, options);

                if (art != null) {
                    soundHolder.thumbnail.setImageBitmap(art);
                } else {
                    soundHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mp3_document));
                }
            } catch (IllegalArgumentException e) {
                soundHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mp3_document));
            } finally {
                try {
                    // Released in finally so the retriever is freed on both the art path and the
                    // fallback path.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The icon is set in both branches because a recycled holder may still show the other
            // state from its previous row.
            if (fileItem.isSelected()) {
                // Binding a selected row records its file unless select-all or an earlier bind
                // already did.
                if (!selectedFiles.contains(fileItem.getFile())) {
                    selectedFiles.add(fileItem.getFile());
                }
                soundHolder.selectedIcon.setBackgroundResource(R.drawable.ic_select_image);
            } else soundHolder.selectedIcon.setBackgroundResource(0);


            // A long press while the private button is hidden enters selection mode: it shows the
            // button, toggles this row and consumes the event.
            soundHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (!((PrivateSounds) context).getPrivateButtonVisible()) {
                        ((PrivateSounds) context).setPrivateButtonVisible(true);

                        try {
                            fileItem.setSelected(!fileItem.isSelected());
                            if (fileItem.isSelected())
                                view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            else
                                view.findViewById(R.id.iv_image1).setBackgroundResource(0);

                            if (fileItem.isSelected())
                                selectedFiles.add(fileItem.getFile());
                            else selectedFiles.remove(fileItem.getFile());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    // With the button already shown, an empty selection hides it. Returning false
                    // leaves the press unconsumed, so the click listener can also run.
                    if (selectedFiles.size() == 0) {
                        ((PrivateSounds) context).setPrivateButtonVisible(false);
                    }

                    return false;
                }
            });

            soundHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In selection mode a tap toggles this row; otherwise the tap opens the file
                    // in another app.
                    if (((PrivateSounds) context).getPrivateButtonVisible()) {

                        try {
                            // The check icon is looked up under the clicked layout rather than
                            // through the holder, so it always belongs to the view that fired the
                            // event.
                            fileItem.setSelected(!fileItem.isSelected());
                            if (fileItem.isSelected())
                                view.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            else
                                view.findViewById(R.id.iv_image1).setBackgroundResource(0);

                            if (fileItem.isSelected())
                                selectedFiles.add(fileItem.getFile());
                            else selectedFiles.remove(fileItem.getFile());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            // can open by android default app
                            File file = new File(fileItem.getFile().getAbsolutePath());
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

                            Intent playIntent = new Intent();
                            playIntent.setAction(Intent.ACTION_VIEW);
                            playIntent.setDataAndType(uri, "audio/*");
                            playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.startActivity(playIntent);

                        } catch (Exception e) {
                            Log.e(logTag, "-------------------------------------------------------FAILED TO PLAY SONG " + e);
                        }
                    }


                    // Runs after both branches, so deselecting the last file hides the private
                    // button and leaves selection mode.
                    if (selectedFiles.size() == 0) {
                        ((PrivateSounds) context).setPrivateButtonVisible(false);
                    }

                }
            });


        } else if (viewType == 1) {
            try {
                Log.w(logTag, "Native Load: " + viewType);

                FacebookAdHolder holderFbAd = (FacebookAdHolder) holder;
                // Cast to NativeAd because loadFacebookAd inserts only its NativeAd; a failed cast
                // or lookup is caught and printed.
                NativeAd nativeAd = (NativeAd) items.get(position);

                // Create native UI using the ad metadata.
                AdIconView adIconView = holderFbAd.icon;
                TextView nativeAdTitle = holderFbAd.title;
                TextView nativeAdBody = holderFbAd.body;
                Button nativeAdCallToAction = holderFbAd.callToAction;
                LinearLayout adChoicesContainer = holderFbAd.adChoicesContainer;
                MediaView adMedia = holderFbAd.mediaView;
                TextView sponsoredLabel = holderFbAd.sponsoredLabel;

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Flashes the call-to-action for 4000 ms per cycle, repeating 2000 times.
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(nativeAdCallToAction);
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Cleared first so a recycled holder does not keep the AdChoices view from its
                // previous bind.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                // Register the CTA button and the media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(adMedia);
                // The whole row is passed as the ad view, but only the call-to-action and the
                // media view are registered as clickable.
                nativeAd.registerViewForInteraction(holderFbAd.view, adMedia, adIconView, clickableViews);

            } catch (Exception exp) {
                exp.printStackTrace();
            }

        } else if (viewType == 2) {
            Log.w(logTag, "Startapp Load: " + viewType);
            try {
                StartAppAdHolder holderStartApp = (StartAppAdHolder) holder;
                StartAppNativeAd nativeAd = (StartAppNativeAd) items.get(position);

                ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();    // get NativeAds list
                // If the list is empty, the details from an earlier bind stay in use; if none were
                // ever set, the row is left unfilled.
                if (ads.size() > 0)
                    startAppDetails = ads.get(0);
                if (startAppDetails != null) {
                    // Get the ImageView for showing the image covers of the Ads.
                    ImageView adIconView = holderStartApp.icon;
                    // Get the TextView for the call to action.
                    TextView callToAction = holderStartApp.cta;
                    // Register for Impression event
                    startAppDetails.sendImpression(context);
                    // Set the data of the ImageView
                    adIconView.setImageBitmap(startAppDetails.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(callToAction);
                    // Register the click listeners
                    callToAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Register for Click event
                            startAppDetails.sendClick(context);
                        }
                    });
                    adIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Register for Click event
                            startAppDetails.sendClick(context);
                        }
                    });

                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Holds a file row's views; iv_image1 is the selection check icon that the click handlers also
     * look up by id.
     */
    public class SoundHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        ImageView thumbnail;
        RelativeLayout mainLayout;
        ImageView selectedIcon;

        public SoundHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.rl_main_private);
            fileName = itemView.findViewById(R.id.tv_folder);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectedIcon = itemView.findViewById(R.id.iv_image1);
        }
    }

    // StartApp Ads

    private void loadStartAppAd(final Context context) {
        // Requests one ad with automatic bitmap download turned on, which the bind later reads
        // through getImageBitmap.
        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);

        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    // Uses the same placement as the Facebook path: nothing for an empty list, one
                    // ad at the top, then one after every six files. The whole StartAppNativeAd
                    // object is stored and unpacked in onBindViewHolder.
                    if (items.size() != 0)
                        items.add(0, startAppNativeAd);
                } catch (Exception exp) {
                }

                // add ads after some items
                try {
                    int k = 0;
                    for (int j = 6; k < (items.size() / 6); k++) {
                        try {
                            if (items.size() > j) {
                                items.add(j, startAppNativeAd);
                                j = j + 6;
                                j++;
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                notifyDataSetChanged();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Only logged, so when both networks fail the list shows files alone.
                Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
            }

        });
    }
}
