/*
 * A concrete pager list of TabItem entries that keeps the given Context.
 */
package com.dalvivex.hidephotovideo.pager;

import android.content.Context;

public class FragmentItemList extends PagerItemList<TabItem> {
    public FragmentItemList(Context context) {
        super(context);
    }
}
