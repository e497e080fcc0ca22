package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.util.Pair;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.RotatePuzzleView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Car Parking (game 57): a car comes down one of three columns; tapping a turntable turns it a quarter, and
 * the turntables must lead each car to the parking place of its own colour, ten cars a round.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarParkingGameActivityTest {

    private CarParkingGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        activity = AppDriver.openLevel(57);
    }

    @Test
    public void parkingEveryCarInItsOwnPlaceWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            RotatePuzzleView view = shownBoard();
            for (int car = 1; car <= 10; car++) {
                Object piece = nextCar(view);
                int column = column(view, piece);
                int colour = (int) ((Pair<?, ?>) LevelRun.read(piece, "image")).first;
                // The car's own turntable sends it down (180), right (90) or left (270); the one above its place
                // sends it down, any in between passes it on.
                for (int table = 0; table < 3; table++)
                    if (table == colour)
                        turn(view, table, 180);
                    else if (table >= Math.min(column, colour) && table <= Math.max(column, colour))
                        turn(view, table, colour > column ? 90 : 270);
                int parked = activity.progressBar.getProgress();
                assertTrue(drive(() -> activity.progressBar.getProgress() > parked));
            }
            assertTrue(AppDriver.passTimeUntil(() -> board() != view, 2000));
            assertEquals(10 * round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 57)
                assertTrue(level.isPassed());
    }

    @Test
    public void aCarMeetingAClosedTurntableFails() throws Exception {
        nextCar(shownBoard());
        assertTrue(drive(() -> AppDriver.shownDialog() instanceof DialogFail));
    }

    @Test
    public void aCarParkedInAnotherColoursPlaceFails() throws Exception {
        RotatePuzzleView view = shownBoard();
        Object piece = nextCar(view);
        int column = column(view, piece);
        if ((int) ((Pair<?, ?>) LevelRun.read(piece, "image")).first == column) {
            turn(view, column, column == 0 ? 90 : 270);
            turn(view, column == 0 ? 1 : column - 1, 180);
        } else
            turn(view, column, 180);
        assertTrue(drive(() -> AppDriver.shownDialog() instanceof DialogFail));
    }

    @Test
    public void theHintSlowsTheCarsDown() throws Exception {
        RotatePuzzleView view = shownBoard();
        float speed = (float) LevelRun.read(view, "pieceSpeed");
        int hints = LevelManager.getInstance().getHints();
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 3000));
        activity.hintBtn.performClick();
        // Butter Knife takes clicks again only once the main looper runs.
        AppDriver.passTime(10);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(speed / 2, (float) LevelRun.read(view, "pieceSpeed"), 0.001f);
    }

    @Test
    public void aResizedBoardKeepsOneCarAndThreeTurntables() throws Exception {
        RotatePuzzleView view = shownBoard();
        nextCar(view);
        // A split screen gives the board half its height.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + view.getHeight() / 2);
        AppDriver.frame(view);
        AppDriver.passTime(50);
        assertEquals(1, ((List<?>) LevelRun.read(view, "movingPieces")).size());
        assertEquals(3, ((List<?>) LevelRun.read(view, "rotatingPieces")).size());
    }

    private RotatePuzzleView board() {
        return AppDriver.find(activity.gameContainer, RotatePuzzleView.class);
    }

    /** The round's board once it takes taps, drawn once as a frame would: the first draw lays it out. */
    private RotatePuzzleView shownBoard() {
        RotatePuzzleView view = board();
        assertTrue(AppDriver.passTimeUntil(() -> (boolean) LevelRun.read(view, "animating"), 3000));
        AppDriver.frame(view);
        return view;
    }

    private static Object nextCar(RotatePuzzleView view) {
        List<?> cars = (List<?>) LevelRun.read(view, "movingPieces");
        assertTrue(AppDriver.passTimeUntil(() -> !cars.isEmpty(), 1000));
        return cars.get(0);
    }

    /** The turntable under the column the car comes down. */
    private static int column(RotatePuzzleView view, Object car) {
        float x = ((RectF) LevelRun.read(car, "rect")).centerX();
        List<?> tables = (List<?>) LevelRun.read(view, "rotatingPieces");
        for (int table = 0; table < 3; table++)
            if (((RectF) LevelRun.read(tables.get(table), "bounds")).contains(x, ((RectF) LevelRun.read(tables.get(table), "bounds")).centerY()))
                return table;
        throw new AssertionError("car off the columns");
    }

    /**
     * Taps the turntable until it stands at the angle, in main-looper time alone. Cars move by the real milliseconds
     * since their last step, so a car hardly moves meanwhile, however slow the machine.
     */
    private static void turn(RotatePuzzleView view, int table, int angle) {
        Object piece = ((List<?>) LevelRun.read(view, "rotatingPieces")).get(table);
        RectF bounds = (RectF) LevelRun.read(piece, "bounds");
        while ((int) LevelRun.read(piece, "rotation") != angle) {
            AppDriver.touch(view, bounds.centerX(), bounds.centerY());
            AppDriver.idle(110);
        }
    }

    /** Time passing as on a device, so a car moves by its speed for each real 16 ms, until the condition holds (20 s at most). */
    private static boolean drive(BooleanSupplier condition) {
        return AppDriver.passTimeUntil(condition, 20_000);
    }
}
