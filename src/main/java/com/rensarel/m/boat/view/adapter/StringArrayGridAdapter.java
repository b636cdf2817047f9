package com.rensarel.m.boat.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rensarel.m.boat.R;

import java.util.List;

/**
 * A grid of text cells, one for each string of the list.
 */
public class StringArrayGridAdapter extends ArrayAdapter<String> {

    public StringArrayGridAdapter(Context context, List<String> list) {
        super(context, R.layout.item_string_grid, R.id.tv_grid_text, list);
    }
}
