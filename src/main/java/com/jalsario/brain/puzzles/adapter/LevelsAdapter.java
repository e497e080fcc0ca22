/*
 * Lists MapLevel entries for a level map, where levels numbered up to maxOpenLevel can be opened.
 * Attaching a holder to the window starts its pop-in animation, and detaching cancels its
 * animations, so a row scrolled off screen stops animating before it is recycled. Binding passes
 * maxOpenLevel to the holder, which picks the styling and the pulse for the current level. Taps
 * are filtered here so that only open levels reach onLevelClick.
 */
package com.jalsario.brain.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.view_holder.LevelViewHolder;
import com.jalsario.brain.puzzles.model.MapLevel;

import java.util.List;

public class LevelsAdapter extends RecyclerView.Adapter<LevelViewHolder> {
    private List<MapLevel> levels;
    /**
     * Highest level number that counts as open; used both for styling in bind and for filtering
     * taps.
     */
    private int maxOpenLevel;
    private LevelClickListener listener;

    public interface LevelClickListener {
        void onLevelClick(MapLevel level);
    }

    public LevelsAdapter(List<MapLevel> levels, int maxOpenLevel, LevelClickListener listener) {
        this.levels = levels;
        this.maxOpenLevel = maxOpenLevel;
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(LevelViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs on every attach, including when a recycled view scrolls back in, so the pop plays
        // each time the row appears.
        holder.startAppearAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(LevelViewHolder holder) {
        // Cancelled before the superclass call so that both the pop and any infinite pulse stop
        // before the view is detached.
        holder.cancelAnimations();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder viewHolder, int pos) {
        viewHolder.bind(levels.get(pos), maxOpenLevel);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_map_level, parent, false);
        final LevelViewHolder holder = new LevelViewHolder(view);
        holder.levelNumberView.setOnClickListener(onLevelClickListener -> {
            int pos = holder.getAdapterPosition();
            // Ignores a negative getAdapterPosition(), an index past the current list end, and levels above
            // maxOpenLevel.
            if (pos >= 0 && pos < levels.size() &&
                    levels.get(pos).getLevelNumber() <= maxOpenLevel) {
                // For example, with maxOpenLevel 5 a tap on level 5 is reported and a tap on level
                // 6 is dropped.
                listener.onLevelClick(levels.get(pos));
            }
        });
        return holder;
    }
}
