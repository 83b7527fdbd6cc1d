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

import d.c.a.a.a.c_2;
import d.c.a.a.a.g_2;

import java.util.ArrayList;
import java.util.Iterator;

public class TabFragment extends Fragment {
    /**
     * Order matters: index equals tab position and maps to the product chosen in the click
     * handler.
     */
    private static final Integer[] ICONS = new Integer[]{R.drawable.ic_coffee, R.drawable.ic_beer, R.drawable.ic_dinner, R.drawable.ic_tour};
    private c_2 billing;
    private boolean purchased;

    private void showToast(String in) {
        Toast.makeText(g(), in, Toast.LENGTH_LONG).show();

    }
    private ArrayList<Integer> iconIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_demo, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Position comes from the fragment arguments; positions 4 and above make the get below
        // throw.
        int position = TabItem.getPosition(l());
        int i = 0;
        // Appends all icons on each view creation, so the list grows on recreation but the first
        // four entries stay in order.
        while (true) {
            Integer[] numArr = ICONS;
            if (i >= numArr.length) {
                break;
            }
            this.iconIds.add(numArr[i]);
            i++;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(((Integer) this.iconIds.get(position)).intValue());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // buy the product that belongs to the shown icon
               if( position==0){
                   billing.a(g(), "com.dalvivex.hidephotovideocoffee");
               }else if(position==1){
                   billing.a(g(), "com.dalvivex.hidephotovideobeer");
               }else if(position==2){
                   billing.a(g(), "com.dalvivex.hidephotovideodinner");
               }else if(position==3){
                   billing.a(g(), "com.dalvivex.hidephotovideotour");
               }
            }
        });

        // Billing is created after the click listener is set, so a tap before this line would find
        // it null.
        billing =new c_2(g(), "YOUR_LICENSE_KEY", new c_2.c_3() {
            public void a(String productId, g_2 details) {
                // Purchase details are saved only when both product id and order id are non-empty.
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(details.b)) {
                    PrefsHelper.putBoolean(g(), "purchased", true);
                    PrefsHelper.putString(g(), "product_id", details.a);
                    PrefsHelper.putString(g(), "order_id", details.b);
                    PrefsHelper.putString(g(), "purchased_token", details.c);
                    // Date parts use the Date getters: month counts from 0 and year from 1900, so
                    // 5 March 2021 gives "5:2:121".
                    String date = details.d.getDate() + ":" + details.d.getMonth() + ":" + (details.d.getYear());
                    PrefsHelper.putString(g(), "purchased_date", date);
                }
            }

            public void b() {
                // Sets the in-memory flag only; nothing here writes it to preferences.
                purchased = true;
            }

            public void a(int errorCode, Throwable th) {
                showToast("onBillingError: " + th.getMessage());
            }

            public void a() {
                // Logs owned products and subscriptions once billing reports it is ready.
                Iterator it = billing.d().iterator();
                while (it.hasNext()) {
                    Log.d("msg", "Owned Managed Product: " + ((String) it.next()));
                }
                Iterator it2 = billing.e().iterator();
                while (it2.hasNext()) {
                    Log.d("msg", "Owned Subscription: " + ((String) it2.next()));
                }
            }

        });



    }
}
