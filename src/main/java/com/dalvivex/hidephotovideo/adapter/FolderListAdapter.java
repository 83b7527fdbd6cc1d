/*
 * Shows category tiles from a FolderItem list and opens a category screen when one is tapped. Each
 * tile takes its icon, name and tint from its FolderItem, and the tap handler chooses the activity
 * by comparing the name with fixed strings.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.MainAppsActivity;
import com.dalvivex.hidephotovideo.MainContactsActivity;
import com.dalvivex.hidephotovideo.MainFilesActivity;
import com.dalvivex.hidephotovideo.MainImagesActivity;
import com.dalvivex.hidephotovideo.MainSoundFolderActivity;
import com.dalvivex.hidephotovideo.MainVideoFolderActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.FolderItem;
import com.dalvivex.hidephotovideo.views.MontserratTextView;

import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

    List<FolderItem> folders;
    Context context;

    public FolderListAdapter(Context context, List<FolderItem> folders) {
        // The caller's list is kept rather than copied, so changes to it show here after a notify
        // call.
        this.folders = folders;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {

        holder.folderIcon.setImageResource(folders.get(position).getIcon());
        holder.nameText.setText(folders.get(position).getName());

        // SRC_IN paints the folder's color over the background image while keeping the image's
        // shape; getColor expects a color resource id, not a color value.
        holder.background.setColorFilter(ContextCompat.getColor(context, folders.get(position).getColor()), PorterDuff.Mode.SRC_IN);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The match is on the exact, case-sensitive name, so a name other than these six
                 // makes the tap do nothing.
                 if (folders.get(position).getName().equals("Images")){
                    context.startActivity(new Intent(context, MainImagesActivity.class));
                }else if (folders.get(position).getName().equals("Videos")){
                    context.startActivity(new Intent(context, MainVideoFolderActivity.class));
                }else if (folders.get(position).getName().equals("Sounds")){
                    context.startActivity(new Intent(context, MainSoundFolderActivity.class));
                }else if (folders.get(position).getName().equals("Contacts")){
                    context.startActivity(new Intent(context, MainContactsActivity.class));
                }else if (folders.get(position).getName().equals("Apps")){
                    context.startActivity(new Intent(context, MainAppsActivity.class));
                }else if (folders.get(position).getName().equals("Files")){
                    context.startActivity(new Intent(context, MainFilesActivity.class));
                }
            }
        });
    }


    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
        return new FolderViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, which is stable here because the adapter never inserts or
        // moves items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses one row's holder at
        // another position and every row gets its own holder.
        return position;
    }


    /**
     * background is the image tinted in onBindViewHolder, and mainLayout is the view that receives
     * the tap.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        MontserratTextView nameText;
        ImageView background,folderIcon;
        RelativeLayout mainLayout;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_folder_name);
            background = itemView.findViewById(R.id.img_background);
            folderIcon = itemView.findViewById(R.id.img_folder);
            mainLayout = itemView.findViewById(R.id.ll_main);

        }
    }
}
