/*
 * Dialog announcing a game to unlock. It shows the game's name and, when there is one, its preview
 * image, and closes when the unlock text is tapped.
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.Game;
import com.squareup.picasso.Picasso;

public class DialogUnlockGame extends BaseDialog {

    @BindView(R.id.unlockGamePreview)
    ImageView preview;
    @BindView(R.id.unlockGameName)
    TextView gameName;

    public DialogUnlockGame(Context context, Game game) {
        super(context);
        // A preview value of 0 means there is no image resource, so Picasso is skipped and nothing
        // is loaded into the preview.
        if (game.getPreview() != 0) {
            Picasso.get().load(game.getPreview()).into(preview);
        }
        gameName.setText(game.getName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_unlock_game;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @OnClick(R.id.unlockText)
    void onUnlockTextClick() {
        dismiss();
    }
}
