/*
 * Feeds a Gallery of VOD icons framed by two arrow tiles: position 0 shows a "previous" image, the
 * last position shows a "next" image, and each position in between shows the icon of vod entry
 * position - 1. Icons are read from files in the app's private storage, named by
 * VODObject.getFilename, and any failure while reading one falls back to the untitled drawable.
 * Tile size and arrow images depend on whether Utils reports a box or a smart TV. Each call builds
 * a fresh ImageView and ignores convertView.
 */
package com.braradex.braradex.webtv.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.VODObject;
import com.braradex.braradex.webtv.util.Utils;

import java.io.FileInputStream;
import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VODObject> vod;

    public GalleryImageAdapter(Context c, ArrayList<VODObject> vod) {
        this.context = c;
        this.vod = vod;
    }

    public int getCount() {
        // Two extra slots hold the arrow tiles; for example, 3 videos give 5 positions, and
        // positions 0 and 4 are the arrows.
        return this.vod.size() + 2;
    }

    public Object getItem(int position) {
        // Returns the position itself, not a VODObject, so callers map it back with
        // vod.get(position - 1).
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(this.context);
        // When Utils reports neither a box nor a smart TV, no layout params are set here and the
        // Gallery defaults apply.
        if (Utils.isBox()) {
            imageView.setLayoutParams(new Gallery.LayoutParams(150, 250));
        } else if (Utils.isSmartTv()) {
            imageView.setLayoutParams(new Gallery.LayoutParams(Utils.dip2px(context, 1.3319786E09F), Utils.dip2px(context, 2.1311658E09F)));
        }
            if (position == 0) {
                try {
                    if (Utils.isBox()) {
                        imageView.setImageResource(R.drawable.prev);
                    } else if (Utils.isSmartTv()) {
                        imageView.setImageResource(R.drawable.prev1);
                    }
                } catch (Exception e){
                    imageView.setImageResource(R.drawable.untitled);
                }
            }else if (position == this.vod.size() + 1) {
                try {
                    if (Utils.isBox()) {
                        imageView.setImageResource(R.drawable.next);
                    } else if (Utils.isSmartTv()) {
                        imageView.setImageResource(R.drawable.next1);
                    }
                } catch (Exception e){
                    imageView.setImageResource(R.drawable.untitled);
                }
            } else {
                    // Positions are shifted by one past the leading arrow, so position 1 reads vod
                    // entry 0; try-with-resources closes the stream on both success and failure.
                    try (FileInputStream is = this.context.openFileInput(VODObject.getFilename(this.vod.get(position - 1).icon))) {
                        Drawable bg = Drawable.createFromStream(is, "Image");
                        log.i("@@vod_icon "+bg);
                        // The icon is applied as the view's background, while the fallbacks are
                        // applied as its image content.
                        imageView.setBackground(bg);
                    } catch (Exception e) {
                        imageView.setImageResource(R.drawable.untitled);
                    }

            }

        return imageView;
    }
}
