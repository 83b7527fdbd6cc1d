/*
 * Fills five view fields of ChangeSecurityQuestion by id in its constructor, and
 * Utils.findRequiredViewAsType rejects missing or mistyped views; unbind clears those fields and
 * throws if it is called a second time.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.wheelview.view.WheelView;

public class ChangeSecurityQuestion_ViewBinding implements Unbinder {
  private ChangeSecurityQuestion target;

  public ChangeSecurityQuestion_ViewBinding(ChangeSecurityQuestion target, View source) {
    this.target = target;

    target.txt_save = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txt_save'", TextView.class);
    target.edit_answer = Utils.findRequiredViewAsType(source, R.id.edit_answer, "field 'edit_answer'", EditText.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'wheelView'", WheelView.class);
    target.txt_accept_permission = Utils.findRequiredViewAsType(source, R.id.txt_accept_permission, "field 'txt_accept_permission'", LinearLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChangeSecurityQuestion target = this.target;
    // Clearing target on the first call is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_save = null;
    target.edit_answer = null;
    target.wheelView = null;
    target.txt_accept_permission = null;
    target.img_back = null;
  }
}
