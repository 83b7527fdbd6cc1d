/*
 * View holder for one number-keyboard key; ButterKnife binds its btnKeys TextView from
 * R.id.btn_keys.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.dalvivex.hidephotovideo.R;

class NumberKeyboardAdapter$ViewHolder {
    @BindView(R.id.btn_keys)
    TextView btnKeys;

}
