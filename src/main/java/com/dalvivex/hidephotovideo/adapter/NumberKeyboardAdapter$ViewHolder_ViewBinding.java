package com.dalvivex.hidephotovideo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dalvivex.hidephotovideo.R;

public class NumberKeyboardAdapter$ViewHolder_ViewBinding implements Unbinder {
    public NumberKeyboardAdapter$ViewHolder_ViewBinding(NumberKeyboardAdapter$ViewHolder viewHolder, View view) {

        // The description string appears in the error raised if the view is missing.
        viewHolder.btnKeys = butterknife.b.a_2.b(view, R.id.btn_keys, "field 'btnKeys'", TextView.class);
    }
}
