/*
 * Builds a four-page ViewPager whose pages are all TabFragment instances, told apart only by the
 * position passed when each is created. The anonymous adapter captures the FragmentItemList filled
 * in onCreate and reads its count, titles and fragments from it. The back image simply finishes
 * the activity.
 */
package com.dalvivex.hidephotovideo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvivex.hidephotovideo.pager.FragmentItemList;
import com.dalvivex.hidephotovideo.pager.TabFragment;
import com.dalvivex.hidephotovideo.pager.TabItem;

/**
 * Premium screen: one pager page per product. Each page is a TabFragment, which shows the
 * product's icon and runs the purchase; "purchased" is written there only.
 */
public class InAppPurchese extends AppCompatActivity {

    ImageView img_back;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_in_app_purchese);

        img_back = findViewById(R.id.img_back);
        viewPager = findViewById(R.id.view_pager);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same order as TabFragment's icons and products: the page index is the product.
        final FragmentItemList pages = new FragmentItemList(this);
        // Each entry is read back only by index through pages.get(position), so this insertion
        // order is the page order.
        pages.add(TabItem.of("Coffee", TabFragment.class));
        pages.add(TabItem.of("Beer", TabFragment.class));
        pages.add(TabItem.of("Dinner", TabFragment.class));
        pages.add(TabItem.of("Tour", TabFragment.class));

        // FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem
        // only for a position that has none yet. With this behaviour only the visible page's
        // fragment is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).createFragment(pages.getContext(), position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are the strings added above; for example, position 2 returns "Dinner".
                return pages.get(position).getTitle();
            }
        });
    }
}
