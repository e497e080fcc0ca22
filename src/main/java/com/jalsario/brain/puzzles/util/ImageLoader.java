/*
 * Loads a drawable resource into an ImageView through Picasso's shared instance, which decodes and
 * sets the image asynchronously.
 */
package com.jalsario.brain.puzzles.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static void loadImage(int resourceId, ImageView imageView) {
        Picasso.get()
                .load(resourceId)
                .into(imageView);
    }
}
