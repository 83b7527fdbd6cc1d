/*
 * Binds seven view fields of MainContactsActivity by id from a view tree, and sets all of them
 * back to null on unbind so the activity keeps no view references afterwards. A second unbind
 * throws, because the first one already cleared the target.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class MainContactsActivity_ViewBinding implements Unbinder {
  private MainContactsActivity target;

  public MainContactsActivity_ViewBinding(MainContactsActivity target, View source) {
    this.target = target;

    // Bound as a plain View with no type check, unlike the other fields, so any view type with
    // this id is accepted.
    target.notificationView = Utils.findRequiredView(source, R.id.notificationView, "field 'notificationView'");
    // The id is R.id.recyclerview in lower case while the field is recyclerView; the quoted string
    // only names the field in error messages.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_remove_private = Utils.findRequiredViewAsType(source, R.id.img_remove_private, "field 'img_remove_private'", ImageView.class);
    target.chk_select_all = Utils.findRequiredViewAsType(source, R.id.chk_select_all, "field 'chk_select_all'", CheckBox.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MainContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind fails at the check
    // above instead of passing silently.
    this.target = null;

    target.notificationView = null;
    target.recyclerView = null;
    target.lotty = null;
    target.img_back = null;
    target.img_remove_private = null;
    target.chk_select_all = null;
    target.txt_title = null;
  }
}
