/*
 * Fills an AdapterView with favourite contacts. Each getView call inflates a fresh row that shows
 * the contact's path as the name, the fixed label "mobile" in place of a number, and the thumbnail
 * when there is one. getCount and getItem read straight from the given list.
 */
package com.dalvivex.hidephotovideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.model.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FavoriteContactAdapter extends BaseAdapter {

    Context context;
    ArrayList<Contact> contacts;

    public FavoriteContactAdapter(Context context, ArrayList<Contact> favoriteContacts) {
        this.context = context;
        contacts = favoriteContacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each position is reported as its own view type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; a new row is inflated on every call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.favorit_contact_item, parent, false);
        TextView nameText = rowView.findViewById(R.id.txt_con_name);
        CircleImageView iconView = rowView.findViewById(R.id.icon);
        TextView numberText = rowView.findViewById(R.id.txt_con_number);

        nameText.setText(contacts.get(position).getPath());
        numberText.setText("mobile");

        if (contacts.get(position).getThumbnail() != null) {
            iconView.setImageBitmap(contacts.get(position).getThumbnail());
        }
        return rowView;
    }

}
