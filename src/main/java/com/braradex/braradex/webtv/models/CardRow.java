package com.braradex.braradex.webtv.models;

import java.util.ArrayList;
import java.util.List;

/** A titled row of VOD cards, as RowsFragment builds it for a CardListRow. */
public class CardRow {

    private String title;
    private int type;
    private List<Card> cards = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
