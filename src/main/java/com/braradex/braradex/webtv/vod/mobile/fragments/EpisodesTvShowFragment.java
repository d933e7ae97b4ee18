/*
 * Shows a TV show's seasons in a spinner and the chosen season's episodes in a RecyclerView. The
 * card comes from the arguments set by newInstance. onCreateView binds the views and fills the
 * spinner, preselecting the last watched season. Each selection asks the fragment-scoped view
 * model for that season's episodes; trackEpisodesObservable first drops the observers of the
 * previous request, so only the latest season's response is applied. Every response installs a
 * fresh EpisodesAdapter over the returned list.
 */
package com.braradex.braradex.webtv.vod.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.TvShowSeasons;
import com.braradex.braradex.webtv.models.VodListObject;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.adapters.EpisodesAdapter;

import java.util.ArrayList;
import java.util.List;

public class EpisodesTvShowFragment extends Fragment {
    @BindView(R.id.episodes_recycler) RecyclerView episodes_recycler;
    @BindView(R.id.tv_show_seasons_spinner) Spinner tv_show_seasons_spinner;

    private BraradexViewModel braradexViewModel;
    private Context context;
    private Card vodCard;
    /**
     * The LiveData of the latest episodes request, kept so its observers can be removed when
     * another season is chosen.
     */
    private LiveData<?> episodesObservable;

    /**
     * The card is stored as a Parcelable under "vod_card", the key getIntentData reads back in
     * onCreate.
     */
    public static EpisodesTvShowFragment newInstance(Card vodCard) {
        EpisodesTvShowFragment episodesTvShowFragment = new EpisodesTvShowFragment();
        Bundle args = new Bundle();
        args.putParcelable("vod_card", vodCard);
        episodesTvShowFragment.setArguments(args);
        return episodesTvShowFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, unlike the activity-scoped instance that EpisodesAdapter
        // obtains.
        this.braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        getIntentData();
    }

    private void getIntentData() {
        Bundle extras = getArguments();

        // Without arguments vodCard stays null. Both setSeasons and getTvShowEpisodes read it.
        if(extras != null) {
            vodCard = extras.getParcelable("vod_card");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_episodes_tv_show, container, false);
        ButterKnife.bind(this, rootView);
        // Runs after binding because it fills the bound spinner. It also uses context, which
        // onAttach sets before onCreateView.
        setSeasons();
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getTvShowEpisodes(int season_number) {
        // The fragment is the LifecycleOwner, so an observer lasts until the fragment is destroyed
        // or trackEpisodesObservable removes it on the next season change.
        trackEpisodesObservable(braradexViewModel.getVodTvShowEpisodesObservable(vodCard.getId(), season_number)).observe(this, listResponse -> {
            if(listResponse != null) {
                VodListObject vodListObject = listResponse.response_object;
                if(vodListObject != null) {
                    ArrayList<Card> episodes = vodListObject.getMoviesList();
                    // A new layout manager and adapter are set on each response, replacing the
                    // previous season's rows.
                    episodes_recycler.setLayoutManager(new LinearLayoutManager(context));
                    EpisodesAdapter episodesAdapter = new EpisodesAdapter(episodes, context);
                    episodes_recycler.setAdapter(episodesAdapter);
                }
            }
        });
    }

    /**
     * Generic so the caller keeps the typed LiveData while the field stores it as a wildcard.
     */
    private <T> LiveData<T> trackEpisodesObservable(LiveData<T> liveData) {
        if(episodesObservable != null) {
            // Removes only the observers this fragment owns on the previous request.
            episodesObservable.removeObservers(this);
        }
        episodesObservable = liveData;
        return liveData;
    }

    private void setSeasons() {
        final List<String> seasonList = new ArrayList<>();
        ArrayList<TvShowSeasons> seasonsArrayList = vodCard.getTvShowSeasons();

        int spinnerPosition = 0;
        // Each label is the season string followed by the number. For example, seasons 1, 2 and 3
        // with last watched season 2 give spinnerPosition 1; if several seasons match, the last
        // match wins.
        for (int i = 0; i < seasonsArrayList.size(); i++) {
            seasonList.add(context.getString(R.string.season) + seasonsArrayList.get(i).getSeasonNumber());

            if(vodCard.getVodLastWatched().getSeasonNumber() == seasonsArrayList.get(i).getSeasonNumber()) {
                spinnerPosition = i;
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.season_adapter_item, seasonList);
        dataAdapter.setDropDownViewResource(R.layout.season_adapter_dropdown_item);
        // The adapter must be set first, otherwise it resets the selection
        tv_show_seasons_spinner.setAdapter(dataAdapter);
        // After setAdapter the spinner already selects position 0, so only other positions are
        // set.
        if(spinnerPosition != 0) {
            tv_show_seasons_spinner.setSelection(spinnerPosition);
        }

        // getTvShowEpisodes is called only from this listener, so episodes load when the spinner
        // reports a selection, including its initial one.
        tv_show_seasons_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions equal seasonsArrayList indices because seasonList was built in
                // the same loop order.
                getTvShowEpisodes(seasonsArrayList.get(position).getSeasonNumber());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
}
