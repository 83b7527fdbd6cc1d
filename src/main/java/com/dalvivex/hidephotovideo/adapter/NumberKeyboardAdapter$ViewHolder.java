package com.dalvivex.hidephotovideo.adapter;

import android.widget.TextView;

import butterknife.BindView;

/**
 * Holder for one keyboard key; the field is filled by the matching ViewBinding class.
 */
class NumberKeyboardAdapter$ViewHolder {
    @BindView
    TextView btnKeys;

}
