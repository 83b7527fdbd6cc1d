/*
 * Shows a non-cancelable payment-result dialog. The success flag picks the success or failure
 * animation asset, and the caller's message is shown either way. The "got it" button dismisses the
 * dialog and sets the host activity's scale transition.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.DeviceUtils;

public class PaymentResultDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    TextView messageView;
    TextView gotItButton;
    private LottieAnimationView animationView;
    boolean success;
    String message;
    private RelativeLayout bannerLayout;

    public PaymentResultDialog(Activity activity, boolean success, String message) {
        super(activity);
        this.activity = activity;
        this.success = success;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_gotit) {
            // The transition is set on the activity after the dialog closes, so it affects the
            // activity's next transition.
            dismiss();
            activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.in_app_purchase_success);
        messageView = findViewById(R.id.txt_otp_msg);
        gotItButton = findViewById(R.id.txt_gotit);
        animationView = findViewById(R.id.lotty);
        // The flag only chooses which animation asset plays; the message text comes unchanged from
        // the caller.
        if (success) {
            animationView.setAnimationFromJson(DeviceUtils.readAssetText(activity, "ic_paymentsuccess"), "ic_paymentsuccess");
            animationView.playAnimation();
        } else {
            animationView.setAnimationFromJson(DeviceUtils.readAssetText(activity, "ic_paymentfail"), "ic_paymentfail");
            animationView.playAnimation();
        }

        messageView.setText(message);
        setCancelable(false);
        gotItButton.setOnClickListener(this);
        bannerLayout = findViewById(R.id.banner_middium);
    }


}
