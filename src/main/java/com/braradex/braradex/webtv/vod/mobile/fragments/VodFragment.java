/*
 * Builds a vertical list of carousel rows from the VodItem in the arguments, then asks the view
 * model for page 1 of each carousel and fills or drops rows as the answers arrive. The shared rows
 * list is the model of RowsAdapter, and each row owns its card list and the SimilarMoviesAdapter
 * that shows it. A tap on a protected card stores that row's adapter in pinAdapter and starts
 * PinActivity. onActivityResult then lets that adapter open the card it remembered.
 */
package com.braradex.braradex.webtv.vod.mobile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Carousel;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.SeeAllMoviesActivity;
import com.braradex.braradex.webtv.vod.mobile.adapters.SimilarMoviesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One tab of MainVodActivityMobile: the available carousels of the VodItem under "vodItemList", in
 * their order, each a titled row of its first page of cards with a "see all" link. A carousel that
 * answers with no cards is left out.
 */
public class VodFragment extends Fragment {
    /**
     * Request code that onActivityResult matches to tell the PIN result apart from other results.
     */
    private static final int REQUEST_VOD_ITEM_ADULT_CODE = 2;

    private BraradexViewModel braradexViewModel;
    private VodItem vodItem;
    private final List<CarouselRow> rows = new ArrayList<>();
    private RowsAdapter rowsAdapter;
    // The row adapter whose adult item waits for the PIN.
    private SimilarMoviesAdapter pinAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment instance, so each tab gets its own view model.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        if (getArguments() != null) {
            vodItem = getArguments().getParcelable("vodItemList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod, container, false);
        RecyclerView recycler = rootView.findViewById(R.id.vod_rows_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // onCreateView runs again whenever the view is recreated; without this clear, every
        // carousel would be added a second time.
        rows.clear();
        if (vodItem != null && vodItem.getCarouselList() != null) {
            for (Carousel carousel : vodItem.getCarouselList()) {
                if (carousel.isAvailable()) rows.add(new CarouselRow(carousel));
            }
            // Ascending by getOrder(). The sort is stable, so carousels with equal order keep
            // their list order.
            Collections.sort(rows, (o1, o2) -> Integer.compare(o1.carousel.getOrder(), o2.carousel.getOrder()));
        }
        rowsAdapter = new RowsAdapter();
        recycler.setAdapter(rowsAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loops over a copy because a loadRow callback removes rows from the list.
        for (CarouselRow row : new ArrayList<>(rows)) {
            loadRow(row);
        }
    }

    private void loadRow(CarouselRow row) {
        braradexViewModel.getVodCategoriesObservable(row.carousel.getUrl(), 1).observe(getViewLifecycleOwner(), response -> {
            // Looked up again on each answer because earlier removals shift positions. With rows
            // A, B, C, if A comes back empty and is removed, B's answer then finds index 0. A
            // result of -1 means the row is already gone, and the answer is dropped.
            int index = rows.indexOf(row);
            if (index < 0) return;
            if (response != null && response.response_object != null && response.response_object.getMoviesList() != null
                    && !response.response_object.getMoviesList().isEmpty()) {
                // The row's adapter holds this same list, so refilling it changes what that
                // adapter shows. The inner adapter itself is not notified; notifyItemChanged
                // rebinds the row, and the rebind sets the adapter on the inner list again.
                row.cards.clear();
                row.cards.addAll(response.response_object.getMoviesList());
                rowsAdapter.notifyItemChanged(index);
            } else {
                // A null reply, a reply without a movie list, or an empty list all remove the row.
                rows.remove(index);
                rowsAdapter.notifyItemRemoved(index);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PIN opens the card; a cancelled or failed PIN leaves it unopened. That
        // adapter's own clickedCard decides which card opens.
        if (requestCode == REQUEST_VOD_ITEM_ADULT_CODE && resultCode == Activity.RESULT_OK && pinAdapter != null) {
            pinAdapter.intentVodDetail();
        }
    }

    private static class CarouselRow {
        final Carousel carousel;
        final ArrayList<Card> cards = new ArrayList<>();
        /**
         * Created once per row and kept across rebinds, so the card waiting for a PIN stays
         * remembered even if the row is rebound.
         */
        final SimilarMoviesAdapter adapter = new SimilarMoviesAdapter(cards);

        CarouselRow(Carousel carousel) {
            this.carousel = carousel;
        }
    }

    private class RowsAdapter extends RecyclerView.Adapter<RowsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_mobile_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CarouselRow row = rows.get(position);
            holder.title.setText(row.carousel.getDescription());
            holder.seeAll.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), SeeAllMoviesActivity.class);
                intent.putExtra("carousel", row.carousel);
                startActivity(intent);
            });
            // Set on every bind. The lambda captures this row, so the adapter that receives the
            // PIN result is the one whose card was tapped.
            row.adapter.setOnItemClickListener(() -> {
                pinAdapter = row.adapter;
                startActivityForResult(new Intent(getContext(), PinActivity.class), REQUEST_VOD_ITEM_ADULT_CODE);
            });
            holder.cards.setAdapter(row.adapter);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView seeAll;
            final RecyclerView cards;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.vod_row_title);
                seeAll = itemView.findViewById(R.id.vod_row_see_all);
                cards = itemView.findViewById(R.id.vod_row_recycler);
                // Each row's inner list scrolls horizontally; this is set once per holder, not on
                // every bind.
                cards.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }
}
