/*
 * Lists the device's phone contacts, one entry per display name, in a selectable list. Each
 * selected contact is recorded in DatabaseHelper and passed to DeviceUtils.deleteContactByName.
 * onCreate sets up the screen, starts a ContactsLoadTask and starts the ad chain. Toggling
 * select-all, a granted permission or a removal each run a fresh task, whose onPostExecute
 * replaces the adapter. The removal button reads its selection from the current adapter, so it
 * does nothing until a load has produced one. Ads try a native banner first, then a medium
 * rectangle, then a Banner view, each only after the one before has failed.
 */
package com.dalvivex.hidephotovideo;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.ContactsAdsAdapter;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.dalvivex.hidephotovideo.model.Contact;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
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

public class MainContactsActivity extends AppCompatActivity {

    @BindView(R.id.notificationView)
    View notificationView;
    /**
     * Created in onCreate; the removal handler writes each selected contact's path and type into
     * it.
     */
    DatabaseHelper contactStore;
    ArrayList<Contact> contacts = new ArrayList<Contact>();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.lotty)
    LottieAnimationView lotty;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_remove_private)
    ImageView img_remove_private;

    @BindView(R.id.chk_select_all)
    CheckBox chk_select_all;

    @BindView(R.id.txt_title)
    TextView txt_title;

    /**
     * Read by each ContactsLoadTask as it builds every Contact, so a change takes effect only
     * through a new load.
     */
    boolean selectAll=false;

    private LoadingDialog loadingDialog;

    /**
     * Holds the most recently started load; starting another replaces the reference without
     * cancelling the earlier task.
     */
    private ContactsLoadTask loadTask;
    /**
     * Set by onPostExecute to the adapter of the newest non-empty result, or to null when a load
     * found no contacts; the removal handler reads its selection.
     */
    private ContactsAdsAdapter contactsAdapter;

    /**
     * Created only on the native banner's error path, and destroyed in onDestroy if it exists.
     */
    public AdView adView;
    /**
     * Assigned only after the native banner has loaded, so onDestroy destroys it only in that
     * case.
     */
    private NativeBannerAd nativeBannerAd;

    private LinearLayout nativeAdContainer;
    RelativeLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, since the platform requires
        // features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contect_list);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // The animation is parsed from the asset text under the cache key lottiy and stays visible
        // until a load returns contacts.
        lotty.setAnimationFromJson(DeviceUtils.readAssetText(MainContactsActivity.this, "lottiy"), "lottiy");
        lotty.playAnimation();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        contactStore = new DatabaseHelper(this);
        // Each task fills its own contacts field, so this list is not the one the adapter shows.
        contacts.clear();
        loadTask = new MainContactsActivity.ContactsLoadTask();
        loadTask.execute();
        bannerLayout = findViewById(R.id.banner_250);

        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        loadBannerAd(bannerLayout,nativeBannerAdContainer);

        // Both states rerun the whole query, so every row is rebuilt with the new selectAll value,
        // and the previous adapter and its selection are replaced.
        chk_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chk_select_all.isChecked()){
                    selectAll=true;
                    loadTask = new MainContactsActivity.ContactsLoadTask();
                    loadTask.execute();
                }else {
                    selectAll=false;
                    loadTask = new MainContactsActivity.ContactsLoadTask();
                    loadTask.execute();

                }

            }
        });

        img_remove_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (contactsAdapter !=null){
                        // An empty selection only shows a toast; nothing is written or passed on.
                        if (contactsAdapter.getSelectedContacts().size()!=0){
                            for (int i = 0; i<contactsAdapter.getSelectedContacts().size(); i++){
                                // insertContact runs before DeviceUtils.deleteContactByName for the same
                                // path and type, once per selected contact.
                                contactStore.insertContact(contactsAdapter.getSelectedContacts().get(i).getPath(),contactsAdapter.getSelectedContacts().get(i).getType());
                                DeviceUtils.deleteContactByName(MainContactsActivity.this, contactsAdapter.getSelectedContacts().get(i).getType(), contactsAdapter.getSelectedContacts().get(i).getPath());

                            }
                            // Reloading rebuilds the list from a fresh query rather than editing
                            // the adapter in place.
                            reloadContacts();
                        }else {
                            Toast.makeText(MainContactsActivity.this, "Select Any Contact First", Toast.LENGTH_SHORT).show();
                        }


                    }

                }catch (Exception e){
                    // An exception partway through leaves the contacts already handled as they are
                    // and skips the reload.
                    e.printStackTrace();
                }

            }

        });

   }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before super.onDestroy; either may be null if its ad never
        // loaded or was never built.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 starts a load only when exactly one result came back and it was a grant.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadTask = new MainContactsActivity.ContactsLoadTask();
                loadTask.execute();
            }
        } else if (requestCode == 1) {
            if (grantResults.length != 1) return;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the dialog_done preference is true, the activity finishes every time it stops.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Starts a new ContactsLoadTask; the removal handler calls it after its loop.
     */
    public void reloadContacts() {
        loadTask = new MainContactsActivity.ContactsLoadTask();
        loadTask.execute();
    }

/**
 * The native banner is keyed by KEY_FB_NATIVE_BANNER and goes into nativeBannerAdContainer. If it
 * errors, a medium-rectangle AdView keyed by KEY_ADMOB_BANNER is built and placed in bannerLayout
 * once loaded. If that AdView fails too, a Banner view takes its place.
 */
private void loadBannerAd(RelativeLayout bannerLayout, NativeAdLayout nativeBannerAdContainer) {
    final NativeBannerAd bannerAd = new NativeBannerAd(this, PrefsHelper.getString(this,PrefsHelper.KEY_FB_NATIVE_BANNER));
    bannerAd.setAdListener(new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.w("msg", "Fb 250 Failed To Load " + error.getErrorMessage());

            // The AdView is built only on this error path, so adView stays null while the native
            // banner succeeds.
            adView = new AdView(MainContactsActivity.this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(PrefsHelper.getString(MainContactsActivity.this,PrefsHelper.KEY_ADMOB_BANNER));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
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
                        // Clearing first keeps bannerLayout to a single ad view; errors while
                        // swapping are ignored.
                        bannerLayout.removeAllViews();
                        bannerLayout.addView(adView);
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
                    // Last fallback: the Banner replaces whatever bannerLayout held.
                    Banner startAppBanner = new Banner(MainContactsActivity.this);
                    bannerLayout.removeAllViews();
                    bannerLayout.addView(startAppBanner);
                }
            });
            adView.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Callbacks for any ad other than this request are ignored.
            if (bannerAd == null || bannerAd != ad) {
                return;
            }
            // Inflate Native Banner Ad into Container
            nativeBannerAd = bannerAd;
            bindNativeAd(bannerAd, nativeBannerAdContainer);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    });
    // load the ad
    bannerAd.loadAd();
}

    /**
     * Inflates the native banner layout and fills its texts from the ad. It then registers the
     * title and call-to-action as the clickable views, passing the icon view for the ad's icon.
     */
    private void bindNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeBannerAdContainer) {

        // Drops any earlier view registration before the new layout is registered below.
        nativeBannerAd.unregisterView();

        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly on the next line.
        nativeAdContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(nativeAdContainer);

        RelativeLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the options view first in its container after the clear.
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdContainer, nativeAdIconView, clickableViews);
    }

    /**
     * Queries phone rows off the main thread into this task's own contacts list. Back on the main
     * thread it swaps the RecyclerView's adapter or shows the empty animation. Each instance is
     * executed once, as AsyncTask allows only one execute per object.
     */
    public class ContactsLoadTask extends AsyncTask<Void, Void, String> {


        Contact currentContact = null;
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        /**
         * Names already met in this task's query; contains() scans the whole list for each row.
         */
        ArrayList<String> seenNames = new ArrayList<String>();
        private Cursor cursor;

        @Override
        protected String doInBackground(Void... voids) {
            String phoneNumber;
            String phoneName;
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // Each row is one phone number, sorted by display name, so a person with two numbers
            // yields two rows with the same name.
            Cursor cursor = getContentResolver().query( uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID}, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // With an empty result the cursor is after the last row at once, so the loop is
            // skipped and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                // Each contact gets the row id as a string, the name, the number and the current
                // selectAll value.
                currentContact = new Contact("" + id, phoneName, "", "", null, null, phoneNumber, null, selectAll);
                if (currentContact != null) {

                    // keep only the first entry for each display name
                    if (!seenNames.contains(phoneName)) {
                        contacts.add(currentContact);
                    }
                    // Every name is added even when already present, since only membership is
                    // checked. Example: rows Ann 111, Ann 222 and Bob 333 give two contacts, Ann
                    // with whichever number came first, and Bob.
                    seenNames.add(phoneName);

                }
                currentContact = null;
                cursor.moveToNext();
            }
            cursor.close();
            // The result string carries nothing; onPostExecute works from the contacts field.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each load creates a new dialog and stores it in the activity field that
            // onPostExecute dismisses.
            loadingDialog = new LoadingDialog(MainContactsActivity.this, Constants.LOADING_SECONDS, "Loading Contacts...");
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Clears this load's name history; each load keeps its own, so a load running now is
            // not disturbed.
            seenNames.clear();
            // With no contacts the animation shows, and the rows of an earlier load go with their
            // selection, so contacts hidden already are neither shown nor hidden twice.
            if (contacts.size() != 0) {
                lotty.setVisibility(View.GONE);

                // Each load builds a new adapter and layout manager; the grid has one column, so
                // it lays out as a plain list.
                contactsAdapter = new ContactsAdsAdapter(MainContactsActivity.this, contacts);
                GridLayoutManager manager = new GridLayoutManager(MainContactsActivity.this, 1);
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(contactsAdapter);
                if (cursor!=null){
                    cursor.close();
                }

            }else {
                contactsAdapter = null;
                recyclerView.setAdapter(null);
                lotty.setVisibility(View.VISIBLE);
            }
            // Dismissed on both branches, so the dialog closes even when nothing was found.
            loadingDialog.dismissSafely();
        }
    }

}
