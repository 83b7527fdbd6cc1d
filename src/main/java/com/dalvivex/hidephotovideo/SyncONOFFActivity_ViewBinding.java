/*
 * Binds SyncONOFFActivity's switch and back-button fields by view id, failing when a required view
 * is missing or of the wrong type; unbind nulls both fields and throws if the bindings were
 * already cleared.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.widget.SwitchView;

public class SyncONOFFActivity_ViewBinding implements Unbinder {
    private SyncONOFFActivity target;

    public SyncONOFFActivity_ViewBinding(SyncONOFFActivity target, View source) {
        this.target = target;

        target.swc_app_version_code = Utils.findRequiredViewAsType(source, R.id.swc_app_version_code, "field 'swc_app_version_code'", SwitchView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        SyncONOFFActivity target = this.target;
        // A second unbind finds target null and throws, so bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swc_app_version_code = null;
        target.img_back = null;
    }
}
