/*
 * Backs a menu dialog list made of an optional title row, the normal items, an optional special
 * row and an optional cancel row. The constructor builds parallel per-position type codes and icon
 * resources, and getView picks one of four layouts from the type. getView also reuses a recycled
 * view only when its holder's type matches the current row. The title row is the only one
 * isEnabled turns off.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    // Item types: 0 = normal, 1 = title, 2 = special, 3 = cancel
    private int[] itemTypes;
    private Context context;
    private List items;
    private List itemIcons;
    private boolean hasTitle = false;

    public MenuAdapter(Context context, String title, String[] items, int[] icons, String special, String cancel) {
        if (null == items || 0 == items.length) {
            this.items = new ArrayList();
        } else {
            this.items = Util.stringsToList(items);
        }

        // The array is sized before any extra rows are added. Three extra slots leave room for the
        // title, special and cancel rows when all three are present.
        this.itemTypes = new int[this.items.size() + 3];
        this.context = context;

        // The title is inserted at index 0, which shifts the normal items down. Their slots stay
        // at the default type 0, so their types still line up.
        if (title != null && !title.equals("")) {
            this.itemTypes[0] = 1;
            this.hasTitle = true;
            this.items.add(0, title);
        }

        if (special != null && !special.equals("")) {
            // The index is the current size, so the special row's type lands on the position it is
            // about to occupy, just after the title and normal items.
            this.itemTypes[this.items.size()] = 2;
            this.items.add(special);
        }

        if (cancel != null && !cancel.equals("")) {
            this.itemTypes[this.items.size()] = 3;
            this.items.add(cancel);
        }

        if (this.itemIcons == null) {
            this.itemIcons = new ArrayList();
        } else {
            this.itemIcons.clear();
        }

        // Icons are handed out in order to type-0 rows only, and -1 marks rows with no icon.
        // Example: title "T", items [a, b], no special and cancel "C" gives rows [T, a, b, C],
        // types [1, 0, 0, 3] and icons [-1, icons[0], icons[1], -1]. icons must hold at least as
        // many entries as there are items, otherwise the lookup throws.
        for (int i = 0, idx = 0; i < this.items.size(); i++) {
            if (this.itemTypes[i] == 0) {

                this.itemIcons.add(icons[idx]);
                idx++;
            } else {
                this.itemIcons.add(-1);
            }
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        int type = this.itemTypes[position];
        MenuItemHolder holder = null;
        // BaseAdapter reports a single view type by default, so the list may pass back a view
        // built for another type. A mismatched type forces a fresh inflate.
        if (convertView == null || ((MenuItemHolder) convertView.getTag()).type != type) {
            holder = new MenuItemHolder();

            if (type == 3) {
                convertView = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_cancel, null);
            } else if (type == 0) {
                convertView = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout, null);
                // Only normal rows have an icon view, so holder.icon stays null for the other
                // three layouts.
                holder.icon = ((ImageView) convertView.findViewById(R.id.popup_icon));
            } else if (type == 1) {
                convertView = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_title, null);
            } else if (type == 2) {
                convertView = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_special, null);
            }

            holder.text = ((TextView) convertView.findViewById(R.id.popup_text));

            holder.type = type;
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        int icon = (Integer) this.itemIcons.get(position);
        // A value of 0 or less, including the -1 marker, clears any image left on a recycled view.
        if (holder.icon != null) {
            if (icon > 0)
                holder.icon.setImageResource(icon);
            else {
                holder.icon.setImageDrawable(null);
            }
        }
        holder.text.setText(item);
        return convertView;
    }

    public boolean isEnabled(int position) {
        // Position 0 is turned off only when a title was inserted. Every other position defers to
        // BaseAdapter.
        if ((position != 0) || (!this.hasTitle)) {
            return super.isEnabled(position);
        }
        return false;
    }
}
