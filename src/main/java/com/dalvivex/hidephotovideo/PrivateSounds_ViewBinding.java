/*
 * Connects the annotated view fields of PrivateSounds to views found in the given source view,
 * failing at once if a required id is missing or has the wrong type, and sets them back to null on
 * unbind.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class PrivateSounds_ViewBinding implements Unbinder {
  private PrivateSounds target;

  public PrivateSounds_ViewBinding(PrivateSounds target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, and the message names the field.
    target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
    target.img_remove_private = Utils.findRequiredViewAsType(source, R.id.img_remove_private, "field 'img_remove_private'", ImageView.class);
    target.ll_private_button = Utils.findRequiredViewAsType(source, R.id.ll_private_button, "field 'll_private_button'", LinearLayout.class);
    target.flotbutton = Utils.findRequiredViewAsType(source, R.id.flotbutton, "field 'flotbutton'", ImageView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_gift_add = Utils.findRequiredViewAsType(source, R.id.img_gift_add, "field 'img_gift_add'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivateSounds target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lotty = null;
    target.img_remove_private = null;
    target.ll_private_button = null;
    target.flotbutton = null;
    target.img_back = null;
    target.img_gift_add = null;
  }
}
