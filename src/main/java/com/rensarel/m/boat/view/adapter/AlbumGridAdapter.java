/*
 * Backs a GridView of picked photo paths and adds one add cell while fewer than MAX_COUNT are
 * picked. The list belongs to the owner: update copies into it rather than replacing it, and the
 * add cell passes the same list to AlbumUtils.selectImage together with the activity,
 * REQUEST_CODE_ADD and the limit.
 */
package com.rensarel.m.boat.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.util.AlbumUtils;
import com.wyt.app.lib.commontools.ImageLoaderHelper;

import java.util.List;

/**
 * Thumbnails of the picked photos (local paths) plus, while fewer than MAX_COUNT are picked, an
 * add cell that opens the picker with request code 101.
 */
public class AlbumGridAdapter extends BaseAdapter {

    public static final int MAX_COUNT = 9;
    public static final int REQUEST_CODE_ADD = 101;

    private final Activity activity;
    private final GridView grid;
    private final List<String> list;

    public AlbumGridAdapter(Activity activity, GridView grid, List<String> list) {
        this.activity = activity;
        this.grid = grid;
        this.list = list;
    }

    /** Copies the new paths into the list this adapter was given, so its owner sees them too. */
    public void update(List<String> newList) {
        // Skipped when the caller passes this same list back, because clearing it first would also
        // empty newList and lose every path.
        if (newList != list) {
            list.clear();
            list.addAll(newList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // E.g. 3 paths give 4 cells, the last being the add cell; 9 paths give 9 cells and no add
        // cell.
        return list.size() < MAX_COUNT ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_album_grid, parent, false);
        }
        // Cells are made square once the grid knows its column width; before layout the width is 0
        // and the inflated height stays.
        if (grid.getColumnWidth() > 0) {
            convertView.getLayoutParams().height = grid.getColumnWidth();
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_album_image);
        if (position < list.size()) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.getInstance().displayImageBySD(image, list.get(position));
            // A recycled view may have been the add cell, so its listener is removed here, and the
            // scale type is set on every bind.
            convertView.setOnClickListener(null);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_input_add);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumUtils.selectImage(activity, REQUEST_CODE_ADD, MAX_COUNT, list);
                }
            });
        }
        return convertView;
    }
}
