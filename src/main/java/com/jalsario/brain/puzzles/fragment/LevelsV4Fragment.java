/*
 * Shows a range of the map levels as a five-column grid and starts a game when one is tapped.
 * newInstance stores the 1-based start and inclusive end in the arguments, and onCreate reads them
 * back. onViewCreated cuts that range out of LevelManager's list and hands it to LevelsV4Adapter,
 * together with the styles from createLevelStyles, a click handler and a scroll handler. The host
 * activity must implement MenuListener. It is held from onAttach to onDetach and cast to Activity
 * whenever a screen is launched.
 */
package com.jalsario.brain.puzzles.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.LevelsV4Adapter;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.model.MapLevel;

import java.util.List;

public class LevelsV4Fragment extends BaseLayoutFragment {

    public interface ScrollCallback {
        void onPosition(int position);
    }

    @BindView(R.id.levelsRoot)
    ConstraintLayout root;

    @BindView(R.id.levelsRecyclerView)
    RecyclerView recyclerView;

    private LevelsV4Adapter adapter;
    private int startLevel;
    private int endLevel;
    private MenuListener menuListener;
    /**
     * Set by the first level tap and never cleared here, so further taps while this view exists
     * start no second game.
     */
    private boolean levelClicked;
    /**
     * Indices 0 to 2 hold drawable ids for the default, passed and current level, and 3 to 5 hold
     * resolved color ints for the number text in that same order. The assignments run out of index
     * order, but the resulting layout is what matters. The colors are resolved against
     * App.getContext() rather than the fragment's context.
     */
    private int[] createLevelStyles() {
        int[] levelStyles = new int[6];
        levelStyles[0] = R.drawable.default_hex_level_selector;
        levelStyles[2] = R.drawable.current_level_selector;
        levelStyles[1] = R.drawable.passed_hex_level_selector;
        levelStyles[3] = androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.hex_default_level_number_color);
        levelStyles[5] = androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.hex_current_level_number_color);
        levelStyles[4] = androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.hex_passed_level_number_color);
        return levelStyles;
    }

    /**
     * The keys must match those read back in onCreate(). Levels are 1-based and endLevel is inclusive.
     */
    public static Fragment newInstance(int startLevel, int endLevel) {
        Bundle bundle = new Bundle();
        bundle.putInt("start_level_extra", startLevel);
        bundle.putInt("end_level_extra", endLevel);
        Fragment fragment = new LevelsV4Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        // Drops the activity reference so the fragment does not keep it once detached.
        menuListener = null;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement MenuListener fails here at attach time, with the
            // ClassCastException replaced by a RuntimeException.
            menuListener = (MenuListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("MenuListener not implemented");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<MapLevel> levels = LevelManager.getInstance().getMapLevels();
        // With no levels loaded, it opens the level menu instead and returns before the recycler
        // view gets an adapter.
        if (levels == null || levels.isEmpty()) {
            GameLauncher.openLevelMenu((Activity) menuListener, true);
            return;
        }

        // The 1-based inclusive range maps directly onto subList's 0-based exclusive end. For
        // example, start 21 and end 40 give indices 20 to 39, which is 20 levels. The result is a
        // view backed by LevelManager's list, not a copy.
        List<MapLevel> levelsToShow = levels.subList(startLevel - 1, endLevel);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new LevelsV4Adapter(levelsToShow, createLevelStyles(), level -> {
            if (!levelClicked) {
                levelClicked = true;
                // levelClicked was set just before this call, so a rapid second tap finds it true
                // and is ignored.
                GameLauncher.startGame((Activity) menuListener, level, true);
            }
        }, position -> {
            // Only positions past the first three rows of five move the grid, and they land ten
            // items earlier. For example, position 25 scrolls to 15, while position 15 does not
            // scroll at all.
            if (position > 15) {
                recyclerView.scrollToPosition(position - 10);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_levels_v4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to 1.
            startLevel = bundle.getInt("start_level_extra", 1);
            endLevel = bundle.getInt("end_level_extra", 1);
        }
    }
}
