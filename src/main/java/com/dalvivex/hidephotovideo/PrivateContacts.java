/*
 * Lists contacts kept in the app's local database as a one-column list and moves the selected ones
 * back into the device address book. loadContacts rebuilds the shared contacts list and the
 * adapter from a database cursor, and both the select-all checkbox and the restore button run it
 * again; the restore button reads the selection from whatever adapter the last load left. At
 * creation it also starts a chain of ads: a Facebook native banner is requested first, its failure
 * starts an AdMob medium rectangle in a separate container, and an AdMob failure puts a StartApp
 * banner there instead. The ad objects kept in fields are destroyed in onDestroy.
 */
package com.dalvivex.hidephotovideo;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.ContactAdsAdapter;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.dalvivex.hidephotovideo.model.ContactEntry;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.dalvivex.hidephotovideo.widget.Topbar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class PrivateContacts extends AppCompatActivity {

    @BindView(R.id.topbarcon)
    Topbar topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.lotty)
    LottieAnimationView lotty;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_gift_add)
    ImageView img_gift_add;
    @BindView(R.id.chk_select_all)
    CheckBox chk_select_all;
    @BindView(R.id.flotbutton)
    ImageView flotbutton;
    /**
     * Created in onCreate before the first loadContacts call; every read of the list and every
     * delete after a restore goes through it.
     */
    DatabaseHelper contactRepository;
    @BindView(R.id.img_remove_private)
    ImageView img_remove_private;
    /**
     * Reused across loads: cleared at the start of loadContacts and then handed to the new
     * adapter.
     */
    ArrayList<ContactEntry> contacts = new ArrayList<>();
    /**
     * Left null when the last load found no rows, which the restore button checks before reading
     * any selection.
     */
    private ContactAdsAdapter contactsAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Copied into every ContactEntry built by loadContacts, so toggling it and reloading sets all
     * rows to selected or all to unselected.
     */
    private boolean selectAll = false;

    RelativeLayout bannerContainer;
    /**
     * Only created when the Facebook native banner fails, so it stays null otherwise and onDestroy
     * checks for that.
     */
    public AdView adMobView;

    /**
     * Set only once the native banner has loaded, so onDestroy destroys only an ad that actually
     * arrived.
     */
    private NativeBannerAd fbBannerAd;

    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_private_contacts);
        // Fills the @BindView fields through PrivateContacts_ViewBinding; any use of those fields
        // before this line would find them null.
        ButterKnife.bind(this);
        // The empty-state animation is loaded from an asset; loadContacts hides it and shows it
        // again only when the database has no rows.
        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this, "lottiy"), "lottiy");
        lotty.playAnimation();
        // Must exist before loadContacts runs on the next line, since that method queries it
        // straight away.
        contactRepository = new DatabaseHelper(this);
        loadContacts();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flotbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivateContacts.this, MainContactsActivity.class));
            }
        });

        // Holds the AdMob or StartApp fallback, while the Facebook native banner goes into its own
        // NativeAdLayout.
        bannerContainer = findViewById(R.id.banner_250);

        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        loadBannerAd(bannerContainer,nativeBannerAdContainer);

        chk_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches reload the whole list, so rows the user ticked one by one are
                // replaced. With three stored contacts and the box checked, three new entries are
                // built with selected set to true.
                if (chk_select_all.isChecked()) {
                    selectAll = true;
                    loadContacts();
                } else {
                    selectAll = false;
                    loadContacts();
                }
            }
        });

        img_gift_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while opening the purchase screen is swallowed, so a tap that
                // fails shows nothing.
                try {
                    openActivity(InAppPurchese.class);
                } catch (Exception e) {

                }
            }
        });

        img_remove_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The adapter is null whenever the last load found no rows, so this is the
                    // only guard against an empty list; a non-null adapter with nothing
                    // selected simply runs zero loop iterations.
                    if (contactsAdapter == null) {
                        Toast.makeText(PrivateContacts.this, "Select Any Contact First", Toast.LENGTH_SHORT).show();
                    } else {
                        // Move each selected contact back into the device address book
                        for (int i = 0; i < contactsAdapter.getSelectedContacts().size(); i++) {
                            // The local row is deleted only once applyBatch below has gone
                            // through, so a failed insert keeps the contact here.
                            // Contact fields are reused here: getPath holds the display name
                            // and getType holds the phone number, matching columns 1 and 2 read in
                            // loadContacts.
                            String name = contactsAdapter.getSelectedContacts().get(i).getPath();
                            String phoneNumber = contactsAdapter.getSelectedContacts().get(i).getType();
                            // Each contact gets its own batch. The raw contact insert comes first
                            // in ops, so back reference 0 in the name and phone rows resolves to
                            // the ID it generates.
                            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                            try {
                                // With a null account type and name the raw contact is not tied to
                                // any sync account.
                                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                                        .build());
                                if (name != null) {
                                    ops.add(ContentProviderOperation.newInsert(
                                            ContactsContract.Data.CONTENT_URI)
                                            .withValueBackReference(
                                                    ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                                            .withValue(ContactsContract.Data.MIMETYPE,
                                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                                            .build());
                                }
                                // When the name or the number is null its data row is left out,
                                // but the raw contact row is still inserted.
                                if (phoneNumber != null)

                                    ops.add(ContentProviderOperation.
                                            newInsert(ContactsContract.Data.CONTENT_URI)
                                            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                                            .withValue(ContactsContract.Data.MIMETYPE,
                                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                            .build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // applyBatch throws when the provider rejects the batch; the catch
                                // below shows the message and the loop moves on to the next
                                // selected contact.
                                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                                contactRepository.deleteContact(contactsAdapter.getSelectedContacts().get(i).getTitle());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PrivateContacts.this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        try {
                            // When no rows remain, loadContacts does not touch the RecyclerView,
                            // so clearing the adapter here is what removes the restored rows from
                            // the screen.
                            list.setAdapter(null);
                            loadContacts();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Either ad field may still be null if that ad never loaded or was never created.
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whenever the activity stops and the stored "dialog_done" flag is true, it finishes, so
        // returning to the screen starts a new instance.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Rebuilds the list from the database on every call. With zero rows it shows the Lottie
     * empty-state view and drops the previous adapter, so nothing stays selected.
     */
    public void loadContacts() {
        contacts.clear();
        lotty.setVisibility(View.GONE);
        // A new dialog is made on each call; it is shown before the query and dismissed at the end
        // of this same call.
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Contacts...");
        loadingDialog.show();
        Cursor cursor = contactRepository.getAllContacts();
        // With zero rows the RecyclerView keeps its current adapter, so callers that need the old
        // rows gone must clear it first, as the restore button does.
        if (cursor.getCount() == 0){
            lotty.setVisibility(View.VISIBLE);
            contactsAdapter = null;
        } else {
            while (cursor.moveToNext()) {
                // Columns 0 to 2 go into the constructor in that order; the restore button reads
                // the name and number back through getPath and getType and the row key through
                // getTitle.
                ContactEntry contact = new ContactEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), selectAll);
                contacts.add(contact);
            }
            contactsAdapter = new ContactAdsAdapter(this, contacts);
            // A span count of 1 lays the grid out as a plain vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
            list.setLayoutManager(layoutManager);
            list.setItemAnimator(new DefaultItemAnimator());
            list.setAdapter(contactsAdapter);
        }
        // The cursor is closed on both branches once its rows have been copied into contacts.
        cursor.close();
        loadingDialog.dismissSafely();
    }

    private void openActivity(Class activityClass) {
        startActivity(new Intent(PrivateContacts.this, activityClass));
    }

    private void loadBannerAd(RelativeLayout bannerContainer, NativeAdLayout nativeBannerAdContainer) {
        // The placement ID comes from preferences, so the ad unit can change without touching this
        // code.
        NativeBannerAd nativeAd = new NativeBannerAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                // The AdMob view is built only inside the failure callback, which makes it the
                // second step of the chain.
                adMobView = new AdView(PrivateContacts.this);
                adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobView.setAdUnitId(PrefsHelper.getString(PrivateContacts.this, PrefsHelper.KEY_ADMOB_BANNER));
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Clearing first means the container holds only one ad, even if a
                            // StartApp banner had been added.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adMobView);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        // Third step of the chain: when AdMob fails as well, a StartApp banner
                        // takes the place of whatever the container held.
                        Banner startAppAd = new Banner(PrivateContacts.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppAd);
                    }
                });
                adMobView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad object other than the one requested here are ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                fbBannerAd = nativeAd;
                renderNativeAd(nativeAd,nativeBannerAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        nativeAd.loadAd();
    }

    private  void renderNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeBannerAdContainer) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Inflated with attachToRoot false and then added explicitly, with the row kept in
        // nativeAdView for the lookups that follow.
        nativeBannerAdContainer.addView(nativeAdView = (LinearLayout) LayoutInflater.from(PrivateContacts.this).inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false));

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is placed at index 0 after the choices container is emptied, so only
        // one copy is shown.
        AdOptionsView adOptionsView = new AdOptionsView(PrivateContacts.this, nativeBannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks; the icon view is passed to
        // the SDK on its own.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }
}
