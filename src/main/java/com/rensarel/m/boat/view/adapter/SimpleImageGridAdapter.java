package com.rensarel.m.boat.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rensarel.m.boat.R;
import com.wyt.app.lib.commontools.ImageLoaderHelper;

import java.util.List;

/**
 * A grid of images loaded from their URLs.
 */
public class SimpleImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urls;

    public SimpleImageGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_album_image);
        ImageLoaderHelper.getInstance().displayImage(image, urls.get(position));
        return convertView;
    }
}
