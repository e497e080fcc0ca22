/*
 * Holds the puzzle content and player progress for the app. Each game's levels are parsed from a
 * JSON asset the first time they are asked for, then cached in a SparseArray keyed by 1-based
 * position. The ordered map of all levels is read from a raw comma-separated resource, which one
 * is chosen by the remote levels version. getMapLevels merges that cached map with SavedGame rows
 * to set passed and new flags. LoadLevelsTask runs the same map load off the main thread. Hints,
 * the ads flag and passed levels go through the user and saved-game DAOs, and fixed tables supply
 * game metadata, tutorials and shop entries.
 */
package com.jalsario.brain.puzzles.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.DrawableIds;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.InAppPurchaseActivity;
import com.jalsario.brain.puzzles.database.AppDatabase;
import com.jalsario.brain.puzzles.database.model.SavedGame;
import com.jalsario.brain.puzzles.database.model.User;
import com.jalsario.brain.puzzles.model.Game;
import com.jalsario.brain.puzzles.model.GameInfo;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.model.ShopItem;
import com.jalsario.brain.puzzles.model.ShopItemHeader;
import com.jalsario.brain.puzzles.model.block.BlockJsonLevel;
import com.jalsario.brain.puzzles.model.brush.BrushJsonLevel;
import com.jalsario.brain.puzzles.model.cutter.CutterJsonLevel;
import com.jalsario.brain.puzzles.model.escape.EscapeJsonLevel;
import com.jalsario.brain.puzzles.model.figure_series.FigureSeriesJsonLevel;
import com.jalsario.brain.puzzles.model.flow.FlowJsonLevel;
import com.jalsario.brain.puzzles.model.geometry.GeometryLevel;
import com.jalsario.brain.puzzles.model.hex.HexJsonLevel;
import com.jalsario.brain.puzzles.model.jewels.Figure;
import com.jalsario.brain.puzzles.model.jewels.JewelsJsonLevel;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonLevel;
import com.jalsario.brain.puzzles.model.loop.LoopJsonLevel;
import com.jalsario.brain.puzzles.model.match.MatchJsonLevel;
import com.jalsario.brain.puzzles.model.one_line.OneLineJsonLevel;
import com.jalsario.brain.puzzles.model.path.PathJsonLevel;
import com.jalsario.brain.puzzles.model.pipes.PipesJsonLevel;
import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallJsonLevel;
import com.jalsario.brain.puzzles.model.rope.RopeJsonLevel;
import com.jalsario.brain.puzzles.model.tangram.TangramJsonLevel;
import com.jalsario.brain.puzzles.model.water_pool.WaterPoolJsonLevel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Callers reach the shared object through getInstance. Every per-game getter loads its own set on
 * demand, so no set-up order is needed. The only bulk load is loadMapLevels, which getMapLevels
 * and LoadLevelsTask trigger.
 */
public class LevelManager {

    /**
     * Ordered list with one MapLevel per non-blank line of the chosen levels resource, numbered
     * from 1 in file order. It is null until loadMapLevels runs. getMapLevels mutates these same
     * objects on every call.
     */
    private List<MapLevel> mapLevels;

    /**
     * Each per-game cache maps a 1-based level number to its parsed level. The number is the
     * element's position in its JSON array, taken after sorting for pipes. A cache that is still
     * empty counts as not loaded, so its loader runs again on the next call.
     */
    private SparseArray<BlockJsonLevel> blockLevels;
    private SparseArray<PipesJsonLevel> pipesLevels;
    private SparseArray<OneLineJsonLevel> oneLineLevels;
    private SparseArray<MatchJsonLevel> matchLevels;
    private SparseArray<WaterPoolJsonLevel> waterPoolLevels;
    private SparseArray<RopeJsonLevel> ropeLevels;
    private SparseArray<EscapeJsonLevel> escapeLevels;
    private SparseArray<BrushJsonLevel> brushLevels;
    private SparseArray<RollTheBallJsonLevel> rollTheBallLevels;
    private SparseArray<LoopJsonLevel> loopLevels;
    private SparseArray<FlowJsonLevel> flowLevels;
    private SparseArray<JewelsJsonLevel> jewelsLevels;
    private SparseArray<CutterJsonLevel> cutterLevels;
    private SparseArray<HexJsonLevel> hexLevels;
    private SparseArray<PathJsonLevel> pathLevels;
    private SparseArray<TangramJsonLevel> tangramLevels;
    private SparseArray<LasersJsonLevel> lasersLevels;
    private SparseArray<FigureSeriesJsonLevel> figureSeriesLevels;
    private SparseArray<GeometryLevel> geometryLevels;

    /**
     * Drawable resource ids found by reflection in getIconResIds. Filled once on the first call
     * and then returned as the same list object.
     */
    private List<Integer> iconResIds;

    /**
     * Jewels figure sets keyed from 1 by their position in jewelsFigures.json. Each value holds
     * one group per shape, and each group holds four Figure objects in orientation order 0 to 3.
     */
    private SparseArray<List<List<Figure>>> figures = null;

    /**
     * An 8x8 grid whose only non-zero cells are the 2x2 block at rows 6 and 7, columns 0 and 1.
     * getLevelMaskOnes returns this array itself for game id 1, so any write by a caller is seen
     * by later callers too.
     */
    private int[][] levelMaskOnes = {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0}
    };

    /**
     * Companion 8x8 grid with the value 2 in rows 6 and 7, columns 2 to 7. Together with
     * levelMaskOnes it covers the bottom two rows with no cell set in both. Returned as the same
     * array for game id 1.
     */
    private int[][] levelMaskTwos = {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 2, 2, 2, 2, 2, 2},
            {0, 0, 2, 2, 2, 2, 2, 2}
    };

    /**
     * Created lazily by getInstance and reused by every later call, including the one inside
     * LoadLevelsTask.
     */
    private static LevelManager instance;

    /**
     * Private, so an instance comes only from getInstance. The first getInstance call therefore
     * makes sure a User row exists before addHints, getHints, setAdsRemoved or isAdsRemoved2 read
     * it.
     */
    private LevelManager() {
        User user = AppDatabase.getInstance().getUserDao().getUser();
        // Only when no user row exists, a new one with a starting balance of 10 hints is inserted
        // inside a database transaction. An existing row is left as it is, so creating the manager
        // again never resets a player's hints.
        if (user == null) {
            AppDatabase.getInstance().runInTransaction(() -> {
                User newUser = new User();
                newUser.setHints(10);
                AppDatabase.getInstance().getUserDao().insert(newUser);
            });
        }
    }

    /**
     * Parses levels/rope.json once and fills ropeLevels. The size check returns early only when at
     * least one level is cached, so a failed read or an empty array is retried on the next call.
     */
    private void loadRopeLevels() {
        if (ropeLevels != null && ropeLevels.size() > 0) {
            return;
        }

        ropeLevels = new SparseArray<>();

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type available at runtime.
        // This lets Gson build RopeJsonLevel objects rather than generic maps for each array
        // element.
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<RopeJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/rope.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // If the asset cannot be opened or read, json stays null. Gson's fromJson returns null
            // for a null string, so levels is null below and the cache stays empty.
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<RopeJsonLevel> levels = gson.fromJson(json, levelListType);
        // Numbering is positional: the first array element becomes level 1, the third becomes
        // level 3, and so on.
        int levelNumber = 1;
        if (levels != null) {
            for (RopeJsonLevel level : levels) {
                // setLevelNumber overwrites any number the JSON itself carried, so the key and the
                // object's own number always agree.
                level.setLevelNumber(levelNumber);
                ropeLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Same lazy, positional pattern for levels/tangram.json. getTangramLevel(n) returns the n-th
     * element of that array, counting from 1.
     */
    private void loadTangramLevels() {
        if (tangramLevels != null && tangramLevels.size() > 0) {
            return;
        }

        tangramLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<TangramJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/tangram.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        // A JSON file holding an empty array gives an empty list. The cache then stays empty and
        // the file is parsed again on every request.
        List<TangramJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (TangramJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                tangramLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Also called from loadMapLevels. If getWaterPoolLevel has already filled this cache, the map
     * load skips the parse because the size check returns early.
     */
    private void loadWaterPoolLevels() {
        if (waterPoolLevels != null && waterPoolLevels.size() > 0) {
            return;
        }

        waterPoolLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<WaterPoolJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            // The file name matches the one-line and roll-the-ball sets in using an underscore
            // inside the base name.
            InputStream is = App.getInstance().getAssets().open("levels/water_pool.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<WaterPoolJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (WaterPoolJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                waterPoolLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Reads jewelsFigures.json from the asset root through the passed context, unlike the level
     * loaders, which use App. Each shape is expanded into four orientations. The method runs once;
     * later calls return as soon as figures has any entry.
     */
    private void loadFigures(Context context) {
        if (figures != null && figures.size() > 0) {
            return;
        }

        String json = null;
        try {
            InputStream is = context.getAssets().open("jewelsFigures.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        Gson gson = new Gson();

        // The JSON is a four-level int array indexed [set][shape][row][column]. For example, two
        // sets holding 3 and 4 shapes give figures keys 1 and 2, with 3 and 4 orientation groups
        // respectively.
        int[][][][] coll = gson.fromJson(json, int[][][][].class);

        figures = new SparseArray<>();
        for (int i = 0; i < coll.length; i++) {
            List<List<Figure>> set = new ArrayList<>();
            for (int j = 0; j < coll[i].length; j++) {
                List<Figure> figure = new ArrayList<>();
                // Every Figure in a group gets the 1-based set index and an orientation index.
                // Index 0 is the raw matrix, 1 comes from rotateCounterClockwise, 2 from rotate180
                // and 3 from rotateClockwise. Because those two quarter-turn helpers undo each
                // other, 1 and 3 are opposite turns.
                figure.add(new Figure(i + 1, 0, coll[i][j]));
                figure.add(new Figure(i + 1, 1, rotateCounterClockwise(coll[i][j])));
                figure.add(new Figure(i + 1, 2, rotate180(coll[i][j])));
                figure.add(new Figure(i + 1, 3, rotateClockwise(coll[i][j])));
                set.add(figure);
            }
            // The key is i + 1, so set keys start at 1. This is what pickRandomFigures compares
            // against maxLevel.
            figures.put(i + 1, set);
        }
    }

    /**
     * Builds a new M by N matrix, reading each source cell from the opposite corner. For example,
     * [[1,2,3],[4,5,6]] becomes [[6,5,4],[3,2,1]]. Needs at least one row because the width is
     * taken from mat[0], and treats every row as that width.
     */
    private int[][] rotate180(int[][] mat) {
        final int M = mat.length;
        final int N = mat[0].length;
        int[][] ret = new int[M][N];
        for (int r = 0; r < M; r++) {
            for (int c = 0; c < N; c++) {
                ret[r][c] = mat[M - 1 - r][N - 1 - c];
            }
        }
        return ret;
    }

    /**
     * Returns a new N by M matrix whose first row is the source's last column read top to bottom.
     * For example, [[1,2,3],[4,5,6]] becomes [[3,6],[2,5],[1,4]]. The input is left unchanged, and
     * at least one row is required for mat[0].
     */
    private int[][] rotateClockwise(int[][] mat) {
        final int M = mat.length;
        final int N = mat[0].length;
        int[][] ret = new int[N][M];
        for (int r = 0; r < M; r++) {
            for (int c = 0; c < N; c++) {
                ret[c][r] = mat[r][N - 1 - c];
            }
        }
        return ret;
    }

    /**
     * Returns a new N by M matrix whose first row is the source's first column read bottom to top.
     * For example, [[1,2,3],[4,5,6]] becomes [[4,1],[5,2],[6,3]]. Applying it to the output of
     * rotateClockwise gives back the original matrix.
     */
    private int[][] rotateCounterClockwise(int[][] mat) {
        final int M = mat.length;
        final int N = mat[0].length;
        int[][] ret = new int[N][M];
        for (int r = 0; r < M; r++) {
            for (int c = 0; c < N; c++) {
                ret[c][r] = mat[M - 1 - r][c];
            }
        }
        return ret;
    }

    /**
     * The first call constructs the manager, which also runs the user-row check. Every later call
     * returns that same object.
     */
    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    /**
     * Builds the shop list fresh on each call. It holds a header, the remove-ads entry only while
     * ads are still shown, six hint packs, and a rewarded-video entry. That makes 9 entries while
     * ads are shown and 8 after they are removed.
     */
    public static List<Object> getShopItems() {
        List<Object> list = new ArrayList<>();
        list.add(new ShopItemHeader(R.string.shop_title, R.string.shop_subtitle));
        // Reads the stored user row on each call, so the list follows the ads flag as it stands at
        // that moment.
        if (!LevelManager.getInstance().isAdsRemoved2()) {
            list.add(new ShopItem("removeads", 2131230960,
                    2131230961, 1, 2131231741, InAppPurchaseActivity.getSkuDetail("removeads")));
        }
        // The fourth argument equals the pack size named in the product id, from 10 here up to 500
        // for the last pack. Each price detail comes from InAppPurchaseActivity.getSkuDetail for
        // that same id.
        list.add(new ShopItem("10hints", 2131231825,
                2131231826, 10, 2131230962, InAppPurchaseActivity.getSkuDetail("10hints")));
        list.add(new ShopItem("25hints", 2131230960,
                2131230961, 25, 2131231741, InAppPurchaseActivity.getSkuDetail("25hints")));
        list.add(new ShopItem("50hints", 2131231670,
                2131231671, 50, 2131231827, InAppPurchaseActivity.getSkuDetail("50hints")));
        list.add(new ShopItem("150hints", 2131231382,
                2131231383, 150, 2131230962, InAppPurchaseActivity.getSkuDetail("150hints")));
        list.add(new ShopItem("300hints", 2131231545,
                2131230961, 300, 2131231741, InAppPurchaseActivity.getSkuDetail("300hints")));
        list.add(new ShopItem("500hints", 2131231825,
                2131231826, 500, 2131230962, InAppPurchaseActivity.getSkuDetail("500hints")));
        // The last entry takes its label from the video_ads string resource instead of a SKU
        // detail lookup, and its fourth argument is 1.
        list.add(new ShopItem(" sku_rewarded_video", 2131231670,
                2131231671, 1, 2131231827, App.getInstance().getString(R.string.video_ads)));
        return list;
    }

    /**
     * Lazily loads levels/blocks.json into blockLevels, numbering elements from 1 in file order
     * like every other set except pipes.
     */
    private void loadBlockLevels() {
        if (blockLevels != null && blockLevels.size() > 0) {
            return;
        }

        blockLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<BlockJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/blocks.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        // The element type comes from levelListType. Each BlockJsonLevel then receives its
        // positional number before it is stored.
        List<BlockJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (BlockJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                blockLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/brush.json. getBrushLevel relies on this method returning quickly once
     * brushLevels holds any level.
     */
    private void loadBrushLevels() {
        if (brushLevels != null && brushLevels.size() > 0) {
            return;
        }

        brushLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<BrushJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/brush.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<BrushJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (BrushJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                brushLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/cutter.json. The array order in the file decides which puzzle is cutter
     * level 1.
     */
    private void loadCutterLevels() {
        if (cutterLevels != null && cutterLevels.size() > 0) {
            return;
        }

        cutterLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<CutterJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/cutter.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<CutterJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (CutterJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                cutterLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/escape.json into escapeLevels, with keys 1 to the number of array
     * elements.
     */
    private void loadEscapeLevels() {
        if (escapeLevels != null && escapeLevels.size() > 0) {
            return;
        }

        escapeLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<EscapeJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/escape.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<EscapeJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (EscapeJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                escapeLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/figure_series.json. Reordering the JSON array renumbers the levels,
     * because numbers are never read from the file.
     */
    private void loadFigureSeriesLevels() {
        if (figureSeriesLevels != null && figureSeriesLevels.size() > 0) {
            return;
        }

        figureSeriesLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<FigureSeriesJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/figure_series.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<FigureSeriesJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (FigureSeriesJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                figureSeriesLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/flow.json into flowLevels. After a successful parse the cache is reused
     * for the life of the manager.
     */
    private void loadFlowLevels() {
        if (flowLevels != null && flowLevels.size() > 0) {
            return;
        }

        flowLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<FlowJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/flow.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<FlowJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (FlowJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                flowLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Geometry levels are not read from JSON. Three levels are built in code from string and
     * drawable resources with keys 1 to 3, so getGeometryLevel returns null for any other number.
     */
    private void loadGeometryLevels() {
        if (geometryLevels != null && geometryLevels.size() > 0) {
            return;
        }

        geometryLevels = new SparseArray<>();

        // Each level pairs a task text, an image, a number and one hint text. Adding a level means
        // adding another put with the next key.
        geometryLevels.put(1, new GeometryLevel(R.string.geometry_task_text_1, R.drawable.ic_geometry_level_1_image, 8, R.string.geometry_level_1_hint_1_text));
        geometryLevels.put(2, new GeometryLevel(R.string.geometry_task_text_2, R.drawable.ic_geometry_level_2_image, 11, R.string.geometry_level_2_hint_1_text));
        geometryLevels.put(3, new GeometryLevel(R.string.geometry_task_text_3, R.drawable.ic_geometry_level_3_image, 28, R.string.geometry_level_3_hint_1_text));
    }

    /**
     * Lazily loads levels/hex.json. Positional numbering means hex level n is the n-th element of
     * the array.
     */
    private void loadHexLevels() {
        if (hexLevels != null && hexLevels.size() > 0) {
            return;
        }

        hexLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<HexJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/hex.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<HexJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (HexJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                hexLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Jewels level data is separate from the figure shapes. This method reads levels/jewels.json,
     * while loadFigures reads jewelsFigures.json from the asset root.
     */
    private void loadJewelsLevels() {
        if (jewelsLevels != null && jewelsLevels.size() > 0) {
            return;
        }

        jewelsLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<JewelsJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/jewels.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<JewelsJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (JewelsJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                jewelsLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/lasers.json into lasersLevels with the same empty-means-retry guard as
     * the other sets.
     */
    private void loadLasersLevels() {
        if (lasersLevels != null && lasersLevels.size() > 0) {
            return;
        }

        lasersLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<LasersJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/lasers.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<LasersJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (LasersJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                lasersLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Fills every per-game cache first, then builds the ordered map from a raw text resource. It
     * returns early once mapLevels holds at least one entry, and each loader skips a set that is
     * already filled, so repeated calls do little work.
     */
    private void loadMapLevels() {
        if (mapLevels != null && !mapLevels.isEmpty()) {
            return;
        }

        loadBlockLevels();
        loadPipesLevels();
        loadOneLineLevels();
        loadMatchLevels();
        loadWaterPoolLevels();
        loadRopeLevels();
        loadEscapeLevels();
        loadBrushLevels();
        loadRollTheBallLevels();
        loadLoopLevels();
        loadFlowLevels();
        loadJewelsLevels();
        loadCutterLevels();
        loadHexLevels();
        loadPathLevels();
        loadTangramLevels();
        loadLasersLevels();
        loadFigureSeriesLevels();
        loadGeometryLevels();

        // mapLevels is replaced by an empty list before reading starts, so hasMapLevels reports
        // false until the first line has been parsed.
        mapLevels = new ArrayList<>();
        try {
            // The levels version selects which raw resource describes the map.
            int levelsVersion = RemoteConfigManager.getInstance().getLevelsVersion();
            int levelsRes;
            // default sits on the same label as case 1. Any value other than 2, 3 or 4, for
            // example 0 or 7, therefore reads R.raw.levels.
            switch (levelsVersion) {
                default:
                case 1:
                    levelsRes = R.raw.levels;
                    break;
                case 2:
                    levelsRes = R.raw.levels_v_2;
                    break;
                case 3:
                    levelsRes = R.raw.levels_v_3;
                    break;
                case 4:
                    levelsRes = R.raw.levels_v_4;
                    break;
            }
            Log.d("Wraith", "levels_version=" + levelsVersion);
            InputStream is = App.getInstance().getResources().openRawResource(levelsRes);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            // Map numbering starts at 1 and advances only on parsed lines, so blank lines leave no
            // gaps in the numbers.
            int levelNumber = 1;

            while (line != null) {
                // Blank lines are skipped. The read here is needed because continue bypasses the
                // readLine at the end of the parsing branch, and without it the loop would never
                // end.
                if (TextUtils.isEmpty(line)) {
                    line = reader.readLine();
                    continue;
                }

                // Each line holds the game id, the level number inside that game, and a
                // levels-per-row value. For example, "31, 5, 3" becomes MapLevel(n, 31, 5, 3).
                // trim() allows spaces around commas, and fields after the third are ignored.
                String[] split = line.split(",");
                if (split.length >= 3) {
                    int gameId = Integer.parseInt(split[0].trim());
                    int levelNumberInGame = Integer.parseInt(split[1].trim());
                    int levelsInRow = Integer.parseInt(split[2].trim());

                    MapLevel mapLevel = new MapLevel(levelNumber, gameId, levelNumberInGame, levelsInRow);
                    mapLevels.add(mapLevel);
                    levelNumber++;
                    line = reader.readLine();
                } else {
                    // A line with fewer than three fields stops the load with a RuntimeException.
                    // The IOException handler below does not catch it, so it reaches the caller. A
                    // non-numeric field likewise escapes as a NumberFormatException from parseInt.
                    throw new RuntimeException("Wrong data in line \"" + line + "\"");
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadLoopLevels() {
        if (loopLevels != null && loopLevels.size() > 0) {
            return;
        }

        loopLevels = new SparseArray<>();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // With this setting, any LoopJsonLevel field that lacks @Expose keeps its Java default,
        // even when the JSON contains a value for it.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();

        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<LoopJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/loop.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<LoopJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (LoopJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                loopLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/match.json into matchLevels, numbering elements from 1 in array order.
     */
    private void loadMatchLevels() {
        if (matchLevels != null && matchLevels.size() > 0) {
            return;
        }

        matchLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<MatchJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/match.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<MatchJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (MatchJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                matchLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/one_line.json. getOneLineLevel(0) and any number past the array length
     * return null from the SparseArray.
     */
    private void loadOneLineLevels() {
        if (oneLineLevels != null && oneLineLevels.size() > 0) {
            return;
        }

        oneLineLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<OneLineJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/one_line.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<OneLineJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (OneLineJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                oneLineLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/path.json into pathLevels with the usual positional keys.
     */
    private void loadPathLevels() {
        if (pathLevels != null && pathLevels.size() > 0) {
            return;
        }

        pathLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<PathJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/path.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<PathJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (PathJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                pathLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Pipes is the one set whose numbers come from the file: elements are sorted by their JSON
     * level number, then renumbered by position.
     */
    private void loadPipesLevels() {
        if (pipesLevels != null && pipesLevels.size() > 0) {
            return;
        }

        pipesLevels = new SparseArray<>();

        // Pipes and loop are the only sets parsed through gsonBuilder with excludeFieldsWithoutExposeAnnotation() called before create();
        // keep the two in step when changing either.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();

        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<PipesJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/pipes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<PipesJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            // For example, file numbers 5, 2 and 9 in that order become level 1 (was 2), level 2
            // (was 5) and level 3 (was 9), so gaps in the file disappear. Collections.sort is
            // stable, so elements with equal numbers keep their file order.
            Collections.sort(levels, (o1, o2) -> o1.getLevelNumber() - o2.getLevelNumber());
            for (PipesJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                pipesLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Lazily loads levels/roll_the_ball.json into rollTheBallLevels, keyed 1 to the number of
     * elements.
     */
    private void loadRollTheBallLevels() {
        if (rollTheBallLevels != null && rollTheBallLevels.size() > 0) {
            return;
        }

        rollTheBallLevels = new SparseArray<>();

        Gson gson = new Gson();
        Type levelListType = new com.google.gson.reflect.TypeToken<ArrayList<RollTheBallJsonLevel>>() {
        }.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/roll_the_ball.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }

        List<RollTheBallJsonLevel> levels = gson.fromJson(json, levelListType);
        int levelNumber = 1;
        if (levels != null) {
            for (RollTheBallJsonLevel level : levels) {
                level.setLevelNumber(levelNumber);
                rollTheBallLevels.put(levelNumber, level);
                levelNumber++;
            }
        }
    }

    /**
     * Collects, by reflection, the static int values of every public DrawableIds field whose name
     * contains "icg_", then keeps the list. Class.getFields returns fields in no defined order, so
     * a position in this list carries no guaranteed meaning.
     */
    public List<Integer> getIconResIds() {
        // The list is built only once, even when no field matches. An empty result is kept and
        // returned from then on.
        if (iconResIds == null) {
            iconResIds = new ArrayList<>();
            for (Field field : DrawableIds.class.getFields()) {
                try {
                    if (field.getName().contains("icg_")) {
                        // getInt(null) reads a static field. A field that is not a static int
                        // throws, and that exception is printed and the field skipped.
                        iconResIds.add(field.getInt(null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return iconResIds;
    }

    /**
     * Gathers every orientation group from figure sets whose key is at most maxLevel, shuffles the
     * groups, keeps the first count, and returns one orientation from each. For example, with sets
     * 1 and 2 holding 4 and 5 shapes, maxLevel 2 and count 3, three of the nine shapes come back,
     * each turned at random.
     */
    public List<Figure> pickRandomFigures(Context context, int count, int maxLevel) {
        // Loads the figure table on the first call. The context is only used then, since later
        // loads return early.
        loadFigures(context);

        Random random = new Random();
        List<List<Figure>> figuresList = new ArrayList<>();
        for (int i = 0; i < figures.size(); i++) {
            int level = figures.keyAt(i);
            // Set keys start at 1, so maxLevel 0 or below selects nothing and the method returns
            // an empty list.
            if (level <= maxLevel) {
                figuresList.addAll(figures.get(level));
            }
        }

        // Shuffling happens before trimming, so which groups survive the cut is random.
        Collections.shuffle(figuresList);
        try {
            // When count exceeds the number of groups, or is negative, subList throws and the
            // catch keeps the whole shuffled list. The result can therefore be shorter than count,
            // and count 0 gives an empty list.
            figuresList = figuresList.subList(0, count);
        } catch (IndexOutOfBoundsException ignored) {
        }

        List<Figure> resultList = new ArrayList<>();
        for (int i = 0; i < figuresList.size(); i++) {
            List<Figure> list = figuresList.get(i);
            // Each group holds four Figures, so nextInt(list.size()) picks one of the four
            // orientations with equal chance. No group is used twice, because each appears once in
            // figuresList.
            resultList.add(list.get(random.nextInt(list.size())));
        }

        return resultList;
    }

    /**
     * Read, add and write of the stored balance. For example, 10 hints plus addHints(25) stores
     * 35, and a negative argument lowers the count by that amount. It relies on the user row the
     * constructor makes sure of.
     */
    public void addHints(int hints) {
        User user = AppDatabase.getInstance().getUserDao().getUser();
        user.setHints(user.getHints() + hints);
        AppDatabase.getInstance().getUserDao().update(user);
    }

    /**
     * Looks up progress for the (gameId, levelNumber) pair. It either sets passed on the found row
     * or builds a new row already marked passed, and both paths end in the same DAO insert call.
     */
    public void markGamePassed(int gameId, int levelNumber) {
        SavedGame savedGame = AppDatabase.getInstance().getSavedGameDao().findByLevel(gameId, levelNumber);
        if (savedGame == null) {
            savedGame = new SavedGame(gameId, levelNumber, true);
        } else {
            savedGame.setPassed(true);
        }
        AppDatabase.getInstance().getSavedGameDao().insert(savedGame);
    }

    /**
     * Changes the flag on the stored user row and writes it back through insert, while addHints
     * writes through update.
     */
    public void setAdsRemoved(boolean removed) {
        User user = AppDatabase.getInstance().getUserDao().getUser();
        user.setAdsRemoved(removed);
        AppDatabase.getInstance().getUserDao().insert(user);
    }

    /**
     * Reads the balance from the database on every call; nothing in this class caches it.
     */
    public int getHints() {
        return AppDatabase.getInstance().getUserDao().getUser().getHints();
    }

    /**
     * Loads the block set on first use and returns the level with that 1-based number.
     * SparseArray.get gives null for 0, for negative numbers and for numbers past the last level.
     */
    public BlockJsonLevel getBlockLevel(int levelNumber) {
        loadBlockLevels();
        return blockLevels.get(levelNumber);
    }

    /**
     * Loads the map if needed and overlays stored progress on the cached MapLevel objects. It
     * returns the same list object that later calls will change again.
     */
    public List<MapLevel> getMapLevels() {
        loadMapLevels();

        // newGames is seeded with every game id that has any saved row, which keeps such games
        // from being flagged below.
        Set<Integer> newGames = new HashSet<>();
        List<SavedGame> savedGames = AppDatabase.getInstance().getSavedGameDao().getAll();
        SparseArray<SavedGame> savedGamesSparseArray = new SparseArray<>();
        for (SavedGame savedGame : savedGames) {
            // Saved rows are indexed by their level number alone. If two rows share a number, the
            // later one in getAll order wins, and that number is matched against the map-wide
            // MapLevel number.
            savedGamesSparseArray.put(savedGame.getLevelNumber(), savedGame);
            newGames.add(savedGame.getGameId());
        }

        // The first map level of each game without saved progress is flagged as new
        for (MapLevel mapLevel : mapLevels) {
            SavedGame savedGame = savedGamesSparseArray.get(mapLevel.getLevelNumber());
            if (savedGame != null) {
                // Passed state is copied only when a row exists. Levels without a row keep
                // whatever flag the cached object already had, and setNew(true) is never reversed
                // in this method.
                mapLevel.setPassed(savedGame.isPassed());
            }
            if (!newGames.contains(mapLevel.getGameId())) {
                newGames.add(mapLevel.getGameId());
                mapLevel.setNew(true);
            }
        }

        return mapLevels;
    }

    /**
     * Only game id 1 has a mask; every other id gets null. The returned array is the shared field,
     * not a copy.
     */
    public int[][] getLevelMaskTwos(int gameId) {
        switch (gameId) {
            case 1:
                return levelMaskTwos;
        }
        return null;
    }

    /**
     * Returns the user row as the DAO provides it, read fresh on each call.
     */
    public User getUser() {
        return AppDatabase.getInstance().getUserDao().getUser();
    }

    /**
     * Same rule as getLevelMaskTwos: game id 1 gets the 2x2 block of ones, and any other id gets
     * null.
     */
    public int[][] getLevelMaskOnes(int gameId) {
        switch (gameId) {
            case 1:
                return levelMaskOnes;
        }
        return null;
    }

    /**
     * Loads brush levels on first use. A missing number returns null, not an exception.
     */
    public BrushJsonLevel getBrushLevel(int levelNumber) {
        loadBrushLevels();
        return brushLevels.get(levelNumber);
    }

    /**
     * Reads the ads flag straight from the stored user, so a change made through setAdsRemoved
     * shows on the next call. getShopItems uses this to hide the remove-ads entry.
     */
    public boolean isAdsRemoved2() {
        return AppDatabase.getInstance().getUserDao().getUser().isAdsRemoved();
    }

    /**
     * Loads cutter levels on first use and returns the n-th element of cutter.json, counting from
     * 1.
     */
    public CutterJsonLevel getCutterLevel(int levelNumber) {
        loadCutterLevels();
        return cutterLevels.get(levelNumber);
    }

    /**
     * Only inspects the cache and never starts a load. It becomes true once loadMapLevels, run by
     * getMapLevels or LoadLevelsTask, has parsed at least one line.
     */
    public boolean hasMapLevels() {
        return mapLevels != null && !mapLevels.isEmpty();
    }

    /**
     * Loads escape levels on first use; the number is the 1-based array position.
     */
    public EscapeJsonLevel getEscapeLevel(int levelNumber) {
        loadEscapeLevels();
        return escapeLevels.get(levelNumber);
    }

    /**
     * Loads figure-series levels on first use and returns null for numbers outside 1 to the array
     * length.
     */
    public FigureSeriesJsonLevel getFigureSeriesLevel(int levelNumber) {
        loadFigureSeriesLevels();
        return figureSeriesLevels.get(levelNumber);
    }

    /**
     * Loads flow levels on first use and returns the level at that position, or null.
     */
    public FlowJsonLevel getFlowLevel(int levelNumber) {
        loadFlowLevels();
        return flowLevels.get(levelNumber);
    }

    /**
     * Builds a new Game on each call from a fixed table; an id with no case returns null. Ids
     * sharing a color also share the fourth argument and the progress drawable, as 0, 18, 30 and
     * 52 do with "#BA189E". The fifth argument is non-zero only for 9, 20, 24, 28, 29 and 30 to
     * 46, and the last argument is 0.0f for every id.
     */
    public Game getGame(int gameId) {
        Game game = null;

        switch (gameId) {
            // The switch matches by value, so case order has no effect. Cases are grouped by
            // shared styling rather than sorted by id.
            case 0:
                game = new Game(0, R.string.image_vortex_game_name, "#BA189E", 2131231571,
                        0, R.drawable.block_progress_drawable, 0.0f);
                break;
            case 18:
                game = new Game(18, R.string.pyramids_game_name, "#BA189E", 2131231571,
                        0, R.drawable.block_progress_drawable, 0.0f);
                break;
            case 30:
                game = new Game(30, R.string.block_game_name, "#BA189E", 2131231571,
                        2131230948, R.drawable.block_progress_drawable, 0.0f);
                break;
            case 52:
                game = new Game(52, R.string.bombs_game_name, "#BA189E", 2131231571,
                        0, R.drawable.block_progress_drawable, 0.0f);
                break;
            // 1, 19, 31 and 53 form the "#614BCF" group with the pipes progress drawable. 2, 20,
            // 32 and 54 follow with "#00DB67" and the lines drawable.
            case 1:
                game = new Game(1, R.string.colors_game_name, "#614BCF", 2131230982,
                        0, R.drawable.pipes_progress_drawable, 0.0f);
                break;
            case 19:
                game = new Game(19, R.string.eagle_eye_game_name, "#614BCF", 2131230982,
                        0, R.drawable.pipes_progress_drawable, 0.0f);
                break;
            case 31:
                game = new Game(31, R.string.pipes_game_name, "#614BCF", 2131230982,
                        2131231757, R.drawable.pipes_progress_drawable, 0.0f);
                break;
            case 53:
                game = new Game(53, R.string.figure_series_game_name, "#614BCF", 2131230982,
                        0, R.drawable.pipes_progress_drawable, 0.0f);
                break;
            case 2:
                game = new Game(2, R.string.sort_the_digits_game_name, "#00DB67", 2131231403,
                        0, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 20:
                game = new Game(20, R.string.find_match_game_name, "#00DB67", 2131231403,
                        2131231330, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 32:
                game = new Game(32, R.string.lines_game_name, "#00DB67", 2131231403,
                        2131231553, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 54:
                game = new Game(54, R.string.gift_thimbles_game_name, "#00DB67", 2131231403,
                        0, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 3:
                game = new Game(3, R.string.remove_the_shape_game_name, "#0074BD", 2131230975,
                        0, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 21:
                game = new Game(21, R.string.cafe_game_name, "#0074BD", 2131230975,
                        0, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 33:
                game = new Game(33, R.string.match_game_name, "#0074BD", 2131230975,
                        2131231596, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 55:
                game = new Game(55, R.string.moving_math_game_name, "#0074BD", 2131230975,
                        0, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 4:
                game = new Game(4, R.string.memory_grid_game_name, "#00907C", 2131231859,
                        0, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 22:
                game = new Game(22, R.string.lost_game_name, "#00907C", 2131231859,
                        0, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 34:
                game = new Game(34, R.string.water_pool_game_name, "#00907C", 2131231859,
                        2131231715, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 56:
                game = new Game(56, R.string.elements_game_name, "#00907C", 2131231859,
                        0, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 5:
                game = new Game(5, R.string.traffic_lights_game_name, "#E7C022", 2131231688,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 23:
                game = new Game(23, R.string.catch_them_game_name, "#E7C022", 2131231688,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 35:
                game = new Game(35, R.string.rope_game_name, "#E7C022", 2131231688,
                        2131231871, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 57:
                game = new Game(57, R.string.car_parking_game_name, "#E7C022", 2131231688,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 6:
                game = new Game(6, R.string.whos_new_game_name, "#8324D9", 2131231296,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 24:
                game = new Game(24, R.string.mahjong_game_name, "#8324D9", 2131231296,
                        2131231592, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 36:
                game = new Game(36, R.string.unblock_game_name, "#8324D9", 2131231296,
                        2131232163, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 58:
                game = new Game(58, R.string.expand_unknown_game_name, "#8324D9", 2131231296,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 7:
                game = new Game(7, R.string.follow_the_path_game_name, "#5674FF", 2131230941,
                        0, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 25:
                game = new Game(25, R.string.scales_game_name, "#5674FF", 2131230941,
                        0, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 37:
                game = new Game(37, R.string.brush_game_name, "#5674FF", 2131230941,
                        2131230940, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 59:
                game = new Game(59, R.string.kashtan_game_name, "#5674FF", 2131230941,
                        0, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 8:
                game = new Game(8, R.string.paper_planes_game_name, "#888F00", 2131231688,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 26:
                game = new Game(26, R.string.which_most_game_name, "#888F00", 2131231688,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 38:
                game = new Game(38, R.string.roll_the_ball_game_name, "#888F00", 2131231688,
                        2131231868, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 60:
                game = new Game(60, R.string.geometry_game_name, "#888F00", 2131231688,
                        0, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            // Id 9 is the only one with "#FF9C49". It reuses the fourth argument and symmetry
            // progress drawable that ids 5 and 8 also use.
            case 9:
                game = new Game(9, R.string.symmetry_game_name, "#FF9C49", 2131231688,
                        2131232019, R.drawable.symmetry_progress_drawable, 0.0f);
                break;
            case 10:
                game = new Game(10, R.string.one_and_only_game_name, "#CA07FF", 2131232186,
                        0, R.drawable.hex_progress_drawable, 0.0f);
                break;
            case 27:
                game = new Game(27, R.string.percents_game_name, "#CA07FF", 2131232186,
                        0, R.drawable.hex_progress_drawable, 0.0f);
                break;
            case 39:
                game = new Game(39, R.string.loop_game_name, "#CA07FF", 2131232186,
                        2131231568, R.drawable.hex_progress_drawable, 0.0f);
                break;
            case 61:
                game = new Game(61, R.string.sequence_game_name, "#CA07FF", 2131232186,
                        0, R.drawable.hex_progress_drawable, 0.0f);
                break;
            // Ids 11 to 17 each sit in a group of three sharing styling: 11, 28 and 40; 12, 29 and
            // 41; then 13, 14, 15, 16 and 17, joined later by 42 to 46 and 47 to 51.
            case 11:
                game = new Game(11, R.string.correctly_game_name, "#FF3194", 2131231403,
                        0, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 28:
                game = new Game(28, R.string.aliens_game_name, "#FF3194", 2131231403,
                        2131230841, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 40:
                game = new Game(40, R.string.flow_game_name, "#FF3194", 2131231403,
                        2131231336, R.drawable.lines_progress_drawable, 0.0f);
                break;
            case 12:
                game = new Game(12, R.string.like_previous_game_name, "#CD015A", 2131231859,
                        0, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 29:
                game = new Game(29, R.string.tables_game_name, "#CD015A", 2131231859,
                        2131232026, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 41:
                game = new Game(41, R.string.jewels_game_name, "#CD015A", 2131231859,
                        2131231519, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 13:
                game = new Game(13, R.string.find_all_game_name, "#E8A4A9", 2131231295,
                        0, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 42:
                game = new Game(42, R.string.cutter_game_name, "#E8A4A9", 2131231295,
                        2131231178, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 14:
                game = new Game(14, R.string.more_less_game_name, "#9800DB", 2131232186,
                        0, R.drawable.hex_progress_drawable, 0.0f);
                break;
            case 43:
                game = new Game(43, R.string.hex_game_name, "#9800DB", 2131232186,
                        2131231413, R.drawable.hex_progress_drawable, 0.0f);
                break;
            case 15:
                game = new Game(15, R.string.rotating_grid_game_name, "#008393", 2131232078,
                        0, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 44:
                game = new Game(44, R.string.path_game_name, "#008393", 2131232078,
                        2131231698, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 16:
                game = new Game(16, R.string.count_all_game_name, "#DA0C39", 2131231859,
                        0, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 45:
                game = new Game(45, R.string.tangram_game_name, "#DA0C39", 2131231859,
                        2131232027, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 17:
                game = new Game(17, R.string.find_the_picture_game_name, "#FF3F2C", 2131231571,
                        0, R.drawable.block_progress_drawable, 0.0f);
                break;
            case 46:
                game = new Game(46, R.string.lasers_game_name, "#FF3F2C", 2131231571,
                        2131231534, R.drawable.block_progress_drawable, 0.0f);
                break;
            case 47:
                game = new Game(47, R.string.basketball_game_name, "#E8A4A9", 2131231295,
                        0, R.drawable.match_progress_drawable, 0.0f);
                break;
            case 48:
                game = new Game(48, R.string.fishes_game_name, "#9800DB", 2131232186,
                        0, R.drawable.hex_progress_drawable, 0.0f);
                break;
            case 49:
                game = new Game(49, R.string.pencils_game_name, "#008393", 2131232078,
                        0, R.drawable.path_progress_drawable, 0.0f);
                break;
            case 50:
                game = new Game(50, R.string.smiles_game_name, "#DA0C39", 2131231859,
                        0, R.drawable.jewels_progress_drawable, 0.0f);
                break;
            case 51:
                game = new Game(51, R.string.proportions_game_name, "#FF3F2C", 2131231571,
                        0, R.drawable.block_progress_drawable, 0.0f);
                break;
        }

        return game;
    }

    /**
     * Creates the info object with two empty lists, then per id sets a background and appends
     * tutorial texts and images. Every case that adds any entries adds as many images as texts,
     * from one to three.
     */
    public GameInfo getGameInfo(int gameId) {
        List<Integer> textResIds = new ArrayList<>();
        List<Integer> imageResIds = new ArrayList<>();
        GameInfo gameInfo = new GameInfo(gameId, textResIds, imageResIds);
        // Ids with no case here, such as 3, 9, 10, 20 and 30 to 32, get neither a background call
        // nor tutorial entries. Ids such as 12, 13 and 33 set only a background.
        switch (gameId) {
            case 0:
                gameInfo.setBackgroundResId(R.drawable.background_image_vortex_game);
                textResIds.add(R.string.tutorial_image_vortex_1);
                textResIds.add(R.string.tutorial_image_vortex_2);
                textResIds.add(R.string.tutorial_image_vortex_3);
                imageResIds.add(R.drawable.tutorial_image_vortex_1);
                imageResIds.add(R.drawable.tutorial_image_vortex_2);
                imageResIds.add(R.drawable.tutorial_image_vortex_3);
                break;
            case 1:
                gameInfo.setBackgroundResId(R.drawable.background_colors_game);
                textResIds.add(R.string.tutorial_colors_1);
                textResIds.add(R.string.tutorial_colors_2);
                imageResIds.add(R.drawable.tutorial_colors_1);
                imageResIds.add(R.drawable.tutorial_colors_2);
                break;
            case 2:
                gameInfo.setBackgroundResId(R.drawable.background_sort_the_digits_game);
                textResIds.add(R.string.tutorial_sort_the_digits_1);
                textResIds.add(R.string.tutorial_sort_the_digits_2);
                textResIds.add(R.string.tutorial_sort_the_digits_3);
                imageResIds.add(R.drawable.tutorial_sort_the_digits_1);
                imageResIds.add(R.drawable.tutorial_sort_the_digits_2);
                imageResIds.add(R.drawable.tutorial_sort_the_digits_3);
                break;
            case 4:
                gameInfo.setBackgroundResId(R.drawable.background_memory_grid_game);
                textResIds.add(R.string.tutorial_memory_grid_1);
                textResIds.add(R.string.tutorial_memory_grid_2);
                textResIds.add(R.string.tutorial_memory_grid_3);
                imageResIds.add(R.drawable.tutorial_memory_grid_1);
                imageResIds.add(R.drawable.tutorial_memory_grid_2);
                imageResIds.add(R.drawable.tutorial_memory_grid_3);
                break;
            case 5:
                gameInfo.setBackgroundResId(R.drawable.background_traffic_lights_game);
                textResIds.add(R.string.tutorial_traffic_lights_1);
                textResIds.add(R.string.tutorial_traffic_lights_2);
                imageResIds.add(R.drawable.tutorial_traffic_lights_1);
                imageResIds.add(R.drawable.tutorial_traffic_lights_2);
                break;
            case 6:
                gameInfo.setBackgroundResId(R.drawable.background_whos_new_game);
                textResIds.add(R.string.tutorial_whos_new_1);
                textResIds.add(R.string.tutorial_whos_new_2);
                textResIds.add(R.string.tutorial_whos_new_3);
                imageResIds.add(R.drawable.tutorial_whos_new_1);
                imageResIds.add(R.drawable.tutorial_whos_new_2);
                imageResIds.add(R.drawable.tutorial_whos_new_3);
                break;
            case 7:
                gameInfo.setBackgroundResId(R.drawable.background_follow_the_path_game);
                textResIds.add(R.string.tutorial_follow_the_path_1);
                textResIds.add(R.string.tutorial_follow_the_path_2);
                textResIds.add(R.string.tutorial_follow_the_path_3);
                imageResIds.add(R.drawable.tutorial_follow_the_path_1);
                imageResIds.add(R.drawable.tutorial_follow_the_path_2);
                imageResIds.add(R.drawable.tutorial_follow_the_path_3);
                break;
            case 8:
                gameInfo.setBackgroundResId(R.drawable.background_paper_planes_game);
                textResIds.add(R.string.tutorial_paper_planes_1);
                textResIds.add(R.string.tutorial_paper_planes_2);
                textResIds.add(R.string.tutorial_paper_planes_3);
                imageResIds.add(R.drawable.tutorial_paper_planes_1);
                imageResIds.add(R.drawable.tutorial_paper_planes_2);
                imageResIds.add(R.drawable.tutorial_paper_planes_3);
                break;
            case 11:
                gameInfo.setBackgroundResId(R.drawable.background_correctly_game);
                textResIds.add(R.string.tutorial_correctly_1);
                textResIds.add(R.string.tutorial_correctly_2);
                imageResIds.add(R.drawable.tutorial_correctly_1);
                imageResIds.add(R.drawable.tutorial_correctly_2);
                break;
            case 12:
                gameInfo.setBackgroundResId(R.drawable.background_like_previous_game);
                break;
            case 13:
                gameInfo.setBackgroundResId(R.drawable.background_find_all_game);
                break;
            case 14:
                gameInfo.setBackgroundResId(R.drawable.background_more_less_game);
                textResIds.add(R.string.tutorial_more_less_1);
                textResIds.add(R.string.tutorial_more_less_2);
                textResIds.add(R.string.tutorial_more_less_3);
                imageResIds.add(R.drawable.tutorial_more_less_1);
                imageResIds.add(R.drawable.tutorial_more_less_2);
                imageResIds.add(R.drawable.tutorial_more_less_3);
                break;
            case 15:
                gameInfo.setBackgroundResId(R.drawable.background_rotating_grid_game);
                textResIds.add(R.string.tutorial_rotating_grid_1);
                textResIds.add(R.string.tutorial_rotating_grid_2);
                textResIds.add(R.string.tutorial_rotating_grid_3);
                imageResIds.add(R.drawable.tutorial_rotating_grid_1);
                imageResIds.add(R.drawable.tutorial_rotating_grid_2);
                imageResIds.add(R.drawable.tutorial_rotating_grid_3);
                break;
            case 16:
                gameInfo.setBackgroundResId(R.drawable.background_count_all_game);
                textResIds.add(R.string.tutorial_count_all_1);
                textResIds.add(R.string.tutorial_count_all_2);
                imageResIds.add(R.drawable.tutorial_count_all_1);
                imageResIds.add(R.drawable.tutorial_count_all_2);
                break;
            case 17:
                gameInfo.setBackgroundResId(R.drawable.background_find_the_picture_game);
                textResIds.add(R.string.tutorial_find_the_picture_1);
                textResIds.add(R.string.tutorial_find_the_picture_2);
                textResIds.add(R.string.tutorial_find_the_picture_3);
                imageResIds.add(R.drawable.tutorial_find_the_picture_1);
                imageResIds.add(R.drawable.tutorial_find_the_picture_2);
                imageResIds.add(R.drawable.tutorial_find_the_picture_3);
                break;
            case 18:
                gameInfo.setBackgroundResId(R.drawable.background_pyramids_game);
                textResIds.add(R.string.tutorial_pyramids_1);
                textResIds.add(R.string.tutorial_pyramids_2);
                imageResIds.add(R.drawable.tutorial_pyramids_1);
                imageResIds.add(R.drawable.tutorial_pyramids_2);
                break;
            case 19:
                gameInfo.setBackgroundResId(R.drawable.background_eagle_eye_game);
                textResIds.add(R.string.tutorial_eagle_eye_1);
                textResIds.add(R.string.tutorial_eagle_eye_2);
                imageResIds.add(R.drawable.tutorial_eagle_eye_1);
                imageResIds.add(R.drawable.tutorial_eagle_eye_2);
                break;
            case 21:
                gameInfo.setBackgroundResId(R.drawable.background_cafe_game);
                textResIds.add(R.string.tutorial_cafe_1);
                textResIds.add(R.string.tutorial_cafe_2);
                textResIds.add(R.string.tutorial_cafe_3);
                imageResIds.add(R.drawable.tutorial_cafe_1);
                imageResIds.add(R.drawable.tutorial_cafe_2);
                imageResIds.add(R.drawable.tutorial_cafe_3);
                break;
            case 22:
                gameInfo.setBackgroundResId(R.drawable.background_lost_game);
                textResIds.add(R.string.tutorial_lost_1);
                textResIds.add(R.string.tutorial_lost_2);
                imageResIds.add(R.drawable.tutorial_lost_1);
                imageResIds.add(R.drawable.tutorial_lost_2);
                break;
            case 23:
                gameInfo.setBackgroundResId(R.drawable.background_catch_them_game);
                textResIds.add(R.string.tutorial_catch_them_1);
                textResIds.add(R.string.tutorial_catch_them_2);
                textResIds.add(R.string.tutorial_catch_them_3);
                imageResIds.add(R.drawable.tutorial_catch_them_1);
                imageResIds.add(R.drawable.tutorial_catch_them_2);
                imageResIds.add(R.drawable.tutorial_catch_them_3);
                break;
            case 24:
                gameInfo.setBackgroundResId(R.drawable.background_mahjong_game);
                textResIds.add(R.string.tutorial_mahjong_1);
                textResIds.add(R.string.tutorial_mahjong_2);
                textResIds.add(R.string.tutorial_mahjong_3);
                imageResIds.add(R.drawable.tutorial_mahjong_1);
                imageResIds.add(R.drawable.tutorial_mahjong_2);
                imageResIds.add(R.drawable.tutorial_mahjong_3);
                break;
            case 25:
                gameInfo.setBackgroundResId(R.drawable.background_scales_game);
                textResIds.add(R.string.tutorial_scales_1);
                textResIds.add(R.string.tutorial_scales_2);
                imageResIds.add(R.drawable.tutorial_scales_1);
                imageResIds.add(R.drawable.tutorial_scales_2);
                break;
            case 26:
                gameInfo.setBackgroundResId(R.drawable.background_which_most_game);
                textResIds.add(R.string.tutorial_which_most_1);
                textResIds.add(R.string.tutorial_which_most_2);
                imageResIds.add(R.drawable.tutorial_which_most_1);
                imageResIds.add(R.drawable.tutorial_which_most_2);
                break;
            case 27:
                gameInfo.setBackgroundResId(R.drawable.background_percents_game);
                textResIds.add(R.string.tutorial_percents_1);
                textResIds.add(R.string.tutorial_percents_2);
                textResIds.add(R.string.tutorial_percents_3);
                imageResIds.add(R.drawable.tutorial_percents_1);
                imageResIds.add(R.drawable.tutorial_percents_2);
                imageResIds.add(R.drawable.tutorial_percents_3);
                break;
            case 28:
                gameInfo.setBackgroundResId(R.drawable.background_aliens_game);
                textResIds.add(R.string.tutorial_aliens_1);
                textResIds.add(R.string.tutorial_aliens_2);
                imageResIds.add(R.drawable.tutorial_aliens_1);
                imageResIds.add(R.drawable.tutorial_aliens_2);
                break;
            case 29:
                gameInfo.setBackgroundResId(R.drawable.background_tables_game);
                textResIds.add(R.string.tutorial_tables_1);
                textResIds.add(R.string.tutorial_tables_2);
                textResIds.add(R.string.tutorial_tables_3);
                imageResIds.add(R.drawable.tutorial_tables_1);
                imageResIds.add(R.drawable.tutorial_tables_2);
                imageResIds.add(R.drawable.tutorial_tables_3);
                break;
            // Of 33 to 42, only 33, 34, 37, 38, 40, 41 and 42 appear, and each sets a background
            // without tutorial pages.
            case 33:
                gameInfo.setBackgroundResId(R.drawable.background_match_game);
                break;
            case 34:
                gameInfo.setBackgroundResId(R.drawable.background_water_pool_game);
                break;
            case 37:
                gameInfo.setBackgroundResId(R.drawable.background_brush_game);
                break;
            case 38:
                gameInfo.setBackgroundResId(R.drawable.background_roll_the_ball_game);
                break;
            case 40:
                gameInfo.setBackgroundResId(R.drawable.background_flow_game);
                break;
            case 41:
                gameInfo.setBackgroundResId(R.drawable.background_jewels_game);
                break;
            case 42:
                gameInfo.setBackgroundResId(R.drawable.background_cutter_game);
                break;
            case 47:
                gameInfo.setBackgroundResId(R.drawable.background_basketball_game);
                textResIds.add(R.string.tutorial_basketball_1);
                textResIds.add(R.string.tutorial_basketball_2);
                textResIds.add(R.string.tutorial_basketball_3);
                imageResIds.add(R.drawable.tutorial_basketball_1);
                imageResIds.add(R.drawable.tutorial_basketball_2);
                imageResIds.add(R.drawable.tutorial_basketball_3);
                break;
            // The only case with a single tutorial page: one text and one image.
            case 48:
                gameInfo.setBackgroundResId(R.drawable.background_fishes_game);
                textResIds.add(R.string.tutorial_fishes_1);
                imageResIds.add(R.drawable.tutorial_fishes_1);
                break;
            case 50:
                gameInfo.setBackgroundResId(R.drawable.background_smiles_game);
                break;
            case 51:
                gameInfo.setBackgroundResId(R.drawable.background_proportions_game);
                break;
            case 52:
                gameInfo.setBackgroundResId(R.drawable.background_bombs_game);
                textResIds.add(R.string.tutorial_bombs_1);
                textResIds.add(R.string.tutorial_bombs_2);
                textResIds.add(R.string.tutorial_bombs_3);
                imageResIds.add(R.drawable.tutorial_bombs_1);
                imageResIds.add(R.drawable.tutorial_bombs_2);
                imageResIds.add(R.drawable.tutorial_bombs_3);
                break;
            case 53:
                gameInfo.setBackgroundResId(R.drawable.background_figure_series_game);
                textResIds.add(R.string.tutorial_figure_series_1);
                textResIds.add(R.string.tutorial_figure_series_2);
                imageResIds.add(R.drawable.tutorial_figure_series_1);
                imageResIds.add(R.drawable.tutorial_figure_series_2);
                break;
            case 54:
                gameInfo.setBackgroundResId(R.drawable.background_gift_thimbles_game);
                textResIds.add(R.string.tutorial_gift_thimbles_1);
                textResIds.add(R.string.tutorial_gift_thimbles_2);
                textResIds.add(R.string.tutorial_gift_thimbles_3);
                imageResIds.add(R.drawable.tutorial_gift_thimbles_1);
                imageResIds.add(R.drawable.tutorial_gift_thimbles_2);
                imageResIds.add(R.drawable.tutorial_gift_thimbles_3);
                break;
            case 55:
                gameInfo.setBackgroundResId(R.drawable.background_moving_math_game);
                textResIds.add(R.string.tutorial_moving_math_1);
                textResIds.add(R.string.tutorial_moving_math_2);
                imageResIds.add(R.drawable.tutorial_moving_math_1);
                imageResIds.add(R.drawable.tutorial_moving_math_2);
                break;
            case 56:
                gameInfo.setBackgroundResId(R.drawable.background_elements_game);
                break;
            case 57:
                gameInfo.setBackgroundResId(R.drawable.background_car_parking_game);
                break;
            case 58:
                gameInfo.setBackgroundResId(R.drawable.background_expand_unknown_game);
                break;
            case 59:
                gameInfo.setBackgroundResId(R.drawable.background_kashtan_game);
                break;
            case 60:
                gameInfo.setBackgroundResId(R.drawable.background_geometry_game);
                break;
            case 61:
                gameInfo.setBackgroundResId(R.drawable.background_sequence_game);
                break;
        }

        return gameInfo;
    }

    /**
     * Uses the three hard-coded geometry levels; numbers other than 1, 2 and 3 return null.
     */
    public GeometryLevel getGeometryLevel(int levelNumber) {
        loadGeometryLevels();
        return geometryLevels.get(levelNumber);
    }

    /**
     * Loads hex levels on first use and returns the level at that position, or null.
     */
    public HexJsonLevel getHexLevel(int levelNumber) {
        loadHexLevels();
        return hexLevels.get(levelNumber);
    }

    /**
     * Reads from levels/jewels.json, not from the figure table that pickRandomFigures uses.
     */
    public JewelsJsonLevel getJewelsLevel(int levelNumber) {
        loadJewelsLevels();
        return jewelsLevels.get(levelNumber);
    }

    /**
     * Loads lasers levels on first use. The key is the 1-based position in lasers.json.
     */
    public LasersJsonLevel getLasersLevel(int levelNumber) {
        loadLasersLevels();
        return lasersLevels.get(levelNumber);
    }

    public LoopJsonLevel getLoopLevel(int levelNumber) {
        loadLoopLevels();
        return loopLevels.get(levelNumber);
    }

    /**
     * Loads match levels on first use and returns null for an unknown number.
     */
    public MatchJsonLevel getMatchLevel(int levelNumber) {
        loadMatchLevels();
        return matchLevels.get(levelNumber);
    }

    /**
     * Loads one-line levels on first use; the number is a 1-based array position.
     */
    public OneLineJsonLevel getOneLineLevel(int levelNumber) {
        loadOneLineLevels();
        return oneLineLevels.get(levelNumber);
    }

    /**
     * Loads path levels on first use and returns the level at that position, or null.
     */
    public PathJsonLevel getPathLevel(int levelNumber) {
        loadPathLevels();
        return pathLevels.get(levelNumber);
    }

    /**
     * Numbers are positions after sorting by the file's own level numbers. getPipesLevel(1) is
     * therefore the element with the smallest number in the JSON.
     */
    public PipesJsonLevel getPipesLevel(int levelNumber) {
        loadPipesLevels();
        return pipesLevels.get(levelNumber);
    }

    /**
     * Loads roll-the-ball levels on first use and returns null for numbers outside the array.
     */
    public RollTheBallJsonLevel getRollTheBallLevel(int levelNumber) {
        loadRollTheBallLevels();
        return rollTheBallLevels.get(levelNumber);
    }

    /**
     * Loads rope levels on first use; level n is the n-th element of rope.json.
     */
    public RopeJsonLevel getRopeLevel(int levelNumber) {
        loadRopeLevels();
        return ropeLevels.get(levelNumber);
    }

    /**
     * Loads tangram levels on first use; level n is the n-th element of tangram.json.
     */
    public TangramJsonLevel getTangramLevel(int levelNumber) {
        loadTangramLevels();
        return tangramLevels.get(levelNumber);
    }

    /**
     * Loads water-pool levels on first use and returns the level at that 1-based position.
     */
    public WaterPoolJsonLevel getWaterPoolLevel(int levelNumber) {
        loadWaterPoolLevels();
        return waterPoolLevels.get(levelNumber);
    }

    /**
     * Runs loadMapLevels on an AsyncTask worker thread and calls the listener on the main thread
     * when it finishes. It hands back no data; the parsed map stays in the shared manager's cache.
     */
    public static class LoadLevelsTask extends AsyncTask<Void, Void, Void> {

        private LevelsLoadedListener listener;

        public LoadLevelsTask(LevelsLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The nested class can call this private loader because nested classes share access
            // with their enclosing class. If no manager exists yet, getInstance also runs the
            // constructor's user check here on the worker thread.
            LevelManager.getInstance().loadMapLevels();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The null check allows a task built with no listener. The field is then cleared, so
            // the finished task holds no reference to the listener and never calls it a second
            // time.
            if (listener != null) {
                listener.onFinished();
            }
            listener = null;
        }

        /**
         * Callback with no arguments, fired once from onPostExecute after the map load returns
         * normally.
         */
        public interface LevelsLoadedListener {
            void onFinished();
        }
    }
}
