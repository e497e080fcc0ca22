/*
 * Dimmed hint dialog that shows one string resource and closes when OK is tapped.
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;

public class DialogSequenceHint extends BaseDialog {

    @BindView(R.id.dialogHint)
    TextView hint;

    public DialogSequenceHint(Context context, int messageId) {
        super(context);
        // messageId is a string resource id passed to the int overload of setText, so the text is
        // looked up rather than shown as a number.
        hint.setText(messageId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_sequence_hint;
    }

    @Override
    protected boolean shouldDimBackground() {
        return true;
    }

    @OnClick(R.id.dialogOkBtn)
    void onOkClick() {
        dismiss();
    }
}
