/*
 * Renders one Game card: background and optional preview images, a progress bar with a per-game
 * drawable, the name, and a locked or unlocked overlay. bind runs on every use of the holder, so
 * each branch puts every view it touches into a definite state and no value from a previous game
 * carries over. The public foreground and lockedForeground views are the tap targets that
 * GamesAdapter wires up.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.Game;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class GameViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.gameBackground)
    ImageView background;

    @BindView(R.id.gamePreview)
    ImageView preview;

    @BindView(R.id.gameProgress)
    ProgressBar progress;

    @BindView(R.id.gameName)
    TextView gameName;

    @BindView(R.id.foreground)
    public ImageView foreground;

    @BindView(R.id.lockedForeground)
    public ImageView lockedForeground;

    @BindView(R.id.gameLock)
    ImageView gameLock;

    public GameViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Game game) {
        RequestCreator creator = Picasso.get().load(game.getBackground());
        // The placeholder is shown until Picasso finishes loading the background.
        creator.placeholder(R.drawable.background_1);
        creator.into(background);

        // A preview value of 0 means the game has none; the view is then hidden and its drawable
        // cleared, so a recycled holder does not keep showing the previous game's preview.
        if (game.getPreview() != 0) {
            preview.setVisibility(View.VISIBLE);
            Picasso.get().load(game.getPreview()).into(preview);
        } else {
            preview.setVisibility(View.GONE);
            preview.setImageDrawable(null);
        }

        Picasso.get().load(R.drawable.item_foreground_locked).into(lockedForeground);
        Picasso.get().load(R.drawable.ic_lock).into(gameLock);

        // The progress drawable is replaced for each game before the value is set, so the bar is
        // drawn with this game's drawable.
        progress.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), game.getProgressDrawable()));

        // The animated setProgress(int, boolean) overload exists only from API 24 (Nougat); older
        // devices set the value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progress.setProgress(game.getPercentProgress(), true);
        } else {
            progress.setProgress(game.getPercentProgress());
        }

        gameName.setText(game.getName());

        // Exactly one of foreground and lockedForeground is visible; INVISIBLE views receive no
        // taps, so visibility decides whether GamesAdapter reports onGameClick or
        // onLockedGameClick.
        if (game.isUnlocked()) {
            foreground.setVisibility(View.VISIBLE);
            lockedForeground.setVisibility(View.INVISIBLE);
            gameLock.setVisibility(View.INVISIBLE);
        } else {
            foreground.setVisibility(View.INVISIBLE);
            lockedForeground.setVisibility(View.VISIBLE);
            gameLock.setVisibility(View.VISIBLE);
        }

    }
}
