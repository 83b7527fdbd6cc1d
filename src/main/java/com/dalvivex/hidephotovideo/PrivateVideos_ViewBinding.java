/*
 * Fills the six @BindView fields of PrivateVideos from a root view and clears them again on
 * unbind; ButterKnife.bind in PrivateVideos.onCreate creates it by looking up this class by name.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class PrivateVideos_ViewBinding implements Unbinder {
    private PrivateVideos target;

    /**
     * Each lookup throws an exception naming the field if the id is missing or the view has
     * another type, so a layout change shows up at bind time; videoGrid is not among these fields.
     */
    public PrivateVideos_ViewBinding(PrivateVideos target, View source) {
        this.target = target;

        target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.img_gift_add = Utils.findRequiredViewAsType(source, R.id.img_gift_add, "field 'img_gift_add'", ImageView.class);
        target.img_remove_private = Utils.findRequiredViewAsType(source, R.id.img_remove_private, "field 'img_remove_private'", ImageView.class);
        target.ll_private_button = Utils.findRequiredViewAsType(source, R.id.ll_private_button, "field 'll_private_button'", LinearLayout.class);

        target.flotbutton = Utils.findRequiredViewAsType(source, R.id.flotbutton, "field 'flotbutton'", ImageView.class);
    }

    @Override
    public void unbind() {
        PrivateVideos target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lotty = null;
        target.img_back = null;
        target.img_gift_add = null;
        target.img_remove_private = null;
        target.ll_private_button = null;
        target.flotbutton = null;
    }
}
