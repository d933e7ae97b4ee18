package com.braradex.braradex.webtv.dashboard;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Holds the menu items drawn as bitmaps, by their place in the menu, for the carousel.
 */
public class LocalImageAdapter extends BaseAdapter {

    private final SparseArray<Bitmap> images = new SparseArray<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** Stores the bitmap of the item at the given place, replacing any earlier one. */
    public void putImage(int position, Bitmap bitmap) {
        images.put(position, bitmap);
    }

    /** Size each item view gets; 0 or less keeps the bitmap's own size. */
    void setImageSize(int width, int height) {
        this.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return images.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return images.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(getItem(position));
        return imageView;
    }
}
