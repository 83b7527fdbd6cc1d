/*
 * Feeds a RecyclerView with file rows and native ad rows, all kept in one list of Objects where
 * each object's runtime class decides the view type. The constructor copies the file items and
 * starts a Facebook native ad load. When that ad loads, the same ad object is spliced in at the
 * head and after each run of rows. On the first error, one StartApp native ad is requested instead
 * and placed the same way. Binding a file row shows its name and an icon chosen by extension, and
 * keeps selectedFiles matched to each item's selected flag, both when rows bind and when they are
 * tapped.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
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

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Files currently marked selected. Filled during binding and by row taps, read through
     * getSelectedFiles, and emptied by clearSelected; getSelectedFiles returns this same list
     * instance.
     */
    List<File> selectedFiles = new ArrayList<>();
    /**
     * Holds FileItem objects mixed with ad objects. Once ads are inserted, positions shift, so an
     * adapter position is no longer an index into the caller's list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Set once a Facebook ad has loaded or its first error has been handled, so the StartApp
     * fallback is requested at most once.
     */
    boolean adLoaded = false;
    /**
     * Last StartApp ad detail seen during binding. It is shared by every StartApp row and read by
     * their click listeners at tap time.
     */
    private NativeAdDetails startAppAd = null;
    private String logTag = "msg";

    /**
     * The caller's elements are copied into items, so later changes to that list are not seen
     * here. The ad load starts at once, and its rows can arrive after the adapter is attached.
     */
    public FileAdapter(Context context, List<FileItem> list) {
        this.context = context;
        this.items.addAll(list);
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
        if (viewType==0) {
            View view = inflater.inflate(R.layout.file_list_item, parent, false);
            viewHolder=new FileHolder(view);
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
        if(item instanceof FileItem){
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
     * Requests one Facebook native ad. The placement id is read from the ads_data preferences
     * under FB_NATIVE_ID, falling back to the bundled string resource when the key is absent.
     */
    private void loadFacebookAds(Context context){
        adLoaded = false;
        String placementId = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("FB_NATIVE_ID",context.getResources().getString(R.string.fb_app_Native));
        NativeAdBase nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Only the first error triggers the fallback, and only if no ad has loaded yet;
                // later errors just log.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAds(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;
                try {
                    // An empty list gets no ads at all: there is no head insert, and the loop
                    // below does not run because size / 6 is 0.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception e) {

                }
                // Inserts the same ad after each run of rows; the bound size / 6 is re-read on
                // every pass as the list grows, and next skips past the inserted slot. With 10
                // files, the head insert gives 11 items and the ad goes to 6 (12 items, next 13).
                // Then 12 > 13 fails, leaving ads at 0 and 6 with files at 1-5 and 7-11.
                int next = 6;
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > next) {
                        items.add(next, ad);
                        next = next + 6 + 1;
                    }
                }
                // Whole-list refresh, because every row after the head insert has moved.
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
        // The type is recomputed from the item, so the casts below match the holder created for
        // that same type.
        int viewType = getItemViewType(position);
        if (viewType==0) {
            FileHolder h=(FileHolder) holder;
            final FileItem fileItem = (FileItem) items.get(position);
            // The name is the text after the last slash. The extension keeps its dot and is
            // compared case-sensitively, so report.pdf gets the PDF icon, while report.PDF or a
            // name with no dot falls through to the document icon.
            String fileName = fileItem.getFile().getAbsolutePath().substring(fileItem.getFile().getAbsolutePath().lastIndexOf("/")+1);
            h.fileName.setText(fileName);
            String extension = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            if(TextUtils.equals(extension,".pdf")){
                h.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_document));
            } else if (TextUtils.equals(extension,".txt")){
                h.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_txt_document));
            } else if (TextUtils.equals(extension,".html") || TextUtils.equals(extension,".htm")){
                h.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_html_document));
            }else if (TextUtils.equals(extension,".doc") || TextUtils.equals(extension,".docx")){
                h.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_document));
            }else if (TextUtils.equals(extension,".xls") || TextUtils.equals(extension,".xlsx")){
                h.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xls_document));
            }else
                h.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_document));

            // Binding adds an already-selected item's file, so items flagged before they were
            // shown still end up in selectedFiles; the contains check stops duplicates on
            // rebinding.
            if(fileItem.isSelected()){
                if (!selectedFiles.contains(fileItem.getFile())) {
                    selectedFiles.add(fileItem.getFile());
                }
                h.selectedMark.setBackgroundResource(R.drawable.ic_select_image);
            }else h.selectedMark.setBackgroundResource(0);
            // A tap flips the item's flag, redraws the mark found inside the tapped layout, and
            // adds or removes the file, keeping the flag and selectedFiles paired.
            h.privateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        fileItem.setSelected(!fileItem.isSelected());
                        if (fileItem.isSelected()) {
                            v.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                        } else v.findViewById(R.id.iv_image1).setBackgroundResource(0);
                        if (fileItem.isSelected()) {
                            selectedFiles.add(fileItem.getFile());
                        } else {
                            selectedFiles.remove(fileItem.getFile());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else if(viewType==1){
            // Failures while filling an ad row are caught and printed, so one bad ad does not stop
            // the list from binding.
            try {
                Log.w("msg", "Native Load: " + viewType);
                final FacebookAdHolder h = (FacebookAdHolder) holder;
                NativeAd nativeAd = (NativeAd) items.get(position);
                AdIconView iconView = h.iconView;
                TextView title = h.titleView;
                TextView body = h.bodyView;
                Button cta = h.ctaButton;
                LinearLayout adChoicesContainer = h.choicesContainer;
                MediaView adMedia = h.mediaView;
                TextView tvSponsoredLabel = h.sponsoredLabel;
                title.setText(nativeAd.getAdvertiserName());
                body.setText(nativeAd.getAdBodyText());
                cta.setText(nativeAd.getAdCallToAction());
                // Flashes the call-to-action button for 4000 ms per cycle, repeated 2000 times.
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);
                tvSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // A recycled holder already carries an AdChoices view from an earlier bind;
                // clearing first keeps exactly one.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(cta);
                clickableViews.add(adMedia);
                // Only the call-to-action button and the media view are passed as clickable, so
                // taps on the title or body text are not registered as ad clicks.
                nativeAd.registerViewForInteraction(h.adRoot, adMedia, iconView, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (viewType == 2) {
            Log.w("msg", "Startapp Load: " + viewType);
            try {
                final StartAppAdHolder h = (StartAppAdHolder) holder;
                // Uses the first detail of the loaded StartApp ad. If it has none, startAppAd
                // keeps its value from an earlier bind, which is null before any.
                ArrayList<NativeAdDetails> nativeAdDetails = ((StartAppNativeAd) items.get(position)).getNativeAds();
                if (nativeAdDetails.size() > 0) startAppAd = nativeAdDetails.get(0);
                if (startAppAd != null) {
                    ImageView adIcon = h.icon;
                    TextView cta = h.cta;
                    // An impression is sent on every bind, including rebinds of a recycled row
                    // after scrolling.
                    startAppAd.sendImpression(context);
                    adIcon.setImageBitmap(startAppAd.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);
                    // The listeners read the field startAppAd when tapped, so a tap reports
                    // whichever ad was bound most recently.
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
     * Fallback loader that asks StartApp for one native ad, with its bitmap downloaded
     * automatically.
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
                        // Same placement as the Facebook path: a head slot plus one slot after
                        // each run of rows, all holding this one StartAppNativeAd object.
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
     * Views of one file row: the name text, the type icon, the selection mark, and the clickable
     * container that holds them.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        ImageView typeIcon, selectedMark;
        RelativeLayout privateLayout;
        public FileHolder(View itemView) {
            super(itemView);
            privateLayout=itemView.findViewById(R.id.rl_main_private);
            fileName = itemView.findViewById(R.id.tv_folder);
            typeIcon = itemView.findViewById(R.id.iv_image);
            selectedMark = itemView.findViewById(R.id.iv_image1);
        }
    }
    /**
     * Views filled from a Facebook NativeAd; adRoot is the whole row, registered for interaction.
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
     * Views for a StartApp row; only the icon and the call-to-action text are filled during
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
