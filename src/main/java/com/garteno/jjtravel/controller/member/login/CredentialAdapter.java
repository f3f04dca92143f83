/*
 * Supplies list rows for a fixed array of strings and marks the row at the given selected index
 * with a different text style. getView inflates a row once per recycled view and caches its label
 * in a ViewHolder kept as the view's tag, then sets the text and style on every bind.
 */
package com.garteno.jjtravel.controller.member.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jjtravel.R;

/**
 * 证件类型 适配器
 */
public class CredentialAdapter extends BaseAdapter {

    private Context context;
    private String[] items;
    private int selectedIndex = 0;

    public CredentialAdapter(Context context, String[] items, int selectedIndex) {
        this.items = new String[items.length];
        this.context = context;
        // Keeps the caller's array reference rather than a copy, so later changes to that array
        // show in the rows.
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The label is looked up by android.R.id.text1, so the inflated row layout must
            // contain a TextView with that id.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_count, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {
            holder.label.setText(items[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The style is set on every bind, not only on inflate, because a recycled view may still
        // carry the other style from an earlier position.
        if (selectedIndex == position) {
            holder.label.setTextAppearance(context, R.style.gold_dark_small_text);
        } else {
            holder.label.setTextAppearance(context, R.style.gray_small_text);
        }


        return convertView;
    }


    static class ViewHolder {
        TextView label;
    }
}
