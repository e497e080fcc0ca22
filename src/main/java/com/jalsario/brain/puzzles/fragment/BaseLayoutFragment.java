/*
 * Base for the app's fragments: onCreateView inflates the layout id a subclass returns and binds
 * its annotated views and click handlers with ButterKnife. The host activity is kept in activity
 * from attach until detach.
 */
package com.jalsario.brain.puzzles.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseLayoutFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onDetach() {
        activity = null;

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);

        return view;
    }


    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity.
        if (context instanceof Activity) activity = (Activity) context;
    }

}
