/*
 * Lets the user pick one of five fixed security questions on a WheelView and type an answer. It
 * then stores the question's index, its text and the answer in preferences under "sec_que_id",
 * "sec_que" and "sec_ans", and moves on to SplashActivity. The wheel listener keeps selectedIndex
 * in step with the wheel, and both the accept row and the save button refuse an empty answer. The
 * bottom ad slot is filled the same way as on the private videos screen, and the screen finishes
 * on stop once "dialog_done" is true.
 */
package com.dalvivex.hidephotovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.wheelview.view.WheelView;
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

public class SecurityQuestionActivity extends AppCompatActivity {
    /**
     * Slot for the AdMob and StartApp fallbacks; the Facebook ad goes into the native ad container
     * instead.
     */
    RelativeLayout bannerLayout;
    /**
     * Set only on the Facebook error path; onDestroy destroys it if present.
     */
    public AdView adView;
    private LinearLayout adContainer;
    /**
     * Set only after the Facebook ad loads, so onDestroy releases only a loaded ad.
     */
    private NativeBannerAd nativeAd;
    @BindView(R.id.txt_accept_permission)
    LinearLayout txt_accept_permission;

    @BindView(R.id.wheelView)
    WheelView wheelView;

    @BindView(R.id.edit_answer)
    EditText edit_answer;

    @BindView(R.id.txt_save)
    TextView txt_save;
    /**
     * Filled in onCreate; the list order is what the stored "sec_que_id" indexes, from 0 to 4.
     */
    List<String> questions = new ArrayList<>();

    /**
     * Default index shown first by the wheel; if no selection callback arrives, saving stores 2
     * and questions.get(2), "Your favourite hill station?".
     */
    int selectedIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sequtrity_question);
        ButterKnife.bind(this);
        // Order matters: moving an entry changes which question a saved index refers to.
        questions.add("Brand name of your first watch?");
        questions.add("Your favourite sport game?");
        questions.add("Your favourite hill station?");
        questions.add("Your favourite city in world?");
        questions.add("Your nick name?");

        bannerLayout = findViewById(R.id.banner_250);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        loadBannerAd(bannerLayout, nativeAdLayout);

        // Only the text length is checked, so an answer of a single space passes.
        txt_accept_permission.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edit_answer.getText().length() != 0) {
                    hideKeyboard(SecurityQuestionActivity.this);
                    // Hides the accept row and enables the save button with a new background; the
                    // answer itself is not saved here.
                    txt_accept_permission.setVisibility(View.GONE);
                    txt_save.setEnabled(true);
                    txt_save.setBackground(getDrawable(R.drawable.btn_back));
                } else {
                    edit_answer.setError("Enter Your Answer First");
                }
            }
        });
        // The save button slides in at start, whatever its enabled state.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        txt_save.startAnimation(animation);
        txt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The empty check is repeated here, so an empty answer is never stored even if the
                // button is enabled.
                if (edit_answer.getText().length() != 0) {
                    // The index and the question text are stored side by side, both taken from
                    // selectedIndex at the moment of the tap.
                    PrefsHelper.put(SecurityQuestionActivity.this, "sec_que_id", selectedIndex);
                    PrefsHelper.put(SecurityQuestionActivity.this, "sec_que", questions.get(selectedIndex));
                    PrefsHelper.put(SecurityQuestionActivity.this, "sec_ans", edit_answer.getText().toString());
                    // finish removes this screen, so Back from the splash screen does not return
                    // to it.
                    SecurityQuestionActivity.this.startActivity(new Intent(SecurityQuestionActivity.this, SplashActivity.class));
                    finish();
                } else {
                    edit_answer.setError("Enter Your Answer First");
                }
            }
        });

        // Reassigns the field to the R.id.loop_view view, replacing the one ButterKnife bound from
        // R.id.wheelView; all wheel setup below applies to loop_view.
        wheelView = findViewById(R.id.loop_view);
        // Starts the wheel at selectedIndex, so the wheel and the field agree before any scroll.
        wheelView.setInitialPosition(selectedIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object item, int position) {
                // position indexes questions directly, so the save handler uses it unchanged.
                selectedIndex = position;// you choose which item you selected
            }
        });

        wheelView.setTextSize(20);
        wheelView.setItems(questions);
    }

    /**
     * Destroys whichever ad objects were created before the activity goes.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Once "dialog_done" is set, any stop finishes this activity, as on the private videos screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (PrefsHelper.getBoolean(SecurityQuestionActivity.this, "dialog_done", false))
            finish();
    }

    /**
     * Static and uses only the given activity, so any screen can call it to hide the soft
     * keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Same waterfall as elsewhere: a Facebook native banner first, then AdMob, then a StartApp
     * banner in the banner layout.
     */
    private void loadBannerAd(RelativeLayout bannerLayout, NativeAdLayout nativeAdLayout) {
        // Instantiate a NativeBannerAd object.
        final com.facebook.ads.NativeBannerAd bannerAd = new com.facebook.ads.NativeBannerAd(SecurityQuestionActivity.this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // On a Facebook failure the AdMob medium rectangle is tried next, with its unit id
                // taken from preferences.
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                adView = new AdView(SecurityQuestionActivity.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(SecurityQuestionActivity.this, PrefsHelper.KEY_ADMOB_BANNER));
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
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        // On an AdMob failure a StartApp banner replaces whatever the slot holds.
                        Banner banner = new Banner(SecurityQuestionActivity.this);
                        bannerLayout.removeAllViews();
                        bannerLayout.addView(banner);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        try {
                            // The AdMob view replaces the slot's children only once it has loaded;
                            // an exception while adding it is dropped.
                            bannerLayout.removeAllViews();
                            bannerLayout.addView(adView);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                });
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks for any ad other than the one requested here.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Stored so onDestroy can destroy it, then drawn into the native ad container.
                SecurityQuestionActivity.this.nativeAd = bannerAd;
                showNativeAd(bannerAd, nativeAdLayout);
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
     * Inflates native_banner_ad_layout into the native ad container, fills its AdChoices view and
     * text fields from the ad, and registers the title and call-to-action button as its click
     * targets.
     */
    private void showNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Clears any earlier registration before the new views are bound.
        nativeBannerAd.unregisterView();

        adContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The container is registered as the ad view and the icon view is passed separately; only
        // the two listed views respond to taps.
        nativeBannerAd.registerViewForInteraction(adContainer, nativeAdIconView, clickableViews);
    }
}
