/*
 * Shows a list of CategoryItem entries as text cells whose label and top icon both come from
 * resource ids. The first inflation stores the cell's TextView as the view's tag, so later binds
 * fetch it from the tag instead of searching for it again.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, not copied.
     */
    private List items;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast to TextView, so the category_icon layout's root must be a
            // TextView. It is inflated without a parent.
            convertView = (TextView) inflater.inflate(R.layout.category_icon, null);
            TextView tv = (TextView) convertView.findViewById(R.id.textCategory);
            convertView.setTag(tv);
        }

        TextView text = (TextView) convertView.getTag();
        CategoryItem obj = (CategoryItem) items.get(position);
        // The cell's view id becomes the title's string resource id, so the id of each cell
        // matches its category.
        text.setId(obj.getTitleRes());
        text.setText(obj.getTitleRes());
        // The drawable goes in the second (top) slot of left, top, right, bottom, which places the
        // icon above the text at its intrinsic size.
        text.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(obj.getIconRes()), null, null);
        return convertView;
    }
}
