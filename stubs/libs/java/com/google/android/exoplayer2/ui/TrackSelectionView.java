// Stand-in for ExoPlayer 2.9 TrackSelectionView (com.google.android.exoplayer2.ui), not served (see
// ../C.java). Lists the tracks the selector mapped to one renderer (a "None" row first when the
// disable option is on) and, on OK in its dialog, stores the choice in the selector's parameters.
package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackSelectionView extends LinearLayout {
    private DefaultTrackSelector trackSelector;
    private int rendererIndex;
    private boolean showDisableOption;
    private boolean allowAdaptiveSelections;
    private boolean disabled;
    private int selectedTrack = -1;

    public static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity,
            CharSequence title, String cancelText, String okText, DefaultTrackSelector trackSelector,
            int rendererIndex) {
        final TrackSelectionView view = new TrackSelectionView(activity);
        view.init(trackSelector, rendererIndex);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(okText, (d, which) -> view.applySelection())
                .setNegativeButton(cancelText, null)
                .create();
        return Pair.create(dialog, view);
    }

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(DefaultTrackSelector trackSelector, int rendererIndex) {
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        disabled = parameters.getRendererDisabled(rendererIndex);
        selectedTrack = parameters.getSelectedTrack(rendererIndex);
        updateViews();
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateViews();
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Only stored here and never read, so no row ever takes several tracks; ExoPlayer lets an
        // adaptive group select more than one when this is on.
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }

    public boolean getIsDisabled() {
        return disabled;
    }

    private List<Format> formats() {
        MappingTrackSelector.MappedTrackInfo info =
                trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null || rendererIndex < 0 || rendererIndex >= info.length) {
            return Collections.emptyList();
        }
        return info.getTrackFormats(rendererIndex);
    }

    /**
     * Builds only the None row and one row per track, with none of the Auto row ExoPlayer shows
     * for clearing the override.
     */
    private void updateViews() {
        removeAllViews();
        List<CheckedTextView> rows = new ArrayList<>();
        if (showDisableOption) {
            CheckedTextView none = row("None", disabled);
            none.setOnClickListener(v -> {
                disabled = true;
                selectedTrack = -1;
                updateViews();
            });
            rows.add(none);
        }
        List<Format> formats = formats();
        for (int i = 0; i < formats.size(); i++) {
            final int index = i;
            Format f = formats.get(i);
            // Labels come from the language, then the id, then a 1-based number, not from
            // ExoPlayer's track name provider, which builds names from several format fields.
            String label = f.language != null ? f.language : (f.id != null ? f.id : "Track " + (i + 1));
            CheckedTextView r = row(label, !disabled && selectedTrack == i);
            r.setOnClickListener(v -> {
                disabled = false;
                selectedTrack = index;
                updateViews();
            });
            rows.add(r);
        }
        for (CheckedTextView r : rows) {
            addView(r);
        }
    }

    private CheckedTextView row(String text, boolean checked) {
        CheckedTextView v = new CheckedTextView(getContext());
        v.setText(text);
        v.setChecked(checked);
        v.setFocusable(true);
        v.setClickable(true);
        v.setCheckMarkDrawable(android.R.drawable.btn_radio);
        v.setPadding(32, 16, 32, 16);
        return v;
    }

    private void applySelection() {
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters()
                .setRendererDisabled(rendererIndex, disabled);
        if (disabled || selectedTrack < 0) {
            builder.clearSelectionOverrides(rendererIndex);
        } else {
            builder.setSelectedTrack(rendererIndex, selectedTrack);
        }
        trackSelector.setParameters(builder);
    }
}
