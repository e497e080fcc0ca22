/*
 * Runs a drag-and-drop hex puzzle view: a grid of flat-topped hexagons on top, and below it a
 * panel with the figures still to place. setLayout stores the grid size, figures and blocked cells
 * and clears state; onMeasure sizes the cells and both areas, and the next onDraw builds cells,
 * hit regions and panel slots once. During a drag, onDraw marks the cells where the figure would
 * fit as PREVIEW, and releasing over the grid turns them FILLED. Touch handling, drawing and
 * showHint share the cell states, cellFigures and placedFigures.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.hex.HexCell;
import com.jalsario.brain.puzzles.model.hex.HexFigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Grid cells move through states: cells outside every figure and the blocked list are DISABLED and
 * not drawn, BLOCKED cells keep their own image, and a dragged figure previews only on EMPTY
 * cells, so it never lands on blocked or filled ones.
 */
public class HexFigureGridView extends BaseGameView {

	private Paint strokePaint;
	private Paint fillPaint;
	private Paint borderPaint;
	private int borderColor;
	private Paint figurePaint;

	/**
	 * Indexed by a color value, so colors must lie in 0..5 for the six images loaded in initView;
	 * the main list is drawn on the grid, the small list in the panel and while dragging.
	 */
	private List<Bitmap> mainBitmaps;
	private List<Bitmap> smallColorBitmaps;
	private Bitmap backgroundBitmap;
	private Bitmap blockedBitmap;
	private Bitmap bottomBackgroundBitmap;
	private float touchX;
	private float touchY;
	private int highlightColor;
	private int gridColor;
	private int cellRadius;
	/**
	 * rows bounds the first cell index and sets how many hexagons run across; columns bounds the
	 * second and sets how many run down.
	 */
	private int rows = 4;
	private int columns = 4;
	/**
	 * Indexed [i][j], where i moves a cell's center right by three quarters of a cell width and j
	 * moves it down by one cell height; figure and blocked points use the same x = i, y = j
	 * indexing.
	 */
	private HexCell[][] cells;
	/**
	 * Hit-test regions built from each hexagon before the centering shift in buildLayout; drawCell
	 * also takes each cell's image bounds from them.
	 */
	private Region[][] cellRegions;
	private int cellWidth;
	private int cellHeight;
	private List<HexFigure> figures = new ArrayList<>();
	private List<Point> blockedCells = new ArrayList<>();
	private Paint backgroundPaint;
	/**
	 * Set at the end of buildLayout; onDraw draws nothing until it is true.
	 */
	private boolean layoutDone = false;
	/**
	 * gridArea holds the hex grid and panelArea the figure panel below it; both are recomputed on
	 * each onMeasure.
	 */
	private RectF gridArea = new RectF();
	private RectF panelArea = new RectF();
	/**
	 * Panel slots: rowRects are the horizontal bands, mainRects the slots of the top band,
	 * smallRects those of the second band, and allRects both joined in that order, which is the
	 * order figures are given slots.
	 */
	private RectF[] rowRects;
	private RectF[] mainRects;
	private RectF[] smallRects;
	private RectF[] allRects;
	private int columnCount;
	private int smallFigureCount;
	private int mainColumnCount;
	/**
	 * Figure following the finger, or null; set on ACTION_DOWN and cleared on ACTION_UP.
	 */
	private HexFigure draggedFigure;
	/**
	 * Outline of each figure as the union of its miniature cells, used for its bounds and center
	 * while dragging.
	 */
	private Map<HexFigure, Path> figurePaths = new HashMap<>();
	/**
	 * Panel rectangle of each miniature cell of a figure; both the panel and the dragged image
	 * draw one small bitmap into each rect.
	 */
	private Map<HexFigure, List<RectF>> figureCellRects = new HashMap<>();
	private Map<RectF, HexFigure> rectFigures = new HashMap<>();
	/**
	 * Which figure covers each filled grid cell; entries are added on a drop or hint and removed
	 * when that figure is picked up again.
	 */
	private Map<HexCell, HexFigure> cellFigures = new HashMap<>();
	private Paint eraserPaint;
	/**
	 * Figures currently on the grid; they are hidden from the panel and cannot be picked from it.
	 */
	private Set<HexFigure> placedFigures = new HashSet<>();
	/**
	 * Scratch objects reused during layout and drawing; bounds is overwritten by drawCell,
	 * buildLayout and onDraw.
	 */
	private RectF clip = new RectF();
	private RectF bounds = new RectF();
	private Region figureRegion = new Region();
	private Region figureClipRegion = new Region();
	/**
	 * Shared result list of findHighlightCells; each call clears it, so a list returned earlier
	 * changes on the next call.
	 */
	private List<HexCell> highlightedCells = new ArrayList<>();
	private ViewportListener listener;
	/**
	 * Touches are ignored while false; setLayout sets it and a completed puzzle clears it.
	 */
	private boolean active = false;

	public HexFigureGridView(Context context) {
		super(context);
		initView(null);
	}

	/**
	 * Scans every cell in order and returns the first whose region holds the point, or null when
	 * none does or no layout exists yet.
	 */
	private HexCell findCell(int x, int y) {
		if (cells == null) {
			return null;
		}
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// This tests the cell's untranslated region, the same one the cell is drawn in.
				if (cellRegions[i][j].contains(x, y)) {
					return cells[i][j];
				}
			}
		}
		return null;
	}

	/**
	 * Builds a regular polygon around (cx, cy) with its first vertex at angle 0, straight right,
	 * so six sides give a hexagon with flat top and bottom. The loop visits vertex 0 again before
	 * the others, and close() joins the last vertex to the first. Example: radius 10 at (50, 50)
	 * starts at (60, 50), then (55, 58.66). The new cell starts EMPTY with color 0.
	 */
	private HexCell createHexCell(int gridX, int gridY, int cx, int cy, int sides, int radius) {
		Path path = new Path();

		double angle = (2 * Math.PI / sides);
		float firstX = (float) (cx + radius * Math.cos(0));
		float firstY = (float) (cy + radius * Math.sin(0));
		path.moveTo(firstX, firstY);

		for (int i = 0; i < sides; i++) {
			float x = (float) (cx + radius * Math.cos(i * angle));
			float y = (float) (cy + radius * Math.sin(i * angle));
			path.lineTo(x, y);
		}
		path.close();

		return new HexCell(HexCell.STATE_EMPTY, 0, gridX, gridY, cx, cy, path);
	}

	/**
	 * Computes where the dragged figure would land if its first cell sat on the cell under (x, y);
	 * needs a non-null draggedFigure. Old previews are reset to EMPTY first. The result holds one
	 * EMPTY cell per figure cell, or is empty when the point misses the grid or fewer cells match.
	 * It sets the color of cells it finds but not their state; onDraw does that.
	 */
	private List<HexCell> findHighlightCells(float x, float y) {
		highlightedCells.clear();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j].getState() == HexCell.STATE_PREVIEW) {
					cells[i][j].setState(HexCell.STATE_EMPTY);
				}
			}
		}
		HexCell originCell = null;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cellRegions[i][j].contains((int) x, (int) y)) {
					originCell = cells[i][j];
					break;
				}
			}
		}

		if (originCell == null) {
			return highlightedCells;
		}

		// Anchor is the grid cell at the figure's first solution point. Each figure cell is moved
		// by the pixel offset from the anchor to the origin cell and looked up by which region
		// contains the moved center. Example: anchor (100, 50), origin (200, 150): offset (100,
		// 100), so a cell centered at (130, 67) maps to the cell containing (230, 167).
		HexCell startHexCell = cells[draggedFigure.getCells().get(0).x][draggedFigure.getCells().get(0).y];

		for (Point point : draggedFigure.getCells()) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					if (cellRegions[i][j].contains(cells[point.x][point.y].getCx() + (originCell.getCx() - startHexCell.getCx()), cells[point.x][point.y].getCy() + (originCell.getCy() - startHexCell.getCy()))) {
						if (cells[i][j].getState() == HexCell.STATE_EMPTY) {
							cells[i][j].setColor(draggedFigure.getColor());
							highlightedCells.add(cells[i][j]);
						}
					}
				}
			}
		}
		// A partial fit yields no preview at all, so a drop can only place the whole figure.
		if (highlightedCells.size() != draggedFigure.getCells().size()) {
			highlightedCells.clear();
			return highlightedCells;
		}
		return highlightedCells;
	}

	/**
	 * Draws one cell into the bounding box of its hit region: the shared background for every
	 * non-disabled cell, then an overlay chosen by state, whose image is picked from mainBitmaps
	 * by the cell's color.
	 */
	private void drawCell(Canvas canvas, HexCell cell) {
		if (cell.getState() != HexCell.STATE_DISABLED) {
			bounds.set(cellRegions[cell.getGridX()][cell.getGridY()].getBounds());
			canvas.drawBitmap(backgroundBitmap, null, bounds, strokePaint);
		}

		switch (cell.getState()) {
			case HexCell.STATE_DISABLED:
				break;
			// An empty cell shows only the background.
			case HexCell.STATE_EMPTY:
				break;
			case HexCell.STATE_FILLED:
				canvas.drawBitmap(mainBitmaps.get(cell.getColor()), null, bounds, strokePaint);
				break;
			case HexCell.STATE_BLOCKED:
				strokePaint.setStyle(Paint.Style.FILL);
				strokePaint.setColor(Color.BLACK);
				canvas.drawBitmap(blockedBitmap, null, bounds, strokePaint);
				break;
			case HexCell.STATE_PREVIEW:
				// Preview cells draw the figure's image at about half opacity; the alpha is
				// restored so later bitmaps drawn with strokePaint stay opaque.
				strokePaint.setAlpha(126);
				canvas.drawBitmap(mainBitmaps.get(cell.getColor()), null, bounds, strokePaint);
				strokePaint.setAlpha(255);
				break;
		}

	}

	/**
	 * Creates the paints, installs the touch listener and decodes all cell images; reset calls it
	 * again, so each setLayout repeats all of this.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView(AttributeSet attrs) {

		highlightColor = Color.YELLOW;
		gridColor = Color.GRAY;
		borderColor = Color.DKGRAY;

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		backgroundPaint.setColor(gridColor);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(highlightColor);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);

		figurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		figurePaint.setStyle(Paint.Style.FILL);

		eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserPaint.setColor(Color.WHITE);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		setOnTouchListener((v, event) -> {
			// Every event is consumed while the layout is missing or the view is inactive, so
			// nothing below the view receives it.
			if (cells == null || allRects == null || !active) {
				return true;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Touching a grid cell picks up the figure covering it: its cells become
					// PREVIEW in its color and lose their owner, and it leaves placedFigures so it
					// is drawn and dragged again. Elsewhere the panel slot under the finger is
					// used.
					if (gridArea.contains(event.getX(), event.getY())) {
						HexCell cell = findCell((int) event.getX(), (int) event.getY());
						draggedFigure = cellFigures.get(cell);
						if (draggedFigure != null) {
							// Iterates a copy of the keys because entries are removed from
							// cellFigures inside the loop.
							HashSet<HexCell> cellMapCopy = new HashSet<>(cellFigures.keySet());
							for (HexCell hexCell : cellMapCopy) {
								HexFigure figure = cellFigures.get(hexCell);
								if (figure != null && figure.equals(draggedFigure)) {
									hexCell.setState(HexCell.STATE_PREVIEW);
									hexCell.setColor(draggedFigure.getColor());
									cellFigures.remove(hexCell);
								}
							}
							placedFigures.remove(draggedFigure);
						}
					} else {
						draggedFigure = figureAt(event.getX(), event.getY());
					}

					// Nothing to drag: the touch is consumed without recording a position.
					if (draggedFigure == null) {
						return true;
					}
					// fall through
				case MotionEvent.ACTION_MOVE:
					// Falling through from ACTION_DOWN stores the first touch point too, so the
					// dragged image appears under the finger at once.
					touchX = event.getX();
					touchY = event.getY();
					invalidate();
					return true;
				case MotionEvent.ACTION_UP:

					// A drop commits the PREVIEW cells computed by the last onDraw: they are tied
					// to the dragged figure and made FILLED. Without preview cells the figure
					// stays unplaced and returns to the panel.
					if (gridArea.contains(event.getX(), event.getY())) {
						if (hasHighlightedCell()) {
							for (int i = 0; i < rows; i++) {
								for (int j = 0; j < columns; j++) {
									if (cells[i][j].getState() == HexCell.STATE_PREVIEW) {
										cellFigures.put(cells[i][j], draggedFigure);
										cells[i][j].setState(HexCell.STATE_FILLED);
									}
								}
							}
							placedFigures.add(draggedFigure);
						}
					}

					// Outside the grid, the figure goes back and any preview is cleared.
					if (!gridArea.contains(event.getX(), event.getY())) {
						placedFigures.remove(draggedFigure);

						for (int i = 0; i < rows; i++) {
							for (int j = 0; j < columns; j++) {
								if (cells[i][j].getState() == HexCell.STATE_PREVIEW) {
									cellFigures.remove(cells[i][j]);
									cells[i][j].setState(HexCell.STATE_EMPTY);
								}
							}
						}
					}

					// The drag ends in every case, then completion is checked, which also turns
					// off further touches.
					draggedFigure = null;
					touchX = 0;
					touchY = 0;
					invalidate();
					if (isPuzzleComplete()) {
						if (listener != null) {
							listener.onFinished();
						}
					}
					return true;
			}
			// Other actions, such as a cancel, are not handled here.
			return false;
		});

		// Six color images in each list, in the same order, so one color value indexes either
		// list.
		mainBitmaps = new ArrayList<>();
		smallColorBitmaps = new ArrayList<>();
		mainBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_hex));
		mainBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_blue_hex));
		mainBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_hex));
		mainBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.pink_hex));
		mainBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_hex));
		mainBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_hex));

		smallColorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_blue_hex));
		smallColorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_purple_blue_hex));
		smallColorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_green_hex));
		smallColorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_pink_hex));
		smallColorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_red_hex));
		smallColorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_orange_hex));

		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hex_background);
		blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blocked_hex);
		bottomBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);
	}

	/**
	 * Returns the figure whose panel slot contains the point, skipping slots whose figure is
	 * already placed; null when no such slot exists.
	 */
	private HexFigure figureAt(float x, float y) {
		for (RectF rectF : allRects) {
			if (rectF.contains(x, y) && !placedFigures.contains(rectFigures.get(rectF))) {
				return rectFigures.get(rectF);
			}
		}
		return null;
	}

	/**
	 * Checks every solution cell of every figure for STATE_FILLED, whichever figure filled it. On
	 * success it also clears active, so a finished puzzle ignores touches until the next
	 * setLayout. With no figures it returns true at once.
	 */
	private boolean isPuzzleComplete() {
		for (HexFigure figure : figures) {
			for (Point point : figure.getCells()) {
				if (cells[point.x][point.y].getState() != HexCell.STATE_FILLED) {
					return false;
				}
			}
		}
		active = false;
		return true;
	}

	private boolean hasHighlightedCell() {
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j].getState() == HexCell.STATE_PREVIEW) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds everything that depends on the measured size and the current figures: grid cells and
	 * regions, cell states, panel slots, miniature figure outlines with their cell rects, and one
	 * shared scale for the outlines. It needs at least one figure; onDraw calls it while cells is
	 * null.
	 */
	private void buildLayout() {
		// grid layout
		cells = new HexCell[rows][columns];
		cellRegions = new Region[rows][columns];

		Path allCellsPath = new Path();

		Region region;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Even i puts centers half a cell height below the row top, odd i a full cell
				// height, so odd lines sit half a cell lower and interlock; each i step is 0.75 of
				// a cell width. Example: radius 20, cellWidth 40, cellHeight 34: i = 1, j = 0
				// gives cx = left + 30 + 40 - 20 = left + 50 and cy about top + 34.6, truncated.
				if (i % 2 == 0) {
					int cx = (int) (gridArea.left + i * cellWidth * 0.75f + cellRadius * 2 - cellWidth * 0.5f);
					int cy = (int) (gridArea.top + cellHeight * j + Math.sqrt(3) * cellRadius - Math.sqrt(3) * cellRadius / 2.0);
					cells[i][j] = createHexCell(i, j, cx, cy, 6, cellRadius);
				} else {
					int cx = (int) (gridArea.left + i * cellWidth * 0.75f + cellRadius * 2 - cellWidth * 0.5f);
					int cy = (int) (gridArea.top + j * cellHeight + Math.sqrt(3) * cellRadius);
					cells[i][j] = createHexCell(i, j, cx, cy, 6, cellRadius);
				}
				HexCell cell = cells[i][j];
				region = new Region();
				cell.getHexaPath().computeBounds(bounds, true);
				// Region.setPath needs a clip region; the hexagon's own bounding box is used so
				// the region covers exactly the hexagon.
				figureClipRegion.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
				region.setPath(cell.getHexaPath(), figureClipRegion);
				cellRegions[i][j] = region;
			}
		}

		// These passes must run in this order: solution cells are marked, blocked cells override
		// them, then unused cells become DISABLED before solution cells go back to EMPTY. Doing
		// the FILLED to EMPTY step first would disable every cell.
		for (HexFigure figure : figures) {
			for (Point point : figure.getCells()) {
				cells[point.x][point.y].setState(HexCell.STATE_FILLED);
			}
		}

		for (Point point : blockedCells) {
			cells[point.x][point.y].setState(HexCell.STATE_BLOCKED);
		}

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j].getState() == HexCell.STATE_EMPTY) {
					cells[i][j].setState(HexCell.STATE_DISABLED);
				}
				if (cells[i][j].getState() == HexCell.STATE_FILLED) {
					cells[i][j].setState(HexCell.STATE_EMPTY);
				}
			}
		}

		// Union of the used cells only, so the centering below ignores disabled cells.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j].getState() != HexCell.STATE_DISABLED) {
					allCellsPath.addPath(cells[i][j].getHexaPath());
				}
			}
		}

		// Bounds of the used grid cells
		RectF allgridZoneRectF = new RectF();
		allCellsPath.computeBounds(allgridZoneRectF, true);
		region = new Region();
		region.setPath(allCellsPath, new Region((int) allgridZoneRectF.left, (int) allgridZoneRectF.top, (int) allgridZoneRectF.right, (int) allgridZoneRectF.bottom));

		// Center the grid inside the grid area
		float c1x = gridArea.left - region.getBounds().left + gridArea.width() / 2 - allgridZoneRectF.width() / 2;
		float c1y = gridArea.top - region.getBounds().top + gridArea.height() / 2 - allgridZoneRectF.height() / 2;

		Matrix matrix = new Matrix();
		matrix.setTranslate(c1x, c1y);

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				cells[i][j].getHexaPath().transform(matrix);
			}
		}

		allCellsPath = new Path();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j].getState() != HexCell.STATE_DISABLED) {
					allCellsPath.addPath(cells[i][j].getHexaPath());
				}
			}
		}

		allCellsPath.computeBounds(allgridZoneRectF, true);
		region.setPath(allCellsPath, new Region((int) allgridZoneRectF.left, (int) allgridZoneRectF.top, (int) allgridZoneRectF.right, (int) allgridZoneRectF.bottom));
		// columnCount here is the number of panel bands: one below five figures, otherwise two.
		// Even figure indices count toward the top band and odd ones toward the second, so 5
		// figures give 3 and 2 slots.
		columnCount = figures.size() < 5 ? 1 : 2;
		if (columnCount == 1) {
			mainColumnCount = figures.size();
			smallFigureCount = 0;
		} else {
			mainColumnCount = 0;
			smallFigureCount = 0;
			for (int i = 0; i < figures.size(); i++) {
				if (i % columnCount == 0) {
					mainColumnCount++;
				} else {
					smallFigureCount++;
				}
			}
		}

		rowRects = new RectF[columnCount];
		mainRects = new RectF[mainColumnCount];
		smallRects = new RectF[smallFigureCount];

		// Bands split panelArea's height equally; integer division drops any leftover pixels.
		int bandHeight = (int) panelArea.height() / columnCount;
		for (int i = 0; i < columnCount; i++) {
			rowRects[i] = new RectF(panelArea.left, panelArea.top + bandHeight * i, panelArea.right, panelArea.top + bandHeight * (i + 1));
		}

		int mainRectIndex = 0;
		int smallRectIndex = 0;
		for (int i = 0; i < figures.size(); i++) {
			RectF bandBounds = rowRects[i % columnCount];

			// This local shadows the field and holds the slot count of the band figure i counts
			// toward; rectIndex is its position within that band.
			int columnCount;
			if (i % this.columnCount == 0) {
				columnCount = mainColumnCount;
			} else {
				columnCount = smallFigureCount;
			}

			int rectIndex;
			if (i % this.columnCount == 0) {
				rectIndex = mainRectIndex;
			} else {
				rectIndex = smallRectIndex;
			}

			int sectorWidth = (int) (bandBounds.width() / columnCount);
			RectF sectorRect = new RectF(bandBounds.left + sectorWidth * (rectIndex % columnCount), bandBounds.top, bandBounds.left + sectorWidth * (rectIndex % columnCount) + sectorWidth, bandBounds.bottom);

			if (i % this.columnCount == 0) {
				mainRects[mainRectIndex] = sectorRect;
				mainRectIndex++;
			} else {
				smallRects[smallRectIndex] = sectorRect;
				smallRectIndex++;
			}
		}

		// Slots are joined top band first and figure i gets allRects[i], so with 5 figures,
		// figures 0 to 2 take the top band and 3 and 4 the second.
		allRects = new RectF[mainColumnCount + smallFigureCount];
		System.arraycopy(mainRects, 0, allRects, 0, mainRects.length);
		System.arraycopy(smallRects, 0, allRects, mainRects.length, smallRects.length);

		for (int i = 0; i < allRects.length; i++) {
			RectF figureRect = allRects[i];
			rectFigures.put(figureRect, figures.get(i));

			// Miniature cell radius: the slot's shorter side divided by rows then times 0.8, or by
			// columns then times 0.9, with integer division first. Example: slot 300 by 120, 4
			// rows and 4 columns: 120 / 4 * 0.8 = 24.
			int smallFigureSize = (int) (figureRect.width() >= figureRect.height() ? figureRect.height() : figureRect.width());
			smallFigureSize = (int) (rows >= columns ? smallFigureSize / rows * 0.8f : smallFigureSize / columns * 0.9f);

			int cellBaseSize = smallFigureSize * 2;
			int cellSize = smallFigureSize;

			int smallCellHeight = (int) (Math.sqrt(3) * cellSize);
			// A full miniature grid is laid out with the same staggering as the main grid, and
			// only the figure's cells are kept from it.
			HexCell[][] smallCells = new HexCell[rows][columns];
			for (int j = 0; j < rows; j++) {
				for (int k = 0; k < columns; k++) {
					if (j % 2 == 0) {
						int cx = (int) (figureRect.left + j * cellBaseSize * 0.75f + cellBaseSize - cellBaseSize * 0.5f);
						int cy = (int) (figureRect.top + k * smallCellHeight + Math.sqrt(3) * cellSize - Math.sqrt(3) * cellSize / 2.0);
						smallCells[j][k] = createHexCell(j, k, cx, cy, 6, cellSize);
					} else {
						int cx = (int) (figureRect.left + j * cellBaseSize * 0.75f + cellBaseSize - cellBaseSize * 0.5f);
						int cy = (int) (figureRect.top + k * smallCellHeight + Math.sqrt(3) * cellSize);
						smallCells[j][k] = createHexCell(j, k, cx, cy, 6, cellSize);
					}
				}
			}

			for (Point point : figures.get(i).getCells()) {
				smallCells[point.x][point.y].setState(HexCell.STATE_FILLED);
			}

			Path pathFigure = new Path();
			for (int j = 0; j < rows; j++) {
				for (int k = 0; k < columns; k++) {
					if (smallCells[j][k].getState() == HexCell.STATE_EMPTY) {
						smallCells[j][k].setState(HexCell.STATE_DISABLED);
					}
					if (smallCells[j][k].getState() == HexCell.STATE_FILLED) {
						pathFigure.addPath(smallCells[j][k].getHexaPath());
					}
				}
			}

			// The outline is moved so its bounding box is centered in the slot; the same shift is
			// applied to each filled miniature cell below so the rects line up with it. This local
			// bounds shadows the field, which the loop uses per cell.
			RectF bounds = new RectF();
			pathFigure.computeBounds(bounds, true);
			pathFigure.offset(figureRect.left - bounds.left + (figureRect.width() - bounds.width()) / 2, figureRect.top - bounds.top + (figureRect.height() - bounds.height()) / 2);
			figurePaths.put(figures.get(i), pathFigure);

			List<RectF> rects = new ArrayList<>();
			for (int j = 0; j < rows; j++) {
				for (int k = 0; k < columns; k++) {
					if (smallCells[j][k].getState() == HexCell.STATE_FILLED) {
						smallCells[j][k].getHexaPath().offset(figureRect.left - bounds.left + (figureRect.width() - bounds.width()) / 2, figureRect.top - bounds.top + (figureRect.height() - bounds.height()) / 2);
						smallCells[j][k].getHexaPath().computeBounds(this.bounds, true);
						rects.add(new RectF(this.bounds));
					}
				}
			}
			figureCellRects.put(figures.get(i), rects);
		}

		// Starting from figure 0, an outline replaces the current choice when its longer side
		// exceeds the current one's width or height; the last replacement in map iteration order
		// wins.
		RectF bounds = new RectF();
		Path mainPath = figurePaths.get(figures.get(0));
		for (Path path : figurePaths.values()) {
			path.computeBounds(bounds, true);
			float maxValue = bounds.width() > bounds.height() ? bounds.width() : bounds.height();
			mainPath.computeBounds(bounds, true);
			if (maxValue > bounds.width() || maxValue > bounds.height()) {
				mainPath = path;
			}
		}
		mainPath.computeBounds(bounds, true);

		Matrix scale = new Matrix();
		// One scale for all outlines: slot size over the chosen outline's size, each side capped
		// at the slot size, times 0.95, the smaller of the two, at most 2. Example: first slot 200
		// by 150, outline 100 by 60: 1.9 and 2.375, so 1.9.
		float scaleByPath = mainRects[0].width() / (bounds.width() > mainRects[0].width() ? mainRects[0].width() : bounds.width()) * 0.95f;
		float scaleByHeight = mainRects[0].height() / (bounds.height() > mainRects[0].height() ? mainRects[0].height() : bounds.height()) * 0.95f;
		if (scaleByPath >= scaleByHeight) {
			scaleByPath = scaleByHeight;
		}
		if (scaleByPath > 2) {
			scaleByPath = 2;
		}
		// Each outline is scaled about its own center, so the center onDraw reads while dragging
		// stays the same; figureCellRects are not scaled.
		for (HexFigure key : figurePaths.keySet()) {
			Path path = figurePaths.get(key);
			path.computeBounds(bounds, true);
			scale.setScale(scaleByPath, scaleByPath, bounds.centerX(), bounds.centerY());
			figurePaths.get(key).transform(scale);
		}

		layoutDone = true;
	}

	/**
	 * Drops the built layout and placement state so the next onDraw rebuilds it, then reruns
	 * initView.
	 */
	private void reset() {
		cells = null;
		cellRegions = null;
		layoutDone = false;
		placedFigures.clear();
		cellFigures.clear();
		figurePaths.clear();
		figureCellRects.clear();
		initView(null);
	}

	/**
	 * Keeps the given lists themselves rather than copies. requestLayout lets onMeasure size cells
	 * for the new rows and columns before the rebuild in onDraw, and active turns touches back on.
	 */
	public void setLayout(int rows, int columns, List<HexFigure> figs, List<Point> blocked) {
		this.rows = rows;
		this.columns = columns;
		figures = figs;
		blockedCells = blocked;
		reset();
		requestLayout();
		active = true;
		invalidate();
	}

	/**
	 * Places one figure at its solution cells. With nothing placed, figure 0 is used. Otherwise,
	 * if any placed figure does not own all its own solution cells, all FILLED cells and
	 * placements are cleared and it starts over; if every placed figure is right, the first
	 * unplaced one is placed. It ends with the completion check and a redraw.
	 */
	@Override
	public void showHint() {
		if (placedFigures.size() == 0 && figures.size() > 0) {
			HexFigure presetFigure = figures.get(0);
			for (Point point : presetFigure.getCells()) {
				cellFigures.put(cells[point.x][point.y], presetFigure);
				cells[point.x][point.y].setState(HexCell.STATE_FILLED);
				cells[point.x][point.y].setColor(presetFigure.getColor());
				placedFigures.add(presetFigure);
			}
		} else {
			HexFigure unplacedFigure = null;
			boolean broken = false;
			for (HexFigure figure : figures) {
				for (Point point : figure.getCells()) {
					if (placedFigures.contains(figure)) {
						if (cellFigures.get(cells[point.x][point.y]) == null
								|| !cellFigures.get(cells[point.x][point.y]).equals(figure)) {
							broken = true;
							break;
						}
					}
				}
			}

			// The recursive call sees no placed figures and, since a broken figure means figures
			// is non-empty, takes the first branch, so it does not recurse again.
			if (broken) {
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < columns; j++) {
						if (cells[i][j].getState() == HexCell.STATE_FILLED) {
							cells[i][j].setState(HexCell.STATE_EMPTY);
						}
					}
				}
				placedFigures.clear();
				cellFigures.clear();
				showHint();
				return;
			}
			for (HexFigure figure : figures) {
				if (placedFigures.contains(figure)) {
					continue;
				}
				unplacedFigure = figure;
				break;
			}
			if (unplacedFigure != null) {
				for (Point point : unplacedFigure.getCells()) {
					cellFigures.put(cells[point.x][point.y], unplacedFigure);
					cells[point.x][point.y].setState(HexCell.STATE_FILLED);
					cells[point.x][point.y].setColor(unplacedFigure.getColor());
					placedFigures.add(unplacedFigure);
				}
			}
		}
		if (isPuzzleComplete()) {
			if (listener != null) {
				listener.onFinished();
			}
		}
		invalidate();
	}

	@Override
	public List<Bitmap> getBitmapsToRecycle() {
		return new ArrayList<>();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() == 0 && getHeight() == 0) {
			return;
		}

		// Layout is built here because cell sizes come from onMeasure and figures from setLayout,
		// and both must already be set.
		if (cells == null && figures.size() > 0) {
			buildLayout();
		}

		if (!layoutDone || mainBitmaps == null) {
			return;
		}

		canvas.drawBitmap(bottomBackgroundBitmap, null, panelArea, backgroundPaint);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				drawCell(canvas, cells[i][j]);
			}
		}

		figurePaint.setStyle(Paint.Style.FILL);
		eraserPaint.setStyle(Paint.Style.STROKE);

		for (HexFigure figure : figurePaths.keySet()) {
			// Placed figures and the one being dragged are left out of the panel.
			if ((draggedFigure == null || !figure.equals(draggedFigure)) && !placedFigures.contains(figure)) {
				for (RectF rect : figureCellRects.get(figure)) {
					canvas.drawBitmap(smallColorBitmaps.get(figure.getColor()), null, rect, strokePaint);
				}
			}
		}

		if (draggedFigure != null) {
			// The dragged image is centered on the finger: each cell rect moves by the touch point
			// minus the outline's center. Example: outline spans x 100 to 160, center 130; touchX
			// 300 moves every rect right by 170.
			figurePaths.get(draggedFigure).computeBounds(clip, true);

			for (RectF rect : figureCellRects.get(draggedFigure)) {
				bounds.set(
						touchX - clip.left - clip.width() / 2 + rect.left,
						touchY - clip.top - clip.height() / 2 + rect.top,
						touchX - clip.left - clip.width() / 2 + rect.left + rect.width(),
						touchY - clip.top - clip.height() / 2 + rect.top + rect.height());
				canvas.drawBitmap(smallColorBitmaps.get(draggedFigure.getColor()), null, bounds, strokePaint);
			}
			List<HexCell> toHighlight = findHighlightCells(touchX, touchY);
			// When the figure does not fit at the finger but the finger is on a cell, nearby
			// anchors are tried: i steps right to the edge, then left back to 0, and after every
			// rows steps j moves down, then up once the bottom is passed. The loop runs at most
			// rows times columns plus one times; if nothing fits, no cell is previewed.
			if (toHighlight.size() == 0) {
				HexCell cornerRect = findCell((int) touchX, (int) touchY);
				if (cornerRect != null) {
					// Search nearby cells for a position where the dragged figure fits
					int i = cornerRect.getGridX();
					int j = cornerRect.getGridY();
					int safeCounter = rows * columns;
					boolean pressRight = true;
					boolean pressLeft = false;
					boolean pressBottom = true;
					boolean pressTop = false;
					int stepCounter = 0;
					while (toHighlight.size() == 0) {
						if (pressRight) {
							toHighlight = findHighlightCells(cells[i][j].getCx(), cells[i][j].getCy());
							i++;
							if (i >= rows && toHighlight.size() == 0) {
								pressLeft = true;
								pressRight = false;
								i = cornerRect.getGridX();
							}
						}

						if (pressLeft) {
							toHighlight = findHighlightCells(cells[i][j].getCx(), cells[i][j].getCy());
							i--;
							if (i < 0 && toHighlight.size() == 0) {
								pressRight = true;
								pressLeft = false;
								i = cornerRect.getGridX();
							}
						}

						stepCounter++;
						if (stepCounter >= rows) {
							if (pressBottom) {
								j++;
								if (j >= columns) {
									pressTop = true;
									pressBottom = false;
									j = cornerRect.getGridY();
								}
							}

							if (pressTop) {
								j--;
								if (j < 0) {
									pressBottom = true;
									pressTop = false;
									j = cornerRect.getGridY();
								}
							}
							stepCounter = 0;
						}

						if (safeCounter == 0) {
							break;
						}
						safeCounter--;
					}
				}
			}
			// Only EMPTY cells become PREVIEW, so other states stay untouched.
			for (HexCell cell : toHighlight) {
				if (cell != null && cell.getState() == HexCell.STATE_EMPTY) {
					cell.setState(HexCell.STATE_PREVIEW);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.AT_MOST) {
			height = width;
		}

		int minSize = width >= height ? height : width;
		minSize = (int) (minSize * 0.98f);

		cellRadius = (int) (rows >= columns ? (minSize / rows) * 0.5f : (minSize / columns) * 0.6f);
		cellWidth = 2 * cellRadius;
		cellHeight = (int) (cellRadius * Math.sqrt(3));

		// gridArea is as wide as rows staggered hexagons, 0.75 of a width per step plus the last
		// quarter, centered horizontally and starting 1% down; its height is columns cell heights
		// plus half a cell for the shifted lines. Example: cellWidth 244, 4 rows: 0.75 * 244 * 4 +
		// 61 = 793 wide, left (1000 - 793) / 2 = 103.5.
		gridArea.set((width - (cellWidth * 0.75f * (float) rows + cellWidth * 0.25f)) / 2, height * 0.01f, (width - (cellWidth * 0.75f * (float) rows + cellWidth * 0.25f)) / 2 + cellWidth * 0.75f * (float) rows + cellWidth * 0.25f, height * 0.01f + cellHeight * (float) columns + 0.5f * cellHeight);
		// The panel takes the full width from just below the grid to the bottom of the view.
		panelArea.set(0, gridArea.bottom + 0.01f * width, width, height);
		setMeasuredDimension(width, height);
	}

	/**
	 * The listener is told when the puzzle is complete, either after a drop or after showHint.
	 */
	public void setGameListener(ViewportListener listener) {
		this.listener = listener;
	}
}
