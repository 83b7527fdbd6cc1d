/*
 * Binds a list of contacts to dialpad rows, showing a letter header at the first row of each first
 * letter. Tapping a row opens ContactDetailActivity with that contact's fields. The adapter also
 * supplies the first letter to the fast scroller's bubble. setContacts swaps the whole list and
 * redraws; the header check reads getPath() of the current row and the row before it.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.ContactDetailActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.Contact;
import com.viethoa.RecyclerViewFastScroller;

import java.util.ArrayList;

public class DialpadContactAdapter extends RecyclerView.Adapter<DialpadContactAdapter.DialpadContactViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {

    ArrayList<Contact> contacts;
    Context context;

    /**
     * Name of the row bound most recently; it is written on every bind and read only within that
     * bind.
     */
    String currentName;
    private String lastHeader = "";

    public DialpadContactAdapter(Context context, ArrayList<Contact> dialpadContacts) {
        this.context = context;
        contacts = dialpadContacts;
    }

    public DialpadContactAdapter.DialpadContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialpad_contact_item, parent, false);

        return new DialpadContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DialpadContactViewHolder holder, final int position) {
        // Bind assumes every path has at least one character, since charAt(0) is read on it below.
        currentName = contacts.get(position).getPath();

        // A header shows on the first row of each letter in list order, and is hidden on the others,
        // whatever order the rows are bound in.
        if (position == 0 || !TextUtils.equals(contacts.get(position).getPath().charAt(0) + "", contacts.get(position - 1).getPath().charAt(0) + "")) {
            lastHeader = contacts.get(position).getPath().charAt(0) + "";
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(contacts.get(position).getPath().charAt(0) + "");
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        holder.nameText.setText(currentName);
        holder.numberText.setText(contacts.get(position).getType());

        // A null thumbnail leaves the image view as it already was.
        if (contacts.get(position).getThumbnail() != null) {
            holder.iconView.setImageBitmap(contacts.get(position).getThumbnail());
        }

        // The detail screen gets the name, the number and getSizeText() under the extras "name",
        // "number" and "email". Any exception during the lookup or launch is only logged.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("name", contacts.get(position).getPath());
                    intent.putExtra("number", contacts.get(position).getType());
                    intent.putExtra("email", contacts.get(position).getSizeText());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses one position's view for
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Keeps the caller's list reference as the new data, then redraws every row.
     */
    public void setContacts(ArrayList<Contact> items) {
        this.contacts = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the first character of the path, for example "B" for "Bob". It returns null for a
     * negative or out-of-range position and for a null or empty path.
     */
    @Override
    public String getTextToShowInBubble(int position) {

        if (position >= 0) {

            if (position < contacts.size()) {

                if (contacts.get(position).getPath() != null) {

                    if (contacts.get(position).getPath().length() >= 1) {

                        return contacts.get(position).getPath().substring(0, 1);
                    }

                }
            }

        }
        return null;
    }

    /**
     * Views of one dialpad row; titleText carries the letter header.
     */
    public class DialpadContactViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView titleText;
        private final TextView numberText;
        ImageView iconView;
        private final LinearLayout mainLayout;


        public DialpadContactViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_con_name);
            titleText = itemView.findViewById(R.id.txt_title_name);
            numberText = itemView.findViewById(R.id.txt_con_number);
            this.iconView = itemView.findViewById(R.id.icon);
            this.mainLayout = itemView.findViewById(R.id.ll_main_contact);
        }

    }
}
