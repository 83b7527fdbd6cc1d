/*
 * Fills PrivateImages' six annotated view fields from a root view and clears them again on unbind.
 * The constructor looks up each field's id with findRequiredViewAsType and throws if the view is
 * missing or has another type. The grid view is not among them.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class PrivateImages_ViewBinding implements Unbinder {
    private PrivateImages target;

    public PrivateImages_ViewBinding(PrivateImages target, View source) {
        this.target = target;

        target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.img_gift_add = Utils.findRequiredViewAsType(source, R.id.img_gift_add, "field 'img_gift_add'", ImageView.class);
        target.img_remove_private = Utils.findRequiredViewAsType(source, R.id.img_remove_private, "field 'img_remove_private'", ImageView.class);
        target.ll_private_button = Utils.findRequiredViewAsType(source, R.id.ll_private_button, "field 'll_private_button'", LinearLayout.class);
        target.flotbutton = Utils.findRequiredViewAsType(source, R.id.flotbutton, "field 'flotbutton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivateImages target = this.target;
        // Unbinding is one-shot; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views.
        target.lotty = null;
        target.img_back = null;
        target.img_gift_add = null;
        target.img_remove_private = null;
        target.ll_private_button = null;
        target.flotbutton = null;
    }
}
