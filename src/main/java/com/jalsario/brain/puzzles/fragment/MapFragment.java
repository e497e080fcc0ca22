/*
 * Shows the level map as a bottom-up vertical list that opens near the last passed level, and
 * draws a line through the level numbers currently on screen. setupRecyclerView trims the level
 * list and builds the adapter, whose taps start a game. It also adds an item decoration that, on
 * every draw, rebuilds two paths from the attached rows' number views: a solid one through passed
 * levels and a dashed one through the rest. RowHeightLayoutManager lays out extra rows beyond the
 * viewport, so rows just past the edges are attached and take part in the path.
 */
package com.jalsario.brain.puzzles.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.LevelsAdapter;
import com.jalsario.brain.puzzles.adapter.view_holder.LevelViewHolder;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.ImageLoader;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.model.MapLevel;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseLayoutFragment {

    private LevelsAdapter adapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.mapTopDecoration)
    ImageView topDecoration;

    @BindView(R.id.mapBottomDecoration)
    ImageView bottomDecoration;

    @BindView(R.id.mapRecyclerView)
    RecyclerView recyclerView;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageLoader.loadImage(2131231197, topDecoration);
        ImageLoader.loadImage(2131231193, bottomDecoration);

        //Set RecyclerView
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The list is copied into a new ArrayList, so the subList below is a view of this copy
        // rather than of LevelManager's list.
        List<MapLevel> levels = new ArrayList<>(LevelManager.getInstance().getMapLevels());

        // Counting starts at 1, so this ends as the number of passed levels plus one. For example,
        // 5 passed levels give 6.
        int passedLevels = 1;
        for (MapLevel level : levels) {
            if (level.isPassed()) {
                ++passedLevels;
            }
        }

        List<MapLevel> shortList;
        // Keeps at most 20 levels beyond passedLevels. With 50 levels and 5 passed, 50 - 6 = 44 is
        // at least 20, so only the first 26 are shown. With 15 levels and 5 passed, 9 is below 20,
        // so all 15 are shown.
        if (levels.size() - passedLevels >= 20) {
            shortList = levels.subList(0, passedLevels + 20);
        } else {
            shortList = levels;
        }

        // reverseLayout is true, so item 0 sits at the bottom and later levels stack upward.
        layoutManager = new RowHeightLayoutManager(getContext(), RecyclerView.VERTICAL, true);


        adapter = new LevelsAdapter(shortList, passedLevels, level -> GameLauncher.startGame(activity, level, true));
        recyclerView.setLayoutManager(layoutManager);

        // A single buffer that getLocationInWindow fills for each child; it is reused on every
        // draw instead of being allocated per row.
        final int[] location = new int[2];

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.map_stroke_width));
        paint.setColor(Color.parseColor("#E23077"));

        final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.map_stroke_width));
        dashPaint.setColor(Color.parseColor("#FFFFFF"));
        // 10 pixels drawn, then 20 pixels skipped, repeating from the path's start.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

        // passedPath is the solid line through passed levels; remainingPath is the dashed line through the
        // rest.
        final Path passedPath = new Path();
        final Path remainingPath = new Path();

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                // Both paths are rebuilt from scratch on each draw, because the rows move while
                // scrolling.
                passedPath.reset();
                remainingPath.reset();
                // Each point is the centre of a row's number view: its window position plus half
                // its width and height, both scaled by the view's current scale.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    LevelViewHolder levelViewHolder = (LevelViewHolder) parent.getChildViewHolder(parent.getChildAt(i));
                    levelViewHolder.levelNumberView.getLocationInWindow(location);
                    if (levelViewHolder.level.isPassed()) {
                        // The first passed row starts the solid path; each later passed row
                        // extends it.
                        if (passedPath.isEmpty()) {
                            passedPath.moveTo(location[0] + levelViewHolder.levelNumberView.getWidth() * levelViewHolder.levelNumberView.getScaleX() / 2,
                                    location[1] + levelViewHolder.levelNumberView.getHeight() * levelViewHolder.levelNumberView.getScaleY() / 2);
                        } else {
                            passedPath.lineTo(location[0] + levelViewHolder.levelNumberView.getWidth() * levelViewHolder.levelNumberView.getScaleX() / 2,
                                    location[1] + levelViewHolder.levelNumberView.getHeight() * levelViewHolder.levelNumberView.getScaleY() / 2);
                        }
                    } else {
                        if (remainingPath.isEmpty()) {
                            // The first unpassed row also ends the solid path, so the solid line
                            // meets the point where the dashed one begins.
                            if (!passedPath.isEmpty()) {
                                passedPath.lineTo(location[0] + levelViewHolder.levelNumberView.getWidth() * levelViewHolder.levelNumberView.getScaleX() / 2,
                                        location[1] + levelViewHolder.levelNumberView.getHeight() * levelViewHolder.levelNumberView.getScaleY() / 2);
                            }
                            remainingPath.moveTo(location[0] + levelViewHolder.levelNumberView.getWidth() * levelViewHolder.levelNumberView.getScaleX() / 2,
                                    location[1] + levelViewHolder.levelNumberView.getHeight() * levelViewHolder.levelNumberView.getScaleY() / 2);
                        } else {
                            remainingPath.lineTo(location[0] + levelViewHolder.levelNumberView.getWidth() * levelViewHolder.levelNumberView.getScaleX() / 2,
                                    location[1] + levelViewHolder.levelNumberView.getHeight() * levelViewHolder.levelNumberView.getScaleY() / 2);
                        }
                    }
                }
                if (!passedPath.isEmpty()) {
                    c.drawPath(passedPath, paint);
                }
                if (!remainingPath.isEmpty()) {
                    c.drawPath(remainingPath, dashPaint);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Aims two items before passedLevels. For example, passedLevels 6 scrolls to position 3.
        // With passedLevels 1 or 2 that would go below 1, so the list scrolls to position 0 or 1
        // instead.
        if (passedLevels >= 3) {
            recyclerView.scrollToPosition(passedLevels-3);
        } else {
            recyclerView.scrollToPosition(passedLevels-1);
        }

    }

    /**
     * A vertical LinearLayoutManager that always lays out a fixed amount of extra space on both
     * sides of the visible area.
     */
    private static class RowHeightLayoutManager extends LinearLayoutManager {

        /**
         * Twice map_row_height in pixels, read once per instance from the application context.
         */
        private int rowHeight = App.getContext().getResources().getDimensionPixelSize(R.dimen.map_row_height) * 2;

        RowHeightLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
            // Index 0 is the extra space at the start of the layout and index 1 at the end; both
            // get the same amount.
            extraLayoutSpace[0] = rowHeight;
            extraLayoutSpace[1] = rowHeight;
        }
    }


}
