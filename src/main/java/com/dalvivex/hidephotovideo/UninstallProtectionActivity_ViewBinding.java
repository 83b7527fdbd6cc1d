/*
 * Links the activity's two bound fields to views found by id in the given source view, failing if
 * a view is missing or has the wrong type; unbind sets both fields back to null.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivex.hidephotovideo.widget.SwitchView;

public class UninstallProtectionActivity_ViewBinding implements Unbinder {
    private UninstallProtectionActivity target;

    public UninstallProtectionActivity_ViewBinding(UninstallProtectionActivity target, View source) {
        this.target = target;

        target.swc_app_version_code = Utils.findRequiredViewAsType(source, R.id.swc_app_version_code, "field 'swc_app_version_code'", SwitchView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        UninstallProtectionActivity target = this.target;
        // A second unbind is refused because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swc_app_version_code = null;
        target.img_back = null;
    }
}
