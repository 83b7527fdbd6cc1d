/*
 * Binds CalculateUnlockActivity's single view field from a view tree and clears it on unbind. Each
 * binding unbinds only once, because the first unbind nulls the target and a second call throws.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CalculateUnlockActivity_ViewBinding implements Unbinder {
  private CalculateUnlockActivity target;

  public CalculateUnlockActivity_ViewBinding(CalculateUnlockActivity target, View source) {
    this.target = target;

    // ButterKnife fails with an exception naming this field when the id is absent or the view is
    // not a RelativeLayout.
    target.view_hidden_click = Utils.findRequiredViewAsType(source, R.id.view_hidden_click, "field 'view_hidden_click'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CalculateUnlockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_hidden_click = null;
  }
}
