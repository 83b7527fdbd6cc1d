/*
 * Lists hidden document files in a RecyclerView and mixes native ads into the same list. The
 * constructor copies the FileItem list into an Object list and starts a Facebook native ad
 * request. On success that ad object goes into the top slot and then about every seventh slot; on
 * the first error a StartApp native ad is requested instead and placed the same way.
 * getItemViewType picks the row kind from the stored object's class, and onBindViewHolder fills
 * file rows or ad rows to match. File rows share selectedFiles and the host PrivateFiles
 * activity's button visibility: a long press starts selection mode, taps then toggle files, and
 * with selection off a tap opens the file in a viewer chosen by its extension.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.PrivateFiles;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.document.DOCViewer;
import com.dalvivex.hidephotovideo.document.TextViewer;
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

/**
 * Adapter to show private document files, mixed with native ads
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and, cast to PrivateFiles, to read and set the selection-mode button,
     * so the adapter must be given that activity or the click handlers throw ClassCastException.
     */
    Context context;

    /**
     * Holds FileItem objects and ad objects side by side, so a file's position grows by one for
     * each ad inserted before it.
     */
    private List<Object> items;

    //NATIVE Ad
    boolean adLoaded = false;
    private static final int FILE_ITEM = 0;     //view type of a file item
    private static final int AD = 1;        //view type of a Facebook ad

    private static final int STARTAPP = 2;      //startapp ad
    /**
     * Set from the first StartApp ad at bind time and read later by the click listeners; it is one
     * field for the whole adapter, not one per row.
     */
    private NativeAdDetails startAppAd = null;

    //others
    private String logTag = "msg";            //For log

    /**
     * Structure of select single and all files
     */
    List<File> selectedFiles = new ArrayList<>();

    /**
     * Empties only the list; the FileItem selected flags stay as they are, so the next bind of a
     * still-selected item adds its file back.
     */
    public void clearSelectedFiles() {
        selectedFiles.clear();
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see later changes and can
     * change it themselves.
     */
    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    public FileListAdapter(Context context, List<FileItem> items) {
        this.context = context;

        // A separate Object list lets ads be inserted without touching the caller's FileItem list;
        // the copy is made once, so later changes to the caller's list do not appear here.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        // The request starts at once, but ads are only inserted later in the listener, which then
        // calls notifyDataSetChanged.
        loadFacebookAd(context);

    }


    // Abstract method, we use RecyclerView ViewHolder
    // To initialize and inflate item view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Check which type of view is need to inflate based on view type
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType comes from getItemViewType, so each branch here matches one class of object
        // stored in items.
        if (viewType == FILE_ITEM) {

            // we have to pass this view to
            // Viewholder inner class because its abstract class
            View view = inflater.inflate(R.layout.file_list_item, parent, false);
            return new FileViewHolder(view);

        } else if (viewType == AD) {
            View adView = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new FacebookAdViewHolder(adView);

        } else if (viewType == STARTAPP) {
            View adView = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            return new StartAppViewHolder(adView);
        }
        return null;
    }

    /**
     * Type is decided per position from the stored object: FileItem is FILE_ITEM, a Facebook Ad is AD,
     * a StartAppNativeAd is STARTAPP.
     */
    @Override
    public int getItemViewType(int position) {

        // Item at certain position
        // can be file or ad
        Object recyclerViewItem = items.get(position);

        // Check if item at position is instance of FileItem
        if (recyclerViewItem instanceof FileItem) {

            return FILE_ITEM;

        } else if (recyclerViewItem instanceof Ad) {

            return AD;
        }else if (recyclerViewItem instanceof StartAppNativeAd) {
            return STARTAPP;
        }
        return -1;
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it belongs to the slot, not the file, and changes when
        // an ad is inserted above it.
        return position;
    }


    /**
     * mainLayout takes the click and long-press listeners; selectionIcon shows the check mark as
     * its background, not as its image.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        RelativeLayout mainLayout;
        ImageView icon,selectionIcon;

        public FileViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.rl_main_private) ;
            fileName = itemView.findViewById(R.id.tv_folder);
            icon = itemView.findViewById(R.id.iv_image);
            selectionIcon = itemView.findViewById(R.id.iv_image1);
        }
    }

    /**
     * Adds without a duplicate check and without setting any FileItem's selected flag; the bind
     * step only skips a file already in the list, so a path added here is not added again there.
     */
    public void addSelectedFile(String path){
        selectedFiles.add(new File(path));

    }

    /**
     * adView keeps the whole row so onBindViewHolder can pass it to registerViewForInteraction.
     */
    private class FacebookAdViewHolder extends RecyclerView.ViewHolder {

        View adView;
        TextView title;
        TextView body;
        AdIconView adIcon;
        Button ctaButton;
        LinearLayout choicesContainer;
        MediaView mediaView;
        TextView sponsoredLabel;

        FacebookAdViewHolder(View itemView) {
            super(itemView);
            this.adView = itemView;

            adIcon = itemView.findViewById(R.id.adIconView);
            title = itemView.findViewById(R.id.tvAdTitle);
            body = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            choicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.ad_media);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * Resets adLoaded and requests one Facebook native ad; the listener either inserts the ad into
     * items or falls back to StartApp.
     */
    private void loadFacebookAd(Context context) {
        adLoaded = false;
        //SharedPreferences for FA
        SharedPreferences adsPrefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);


        // The placement id is read from the ads_data preferences under FB_NATIVE_ID, with the
        // fb_app_Native string resource as the default when nothing is stored.
        NativeAd nativeAd = new NativeAd(context, adsPrefs.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native)));
        NativeAdListener nativeAdListener = new NativeAdListener() {


            @Override
            public void onMediaDownloaded(Ad ad)
            {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Ad error callback
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // adLoaded makes the fallback run at most once, so a second error cannot start
                // another StartApp request; a successful load also sets it.
                if (!adLoaded) {
                    adLoaded = true;
                    //FA id is failed to load.  load startapp ad
                    loadStartAppAd(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {

                adLoaded = true;

                //add at position 0
                try {
                    // An empty list gets no ads at all: nothing is added here, and the loop below
                    // runs zero times because 0 / 6 is 0.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }

                } catch (Exception ignored) {
                }

                //then one more after every 6 items
                int adPosition = 6;

                // items.size() / 6 is re-read after each insert, and adPosition moves on by 7 to
                // step past the ad just added. With 13 files the top ad makes 14 items; i=0
                // inserts at 6 (15 items, next 13); i=1 inserts at 13 (16 items, next 20); i=2
                // stops because 16 / 6 is 2. Ads end up at 0, 6 and 13, with five files after the
                // first ad and six after the second.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > adPosition) {  //if number of elements are more than adPosition
                        // The same Ad object fills every ad slot, so all Facebook rows show one
                        // ad.
                        items.add(adPosition, ad);
                        adPosition += 6;
                        adPosition += 1;
                    }
                }
                // items was changed without any fine-grained notification, so the whole list must
                // be redrawn for the new count and positions to show.
                notifyDataSetChanged();

                Log.e(logTag, "!!! FB Native Ads onAdLoaded");
            }


            @Override
            public void onAdClicked(Ad ad)
            {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                // Ad impression logged callback
            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == FILE_ITEM) {

            FileViewHolder viewHolder = (FileViewHolder) holder;
            FileItem fileItem = ((FileItem)items.get(position));
            // Takes the text after the last '/' of the absolute path, which is the plain file
            // name.
            String fileName = fileItem.getFile().getAbsolutePath().substring(fileItem.getFile().getAbsolutePath().lastIndexOf("/")+1);
            viewHolder.fileName.setText(fileName);

            // The extension keeps its dot, so 'notes.txt' gives '.txt' and a name with no dot
            // gives ''. The checks below are case-sensitive, so '.PDF' also falls through to the
            // default doc icon.
            int dotIndex = fileName.lastIndexOf(".");
            String extension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

            //For show Correct Image on file list as extension
            if (TextUtils.equals(extension, ".pdf")){
                viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_pdf_document));
            }else if (TextUtils.equals(extension, ".txt")){
                viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_txt_document));
            }else if (TextUtils.equals(extension, ".html") || TextUtils.equals(extension, ".htm")){
                viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_html_document));
            }else if (TextUtils.equals(extension, ".doc") || TextUtils.equals(extension, ".docx")){
                viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_doc_document));
            }else if (TextUtils.equals(extension, ".xls") || TextUtils.equals(extension, ".xlsx")){
                viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_xls_document));
            }else {
                viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_doc_document));
            }

            //restore selection state of this file
            if (fileItem.isSelected()){
                // Records the file unless select-all or an earlier bind already did.
                if (!selectedFiles.contains(fileItem.getFile())) {
                    selectedFiles.add(fileItem.getFile());
                }
                // Rows are recycled, so both branches set the background; clearing it with 0 stops
                // a reused holder from showing an old check mark.
                viewHolder.selectionIcon.setBackgroundResource(R.drawable.ic_select_image);
            }else {
                viewHolder.selectionIcon.setBackgroundResource(0);
            }

            // A long press outside selection mode turns selection mode on through the host
            // activity and toggles this file. Inside selection mode it only hides the button when
            // nothing is selected, and it returns false so the press is not consumed.
            viewHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    //Check if un hide button is not visible(not showing)
                    if (!((PrivateFiles) context).getPrivateButtonVisible()){
                        ((PrivateFiles) context).setPrivateButtonVisible(true);
                        try {

                            fileItem.setSelected(!fileItem.isSelected());

                            if (fileItem.isSelected()){
                                // v is this row's mainLayout, so findViewById reaches the same
                                // iv_image1 that the holder shows.
                                v.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            }else {
                                v.findViewById(R.id.iv_image1).setBackgroundResource(0);
                            }


                            if (fileItem.isSelected()){
                                // Adds without the contains check used at bind time; remove drops
                                // the first entry whose path equals this file's, as File.equals
                                // compares paths.
                                selectedFiles.add(fileItem.getFile());
                            }else {
                                selectedFiles.remove(fileItem.getFile());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }

                    //un hide button is visible(showing)
                    else{
                        //Check if selected files is zero. Than notify
                        if (selectedFiles.size() == 0){
                            ((PrivateFiles) context).setPrivateButtonVisible(false);
                        }


                        return false;
                    }

                }
            });
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Check if un hide button is not visible(not showing)
                    if (!((PrivateFiles) context).getPrivateButtonVisible()){

                        Intent intent ;
                        try {
                            File file = fileItem.getFile();
                            // getUriForFile throws when the file lies outside the provider's
                            // configured paths, and that also ends in the toast below; the viewer
                            // itself gets the absolute path as the 'file' extra.
                            Uri uri = FileProvider.getUriForFile(context, (context.getPackageName()+".fileprovider"), file);
                            // Here the extension comes from the file name without a dot, unlike
                            // the ".pdf" style used for the icons above.
                            String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                            if (TextUtils.equals(extension, "doc") || TextUtils.equals(extension, "docx")){
                                intent = new Intent(context, DOCViewer.class);
                            }else if (TextUtils.equals(extension, "xls") || TextUtils.equals(extension, "xlsx")){
                                intent = new Intent(context, DOCViewer.class);
                            }else if (TextUtils.equals(extension, "html") || TextUtils.equals(extension, "htm")){
                                intent = new Intent(context, TextViewer.class);
                            }else if (TextUtils.equals(extension, "pdf")){
                                intent = new Intent(context, DOCViewer.class);
                                // PDF opens in the same DOCViewer as Word and Excel files, and
                                // only the isPDF extra tells them apart.
                                intent.putExtra("isPDF", true);
                            }else if (TextUtils.equals(extension, "txt")){
                                intent = new Intent(context, TextViewer.class);
                            }else {
                                // For an unknown extension the intent is null, so the next line
                                // throws and the catch below tells the user it can't be opened.
                                intent = null;
                            }

                            intent.putExtra("file", file.getAbsolutePath());
                            context.startActivity(intent);

                        } catch (Exception e) {
                            Log.e("msg", "-------------------------------------------------------FAILED TO PLAY SONG " + e);
                            Toast.makeText(context, "Can't open this file", Toast.LENGTH_SHORT).show();
                        }
                    }else {                 //if un hide button is visible (selection mode).

                        try {
                            // In selection mode a tap toggles the file the same way a long press
                            // does outside it, keeping selectedFiles and the check mark in step.
                            fileItem.setSelected(!fileItem.isSelected());

                            if (fileItem.isSelected()){
                                v.findViewById(R.id.iv_image1).setBackgroundResource(R.drawable.ic_select_image);
                            }else {
                                v.findViewById(R.id.iv_image1).setBackgroundResource(0);
                            }


                            if (fileItem.isSelected()){
                                selectedFiles.add(fileItem.getFile());
                            }else {
                                selectedFiles.remove(fileItem.getFile());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    //Check if selected files is zero. Than notify
                    if (selectedFiles.size() == 0){
                        ((PrivateFiles) context).setPrivateButtonVisible(false);
                    }
                }
            });

        } else if (viewType == AD) {
            try {
                Log.w("msg", "Native Load: " + viewType);
                FacebookAdViewHolder viewHolder = (FacebookAdViewHolder) holder;
                // The cast expects the Ad stored by onAdLoaded to be a NativeAd; the surrounding
                // try keeps a failed bind from crashing the list.
                NativeAd nativeAd = (NativeAd) items.get(position);

                AdIconView adIcon = viewHolder.adIcon;
                TextView tvTitle = viewHolder.title;
                TextView tvBody = viewHolder.body;
                Button cta = viewHolder.ctaButton;
                LinearLayout adChoicesContainer = viewHolder.choicesContainer;
                MediaView mediaView = viewHolder.mediaView;
                TextView sponsoredLabel = viewHolder.sponsoredLabel;

                tvTitle.setText(nativeAd.getAdvertiserName());
                tvBody.setText(nativeAd.getAdBodyText());
                cta.setText(nativeAd.getAdCallToAction());
                // The flash cycle lasts 4000 ms and repeats 2000 times, so the call-to-action
                // button keeps flashing while it is on screen.
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);

                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


                // Add adChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Cleared first because holders are recycled; without this each bind would add one
                // more AdChoices icon to the same container.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(cta);
                clickableViews.add(mediaView);
                // Only the call-to-action button and the media view are registered as click
                // targets; title and body are shown but are not clickable.
                nativeAd.registerViewForInteraction(viewHolder.adView, mediaView, adIcon, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (viewType == STARTAPP) {

            Log.w("msg", "Startapp Load: " + viewType);

            try {
                StartAppViewHolder startAppHolder = (StartAppViewHolder) holder;
                StartAppNativeAd ad = (StartAppNativeAd) items.get(position);
                ArrayList<NativeAdDetails> ads = ad.getNativeAds();    // get NativeAds list
                // Get the first ad from list
                if (ads.size() > 0) startAppAd = ads.get(0);

                // When the ad list is empty, startAppAd keeps the ad from an earlier bind, if
                // there is one, and that ad is shown; only a still-null field skips this setup.
                if (startAppAd != null) {
                    ImageView adIcon = startAppHolder.adIcon;
                    TextView cta = startAppHolder.ctaButton;

                    // An impression is reported on every bind of this row, including rebinds after
                    // scrolling or notifyDataSetChanged.
                    startAppAd.sendImpression(context);

                    adIcon.setImageBitmap(startAppAd.getImageBitmap());

                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);

                    // Set click listener
                    cta.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener reads the shared field at click time, so it reports
                            // whichever ad a StartApp bind stored most recently.
                            startAppAd.sendClick(context);
                        }
                    });

                    adIcon.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            startAppAd.sendClick(context);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Called only from the Facebook error path; the same StartAppNativeAd object is then inserted
     * into items, and onBindViewHolder reads its ads from it.
     */
    private void loadStartAppAd(Context context) {
        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);

        AdEventListener adEventListener = new AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad receivedAd) {

                //add at position 0
                try {
                    // Same placement as the Facebook path: the top slot only when there are files,
                    // then every seventh slot; the inner try lets one failed insert move on to the
                    // next pass.
                    if (items.size() != 0) {
                        items.add(0, startAppNativeAd);
                    }

                } catch (Exception ignored) {
                }

                //then one more after every 6 items
                int adPosition = 6;

                try {
                    for (int i = 0; i < items.size() / 6; i++) {
                        try {
                            if (items.size() > adPosition) {  //if number of elements are more than adPosition
                                items.add(adPosition, startAppNativeAd);
                                adPosition += 6;
                                adPosition += 1;
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // items changed outside RecyclerView's knowledge, so a full refresh is needed for
                // the ad rows to appear.
                notifyDataSetChanged();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad failedAd) {
                // There is no further fallback, so after this failure the list stays without ads.
                Log.e(logTag, "!!! StartApp Native Ads onError " + failedAd.getErrorMessage());
            }
        };

        // Load an ad

        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                    // Load 1 native ad
                .setAutoBitmapDownload(true)        //       self-download images
                .setPrimaryImageSize(2), adEventListener);
    }

    /**
     * Shows only an icon and a call-to-action; onBindViewHolder wires both to send the click.
     */
    private class StartAppViewHolder extends RecyclerView.ViewHolder {
        View adView;
        ImageView adIcon;
        TextView ctaButton;

        StartAppViewHolder(View itemView) {
            super(itemView);
            this.adView = itemView;

            adIcon = itemView.findViewById(R.id.adIconView);
            ctaButton = itemView.findViewById(R.id.btnCTA);
        }
    }

}
