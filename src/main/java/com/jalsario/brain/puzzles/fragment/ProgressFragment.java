/*
 * Fragment that only shows the progress layout, with no bindings, state or listener of its own.
 */
package com.jalsario.brain.puzzles.fragment;

import com.jalsario.brain.puzzles.R;

public class ProgressFragment extends BaseLayoutFragment {

    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_progress;
    }
}
