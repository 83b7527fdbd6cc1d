/*
 * Feeds a PinnedSectionListView with AppInfo rows. Rows of view type 1 are section headers that
 * the list pins, drawn as white text on blue with no icon or switch; other rows show an app icon,
 * label and lock switch. Switching a row on updates the item and tells AppLockListener at once.
 * Switching it off first asks in an AppDialog: only "Yes" updates the item and tells the listener,
 * while "cancel" turns the switch back on.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.AppInfo;
import com.dalvivex.hidephotovideo.widget.AppDialog;
import com.dalvivex.hidephotovideo.widget.SwitchView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinned-section list of apps; items with type 1 are headers and get pinned.
 */
public class AppLockListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Replaced by the constructor's list, which is kept by reference, so the caller's later
     * changes show after a data-set notification.
     */
    private List<AppInfo> items = new ArrayList<>();
    private AppLockListener listener;

    private Context context;

    LayoutInflater inflater = null;

    public AppLockListAdapter(Context context, List<AppInfo> items,
                              AppLockListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getViewType() returns, and those values must be 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type serves both view recycling and, through isItemViewTypePinned,
        // pinning.
        return ((AppInfo) getItem(position)).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // A recycled view without a holder tag is treated like no view and inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_app_info, null);
            holder = new AppViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        final AppInfo item = ((AppInfo) getItem(position));
        if (item.getViewType() == 1) {
            holder.appIcon.setVisibility(View.GONE);
            holder.lockSwitch.setVisibility(View.GONE);
            holder.appLabel.setTextColor(context.getResources().getColor(R.color.white));
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.blue_01aaee));
        } else {
            // Each branch sets visibility and background, so the row matches its item whatever the
            // reused view showed before.
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.lockSwitch.setVisibility(View.VISIBLE);
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.appIcon.setImageDrawable(item.getIcon());
        holder.appLabel.setText(item.getTitle());
        // The switch shows the stored state, and a new listener replaces the previous row's one,
        // closing over this position's item.
        holder.lockSwitch.setOpened(item.isChecked());
        holder.lockSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            // The switch is left alone until a dialog button decides; cancel restores the switch
            // and checked state without calling the listener.
            @Override
            public void toggleToOff(final View view) {
                    AppDialog unlockDialog;
                    unlockDialog = new AppDialog(context);
                    unlockDialog.setTitle("Warning");
                    unlockDialog.setMessage(context.getString(R.string.unlock_instruction));
                    unlockDialog.setNegativeButton("cancel", new AppDialog.DialogButtonListener() {
                        @Override
                        public void onClick(AppDialog customDialog) {
                            ((SwitchView) view).toggleSwitch(true);
                            item.setChecked(true);
                        }
                    });
                    unlockDialog.setPositiveButton("Yes", new AppDialog.DialogButtonListener() {
                        @Override
                        public void onClick(AppDialog customDialog) {
                            ((SwitchView) view).toggleSwitch(false);
                            item.setChecked(false);
                            listener.onAppLockChanged(item);
                        }
                    });
                    unlockDialog.build();
                    unlockDialog.show();
            }

            // Turning on needs no confirmation: the switch, then the item, then the listener are
            // updated.
            @Override
            public void toggleToOn(View view) {
                ((SwitchView) view).toggleSwitch(true);
                item.setChecked(true);
                listener.onAppLockChanged(item);
            }
        });
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1 ;
    }

    /**
     * Caches the four child lookups for a row view; stored as the view's tag.
     */
    class AppViewHolder {
        ImageView appIcon;
        TextView appLabel;
        SwitchView lockSwitch;
        LinearLayout rowLayout;

        public AppViewHolder(View itemView) {
            appIcon = itemView.findViewById(R.id.imgApp);
            appLabel = itemView.findViewById(R.id.tvAppLabel);
            rowLayout = itemView.findViewById(R.id.ll_root);
            lockSwitch = itemView.findViewById(R.id.lock_status);
        }
    }

    /**
     * Called after a row's checked state changes, so item.isChecked() already returns the new
     * state.
     */
    public interface AppLockListener {
        void onAppLockChanged(AppInfo item);
    }
}
