/*
 * Runs the home screen of a media and app hiding vault, behind a lock that is chosen and stored in
 * preferences. onCreate starts the first-run setup or the unlock screen, restores the saved
 * locked-app list, starts LockService, loads ads and wires the drawer and card buttons to screens
 * and dialogs. Lock screens started from here report back through onActivityResult, matched on
 * request code, result code and a "status" extra, and that moves the selection markers.
 * onWindowFocusChanged later rereads the stored lock method and refreshes the counts. Google
 * sign-in runs silently in onStart and by button, and its result fills the drawer header and the
 * user_* preferences.
 */
package com.dalvivex.hidephotovideo.activity;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.CalculateUnlockActivity;
import com.dalvivex.hidephotovideo.ChangeFingerPrintActivity;
import com.dalvivex.hidephotovideo.ChangeSecurityQuestion;
import com.dalvivex.hidephotovideo.InAppPurchese;
import com.dalvivex.hidephotovideo.MainAppsActivity;
import com.dalvivex.hidephotovideo.MainContactsActivity;
import com.dalvivex.hidephotovideo.MainFileFolderActivity;
import com.dalvivex.hidephotovideo.MainImagesActivity;
import com.dalvivex.hidephotovideo.MainSoundFolderActivity;
import com.dalvivex.hidephotovideo.MainVideoFolderActivity;
import com.dalvivex.hidephotovideo.NumberUnlockActivity;
import com.dalvivex.hidephotovideo.PrivateApps;
import com.dalvivex.hidephotovideo.PrivateContacts;
import com.dalvivex.hidephotovideo.PrivateFiles;
import com.dalvivex.hidephotovideo.PrivateImages;
import com.dalvivex.hidephotovideo.PrivateSounds;
import com.dalvivex.hidephotovideo.PrivateVideos;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.SyncONOFFActivity;
import com.dalvivex.hidephotovideo.TermsConditionsActivity;
import com.dalvivex.hidephotovideo.UninstallProtectionActivity;
import com.dalvivex.hidephotovideo.VersionInfoActivity;
import com.dalvivex.hidephotovideo.adapter.FolderListAdapter;
import com.dalvivex.hidephotovideo.ads.AdLauncher;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.dalvivex.hidephotovideo.model.AppInfo;
import com.dalvivex.hidephotovideo.model.FolderItem;
import com.dalvivex.hidephotovideo.service.DeviceManager;
import com.dalvivex.hidephotovideo.service.LockService;
import com.dalvivex.hidephotovideo.util.AppUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.ToastUtils;
import com.dalvivex.hidephotovideo.views.AccessibilityAlertDialog;
import com.dalvivex.hidephotovideo.views.ChangePinDialog;
import com.dalvivex.hidephotovideo.views.FakePinDialog;
import com.dalvivex.hidephotovideo.views.MontserratTextView;
import com.dalvivex.hidephotovideo.views.RestoreAllDialog;
import com.dalvivex.hidephotovideo.widget.MultiStateView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener for the lock cards, content cards and hint rows, and its
 * own GoogleApiClient callback for connection events.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tag used for most log lines here, including interstitial callbacks and sign-in progress.
     */
    private String logTag = "msg";
    /**
     * Replaced with a fresh AdLauncher on every screen launch that goes through an interstitial,
     * so it only ever refers to the latest launch.
     */
    private AdLauncher interstitialHelper;
    /**
     * Chooses what the sign-in button does: false starts sign-in, true signs out. setSignedInUi is
     * the only place that changes it.
     */
    boolean signedIn = false;
    @BindView(R.id.btnSignIn)
    ImageView btnSignIn;

    /**
     * Adapter for the horizontal strip of six folder tiles that buildFolderList creates.
     */
    FolderListAdapter folderAdapter;

    /**
     * Local database used by refreshCounts to count the stored contacts.
     */
    DatabaseHelper dbHelper;
    /**
     * These four lists are replaced with fresh lists from FileUtils on every refreshCounts run.
     * Only their sizes are shown.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> soundPaths = new ArrayList<>();
    ArrayList<String> filePaths = new ArrayList<>();

    @BindView(R.id.rc_folderlist)
    RecyclerView rc_folderlist;
    @BindView(R.id.rl_pin_lock)
    RelativeLayout rl_pin_lock;
    @BindView(R.id.img_pin)
    ImageView img_pin;
    @BindView(R.id.img_pattern)
    ImageView img_pattern;
    @BindView(R.id.img_pin_select)
    RelativeLayout img_pin_select;
    @BindView(R.id.img_pattern_select)
    RelativeLayout img_pattern_select;
    @BindView(R.id.rl_calculator_lock)
    RelativeLayout rl_calculator_lock;
    @BindView(R.id.img_calculator_select)
    RelativeLayout img_calculator_select;
    @BindView(R.id.img_calculator)
    ImageView img_calculator;
    @BindView(R.id.rl_pattern_lock)
    RelativeLayout rl_pattern_lock;
    @BindView(R.id.rl_main_image)
    RelativeLayout rl_main_image;
    @BindView(R.id.rl_main_video)
    RelativeLayout rl_main_video;
    @BindView(R.id.rl_main_sound)
    RelativeLayout rl_main_sound;
    @BindView(R.id.rl_main_contact)
    RelativeLayout rl_main_contact;
    @BindView(R.id.rl_main_app)
    RelativeLayout rl_main_app;
    @BindView(R.id.rl_main_file)
    RelativeLayout rl_main_file;
    @BindView(R.id.txt_image_count)
    MontserratTextView txt_image_count;
    @BindView(R.id.txt_video_count)
    MontserratTextView txt_video_count;
    @BindView(R.id.txt_sound_count)
    MontserratTextView txt_sound_count;
    @BindView(R.id.txt_contact_count)
    MontserratTextView txt_contact_count;
    @BindView(R.id.txt_app_count)
    MontserratTextView txt_app_count;
    @BindView(R.id.txt_file_count)
    MontserratTextView txt_file_count;
    @BindView(R.id.ll_main_image_layout)
    LinearLayout ll_main_image_layout;
    @BindView(R.id.ll_main_click_to_unlock)
    LinearLayout ll_main_click_to_unlock;
    @BindView(R.id.ll_main_click_to_open)
    LinearLayout ll_main_click_to_open;
    @BindView(R.id.ll_main_click_to_view)
    LinearLayout ll_main_click_to_view;
    @BindView(R.id.img_single_media)
    ImageView img_single_media;
    @BindView(R.id.img_single_video)
    ImageView img_single_video;
    @BindView(R.id.img_single_sound)
    ImageView img_single_sound;
    @BindView(R.id.img_single_contact)
    ImageView img_single_contact;
    @BindView(R.id.img_single_app)
    ImageView img_single_app;
    @BindView(R.id.img_single_file)
    ImageView img_single_file;
    @BindView(R.id.img_all_media)
    ImageView img_all_media;
    @BindView(R.id.rl_premium)
    RelativeLayout rl_premium;
    @BindView(R.id.rl_nativel)
    RelativeLayout rl_nativel;
    @BindView(R.id.imagesall)
    LinearLayout imagesall;
    @BindView(R.id.videoall)
    LinearLayout videoall;
    @BindView(R.id.audioall)
    LinearLayout audioall;
    @BindView(R.id.contactall)
    LinearLayout contactall;
    @BindView(R.id.appsall)
    LinearLayout appsall;
    @BindView(R.id.filesall)
    LinearLayout filesall;
    @BindView(R.id.removead)
    LinearLayout removead;
    @BindView(R.id.fingerprint)
    LinearLayout fingerprint;
    @BindView(R.id.sequrityque)
    LinearLayout sequrityque;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.img_drawer)
    ImageView img_drawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Links the toolbar's home button to drawerLayout. It is created in onCreate and registered as
     * the drawer listener.
     */
    private ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.lockscreen)
    LinearLayout lockscreen;
    @BindView(R.id.fakepin)
    LinearLayout fakepin;
    @BindView(R.id.uninstallpro)
    LinearLayout uninstallpro;
    @BindView(R.id.syncdata)
    LinearLayout syncdata;
    @BindView(R.id.settingmenu)
    LinearLayout settingmenu;
    @BindView(R.id.helpp)
    LinearLayout helpp;
    @BindView(R.id.rateus)
    LinearLayout rateus;
    @BindView(R.id.shareapp)
    LinearLayout shareapp;
    @BindView(R.id.termscondition)
    LinearLayout termscondition;
    @BindView(R.id.version)
    LinearLayout version;
    @BindView(R.id.img_all_video)
    ImageView img_all_video;
    @BindView(R.id.img_all_sound)
    ImageView img_all_sound;
    @BindView(R.id.img_all_app)
    ImageView img_all_app;
    @BindView(R.id.img_all_contact)
    ImageView img_all_contact;
    @BindView(R.id.img_all_file)
    ImageView img_all_file;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRight)
    TextView toolbarRight;
    @BindView(R.id.mvState)
    MultiStateView mvState;
    /**
     * Number of rows the contacts cursor returned on the last refreshCounts run.
     */
    int contactCount;

    /**
     * Cached lock method, one of "number", "gesture" or "calculator". onActivityResult sets it
     * directly, and onWindowFocusChanged reloads it from preferences, defaulting to "number".
     */
    private String lockMethod;
    @BindView(R.id.txt_user_name)
    TextView txt_user_name;
    @BindView(R.id.txt_user_email)
    TextView txt_user_email;

    /**
     * Profile values of the signed-in account. handleSignInResult fills them and also writes them
     * to preferences.
     */
    String userImage="",userEmail="",userName="";
    /**
     * Used only to build the per-click usage ids for the spotlight hints in onClick.
     */
    Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the order below is required.
        // FLAG_FULLSCREEN hides the status bar for this window.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Binds every @BindView field to the inflated layout. It has to follow setContentView and
        // come before any use of those views.
        ButterKnife.bind(this);

        random = new Random();
        dbHelper = new DatabaseHelper(this);
        // The default "number" covers a fresh install where no method has been stored yet.
        lockMethod = PrefsHelper.getString(this, "lock_method", "number");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The two overrides only call through to the base class, so open and close behave as in
        // ActionBarDrawerToggle.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // drawerToggle.syncState() is called before the toggle is set as the drawer listener.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        // One button does both jobs, and the signedIn flag picks the branch on each tap.
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!signedIn) {
                    startSignIn();
                } else {
                    signOut();
                }
            }
        });

        // The sign-in options ask for the email address on top of the default profile, which fills
        // txt_user_email after a successful sign-in.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends unresolved failures to onConnectionFailed. The client must exist before onStart
        // calls silentSignIn.
        builder.enableAutoManage(this, this);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClient = builder.build();

        // Runs at every creation, so the first-run setup or the unlock screen appears on top of
        // this screen before it is used.
        launchLockFlow();


        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(MainActivity.this, DeviceManager.class);
        // gson has to be set here, before the lock list below is parsed and before refreshCounts
        // and onStop use it.
        gson = new Gson();

        packageManager = getPackageManager();
        appList = new ArrayList<>();

        // The saved lock list rebuilds appList. A header with type 1 comes first, followed by
        // one entry per package with type 0.
        String lockData = PrefsHelper.getString(this, "lock_list");
        // With no saved list, appList stays empty and lockedPackages keeps its empty default.
        if (!TextUtils.isEmpty(lockData)) {
            List<String> selectedList = gson.fromJson(lockData, new TypeToken<List<String>>() {
            }.getType());
            // lockedPackages becomes the very list parsed here. refreshCounts replaces it with a
            // newly parsed list, and onStop writes whichever list is current.
            lockedPackages = selectedList;
            if (!selectedList.isEmpty()) {
                appList.clear();
                AppInfo headerItem = new AppInfo();
                headerItem.setTitle("Locked app");
                headerItem.setViewType(1);
                appList.add(headerItem);

                // A package that AppUtils cannot resolve, for example one removed since it was
                // saved, gets no row. appList can then hold fewer app rows than lockedPackages
                // holds names.
                for (int i = 0; i < lockedPackages.size(); i++) {
                    ApplicationInfo applicationInfo = AppUtils.getApplicationInfo(this, lockedPackages.get(i));
                    if (applicationInfo != null) {
                        AppInfo item = buildAppItem(applicationInfo);
                        item.setChecked(true);
                        appList.add(item);
                    }
                }

            } else {
                appList.clear();
            }
        }

        // LockService is started every time this screen is created. Whether it also runs as an
        // accessibility service is checked separately in showAccessibilityPrompt.
        startService(new Intent(this, LockService.class));
        buildFolderList();

        // Containers for the native ad waterfall. A Facebook native ad goes into
        // nativeAdContainer, and the AdMob and StartApp fallbacks go into admobNativeContainer.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        admobNativeContainer = findViewById(R.id.native_ADmobAds_Layout);
        loadNativeAd();
        banner250Container = findViewById(R.id.banner_250);
        final NativeAdLayout bannerAdContainer = findViewById(R.id.native_banner_ad_container);
        // Banner fallbacks go into banner250Container. A Facebook native banner goes into
        // bannerAdContainer instead.
        loadBannerAd(banner250Container, bannerAdContainer);


        img_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hamburger button toggles the left drawer. It closes the drawer when
                // drawerLayout.isDrawerOpen reports it open, and opens it otherwise.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);
                else
                    drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // The one-second delay leaves time for layout before the first spotlight hint is drawn
        // over rl_pin_lock.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showHintTip("main");

            }
        }, 1000L);

        // All these views share the onClick(View) switch below, which dispatches on the view id.
        rl_pin_lock.setOnClickListener(this);
        rl_premium.setOnClickListener(this);
        rl_calculator_lock.setOnClickListener(this);
        rl_pattern_lock.setOnClickListener(this);
        rl_main_image.setOnClickListener(this);
        rl_main_video.setOnClickListener(this);
        rl_main_sound.setOnClickListener(this);
        rl_main_contact.setOnClickListener(this);
        rl_main_app.setOnClickListener(this);
        rl_main_file.setOnClickListener(this);

        ll_main_image_layout.setOnClickListener(this);
        ll_main_click_to_unlock.setOnClickListener(this);
        ll_main_click_to_open.setOnClickListener(this);
        ll_main_click_to_view.setOnClickListener(this);

        // Each of the six "restore all" icons opens RestoreAllDialog with its FileUtils type
        // constant. The dialog does the restore work.
        img_all_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreAllDialog(FileUtils.PHOTO);
            }
        });
        img_all_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreAllDialog(FileUtils.VIDEO);
            }
        });
        img_all_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreAllDialog(FileUtils.AUDIO);
            }
        });
        img_all_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreAllDialog(FileUtils.CONTACT);
            }
        });
        img_all_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreAllDialog(FileUtils.APP);
            }
        });
        img_all_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreAllDialog(FileUtils.FILE);
            }
        });
        // The six "view all" rows open the private lists of their kind, each through an
        // interstitial launch.
        imagesall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithInterstitial(PrivateImages.class);
            }
        });
        videoall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithInterstitial(PrivateVideos.class);
            }
        });
        audioall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithInterstitial(PrivateSounds.class);
            }
        });
        contactall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithInterstitial(PrivateContacts.class);
            }
        });
        appsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithInterstitial(PrivateApps.class);
            }
        });
        filesall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithInterstitial(PrivateFiles.class);
            }
        });
        // From here on, most drawer items close the drawer before acting. The help item does not.
        removead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                openWithInterstitial(InAppPurchese.class);
            }
        });
        // The dialog receives the current stored PIN along with its title.
        lockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                new ChangePinDialog(MainActivity.this, PrefsHelper.getString(MainActivity.this, "number_password"), "Change Pin").show();
            }
        });
        // This launch and the next ones repeat openWithInterstitial's body inline, with the same
        // callbacks that only log.
        fingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);

                interstitialHelper = new AdLauncher();
                interstitialHelper.startActivityWithAd(MainActivity.this, ChangeFingerPrintActivity.class, new AdLauncher.AdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        Log.e(logTag, "Interstitial ad failed to load: " + reason);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.w(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.w(logTag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.w(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onAdUnavailable() {
                        Log.e(logTag, "Interstitial ad failed to load!");
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w(logTag, "Interstitial ad displayed.");
                    }
                });
            }
        });
        sequrityque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                interstitialHelper = new AdLauncher();
                interstitialHelper.startActivityWithAd(MainActivity.this, ChangeSecurityQuestion.class, new AdLauncher.AdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        Log.e(logTag, "Interstitial ad failed to load: " + reason);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.w(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.w(logTag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.w(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onAdUnavailable() {
                        Log.e(logTag, "Interstitial ad failed to load!");
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w(logTag, "Interstitial ad displayed.");
                    }
                });
            }
        });
        fakepin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Both branches pass the same stored value. Only the title differs: "Change Fake
                // Pin" when a fake PIN already exists, "Add Fake Pin" when it is empty.
                if (!TextUtils.isEmpty(PrefsHelper.getString(MainActivity.this, "fake_number_password"))) {
                    new FakePinDialog(MainActivity.this, PrefsHelper.getString(MainActivity.this, "fake_number_password"), "Change Fake Pin").show();
                } else {
                    new FakePinDialog(MainActivity.this, PrefsHelper.getString(MainActivity.this, "fake_number_password"), "Add Fake Pin").show();
                }
            }
        });
        uninstallpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                interstitialHelper = new AdLauncher();
                interstitialHelper.startActivityWithAd(MainActivity.this, UninstallProtectionActivity.class, new AdLauncher.AdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        Log.e(logTag, "Interstitial ad failed to load: " + reason);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.w(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.w(logTag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.w(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onAdUnavailable() {
                        Log.e(logTag, "Interstitial ad failed to load!");
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w(logTag, "Interstitial ad displayed.");
                    }
                });
            }
        });
        syncdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                interstitialHelper = new AdLauncher();
                interstitialHelper.startActivityWithAd(MainActivity.this, SyncONOFFActivity.class, new AdLauncher.AdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        Log.e(logTag, "Interstitial ad failed to load: " + reason);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.w(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.w(logTag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.w(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onAdUnavailable() {
                        Log.e(logTag, "Interstitial ad failed to load!");
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w(logTag, "Interstitial ad displayed.");
                    }
                });
            }
        });
        settingmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                interstitialHelper = new AdLauncher();
                interstitialHelper.startActivityWithAd(MainActivity.this, Setting_Activity.class, new AdLauncher.AdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        Log.e(logTag, "Interstitial ad failed to load: " + reason);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.w(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.w(logTag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.w(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onAdUnavailable() {
                        Log.e(logTag, "Interstitial ad failed to load!");
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w(logTag, "Interstitial ad displayed.");
                    }
                });
            }
        });
        // The second setType replaces the first, so the chooser is built for message/rfc822. If no
        // app can take it, ActivityNotFoundException becomes a short toast.
        helpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback of " + getResources().getString(R.string.app_name) + " app");
                emailIntent.setType("message/rfc822");
                try {
                    // Request code 153 matches no branch in onActivityResult, so the result of
                    // this chooser is ignored.
                    startActivityForResult(Intent.createChooser(emailIntent, "Send email using..."), 153);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The Play Store page is built from this app's package name and opened with ACTION_VIEW.
        // No exception is caught here.
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                final String appPackageName = getApplicationContext().getPackageName();
                String url = "https://play.google.com/store/apps/details?id=" + appPackageName;

                Log.e("TESTCHECK", url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        // Any failure while building or starting the share chooser is swallowed, so nothing is
        // shown to the user.
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);

                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        termscondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                interstitialHelper = new AdLauncher();
                interstitialHelper.startActivityWithAd(MainActivity.this, TermsConditionsActivity.class, new AdLauncher.AdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        Log.e(logTag, "Interstitial ad failed to load: " + reason);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.w(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.w(logTag, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.w(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onAdUnavailable() {
                        Log.e(logTag, "Interstitial ad failed to load!");
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w(logTag, "Interstitial ad displayed.");
                    }
                });
            }
        });
        // The version screen opens directly, without an interstitial.
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(MainActivity.this, VersionInfoActivity.class));
            }
        });

    }

    /**
     * Adds six tiles in a fixed order, each with a label, an icon and a color resource. A
     * horizontal LinearLayoutManager shows them as one scrolling row.
     */
    private void buildFolderList() {

        List<FolderItem> items = new ArrayList<FolderItem>();
        items.add(new FolderItem("Images", R.drawable.ic_media_count_img, R.color.onscreens6));
        items.add(new FolderItem("Videos", R.drawable.ic_video_private, R.color.onscreens5));
        items.add(new FolderItem("Sounds", R.drawable.ic_sound_private, R.color.onscreens4));
        items.add(new FolderItem("Contacts", R.drawable.ic_contact_private, R.color.onscreens3));
        items.add(new FolderItem("Apps", R.drawable.ic_apps_private, R.color.onscreens2));
        items.add(new FolderItem("Files", R.drawable.ic_files_private, R.color.onscreens1));

        rc_folderlist.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        folderAdapter = new FolderListAdapter(MainActivity.this, items);
        rc_folderlist.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * "isFirst" defaults to true. It turns false only when setup reports success under request
     * code 3 and result code 2.
     */
    private void launchLockFlow() {
        boolean isFirstTime = PrefsHelper.getBoolean(this, "isFirst", true);
        if (isFirstTime) {
            Intent setupIntent = new Intent(this, CreateNumberPwdActivity.class);
            // The result comes back to onActivityResult: "success" saves isFirst=false, and
            // "cancel" closes this screen.
            startActivityForResult(setupIntent, 3);
        } else {
            // NEW_TASK with EXCLUDE_FROM_RECENTS keeps the unlock screen out of the recents list.
            // No result is requested, so this screen gets no word back from it.
            Intent unlockIntent = new Intent();
            unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // "number" and any unknown stored value both open the numeric unlock screen.
            switch (PrefsHelper.getString(this, "lock_method")) {
                case "number":
                    unlockIntent.setClass(this, NumberUnlockActivity.class);
                    break;
                case "gesture":
                    unlockIntent.setClass(this, UnlockPatternActivity.class);
                    break;
                case "calculator":
                    unlockIntent.setClass(this, CalculateUnlockActivity.class);
                    break;
                default:
                    unlockIntent.setClass(this, NumberUnlockActivity.class);
                    break;
            }
            startActivity(unlockIntent);
        }
    }


    /**
     * Holds the last prompt so a later onResume can dismiss it before it checks again. This keeps
     * prompts from stacking.
     */
    private AccessibilityAlertDialog accessibilityDialog;

    /**
     * Runs on every onResume. It closes any visible prompt first, then shows a new one only while
     * LockService is not an enabled accessibility service.
     */
    private void showAccessibilityPrompt() {
        if (accessibilityDialog != null && accessibilityDialog.isShowing()) {
            accessibilityDialog.dismiss();
        }
        boolean isEnabled = AppUtils.isAccessibilityServiceEnabled(this, LockService.class);
        if (!isEnabled) {
            accessibilityDialog = new AccessibilityAlertDialog(this, "Go to Settings -> Accessibility or Settings -> Advanced -> Accessibility (find 1Dailer and open it.)");
            if (!accessibilityDialog.isShowing()) {
                accessibilityDialog.show();
            }
        }
    }

    /**
     * Each lock screen has its own request code: 1 pattern, 2 number, 3 first-time setup, 4
     * calculator. A branch runs only when both codes match and a non-empty "status" extra is
     * present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // "success" makes gesture the current method. "cancel" puts the marker back on the method
        // held in lockMethod, and a cancel with lockMethod already "gesture" changes nothing.
        if (requestCode == 1 && resultCode == 0) {
            if (data != null) {
                String status = data.getStringExtra("status");
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "success":
                            // Only the field and the markers change here. onWindowFocusChanged
                            // later recomputes the markers from the stored lock_method.
                            lockMethod = "gesture";
                            img_pattern_select.setVisibility(View.VISIBLE);
                            img_pin_select.setVisibility(View.GONE);
                            img_calculator_select.setVisibility(View.GONE);
                            break;
                        case "cancel":
                            switch (lockMethod) {
                                case "number":
                                    img_pin_select.setVisibility(View.VISIBLE);
                                    img_calculator_select.setVisibility(View.GONE);
                                    img_pattern_select.setVisibility(View.GONE);
                                    break;
                                case "calculator":
                                    img_calculator_select.setVisibility(View.VISIBLE);
                                    img_pin_select.setVisibility(View.GONE);
                                    img_pattern_select.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                    }
                }
            }
        } else if (requestCode == 4 && resultCode == 4) {
            // Calculator flow, result code 4: "success" selects the calculator marker. "cancel"
            // restores the marker of the method held before.
            if (data != null) {
                String status = data.getStringExtra("status");
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "success":
                            lockMethod = "calculator";
                            img_calculator_select.setVisibility(View.VISIBLE);
                            img_pin_select.setVisibility(View.GONE);
                            img_pattern_select.setVisibility(View.GONE);
                            break;

                        case "cancel":
                            switch (lockMethod) {
                                case "number":
                                    img_pin_select.setVisibility(View.VISIBLE);
                                    img_calculator_select.setVisibility(View.GONE);
                                    img_pattern_select.setVisibility(View.GONE);
                                    break;
                                case "gesture":
                                    img_pattern_select.setVisibility(View.VISIBLE);
                                    img_pin_select.setVisibility(View.GONE);
                                    img_calculator_select.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == 1) {
            // Number flow, request code 2 with result code 1: "success" moves the marker to the
            // PIN card. "cancel" restores gesture or calculator.
            if (data != null) {
                String status = data.getStringExtra("status");
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "success":
                            lockMethod = "number";
                            img_pin_select.setVisibility(View.VISIBLE);
                            img_calculator_select.setVisibility(View.GONE);
                            img_pattern_select.setVisibility(View.GONE);
                            break;

                        case "cancel":
                            switch (lockMethod) {
                                case "gesture":
                                    img_pattern_select.setVisibility(View.VISIBLE);
                                    img_calculator_select.setVisibility(View.GONE);
                                    img_pin_select.setVisibility(View.GONE);
                                    break;
                                case "calculator":
                                    img_calculator_select.setVisibility(View.VISIBLE);
                                    img_pattern_select.setVisibility(View.GONE);
                                    img_pin_select.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                    }
                }
            }
        } else if (requestCode == 3 && resultCode == 2) {
            // First-run setup from launchLockFlow. Only "success" clears isFirst. "cancel" closes
            // this screen, so setup is offered again at the next launch.
            if (data != null) {
                String status = data.getStringExtra("status");
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "success":
                            PrefsHelper.putBoolean(this, "isFirst", false);
                            ToastUtils.showToast(this, "Successful setup");
                            break;
                        case "cancel":
                            finish();
                            break;
                    }
                }
            }
        } else if (requestCode == 4 && resultCode == 3) {
            // Request code 4 with result code 3 handles only "cancel", which closes this screen.
            // Any other status is ignored.
            if (data != null) {
                String status = data.getStringExtra("status");
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "cancel":
                            finish();
                            break;
                    }
                }
            }

        }

        // Sign-in results under request code 7 are read from the intent without checking
        // resultCode, and then go to handleSignInResult.
        switch (requestCode) {
            case 7: {
                handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task, then the home
        // screen is started. Back therefore leaves the app instead of showing an earlier screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.this.finishAffinity();
        startActivity(startMain);
    }

    @Override
    public void onClick(View view) {
        // Every exception thrown while handling a click is caught and dropped, so a failing launch
        // does nothing visible.
        try {
            switch (view.getId()) {
                case R.id.rl_pin_lock:
                    // The dialog only appears when the stored method is not already "number".
                    // Tapping the current method's card does nothing.
                    if (!PrefsHelper.getString(MainActivity.this, "lock_method").equals("number")) {
                        new AlertDialog.Builder(this)
                                .setIcon(R.drawable.ic_dialog_alert)
                                .setTitle("Security Alert")
                                .setMessage("Are you sure to change security type?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Both sides of the purchased check do the same thing.
                                        // With a stored PIN, the unlock screen runs under request
                                        // 2. Without one, the creation screen starts with no
                                        // result requested.
                                        if (PrefsHelper.getBoolean(MainActivity.this, "purchased", false)) {
                                            if (!TextUtils.isEmpty(PrefsHelper.getString(MainActivity.this, "number_password"))) {
                                                startActivityForResult(new Intent(MainActivity.this, NumberUnlockActivity.class), 2);
                                            } else {
                                                startActivity(new Intent(MainActivity.this, CreateNumberPwdActivity.class));
                                            }
                                        } else {
                                            try {
                                                if (!TextUtils.isEmpty(PrefsHelper.getString(MainActivity.this, "number_password"))) {
                                                    startActivityForResult(new Intent(MainActivity.this, NumberUnlockActivity.class), 2);
                                                } else {
                                                    startActivity(new Intent(MainActivity.this, CreateNumberPwdActivity.class));
                                                }
                                            } catch (Exception e) {
                                                if (!TextUtils.isEmpty(PrefsHelper.getString(MainActivity.this, "number_password"))) {
                                                    startActivityForResult(new Intent(MainActivity.this, NumberUnlockActivity.class), 2);
                                                } else {
                                                    startActivity(new Intent(MainActivity.this, CreateNumberPwdActivity.class));
                                                }
                                            }

                                        }
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                    break;

                case R.id.rl_pattern_lock:
                    // With no stored pattern, the creation screen opens with EXTRA_SESSION_ID 1
                    // under request 1, whether or not the app is purchased.
                    if (!PrefsHelper.getString(MainActivity.this, "lock_method").equals("gesture")) {
                        new AlertDialog.Builder(this)
                                .setIcon(R.drawable.ic_dialog_alert)
                                .setTitle("Security Alert")
                                .setMessage("Are you sure to change security type?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        if (TextUtils.isEmpty(PrefsHelper.getString(MainActivity.this, "gesture_password"))) {
                                            if (PrefsHelper.getBoolean(MainActivity.this, "purchased", false)) {
                                                Intent createGesture = new Intent(MainActivity.this, CreatePatternActivity.class);
                                                createGesture.putExtra("EXTRA_SESSION_ID", 1);
                                                startActivityForResult(createGesture, 1);
                                            } else {
                                                try {
                                                    Intent createGesture = new Intent(MainActivity.this, CreatePatternActivity.class);
                                                    createGesture.putExtra("EXTRA_SESSION_ID", 1);
                                                    startActivityForResult(createGesture, 1);
                                                } catch (Exception e) {
                                                    Intent createGesture = new Intent(MainActivity.this, CreatePatternActivity.class);
                                                    createGesture.putExtra("EXTRA_SESSION_ID", 1);
                                                    startActivityForResult(createGesture, 1);
                                                }
                                            }
                                        } else {
                                            // When a pattern already exists, the unlock screen
                                            // opens only if "purchased" is true. Otherwise the
                                            // dialog just closes and nothing starts.
                                            if (PrefsHelper.getBoolean(MainActivity.this, "purchased", false)) {
                                                startActivityForResult(new Intent(MainActivity.this, UnlockPatternActivity.class), 1);
                                            }
                                        }
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                    break;

                case R.id.rl_calculator_lock:
                    if (!PrefsHelper.getString(MainActivity.this, "lock_method").equals("calculator")) {
                        new AlertDialog.Builder(this)
                                .setIcon(R.drawable.ic_dialog_alert)
                                .setTitle("Security Alert")
                                .setMessage("Are you sure to change security type?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Both sides of the purchased check open the calculator
                                        // screen under request 4. Its result picks the calculator
                                        // marker in onActivityResult.
                                        if (PrefsHelper.getBoolean(MainActivity.this, "purchased", false)) {

                                            startActivityForResult(new Intent(MainActivity.this, CalculateUnlockActivity.class), 4);
                                            dialogInterface.dismiss();
                                        } else {
                                            try {

                                                startActivityForResult(new Intent(MainActivity.this, CalculateUnlockActivity.class), 4);
                                                dialogInterface.dismiss();
                                            } catch (Exception e) {
                                                startActivityForResult(new Intent(MainActivity.this, CalculateUnlockActivity.class), 4);
                                                dialogInterface.dismiss();
                                            }

                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                    break;
                // Images, sounds and apps open directly. Videos, contacts and files open through
                // an interstitial.
                case R.id.rl_main_image:
                    openActivity(MainImagesActivity.class);
                    break;
                case R.id.rl_main_video:
                    openWithInterstitial(MainVideoFolderActivity.class);
                    break;
                case R.id.rl_main_sound:
                    openActivity(MainSoundFolderActivity.class);
                    break;
                case R.id.rl_main_contact:
                    openWithInterstitial(MainContactsActivity.class);
                    break;
                case R.id.rl_main_app:
                    openActivity(MainAppsActivity.class);
                    break;
                case R.id.rl_main_file:
                    openWithInterstitial(MainFileFolderActivity.class);
                    break;

                // The image layout row reaches the same image screen as rl_main_image, but through
                // an interstitial.
                case R.id.ll_main_image_layout:
                    openWithInterstitial(MainImagesActivity.class);
                    break;
                case R.id.rl_premium:
                    openWithInterstitial(InAppPurchese.class);
                    break;
                // The hint targets ll_main_image_layout, the view that opens the device images,
                // and not the row that was tapped.
                case R.id.ll_main_click_to_open:
                    SpotlightView.Builder openHint = new SpotlightView.Builder(this);
                    openHint.introAnimationDuration(400L);
                    openHint.enableRevealAnimation(true);
                    openHint.performClick(true);
                    openHint.fadeinTextDuration(400L);
                    openHint.headingTvColor(Color.parseColor("#20d2bb"));
                    openHint.headingTvSize(28);
                    openHint.headingTvText("Press here to open all images of mobile");
                    openHint.subHeadingTvColor(Color.parseColor("#ffffff"));
                    openHint.subHeadingTvSize(16);
                    openHint.subHeadingTvText("Select those images which want to hide from normal user");
                    openHint.maskColor(Color.parseColor("#dc000000"));
                    openHint.target(ll_main_image_layout);
                    openHint.lineAnimDuration(400L);
                    openHint.lineAndArcColor(Color.parseColor("#20d2bb"));


                    openHint.dismissOnTouch(true);
                    openHint.dismissOnBackPress(true);
                    openHint.enableDismissAfterShown(true);

                    // nextInt(15) returns 0 to 14, so the number is 65 to 79. A draw of 3 gives
                    // "68_four". Each click can pass a different usage id to the builder.
                    final String openKey = (random.nextInt(15) + 65) + "_four";
                    openHint.usageId(openKey);

                    openHint.setListener(new SpotlightListener() {
                        @Override
                        public void onUserClicked(String s) {
                        }
                    });
                    openHint.show();
                    break;
                case R.id.ll_main_click_to_unlock:
                    SpotlightView.Builder unlockHint = new SpotlightView.Builder(this);
                    unlockHint.introAnimationDuration(400L);
                    unlockHint.enableRevealAnimation(true);
                    unlockHint.performClick(true);
                    unlockHint.fadeinTextDuration(400L);
                    unlockHint.headingTvColor(Color.parseColor("#FF4081"));
                    unlockHint.headingTvSize(28);
                    unlockHint.headingTvText("Restore all data");
                    unlockHint.subHeadingTvColor(Color.parseColor("#ffffff"));
                    unlockHint.subHeadingTvSize(16);
                    unlockHint.subHeadingTvText("Press here to restore all data at original place.");
                    unlockHint.maskColor(Color.parseColor("#dc000000"));
                    unlockHint.target(img_all_media);
                    unlockHint.lineAnimDuration(400L);
                    unlockHint.lineAndArcColor(Color.parseColor("#FF4081"));


                    unlockHint.dismissOnTouch(true);
                    unlockHint.dismissOnBackPress(true);
                    unlockHint.enableDismissAfterShown(true);

                    // Same key scheme with the suffix "_two". A draw of 0 gives "65_two".
                    final String unlockKey = (random.nextInt(15) + 65) + "_two";
                    unlockHint.usageId(unlockKey);

                    unlockHint.show();

                    break;
                case R.id.ll_main_click_to_view:
                    // This draw is discarded, but it still advances the generator before viewKey is
                    // drawn. The next key's number is still in the range 65 to 79.
                    random.nextInt(15);
                    final String viewKey = (random.nextInt(15) + 65) + "_three";
                    SpotlightView.Builder viewHint = new SpotlightView.Builder(this);
                    viewHint.introAnimationDuration(400L);
                    viewHint.enableRevealAnimation(true);
                    viewHint.performClick(true);
                    viewHint.fadeinTextDuration(400L);
                    viewHint.headingTvColor(Color.parseColor("#20d2bb"));
                    viewHint.headingTvSize(28);
                    viewHint.headingTvText("Restore data choice");
                    viewHint.subHeadingTvColor(Color.parseColor("#ffffff"));
                    viewHint.subHeadingTvSize(16);
                    viewHint.subHeadingTvText("Press here to show all hide data and restore it.");
                    viewHint.maskColor(Color.parseColor("#dc000000"));
                    viewHint.target(img_single_media);
                    viewHint.lineAnimDuration(400L);
                    viewHint.lineAndArcColor(Color.parseColor("#20d2bb"));


                    viewHint.dismissOnTouch(true);
                    viewHint.dismissOnBackPress(true);
                    viewHint.enableDismissAfterShown(true);

                    viewHint.usageId(viewKey);

                    viewHint.show();

                    break;

            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Type 1 marks a header row in appList. Rows with type 0 are apps.
        if (appList.get(position).getViewType() == 1) {
        }
    }

    /**
     * Request code 100 is the storage permission. Each granted result calls openMediaPicker, and
     * each denied result shows the long toast. Two granted results start the picker twice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    openMediaPicker();
                } else {
                    Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The accessibility check runs before super.onResume, so the prompt reflects the service state
     * at each return to this screen.
     */
    @Override
    protected void onResume() {
        showAccessibilityPrompt();
        // A set "temp_fingerprint_on_off" flag clears itself and also turns "fingerprint_on_off"
        // off, so a temporary fingerprint setting lasts only until the next resume here.
        if (PrefsHelper.getBoolean(this, "temp_fingerprint_on_off")) {
            PrefsHelper.putBoolean(this, "temp_fingerprint_on_off", false);
            PrefsHelper.putBoolean(this, "fingerprint_on_off", false);
        }
        super.onResume();
    }

    /**
     * Google Api Client
     **/
    private GoogleApiClient googleApiClient;
    /**
     * appList is null until onCreate makes it a list, so onItemClick relies on onCreate having
     * run.
     */
    private List<AppInfo> appList = null;
    private PackageManager packageManager;
    private Gson gson;
    /**
     * The locked package names. onStop saves this list as JSON under "lock_list" and broadcasts
     * that the list changed.
     */
    private List<String> lockedPackages = new ArrayList<>();


    @Override
    public void onStart() {
        super.onStart();

        // Use the cached result when it is ready, otherwise wait for it.
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        // Both paths, the cached one and the callback, end in handleSignInResult, which updates
        // the header and the user_* preferences.
        if (pendingResult.isDone()) {
            Log.d(logTag, "Got cached sign-in");
            handleSignInResult(pendingResult.get());
        } else {
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);

                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Gson writes an empty list as "[]", so the emptiness check passes for any list and the
        // save and broadcast run on every stop.
        String lockData = gson.toJson(lockedPackages);
        if (!TextUtils.isEmpty(lockData)) {
            PrefsHelper.putString(this, "lock_list", lockData);
            sendBroadcast(new Intent("action_update_unlock_list"));
        }
        // "dialog_done" is set elsewhere. When it is set and the service is enabled, stopping this
        // screen also finishes every activity of the task.
        if (AppUtils.isAccessibilityServiceEnabled(this, LockService.class) && PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finishAffinity();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(logTag, "* API client connected !!!.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(logTag, "GoogleApiClient connection suspended.");
    }

    /**
     * Called through enableAutoManage. Without a resolution, Play services shows its own error
     * dialog. With one, startResolutionForResult opens the screen that can resolve it.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(logTag, "GoogleApiClient connection failed: " + connectionResult.toString());

        if (!connectionResult.hasResolution()) {
            // Without a resolution, show the error dialog instead.
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            return;
        }

        try {
            connectionResult.startResolutionForResult(this, 3);
        } catch (IntentSender.SendIntentException e) {
            Log.e(logTag, "Exception while starting resolution activity. " + e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on gaining and on losing focus alike. The 500 ms delay lets screens that just
        // closed finish writing preferences before they are read.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // The stored value wins over anything onActivityResult set. An unknown value
                // leaves all three markers as they were.
                lockMethod = PrefsHelper.getString(MainActivity.this, "lock_method", "number");
                if (lockMethod.equals("number")) {
                    img_pattern_select.setVisibility(View.GONE);
                    img_calculator_select.setVisibility(View.GONE);
                    img_pin_select.setVisibility(View.VISIBLE);
                } else if (lockMethod.equals("gesture")) {
                    img_pattern_select.setVisibility(View.VISIBLE);
                    img_calculator_select.setVisibility(View.GONE);
                    img_pin_select.setVisibility(View.GONE);
                } else if (lockMethod.equals("calculator")) {
                    img_calculator_select.setVisibility(View.VISIBLE);
                    img_pattern_select.setVisibility(View.GONE);
                    img_pin_select.setVisibility(View.GONE);
                }
                // Counts are refreshed on every focus change, so hidden items added on other
                // screens show up when the user comes back.
                refreshCounts();

            }
        }, 500L);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The whole method is one try block. If an earlier step throws, for example getPhotoPaths, the
     * later counts keep their old text.
     */
    private void refreshCounts() {
        try {
            // The cursor is used only for its row count and is closed right away.
            Cursor cursor = dbHelper.getAllContacts();
            contactCount = 0;
            contactCount = cursor.getCount();
            cursor.close();
            txt_contact_count.setText(contactCount + "");

            // clear() empties the old list, and then the field is pointed at the new list that
            // FileUtils returns.
            imagePaths.clear();
            imagePaths = FileUtils.getPhotoPaths(this);
            txt_image_count.setText(imagePaths.size() + "");

            videoPaths.clear();
            videoPaths = FileUtils.getVideoPaths(this);
            txt_video_count.setText(videoPaths.size() + "");

            soundPaths.clear();
            soundPaths = FileUtils.getAudioPaths(this);
            txt_sound_count.setText(soundPaths.size() + "");

            filePaths.clear();
            filePaths = FileUtils.getFilePaths(this);
            txt_file_count.setText(filePaths.size() + "");

            // The app count changes only when "lock_list" is non-empty, so on a fresh install the
            // label keeps its layout text.
            String lockData = PrefsHelper.getString(MainActivity.this, "lock_list");

            if (!TextUtils.isEmpty(lockData)) {
                List<String> selectedList = gson.fromJson(lockData, new TypeToken<List<String>>() {
                }.getType());
                lockedPackages = selectedList;
                if (!selectedList.isEmpty()) {
                    txt_app_count.setText(lockedPackages.size() + "");
                } else {
                    txt_app_count.setText("0");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extras ask for up to 10 items in mode 1 under the title "Select media". The result comes
     * back under request code 1, which the pattern flow also uses, so onActivityResult tells them
     * apart only by result code 0 and the status extra.
     */
    public void openMediaPicker() {
        Intent intent = new Intent(this, Gallery.class);
        intent.putExtra("title", "Select media");
        intent.putExtra("mode", 1);
        intent.putExtra("maxSelection", 10);
        startActivityForResult(intent, 1);
    }

    /**
     * Plain launch with no interstitial, for screens that open directly.
     */
    private void openActivity(Class activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Ad objects kept so onDestroy can release them. fbBannerAd is set only when a Facebook native
     * banner actually loads.
     */
    private NativeAd fbNativeAd;
    private NativeBannerAd fbBannerAd;
    public AdView adMobBanner;
    /**
     * Points at the last inflated Facebook layout. bindNativeAd and bindNativeBannerAd both assign
     * it.
     */
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdContainer;
    RelativeLayout admobNativeContainer;
    RelativeLayout banner250Container;

    /**
     * The AdMob native ad currently shown. A newly loaded ad destroys the old one before taking
     * its place.
     */
    UnifiedNativeAd unifiedNativeAd;

    /**
     * A native ad waterfall: Facebook first. On a Facebook error an AdMob unified native ad is
     * requested, and if that fails a StartApp native ad fills admobNativeContainer.
     */
    private void loadNativeAd() {
        fbNativeAd = new NativeAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE));
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdLoader.Builder adLoader = new AdLoader.Builder(MainActivity.this, PrefsHelper.getString(MainActivity.this, PrefsHelper.KEY_ADMOB_NATIVE));
                // The listener runs once per loaded AdMob ad and swaps the old view for a freshly
                // inflated ad_unified layout.
                adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        // Show the ad.
                        if (unifiedNativeAd != null) {
                            // Destroying the last ad before replacing it stops two loaded ads from
                            // being held at once.
                            unifiedNativeAd.destroy();
                        }
                        unifiedNativeAd = ad;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(MainActivity.this).inflate(R.layout.ad_unified, null);
                        bindUnifiedAd(ad, adView);
                        // removeAllViews keeps only one ad view in the container.
                        admobNativeContainer.removeAllViews();
                        admobNativeContainer.addView(adView);
                    }
                });
                // Video ads inside the native ad start with sound on, because setStartMuted is
                // false.
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                videoOptionsBuilder.setStartMuted(false);
                VideoOptions videoOptions = videoOptionsBuilder.build();

                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.setVideoOptions(videoOptions);
                adLoader.withNativeAdOptions(adOptionsBuilder.build());
                adLoader.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(logTag, "Admob Native AdFailedToLoad ad failed to load: " + errorCode);
                        // The last fallback. It draws the StartApp ad into the same container the
                        // AdMob ad would have used.
                        loadStartAppAd(MainActivity.this,admobNativeContainer);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.build().loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this method created and kept in
                // fbNativeAd.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                bindNativeAd(fbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // Initiate a request to load an ad.
        fbNativeAd.loadAd();
    }

    /**
     * The banner slot falls back in three steps: the Facebook native banner, then an AdMob banner,
     * then a StartApp Banner, all placed in bannerContainer.
     */
    private void loadBannerAd(final RelativeLayout bannerContainer, final NativeAdLayout bannerAdContainer) {
        // The Facebook placement id is read from preferences on each call, as are the AdMob ids
        // used further down.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                // A fresh MEDIUM_RECTANGLE AdView is created on every Facebook error and kept in
                // adMobBanner.
                adMobBanner = new AdView(MainActivity.this);
                adMobBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobBanner.setAdUnitId(PrefsHelper.getString(MainActivity.this, PrefsHelper.KEY_ADMOB_BANNER));
                final AdRequest adRequest = new AdRequest.Builder().build();
                adMobBanner.setAdListener(new AdListener() {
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
                            // The banner is added only after it loads, replacing what the
                            // container held. Any exception during the swap is dropped.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adMobBanner);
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
                        // The StartApp Banner is added without waiting for a load callback and
                        // replaces whatever the container held.
                        Banner banner = new Banner(MainActivity.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(banner);

                    }
                });
                adMobBanner.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same identity check as in loadNativeAd, so only this request's ad is bound.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                fbBannerAd = nativeBannerAd;
                bindNativeBannerAd(nativeBannerAd, bannerAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Initiate a request to load an ad.
        nativeBannerAd.loadAd();
    }

    /**
     * Inflates native_banner_ad_layout into bannerAdContainer, fills its text from the ad, and
     * registers the view so that clicks on the title and call-to-action button reach the ad.
     */
    private void bindNativeBannerAd(NativeBannerAd ad, final NativeAdLayout bannerAdContainer) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.

        LayoutInflater inflater = LayoutInflater.from(this);

        // Passing false inflates the layout without attaching it, so the explicit addView is the
        // only attach.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, bannerAdContainer, false);
        bannerAdContainer.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view goes at index 0 of its own container, after that container is
        // emptied.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, bannerAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);

        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable. The icon view is passed
        // separately as the icon asset.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Same steps as bindNativeBannerAd, with the full native layout and a MediaView for the main
     * creative. It adds to nativeAdContainer without removing earlier children.
     */
    private void bindNativeAd(NativeAd ad) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is placed first in its container, after the container is emptied.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // The call-to-action button stays in the layout but is hidden when the ad has none.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Clicks register on the title and the button. The media and icon views are passed as
        // assets.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Each ad object that was created or loaded is destroyed before the activity goes away.
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every "open with ad" launch makes a new AdLauncher and hands over the target screen. The
     * callbacks here only log.
     */
    private void openWithInterstitial(Class activity) {
        interstitialHelper = new AdLauncher();
        interstitialHelper.startActivityWithAd(MainActivity.this, activity, new AdLauncher.AdCallback() {
            @Override
            public void onAdFailed(int reason) {
                Log.e(logTag, "Interstitial ad failed to load: " + reason);
            }

            @Override
            public void onAdClicked() {
                Log.w(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onAdImpression() {
                Log.w(logTag, "Interstitial ad impression logged!");
            }

            @Override
            public void onAdClosed() {
                Log.w(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onAdUnavailable() {
                Log.e(logTag, "Interstitial ad failed to load!");
            }

            @Override
            public void onAdsLoaded() {
                // onAdsLoaded logs the "displayed" message.
                Log.w(logTag, "Interstitial ad displayed.");
            }
        });
    }

    /**
     * The first hint on the main screen, aimed at the PIN lock card. When key is "main", a click
     * on it chains to showRestoreHint.
     */
    private void showHintTip(final String key) {
        SpotlightView.Builder hint = new SpotlightView.Builder(this);
        hint.introAnimationDuration(400L);
        hint.enableRevealAnimation(true);
        hint.performClick(true);
        hint.fadeinTextDuration(400L);
        hint.headingTvColor(Color.parseColor("#eb273f"));
        hint.headingTvSize(28);
        hint.headingTvText("Smart lock");
        hint.subHeadingTvColor(Color.parseColor("#ffffff"));
        hint.subHeadingTvSize(16);
        hint.subHeadingTvText("Here, 3 types of lock available, \nDefault is dialer lock, you can change it!");
        hint.maskColor(Color.parseColor("#dc000000"));
        hint.target(rl_pin_lock);
        hint.lineAnimDuration(400L);
        hint.lineAndArcColor(Color.parseColor("#eb273f"));

        hint.dismissOnTouch(true);
        hint.dismissOnBackPress(true);
        hint.enableDismissAfterShown(true);

        // Chain the restore hint after the first hint of the main screen.
        hint.setListener(new SpotlightListener() {
            @Override
            public void onUserClicked(String s) {
                // Only the "main" key chains. Any other key shows this single hint.
                if (TextUtils.equals(key, "main")) {
                    showRestoreHint(key);
                }
            }
        });
        // Called with "main", the usage id is "main_one".
        hint.usageId(key + "_one");
        hint.show();
    }

    /**
     * The second hint in the chain, aimed at the image count. With key "main" its usage id is
     * "main_three", which differs from the random "65_three" to "79_three" ids built in onClick.
     */
    private void showRestoreHint(String key) {
        SpotlightView.Builder hint = new SpotlightView.Builder(this);
        hint.introAnimationDuration(400L);
        hint.enableRevealAnimation(true);
        hint.performClick(true);
        hint.fadeinTextDuration(400L);
        hint.headingTvColor(Color.parseColor("#20d2bb"));
        hint.headingTvSize(28);
        hint.headingTvText("Restore data choice wise");
        hint.subHeadingTvColor(Color.parseColor("#ffffff"));
        hint.subHeadingTvSize(16);
        hint.subHeadingTvText("Press here to show all hide data and restore it.");
        hint.maskColor(Color.parseColor("#dc000000"));
        hint.target(txt_image_count);
        hint.lineAnimDuration(400L);
        hint.lineAndArcColor(Color.parseColor("#20d2bb"));

        hint.dismissOnTouch(true);
        hint.dismissOnBackPress(true);
        hint.enableDismissAfterShown(true);

        hint.usageId(key + "_three");
        hint.setListener(new SpotlightListener() {
            @Override
            public void onUserClicked(String s) {
            }
        });
        hint.show();
    }

    /**
     * Rows built here use type 0, which marks an app row as opposed to the header.
     */
    private AppInfo buildAppItem(ApplicationInfo applicationInfo) {
        // Label and icon are loaded through packageManager, which must already be set. onCreate
        // sets it before this is called.
        AppInfo item = new AppInfo();
        item.setTitle(applicationInfo.loadLabel(packageManager).toString());
        item.setIcon(applicationInfo.loadIcon(packageManager));
        item.setPackageName(applicationInfo.packageName);
        item.setViewType(0);
        return item;
    }

    /**
     * The type is one of the FileUtils constants and tells the dialog which kind of hidden item to
     * restore.
     */
    private void showRestoreAllDialog(String type) {
        new RestoreAllDialog(MainActivity.this, type).show();
    }

    /**
     * Binds an AdMob unified native ad to an ad_unified view. Each asset view is registered,
     * filled when the ad has that asset and hidden when it does not, and the ad is attached last.
     */
    public void bindUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        // The call-to-action button flashes in 4000 ms cycles repeated 2000 times to draw the eye.
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(callToAction);

        adView.setCallToActionView(callToAction);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Assets that are missing are hidden.
        if (nativeAd.getBody() == null) {
            // Missing text assets use INVISIBLE so the layout keeps its shape. Only the icon uses
            // GONE, at the icon check below.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // A missing icon collapses its slot completely.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes after every asset view is set and filled, so it registers the finished
        // view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Request code 7 routes the sign-in result to handleSignInResult through onActivityResult.
     */
    private void startSignIn() {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 7);
    }

    private void signOut() {
        // Whatever the returned status, the UI switches to signed out and the stored profile
        // values are cleared.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                setSignedInUi(false);
            }
        });
    }

    /**
     * true only sets the flag and the logout icon. The profile text is filled by
     * handleSignInResult. false also clears the three user_* preferences and hides the name and
     * email labels.
     */
    private void setSignedInUi(boolean isSignedIn) {
        if (isSignedIn) {
            signedIn = true;
            btnSignIn.setBackground(getResources().getDrawable(R.drawable.ic_google_logout));
        } else {
            btnSignIn.setBackground(getResources().getDrawable(R.drawable.ic_google_login));
            signedIn = false;
            PrefsHelper.putString(MainActivity.this, "user_name", "");
            PrefsHelper.putString(MainActivity.this, "user_email", "");
            PrefsHelper.putString(MainActivity.this, "user_image", "");
            txt_user_name.setVisibility(View.GONE);
            txt_user_email.setVisibility(View.GONE);
        }
    }

    /**
     * Success shows and stores the profile and switches the button to sign-out. Failure clears the
     * stored profile and switches to sign-in, and it is also the path for a failed silent sign-in
     * in onStart.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(logTag, "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            txt_user_name.setVisibility(View.VISIBLE);
            txt_user_email.setVisibility(View.VISIBLE);
            // Signed in successfully
            GoogleSignInAccount account = result.getSignInAccount();
            Log.e(logTag, "display name: " + account.getDisplayName());


            try {


                // Email and name are set before the photo URL is read, so if reading it throws
                // they still hold the new account's values.
                userEmail = account.getEmail();
                userName = account.getDisplayName();
                // account.getPhotoUrl() is converted with toString(). If it is null, this throws and
                // userImage keeps its earlier value.
                userImage = account.getPhotoUrl().toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // These stored values are written even when the photo URL failed, in which case
            // userImage holds the value from before.
            PrefsHelper.putString(MainActivity.this, "user_name", userName);
            PrefsHelper.putString(MainActivity.this, "user_email", userEmail);
            PrefsHelper.putString(MainActivity.this, "user_image", userImage);
            txt_user_name.setText(userName);
            txt_user_email.setText(userEmail);
            setSignedInUi(true);
            Log.e(logTag, "Name: " + userName + ", email: " + userEmail + ", Image: " + userImage);


        } else {
            // Signed out, show unauthenticated UI.
            PrefsHelper.putString(MainActivity.this, "user_name", "");
            // This clearing repeats in setSignedInUi(false), which runs next.
            PrefsHelper.putString(MainActivity.this, "user_email", "");
            PrefsHelper.putString(MainActivity.this, "user_image", "");
            setSignedInUi(false);
        }
    }

    /**
     * Requests a single StartApp native ad, with its bitmap downloaded automatically, and draws it
     * into the passed container when it arrives. A failed request leaves the container unchanged.
     */
    private void loadStartAppAd(final Context context, final RelativeLayout container) {
        // The layout is inflated before the request so it is ready when the callback runs.
        final View adView = LayoutInflater.from(context).inflate(R.layout.startapp_native_ads_layout, null, false);
        final StartAppNativeAd nativeAd = new StartAppNativeAd(context);

        nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    // Only the first of the requested ads is used. An empty list throws here, and
                    // the catch below just prints it.
                    final NativeAdDetails nativeAdDetails = nativeAd.getNativeAds().get(0);
                    if (nativeAdDetails != null) {
                        ImageView adImage = adView.findViewById(R.id.adIconView);
                        TextView ctaButton = adView.findViewById(R.id.btnCTA);

                        // The impression is reported before the view is added to the container.
                        nativeAdDetails.sendImpression(context);

                        adImage.setImageBitmap(nativeAdDetails.getImageBitmap());

                        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(ctaButton);

                        // Both the button and the image report the click through sendClick.
                        ctaButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdDetails.sendClick(context);
                            }
                        });

                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdDetails.sendClick(context);
                            }
                        });

                        // The container is replaced only after the view is fully set up, so a
                        // failure midway leaves the earlier content.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed StartApp request ends the native ad waterfall, and the container keeps what
            // it had.
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }
        });

    }
}
