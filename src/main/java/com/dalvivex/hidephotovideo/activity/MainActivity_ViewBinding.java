/*
 * Connects a MainActivity instance to the views of an already inflated layout. It looks up each
 * view id inside the given source view and stores the view, cast to the requested class, in the
 * activity field of the same role; unbind later clears all of those fields. The constructor needs
 * the layout to exist under source before it runs. unbind may run only once per binding, because
 * the target reference doubles as the bound/unbound flag. Every field assigned in the constructor
 * is reset to null in unbind, in the same order, so adding or removing a binding means editing
 * both lists.
 */
package com.dalvivex.hidephotovideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.views.MontserratTextView;
import com.dalvivex.hidephotovideo.widget.MultiStateView;

/**
 * Implements Unbinder so the holder can release the activity's views through that interface
 * without knowing the activity type.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind; while it is non-null the
     * activity's view fields count as bound, and once it is null a further unbind fails.
     */
    private MainActivity target;

    /**
     * Looks up every view eagerly. findRequiredViewAsType fails with an exception that quotes the
     * description string when the id is absent from source or the view is not of the requested
     * class, so a layout change that drops or retypes one of these ids breaks construction instead
     * of leaving a null field.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Field names do not always equal id names: btnSignIn reads R.id.btn_sign_in and
        // toolbarTitle reads R.id.toolbar_title. Renaming either side means changing the pair here
        // and the quoted description used in error messages. btnSignIn is fetched as an ImageView,
        // so its declared type in MainActivity must accept an ImageView.
        target.img_drawer = Utils.findRequiredViewAsType(source, R.id.img_drawer, "field 'img_drawer'", ImageView.class);
        target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
        target.txt_user_email = Utils.findRequiredViewAsType(source, R.id.txt_user_email, "field 'txt_user_email'", TextView.class);
        target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'btnSignIn'", ImageView.class);
        target.rc_folderlist = Utils.findRequiredViewAsType(source, R.id.rc_folderlist, "field 'rc_folderlist'", RecyclerView.class);
        // The three lock choices each use three views: an ImageView, a RelativeLayout whose id
        // ends in _select despite its img_ prefix, and a RelativeLayout row ending in _lock. The
        // class argument, not the prefix, is what the lookup checks.
        target.img_pin = Utils.findRequiredViewAsType(source, R.id.img_pin, "field 'img_pin'", ImageView.class);
        target.img_calculator = Utils.findRequiredViewAsType(source, R.id.img_calculator, "field 'img_calculator'", ImageView.class);
        target.img_pattern = Utils.findRequiredViewAsType(source, R.id.img_pattern, "field 'img_pattern'", ImageView.class);
        target.img_pin_select = Utils.findRequiredViewAsType(source, R.id.img_pin_select, "field 'img_pin_select'", RelativeLayout.class);
        target.img_calculator_select = Utils.findRequiredViewAsType(source, R.id.img_calculator_select, "field 'img_calculator_select'", RelativeLayout.class);
        target.img_pattern_select = Utils.findRequiredViewAsType(source, R.id.img_pattern_select, "field 'img_pattern_select'", RelativeLayout.class);
        target.rl_pin_lock = Utils.findRequiredViewAsType(source, R.id.rl_pin_lock, "field 'rl_pin_lock'", RelativeLayout.class);
        target.rl_calculator_lock = Utils.findRequiredViewAsType(source, R.id.rl_calculator_lock, "field 'rl_calculator_lock'", RelativeLayout.class);
        target.rl_pattern_lock = Utils.findRequiredViewAsType(source, R.id.rl_pattern_lock, "field 'rl_pattern_lock'", RelativeLayout.class);
        target.rl_premium = Utils.findRequiredViewAsType(source, R.id.rl_premium, "field 'rl_premium'", RelativeLayout.class);
        // toolbar must be the androidx Toolbar and mvState the app's own MultiStateView; a layout
        // that uses another class for either fails here.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mvState = Utils.findRequiredViewAsType(source, R.id.mv_state, "field 'mvState'", MultiStateView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // Six categories follow the same triple: a MontserratTextView count label, then an
        // img_all_* and an img_single_* ImageView, with the first triple named media rather than
        // image. Because the counts are requested as MontserratTextView, the layout must use that
        // custom view for them and not a plain TextView.
        target.txt_image_count = Utils.findRequiredViewAsType(source, R.id.txt_image_count, "field 'txt_image_count'", MontserratTextView.class);
        target.img_all_media = Utils.findRequiredViewAsType(source, R.id.img_all_media, "field 'img_all_media'", ImageView.class);
        target.img_single_media = Utils.findRequiredViewAsType(source, R.id.img_single_media, "field 'img_single_media'", ImageView.class);
        target.txt_video_count = Utils.findRequiredViewAsType(source, R.id.txt_video_count, "field 'txt_video_count'", MontserratTextView.class);
        target.img_all_video = Utils.findRequiredViewAsType(source, R.id.img_all_video, "field 'img_all_video'", ImageView.class);
        target.img_single_video = Utils.findRequiredViewAsType(source, R.id.img_single_video, "field 'img_single_video'", ImageView.class);
        target.txt_sound_count = Utils.findRequiredViewAsType(source, R.id.txt_sound_count, "field 'txt_sound_count'", MontserratTextView.class);
        target.img_all_sound = Utils.findRequiredViewAsType(source, R.id.img_all_sound, "field 'img_all_sound'", ImageView.class);
        target.img_single_sound = Utils.findRequiredViewAsType(source, R.id.img_single_sound, "field 'img_single_sound'", ImageView.class);
        target.txt_contact_count = Utils.findRequiredViewAsType(source, R.id.txt_contact_count, "field 'txt_contact_count'", MontserratTextView.class);
        target.img_all_contact = Utils.findRequiredViewAsType(source, R.id.img_all_contact, "field 'img_all_contact'", ImageView.class);
        target.img_single_contact = Utils.findRequiredViewAsType(source, R.id.img_single_contact, "field 'img_single_contact'", ImageView.class);
        target.txt_app_count = Utils.findRequiredViewAsType(source, R.id.txt_app_count, "field 'txt_app_count'", MontserratTextView.class);
        target.img_all_app = Utils.findRequiredViewAsType(source, R.id.img_all_app, "field 'img_all_app'", ImageView.class);
        target.img_single_app = Utils.findRequiredViewAsType(source, R.id.img_single_app, "field 'img_single_app'", ImageView.class);
        target.txt_file_count = Utils.findRequiredViewAsType(source, R.id.txt_file_count, "field 'txt_file_count'", MontserratTextView.class);
        target.img_all_file = Utils.findRequiredViewAsType(source, R.id.img_all_file, "field 'img_all_file'", ImageView.class);
        target.img_single_file = Utils.findRequiredViewAsType(source, R.id.img_single_file, "field 'img_single_file'", ImageView.class);
        // One RelativeLayout row per category, in the same order as the count triples above.
        target.rl_main_image = Utils.findRequiredViewAsType(source, R.id.rl_main_image, "field 'rl_main_image'", RelativeLayout.class);
        target.rl_main_video = Utils.findRequiredViewAsType(source, R.id.rl_main_video, "field 'rl_main_video'", RelativeLayout.class);
        target.rl_main_sound = Utils.findRequiredViewAsType(source, R.id.rl_main_sound, "field 'rl_main_sound'", RelativeLayout.class);
        target.rl_main_contact = Utils.findRequiredViewAsType(source, R.id.rl_main_contact, "field 'rl_main_contact'", RelativeLayout.class);
        target.rl_main_app = Utils.findRequiredViewAsType(source, R.id.rl_main_app, "field 'rl_main_app'", RelativeLayout.class);
        target.rl_main_file = Utils.findRequiredViewAsType(source, R.id.rl_main_file, "field 'rl_main_file'", RelativeLayout.class);
        // These four containers are read as LinearLayout, so changing their layout type in XML
        // also requires changing these casts and the activity's field types.
        target.ll_main_image_layout = Utils.findRequiredViewAsType(source, R.id.ll_main_image_layout, "field 'll_main_image_layout'", LinearLayout.class);
        target.ll_main_click_to_unlock = Utils.findRequiredViewAsType(source, R.id.ll_main_click_to_unlock, "field 'll_main_click_to_unlock'", LinearLayout.class);
        target.ll_main_click_to_view = Utils.findRequiredViewAsType(source, R.id.ll_main_click_to_view, "field 'll_main_click_to_view'", LinearLayout.class);
        target.ll_main_click_to_open = Utils.findRequiredViewAsType(source, R.id.ll_main_click_to_open, "field 'll_main_click_to_open'", LinearLayout.class);
        target.rl_nativel = Utils.findRequiredViewAsType(source, R.id.rl_nativel, "field 'rl_nativel'", RelativeLayout.class);
        // Every remaining lookup is a LinearLayout: thirteen rows from settingmenu to removead,
        // then six rows ending in "all" that line up with the six categories.
        target.settingmenu = Utils.findRequiredViewAsType(source, R.id.settingmenu, "field 'settingmenu'", LinearLayout.class);
        target.rateus = Utils.findRequiredViewAsType(source, R.id.rateus, "field 'rateus'", LinearLayout.class);
        target.shareapp = Utils.findRequiredViewAsType(source, R.id.shareapp, "field 'shareapp'", LinearLayout.class);
        target.termscondition = Utils.findRequiredViewAsType(source, R.id.termscondition, "field 'termscondition'", LinearLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", LinearLayout.class);
        target.syncdata = Utils.findRequiredViewAsType(source, R.id.syncdata, "field 'syncdata'", LinearLayout.class);
        target.uninstallpro = Utils.findRequiredViewAsType(source, R.id.uninstallpro, "field 'uninstallpro'", LinearLayout.class);
        target.fakepin = Utils.findRequiredViewAsType(source, R.id.fakepin, "field 'fakepin'", LinearLayout.class);
        target.sequrityque = Utils.findRequiredViewAsType(source, R.id.sequrityque, "field 'sequrityque'", LinearLayout.class);
        target.fingerprint = Utils.findRequiredViewAsType(source, R.id.fingerprint, "field 'fingerprint'", LinearLayout.class);
        target.lockscreen = Utils.findRequiredViewAsType(source, R.id.lockscreen, "field 'lockscreen'", LinearLayout.class);
        target.helpp = Utils.findRequiredViewAsType(source, R.id.helpp, "field 'helpp'", LinearLayout.class);
        target.removead = Utils.findRequiredViewAsType(source, R.id.removead, "field 'removead'", LinearLayout.class);
        target.imagesall = Utils.findRequiredViewAsType(source, R.id.imagesall, "field 'imagesall'", LinearLayout.class);
        target.videoall = Utils.findRequiredViewAsType(source, R.id.videoall, "field 'videoall'", LinearLayout.class);
        target.audioall = Utils.findRequiredViewAsType(source, R.id.audioall, "field 'audioall'", LinearLayout.class);
        target.contactall = Utils.findRequiredViewAsType(source, R.id.contactall, "field 'contactall'", LinearLayout.class);
        target.appsall = Utils.findRequiredViewAsType(source, R.id.appsall, "field 'appsall'", LinearLayout.class);
        target.filesall = Utils.findRequiredViewAsType(source, R.id.filesall, "field 'filesall'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local first because the field is nulled two lines down while
        // the activity is still needed for the clears.
        MainActivity target = this.target;
        // A second call finds null here and throws, so callers must make sure unbind runs only
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is reset here in the same order. A field added there
        // but not here would keep its view reachable from the activity after unbinding.
        target.img_drawer = null;
        target.txt_user_name = null;
        target.txt_user_email = null;
        target.btnSignIn = null;
        target.rc_folderlist = null;
        target.img_pin = null;
        target.img_calculator = null;
        target.img_pattern = null;
        target.img_pin_select = null;
        target.img_calculator_select = null;
        target.img_pattern_select = null;
        target.rl_pin_lock = null;
        target.rl_calculator_lock = null;
        target.rl_pattern_lock = null;
        target.rl_premium = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.mvState = null;
        target.toolbarRight = null;
        target.drawerLayout = null;
        target.txt_image_count = null;
        target.img_all_media = null;
        target.img_single_media = null;
        target.txt_video_count = null;
        target.img_all_video = null;
        target.img_single_video = null;
        target.txt_sound_count = null;
        target.img_all_sound = null;
        target.img_single_sound = null;
        target.txt_contact_count = null;
        target.img_all_contact = null;
        target.img_single_contact = null;
        target.txt_app_count = null;
        target.img_all_app = null;
        target.img_single_app = null;
        target.txt_file_count = null;
        target.img_all_file = null;
        target.img_single_file = null;
        target.rl_main_image = null;
        target.rl_main_video = null;
        target.rl_main_sound = null;
        target.rl_main_contact = null;
        target.rl_main_app = null;
        target.rl_main_file = null;
        target.ll_main_image_layout = null;
        target.ll_main_click_to_unlock = null;
        target.ll_main_click_to_view = null;
        target.ll_main_click_to_open = null;
        target.rl_nativel = null;
        target.settingmenu = null;
        target.rateus = null;
        target.shareapp = null;
        target.termscondition = null;
        target.version = null;
        target.syncdata = null;
        target.uninstallpro = null;
        target.fakepin = null;
        target.sequrityque = null;
        target.fingerprint = null;
        target.lockscreen = null;
        target.helpp = null;
        target.removead = null;
        target.imagesall = null;
        target.videoall = null;
        target.audioall = null;
        target.contactall = null;
        target.appsall = null;
        target.filesall = null;
    }
}
