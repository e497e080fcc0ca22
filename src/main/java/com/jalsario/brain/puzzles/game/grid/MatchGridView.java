/*
 * Draws one or more matchstick equations on a cell grid, with an optional panel of spare matches
 * below, and lets the player drag matches to solve a level. loadLevel sets the level, runs
 * setBoardSize, which goes through onSizeChanged to layoutBoard, and then builds each
 * MatchEquation from the level data and places it with layoutEquation. layoutBoard picks the play
 * mode (0 remove, 1 add, 2 replace) from the level's counts, and onTouchEvent sends each down and
 * up event to that mode's handler. The handlers share draggedMatch, dragRect, the two selected
 * matches and the panel map figureMatches. After each finger lift, if every equation is correct,
 * the listener is told the level is finished. The view must already have a size when loadLevel
 * runs, because the layout reads getWidth and getHeight.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.MatchGameActivity;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.match.JsonEquation;
import com.jalsario.brain.puzzles.model.match.Match;
import com.jalsario.brain.puzzles.model.match.MatchCell;
import com.jalsario.brain.puzzles.model.match.MatchDigit;
import com.jalsario.brain.puzzles.model.match.MatchEquation;
import com.jalsario.brain.puzzles.model.match.MatchJsonLevel;
import com.jalsario.brain.puzzles.model.match.MatchOperator;
import com.jalsario.brain.puzzles.util.match.EquationCopy;
import com.jalsario.brain.puzzles.util.match.MatchHintFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchGridView extends BaseGameView {

    /**
     * One anti-aliased Paint is shared by every bitmap draw in onDraw and in the equation and
     * match draw calls.
     */
    private Paint paint;
    /**
     * Area of columnCount by rowCount cells, centred horizontally and pushed down so the panel
     * sits at the bottom edge.
     */
    private RectF gridRect;
    /**
     * Strip under the grid that holds the match box, up to two cells tall; in replace mode it
     * becomes an empty rect so that layoutEquations can use the full height.
     */
    private RectF panelRect;
    /**
     * Bounds of the match that follows the finger, or null when nothing is dragged; onDraw paints
     * it last so it stays on top.
     */
    private RectF dragRect;
    /**
     * Set only in add and remove modes; onDraw draws the panel background and the box only while
     * it is non-null.
     */
    private RectF boxRect;
    /**
     * Panel slots, one or two of them, built in layoutBoard; null in replace mode and before a
     * level is loaded.
     */
    private RectF[] figureRects;
    /**
     * In remove mode, the panel slot a match was lifted from, so an up event can put the match
     * back into that slot.
     */
    private RectF touchedFigureRect;

    /**
     * -1 until a level picks a mode; with -1 no touch handler runs.
     */
    private int mode = -1;
    /**
     * 90% of the view's shorter side, set in onSizeChanged and divided among the cells in
     * layoutBoard.
     */
    private int minSide;
    private int cellSize;
    private int columnCount = 10;
    private int rowCount = 10;

    private Bitmap horizontalMatchBitmap;
    private Bitmap verticalMatchBitmap;
    private Bitmap digitBitmap;
    private Bitmap digitSelectedBitmap;
    private Bitmap operatorBitmap;
    private Bitmap equalsBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap boxBitmap;

    /**
     * Indexed as [column][row]; rebuilt on every layoutBoard call from the grid position at that
     * moment.
     */
    private MatchCell[][] cells;

    /**
     * In replace mode, the board match first picked up as the first move and the one picked up as
     * the second move; the lastFirst and lastSecond fields follow where each of those matches now
     * lies.
     */
    private Match firstMatch;
    private Match secondMatch;
    private Match draggedMatch;
    private Match lastFirstMatch;
    private Match lastSecondMatch;

    /**
     * Matches drawn as selected and counted against the level's limit: removed board matches in
     * remove mode, slots filled from the panel in add mode, and original positions in replace
     * mode.
     */
    private Match selectedMatchA;
    private Match selectedMatchB;

    private List<MatchEquation> equations = new ArrayList<>();
    private Match[] savedFirstMatches = new Match[2];
    private Match[] savedSecondMatches = new Match[2];

    /**
     * Last finger position; the drag rect is centred on it during a move, and both values go back
     * to 0 on lift.
     */
    private float touchX;
    private float touchY;

    /**
     * True once loadLevel finishes; isSolved sets it false, so that onTouchEvent ignores all input
     * after a win.
     */
    private boolean boardReady;

    /**
     * Scratch bounds that layoutEquation fills for the equation it is placing; they hold the
     * values of the last equation laid out.
     */
    private RectF firstPartRect;
    private RectF secondPartRect;
    private RectF resultPartRect;
    private RectF operatorRect;
    private RectF equalsRect;

    private ViewportListener viewportListener;
    private MatchJsonLevel level;

    /**
     * Snapshot of each equation, taken before layout and handed to MatchHintFinder.
     */
    private List<EquationCopy> equationStates;
    private String answer;
    private boolean hintsEnabled;
    private MatchGameActivity.MoveListener hintCallback;

    /**
     * Maps a panel slot to the match lying in it. A missing key means the slot is free, which
     * handleRemoveModeUp and getEmptyFigureMatchRect rely on; in add mode the key stays and the
     * match's state shows whether it is there.
     */
    private Map<RectF, Match> figureMatches = new HashMap<>();

    /**
     * Only the paint is set here; the grid, bitmaps and level arrive through onSizeChanged and
     * loadLevel.
     */
    public MatchGridView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Draws in layers: panel background and match box, then the equations, then the panel matches,
     * then the dragged match. Passing a null source rect scales each whole bitmap into its target
     * rect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (boxRect != null) {
            canvas.drawBitmap(backgroundBitmap, null, panelRect, paint);
            canvas.drawBitmap(boxBitmap, null, boxRect, paint);
        }

        for (MatchEquation equation : equations) {
            equation.draw(canvas, paint, horizontalMatchBitmap, verticalMatchBitmap, operatorBitmap, equalsBitmap, digitSelectedBitmap, digitBitmap, selectedMatchA, selectedMatchB);
        }

        for (RectF key : figureMatches.keySet()) {
            figureMatches.get(key).draw(canvas, paint, horizontalMatchBitmap, verticalMatchBitmap, operatorBitmap, equalsBitmap, selectedMatchA, selectedMatchB);
        }

        if (dragRect != null) {
            // The image is chosen from the rect's shape, so a drag rect reshaped over a slot of
            // the other orientation redraws with the other bitmap.
            Bitmap image = dragRect.width() > dragRect.height() ? horizontalMatchBitmap : verticalMatchBitmap;
            canvas.drawBitmap(image, null, dragRect, paint);
        }
    }

    /**
     * Also called directly by setBoardSize, with the current size, to rebuild the layout when the
     * column and row counts change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: a 1080 by 1920 view gives minSide 972, and a 10 by 10 board then gets 97-pixel
        // cells in layoutBoard.
        minSide = (int) (Math.min(w, h) * 0.9f);
        layoutBoard(w, h);
    }

    /**
     * Gives every event to the current mode's handler; the handlers and the reset that follows the
     * lift share the drag fields. The gesture is consumed unless it starts on an empty board slot.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Events are swallowed, not passed on, while there is no level or after the puzzle is
        // solved.
        if (!boardReady || level == null) {
            return true;
        }
        if (viewportListener != null) {
            viewportListener.onStarted();
        }

        Match matchUnderFinger = findMatchAt(event.getX(), event.getY());

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Returning false on a down event over an empty board slot makes Android deliver no
            // further events of that gesture to this view, so no drag can start there.
            if (matchUnderFinger != null && matchUnderFinger.getState() == Match.STATE_EMPTY && action == MotionEvent.ACTION_DOWN) {
                return false;
            }

        }

        if (action == MotionEvent.ACTION_UP) {
            // The panel slot is looked up from the centre of the dragged rect, not from the
            // finger, and only while something is dragged; figureRects is null in replace mode.
            RectF figureRect = null;
            if (figureRects != null && dragRect != null) {
                figureRect = findFigureRectAt(dragRect.centerX(), dragRect.centerY());
            }
            if (mode == 1) {
                handleAddModeUp(matchUnderFinger, figureRect);
            } else if (mode == 0) {
                handleRemoveModeUp(matchUnderFinger, figureRect);
            } else if (mode == 2) {
                handleReplaceModeUp(matchUnderFinger);
            }

            // The drag state is cleared only after the mode handler has read it, so the handlers
            // can still see draggedMatch and dragRect.
            touchX = 0;
            touchY = 0;
            dragRect = null;
            draggedMatch = null;
            // isSolved also turns boardReady off. The hint callback is only used when hints are
            // on, because hintCallback is otherwise not needed.
            if (isSolved() && viewportListener != null) {
                if (hintsEnabled) {
                    hintCallback.onDone();
                }
                viewportListener.onFinished();
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            if (mode == 1) {
                handleAddModeDown(event, matchUnderFinger);
            } else if (mode == 0) {
                handleRemoveModeDown(event, matchUnderFinger);
            } else if (mode == 2) {
                handleReplaceModeDown(matchUnderFinger);
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();

            if (dragRect != null) {
                // Over an empty board slot of the other orientation, the drag rect takes that
                // slot's size, so a horizontal match turns vertical before it is dropped.
                if (matchUnderFinger != null && matchUnderFinger.getState() == Match.STATE_EMPTY) {
                    if (isVertical(matchUnderFinger.getRect()) != isVertical(dragRect)) {
                        dragRect = new RectF(matchUnderFinger.getRect());
                    }
                }
                // Re-centres the rect on the finger and keeps its current width and height.
                dragRect.set(touchX - dragRect.width() / 2f,
                        touchY - dragRect.height() / 2f,
                        touchX + dragRect.width() / 2f,
                        touchY + dragRect.height() / 2f);
            }
        }
        invalidate();

        return true;
    }

    /**
     * In add mode a down event either lifts a spare match out of the panel or lifts back a match
     * that was already placed on the board. Either way, the source is set empty so the gap shows
     * during the drag.
     */
    private void handleAddModeDown(MotionEvent event, Match matchUnderFinger) {
        // A spare match lying in the panel can be picked up; an empty slot cannot.
        Match figureMatch = findFigureMatchAt(event.getX(), event.getY());
        // Touching a panel slot whose match is already out does nothing, and that also keeps a
        // board match below it from being picked.
        if (figureMatch != null && figureMatch.getState() == Match.STATE_EMPTY) {
            return;
        }
        if (figureMatch != null && figureMatch.getState() == Match.STATE_FILLED) {
            dragRect = new RectF(figureMatch.getRect());
            draggedMatch = figureMatch;
            draggedMatch.setState(Match.STATE_EMPTY);
        } else if (matchUnderFinger != null && (matchUnderFinger.equals(selectedMatchA) || matchUnderFinger.equals(selectedMatchB))) {
            // A match already added to the board can be dragged again
            updateOperatorType(matchUnderFinger);
            // updateOperatorType runs before the state flips to empty, so a plus or minus operator
            // already shows the type it will have without this match.
            dragRect = new RectF(matchUnderFinger.getRect());
            draggedMatch = matchUnderFinger;
            draggedMatch.setState(Match.STATE_EMPTY);
        }

    }

    /**
     * On lift in remove mode, the dragged match goes into a free panel slot, which keeps the board
     * gap, or else goes back to where it came from. The board match under the finger decides the
     * first two cases.
     */
    private void handleRemoveModeUp(Match matchUnderFinger, RectF figureRect) {
        if (matchUnderFinger != null) {
            if ((matchUnderFinger.equals(selectedMatchA) || matchUnderFinger.equals(selectedMatchB)) && touchedFigureRect != null && draggedMatch != null) {
                // A match taken back out of the panel is put back onto the board
                updateOperatorType(matchUnderFinger);
                // A panel match dropped onto the gap it left restores that board match and frees
                // its selection. The panel entry was removed on down, so that match leaves the
                // panel.
                matchUnderFinger.setState(Match.STATE_FILLED);
                touchedFigureRect = null;
                if (matchUnderFinger.equals(selectedMatchA)) {
                    selectedMatchA = null;
                } else {
                    selectedMatchB = null;
                }
            } else if (draggedMatch != null) {
                // Dragged match goes back to where it came from
                updateOperatorType(draggedMatch);
                // A drop on any other board match undoes the drag: a board match is refilled and
                // deselected, and a panel match gets its slot entry back.
                draggedMatch.setState(Match.STATE_FILLED);
                if (touchedFigureRect != null) {
                    figureMatches.put(touchedFigureRect, draggedMatch);
                    touchedFigureRect = null;
                }
                if (draggedMatch.equals(selectedMatchA)) {
                    selectedMatchA = null;
                } else if (draggedMatch.equals(selectedMatchB)) {
                    selectedMatchB = null;
                }
                draggedMatch = null;
                dragRect = null;
            }
            return;
        }
        if (draggedMatch == null) {
            return;
        }

        // Dropping on a free slot leaves the board match off and puts a new match in the slot,
        // shaped by the drag's orientation. With cellSize 97 a horizontal one is about 77.6 by
        // 24.3, centred in the slot. A panel match dropped on its own slot lands here too, because
        // handleRemoveModeDown removed its entry.
        if (figureRect != null && figureMatches.get(figureRect) == null) {
            // The board match stays off and selected, so it counts as one removal.
            draggedMatch.setState(Match.STATE_EMPTY);
            // resize so it looks good in available match box
            RectF fitRect;
            // The drag rect's shape chooses between a horizontal or vertical match drawn in the
            // slot.
            if (dragRect.width() > dragRect.height()) {
                fitRect = new RectF(figureRect.left + figureRect.width() / 2 - cellSize / 2f + cellSize / 10f, figureRect.top + figureRect.height() / 2 - cellSize / 8f,
                        figureRect.right - figureRect.width() / 2 + cellSize / 2f - cellSize / 10f, figureRect.bottom - figureRect.height() / 2 + cellSize / 8f);
            } else {
                // Vertical counterpart: with cellSize 97 it is about 24.3 wide and 77.6 tall.
                fitRect = new RectF(figureRect.left + figureRect.width() / 2 - cellSize / 8f, figureRect.top + figureRect.height() / 2 - cellSize / 2f + cellSize / 10f,
                        figureRect.right - figureRect.width() / 2 + cellSize / 8f, figureRect.bottom - figureRect.height() / 2 + cellSize / 2f - cellSize / 10f);
            }
            // The new match is drawn in fitRect but can be touched anywhere in the slot.
            Match match = new Match(fitRect, figureRect, Match.STATE_FILLED);
            figureMatches.put(figureRect, match);
        } else {
            // Dropped outside the panel or on an occupied slot: the match returns to its source in
            // the same way as above.
            updateOperatorType(draggedMatch);
            draggedMatch.setState(Match.STATE_FILLED);
            if (touchedFigureRect != null) {
                figureMatches.put(touchedFigureRect, draggedMatch);
                touchedFigureRect = null;
            }
            if (draggedMatch.equals(selectedMatchA)) {
                selectedMatchA = null;
            } else if (draggedMatch.equals(selectedMatchB)) {
                selectedMatchB = null;
            }
        }
    }

    /**
     * On lift in add mode, a spare match dropped on an empty board slot fills it and becomes
     * selection A or B. A drop on an empty panel slot sends it back to the panel; any other drop
     * refills the dragged match where it started.
     */
    private void handleAddModeUp(Match matchUnderFinger, RectF figureRect) {
        Match target;
        if (matchUnderFinger == null) {
            target = draggedMatch;
            if (figureRect == null) {
                if (target == null) {
                    return;
                }
            } else {
                // The slot under the drag must have an entry; in add mode every slot has one from
                // layoutBoard.
                if (target == null || figureMatches.get(figureRect) == null) {
                    return;
                }
                // Refills the match in the slot under the drag, not draggedMatch itself. If the
                // match dragged was a placed board match, its board position stays empty, so the
                // match goes back to the panel.
                if (figureMatches.get(figureRect).getState() != Match.STATE_FILLED) {
                    // Dropped back on its empty panel slot
                    figureMatches.get(figureRect).setState(Match.STATE_FILLED);
                    if (draggedMatch.equals(selectedMatchA)) {
                        selectedMatchA = null;
                    }
                    if (draggedMatch.equals(selectedMatchB)) {
                        selectedMatchB = null;
                    }
                    return;
                }
            }
        } else if (matchUnderFinger.getState() == Match.STATE_EMPTY && draggedMatch != null) {
            // Dropped on an empty place of the board
            updateOperatorType(matchUnderFinger);
            // A re-dragged placed match keeps its letter: if it was A, the new slot becomes A. The
            // same happens for B in the branch below, because B equals the dragged match there.
            if (selectedMatchA == null || selectedMatchA.equals(draggedMatch)) {
                selectedMatchA = matchUnderFinger;
            } else {
                if (selectedMatchB != null && !selectedMatchB.equals(draggedMatch)) {
                    return;
                }
                selectedMatchB = matchUnderFinger;
            }
            target = matchUnderFinger;
        } else {
            target = draggedMatch;
            if (target == null) {
                return;
            }
        }

        // Fills the target: the board slot just chosen, or the dragged match back at its start.
        target.setState(Match.STATE_FILLED);
    }

    /**
     * On lift in replace mode, a drop on an empty board slot moves the match there and updates
     * lastFirstMatch or lastSecondMatch. A move that ends back on the original position cancels
     * that move and its selection.
     */
    private void handleReplaceModeUp(Match matchUnderFinger) {
        if (matchUnderFinger != null && matchUnderFinger.getState() == Match.STATE_EMPTY && draggedMatch != null) {
            updateOperatorType(matchUnderFinger);
            matchUnderFinger.setState(Match.STATE_FILLED);
            // Which move is tracked depends on whether the dragged match is the first or the
            // second move's current position.
            if (firstMatch != null && draggedMatch.equals(lastFirstMatch)) {
                lastFirstMatch = matchUnderFinger;
                if (firstMatch.equals(matchUnderFinger)) {
                    firstMatch = null;
                    lastFirstMatch = null;
                    selectedMatchA = null;
                }
            } else if (secondMatch != null && draggedMatch.equals(lastSecondMatch)) {
                lastSecondMatch = matchUnderFinger;
                if (secondMatch.equals(matchUnderFinger)) {
                    secondMatch = null;
                    lastSecondMatch = null;
                    selectedMatchB = null;
                }
            }
        } else if (draggedMatch != null) {
            // Not dropped on an empty slot: the match is refilled where it was picked up. If that
            // position is still the original one, the move is cancelled.
            updateOperatorType(draggedMatch);
            draggedMatch.setState(Match.STATE_FILLED);
            if (firstMatch != null && firstMatch.equals(lastFirstMatch)) {
                firstMatch = null;
                lastFirstMatch = null;
                selectedMatchA = null;
            }
            if (secondMatch != null && secondMatch.equals(lastSecondMatch)) {
                secondMatch = null;
                lastSecondMatch = null;
                selectedMatchB = null;
            }
        }
    }

    /**
     * In remove mode, a filled board match can be lifted while a selection is free: A always, and
     * B only when the level allows two removals. A touch in the panel lifts the match in that
     * slot.
     */
    private void handleRemoveModeDown(MotionEvent event, Match matchUnderFinger) {
        if (matchUnderFinger != null && matchUnderFinger.getState() == Match.STATE_FILLED) {
            updateOperatorType(matchUnderFinger);
            if (selectedMatchA == null) {
                dragRect = new RectF(matchUnderFinger.getRect());
                draggedMatch = matchUnderFinger;
                selectedMatchA = matchUnderFinger;
            } else if (level.getRemoveMatch() == 2 && selectedMatchB == null) {
                dragRect = new RectF(matchUnderFinger.getRect());
                draggedMatch = matchUnderFinger;
                selectedMatchB = matchUnderFinger;
            } else {
                // Both selections are taken, so nothing is lifted and the match stays filled.
                return;
            }
            draggedMatch.setState(Match.STATE_EMPTY);
        } else {
            // figureRects is always set in remove mode, since layoutBoard builds slots whenever it
            // picks mode 0.
            RectF figureRect = findFigureRectAt(event.getX(), event.getY());
            if (figureRect != null) {
                touchedFigureRect = figureRect;
                Match match = figureMatches.get(figureRect);
                if (match != null) {
                    dragRect = new RectF(match.getRect());
                    draggedMatch = match;
                    // The entry is removed so the slot counts as free while the match is dragged;
                    // the up handler puts it back unless the match lands elsewhere.
                    figureMatches.remove(figureRect);
                }
            }
        }

    }

    /**
     * Sizes square cells from the larger of the two counts, stacks the grid above a panel, and
     * pushes both down to the bottom of the view. Then it decodes the bitmaps and, when a level is
     * set, picks the mode and builds the panel slots and the box.
     */
    private void layoutBoard(int w, int h) {
        cellSize = minSide / (columnCount < rowCount ? rowCount : columnCount);

        gridRect = new RectF(
                (w - cellSize * columnCount) / 2f,
                0,
                ((w - cellSize * columnCount) / 2f) + cellSize * columnCount,
                cellSize * rowCount);

        // The panel is two cells tall when more than that is free under the grid; otherwise it
        // runs to the bottom of the view.
        panelRect = new RectF(0, gridRect.bottom, w, (h - gridRect.height() > cellSize * 2) ? gridRect.bottom + cellSize * 2 : h);

        // Example: h 1920 with a 970-tall grid and a 194-tall panel leaves 756, so the grid spans
        // 756 to 1726 and the panel 1726 to 1920.
        if (h - (gridRect.height() + panelRect.height()) > 0) {
            float dy = h - gridRect.height() - panelRect.height();
            gridRect.offset(0, dy);
            panelRect.offset(0, dy);
        }

        cells = new MatchCell[columnCount][rowCount];
        for (int x = 0; x < columnCount; x++) {
            for (int y = 0; y < rowCount; y++) {
                RectF rect = new RectF(
                        gridRect.left + cellSize * x,
                        gridRect.top + cellSize * y,
                        gridRect.left + cellSize * x + cellSize,
                        gridRect.top + cellSize * y + cellSize);
                cells[x][y] = new MatchCell(x, y, rect);
            }
        }

        horizontalMatchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.small_match_vertical);
        verticalMatchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.small_match);
        digitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.digit_8);
        digitSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.digit_8_glow);
        operatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.basic_operator_inactive);
        equalsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.basic_operator_equal_inactive);

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);
        boxBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.box_matches);
        if (level != null) {
            mode = -1;
            boxRect = null;
            figureRects = null;
            int addMatch = level.getAddMatch();
            int removeMatch = level.getRemoveMatch();
            // Replace is checked first, then add before remove, so a level with both addMatch and
            // removeMatch at 1 runs in add mode.
            if (level.getReplaceMatch() > 0) {
                mode = 2;
                // Replace mode has no panel: the grid moves down half the panel height and the
                // panel collapses to zero size.
                float dy = panelRect.height() / 2;
                gridRect.offset(0, dy);
                panelRect = new RectF(0, 0, 0, 0);
            } else if (addMatch == 1 || removeMatch == 1) {
                mode = addMatch == 1 ? 1 : 0;
                float r = panelRect.width() / 4;
                figureRects = new RectF[1];
                // One slot a quarter of the panel wide, centred: with width 1080 it spans 405 to
                // 675.
                figureRects[0] = new RectF(panelRect.left + panelRect.width() / 2 - r / 2, panelRect.top, panelRect.left + panelRect.width() / 2 + r / 2, panelRect.bottom);
            } else if (addMatch == 2 || removeMatch == 2) {
                mode = addMatch == 2 ? 1 : 0;
                float r = panelRect.width() / 4;
                figureRects = new RectF[2];
                for (int c = 0; c < figureRects.length; c++) {
                    // Two adjacent quarter-width slots, together centred: with width 1080 they
                    // span 270 to 540 and 540 to 810.
                    figureRects[c] = new RectF(panelRect.left + c * r + r, panelRect.top, panelRect.left + c * r + r * 2, panelRect.bottom);
                }
            }

            // In add mode every panel slot starts with a spare match
            if (mode == 1) {
                // figureRects is non-null here, because both branches that set mode 1 also build
                // the slots.
                for (int i = 0; i < figureRects.length; i++) {
                    // cellSize is an int, so these divisions truncate. Example: cellSize 97 gives
                    // a drawn match 88 wide and 38 tall.
                    float left = figureRects[i].left + figureRects[i].width() / 2 - cellSize / 2 + cellSize / 20;
                    float top = figureRects[i].top + figureRects[i].height() / 2 - cellSize / 5;
                    float right = figureRects[i].right - figureRects[i].width() / 2 + cellSize / 2 - cellSize / 20;
                    float bottom = figureRects[i].bottom - figureRects[i].height() / 2 + cellSize / 5;
                    RectF fitRect = new RectF(left, top, right, bottom);
                    // The touch rect is a copy of the whole slot, while the map key is the slot
                    // object itself, the same object findFigureRectAt returns.
                    RectF touchRect = new RectF(figureRects[i]);
                    Match match = new Match(fitRect, touchRect, Match.STATE_FILLED);
                    figureMatches.put(figureRects[i], match);
                }

            }

            if (mode == 1 || mode == 0) {
                // Match box inside the panel with a 10% margin
                float marginX = panelRect.width() * 0.1f;
                // Example: a 1080 by 194 panel gets margins of 108 and 19.4.
                float marginY = panelRect.height() * 0.1f;
                float left = panelRect.left + marginX;
                float top = panelRect.top + marginY;
                float right = panelRect.right - (marginX);
                float bottom = panelRect.bottom - (marginY);
                boxRect = new RectF(left, top, right, bottom);
            }

        }
    }

    /**
     * In replace mode, the first touch on a filled match starts the first move. The match now at
     * the first move's position can be lifted again, a new match starts the second move only when
     * the level allows two, and the second move's current match can be lifted again. Any other
     * touch clears the drag.
     */
    private void handleReplaceModeDown(Match matchUnderFinger) {
        if (matchUnderFinger != null && matchUnderFinger.getState() == Match.STATE_FILLED) {
            updateOperatorType(matchUnderFinger);
            if (firstMatch == null) {
                firstMatch = matchUnderFinger;
                lastFirstMatch = matchUnderFinger;
                dragRect = new RectF(matchUnderFinger.getRect());
                draggedMatch = matchUnderFinger;
                draggedMatch.setState(Match.STATE_EMPTY);
                selectedMatchA = firstMatch;
            } else if (lastFirstMatch != null && lastFirstMatch.equals(matchUnderFinger)) {
                dragRect = new RectF(matchUnderFinger.getRect());
                draggedMatch = matchUnderFinger;
                draggedMatch.setState(Match.STATE_EMPTY);
            } else if (secondMatch == null && level.getReplaceMatch() == 2) {
                secondMatch = matchUnderFinger;
                lastSecondMatch = matchUnderFinger;
                dragRect = new RectF(matchUnderFinger.getRect());
                draggedMatch = matchUnderFinger;
                draggedMatch.setState(Match.STATE_EMPTY);
                selectedMatchB = secondMatch;
            } else if (lastSecondMatch != null && lastSecondMatch.equals(matchUnderFinger)) {
                dragRect = new RectF(matchUnderFinger.getRect());
                draggedMatch = matchUnderFinger;
                draggedMatch.setState(Match.STATE_EMPTY);
            } else {
                // Clearing these makes the later move events and the lift do nothing for this
                // touch.
                dragRect = null;
                draggedMatch = null;
            }
        }
    }

    private boolean isVertical(RectF rect) {
        return rect.height() > rect.width();
    }

    /**
     * Returns the first slot that contains the point, or null. The caller must make sure
     * figureRects is non-null.
     */
    private RectF findFigureRectAt(float x, float y) {
        for (RectF figureRect : figureRects) {
            if (figureRect.contains(x, y)) {
                return figureRect;
            }
        }
        return null;
    }

    /**
     * Asks the equations in list order, and the first one that reports a match at the point wins.
     */
    private Match findMatchAt(float x, float y) {
        for (MatchEquation equation : equations) {
            Match match = equation.containsTouch(x, y);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Scans the panel map in its own order and returns the match in the first slot that contains
     * the point, even one whose state is empty.
     */
    private Match findFigureMatchAt(float x, float y) {
        for (RectF figureRect : figureMatches.keySet()) {
            if (figureRect.contains(x, y)) {
                return figureMatches.get(figureRect);
            }
        }
        return null;
    }

    /**
     * Gives each digit two cells, the start cell and the one below it, and places a second digit
     * two columns to the right. Example: start (3,1) with 88 uses cells (3,1), (3,2), (5,1) and
     * (5,2). A number that is not one or two digits long yields null.
     */
    private MatchDigit createDigit(MatchCell cell, int number, int imageCode) {
        MatchDigit digit = null;
        if (String.valueOf(number).length() == 1) {
            RectF[][] rects = new RectF[1][2];
            rects[0][0] = cells[cell.getX()][cell.getY()].getRect();
            rects[0][1] = cells[cell.getX()][cell.getY() + 1].getRect();
            digit = new MatchDigit(cell, imageCode, String.valueOf(number).length(), number, rects);
        }
        if (String.valueOf(number).length() == 2) {
            RectF[][] rects = new RectF[2][2];
            rects[0][0] = cells[cell.getX()][cell.getY()].getRect();
            rects[0][1] = cells[cell.getX()][cell.getY() + 1].getRect();
            rects[1][0] = cells[cell.getX() + 2][cell.getY()].getRect();
            rects[1][1] = cells[cell.getX() + 2][cell.getY() + 1].getRect();
            digit = new MatchDigit(cell, imageCode, String.valueOf(number).length(), number, rects);
        }
        return digit;
    }

    /**
     * Any code other than 0 to 3 gives null, and createOperator's switch on a null string throws a
     * NullPointerException.
     */
    private String operatorSymbol(int operatorType) {
        switch (operatorType) {
            case 0:
                return "+";
            case 1:
                return "-";
            case 2:
                return "*";
            case 3:
                return "=";
        }
        return null;
    }

    /**
     * An operator takes a 2 by 2 block from its start cell; a symbol it does not know leaves the
     * type at -1.
     */
    private MatchOperator createOperator(MatchCell cell, String customOperator) {

        int operatorType = -1;
        switch (customOperator) {
            case "+":
                operatorType = MatchOperator.TYPE_PLUS;
                break;
            case "-":
                operatorType = MatchOperator.TYPE_MINUS;
                break;
            case "*":
                operatorType = MatchOperator.TYPE_MULTIPLIER;
                break;
            case "=":
                operatorType = MatchOperator.TYPE_EQUALS;
                break;
        }
        RectF[][] rects = new RectF[2][2];
        rects[0][0] = cells[cell.getX()][cell.getY()].getRect();
        rects[0][1] = cells[cell.getX()][cell.getY() + 1].getRect();
        rects[1][0] = cells[cell.getX() + 1][cell.getY()].getRect();
        rects[1][1] = cells[cell.getX() + 1][cell.getY() + 1].getRect();
        return new MatchOperator(cell, operatorType, rects);
    }

    /**
     * Measures each part from its [0][0] and [2][2] matches and places the first part, the
     * operator and the second part on one line, with the equals sign and the result below. Every
     * match rect and touch rect is moved by the gap between its target and the part's current
     * top-left.
     */
    private void layoutEquation(MatchEquation equation, RectF rect) {
        firstPartRect = new RectF();
        firstPartRect.union(equation.getFirst().getFirstDigit()[0][0].getRect());
        firstPartRect.union(equation.getFirst().getFirstDigit()[2][2].getRect());
        if (equation.getFirst().getSecondDigit() != null) {
            firstPartRect.union(equation.getFirst().getSecondDigit()[2][2].getRect());
        }
        secondPartRect = new RectF();
        secondPartRect.union(equation.getSecond().getFirstDigit()[0][0].getRect());
        secondPartRect.union(equation.getSecond().getFirstDigit()[2][2].getRect());
        if (equation.getSecond().getSecondDigit() != null) {
            secondPartRect.union(equation.getSecond().getSecondDigit()[2][2].getRect());
        }
        resultPartRect = new RectF();
        resultPartRect.union(equation.getResult().getFirstDigit()[0][0].getRect());
        resultPartRect.union(equation.getResult().getFirstDigit()[2][2].getRect());
        if (equation.getResult().getSecondDigit() != null) {
            resultPartRect.union(equation.getResult().getSecondDigit()[2][2].getRect());
        }
        operatorRect = equation.getOperator().getRects()[0][0];
        operatorRect.union(equation.getOperator().getRects()[1][1]);
        equalsRect = equation.getEquals().getStartCell().getRect();

        float w = rect.width();
        float h = rect.height();

        // The free width of the top line is split into 4 units, used as gaps of 1.5, 0.5, 0.5 and
        // 1.5. Example: width 1080 with parts 150, 194 and 150 gives dx1 146.5, so the first part
        // sits at 219.75 and the operator at 443.
        float dx1 = (w - firstPartRect.width() - operatorRect.width() - secondPartRect.width()) / 4;
        float dx2 = (w - equalsRect.width() - resultPartRect.width()) / 3;
        float dy = (h - firstPartRect.height() - resultPartRect.height()) / 3;

        // First line: first part, operator, second part; second line: equals sign and result
        float fx = dx1 * 1.5f;
        // dy splits the free height into 3 units; the top line starts 1.5 units down and the
        // result line starts at 2 units plus the first part's height.
        float fy = dy * 1.5f;
        float ox = dx1 * 2 + firstPartRect.width();
        float oy = (firstPartRect.height() - operatorRect.height()) / 2 + fy;
        float sx = firstPartRect.width() + fx + dx1 * 0.5f + operatorRect.width() + dx1 * 0.5f;
        float sy = fy;
        float equalsX = dx2 * 1.5f;
        float equalsY = firstPartRect.height() + fy + dy * 0.5f + (equalsRect.height() - equalsRect.height()) / 2;
        float resultX = dx2 * 2 + equalsRect.width();
        float resultY = dy * 2 + firstPartRect.height();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (equation.getFirst().getFirstDigit()[i][j] != null) {
                    equation.getFirst().getFirstDigit()[i][j].getRect().offset(fx - firstPartRect.left, fy - firstPartRect.top);
                    equation.getFirst().getFirstDigit()[i][j].getTouchRect().offset(fx - firstPartRect.left, fy - firstPartRect.top);
                }
                if (equation.getFirst().getSecondDigit() != null && equation.getFirst().getSecondDigit()[i][j] != null) {
                    equation.getFirst().getSecondDigit()[i][j].getRect().offset(fx - firstPartRect.left, fy - firstPartRect.top);
                    equation.getFirst().getSecondDigit()[i][j].getTouchRect().offset(fx - firstPartRect.left, fy - firstPartRect.top);
                }
                if (equation.getSecond().getFirstDigit()[i][j] != null) {
                    equation.getSecond().getFirstDigit()[i][j].getRect().offset(sx - secondPartRect.left, sy - secondPartRect.top);
                    equation.getSecond().getFirstDigit()[i][j].getTouchRect().offset(sx - secondPartRect.left, sy - secondPartRect.top);
                }
                if (equation.getSecond().getSecondDigit() != null && equation.getSecond().getSecondDigit()[i][j] != null) {
                    equation.getSecond().getSecondDigit()[i][j].getRect().offset(sx - secondPartRect.left, sy - secondPartRect.top);
                    equation.getSecond().getSecondDigit()[i][j].getTouchRect().offset(sx - secondPartRect.left, sy - secondPartRect.top);
                }
                if (equation.getResult().getFirstDigit()[i][j] != null) {
                    equation.getResult().getFirstDigit()[i][j].getRect().offset(resultX - resultPartRect.left, resultY - resultPartRect.top);
                    equation.getResult().getFirstDigit()[i][j].getTouchRect().offset(resultX - resultPartRect.left, resultY - resultPartRect.top);
                }
                if (equation.getResult().getSecondDigit() != null && equation.getResult().getSecondDigit()[i][j] != null) {
                    equation.getResult().getSecondDigit()[i][j].getRect().offset(resultX - resultPartRect.left, resultY - resultPartRect.top);
                    equation.getResult().getSecondDigit()[i][j].getTouchRect().offset(resultX - resultPartRect.left, resultY - resultPartRect.top);
                }
            }
        }

        // Only the operator's touch rect is moved here; its drawn position comes from the inactive
        // and active rects.
        equation.getOperator().getInactiveRect().offset(ox - operatorRect.left, oy - operatorRect.top);
        equation.getOperator().getActiveRect().offset(ox - operatorRect.left, oy - operatorRect.top);
        equation.getOperator().getMatch().getTouchRect().offset(ox - operatorRect.left, oy - operatorRect.top);

        equation.getEquals().getInactiveRect().offset(equalsX - equalsRect.left, equalsY - equalsRect.top);
        equation.getEquals().getActiveRect().offset(equalsX - equalsRect.left, equalsY - equalsRect.top);

    }

    /**
     * Clears the board, then rebuilds the layout with the view's current size, so the view must
     * already be measured.
     */
    public void setBoardSize(int col, int row) {
        clearBoard();
        columnCount = col;
        rowCount = row;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
    }

    /**
     * setBoardSize runs after the level is stored, so layoutBoard can set the mode and the panel.
     * The equations are then built, and the hint answer is computed from snapshots before layout.
     */
    public void loadLevel(MatchJsonLevel level, ViewportListener viewportListener, boolean hints, MatchGameActivity.MoveListener hintCallback) {
        this.viewportListener = viewportListener;
        this.level = level;
        hintsEnabled = hints;
        this.hintCallback = hintCallback;
        setBoardSize(level.getColumnCount(), level.getRowCount());

        for (JsonEquation equation : level.getEquations()) {
            // A state with one entry means a single digit, built as 8; otherwise the digit is
            // built as 88, which gives it two digit slots.
            MatchDigit first = createDigit(cells[equation.getFirstStartCell().x][equation.getFirstStartCell().y], equation.getFirstState().size() == 1 ? 8 : 88, 4);
            MatchDigit second = createDigit(cells[equation.getSecondStartCell().x][equation.getSecondStartCell().y], equation.getSecondState().size() == 1 ? 8 : 88, 5);
            MatchDigit result = createDigit(cells[equation.getResultStartCell().x][equation.getResultStartCell().y], equation.getResultState().size() == 1 ? 8 : 88, 6);
            MatchOperator operator = createOperator(cells[equation.getOperatorStartCell().x][equation.getOperatorStartCell().y], operatorSymbol(equation.getOperatorType()));
            MatchOperator equals = createOperator(cells[equation.getEqualsStartCell().x][equation.getEqualsStartCell().y], "=");
            MatchEquation matchEquation = new MatchEquation(first, second, operator, equals, result);
            // Each digit is a 3 by 3 grid of match positions, some of them null. All are cleared
            // first, so that only the positions the level lists end up filled.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    // Turn off all matches and activate them according to JSON
                    if (matchEquation.getFirst().getFirstDigit()[i][j] != null) {
                        matchEquation.getFirst().getFirstDigit()[i][j].setState(Match.STATE_EMPTY);
                    }
                    if (matchEquation.getFirst().getSecondDigit() != null && matchEquation.getFirst().getSecondDigit()[i][j] != null) {
                        matchEquation.getFirst().getSecondDigit()[i][j].setState(Match.STATE_EMPTY);
                    }
                    if (matchEquation.getSecond().getFirstDigit()[i][j] != null) {
                        matchEquation.getSecond().getFirstDigit()[i][j].setState(Match.STATE_EMPTY);
                    }
                    if (matchEquation.getSecond().getSecondDigit() != null && matchEquation.getSecond().getSecondDigit()[i][j] != null) {
                        matchEquation.getSecond().getSecondDigit()[i][j].setState(Match.STATE_EMPTY);
                    }
                    if (matchEquation.getResult().getFirstDigit()[i][j] != null) {
                        matchEquation.getResult().getFirstDigit()[i][j].setState(Match.STATE_EMPTY);
                    }
                    if (matchEquation.getResult().getSecondDigit() != null && matchEquation.getResult().getSecondDigit()[i][j] != null) {
                        matchEquation.getResult().getSecondDigit()[i][j].setState(Match.STATE_EMPTY);
                    }
                }
            }
            // Entry 1 lists the filled positions of the first digit as (x, y) indices into its 3
            // by 3 grid; entry 2 is either null or the list for the second digit.
            for (Point cell : (List<Point>) (List) equation.getFirstState().get(1)) {
                matchEquation.getFirst().getFirstDigit()[cell.x][cell.y].setState(Match.STATE_FILLED);
            }
            if (equation.getFirstState().get(2) != null) {
                for (Point cell : (List<Point>) (List) equation.getFirstState().get(2)) {
                    matchEquation.getFirst().getSecondDigit()[cell.x][cell.y].setState(Match.STATE_FILLED);
                }
            }
            for (Point cell : (List<Point>) (List) equation.getSecondState().get(1)) {
                matchEquation.getSecond().getFirstDigit()[cell.x][cell.y].setState(Match.STATE_FILLED);
            }
            if (equation.getSecondState().get(2) != null) {
                for (Point cell : (List<Point>) (List) equation.getSecondState().get(2)) {
                    matchEquation.getSecond().getSecondDigit()[cell.x][cell.y].setState(Match.STATE_FILLED);
                }
            }
            for (Point cell : (List<Point>) (List) equation.getResultState().get(1)) {
                matchEquation.getResult().getFirstDigit()[cell.x][cell.y].setState(Match.STATE_FILLED);
            }
            if (equation.getResultState().get(2) != null) {
                for (Point cell : (List<Point>) (List) equation.getResultState().get(2)) {
                    matchEquation.getResult().getSecondDigit()[cell.x][cell.y].setState(Match.STATE_FILLED);
                }
            }
            // For plus or minus, the operator's own state decides: no entries gives an empty match
            // and minus, any entries give a filled match and plus, whatever the level's operator
            // code said.
            if (matchEquation.getOperator().getType() == MatchOperator.TYPE_PLUS || matchEquation.getOperator().getType() == MatchOperator.TYPE_MINUS) {
                matchEquation.getOperator().getMatch().setState(((List) equation.getOperatorState().get(1)).size() == 0 ? Match.STATE_EMPTY : Match.STATE_FILLED);
                matchEquation.getOperator().setType(((List) equation.getOperatorState().get(1)).size() == 0 ? MatchOperator.TYPE_MINUS : MatchOperator.TYPE_PLUS);
            }
            equations.add(matchEquation);
        }
        equationStates = new ArrayList<>();
        for (MatchEquation equation : equations) {
            equationStates.add(new EquationCopy(equation));
        }
        answer = MatchHintFinder.findMatchSolution(equationStates, mode, level.getAddMatch(), level.getRemoveMatch(), level.getReplaceMatch());
        layoutEquations(equations);
        boardReady = true;
        invalidate();
        notifyHint();
    }

    // Splits the area above the panel into equal rows, one per equation
    private void layoutEquations(List<MatchEquation> equations) {
        // Example: height 1920, panel 194 and two equations give rows 863 tall.
        int equationHeight = (int) ((getHeight() - panelRect.height()) / equations.size());
        for (int i = 0; i < equations.size(); i++) {
            MatchEquation equation = equations.get(i);
            RectF rect = new RectF(0, i * equationHeight, getWidth(), i * equationHeight + equationHeight);
            layoutEquation(equation, rect);
        }
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Hands all eight decoded bitmaps to the base class; entries are null if layoutBoard never
     * ran.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(horizontalMatchBitmap);
        bitmaps.add(verticalMatchBitmap);
        bitmaps.add(digitBitmap);
        bitmaps.add(digitSelectedBitmap);
        bitmaps.add(operatorBitmap);
        bitmaps.add(equalsBitmap);
        bitmaps.add(backgroundBitmap);
        bitmaps.add(boxBitmap);
        return bitmaps;
    }

    /**
     * Every handler calls this before flipping a match's state, so a plus or minus operator that
     * holds this match gets the type that fits the state it is about to take.
     */
    private void updateOperatorType(Match match) {
        // For the plus/minus match of an equation: type 0 while the match is off, else 1
        for (MatchEquation equation : equations) {
            if (equation.isPlusOrMinus(match)) {
                int matchState = match.getState();
                equation.getOperator().setType(matchState == Match.STATE_EMPTY ? MatchOperator.TYPE_PLUS : MatchOperator.TYPE_MINUS);
            }
        }
    }

    /**
     * Returns the first slot with no map entry, or null when all are filled.
     */
    private RectF getEmptyFigureMatchRect() {
        for (RectF figureRect : figureRects) {
            if (!figureMatches.containsKey(figureRect)) {
                return figureRect;
            }
        }
        return null;
    }

    /**
     * Also turns boardReady off as a side effect, and an empty equation list counts as solved.
     */
    private boolean isSolved() {
        for (MatchEquation equation : equations) {
            if (!equation.isCorrect()) {
                return false;
            }
        }
        boardReady = false;
        return true;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
    }

    /**
     * Resets equations, panel matches and selections. Mode, slots and boardReady are set again by
     * layoutBoard and loadLevel.
     */
    public void clearBoard() {
        equations.clear();
        figureMatches.clear();
        savedFirstMatches[0] = null;
        savedSecondMatches[0] = null;
        firstMatch = null;
        secondMatch = null;
        lastFirstMatch = null;
        lastSecondMatch = null;
        selectedMatchA = null;
        selectedMatchB = null;
        invalidate();
    }

    /**
     * Sends the drag hint for levels 1 and 2: level 1 goes between two matches of the second
     * operand's first digit, and level 2 goes from the operator match to the panel centre. Any
     * other level sends all zeros, and hintCallback must be set whenever hints are on.
     */
    private void notifyHint() {
        if (!hintsEnabled) {
            return;
        }
        float startX = 0.0f;
        float startY = 0.0f;
        float endX = 0.0f;
        float endY = 0.0f;
        if (level.getLevelNumber() == 1) {
            startX = equations.get(0).getSecond().getFirstDigit()[2][2].getRect().centerX();
            startY = equations.get(0).getSecond().getFirstDigit()[2][2].getRect().centerY();
            endX = equations.get(0).getSecond().getFirstDigit()[2][0].getRect().centerX();
            endY = equations.get(0).getSecond().getFirstDigit()[2][0].getRect().centerY();
        } else if (level.getLevelNumber() == 2) {
            startX = equations.get(0).getOperator().getMatch().getRect().centerX();
            startY = equations.get(0).getOperator().getMatch().getRect().centerY();
            endX = panelRect.centerX();
            endY = panelRect.centerY();
        }
        hintCallback.onDrag(startX, startY, endX, endY);
    }
}
