/*
 * ButterKnife binder for CreatePatternActivity, found from the _ViewBinding name suffix: it
 * assigns rl_banner from the layout, throwing if the id is missing or the view has the wrong type,
 * and unbind nulls it again.
 */
package com.dalvivex.hidephotovideo.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.R;

public class CreatePatternActivity_ViewBinding implements Unbinder {
    private CreatePatternActivity target;

    /**
     * Fails at bind time if the layout lacks a RelativeLayout with this id.
     */
    public CreatePatternActivity_ViewBinding(CreatePatternActivity target, View source) {
        this.target = target;
        target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    }

    /**
     * The first call clears the target and the field; a second call throws.
     */
    public void unbind() {
        CreatePatternActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.rl_banner = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
