/*
 * Feeds a list of Integer page values to tutorial pages, with one holder per page. Each bind hands
 * the value at that position to TutorialPagerViewHolder.loadImage, and the page count is the list
 * size.
 */
package com.jalsario.brain.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.view_holder.TutorialPagerViewHolder;

import java.util.List;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialPagerViewHolder> {

    private List<Integer> pages;

    public TutorialAdapter(List<Integer> pages) {
        this.pages = pages;
    }

    @Override
    public void onBindViewHolder(TutorialPagerViewHolder holder, int pos) {
        // Rebinding a recycled holder loads the image for its new position.
        holder.loadImage(pages.get(pos));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public TutorialPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tutorial, parent, false);
        return new TutorialPagerViewHolder(view);
    }
}
