/*
 * ButterKnife binding for SingleSoundPlayerActivity: it looks up the required rl_banner
 * RelativeLayout from the given root view, stores it in the activity's field, and unbind only
 * clears the stored activity reference.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleSoundPlayerActivity_ViewBinding implements Unbinder {
  private SingleSoundPlayerActivity target;

  public SingleSoundPlayerActivity_ViewBinding(SingleSoundPlayerActivity target, View source) {
    this.target = target;
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
