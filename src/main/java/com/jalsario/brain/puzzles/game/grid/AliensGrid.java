/*
 * Runs a sorting game in which a row of alien images, each drawn from one of three colour sets,
 * must be flung toward the planet of matching colour. Construction inflates the layout, loads the
 * three drawable sets by name, gives the planets shuffled colour levels and fills the alien views
 * from the visible planets' sets. A fling picks a planet by its angle, removes the last entry of
 * selectedAliens and reports right or wrong to the GameListener. addAlien must follow to refill
 * the list and play the fly and shift animations, which read the tag and swipedPlanet that the
 * fling left behind.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.DrawableIds;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.GridLevel;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliensGrid extends RelativeLayout implements GameGrid {

    /**
     * Drawable ids per colour, filled once in initViews and read by getAlienColor to classify an
     * alien id.
     */
    private List<Integer> greenDrawableIds;
    private List<Integer> blueDrawableIds;
    private List<Integer> orangeDrawableIds;

    @BindViews({R.id.alien1, R.id.alien2, R.id.alien3})
    List<ImageView> aliensViews;
    @BindViews({R.id.planet1, R.id.planet2, R.id.planet3})
    List<ImageView> planetsViews;
    @BindView(R.id.animateAlien)
    ImageView animateAlien;
    @BindView(R.id.planets)
    View planets;
    @BindView(R.id.aliensContainer)
    View aliensContainer;

    /**
     * Planet chosen by the latest fling; addSelectedAlien reads it for the fly target, so a fling
     * must set it before addAlien runs.
     */
    private ImageView swipedPlanet;

    /**
     * Drawable ids shown in aliensViews, index for index; the last entry is the current alien. A
     * fling removes it and addSelectedAlien inserts one at index 0, so the size stays at three
     * while the two alternate.
     */
    private List<Integer> selectedAliens;

    private GestureDetector gestureDetector;

    private GameListener gridListener;

    public AliensGrid(Context context) {
        super(context);
        initViews();
    }

    /**
     * Collects ids for every public field of DrawableIds whose name contains prefix anywhere, not
     * just at the start, resolving each name as a drawable of this package. Order follows
     * getFields, which Java does not specify; an exception for one field is printed and that field
     * skipped.
     */
    private List<Integer> loadAlienDrawables(String prefix) {
        Resources res = getResources();
        List<Integer> ids = new ArrayList<>();
        for (Field field : DrawableIds.class.getFields()) {
            try {
                if (field.getName().contains(prefix)) {
                    int id = res.getIdentifier(field.getName(), "drawable", getContext().getPackageName());
                    ids.add(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Lists are checked green, blue, then orange, so an id present in more than one resolves to
     * the first; an id in none gives null.
     */
    private AlienColor getAlienColor(int drawableId) {
        if (greenDrawableIds.contains(drawableId)) {
            return AlienColor.GREEN;
        } else if (blueDrawableIds.contains(drawableId)) {
            return AlienColor.BLUE;
        } else if (orangeDrawableIds.contains(drawableId)) {
            return AlienColor.ORANGE;
        }
        return null;
    }

    /**
     * Rounds to the nearest pixel: 85dp at density 1.5 gives 127.5 + 0.5 = 128.
     */
    private int toPixels(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Pools the getCells lists of the planets visible right now and takes the entry at a random
     * index below the pool size, so new aliens only come from colours on screen; an id listed by
     * two visible planets is twice as likely.
     */
    private int getNextRandomAlien() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < planetsViews.size(); i++) {
            if (planetsViews.get(i).getVisibility() == VISIBLE) {
                ids.addAll(((GridLevel) planetsViews.get(i).getTag()).getCells());
            }
        }
        int index = RandomHelper.nextIntBelow(ids.size());
        return ids.get(index);
    }

    private void initViews() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_game_31, this, true);
        // Binding must come before any use of aliensViews or planetsViews below.
        ButterKnife.bind(this, v);

        // onDown must return true, otherwise the detector drops the rest of the gesture and
        // onFling never fires.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // The y difference is reversed because screen y grows downward, so 0 is a swipe
                // right, -90 straight down and 180 or -180 left. Example: moving 100px left and
                // 100px down gives atan2(-100, -100) = -135.
                double angle = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
                System.err.println("angle = " + angle);
                List<ImageView> planets = new ArrayList<>();
                for (ImageView imageView : planetsViews) {
                    if (imageView.getVisibility() == VISIBLE) {
                        planets.add(imageView);
                    }
                }

                // The swipe direction picks the visible planet, from left to right
                swipedPlanet = null;
                // Only angles from -180 up to just below 0 select; upward swipes and exactly 0
                // leave swipedPlanet null. With three planets the -135 example is below -105 and
                // picks the first one; with two, anything below -90 does. Any other visible count
                // selects nothing.
                if (planets.size() == 2) {
                    if (angle < -90 && angle >= -180) {
                        swipedPlanet = planets.get(0);
                    } else if (angle < 0 && angle >= -90) {
                        swipedPlanet = planets.get(1);
                    }
                } else if (planets.size() == 3) {
                    if (angle < -105 && angle >= -180) {
                        swipedPlanet = planets.get(0);
                    } else if (angle < -75 && angle >= -105) {
                        swipedPlanet = planets.get(1);
                    } else if (angle < 0 && angle >= -75) {
                        swipedPlanet = planets.get(2);
                    }
                }
                System.err.println("swipePlanet = " + swipedPlanet);

                if (swipedPlanet != null) {
                    // The last entry is the current alien; its id goes onto animateAlien's tag and
                    // image before removal so addSelectedAlien can still look up its colour.
                    int alienResId = selectedAliens.get(selectedAliens.size() - 1);
                    AlienColor alienColor = getAlienColor(alienResId);
                    animateAlien.setTag(selectedAliens.get(selectedAliens.size() - 1));
                    animateAlien.setImageResource(selectedAliens.get(selectedAliens.size() - 1));
                    selectedAliens.remove(selectedAliens.size() - 1);

                    // A match between the planet tag's getGrid and the alien's colour reports
                    // progress 0; a miss finishes the game.
                    if (((GridLevel) swipedPlanet.getTag()).getGrid() == alienColor) {
                        onCorrectAnswer();
                    } else {
                        onWrongAnswer();
                    }
                }

                return true;
            }
        });

        // Must run before the GridLevels below are built, since they take these lists.
        greenDrawableIds = loadAlienDrawables("alien_green");
        blueDrawableIds = loadAlienDrawables("alien_blue");
        orangeDrawableIds = loadAlienDrawables("alien_orange");

        // Planet drawable resource ids
        List<GridLevel> grids = new ArrayList<>();
        grids.add(new GridLevel(AlienColor.BLUE, 2131231764, blueDrawableIds));
        grids.add(new GridLevel(AlienColor.GREEN, 2131231765, greenDrawableIds));
        grids.add(new GridLevel(AlienColor.ORANGE, 2131231766, orangeDrawableIds));
        // Shuffling varies the colour order per instance; index i of grids then goes to planet i,
        // so there must be no more planet views than grids.
        Collections.shuffle(grids);

        for (int i = 0; i < planetsViews.size(); i++) {
            // getScore supplies the planet image and the GridLevel itself is kept as the tag,
            // which the fling test and the random pick read back.
            planetsViews.get(i).setImageResource(grids.get(i).getScore());
            planetsViews.get(i).setTag(grids.get(i));
        }

        selectedAliens = new ArrayList<>();
        // Only planets visible at this moment feed the pool, so the starting aliens depend on the
        // layout's initial visibility.
        for (int i = 0; i < aliensViews.size(); i++) {
            int resId = getNextRandomAlien();
            selectedAliens.add(resId);
            aliensViews.get(i).setImageResource(resId);
        }
    }

    private void onWrongAnswer() {
        if (gridListener != null) {
            gridListener.onFinished();
        }
    }

    private void onCorrectAnswer() {
        if (gridListener != null) {
            gridListener.onProgress(0);
        }
    }

    private void addSelectedAlien() {
        System.err.println("selectedAliens before add " + selectedAliens);
        // The new alien enters at index 0, pushing the older ones one view later, and every view
        // is then redrawn from the list.
        selectedAliens.add(0, getNextRandomAlien());

        for (int i = 0; i < selectedAliens.size(); i++) {
            aliensViews.get(i).setImageResource(selectedAliens.get(i));
            aliensViews.get(i).setVisibility(VISIBLE);
        }

        // Finds the visible planet whose colour matches the flung alien and flies the copy toward
        // swipedPlanet, shrinking to 0.3 over 150ms and hiding when done. If that matching planet
        // is not the swiped one, the answer was wrong and the matching planet plays a tada. With
        // no visible match nothing flies.
        AlienColor alienColor = getAlienColor((Integer) animateAlien.getTag());
        for (ImageView imageView : planetsViews) {
            if (imageView.getVisibility() == VISIBLE && ((GridLevel) imageView.getTag()).getGrid() == alienColor) {
                animateAlien.setVisibility(VISIBLE);

                AnimationBuilder animationBuilder = ViewAnimator.animate(animateAlien);
                animationBuilder.translationY(toPixels(180), getHeight() - toPixels(120));
                // X runs from the grid's centre to the swiped planet's centre, both shifted left
                // by 40dp.
                animationBuilder.translationX(getWidth() / 2 - toPixels(40), swipedPlanet.getLeft() + swipedPlanet.getWidth() / 2 - toPixels(40));
                animationBuilder.scale(1f, 0.3f);
                animationBuilder.duration(150L);
                animationBuilder.onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        animateAlien.setVisibility(GONE);
                    }
                });
                animationBuilder.start();

                if (imageView != swipedPlanet) {
                    animationBuilder = ViewAnimator.animate(imageView);
                    animationBuilder.duration(300L);
                    animationBuilder.tada();
                    animationBuilder.start();
                }
                break;
            }
        }

        // Each alien view starts above its place (85dp, 85dp, 120dp) and slides back in 150ms,
        // views 1 and 2 also growing from 0.625 and 0.67 to full size, so the row seems to advance
        // by one.
        AnimationBuilder animationBuilder = ViewAnimator.animate(aliensViews.get(0));
        animationBuilder.translationY(-toPixels(85), 0);
        animationBuilder.duration(150L);
        animationBuilder.start();

        animationBuilder = ViewAnimator.animate(aliensViews.get(1));
        animationBuilder.translationY(-toPixels(85), 0);
        animationBuilder.scale(0.625f, 1);
        animationBuilder.duration(150L);
        animationBuilder.start();


        animationBuilder = ViewAnimator.animate(aliensViews.get(2));
        animationBuilder.translationY(-toPixels(120), 0);
        animationBuilder.scale(0.67f, 1);
        animationBuilder.duration(150L);
        animationBuilder.start();
        System.err.println("selectedAliens after add " + selectedAliens);
    }

    @Override
    public void showSuccessCells() {

        // Staggered scale-in of each alien: delays of 200, 400 and 600ms, each lasting 300ms.
        for (int i = 0; i < aliensViews.size(); i++) {
            AnimationBuilder animationBuilder = ViewAnimator.animate(aliensViews.get(i));
            animationBuilder.startDelay(200L * (i + 1));
            animationBuilder.duration(300L);
            animationBuilder.scale(0, 1);
            animationBuilder.start();
        }
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
    }

    @Override
    public void showCells() {

    }

    @Override
    public void enableCells() {

    }

    @Override
    public void showHint() {

    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    public ImageView getAlien() {
        // The last view shows the current alien, the one the next fling sends.
        return aliensViews.get(aliensViews.size() - 1);
    }

    public AlienColor getCurrentAlienColor() {
        // Throws when selectedAliens is empty, since index -1 is out of range.
        return getAlienColor(selectedAliens.get(selectedAliens.size() - 1));
    }

    public List<ImageView> getPlanets() {
        return planetsViews;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void hideHint() {

    }

    @Override
    public void disableCells() {

    }

    @Override
    public void hideCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildGrid() {

    }

    /**
     * Widens the pool getNextRandomAlien draws from and switches the fling to the three-planet
     * angle bands.
     */
    public void showPlanets() {
        for (int i = 0; i < planetsViews.size(); i++) {
            planetsViews.get(i).setVisibility(VISIBLE);
        }
    }

    public void addAlien() {
        addSelectedAlien();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector, whose return value tells the framework whether to keep
        // sending this gesture.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setCellTypes(int cellTypes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        // Read by onCorrectAnswer and onWrongAnswer; with none set, fling results are not
        // reported.
        gridListener = gridEventsListener;
        invalidate();
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }


    /**
     * Compared by identity with the getGrid value of each planet's GridLevel tag.
     */
    public enum AlienColor {
        BLUE,
        GREEN,
        ORANGE
    }
}
