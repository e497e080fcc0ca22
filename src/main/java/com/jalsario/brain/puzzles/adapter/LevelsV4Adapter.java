/*
 * Displays levels in ascending level-number order with one of them marked as selected, which shows
 * a play button instead of its number. The constructor copies and sorts the list, then picks the
 * first unpassed level, or the last level when every one is passed. It reports that level's index
 * through the scroll callback. Binding styles each card as selected, passed or normal from the
 * styles array, and enables only cards up to the selected level. Taps on a card are passed to
 * LevelSelectListener with the level at the tapped position.
 */
package com.jalsario.brain.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.fragment.LevelsV4Fragment;
import com.jalsario.brain.puzzles.model.MapLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LevelsV4Adapter extends RecyclerView.Adapter<LevelsV4Adapter.ViewHolder> {

    private List<MapLevel> levels;
    private MapLevel selectedLevel;
    private int[] levelStyles;
    private LevelSelectListener listener;

    public LevelsV4Adapter(List<MapLevel> levels, int[] levelStyles, LevelSelectListener listener, LevelsV4Fragment.ScrollCallback scrollCallback) {
        this.levelStyles = levelStyles;
        this.listener = listener;

        // Sorting a copy leaves the caller's list order untouched; from here on the adapter uses
        // only the sorted copy.
        List<MapLevel> sortedLevels = new ArrayList<>(levels);
        Collections.sort(sortedLevels, new Comparator<MapLevel>() {
            @Override
            public int compare(MapLevel mapLevel, MapLevel mapLevel2) {
                // Ascending by level number; for example, levels 3, 1, 2 become 1, 2, 3.
                return mapLevel.getLevelNumber() - mapLevel2.getLevelNumber();
            }
        });
        this.levels = sortedLevels;

        // The first level that is not passed yet becomes the selected one
        for (MapLevel level : this.levels) {
            if (!level.isPassed()) {
                selectedLevel = level;
                // If levels 1 and 2 are passed and 3 is not, level 3 is selected and onPosition(2)
                // is called; scrollCallback is used only during construction and is not stored.
                scrollCallback.onPosition(this.levels.indexOf(level));
                break;
            }
        }

        // All levels passed: select the last one
        if (selectedLevel == null) {
            // Requires a non-empty level list: with no levels, size() - 1 is -1 and this get
            // throws IndexOutOfBoundsException.
            selectedLevel = this.levels.get(this.levels.size() - 1);
            scrollCallback.onPosition(this.levels.indexOf(selectedLevel));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // selectedLevel is fixed at construction, and bindLevel compares it with each level by
        // level number, not by identity.
        viewHolder.bindLevel(levels.get(pos), levelStyles, selectedLevel);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.level_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while getAdapterPosition() is negative.
                if (holder.getAdapterPosition() >= 0) {
                    listener.onLevelSelected(levels.get(holder.getAdapterPosition()));
                }
            }
        });

        return holder;
    }

    public interface LevelSelectListener {
        void onLevelSelected(MapLevel level);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        CardView root;
        @BindView(R.id.levelNumber)
        TextView levelNumber;
        @BindView(R.id.playLevelBtn)
        ImageView playBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // styles holds backgrounds at 0..2 and text colors at 3..5 (normal, passed, selected)
        void bindLevel(MapLevel level, int[] styles, MapLevel selectedLevel) {
            levelNumber.setText(String.valueOf(level.getLevelNumber()));

            // Only the selected level hides its number and shows the play button; INVISIBLE keeps
            // each view's layout space.
            levelNumber.setVisibility(level.getLevelNumber() == selectedLevel.getLevelNumber() ? View.INVISIBLE : View.VISIBLE);
            playBtn.setVisibility(level.getLevelNumber() == selectedLevel.getLevelNumber() ? View.VISIBLE : View.INVISIBLE);

            // The selected check comes before the passed check, so a selected level that is also
            // passed, such as the last level when all are passed, still gets the selected style.
            if (level.getLevelNumber() == selectedLevel.getLevelNumber()) {
                root.setBackgroundResource(styles[2]);
                levelNumber.setTextColor(styles[5]);
            } else if (level.isPassed()) {
                root.setBackgroundResource(styles[1]);
                levelNumber.setTextColor(styles[4]);
            } else {
                root.setBackgroundResource(styles[0]);
                levelNumber.setTextColor(styles[3]);
            }

            // Cards above the selected level are disabled; with level 4 selected, levels 1 through
            // 4 are enabled and 5 onward are not.
            root.setEnabled(level.getLevelNumber() <= selectedLevel.getLevelNumber());
        }
    }
}
