/*
 * Binds six PrivateFiles fields to views found by id in the given source view, checking each
 * view's type. PrivateFiles triggers this through ButterKnife.bind.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class PrivateFiles_ViewBinding implements Unbinder {
    private PrivateFiles target;

    /**
     * Each lookup fails with an exception if its id is missing or the view has a different type,
     * so every bound view must exist in the layout.
     */
    public PrivateFiles_ViewBinding(PrivateFiles target, View source) {
        this.target = target;

        target.img_remove_private = Utils.findRequiredViewAsType(source, R.id.img_remove_private, "field 'img_remove_private'", ImageView.class);
        target.ll_private_button = Utils.findRequiredViewAsType(source, R.id.ll_private_button, "field 'll_private_button'", LinearLayout.class);
        target.flotbutton = Utils.findRequiredViewAsType(source, R.id.flotbutton, "field 'flotbutton'", ImageView.class);
        target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.img_gift_add = Utils.findRequiredViewAsType(source, R.id.img_gift_add, "field 'img_gift_add'", ImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
