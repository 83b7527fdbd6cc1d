/*
 * Connects PrivateContacts' annotated fields to views found by ID in the given source view, and
 * clears them again on unbind. The constructor must run before the activity uses those fields, and
 * unbind works only once: it nulls target, so a second call throws IllegalStateException.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.widget.Topbar;

public class PrivateContacts_ViewBinding implements Unbinder {
    private PrivateContacts target;

    /**
     * Each lookup throws, naming the field in its message, when the ID is missing from the layout
     * or the view has the wrong type, so a layout change fails at bind time.
     */
    public PrivateContacts_ViewBinding(PrivateContacts target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbarcon, "field 'topbar'", Topbar.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.img_gift_add = Utils.findRequiredViewAsType(source, R.id.img_gift_add, "field 'img_gift_add'", ImageView.class);
        target.chk_select_all = Utils.findRequiredViewAsType(source, R.id.chk_select_all, "field 'chk_select_all'", CheckBox.class);
        target.flotbutton = Utils.findRequiredViewAsType(source, R.id.flotbutton, "field 'flotbutton'", ImageView.class);
        target.img_remove_private = Utils.findRequiredViewAsType(source, R.id.img_remove_private, "field 'img_remove_private'", ImageView.class);
    }

    @Override
    public void unbind() {
        PrivateContacts target = this.target;
        // Guards against a second unbind, since target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field releases the activity's references to its views.
        target.topbar = null;
        target.list = null;
        target.lotty = null;
        target.img_back = null;
        target.img_gift_add = null;
        target.chk_select_all = null;
        target.flotbutton = null;
        target.img_remove_private = null;
    }
}
