/*
 * Shows one row per folder name, with a file count and a thumbnail, mixed with native ad rows in a
 * single Object list where Strings stand for folders. Each folder row is built at bind time by
 * scanning the full file list for files whose parent directory has that name. Tapping a folder
 * rebuilds that path list and opens MainFilesActivity with it. Ads arrive asynchronously from a
 * Facebook load started by the constructor, or from one StartApp request after the first Facebook
 * error; both are spliced in at the head and after each run of rows.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dalvivex.hidephotovideo.MainFilesActivity;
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

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<File> selectedFiles = new ArrayList<>();
    /**
     * Every file known to the caller, kept by reference. Folder rows filter it by parent directory
     * name each time they bind or are tapped.
     */
    private List<FileItem> fileItems;
    boolean adLoaded = false;
    private NativeAdDetails startAppAd = null;
    private String logTag = "msg";
    /**
     * Folder-name Strings mixed with ad objects, so adapter positions count ad rows too.
     */
    ArrayList<Object> items = new ArrayList();

    /**
     * Folder names are copied into items while the file list is kept as passed; the ad request
     * starts immediately.
     */
    public FolderAdapter(Context context, List<FileItem> files,ArrayList<String> folderNames) {
        fileItems = files;
        this.context = context;
        items.addAll(folderNames);
        loadFacebookAds(context);
    }

    public void clearSelected() {
        selectedFiles.clear();
    }

    public List<File> getSelectedFiles() {
        return selectedFiles;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= null;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 0 here is a folder row; types 1 and 2 use the same ad layouts as the file list.
        if (viewType==0) {
            View view = inflater.inflate(R.layout.file_folder_list_item, parent, false);
            viewHolder=new FolderHolder(view);
        }
        else if (viewType == 1) {
            v = inflater.inflate(R.layout.layout_native_ads_fb,null, false);
            viewHolder = new FacebookAdHolder(v);
        }
        else if (viewType ==2) {
            v = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            viewHolder = new StartAppAdHolder(v);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if(item instanceof String){
            return 0;//item
        }
        else if(item instanceof  com.facebook.ads.Ad){
            return 1;//facebook
        }
        else if(item instanceof StartAppNativeAd){
            return 2;//startapp
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reads the native placement id from ads_data under FB_NATIVE_ID, defaulting to the string
     * resource, and loads one Facebook native ad.
     */
    private void loadFacebookAds(Context context){
        adLoaded = false;
        String unitId = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("FB_NATIVE_ID",context.getResources().getString(R.string.fb_app_Native));
        NativeAdBase nativeAd = new NativeAd(context, unitId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Guard so the StartApp fallback runs at most once, and never after a successful
                // load.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAds(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;
                try {
                    // With no folders nothing is inserted, since the loop bound size / 6 is also
                    // 0.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception e) {

                }
                // With 4 folders, the head insert gives 5 items and 5 / 6 is 0, so only the head
                // ad appears. With 12 folders there are 13 items: the ad goes to 6 (14 items, next
                // 13), then 14 > 13 inserts at 13 (15 items, next 20), and the third pass ends the
                // loop, giving ads at 0, 6 and 13.
                int next = 6;
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > next) {
                        items.add(next, ad);
                        next = next + 6 + 1;
                    }
                }
                // Full refresh, since every position after the head has moved.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType==0) {
            FolderHolder folderHolder = (FolderHolder) holder;
            final String folder = (String) items.get(position);
            folderHolder.folderName.setText(folder);
            folderHolder.folderTag.setVisibility(View.GONE);
            // Files are matched by the name of their parent directory only, so two folders with
            // the same name in different places share one row's count and thumbnail.
            final ArrayList<String> folderPaths = new ArrayList<>();
            for (int i = 0; i < fileItems.size(); i++) {
                if (TextUtils.equals(folder, fileItems.get(i).getFile().getParentFile().getName())) {
                    folderPaths.add(fileItems.get(i).getFile().getAbsolutePath());
                }
            }
            try {
                // The count is set first, so an empty match still shows 0 even though get(0) then
                // throws and the thumbnail load is skipped. Otherwise the placeholder shows while
                // Glide loads the first file.
                folderHolder.folderCount.setText("" + folderPaths.size());
                Glide.with(context).load("file://" + folderPaths.get(0)).placeholder(R.drawable.ic_folder_img).into(folderHolder.thumbnail);
                folderPaths.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The path list is rebuilt from fileItems at tap time, because the bind-time list has
            // already been cleared.
            folderHolder.imagesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList folderPaths = new ArrayList<>();
                        for (int i = 0; i < fileItems.size(); i++) {
                            if (TextUtils.equals(folder, fileItems.get(i).getFile().getParentFile().getName())) {
                                folderPaths.add(fileItems.get(i).getFile().getAbsolutePath());
                            }
                        }
                        // A folder with no matching files opens nothing.
                        if (folderPaths.size() != 0) {
                            Intent intent = new Intent(context, MainFilesActivity.class);
                            // MainFilesActivity receives the folder name under title and the
                            // absolute paths under array.
                            intent.putExtra("title", folder);
                            intent.putStringArrayListExtra("array", folderPaths);
                            context.startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else if (viewType == 1) {
            // Errors while filling an ad row are printed, and binding goes on.
            try {
                Log.w("msg", "Native Load: " + viewType);
                final FacebookAdHolder facebookHolder = (FacebookAdHolder) holder;
                NativeAd nativeAd = (NativeAd) items.get(position);
                AdIconView iconView = facebookHolder.iconView;
                TextView title = facebookHolder.titleView;
                TextView body = facebookHolder.bodyView;
                Button cta = facebookHolder.ctaButton;
                LinearLayout adChoicesContainer = facebookHolder.choicesContainer;
                MediaView adMedia = facebookHolder.mediaView;
                TextView tvSponsoredLabel = facebookHolder.sponsoredLabel;
                title.setText(nativeAd.getAdvertiserName());
                body.setText(nativeAd.getAdBodyText());
                cta.setText(nativeAd.getAdCallToAction());
                // Flashes the call-to-action for 4000 ms per cycle, repeated 2000 times.
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);
                tvSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Removes any AdChoices view left by an earlier bind of this recycled holder.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(cta);
                clickableViews.add(adMedia);
                // Clicks are registered on the button and the media view only.
                nativeAd.registerViewForInteraction(facebookHolder.adRoot, adMedia, iconView, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 2) {
            Log.w("msg", "Startapp Load: " + viewType);
            try {
                final StartAppAdHolder startAppHolder = (StartAppAdHolder) holder;
                ArrayList<NativeAdDetails> nativeAdDetails = ((StartAppNativeAd) items.get(position)).getNativeAds();
                // An ad with no details leaves startAppAd as it was after the last bind, which is
                // null before the first one.
                if (nativeAdDetails.size() > 0) startAppAd = nativeAdDetails.get(0);
                if (startAppAd != null) {
                    ImageView adIcon = startAppHolder.icon;
                    TextView cta = startAppHolder.cta;
                    // Sends an impression every time this row is bound.
                    startAppAd.sendImpression(context);
                    adIcon.setImageBitmap(startAppAd.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);
                    // Both listeners report a click for the value of the startAppAd field at tap
                    // time; that field is shared across all StartApp rows.
                    cta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppAd.sendClick(context);
                        }
                    });
                    adIcon.setOnClickListener(new View.OnClickListener() {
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
    /**
     * Fallback request for a single StartApp native ad, with automatic bitmap download.
     */
    private void loadStartAppAds(Context context) {
        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(2),
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        // Puts this one StartAppNativeAd object at the head and after each run of
                        // rows, as the Facebook path does.
                        try {
                            if (items.size() != 0) {
                                items.add(0, startAppNativeAd);
                            }
                        } catch (Exception e) {

                        }
                        try {
                            int next = 6;
                            for (int i = 0; i < items.size() / 6; i++) {
                                try {
                                    if (items.size() > next) {
                                        items.add(next, startAppNativeAd);
                                        next = next + 6 + 1;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
                    }
                });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Folder row views: the clickable container, name, count, thumbnail, and a tag icon that
     * binding hides.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {
        RelativeLayout imagesLayout;
        public TextView folderName, folderCount;
        ImageView thumbnail, folderTag;
        public FolderHolder(View itemView) {
            super(itemView);
            imagesLayout = itemView.findViewById(R.id.rl_main_images);
            folderName = itemView.findViewById(R.id.tv_folder);
            folderCount = itemView.findViewById(R.id.tv_folder2);
            thumbnail = itemView.findViewById(R.id.iv_image);
            folderTag = itemView.findViewById(R.id.img_folder_tag);
        }
    }
    /**
     * Holds the Facebook ad row views; the whole row is passed to registerViewForInteraction.
     */
    private class FacebookAdHolder extends RecyclerView.ViewHolder{
        View adRoot;
        AdIconView iconView;
        TextView titleView, bodyView, sponsoredLabel;
        Button ctaButton;
        LinearLayout choicesContainer;
        MediaView mediaView;
        FacebookAdHolder(View view){
            super(view);
            adRoot = view;
            iconView = view.findViewById(R.id.adIconView);
            titleView = view.findViewById(R.id.tvAdTitle);
            bodyView = view.findViewById(R.id.tvAdBody);
            ctaButton  = view.findViewById(R.id.btnCTA);
            choicesContainer = view.findViewById(R.id.adChoicesContainer);
            mediaView = view.findViewById(R.id.ad_media);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);
        }
    }
    /**
     * StartApp row views; root is kept, but only the icon and the call-to-action are used during
     * binding.
     */
    private class StartAppAdHolder extends RecyclerView.ViewHolder {
        TextView cta;
        View root;
        ImageView icon;

        StartAppAdHolder(View view) {
            super(view);
            root = view;
            icon = view.findViewById(R.id.adIconView);
            cta = view.findViewById(R.id.btnCTA);
        }
    }
}
