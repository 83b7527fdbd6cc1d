/*
 * ButterKnife binder for CreateNumberPwdActivity, found by the library from the _ViewBinding
 * class-name suffix when the activity calls ButterKnife.bind. The constructor looks up each view
 * id in the source view and assigns it to the matching target field, cast to the type that field
 * declares. The required-view lookups throw if an id is missing from the layout or the view has
 * the wrong type, so a layout change surfaces at bind time rather than in onClick. unbind nulls
 * the same fields and fails when called a second time.
 */
package com.dalvivex.hidephotovideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.R;

public class CreateNumberPwdActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; a null here marks the bindings as already cleared.
     */
    private CreateNumberPwdActivity target;

    /**
     * The quoted text names the field in the exception thrown when a lookup fails.
     */
    public CreateNumberPwdActivity_ViewBinding(CreateNumberPwdActivity target, View source) {
        this.target = target;
        // view_hidden_click is a plain View, so it needs no cast and uses findRequiredView instead
        // of the typed variant.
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
        // The class passed for the cast must match the type declared by the activity's field, here
        // ImageView.
        target.ll_numpad_back = Utils.findRequiredViewAsType(source, R.id.ll_numpad_back, "field 'll_numpad_back'", ImageView.class);
        target.ll_favorit = Utils.findRequiredViewAsType(source, R.id.ll_favorit, "field 'll_favorit'", LinearLayout.class);
        target.ll_recent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'll_recent'", LinearLayout.class);
        target.ll_contacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'll_contacts'", LinearLayout.class);
        target.ll_keypad = Utils.findRequiredViewAsType(source, R.id.ll_keypad, "field 'll_keypad'", LinearLayout.class);
        target.ll_voicemail = Utils.findRequiredViewAsType(source, R.id.ll_voicemail, "field 'll_voicemail'", LinearLayout.class);
        target.img_favorit1 = Utils.findRequiredViewAsType(source, R.id.img_favorit1, "field 'img_favorit1'", ImageView.class);
        target.img_recent1 = Utils.findRequiredViewAsType(source, R.id.img_recent1, "field 'img_recent1'", ImageView.class);
        target.img_contact1 = Utils.findRequiredViewAsType(source, R.id.img_contact1, "field 'img_contact1'", ImageView.class);
        target.img_keypad1 = Utils.findRequiredViewAsType(source, R.id.img_keypad1, "field 'img_keypad1'", ImageView.class);
        target.img_voice1 = Utils.findRequiredViewAsType(source, R.id.img_voice1, "field 'img_voice1'", ImageView.class);
        // These four views and img_voice2 are bound as TextView, matching their declarations in
        // the activity.
        target.img_favorit2 = Utils.findRequiredViewAsType(source, R.id.img_favorit2, "field 'img_favorit2'", TextView.class);
        target.img_recent2 = Utils.findRequiredViewAsType(source, R.id.img_recent2, "field 'img_recent2'", TextView.class);
        target.img_contact2 = Utils.findRequiredViewAsType(source, R.id.img_contact2, "field 'img_contact2'", TextView.class);
        target.img_keypad2 = Utils.findRequiredViewAsType(source, R.id.img_keypad2, "field 'img_keypad2'", TextView.class);
        target.img_voice2 = Utils.findRequiredViewAsType(source, R.id.img_voice2, "field 'img_voice2'", TextView.class);
        target.img_video = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'img_video'", ImageView.class);
        target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", EditText.class);
        target.txt_add_contact = Utils.findRequiredViewAsType(source, R.id.txt_add_contact, "field 'txt_add_contact'", TextView.class);
        // The last lookup; every field in the activity that carries a BindView annotation is
        // assigned above.
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", RelativeLayout.class);
    }

    /**
     * Clears this binder's reference before nulling the fields, so a second call finds it null.
     */
    public void unbind() {
        CreateNumberPwdActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.view_hidden_click = null;
            target.ll_Numpad0 = null;
            target.ll_Numpad1 = null;
            target.ll_Numpad2 = null;
            target.ll_Numpad3 = null;
            target.ll_Numpad4 = null;
            target.ll_Numpad5 = null;
            target.ll_Numpad6 = null;
            target.ll_Numpad7 = null;
            target.ll_Numpad8 = null;
            target.ll_Numpad9 = null;
            target.ll_Numpad_star = null;
            target.ll_Numpad_hash = null;
            target.ll_Numpad_call = null;
            target.ll_numpad_back = null;
            target.ll_favorit = null;
            target.ll_recent = null;
            target.ll_contacts = null;
            target.ll_keypad = null;
            target.ll_voicemail = null;
            target.img_favorit1 = null;
            target.img_recent1 = null;
            target.img_contact1 = null;
            target.img_keypad1 = null;
            target.img_voice1 = null;
            target.img_favorit2 = null;
            target.img_recent2 = null;
            target.img_contact2 = null;
            target.img_keypad2 = null;
            target.img_voice2 = null;
            target.img_video = null;
            target.txt_number = null;
            target.txt_add_contact = null;
            target.llMain = null;
            return;
        }
        // Reached only when unbind has already run.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
