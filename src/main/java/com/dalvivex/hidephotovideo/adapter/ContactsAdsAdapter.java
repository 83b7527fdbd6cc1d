/*
 * Shows a contact list in a RecyclerView with native ads mixed in, and tracks which contacts are
 * selected. One items list holds Contact rows and ad objects side by side: getItemViewType picks
 * the row kind from each object's class, and onCreateViewHolder and onBindViewHolder branch on
 * that kind. The constructor starts a Facebook native ad request, and if that request fails first,
 * a StartApp native ad is requested instead. Whichever ad arrives is inserted at the top and then
 * after every six contacts, followed by notifyDataSetChanged. selectedContacts is filled at
 * construction, changed by checkbox clicks and by binds of unselected rows, and read through
 * getSelectedContacts.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.MainContactsActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.dalvivex.hidephotovideo.model.Contact;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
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

import java.util.ArrayList;
import java.util.List;

public class ContactsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; any other object in items gets -1.
     */
    private static final int VIEW_TYPE_CONTACT = 0;
    private static final int VIEW_TYPE_FB_ADS = 1;
    private static final int VIEW_TYPE_STARTAPP_ADS = 2;
    /**
     * Mixed list of Contact, Facebook Ad and StartAppNativeAd objects. Positions shift once ads
     * are inserted, so an adapter position is not a contact index.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Letter of the header decided in onBindViewHolder; it is recomputed from the row above on
     * every bind rather than carried from one bind to the next.
     */
    String lastHeader = "";
    Context context;
    /**
     * Lightweight copies of the chosen contacts, matched to rows by path. getSelectedContacts
     * hands out this same list, so callers see later changes to it.
     */
    ArrayList<Contact> selectedContacts = new ArrayList<>();

    DatabaseHelper database;

    /**
     * Guards the fallback. It is set false when the Facebook request starts and true on its first
     * result, so onError starts a StartApp load at most once, and never after a Facebook ad has
     * loaded.
     */
    boolean adLoaded = false;
    /**
     * First StartApp ad details, shared by every StartApp row. Click listeners read this field
     * when the click happens, not the value it held at bind time.
     */
    private NativeAdDetails startAppAdDetails = null;

    private String logTag = "msg";

    /**
     * Items start as the caller's contacts in the caller's order. The ad request starts at once,
     * so an ad may arrive after the first layout and cause a full redraw.
     */
    public ContactsAdsAdapter(Context activityContext, ArrayList<Contact> contacts) {
        context = activityContext;
        database = new DatabaseHelper(context);
        items.addAll(contacts);
        // Rows built selected (select-all) count as chosen whether or not they are ever drawn.
        // The stored copy keeps only the path and number.
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                selectedContacts.add(new Contact("", contact.getPath(), "", "", null, "", contact.getType(), null, false));
            }
        }

        loadFacebookAd(activityContext);

    }



    /**
     * Row kind comes from the item's runtime class. Facebook ads match Ad, and the NativeAd cast
     * in onBindViewHolder relies on that.
     */
    @Override
    public int getItemViewType(int position) {
        Object listItem = items.get(position);

        if (listItem instanceof Contact) {
            return VIEW_TYPE_CONTACT;
        } else if (listItem instanceof Ad) {
            return VIEW_TYPE_FB_ADS;
        } else if (listItem instanceof StartAppNativeAd) {
            return VIEW_TYPE_STARTAPP_ADS;
        }
        return -1;
    }

    /**
     * Returns the live field itself, so later checkbox clicks and binds keep changing what the
     * caller holds.
     */
    public ArrayList<Contact> getSelectedContacts() {
        return selectedContacts;
    }


    /**
     * Contact and StartApp rows are inflated against the parent without being attached, while the
     * Facebook layout is inflated with no parent. An unknown type returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_TYPE_CONTACT) {
            View view = inflater.inflate(R.layout.contact_item, parent, false);
            return new ContactViewHolder(view);
        } else if (viewType == VIEW_TYPE_FB_ADS) {
            View view = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new FacebookAdViewHolder(view);
        } else if (viewType == VIEW_TYPE_STARTAPP_ADS) {
            View view = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            return new StartAppAdViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Reads the placement id from the "ads_data" preferences under FB_NATIVE_ID, falling back to
     * the fb_app_Native string. It then loads one native ad, whose listener edits items on success
     * and hands over to loadStartAppAd on a first error.
     */
    private void loadFacebookAd(final Context context) {
        adLoaded = false;
        SharedPreferences prefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        final String placementId = prefs.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native));

        NativeAdBase nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                if (!adLoaded) {
                    adLoaded = true;

                    // Fall back to a StartApp native ad
                    loadStartAppAd(context);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;

                try {
                    // An empty list gets no ad at all. Nothing goes at the top, and the loop below
                    // runs zero times because 0 / 6 is 0.
                    if (items.size() != 0) {
                        items.add(0, ad);
                    }
                } catch (Exception e) {
                }

                // Insert the ad periodically through the list
                int nextAdPosition = 6;

                // The bound items.size() / 6 is read again on each pass as the list grows. Example
                // with 12 contacts: the top ad makes 13 items; the loop adds at 6 (14 items, next
                // slot 13), then at 13 (15 items, next slot 20), then stops because 15 / 6 is 2.
                // That leaves ads at 0, 6 and 13.
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > nextAdPosition) {
                        // The same Ad object goes into every slot, so all Facebook rows show the
                        // one loaded ad.
                        items.add(nextAdPosition, ad);
                        nextAdPosition += 6;
                        nextAdPosition += 1;
                    }
                }

                // A full refresh is used because several positions changed at once; item ids are
                // positions, so they all shift as well.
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

        // Request an ad
        nativeAd.loadAd();
    }



    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_CONTACT) {
            final Contact contact = (Contact) items.get(position);

            final ContactViewHolder contactHolder = (ContactViewHolder) holder;
            // lastHeader is the letter of the nearest contact above this row, so the letter header
            // shows on the first row of each letter whatever order rows are bound in, and a
            // recycled view drops a header shown from an earlier bind. charAt(0) throws on an
            // empty path.
            int above = position - 1;
            while (above >= 0 && !(items.get(above) instanceof Contact)) {
                above--;
            }
            lastHeader = above < 0 ? "" : ((Contact) items.get(above)).getPath().charAt(0) + "";
            contactHolder.titleText.setVisibility(View.GONE);
            if (!TextUtils.equals(contact.getPath().charAt(0) +"", lastHeader)) {
                lastHeader = contact.getPath().charAt(0) + "";
                contactHolder.titleText.setVisibility(View.VISIBLE);
                contactHolder.titleText.setText(contact.getPath().charAt(0) + "");
            }

            // The name is shown from getPath and the number from getType. The call and message
            // buttons also use getType as the phone number.
            contactHolder.nameText.setText(contact.getPath());
            contactHolder.numberText.setText(contact.getType());

            // The placeholder is set explicitly so that a recycled view does not keep the previous
            // contact's photo.
            if (contact.getThumbnail() != null) {
                contactHolder.iconView.setImageBitmap(contact.getThumbnail());
            } else {
                contactHolder.iconView.setImageResource(R.drawable.ic_contact_private);
            }

            try {

                // Rows built selected are already in selectedContacts (see the constructor); an
                // unselected row drops its contact again. Removal below matches by path and drops
                // every copy.
                if (contact.isSelected()) {
                    contactHolder.selectCheckBox.setChecked(contact.isSelected());
                } else {
                    contactHolder.selectCheckBox.setChecked(contact.isSelected());
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        if (TextUtils.equals(selectedContacts.get(i).getPath(), contact.getPath())) {
                            selectedContacts.remove(i);
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            contactHolder.addRemoveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The contact is added to the local database first, then removed from the
                        // device contacts, as the bulk hide does. The list is reloaded only if both
                        // steps succeed without an exception.
                        database.insertContact(contact.getPath(), contact.getType());
                        // reloadContacts needs context to be a MainContactsActivity. If it is not,
                        // the ClassCastException comes after the insert and delete have already
                        // run, and the catch only logs it.
                        DeviceUtils.deleteContactByName(context, contact.getType(), contact.getPath());
                        ((MainContactsActivity) context).reloadContacts();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            contactHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself when onClick runs. This mirrors the
                    // new state into the contact, so a rebind keeps it, and into selectedContacts.
                    contact.setSelected(contactHolder.selectCheckBox.isChecked());
                    if (contactHolder.selectCheckBox.isChecked()) {
                        contactHolder.selectCheckBox.setChecked(true);
                        selectedContacts.add(new Contact("",
                                contact.getPath(),
                                "",
                                "",
                                null,
                                "", contact.getType(),
                                null,
                                false));
                    } else {
                        contactHolder.selectCheckBox.setChecked(false);
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            if (TextUtils.equals(selectedContacts.get(i).getPath(), contact.getPath())) {
                                selectedContacts.remove(i);
                                i--;
                            }
                        }
                    }
                }
            });

            contactHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An empty number shows a toast. A null getType() would throw on length(),
                        // and the catch only logs it.
                        if (contact.getType().length() != 0) {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", contact.getType(), null)));
                        } else {
                            Toast.makeText(context, "No Number Found!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            contactHolder.callButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (contact.getType().length() != 0) {
                            Intent callIntent = new Intent("android.intent.action.CALL");
                            // The data URI is "tel: " followed by the number, with a space after
                            // the colon; for example, number 12345 gives "tel: 12345".
                            callIntent.setData(Uri.parse("tel: " + contact.getType()));

                            // Without the CALL_PHONE runtime permission the click does nothing: no
                            // permission request and no message. The check runs only after the
                            // intent is built.
                            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            context.startActivity(callIntent);
                        } else {
                            Toast.makeText(context, "No Number Found!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (viewType == VIEW_TYPE_FB_ADS) {

            try {
                Log.w(logTag, "Native Load: " + viewType);

                FacebookAdViewHolder adHolder = (FacebookAdViewHolder) holder;

                NativeAd nativeAd = (NativeAd) items.get(position);
                AdIconView adIconView = adHolder.adIconView;
                TextView titleTextView = adHolder.titleTextView;
                TextView bodyTextView = adHolder.bodyTextView;
                Button ctaButton = adHolder.ctaButton;
                LinearLayout adChoicesContainer = adHolder.adChoicesContainer;
                MediaView adMediaView = adHolder.adMediaView;
                TextView sponsoredTextView = adHolder.sponsoredLabel;

                titleTextView.setText(nativeAd.getAdvertiserName());
                bodyTextView.setText(nativeAd.getAdBodyText());
                ctaButton.setText(nativeAd.getAdCallToAction());
                // The flash animation runs 4000 ms per cycle with a repeat count of 2000 on the
                // call-to-action button, and restarts on every bind of this row.
                YoYo.with(Techniques.Flash)
                        .duration(4000)
                        .repeat(2000)
                        .playOn(ctaButton);
                sponsoredTextView.setText(nativeAd.getSponsoredTranslation());

                // Add adChoicesView
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Clearing the container first keeps a recycled row from collecting one AdChoices
                // icon per bind.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                // Register the CTA button and media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the call-to-action button and the media view are clickable. The ad is
                // registered against the row's root view, the media view and the icon view.
                clickableViews.add(ctaButton);
                clickableViews.add(adMediaView);
                nativeAd.registerViewForInteraction(adHolder.rootView, adMediaView, adIconView, clickableViews);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == VIEW_TYPE_STARTAPP_ADS) {
            Log.w(logTag, "Startapp Load: " + viewType);

            try {
                StartAppAdViewHolder adViewHolder = (StartAppAdViewHolder) holder;

                StartAppNativeAd nativeAd = (StartAppNativeAd) items.get(position);

                // Every bind copies the first loaded ad details into the shared field. An empty
                // result keeps whatever an earlier bind set, and if nothing was set, the row is
                // left unfilled.
                ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
                if (ads.size() > 0) {
                    startAppAdDetails = ads.get(0);
                }

                if (startAppAdDetails != null) {
                    ImageView adIconView = adViewHolder.adIconView;
                    TextView ctaTextView = adViewHolder.ctaTextView;

                    // An impression is reported on every bind of a StartApp row, including rebinds
                    // when the row scrolls back into view.
                    startAppAdDetails.sendImpression(context);

                    adIconView.setImageBitmap(startAppAdDetails.getImageBitmap());


                    YoYo.with(Techniques.Flash)
                            .duration(4000)
                            .repeat(2000)
                            .playOn(ctaTextView);

                    // The CTA text and the icon both report a click through sendClick; the row has
                    // no other click handling.
                    ctaTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppAdDetails.sendClick(context);
                        }
                    });

                    adIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppAdDetails.sendClick(context);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a single StartApp native ad with its bitmap downloaded automatically and primary
     * image size option 2. On success, the same StartAppNativeAd object is placed at the top and
     * then after every six contacts, as onAdLoaded does for Facebook. On failure, only a log line
     * is written.
     */
    private void loadStartAppAd(final Context context) {

        final StartAppNativeAd nativeAd = new StartAppNativeAd(context);

        nativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    // As on the Facebook path, an empty list gets no StartApp row.
                    if (items.size() != 0) {
                        items.add(0, nativeAd);
                    }
                } catch (Exception e) {
                }

                // Insert the ad periodically through the list
                try {
                    int nextAdPosition = 6;
                    for (int i = 0; i < items.size() / 6; i++) {
                        try {
                            if (items.size() > nextAdPosition) {
                                items.add(nextAdPosition, nativeAd);
                                nextAdPosition += 6;
                                nextAdPosition += 1;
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
     * Ids equal positions, so every id after an inserted ad changes when ads arrive.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views of one contact row. Every bind sets new listeners on them, so they always act on the
     * contact bound last.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout messageButton;
        RelativeLayout callButton;
        CheckBox selectCheckBox;
        TextView titleText;
        TextView addRemoveText;
        TextView nameText;
        TextView numberText;
        ImageView iconView;

        public ContactViewHolder(View view) {
            super(view);
            messageButton = view.findViewById(R.id.btn_contact_details_message);
            callButton = view.findViewById(R.id.btn_contact_details_call);
            selectCheckBox = view.findViewById(R.id.chk_select_contact);
            titleText = view.findViewById(R.id.txt_title_text);
            addRemoveText = view.findViewById(R.id.txt_add_remove);
            nameText = view.findViewById(R.id.txt_con_name);
            numberText = view.findViewById(R.id.txt_con_number);
            iconView = view.findViewById(R.id.icon);
        }

    }

    /**
     * Views of a Facebook ad row; rootView is the view handed to registerViewForInteraction.
     */
    private class FacebookAdViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        AdIconView adIconView;
        TextView titleTextView;
        TextView bodyTextView;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView adMediaView;
        TextView sponsoredLabel;



        FacebookAdViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;
            adIconView = itemView.findViewById(R.id.adIconView);
            titleTextView = itemView.findViewById(R.id.tvAdTitle);
            bodyTextView = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            adMediaView = itemView.findViewById(R.id.ad_media);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * Views of a StartApp ad row: the icon and the text view found by the btnCTA id, both wired to
     * sendClick.
     */
    private class StartAppAdViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView adIconView;
        TextView ctaTextView;


        StartAppAdViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;
            adIconView = itemView.findViewById(R.id.adIconView);
            ctaTextView = itemView.findViewById(R.id.btnCTA);

        }
    }
}
