/*
 * Binds views from a layout root into fields of a NumberUnlockActivity, looking each one up by
 * resource id and, for most, checking its class. The constructor does every lookup in one pass, in
 * the order written, and assigns each result straight onto the activity. unbind only drops this
 * object's reference to the activity and may be called once. The views must already exist under
 * source when the constructor runs, so the activity's layout has to be inflated first.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.eyalbira.loadingdots.LoadingDots;
import com.viethoa.RecyclerViewFastScroller;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder so the owning code can release the binding through a single
 * interface call without knowing this class.
 */
public class NumberUnlockActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; it becomes null after unbind, which is how a second
     * unbind call is detected.
     */
    private NumberUnlockActivity target;

    /**
     * Each lookup searches source's view tree by id. If an id is absent, ButterKnife's Utils
     * throws IllegalStateException naming the field from the quoted description. The typed variant
     * throws the same exception type when the found view has a different class. Construction
     * therefore stops at the first missing or mistyped view, and fields assigned before it stay
     * assigned.
     */
    public NumberUnlockActivity_ViewBinding(NumberUnlockActivity target, View source) {
        this.target = target;
        // The only lookup kept as a plain View with no class check, so any view type under this id
        // is accepted.
        target.view_hidden_click = Utils.findRequiredView(source, R.id.view_hidden_click, "field 'view_hidden_click'");
        target.ll_Numpad0 = Utils.findRequiredViewAsType(source, R.id.ll_numpad0, "field 'll_Numpad0'", RelativeLayout.class);
        target.ll_Numpad1 = Utils.findRequiredViewAsType(source, R.id.ll_numpad1, "field 'll_Numpad1'", RelativeLayout.class);
        target.ll_Numpad2 = Utils.findRequiredViewAsType(source, R.id.ll_numpad2, "field 'll_Numpad2'", RelativeLayout.class);
        target.ll_Numpad3 = Utils.findRequiredViewAsType(source, R.id.ll_numpad3, "field 'll_Numpad3'", RelativeLayout.class);
        target.ll_Numpad4 = Utils.findRequiredViewAsType(source, R.id.ll_numpad4, "field 'll_Numpad4'", RelativeLayout.class);
        target.ll_Numpad5 = Utils.findRequiredViewAsType(source, R.id.ll_numpad5, "field 'll_Numpad5'", RelativeLayout.class);
        target.ll_Numpad6 = Utils.findRequiredViewAsType(source, R.id.ll_numpad6, "field 'll_Numpad6'", RelativeLayout.class);
        target.ll_Numpad7 = Utils.findRequiredViewAsType(source, R.id.ll_numpad7, "field 'll_Numpad7'", RelativeLayout.class);
        target.ll_Numpad8 = Utils.findRequiredViewAsType(source, R.id.ll_numpad8, "field 'll_Numpad8'", RelativeLayout.class);
        target.ll_Numpad9 = Utils.findRequiredViewAsType(source, R.id.ll_numpad9, "field 'll_Numpad9'", RelativeLayout.class);
        target.ll_Numpad_star = Utils.findRequiredViewAsType(source, R.id.ll_numpad_star, "field 'll_Numpad_star'", RelativeLayout.class);
        target.ll_Numpad_hash = Utils.findRequiredViewAsType(source, R.id.ll_numpad_hash, "field 'll_Numpad_hash'", RelativeLayout.class);
        target.ll_Numpad_call = Utils.findRequiredViewAsType(source, R.id.ll_numpad_call, "field 'll_Numpad_call'", RelativeLayout.class);
        // Unlike the RelativeLayout rows above it, this field is bound as an ImageView. A change
        // to that view's class in the layout must be matched by the class argument here.
        target.ll_numpad_back = Utils.findRequiredViewAsType(source, R.id.ll_numpad_back, "field 'll_numpad_back'", ImageView.class);
        target.ll_favorit = Utils.findRequiredViewAsType(source, R.id.ll_favorit, "field 'll_favorit'", LinearLayout.class);
        target.dots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dots'", LoadingDots.class);
        target.ll_recent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'll_recent'", LinearLayout.class);
        target.ll_contacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'll_contacts'", LinearLayout.class);
        target.txt_contact_add = Utils.findRequiredViewAsType(source, R.id.txt_contact_add, "field 'txt_contact_add'", TextView.class);
        target.txt_add_favorit = Utils.findRequiredViewAsType(source, R.id.txt_add_favorit, "field 'txt_add_favorit'", TextView.class);
        target.txt_edit_favorit = Utils.findRequiredViewAsType(source, R.id.txt_edit_favorit, "field 'txt_edit_favorit'", TextView.class);
        target.ll_keypad = Utils.findRequiredViewAsType(source, R.id.ll_keypad, "field 'll_keypad'", LinearLayout.class);
        target.ll_voicemail = Utils.findRequiredViewAsType(source, R.id.ll_voicemail, "field 'll_voicemail'", LinearLayout.class);
        target.img_favorit1 = Utils.findRequiredViewAsType(source, R.id.img_favorit1, "field 'img_favorit1'", ImageView.class);
        target.img_recent1 = Utils.findRequiredViewAsType(source, R.id.img_recent1, "field 'img_recent1'", ImageView.class);
        target.img_contact1 = Utils.findRequiredViewAsType(source, R.id.img_contact1, "field 'img_contact1'", ImageView.class);
        target.img_keypad1 = Utils.findRequiredViewAsType(source, R.id.img_keypad1, "field 'img_keypad1'", ImageView.class);
        target.img_voice1 = Utils.findRequiredViewAsType(source, R.id.img_voice1, "field 'img_voice1'", ImageView.class);
        // The five img_*2 fields are bound as TextView, while the img_*1 fields above are
        // ImageView. The layout must therefore use text views for these ids despite the img
        // prefix.
        target.img_favorit2 = Utils.findRequiredViewAsType(source, R.id.img_favorit2, "field 'img_favorit2'", TextView.class);
        target.img_recent2 = Utils.findRequiredViewAsType(source, R.id.img_recent2, "field 'img_recent2'", TextView.class);
        target.img_contact2 = Utils.findRequiredViewAsType(source, R.id.img_contact2, "field 'img_contact2'", TextView.class);
        target.img_keypad2 = Utils.findRequiredViewAsType(source, R.id.img_keypad2, "field 'img_keypad2'", TextView.class);
        target.img_voice2 = Utils.findRequiredViewAsType(source, R.id.img_voice2, "field 'img_voice2'", TextView.class);
        target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", EditText.class);
        target.txt_add_contact = Utils.findRequiredViewAsType(source, R.id.txt_add_contact, "field 'txt_add_contact'", TextView.class);
        target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
        target.ll_main_favorit = Utils.findRequiredViewAsType(source, R.id.ll_main_favorit, "field 'll_main_favorit'", LinearLayout.class);
        target.ll_main_recent = Utils.findRequiredViewAsType(source, R.id.ll_main_recent, "field 'll_main_recent'", LinearLayout.class);
        // Field and id names differ here and on the next line: ll_main_contacts comes from
        // R.id.ll_main_contact and ll_main_keypad from R.id.ll_main_numberpad. Renaming either id
        // means editing these lines, while the quoted strings only feed error messages.
        target.ll_main_contacts = Utils.findRequiredViewAsType(source, R.id.ll_main_contact, "field 'll_main_contacts'", LinearLayout.class);
        target.ll_main_keypad = Utils.findRequiredViewAsType(source, R.id.ll_main_numberpad, "field 'll_main_keypad'", LinearLayout.class);
        target.ll_main_voicemail = Utils.findRequiredViewAsType(source, R.id.ll_main_voicemail, "field 'll_main_voicemail'", LinearLayout.class);
        target.list_favorite = Utils.findRequiredViewAsType(source, R.id.list_favorite, "field 'list_favorite'", GridView.class);
        target.list_recent = Utils.findRequiredViewAsType(source, R.id.list_recent, "field 'list_recent'", GridView.class);
        // The list and the fast scroller found on the next line are bound independently, and this
        // class does not link them to each other.
        target.list_contact = Utils.findRequiredViewAsType(source, R.id.list_contact, "field 'list_contact'", RecyclerView.class);
        target.fast_scroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fast_scroller'", RecyclerViewFastScroller.class);
        target.list_voicemail = Utils.findRequiredViewAsType(source, R.id.list_voicemail, "field 'list_voicemail'", GridView.class);
        target.txt_all_recent = Utils.findRequiredViewAsType(source, R.id.txt_all_recent, "field 'txt_all_recent'", TextView.class);
        target.txt_all_recent_missed = Utils.findRequiredViewAsType(source, R.id.txt_all_recent_missed, "field 'txt_all_recent_missed'", TextView.class);
        target.search_contact = Utils.findRequiredViewAsType(source, R.id.search_contact, "field 'search_contact'", EditText.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
        target.txt_con_name = Utils.findRequiredViewAsType(source, R.id.txt_con_name, "field 'txt_con_name'", TextView.class);
        target.txt_recent_msg = Utils.findRequiredViewAsType(source, R.id.txt_recent_msg, "field 'txt_recent_msg'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second call fails loudly instead of passing silently, because target is the only state
        // kept and it is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only this reference is cleared. The views already written into the activity's fields
        // stay assigned.
        target = null;
    }

}
