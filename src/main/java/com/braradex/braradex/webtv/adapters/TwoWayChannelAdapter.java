/*
 * Binds TV channels to a TwoWayGridView, where each cell is a button carrying the channel icon as
 * its background plus a text view showing the title. Icons are loaded from private files named by
 * TVChannelObject.getFilename. Either a read failure or a stream that decodes to no drawable falls
 * back to the placeholder. getChannelPosition lets callers turn a channel number into a grid
 * index. getView inflates a new cell on every call and resets the grid's column width each time.
 */
package com.braradex.braradex.webtv.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;

import java.io.FileInputStream;
import java.util.List;

public class TwoWayChannelAdapter extends ArrayAdapter<TVChannelObject> {
    private final Context context;
    private final List<TVChannelObject> values;
    private final int layout_id;
    /**
     * Kept so getView can set the grid's column width to match the 140-wide icon buttons.
     */
    private final TwoWayGridView channels;

    public TwoWayChannelAdapter(Context context, int layout_id, List<TVChannelObject> values, TwoWayGridView channels) {
        super(context, layout_id, values);
        this.context = context;
        this.values = values;
        this.layout_id = layout_id;
        this.channels = channels;
    }


    @Override
    public TVChannelObject getItem(int position) {
        return this.values.get(position);
    }

    /**
     * Linear scan that returns the first index whose channel number matches and returns 0 when
     * nothing matches, so an unknown number maps to the first cell. For example, with channel
     * numbers [5, 7, 9], a lookup of 7 gives 1 and a lookup of 8 gives 0.
     */
    public int getChannelPosition(int channel_number){
        for (int i=0; i < values.size(); i++){
            if (values.get(i).channel_number == channel_number){
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View guideView = inflater.inflate(layout_id, parent, false);

        Button icon = guideView.findViewById(R.id.channel_icon);
        TextView title = guideView.findViewById(R.id.channel_name);

        channels.setColumnWidth(140);

        icon.setWidth(140);
        icon.setHeight(80);

        // try-with-resources closes the file; any exception, such as a missing file, lands in the
        // catch below and shows the placeholder.
        try (FileInputStream is = context.openFileInput(TVChannelObject.getFilename(values.get(position).icon_url))) {
            Drawable bg = Drawable.createFromStream(is, "Image");
            // Drawable.createFromStream returns null when the bytes cannot be decoded, so a file
            // can exist and still need the placeholder.
            if (bg == null){
                icon.setBackgroundResource(R.drawable.placeholder);
            } else {
                icon.setBackground(bg);
            }

        } catch (Exception e) {
            icon.setBackgroundResource(R.drawable.placeholder);
            e.printStackTrace();
        }



        title.setText(values.get(position).title);


        return guideView;
    }

}
