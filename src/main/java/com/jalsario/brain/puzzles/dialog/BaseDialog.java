/*
 * Base for full-screen themed dialogs: inflates the layout a subclass names, optionally dims the
 * window behind, then binds annotated views so subclass constructors can use them right after
 * super().
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;

public abstract class BaseDialog extends AppCompatDialog {
    BaseDialog(Context context) {
        super(context, R.style.AppTheme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both abstract hooks run inside this constructor, before any subclass field is assigned,
        // so overrides cannot rely on subclass fields.
        setContentView(getLayoutResId());

        if (shouldDimBackground()) {
            getWindow().getAttributes().dimAmount = 0.6f;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResId();

    protected abstract boolean shouldDimBackground();
}
