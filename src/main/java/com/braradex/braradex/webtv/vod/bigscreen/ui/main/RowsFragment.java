/*
 * Shows one menu section of the video catalogue as rows of cards on a leanback screen. The
 * fragment arguments name the section, and an optional PIN check comes before any loading.
 * loadData then finds the matching item in the stored menu and schedules one request per available
 * carousel. fetchRow collects the answers until bindVodMovieResponse can build every row at once.
 * Clicks open a grid for see-more cards, an asset dialog, or the detail screen, with a second PIN
 * check for adult or protected cards; the clicked card and view are kept in fields so the PIN
 * result can resume that path.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.CardRow;
import com.braradex.braradex.webtv.models.Carousel;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.models.VodListObject;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MovieCardView;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MoviePresenter;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.ShadowRowPresenterSelector;
import com.braradex.braradex.webtv.vod.bigscreen.utils.CardListRow;
import com.braradex.braradex.webtv.vod.bigscreen.utils.GlideBackgroundManager;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RowsFragment extends RowsSupportFragment implements BaseOnItemViewSelectedListener, BaseOnItemViewClickedListener {

    private static final String TAG = RowsFragment.class.getSimpleName();

    /**
     * Row list shown by the fragment; only bindVodMovieResponse fills it, with one CardListRow per
     * answered carousel.
     */
    private final ArrayObjectAdapter mRowsAdapter;
    private GlideBackgroundManager mBackgroundManager;
    /**
     * Available carousels still expected to answer; a failed request removes its carousel, so the
     * number of expected rows shrinks.
     */
    private List<Carousel> carouselList;
    private BraradexViewModel braradexViewModel;
    /**
     * Answers received so far; rows are built once its size reaches the size of carouselList.
     */
    private ArrayList<VodListObject> allVodListObject;
    private String headerTitle;
    private Integer headerId;
    private boolean isPinProtected = false;
    private boolean isAssetType = false;
    private VodItem vodItem = null;
    /**
     * Set in onAttach, which runs before onCreate, so onCreate can use it for the PIN intent and
     * the background drawable.
     */
    private MainVodActivity mainVodActivity;
    /**
     * The clicked card and its view holder are kept so intentVodDetails can still use them after
     * the PIN screen returns with request code 2.
     */
    private Card cardSelected;
    private Presenter.ViewHolder itemViewHolderClicked;

    /**
     * Step between staggered row requests, in milliseconds.
     */
    private static final long HALF_SECOND = 150L;


    /**
     * Registers the adapter and both listeners at construction, so they are in place before the
     * fragment is created.
     */
    public RowsFragment() {
        mRowsAdapter = new ArrayObjectAdapter(new ShadowRowPresenterSelector());
        setAdapter(mRowsAdapter);
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }


    /**
     * Must be called before onCreate, which sets the background through this manager.
     */
    public void setBackgroundManager(GlideBackgroundManager mBackgroundManager) {
        this.mBackgroundManager = mBackgroundManager;
    }

    @Override
    public void setExpand(boolean val) {
        // Rows are always shown expanded; the argument is ignored.
        super.setExpand(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        // get header item for this fragment
        Bundle args = getArguments();
        if (args != null) {
            // Section fields are read only when both the id and the title are present; otherwise
            // headerTitle stays null and loadData finds no matching item. The id arrives as a long
            // and is narrowed to int.
            if (args.containsKey("header_id") && args.containsKey("header_title")) {
                headerId = (int) getArguments().getLong("header_id");
                headerTitle = getArguments().getString("header_title");
                isPinProtected = getArguments().getBoolean("header_protected");
                isAssetType = getArguments().getBoolean("assets_type");
            }
        }

        // Tells the hosting browse screen that this fragment is ready, when it has such a host.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        // A protected section waits for the PIN screen; onActivityResult with request code 1 loads
        // the data only on RESULT_OK.
        if (isPinProtected) {
            final Intent intent = new Intent(mainVodActivity, PinActivity.class);
            startActivityForResult(intent, 1);
        } else {
            loadData();
        }

        // The background is picked from the section kind and set right away, whether or not data
        // is loading.
        Drawable d = ContextCompat.getDrawable(mainVodActivity,
                isAssetType ? R.drawable.space_1 : R.drawable.solid_color_background);

        mBackgroundManager.setBackground(d);
    }

    private void loadData() {
        // The menu comes from the stored preferences, not from a network request.
        ServerResponseObject serverResponseObject = PrefsHelper.getInstance().getVodMenuInformation();

        allVodListObject = new ArrayList<>();
        carouselList = new ArrayList<>();
        // Scans every menu item; if several available items share the title, the last one wins
        // because each match overwrites the field.
        for (Iterator iterator = serverResponseObject.response_object.iterator(); iterator.hasNext();) {
            VodItem vodItem = (VodItem) iterator.next();
            if (vodItem.isAvailable() && vodItem.getName().equals(headerTitle)) {
                this.vodItem = vodItem;
            }
        }

        if (vodItem != null) {

            List<Carousel> carousels;
            if (isAssetType) {
                carousels = vodItem.getAssetsCarousel();
            } else {
                carousels = vodItem.getCarouselList();
            }

            // Only available carousels are kept, in their listed order.
            for (int x = 0; x < carousels.size(); x++) {
                if (carousels.get(x).isAvailable()) {
                    carouselList.add(carousels.get(x));
                }
            }

            // stagger the row requests so they are not all fired at once
            for (int i = 0; i < carouselList.size(); i++) {
                Carousel carousel = carouselList.get(i);
                Handler handler = new Handler();
                // Delays start at one step, not zero: with three carousels the requests fire after
                // 150, 300 and 450 ms.
                int finalI = i + 1;
                handler.postDelayed(() -> fetchRow(carousel), HALF_SECOND * finalI);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            //if user enter pin successfully then load data
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                intentVodDetails();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainVodActivity = ((MainVodActivity) context);
    }

    private void fetchRow(Carousel carousel) {
        // Each carousel's URL is requested and its answer observed while this fragment's lifecycle
        // is active.
        braradexViewModel.getVodCategoriesObservable(carousel.getUrl(), 1).observe(this, vodListResponse -> {
            if (vodListResponse != null && vodListResponse.getResponse_object() != null) {
                VodListObject vodListObject = vodListResponse.response_object;
                vodListObject.setCategory(carousel);
                // The carousel is attached to its answer so the row can later be titled, ordered
                // and linked from it.
                allVodListObject.add(vodListObject);
            } else {
                // A failed or empty answer lowers the target count so the remaining rows can still
                // be built. Example: of three carousels one fails; the target drops to two and the
                // rows appear when the second success arrives.
                carouselList.remove(carousel);
            }
            bindVodMovieResponse();
        });
    }

    private void bindVodMovieResponse() {
        // build the rows only once every carousel has been answered
        if (carouselList.size() == allVodListObject.size()) {
            // Regular rows are sorted by the carousel order value; asset rows keep the order in
            // which the answers arrived.
            if (!isAssetType) {
                Collections.sort(allVodListObject, (o1, o2) -> Integer.compare(o1.getCarousel().getOrder(), o2.getCarousel().getOrder()));
            }
            for (int i = 0; i < allVodListObject.size(); i++) {
                CardRow cardRow = new CardRow();
                cardRow.setTitle(allVodListObject.get(i).getCarousel().getDescription());
                cardRow.setCards(allVodListObject.get(i).getMoviesList());
                cardRow.setType(0);
                mRowsAdapter.add(createCardRow(cardRow, allVodListObject.get(i).getCarousel().getUrl()));
            }
        }
    }

    /**
     * Builds one row from a carousel's cards, with a see-more card pointing at categoryURL when
     * the row is long.
     */
    private Row createCardRow(CardRow cardRow, String categoryURL) {
        MoviePresenter cardPresenter = new MoviePresenter(isAssetType);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        Collection<Card> list = cardRow.getCards();
        // Cards without a poster are dropped only on Android 7.0 and newer, where removeIf exists;
        // older devices keep them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf(movie -> movie.getPosterPath() == null);
        }

        Card seeMore = new Card();
        seeMore.setSeeMoreItem(true);
        seeMore.setCategoryURL(categoryURL);
        // Twenty or more cards are cut to the first twenty plus a see-more card: 35 cards give 21
        // items, 20 give 21, and 19 stay 19 with no see-more card.
        if (list.size() >= 20) {
            list = ((List<Card>) list).subList(0, 20);
            list.add(seeMore);
        }

        listRowAdapter.addAll(0, list);
        HeaderItem header = new HeaderItem(cardRow.getTitle());
        // CardListRow keeps the CardRow alongside the header and the card adapter.
        return new CardListRow(header, listRowAdapter, cardRow);
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof Card) {
            Card selectedObject = ((Card) item);
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // Every clicked item is treated as a Card; the card and its view holder are saved for the
        // PIN round trip.
        cardSelected = (Card) item;
        itemViewHolderClicked = itemViewHolder;
        // See-more cards open the grid for their category URL instead of a detail screen.
        if (cardSelected.isSeeMoreItem()) {
            Intent intent = new Intent(mainVodActivity, GridActivity.class);
            intent.putExtra("category_url", cardSelected.getCategoryURL());
            mainVodActivity.startActivity(intent);
        } else {
            openVodItem();
        }
    }

    private void openVodItem() {
        switch (cardSelected.getVodTypeEnum()) {
            // Asset cards open a dialog with the card passed as a parcelable and skip any PIN
            // check.
            case ASSETS:
                AssetDetailsDialog assetDetailsDialog = new AssetDetailsDialog();
                Bundle args = new Bundle();
                args.putParcelable(AssetDetailsDialog.ASSET_CARD, cardSelected);
                assetDetailsDialog.setArguments(args);
                assetDetailsDialog.show(mainVodActivity.getSupportFragmentManager(), "assetDialogFragment");
                break;
            default:
                // Adult or protected cards go through the PIN screen with request code 2;
                // onActivityResult then calls intentVodDetails on RESULT_OK.
                if (cardSelected.isAdult() || cardSelected.isPinProtected()) {
                    startActivityForResult(new Intent(getActivity(), PinActivity.class), 2);
                } else {
                    intentVodDetails();
                }
                break;
        }
    }

    private void intentVodDetails() {
        Intent intent = new Intent(mainVodActivity, DetailActivity.class);

        // The detail screen receives the card as JSON under the key Video, the same key the search
        // screen uses.
        intent.putExtra("Video", new Gson().toJson(cardSelected));

        // The clicked view must be a MovieCardView; its poster image is the shared element named
        // hero for the transition.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(mainVodActivity, ((MovieCardView) itemViewHolderClicked.view).getPosterIV(), "hero").toBundle();
        mainVodActivity.startActivity(intent, bundle);
    }
}
