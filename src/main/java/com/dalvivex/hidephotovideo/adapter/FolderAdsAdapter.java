/*
 * Shows photo folders in a RecyclerView with native ads mixed in. The constructor copies the
 * folders into a list of Objects and requests a Facebook native ad; its first error requests one
 * StartApp native ad instead. The ad that arrives is placed at the head of the list and after
 * every six entries, the same object each time, and then the whole list is redrawn.
 * getItemViewType turns each element's class into 0 (folder), 1 (Facebook) or 2 (StartApp), and
 * view creation and binding switch on those codes. Tapping a folder opens PhotosActivity with that
 * folder's index.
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
import com.dalvivex.hidephotovideo.MainImagesActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.activity.PhotosActivity;
import com.dalvivex.hidephotovideo.model.AppFolder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class FolderAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds AppFolder, Facebook Ad or StartAppNativeAd elements; one ad instance may sit at
     * several positions.
     */
    ArrayList<Object> items = new ArrayList<Object>();
    Context context;
    /**
     * False while the Facebook request is out; the first load or error sets it, so onError starts
     * the StartApp fallback at most once per request.
     */
    boolean adLoaded = false;
    /**
     * Shared by all StartApp rows and read by their click listeners when tapped; a bind whose ad
     * has no details leaves the previous value in place.
     */
    private NativeAdDetails startAppDetails = null;
    private String logTag = "msg";

    @Override
    public int getItemViewType(int position) {
        // The position indexes the mixed list, folders and ads alike.
        Object item = items.get(position);
        if (item instanceof AppFolder) {
            return 0;
        } else if (item instanceof com.facebook.ads.Ad) {
            // Facebook Native Ad Template
            return 1;
        } else if (item instanceof StartAppNativeAd) {
            // StartApp Native Ad Template
            return 2;
        }
        // Returned for any other element class; onCreateViewHolder inflates nothing for it.
        return -1;
    }

    public FolderAdsAdapter(Context context, ArrayList<AppFolder> items) {
        this.context = context;
        // addAll copies the references into this adapter's own list, so ads inserted later never
        // change the caller's list.
        this.items.addAll(items);
        // The ad request starts at construction; its listener edits items and notifies whenever it
        // answers.
        loadFacebookAd(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (type == 0) {
                View view = inflater.inflate(R.layout.adapter_photosfolder, parent, false);
                return new FolderViewHolder(view);
            } else if (type == 1) {
                View view = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
                return new FacebookAdViewHolder(view);
            }
            if (type == 2) {
                View view = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
                return new StartAppViewHolder(view);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout imagesLayout;
        TextView folderName, folderCount;
        ImageView folderImage;

        public FolderViewHolder(View itemView) {
            super(itemView);
            imagesLayout = itemView.findViewById(R.id.rl_main_images);
            folderName = itemView.findViewById(R.id.tv_folder);
            folderCount = itemView.findViewById(R.id.tv_folder2);
            folderImage = itemView.findViewById(R.id.iv_image);
        }
    }


    private class FacebookAdViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView adIconView;
        TextView titleText, bodyText, sponsoredLabel;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;

        FacebookAdViewHolder(View root) {
            super(root);
            rootView = root;
            adIconView = root.findViewById(R.id.adIconView);
            titleText = root.findViewById(R.id.tvAdTitle);
            bodyText = root.findViewById(R.id.tvAdBody);
            ctaButton = root.findViewById(R.id.btnCTA);
            adChoicesContainer = root.findViewById(R.id.adChoicesContainer);
            mediaView = root.findViewById(R.id.mediaView);
            sponsoredLabel = root.findViewById(R.id.sponsored_label);
        }
    }

    private class StartAppViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        android.widget.ImageView adIconView;
        TextView ctaText;

        StartAppViewHolder(View root) {
            super(root);
            rootView = root;
            adIconView = root.findViewById(R.id.adIconView);
            ctaText = root.findViewById(R.id.btnCTA);
        }
    }

    private void loadFacebookAd(final Context context) {
        adLoaded = false;
        // The placement id comes from the "FB_NATIVE_ID" key in the "ads_data" preferences,
        // falling back to the fb_app_Native string resource.
        SharedPreferences prefs =context.getSharedPreferences("ads_data",Context.MODE_PRIVATE);
        com.facebook.ads.NativeAdBase nativeAd = new com.facebook.ads.NativeAd(context, prefs.getString("FB_NATIVE_ID",context.getResources().getString(R.string.fb_app_Native)));
        nativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAd(context);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                adLoaded = true;

                try {
                    // An empty folder list gets no head ad, and the loop below runs zero times, so
                    // the list stays empty.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception e) {

                }
                // The bound items.size() / 6 is recomputed on each turn as ads go in. With 13
                // folders, the head ad makes 14; an ad goes in at 6 (15) and position becomes 13.
                // 1 < 15/6, so an ad goes in at 13 (16) and position becomes 20; then 2 < 16/6
                // fails. Result: ad, 5 folders, ad, 6 folders, ad, 2 folders.
                int position = 6;
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > position) {
                        items.add(position, ad);
                        position += 6;
                        // Adding 6 and then 1 steps past the ad just inserted, so the next gap
                        // holds six entries.
                        position = position + 1;
                    }
                }

                // Many positions change at once, so the whole list is redrawn instead of single
                // inserts being reported.
                notifyDataSetChanged();
                Log.e(logTag, "!!! FB Native Ads onAdLoaded");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }


    private void loadStartAppAd(Context context) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        // Asks for one ad with setAutoBitmapDownload(true), so its bitmaps are fetched with the
        // ad; the primary image size code is passed through as it stands.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Same placement as the Facebook path, but the StartAppNativeAd object itself, not
                // the received Ad, goes in at each position.
                try {
                    if (items.size() != 0) {
                        items.add(0, startAppNativeAd);
                    }
                } catch (Exception e) {

                }
                try {
                    int position = 6;
                    for (int i = 0; i < items.size() / 6; i++) {
                        try {
                            if (items.size() > position) {
                                items.add(position, startAppNativeAd);
                                position += 6;
                                position = position + 1;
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
                // A failure is only logged; the list keeps just its folders.
                Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            int type = getItemViewType(position);
            if (type == 0) {
                FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

                final AppFolder folder = (AppFolder) items.get(position);

                folderViewHolder.folderName.setText(folder.getName());

                // The count is turned into a String because setText(int) would treat a bare number
                // as a string resource id.
                folderViewHolder.folderCount.setText("" + folder.getItems().size());
                // The first item is the thumbnail; an empty folder loads none, so a recycled row
                // keeps no old image, and its click listener below is still set.
                Glide.with(context).load(folder.getItems().size() == 0 ? null : "file://" +
                        folder.getItems().get(0)).into(folderViewHolder.folderImage);

                folderViewHolder.imagesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, PhotosActivity.class);

                            // The folder's index in MainImagesActivity.folders, not the adapter
                            // position, which also counts the ad rows placed above this folder.
                            intent.putExtra("value", MainImagesActivity.folders.indexOf(folder));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (type == 1) {
                try {
                    Log.w("msg", "Native Load: "+type);
                    FacebookAdViewHolder facebookHolder = (FacebookAdViewHolder) holder;
                    // Type 1 elements are the com.facebook.ads.NativeAd objects built in
                    // loadFacebookAd, so this cast holds.
                    final com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) items.get(position);
                    com.facebook.ads.AdIconView adIconView = facebookHolder.adIconView;
                    TextView titleText = facebookHolder.titleText;
                    TextView bodyText = facebookHolder.bodyText;
                    Button ctaButton = facebookHolder.ctaButton;
                    LinearLayout adChoicesContainer = facebookHolder.adChoicesContainer;
                    com.facebook.ads.MediaView mediaView = facebookHolder.mediaView;
                    TextView sponsoredLabel = facebookHolder.sponsoredLabel;

                    titleText.setText(nativeAd.getAdvertiserName());
                    bodyText.setText(nativeAd.getAdBodyText());
                    ctaButton.setText(nativeAd.getAdCallToAction());
                    // The call-to-action button flashes in 4000 ms cycles, repeated 2000 times.
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaButton);

                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    //set Ad paid view
                    final com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, nativeAd, true);
                    // Clearing the container first keeps a rebound holder from stacking a second
                    // AdChoicesView.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(ctaButton);
                    clickableViews.add(mediaView);

                    // Only the CTA button and media view are listed as clickable; the SDK also
                    // gets the root, media and icon views for the ad.
                    nativeAd.registerViewForInteraction(facebookHolder.rootView, mediaView, adIconView, clickableViews);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 2) {
                Log.w("msg", "Startapp Load: "+type);
                try {
                    final StartAppViewHolder startAppViewHolder = (StartAppViewHolder) holder;
                    final StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);
                    ArrayList<NativeAdDetails> adDetails = startAppNativeAd.getNativeAds();
                    // Only the first returned ad is used. An empty list keeps the earlier
                    // startAppDetails, and if that is null the row is not bound.
                    if (adDetails.size() > 0) {
                        startAppDetails = adDetails.get(0);
                    }
                    if (startAppDetails != null) {
                        android.widget.ImageView adIconView = startAppViewHolder.adIconView;
                        TextView ctaText = startAppViewHolder.ctaText;
                        // An impression is reported each time this row is bound.
                        startAppDetails.sendImpression(context);
                        adIconView.setImageBitmap(startAppDetails.getImageBitmap());
                        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaText);

                        ctaText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The CTA text and the icon both report a click through
                                // startAppDetails.
                                startAppDetails.sendClick(context);
                            }
                        });

                        adIconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startAppDetails.sendClick(context);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
             ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a folder's id shifts when ads are inserted above it.
        return position;
    }
}
