/*
 * Binds a FigureSeriesGrid's five series and four answer element fields to views found by id under
 * a source view, and sends clicks on the answer views to onAnswerClick. The answer views are also
 * kept here so unbind can remove their click listeners after clearing the grid's fields. The
 * one-argument constructor searches the grid itself, so its layout must already be inflated.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.FigureSeriesElement;

public class FigureSeriesGrid_ViewBinding implements Unbinder {
    private FigureSeriesGrid target;

    /**
     * Kept apart from the grid's fields because unbind nulls those before it detaches the
     * listeners.
     */
    private View answerElement1View;
    private View answerElement2View;
    private View answerElement3View;
    private View answerElement4View;

    public FigureSeriesGrid_ViewBinding(FigureSeriesGrid target) {
        this(target, target);
    }

    public FigureSeriesGrid_ViewBinding(FigureSeriesGrid target, View source) {
        this.target = target;

        View view;
        // Each lookup fails, naming the quoted field, if the id is missing or the view is not a
        // FigureSeriesElement.
        target.element1 = Utils.findRequiredViewAsType(source, R.id.element1, "field 'element1'", FigureSeriesElement.class);
        target.element2 = Utils.findRequiredViewAsType(source, R.id.element2, "field 'element2'", FigureSeriesElement.class);
        target.element3 = Utils.findRequiredViewAsType(source, R.id.element3, "field 'element3'", FigureSeriesElement.class);
        target.element4 = Utils.findRequiredViewAsType(source, R.id.element4, "field 'element4'", FigureSeriesElement.class);
        target.element5 = Utils.findRequiredViewAsType(source, R.id.element5, "field 'element5'", FigureSeriesElement.class);
        // Answer views are found as plain Views first, so one reference both fills the field after
        // a checked cast and gets the click listener.
        view = Utils.findRequiredView(source, R.id.answerElement1, "field 'answerElement1' and method 'onAnswerClick'");
        target.answerElement1 = Utils.castView(view, R.id.answerElement1, "field 'answerElement1'", FigureSeriesElement.class);
        answerElement1View = view;
        // The debouncing listener drops a click that follows another too closely, then calls
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is cast to FigureSeriesElement so onAnswerClick can compare
                // that element's figure with the answer.
                target.onAnswerClick(Utils.castParam(clicked, "doClick", 0, "onAnswerClick", 0, FigureSeriesElement.class));
            }
        });
        // The other three answer views repeat the same pattern with their own ids.
        view = Utils.findRequiredView(source, R.id.answerElement2, "field 'answerElement2' and method 'onAnswerClick'");
        target.answerElement2 = Utils.castView(view, R.id.answerElement2, "field 'answerElement2'", FigureSeriesElement.class);
        answerElement2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAnswerClick(Utils.castParam(clicked, "doClick", 0, "onAnswerClick", 0, FigureSeriesElement.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.answerElement3, "field 'answerElement3' and method 'onAnswerClick'");
        target.answerElement3 = Utils.castView(view, R.id.answerElement3, "field 'answerElement3'", FigureSeriesElement.class);
        answerElement3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAnswerClick(Utils.castParam(clicked, "doClick", 0, "onAnswerClick", 0, FigureSeriesElement.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.answerElement4, "field 'answerElement4' and method 'onAnswerClick'");
        target.answerElement4 = Utils.castView(view, R.id.answerElement4, "field 'answerElement4'", FigureSeriesElement.class);
        answerElement4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAnswerClick(Utils.castParam(clicked, "doClick", 0, "onAnswerClick", 0, FigureSeriesElement.class));
            }
        });
    }

    @Override
    public void unbind() {
        FigureSeriesGrid target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.element1 = null;
        target.element2 = null;
        target.element3 = null;
        target.element4 = null;
        target.element5 = null;
        target.answerElement1 = null;
        target.answerElement2 = null;
        target.answerElement3 = null;
        target.answerElement4 = null;

        // Clearing each listener drops the anonymous listener that still refers to the grid.
        answerElement1View.setOnClickListener(null);
        answerElement1View = null;
        answerElement2View.setOnClickListener(null);
        answerElement2View = null;
        answerElement3View.setOnClickListener(null);
        answerElement3View = null;
        answerElement4View.setOnClickListener(null);
        answerElement4View = null;
    }
}
