/*
 * Looks up MainSoundFolderActivity's lotty, img_back and txt_title by id in the given root view,
 * failing if one is missing or of the wrong type, and nulls all three fields again on unbind.
 */
package com.dalvivex.hidephotovideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class MainSoundFolderActivity_ViewBinding implements Unbinder {
    private MainSoundFolderActivity target;

    public MainSoundFolderActivity_ViewBinding(MainSoundFolderActivity target, View source) {
        this.target = target;

        target.lotty = Utils.findRequiredViewAsType(source, R.id.lotty, "field 'lotty'", LottieAnimationView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    }

    @Override
    public void unbind() {
        MainSoundFolderActivity target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lotty = null;
        target.img_back = null;
        target.txt_title = null;
    }
}
