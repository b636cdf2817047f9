package com.rensarel.m.boat.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.m.boat.R;

import java.util.List;

/**
 * A grid of text cells, one for each string of the list.
 */
public class StringArrayGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public StringArrayGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_grid_text)).setText(list.get(position));
        return convertView;
    }
}
