/*
 * Robolectric tests that drive the settings-related screens from an unlocked main screen and check
 * what each one stores in PrefsHelper, starts or shows. Screens are reached by tapping rows
 * through open, which hands back the next activity from AppHost. Started intents are read with
 * AppHost.nextStarted, and replies to them are fed back through shadowOf(screen).receiveResult.
 * The uninstall-protection and sync screens share one switch id, which is driven by tapSwitch and
 * read by switchOn. Sign-in and billing outcomes come from Auth.setSignedInAccountForTest and
 * BillingProcessor.completePurchaseForTest.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.dalvivex.hidephotovideo.activity.CreateNumberPwdActivity;
import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.activity.Setting_Activity;
import com.dalvivex.hidephotovideo.pager.TabItem;
import com.dalvivex.hidephotovideo.service.DeviceManager;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.ChangePinDialog;
import com.dalvivex.hidephotovideo.views.FakePinDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Store page link that the share text must contain and that the rate-us intent must carry as
     * its data.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalvivex.hidephotovideo";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Device-admin component the uninstall-protection screen is expected to request and later
     * remove.
     */
    private final ComponentName admin = new ComponentName(app, DeviceManager.class);
    private final DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    /** Taps a row of a screen (a drawer row of the main screen, a settings row) and opens what it started. */
    private static <T extends Activity> T open(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // T is chosen by the caller's assignment, as in ChangeSecurityQuestion screen = open(...).
        return AppHost.next();
    }

    private void savedQuestionIsTheFourth() {
        // Presets a saved question so the wheel starts on it. The saving-without-scrolling test
        // expects both this id and this text to survive the save.
        PrefsHelper.putInt(app, "sec_que_id", 3);
        PrefsHelper.putString(app, "sec_que", "Your favourite city in world?");
    }

    /** Taps the question wheel one row below its middle (rows are twice its 20sp text tall). */
    private static void tapRowBelowMiddle(View wheel) {
        // One row is 2 x 20sp = 40sp below the middle, turned into pixels by scaledDensity: with a
        // height of 400 and a scaledDensity of 1.5, y = 200 + 60 = 260. This needs a laid-out
        // wheel, so callers idle first.
        float y = wheel.getHeight() / 2f + 40 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    private static void saveAnswer(ChangeSecurityQuestion screen, String answer) {
        ((EditText) screen.findViewById(R.id.edit_answer)).setText(answer);
        screen.findViewById(R.id.txt_accept_permission).performClick();
        screen.findViewById(R.id.txt_save).performClick();
        // The screen finishing is the sign that the save was accepted rather than refused.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changedSecurityQuestionIsAskedWhenThePinIsForgotten() {
        MainActivity main = AppHost.unlockedMain();
        savedQuestionIsTheFourth();
        // This is the drawer's security-question row. The wheel starts on question id 3, and one
        // row down is expected to be id 4, "Your nick name?".
        ChangeSecurityQuestion screen = open(main, R.id.sequrityque);
        AppHost.idle(100);
        tapRowBelowMiddle(screen.findViewById(R.id.loop_view));
        saveAnswer(screen, "Bella");
        assertEquals("Your nick name?", PrefsHelper.getString(app, "sec_que"));
        assertEquals(4, PrefsHelper.getInt(app, "sec_que_id", -1));

        // Relaunching main asks for the PIN first. The three wrong entries below are expected to
        // bring up the forgot-PIN dialog, whose yes button opens ForgetPasswordActivity.
        AppHost.launch(MainActivity.class);
        Activity lock = AppHost.next();
        for (int i = 0; i < 3; i++) {
            AppHost.typePin(lock, "0000");
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ForgetPasswordActivity forgot = AppHost.next();
        // The reset screen asks the newly saved question, not the preset one.
        assertEquals("Your nick name?", ((TextView) forgot.findViewById(R.id.txt_question)).getText().toString());
        EditText answer = forgot.findViewById(R.id.edit_answer);
        answer.setText(AppHost.ANSWER);
        forgot.findViewById(R.id.txt_submit).performClick();
        // The answer saved before the change no longer works: it brings a toast and no screen is
        // started. Only the new answer leads on to creating a new PIN.
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());
        answer.setText("Bella");
        forgot.findViewById(R.id.txt_submit).performClick();
        assertEquals(CreateNumberPwdActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void savingTheSecurityQuestionWithoutScrollingKeepsTheQuestionShown() {
        MainActivity main = AppHost.unlockedMain();
        savedQuestionIsTheFourth();
        // Goes from main to settings to its security row without touching the wheel, so the preset
        // question stays chosen.
        saveAnswer(open(open(main, R.id.settingmenu), R.id.security), "Rome");

        assertEquals("Your favourite city in world?", PrefsHelper.getString(app, "sec_que"));
        assertEquals(3, PrefsHelper.getInt(app, "sec_que_id", -1));
        assertEquals("Rome", PrefsHelper.getString(app, "sec_ans"));
    }

    /** Taps the switch of a screen; returns the sign-in or admin request it made, if any. */
    private static Intent tapSwitch(Activity screen) {
        screen.findViewById(R.id.swc_app_version_code).performClick();
        // Null means the tap started nothing, which the checks for switching off rely on.
        return AppHost.nextStarted();
    }

    /** Whether the switch shows on (the state it draws). */
    private static boolean switchOn(Activity screen) {
        // Reads the switch's private opened field by reflection, which is the state it draws,
        // rather than any pref.
        return ReflectionHelpers.<Boolean>getField(screen.findViewById(R.id.swc_app_version_code), "opened");
    }

    @Test
    public void uninstallProtectionMakesTheAppADeviceAdminAndOffRemovesIt() {
        UninstallProtectionActivity screen = open(AppHost.unlockedMain(), R.id.uninstallpro);
        assertFalse(switchOn(screen));
        Intent ask = tapSwitch(screen);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Marks the admin active, as the system would once the user agrees, before handing the OK
        // result back to the screen.
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(switchOn(screen));
        assertTrue(PrefsHelper.getBoolean(app, "uninstall_protection", false));

        // Turning the switch off starts nothing, deactivates the admin and clears the pref.
        assertNull(tapSwitch(screen));
        assertFalse(policy.isAdminActive(admin));
        assertFalse(switchOn(screen));
        assertFalse(PrefsHelper.getBoolean(app, "uninstall_protection", true));
    }

    @Test
    public void refusedDeviceAdminLeavesUninstallProtectionOff() {
        UninstallProtectionActivity screen = open(AppHost.unlockedMain(), R.id.uninstallpro);
        Intent ask = tapSwitch(screen);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);

        assertFalse(switchOn(screen));
        assertFalse(PrefsHelper.getBoolean(app, "uninstall_protection", true));
        // A fresh launch reads the same off state, and tapping again asks for admin once more.
        assertFalse(switchOn(AppHost.launch(UninstallProtectionActivity.class)));
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, tapSwitch(screen).getAction());
    }

    @Test
    public void syncOnSignsInAndShowsTheUserAndOffSignsOut() {
        MainActivity main = AppHost.unlockedMain();
        // The account that sign-in will hand back once the switch asks for it.
        Auth.setSignedInAccountForTest(new GoogleSignInAccount("Ann Lee", "ann@example.com", Uri.parse("https://example.com/ann.png")));
        main.findViewById(R.id.syncdata).performClick();
        SyncONOFFActivity sync = AppHost.next();
        Intent signIn = tapSwitch(sync);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // An empty result intent with OK is enough, since the account comes from the hook above.
        shadowOf(sync).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertTrue(switchOn(sync));
        assertTrue(PrefsHelper.getBoolean(app, "sync_images", false));
        assertEquals("Ann Lee", PrefsHelper.getString(app, "user_name"));
        // Closing sync and driving main through restart and start, as on returning to it, must
        // make main's header show the signed-in name.
        sync.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        TextView name = main.findViewById(R.id.txt_user_name);
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        // A new sync screen starts on, from the stored pref. Turning it off starts nothing, clears
        // the pref and signs out, so silent sign-in then fails.
        SyncONOFFActivity again = AppHost.launch(SyncONOFFActivity.class);
        assertTrue(switchOn(again));
        assertNull(tapSwitch(again));
        assertFalse(switchOn(again));
        assertFalse(PrefsHelper.getBoolean(app, "sync_images", true));
        assertFalse(Auth.GoogleSignInApi.silentSignIn(null).get().isSuccess());
    }

    @Test
    public void syncStaysOffWhenSignInGivesNoAccount() {
        SyncONOFFActivity sync = open(AppHost.unlockedMain(), R.id.syncdata);
        Intent signIn = tapSwitch(sync);
        shadowOf(sync).receiveResult(signIn, Activity.RESULT_CANCELED, null);

        assertFalse(switchOn(sync));
        assertFalse(PrefsHelper.getBoolean(app, "sync_images", false));
        // The default "" shows that no name was stored.
        assertEquals("", PrefsHelper.getString(app, "user_name", ""));
    }

    @Test
    public void settingsRowsDoWhatTheirLabelsSay() {
        Setting_Activity settings = open(AppHost.unlockedMain(), R.id.settingmenu);

        settings.findViewById(R.id.help).performClick();
        // Help and share start choosers; the intent wrapped in EXTRA_INTENT is the mail or share
        // intent itself.
        Intent mail = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        settings.findViewById(R.id.share).performClick();
        Intent share = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        settings.findViewById(R.id.rateus).performClick();
        assertEquals(STORE, AppHost.nextStarted().getDataString());

        settings.findViewById(R.id.lockscreen).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePinDialog);
        // Dismissed so that the next getLatestDialog check can only see the dialog of the
        // following row.
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.fake).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FakePinDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // These are parallel arrays: tapping rows[i] must start screens[i].
        int[] rows = {R.id.aboutus, R.id.remove, R.id.security, R.id.uninstall};
        Class<?>[] screens = {TermsConditionsActivity.class, InAppPurchese.class, ChangeSecurityQuestion.class,
                UninstallProtectionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void termsShowThePageOnlineAndTheAnimationOffline() {
        TermsConditionsActivity online = open(AppHost.unlockedMain(), R.id.termscondition);
        // Under the default network, the terms page is loaded into the web view.
        assertEquals("https://www.example.com/terms",
                shadowOf((WebView) online.findViewById(R.id.webview)).getLastLoadedUrl());

        // Null active network info reads as offline. A fresh launch is needed to see the offline
        // layout: the page hidden, nothing loaded and R.id.lotty shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TermsConditionsActivity offline = AppHost.launch(TermsConditionsActivity.class);
        WebView page = offline.findViewById(R.id.webview);
        assertEquals(View.GONE, page.getVisibility());
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lotty).getVisibility());
    }

    /** The premium screen's page for a product, by its place in the list. */
    private static View productIcon(InAppPurchese premium, int position) {
        // Searches the fragments by the position TabItem reads from their arguments. A pager only
        // creates pages near the current one, so a far position can end in the AssertionError.
        for (Fragment page : premium.getSupportFragmentManager().getFragments()) {
            if (TabItem.getPosition(page.getArguments()) == position) {
                return page.getView().findViewById(R.id.image);
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void premiumListsItsProductsAndAPurchaseTheStoreRefusesStaysUnpaid() {
        InAppPurchese premium = open(AppHost.unlockedMain(), R.id.removead);
        // Lets the pager create its pages before they are looked up.
        AppHost.idle(100);
        ViewPager pager = premium.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Coffee", pager.getAdapter().getPageTitle(0));
        assertEquals("Tour", pager.getAdapter().getPageTitle(3));

        productIcon(premium, 0).performClick();
        // Tapping the first product's icon ends, in this setup, in a billing error toast, and
        // nothing is marked purchased.
        assertEquals("onBillingError: Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.getBoolean(app, "purchased", false));
    }

    @Test
    public void aCompletedPurchaseIsRecorded() {
        open(AppHost.unlockedMain(), R.id.removead);
        AppHost.idle(100);
        // Reports a completed purchase of this product id, as the store would. The app must then
        // store the flag, the product id and the order id it is given.
        BillingProcessor.completePurchaseForTest("com.dalvivex.hidephotovideobeer");

        assertTrue(PrefsHelper.getBoolean(app, "purchased", false));
        assertEquals("com.dalvivex.hidephotovideobeer", PrefsHelper.getString(app, "product_id"));
        assertEquals("test-order-com.dalvivex.hidephotovideobeer", PrefsHelper.getString(app, "order_id"));
    }
}
