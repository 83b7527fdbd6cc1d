/*
 * Wires the views of PrivateApps' layout into its annotated fields and clears them again. The
 * constructor looks up each of the five ids in source, checks it against the field's type and
 * fails at once if a view is missing. unbind nulls the same fields and may run only once.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class PrivateApps_ViewBinding implements Unbinder {
  private PrivateApps target;

  public PrivateApps_ViewBinding(PrivateApps target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PinnedSectionListView.class);
    target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_gift_add = Utils.findRequiredViewAsType(source, R.id.img_gift_add, "field 'img_gift_add'", ImageView.class);
    target.flotbutton = Utils.findRequiredViewAsType(source, R.id.flotbutton, "field 'flotbutton'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivateApps target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.lotty = null;
    target.img_back = null;
    target.img_gift_add = null;
    target.flotbutton = null;
  }
}
