/*
 * Shows one icon per tab and starts an in-app purchase when that icon is tapped. The tab position,
 * written into the arguments by TabItem.createFragment, picks both the icon and the product id. A
 * BillingProcessor created in onViewCreated handles the result and saves the purchase details to
 * preferences through PrefsHelper.
 */
package com.dalvivex.hidephotovideo.pager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.PrefsHelper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.Iterator;

public class TabFragment extends Fragment {
    /**
     * Indexed by tab position, so entry 0 pairs with the first product id in the click handler,
     * entry 1 with the second, and so on; four entries cover positions 0 to 3.
     */
    private static final Integer[] ICONS = new Integer[]{R.drawable.ic_coffee, R.drawable.ic_beer, R.drawable.ic_dinner, R.drawable.ic_tour};
    private BillingProcessor billing;
    private boolean purchased;

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

    }
    /**
     * Filled from ICONS in onViewCreated and never cleared, so a recreated view appends the four
     * ids again, which leaves indexes 0 to 3 unchanged.
     */
    private ArrayList<Integer> iconIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_demo, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to 0 when the arguments hold no position.
        int position = TabItem.getPosition(getArguments());
        int i = 0;
        while (true) {
            Integer[] numArr = ICONS;
            if (i >= numArr.length) {
                break;
            }
            this.iconIds.add(numArr[i]);
            i++;
        }
        ImageView imageView = view.findViewById(R.id.image);
        // After the first fill the list holds four ids, so a position of 4 or more throws
        // IndexOutOfBoundsException here.
        imageView.setImageResource(this.iconIds.get(position).intValue());
        // Any position outside 0 to 3 makes the tap do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // buy the product that belongs to the shown icon
               if( position==0){
                   billing.purchase(getActivity(), "com.dalvivex.hidephotovideocoffee");
               }else if(position==1){
                   billing.purchase(getActivity(), "com.dalvivex.hidephotovideobeer");
               }else if(position==2){
                   billing.purchase(getActivity(), "com.dalvivex.hidephotovideodinner");
               }else if(position==3){
                   billing.purchase(getActivity(), "com.dalvivex.hidephotovideotour");
               }
            }
        });

        // Assigned after the click listener, which reads the field only at tap time, so the
        // listener uses this instance.
        billing =new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Details are saved only when both the product id and the order id are non-empty.
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(details.orderId)) {
                    PrefsHelper.putBoolean(getActivity(), "purchased", true);
                    PrefsHelper.putString(getActivity(), "product_id", details.productId);
                    PrefsHelper.putString(getActivity(), "order_id", details.orderId);
                    PrefsHelper.putString(getActivity(), "purchased_token", details.purchaseToken);
                    // Uses the old Date getters: getMonth counts from 0 and getYear counts years
                    // since 1900, so the stored text is the day, the zero-based month and the year
                    // minus 1900, joined by colons.
                    String date = details.purchaseTime.getDate() + ":" + details.purchaseTime.getMonth() + ":" + (details.purchaseTime.getYear());
                    PrefsHelper.putString(getActivity(), "purchased_date", date);
                }
            }

            public void onPurchaseHistoryRestored() {
                purchased = true;
            }

            // Shows the error's message in a long toast; errorCode is not shown.
            public void onBillingError(int errorCode, Throwable th) {
                showToast("onBillingError: " + th.getMessage());
            }

            public void onBillingInitialized() {
                // Once billing is ready, logs each owned product id and subscription id under the
                // tag "msg".
                Iterator it = billing.listOwnedProducts().iterator();
                while (it.hasNext()) {
                    Log.d("msg", "Owned Managed Product: " + ((String) it.next()));
                }
                Iterator it2 = billing.listOwnedSubscriptions().iterator();
                while (it2.hasNext()) {
                    Log.d("msg", "Owned Subscription: " + ((String) it2.next()));
                }
            }

        });



    }
}
