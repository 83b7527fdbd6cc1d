/*
 * Binds and unbinds the key holder's btnKeys. The constructor looks up R.id.btn_keys in the given
 * view through findRequiredViewAsType, which fails when the view is missing or not a TextView.
 * unbind clears both the field and this object's reference to the holder.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.R;

public class NumberKeyboardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NumberKeyboardAdapter$ViewHolder target;

    public NumberKeyboardAdapter$ViewHolder_ViewBinding(NumberKeyboardAdapter$ViewHolder viewHolder, View view) {
        this.target = viewHolder;

        viewHolder.btnKeys = Utils.findRequiredViewAsType(view, R.id.btn_keys, "field 'btnKeys'", TextView.class);
    }

    @Override
    public void unbind() {
        NumberKeyboardAdapter$ViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnKeys = null;
    }
}
