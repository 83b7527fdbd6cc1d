/*
 * Shows the privately stored contacts in a RecyclerView and mixes native ad rows into the same
 * list. One items list holds ContactEntry objects and ad objects. getItemViewType picks the row
 * layout from each item's class, and onBindViewHolder casts the item to match. The constructor
 * starts a Facebook native ad load; on its first error a StartApp ad is requested instead, and
 * whichever arrives is inserted at the top and then after every six following rows. Contact rows
 * let the user tick entries into selectedContacts (read through getSelectedContacts), send an SMS,
 * call, or move the contact back to the system contacts, which deletes it from DatabaseHelper and
 * rebuilds the list without ads.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.PrivateContacts;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.dalvivex.hidephotovideo.model.Contact;
import com.dalvivex.hidephotovideo.model.ContactEntry;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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

import java.util.ArrayList;
import java.util.List;

public class ContactAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, starting intents and reaching the content resolver; the remove
     * action also casts it to PrivateContacts, so it must be that activity.
     */
    Context context;
    DatabaseHelper database;
    /**
     * Mixed list of ContactEntry rows and ad objects; ad inserts shift every later contact's
     * position, so positions are not contact indexes.
     */
    ArrayList<Object> items;
    /**
     * Contacts the user has ticked; the add-back action clears it because the rebuilt entries
     * start unticked.
     */
    ArrayList<Contact> selectedContacts = new ArrayList<>();

    /**
     * Set once either Facebook callback fires, so an error after a successful load, or a second
     * error, does not start a StartApp load.
     */
    boolean adLoaded = false;
    /**
     * Shared by every StartApp row; each bind overwrites it with the bound ad's first entry.
     */
    private NativeAdDetails currentStartAppAd = null;
    private String logTag = "msg";

    /**
     * The ad load started at the end finishes later through callbacks, which insert into items and
     * refresh the list after construction.
     */
    public ContactAdsAdapter(Context context, ArrayList<ContactEntry> contactEntries) {
        this.context = context;
        database = new DatabaseHelper(context);
        this.items = new ArrayList<>();
        this.items.addAll(contactEntries);
        // Entries built selected (select-all) count as chosen whether or not they are ever drawn.
        for (ContactEntry entry : contactEntries) {
            if (entry.isSelected()) {
                selectedContacts.add(new Contact(entry.getId(), entry.getName(), "", "", null, "", entry.getNumber(), null, false));
            }
        }
        loadFacebookAds(context);
    }

    /**
     * 0 for a contact, 1 for any Facebook ad object, 2 for a StartApp ad; -1 for anything else,
     * which onCreateViewHolder answers with null.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof ContactEntry)
            return 0;
        else if (object instanceof com.facebook.ads.Ad)
            return 1;
        else if (object instanceof StartAppNativeAd)
            return 2;
        return -1;
    }

    /**
     * Returns the live list, so callers see later ticks and unticks and the clear done by the
     * remove action.
     */
    public ArrayList<Contact> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Maps the view types from getItemViewType to their layouts and holders; the Facebook layout
     * is inflated without a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.contact_item, parent, false);
            return new ContactViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.layout_native_ads_fb, null, false);
            return new FacebookAdViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.startapp_adapter_ads_layout, parent, false);
            return new StartAppViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Requests one Facebook native ad and, on success, spreads that single ad object through
     * items; on failure hands over to loadStartAppAds.
     */
    private void loadFacebookAds(final Context context) {
        adLoaded = false;
        SharedPreferences preferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // The ad unit id comes from the "ads_data" preferences under FB_NATIVE_ID, falling back to
        // the fb_app_Native string resource.
        NativeAd nativeAd = new NativeAd(context, preferences.getString("FB_NATIVE_ID", context.getResources().getString(R.string.fb_app_Native)));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e(logTag, "!!! FB Native Ads onError " + adError.getErrorMessage());
                // Only the first error triggers the StartApp fallback, and only if no ad has
                // loaded yet.
                if (!adLoaded) {
                    adLoaded = true;
                    loadStartAppAds(context);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                adLoaded = true;
                try {
                    // An empty list gets no ad at all, not even at the top; the loop below then
                    // runs zero times because 0 / 6 is 0.
                    if (items.size() != 0)
                        items.add(0, ad);
                } catch (Exception ignored) {
                }
                // The loop bound is re-read after each insert. With 12 contacts: the top ad makes
                // 13 items; i=0 inserts at 6 (size 14, next 13); i=1 inserts at 13 (size 15, next
                // 20); i=2 stops since 15 / 6 is 2, leaving ads at 0, 6 and 13.
                int nextAdPosition = 6;
                for (int i = 0; i < items.size() / 6; i++) {
                    if (items.size() > nextAdPosition) {
                        items.add(nextAdPosition, ad);
                        nextAdPosition = nextAdPosition + 6 + 1;
                    }
                }
                // Needed because the insertions bypass the finer notify calls, so the RecyclerView
                // would otherwise keep the old count.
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
        nativeAd.loadAd();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final ContactViewHolder contactHolder = (ContactViewHolder) holder;
            final ContactEntry entry = (ContactEntry) items.get(position);
            contactHolder.nameText.setText(entry.getName());
            contactHolder.numberText.setText(entry.getNumber());
            // Every row offers only the remove action.
            contactHolder.actionText.setText("Remove Private");
            try {
                // Entries built selected are already in selectedContacts (see the constructor); an
                // unselected entry drops its contact again.
                if (entry.isSelected()) {
                    contactHolder.selectCheckBox.setChecked(entry.isSelected());
                } else {
                    contactHolder.selectCheckBox.setChecked(entry.isSelected());
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        if (TextUtils.equals(selectedContacts.get(i).getPath(), entry.getName())) {
                            selectedContacts.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            contactHolder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Writes the contact back to the system contacts, and drops it from the private
                    // store only once that batch has gone through; a failed batch keeps it here.
                    String name = entry.getName();
                    String number = entry.getNumber();
                    // Collects the inserts for one applyBatch so the raw contact and its data rows
                    // are written together.
                    ArrayList<ContentProviderOperation> operationList = new ArrayList<>();

                    try {
                        // insert raw contact first
                        operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                                .build());

                        // Index 0 in the back references is the raw contact insert above, so that
                        // insert must stay first; a null name or number just leaves out its data
                        // row.
                        if (name != null) {
                            operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                                    .build());
                        }

                        if (number != null) {
                            operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                    .build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // ask the contact provider to create a new contact
                        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                        database.deleteContact(entry.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    // Rebuilds the list from the database without ads. Ads only return on the next
                    // adapter construction. The rebuilt entries start unselected, so the selection
                    // goes with the old ones.
                    items.clear();
                    // Emptied here because the entries it referred to are being replaced.
                    selectedContacts.clear();
                    Cursor cursor = database.getAllContacts();
                    // When nothing is left in the private store, control passes to
                    // PrivateContacts.loadContacts and this adapter is not refreshed.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        ((PrivateContacts) context).loadContacts();
                        return;
                    }
                    while (cursor.moveToNext()) {
                        // The first three cursor columns are passed in order to ContactEntry, each
                        // rebuilt entry unselected.
                        items.add(new ContactEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), false));
                    }
                    cursor.close();
                    notifyDataSetChanged();
                }
            });

            contactHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the adapter's list and the entry's own selected flag, so a rebind
                    // keeps the tick.
                    entry.setSelected(contactHolder.selectCheckBox.isChecked());
                    if (contactHolder.selectCheckBox.isChecked()) {
                        contactHolder.selectCheckBox.setChecked(true);
                        // A tick adds a new Contact built the same way as in the constructor.
                        selectedContacts.add(new Contact(entry.getId(), entry.getName(), "", "", null, "", entry.getNumber(), null, false));
                    } else {
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            if (TextUtils.equals(selectedContacts.get(i).getPath(), entry.getName())) {
                                selectedContacts.remove(i);
                            }
                        }
                    }
                }
            });

            contactHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null number throws inside the try and is only printed; an empty one
                        // shows the toast.
                        if (entry.getNumber().length() != 0) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.fromParts("sms", entry.getNumber(), null)));
                        } else {
                            Toast.makeText(context, "No Number Found!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            contactHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (entry.getNumber().length() != 0) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel: " + entry.getNumber()));
                            // Without the CALL_PHONE permission the click returns silently, with
                            // no message and no request.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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
        } else if (viewType == 1) {
            try {
                // The item is cast to NativeAd although getItemViewType accepts any Facebook ad
                // object; a failed cast or bind is caught and printed, leaving the row as
                // inflated.
                Log.w("msg", "Native Load: " + viewType);
                final FacebookAdViewHolder adHolder = (FacebookAdViewHolder) holder;
                final NativeAd nativeAd = (NativeAd) items.get(position);

                AdIconView nativeAdIconView = adHolder.adIconView;
                TextView nativeAdTitle = adHolder.titleText;
                TextView nativeAdBody = adHolder.bodyText;
                Button nativeAdCallToAction = adHolder.ctaButton;
                LinearLayout adChoicesContainer = adHolder.adChoicesContainer;
                MediaView mediaView = adHolder.mediaView;
                TextView sponsoredLabel = adHolder.sponsoredLabel;

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Flashes the call-to-action, 4000 ms per cycle, repeated 2000 times, restarted on
                // every bind.
                YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(nativeAdCallToAction);
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Holders are reused, so the container is emptied first or each rebind would stack
                // another AdChoicesView.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                // Only the call-to-action button and the media view are registered as clickable;
                // the title and body are not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(mediaView);
                nativeAd.registerViewForInteraction(adHolder.rootView, mediaView, nativeAdIconView, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 2) {
            Log.w("msg", "Startapp Load: " + viewType);

            try {
                final StartAppViewHolder adHolder = (StartAppViewHolder) holder;
                StartAppNativeAd startAppNativeAd = (StartAppNativeAd) items.get(position);
                // The load asked for one ad, so the first entry is the one shown; an empty list
                // keeps whatever currentStartAppAd held from an earlier bind.
                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

                if (ads.size() > 0) {
                    currentStartAppAd = ads.get(0);
                }

                // Still null only if no StartApp bind has ever found an ad; then the row stays as
                // inflated.
                if (currentStartAppAd != null) {
                    ImageView adIconView = adHolder.adIconView;
                    TextView ctaText = adHolder.ctaText;
                    // An impression is sent on every bind, including rebinds of the same row after
                    // scrolling.
                    currentStartAppAd.sendImpression(context);
                    adIconView.setImageBitmap(currentStartAppAd.getImageBitmap());
                    YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaText);
                    // The listeners read the shared field when clicked, so a click reports the ad
                    // most recently bound in any StartApp row.
                    ctaText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentStartAppAd.sendClick(context);
                        }
                    });
                    adIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentStartAppAd.sendClick(context);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fallback when the Facebook load errors: requests one StartApp native ad with bitmaps
     * downloaded automatically and places it with the same rule as the Facebook ad.
     */
    private void loadStartAppAds(Context context) {
        final StartAppNativeAd nativeAd = new StartAppNativeAd(context);
        nativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Same placement as the Facebook path: nothing for an empty list, otherwise the
                // top row plus one insert after every six rows, using the same StartAppNativeAd
                // object for each slot.
                try {
                    if (items.size() != 0)
                        items.add(0, nativeAd);
                } catch (Exception ignored) {
                }
                try {
                    int nextAdPosition = 6;
                    for (int i = 0; i < items.size() / 6; i++) {
                        try {
                            if (items.size() > nextAdPosition) {
                                items.add(nextAdPosition, nativeAd);
                                nextAdPosition = nextAdPosition + 6 + 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called even when no slot was added, which then just rebinds the contacts.
                notifyDataSetChanged();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // No further fallback follows, so the list stays without ads.
                Log.e(logTag, "!!! StartApp Native Ads onError " + ad.getErrorMessage());
            }
        });
    }

    /**
     * Ids are positions, so an ad insert changes the id of every row below it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the contact row's views once per inflated row; listeners are attached in
     * onBindViewHolder, not here.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout messageButton;
        RelativeLayout callButton;
        CheckBox selectCheckBox;
        TextView nameText;
        TextView numberText;
        TextView actionText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            messageButton = itemView.findViewById(R.id.btn_contact_details_message);
            callButton = itemView.findViewById(R.id.btn_contact_details_call);
            selectCheckBox = itemView.findViewById(R.id.chk_select_contact);
            nameText = itemView.findViewById(R.id.txt_con_name);
            numberText = itemView.findViewById(R.id.txt_con_number);
            actionText = itemView.findViewById(R.id.txt_add_remove);
        }
    }

    /**
     * Keeps the inflated root for registerViewForInteraction along with the title, body,
     * call-to-action, AdChoices container, media and sponsored label views.
     */
    private class FacebookAdViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView adIconView;
        TextView titleText;
        TextView bodyText;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsoredLabel;

        FacebookAdViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            adIconView = itemView.findViewById(R.id.adIconView);
            titleText = itemView.findViewById(R.id.tvAdTitle);
            bodyText = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.ad_media);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
        }
    }

    /**
     * Holds the StartApp row's icon and its call-to-action text, both of which send the click.
     */
    private class StartAppViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView adIconView;
        TextView ctaText;

        StartAppViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            adIconView = itemView.findViewById(R.id.adIconView);
            ctaText = itemView.findViewById(R.id.btnCTA);
        }
    }
}
