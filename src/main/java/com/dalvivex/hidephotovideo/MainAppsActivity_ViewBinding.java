/*
 * Copies four views of a MainAppsActivity out of a source view into the activity's fields when
 * constructed. unbind clears those fields again, so the activity no longer holds the views.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class MainAppsActivity_ViewBinding implements Unbinder {
  private MainAppsActivity target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from source or the view
   * found there has another type.
   */
  public MainAppsActivity_ViewBinding(MainAppsActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PinnedSectionListView.class);
    target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MainAppsActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.lotty = null;
    target.img_back = null;
    target.txt_title = null;
  }

  
}
