// Stand-in for com.wenchao.cardstack.CardStack (AndroidSwipeableCardStack library, not served): shows the
// adapter's items from the current index as a stack of cards and discards the top card in a direction.
package com.wenchao.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CardStack extends RelativeLayout {
    private static final int STACK_SIZE = 4;

    private final List<ViewGroup> cards = new ArrayList<>(); // top card first
    private ArrayAdapter<?> adapter;
    private int contentResource;
    private int stackMargin;
    private int index;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }
    };

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentResource(int contentResource) {
        this.contentResource = contentResource;
    }

    public void setStackMargin(int stackMargin) {
        this.stackMargin = stackMargin;
        loadCards();
    }

    /** Cards leave only through discardTop here: there is no swiping to turn on or off. */
    public void setCanSwipe(boolean canSwipe) {
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        removeAllViews();
        cards.clear();
        for (int i = 0; i < STACK_SIZE; i++) {
            FrameLayout card = new FrameLayout(getContext());
            LayoutInflater.from(getContext()).inflate(contentResource, card, true);
            // each card goes behind the ones before it
            addView(card, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cards.add(card);
        }
        loadCards();
    }

    /** Adapter position of the top card. */
    public int getCurrIndex() {
        return index;
    }

    /** Throws the top card out: direction 0 up-left, 1 up-right, 2 down-left, 3 down-right. */
    public void discardTop(int direction) {
        if (cards.isEmpty()) {
            return;
        }
        final ViewGroup top = cards.remove(0);
        index++;
        loadCards();
        top.animate()
                .translationX((direction % 2 == 0 ? -1 : 1) * getWidth())
                .translationY((direction < 2 ? -1 : 1) * getHeight())
                .alpha(0f)
                .setDuration(250)
                .withEndAction(() -> {
                    // back to the bottom of the stack, showing the next position
                    removeView(top);
                    addView(top, 0);
                    top.setTranslationX(0f);
                    top.setAlpha(1f);
                    cards.add(top);
                    loadCards();
                });
    }

    private void loadCards() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            ViewGroup card = cards.get(i);
            int position = index + i;
            if (position < adapter.getCount()) {
                adapter.getView(position, card.getChildAt(0), card);
                card.setVisibility(VISIBLE);
            } else {
                card.setVisibility(GONE);
            }
            card.setTranslationY(i * stackMargin);
        }
    }
}
