package androidx.leanback.supportleanbackshowcase.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of cards with its title. The type makes it a plain card row (0), a section header (1)
 * or a divider (2).
 */
public class CardRow {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECTION_HEADER = 1;
    public static final int TYPE_DIVIDER = 2;

    /** Whether the row's cards are drawn with shadows. */
    @SerializedName("shadow")
    private boolean mShadow = true;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("type")
    private int mType = TYPE_DEFAULT;
    @SerializedName("cards")
    private List<Card> mCards = new ArrayList<>();

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public List<Card> getCards() {
        return mCards;
    }

    /** Appends one card to the row. */
    public void setCard(Card card) {
        mCards.add(card);
    }
}
