/*
 * Copies views from the inflated layout into the package-visible fields of a
 * SecurityQuestionActivity. It uses ButterKnife's required-view lookup, so a view that is absent
 * or of the wrong type fails at bind time rather than on first use. unbind only drops the stored
 * activity reference.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.wheelview.view.WheelView;

public class SecurityQuestionActivity_ViewBinding implements Unbinder {
  private SecurityQuestionActivity target;

  public SecurityQuestionActivity_ViewBinding(SecurityQuestionActivity target, View source) {
    this.target = target;
    target.txt_save = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txt_save'", TextView.class);
    target.edit_answer = Utils.findRequiredViewAsType(source, R.id.edit_answer, "field 'edit_answer'", EditText.class);
    // The layout id loop_view fills the wheelView field, so the view id and the field name differ
    // here.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'wheelView'", WheelView.class);
    target.txt_accept_permission = Utils.findRequiredViewAsType(source, R.id.txt_accept_permission, "field 'txt_accept_permission'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
