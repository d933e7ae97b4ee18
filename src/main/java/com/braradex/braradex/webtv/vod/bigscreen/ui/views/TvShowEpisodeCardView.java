package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.base.BindableCardView;

/**
 * Card of one episode: still image, title and overview.
 */
public class TvShowEpisodeCardView extends BindableCardView<Card> {

    @BindView(R.id.episode_image)
    ImageView episodeImage;
    @BindView(R.id.episode_title)
    TextView episodeTitle;
    @BindView(R.id.episode_overview)
    TextView episodeOverview;
    @BindView(R.id.episode_progress)
    ProgressBar episodeProgress;

    public TvShowEpisodeCardView(Context context) {
        super(context);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.card_tv_show_episode;
    }

    @Override
    protected void bind(Card episode) {
        episodeTitle.setText(episode.getTitle());
        episodeOverview.setText(episode.getOverview());
        // The card carries no watched position, so the progress bar stays hidden.
        episodeProgress.setVisibility(GONE);
        // Episodes show their backdrop, as on the phone's episode list; the poster is the fallback.
        String image = episode.getBackdropPath() != null ? episode.getBackdropPath() : episode.getPosterPath();
        Glide.with(getContext())
                .load(image)
                .into(episodeImage);
    }
}
