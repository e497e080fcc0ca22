/*
 * Shows a list of Game entries as cards and turns taps into listener callbacks. Each holder gets
 * two tap targets when it is created: the normal foreground reports onGameClick, and the locked
 * overlay reports onLockedGameClick. GameViewHolder.bind decides which of the two is visible for
 * each game. The click handlers look up the game from the holder's adapter position at tap time,
 * so they still report the right game after the holder is recycled to another row.
 */
package com.jalsario.brain.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.view_holder.GameViewHolder;
import com.jalsario.brain.puzzles.model.Game;

import java.util.List;

public class GamesAdapter extends RecyclerView.Adapter<GameViewHolder> {
    private List<Game> games;
    private GameClickListener listener;

    public GamesAdapter(List<Game> games, int activeGame, GameClickListener listener) {
        this.games = games;
        this.listener = listener;
    }

    public interface GameClickListener {
        void onLockedGameClick(Game game);
        void onGameClick(Game game);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int pos) {
        holder.bind(games.get(pos));
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);
        final GameViewHolder holder = new GameViewHolder(view);
        // Listeners are attached once per holder here rather than in onBindViewHolder, so
        // rebinding never stacks handlers on the same view.
        holder.foreground.setOnClickListener(clickView -> {
            // Ignores taps while getAdapterPosition() is negative or beyond the current list size.
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < games.size()) {
                listener.onGameClick(games.get(pos));
            }
        });
        holder.lockedForeground.setOnClickListener(clickView -> {
            // Same guard as above; getAdapterPosition() returns RecyclerView.NO_POSITION (-1)
            // while an item is being removed or a layout is pending.
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < games.size()) {
                listener.onLockedGameClick(games.get(pos));
            }
        });
        return holder;
    }
}
