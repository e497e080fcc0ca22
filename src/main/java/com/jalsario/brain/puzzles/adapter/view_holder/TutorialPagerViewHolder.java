/*
 * Shows one tutorial page image: the constructor binds the ImageView, and loadImage asks Picasso
 * to load a drawable resource into it.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.squareup.picasso.Picasso;

public class TutorialPagerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tutorialImage)
    ImageView image;

    public TutorialPagerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * imageRes is unboxed before Picasso is called, so a null argument throws
     * NullPointerException.
     */
    public void loadImage(Integer imageRes) {
        Picasso
                .get()
                .load(imageRes.intValue())
                .into(image);
    }
}
