/*
 * Starts the activity that belongs to a map level. createGameIntent picks the game screen from the
 * level's game id and packs the level's numbers into the intent; startGame launches it and can
 * close the caller. openLevelMenu opens MenuActivity with a flag asking for the level list. In
 * both launchers finishCurrent is applied only after the new activity has been started, so with it
 * set the caller is replaced rather than left beneath the new screen.
 */
package com.jalsario.brain.puzzles.util;

import android.app.Activity;
import android.content.Intent;

import com.jalsario.brain.puzzles.activity.MenuActivity;
import com.jalsario.brain.puzzles.activity.game.AliensGameActivity;
import com.jalsario.brain.puzzles.activity.game.BasketballGameActivity;
import com.jalsario.brain.puzzles.activity.game.BlockGameActivity;
import com.jalsario.brain.puzzles.activity.game.BombsGameActivity;
import com.jalsario.brain.puzzles.activity.game.BrushGameActivity;
import com.jalsario.brain.puzzles.activity.game.CafeGameActivity;
import com.jalsario.brain.puzzles.activity.game.CarParkingGameActivity;
import com.jalsario.brain.puzzles.activity.game.CatchThemGameActivity;
import com.jalsario.brain.puzzles.activity.game.ColorsGameActivity;
import com.jalsario.brain.puzzles.activity.game.CorrectlyGameActivity;
import com.jalsario.brain.puzzles.activity.game.CountAllGameActivity;
import com.jalsario.brain.puzzles.activity.game.CutterGameActivity;
import com.jalsario.brain.puzzles.activity.game.EagleEyeGameActivity;
import com.jalsario.brain.puzzles.activity.game.ElementsGameActivity;
import com.jalsario.brain.puzzles.activity.game.EscapeGameActivity;
import com.jalsario.brain.puzzles.activity.game.ExpandUnknownGameActivity;
import com.jalsario.brain.puzzles.activity.game.FigureSeriesGameActivity;
import com.jalsario.brain.puzzles.activity.game.FindAllGameActivity;
import com.jalsario.brain.puzzles.activity.game.FindMatchGameActivity;
import com.jalsario.brain.puzzles.activity.game.FindThePictureGameActivity;
import com.jalsario.brain.puzzles.activity.game.FishesGameActivity;
import com.jalsario.brain.puzzles.activity.game.FlowGameActivity;
import com.jalsario.brain.puzzles.activity.game.FollowThePathGameActivity;
import com.jalsario.brain.puzzles.activity.game.GeometryGameActivity;
import com.jalsario.brain.puzzles.activity.game.GiftsThimblesGameActivity;
import com.jalsario.brain.puzzles.activity.game.HexGameActivity;
import com.jalsario.brain.puzzles.activity.game.ImageVortexGameActivity;
import com.jalsario.brain.puzzles.activity.game.JewelsGameActivity;
import com.jalsario.brain.puzzles.activity.game.KashtanGameActivity;
import com.jalsario.brain.puzzles.activity.game.LasersGameActivity;
import com.jalsario.brain.puzzles.activity.game.LikePreviousGameActivity;
import com.jalsario.brain.puzzles.activity.game.LoopGameActivity;
import com.jalsario.brain.puzzles.activity.game.LostGameActivity;
import com.jalsario.brain.puzzles.activity.game.MahjongGameActivity;
import com.jalsario.brain.puzzles.activity.game.MatchGameActivity;
import com.jalsario.brain.puzzles.activity.game.MemoryGridGameActivity;
import com.jalsario.brain.puzzles.activity.game.MoreLessGameActivity;
import com.jalsario.brain.puzzles.activity.game.MovingMathGameActivity;
import com.jalsario.brain.puzzles.activity.game.OneAndOnlyGameActivity;
import com.jalsario.brain.puzzles.activity.game.OneLineGameActivity;
import com.jalsario.brain.puzzles.activity.game.PaperPlanesGameActivity;
import com.jalsario.brain.puzzles.activity.game.PathGameActivity;
import com.jalsario.brain.puzzles.activity.game.PencilsGameActivity;
import com.jalsario.brain.puzzles.activity.game.PercentsGameActivity;
import com.jalsario.brain.puzzles.activity.game.PipesGameActivity;
import com.jalsario.brain.puzzles.activity.game.ProportionsGameActivity;
import com.jalsario.brain.puzzles.activity.game.PyramidsGameActivity;
import com.jalsario.brain.puzzles.activity.game.RemoveShapeGameActivity;
import com.jalsario.brain.puzzles.activity.game.RollTheBallGameActivity;
import com.jalsario.brain.puzzles.activity.game.RopeGameActivity;
import com.jalsario.brain.puzzles.activity.game.RotatingGridGameActivity;
import com.jalsario.brain.puzzles.activity.game.ScalesGameActivity;
import com.jalsario.brain.puzzles.activity.game.SequenceGameActivity;
import com.jalsario.brain.puzzles.activity.game.SmilesGameActivity;
import com.jalsario.brain.puzzles.activity.game.SortTheDigitsGameActivity;
import com.jalsario.brain.puzzles.activity.game.SymmetryGameActivity;
import com.jalsario.brain.puzzles.activity.game.TableGameActivity;
import com.jalsario.brain.puzzles.activity.game.TangramGameActivity;
import com.jalsario.brain.puzzles.activity.game.TrafficLightsActivity;
import com.jalsario.brain.puzzles.activity.game.WaterPoolGameActivity;
import com.jalsario.brain.puzzles.activity.game.WhichMostGameActivity;
import com.jalsario.brain.puzzles.activity.game.WhoNewGameActivity;
import com.jalsario.brain.puzzles.model.MapLevel;

public class GameLauncher {

    /**
     * Returns null for any game id outside 0 to 61, so callers must check the result, as startGame
     * does. The id-to-activity table is purely positional: a level's game id keeps its meaning
     * only while these case numbers stay the same, and renumbering a case sends levels that carry
     * the old id to a different game.
     */
    private static Intent createGameIntent(Activity fromActivity, MapLevel level) {
        Intent gameIntent = null;
        // level must not be null, since its game id is read directly. Every case from 0 to 61
        // builds an explicit intent for one activity class and then breaks, so no case falls
        // through into the next.
        switch (level.getGameId()) {
            case 0:
                gameIntent = new Intent(fromActivity, ImageVortexGameActivity.class);
                break;
            case 1:
                gameIntent = new Intent(fromActivity, ColorsGameActivity.class);
                break;
            case 2:
                gameIntent = new Intent(fromActivity, SortTheDigitsGameActivity.class);
                break;
            case 3:
                gameIntent = new Intent(fromActivity, RemoveShapeGameActivity.class);
                break;
            case 4:
                gameIntent = new Intent(fromActivity, MemoryGridGameActivity.class);
                break;
            case 5:
                gameIntent = new Intent(fromActivity, TrafficLightsActivity.class);
                break;
            case 6:
                gameIntent = new Intent(fromActivity, WhoNewGameActivity.class);
                break;
            case 7:
                gameIntent = new Intent(fromActivity, FollowThePathGameActivity.class);
                break;
            case 8:
                gameIntent = new Intent(fromActivity, PaperPlanesGameActivity.class);
                break;
            case 9:
                gameIntent = new Intent(fromActivity, SymmetryGameActivity.class);
                break;
            // The ids run without gaps, one per case, so the number of games handled equals the
            // highest id plus one: 62.
            case 10:
                gameIntent = new Intent(fromActivity, OneAndOnlyGameActivity.class);
                break;
            case 11:
                gameIntent = new Intent(fromActivity, CorrectlyGameActivity.class);
                break;
            case 12:
                gameIntent = new Intent(fromActivity, LikePreviousGameActivity.class);
                break;
            case 13:
                gameIntent = new Intent(fromActivity, FindAllGameActivity.class);
                break;
            case 14:
                gameIntent = new Intent(fromActivity, MoreLessGameActivity.class);
                break;
            case 15:
                gameIntent = new Intent(fromActivity, RotatingGridGameActivity.class);
                break;
            case 16:
                gameIntent = new Intent(fromActivity, CountAllGameActivity.class);
                break;
            case 17:
                gameIntent = new Intent(fromActivity, FindThePictureGameActivity.class);
                break;
            case 18:
                gameIntent = new Intent(fromActivity, PyramidsGameActivity.class);
                break;
            case 19:
                gameIntent = new Intent(fromActivity, EagleEyeGameActivity.class);
                break;
            case 20:
                gameIntent = new Intent(fromActivity, FindMatchGameActivity.class);
                break;
            case 21:
                gameIntent = new Intent(fromActivity, CafeGameActivity.class);
                break;
            case 22:
                gameIntent = new Intent(fromActivity, LostGameActivity.class);
                break;
            case 23:
                gameIntent = new Intent(fromActivity, CatchThemGameActivity.class);
                break;
            case 24:
                gameIntent = new Intent(fromActivity, MahjongGameActivity.class);
                break;
            case 25:
                gameIntent = new Intent(fromActivity, ScalesGameActivity.class);
                break;
            case 26:
                gameIntent = new Intent(fromActivity, WhichMostGameActivity.class);
                break;
            case 27:
                gameIntent = new Intent(fromActivity, PercentsGameActivity.class);
                break;
            case 28:
                gameIntent = new Intent(fromActivity, AliensGameActivity.class);
                break;
            case 29:
                gameIntent = new Intent(fromActivity, TableGameActivity.class);
                break;
            case 30:
                gameIntent = new Intent(fromActivity, BlockGameActivity.class);
                break;
            case 31:
                gameIntent = new Intent(fromActivity, PipesGameActivity.class);
                break;
            case 32:
                gameIntent = new Intent(fromActivity, OneLineGameActivity.class);
                break;
            case 33:
                gameIntent = new Intent(fromActivity, MatchGameActivity.class);
                break;
            case 34:
                gameIntent = new Intent(fromActivity, WaterPoolGameActivity.class);
                break;
            case 35:
                gameIntent = new Intent(fromActivity, RopeGameActivity.class);
                break;
            case 36:
                gameIntent = new Intent(fromActivity, EscapeGameActivity.class);
                break;
            case 37:
                gameIntent = new Intent(fromActivity, BrushGameActivity.class);
                break;
            case 38:
                gameIntent = new Intent(fromActivity, RollTheBallGameActivity.class);
                break;
            case 39:
                gameIntent = new Intent(fromActivity, LoopGameActivity.class);
                break;
            case 40:
                gameIntent = new Intent(fromActivity, FlowGameActivity.class);
                break;
            case 41:
                gameIntent = new Intent(fromActivity, JewelsGameActivity.class);
                break;
            case 42:
                gameIntent = new Intent(fromActivity, CutterGameActivity.class);
                break;
            case 43:
                gameIntent = new Intent(fromActivity, HexGameActivity.class);
                break;
            case 44:
                gameIntent = new Intent(fromActivity, PathGameActivity.class);
                break;
            case 45:
                gameIntent = new Intent(fromActivity, TangramGameActivity.class);
                break;
            case 46:
                gameIntent = new Intent(fromActivity, LasersGameActivity.class);
                break;
            case 47:
                gameIntent = new Intent(fromActivity, BasketballGameActivity.class);
                break;
            case 48:
                gameIntent = new Intent(fromActivity, FishesGameActivity.class);
                break;
            case 49:
                gameIntent = new Intent(fromActivity, PencilsGameActivity.class);
                break;
            case 50:
                gameIntent = new Intent(fromActivity, SmilesGameActivity.class);
                break;
            case 51:
                gameIntent = new Intent(fromActivity, ProportionsGameActivity.class);
                break;
            case 52:
                gameIntent = new Intent(fromActivity, BombsGameActivity.class);
                break;
            case 53:
                gameIntent = new Intent(fromActivity, FigureSeriesGameActivity.class);
                break;
            case 54:
                gameIntent = new Intent(fromActivity, GiftsThimblesGameActivity.class);
                break;
            case 55:
                gameIntent = new Intent(fromActivity, MovingMathGameActivity.class);
                break;
            case 56:
                gameIntent = new Intent(fromActivity, ElementsGameActivity.class);
                break;
            case 57:
                gameIntent = new Intent(fromActivity, CarParkingGameActivity.class);
                break;
            case 58:
                gameIntent = new Intent(fromActivity, ExpandUnknownGameActivity.class);
                break;
            case 59:
                gameIntent = new Intent(fromActivity, KashtanGameActivity.class);
                break;
            case 60:
                gameIntent = new Intent(fromActivity, GeometryGameActivity.class);
                break;
            // 61 is the highest id handled. A game added with a new id needs its own case here, or
            // startGame throws for it.
            case 61:
                gameIntent = new Intent(fromActivity, SequenceGameActivity.class);
                break;
        }
        // Extras are added only when a screen was found. Example: a level with game id 31 yields
        // an intent for PipesGameActivity carrying game_id 31 plus its level number, start level
        // and round count. The launched screen has to read them under these exact key strings.
        if (gameIntent != null) {
            gameIntent.putExtra("level_number", level.getLevelNumber());
            gameIntent.putExtra("game_id", level.getGameId());
            gameIntent.putExtra("start_level", level.getStartLevel());
            gameIntent.putExtra("rounds_count", level.getRoundsCount());
        }
        return gameIntent;
    }

    /**
     * A null activity makes the call a silent no-op, checked before the level is used. A null
     * level still throws NullPointerException inside createGameIntent.
     */
    public static void startGame(Activity fromActivity, MapLevel level, boolean finishCurrent) {
        if (fromActivity == null) {
            return;
        }
        Intent gameIntent = createGameIntent(fromActivity, level);

        // An unknown game id throws before anything is started, so the current activity is neither
        // replaced nor finished.
        if (gameIntent == null) {
            throw new RuntimeException("Game Id issue");
        }

        // startActivity comes first and finish second, so the current screen closes only after the
        // game has been requested. With finishCurrent false, the caller stays on the back stack
        // beneath the game.
        fromActivity.startActivity(gameIntent);
        if (finishCurrent) {
            fromActivity.finish();
        }
    }

    /**
     * fromActivity must not be null here, since this method has no null check. MenuActivity
     * receives the boolean extra show_levels_extra set to true, and the key string must match the
     * one MenuActivity reads.
     */
    public static void openLevelMenu(Activity fromActivity, boolean finishCurrent) {
        Intent menuIntent = new Intent(fromActivity, MenuActivity.class);
        menuIntent.putExtra("show_levels_extra", true);

        fromActivity.startActivity(menuIntent);
        if (finishCurrent) {
            fromActivity.finish();
        }
    }
}
