/*
 * Describes one pager tab by its title, the fragment class name and an arguments Bundle, and
 * builds the fragment on demand. createFragment writes the tab position into that Bundle under
 * KEY_POSITION, and the fragment reads it back with getPosition.
 */
package com.dalvivex.hidephotovideo.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class TabItem extends PagerItem {
    private static final String KEY_POSITION = "FragmentPagerItem:Position";
    private final Bundle arguments;
    private final String className;

    protected TabItem(CharSequence title, float width, String className, Bundle arguments) {
        super(title, width);
        this.className = className;
        this.arguments = arguments;
    }

    public static boolean hasPosition(Bundle args) {
        return args != null && args.containsKey(KEY_POSITION);
    }

    /**
     * Returns 0 when args is null or lacks the key, so a missing position looks the same as tab 0.
     */
    public static int getPosition(Bundle args) {
        return hasPosition(args) ? args.getInt(KEY_POSITION) : 0;
    }

    static void putPosition(Bundle args, int position) {
        args.putInt(KEY_POSITION, position);
    }

    /**
     * Sets width to 1.0 and, through the next overload, the arguments to a new empty Bundle.
     */
    public static TabItem of(CharSequence title, Class<? extends Fragment> fragmentClass) {
        return of(title, 1.0f, fragmentClass);
    }

    public static TabItem of(CharSequence title, float width, Class<? extends Fragment> fragmentClass) {
        return of(title, width, fragmentClass, new Bundle());
    }

    public static TabItem of(CharSequence title, float width, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        return new TabItem(title, width, fragmentClass.getName(), arguments);
    }

    /**
     * Writes the position into this item's own Bundle before instantiating the fragment by class
     * name, so a later call with another position overwrites the earlier value in that Bundle.
     */
    public Fragment createFragment(Context context, int position) {
        putPosition(this.arguments, position);
        return Fragment.instantiate(context, this.className, this.arguments);
    }
}
