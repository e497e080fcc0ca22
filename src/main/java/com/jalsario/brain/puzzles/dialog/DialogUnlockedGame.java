/*
 * Dialog for a newly unlocked game. It shows the game's name and optional preview, closes on the
 * close button, and on the play button calls the supplied listener before dismissing itself.
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.Game;
import com.squareup.picasso.Picasso;

public class DialogUnlockedGame extends BaseDialog {

    /**
     * onPlayClick calls this with a null View, so the listener must not rely on its argument.
     */
    private final View.OnClickListener onPlayListener;
    @BindView(R.id.unlockGamePreview)
    ImageView preview;
    @BindView(R.id.unlockGameName)
    TextView gameName;

    public DialogUnlockedGame(Context context, Game game, View.OnClickListener onPlayListener) {
        super(context);

        this.onPlayListener = onPlayListener;

        // A value of 0 means the game has no preview image, so nothing is loaded.
        if (game.getPreview() != 0) {
            Picasso.get().load(game.getPreview()).into(preview);
        }
        gameName.setText(game.getName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_unlocked_game;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.playGameBtn)
    void onPlayClick() {
        // The listener runs before dismiss, so it can still act while the dialog is showing.
        onPlayListener.onClick(null);
        dismiss();
    }
}
