/*
 * Builds the game map once the view is created: it loads two decoration images, then groups the
 * flat list of map levels into games, one per run of consecutive levels sharing a game id, and
 * shows them in a vertical list. The number of passed levels decides which games are unlocked.
 * Clicking a locked game opens an unlock dialog, and clicking an unlocked one hands the game to
 * the host activity, which onAttach requires to implement MenuListener.
 */
package com.jalsario.brain.puzzles.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.GamesAdapter;
import com.jalsario.brain.puzzles.dialog.DialogUnlockGame;
import com.jalsario.brain.puzzles.model.Game;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.ImageLoader;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class MapV4Fragment extends BaseLayoutFragment {
    @BindView(R.id.mapTopDecoration)
    ImageView topDecoration;
    @BindView(R.id.mapBottomDecoration)
    ImageView bottomDecoration;
    @BindView(R.id.mapRecyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private GamesAdapter adapter;

    private MenuListener listener;

    private void setupMapList() {
        // levels.get(0) below requires at least one map level, and a new game starts wherever the
        // game id changes, so each game's levels must be adjacent in this order.
        List<MapLevel> levels = new ArrayList<>(LevelManager.getInstance().getMapLevels());

        List<Game> games = new ArrayList<>();

        List<MapLevel> levelsOfGame = new ArrayList<>();
        int currentGroup = levels.get(0).getGameId();
        // levelToPass is one more than the passed levels counted so far; with levels 1 and 2
        // passed it is 3 once both have been seen.
        int levelToPass = 1;
        for (MapLevel ml: levels) {
            if (ml.isPassed()) {
                levelToPass++;
            }

            if (currentGroup == ml.getGameId()) {
                levelsOfGame.add(ml);
            } else {
                if (!levelsOfGame.isEmpty()) {
                    Game g = LevelManager.getInstance().getGame(currentGroup);
                    g.setLevels(new ArrayList<>(levelsOfGame));
                    // This runs when the next game's first level arrives, so that level's passed
                    // flag is already counted; game A with levels 1 and 2 both passed, followed by
                    // an unpassed level 3, gives levelToPass 3, and A (first level 1) unlocks.
                    if (g.getLevels().get(0).getLevelNumber() <= levelToPass) {
                        g.setUnlocked(true);
                    }
                    games.add(g);
                }

                // Start collecting the new game with the level that ended the previous one.
                levelsOfGame.clear();
                levelsOfGame.add(ml);
                currentGroup = ml.getGameId();
            }
        }
        // The last game's levels are never followed by another game id, so they are added here.
        Game last = LevelManager.getInstance().getGame(currentGroup);
        last.setLevels(new ArrayList<>(levelsOfGame));
        if (levelsOfGame.get(0).getLevelNumber() <= levelToPass) {
            last.setUnlocked(true);
        }
        games.add(last);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // The adapter gets the final levelToPass, counted over every level.
        adapter = new GamesAdapter(games, levelToPass, new GamesAdapter.GameClickListener() {
            @Override
            public void onLockedGameClick(Game game) {
                new DialogUnlockGame(getContext(), game).show();
            }

            @Override
            public void onGameClick(Game game) {
                listener.onGameSelected(game);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public static Fragment newInstance() {

        return new MapV4Fragment();
    }

    @Override
    public void onDetach() {
        listener = null;

        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (MenuListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("MenuListener not implemented");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageLoader.loadImage(2131231197, topDecoration);
        ImageLoader.loadImage(2131231193, bottomDecoration);

        setupMapList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_v4;
    }
}
