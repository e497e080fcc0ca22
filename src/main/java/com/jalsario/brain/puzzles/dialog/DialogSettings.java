/*
 * Settings dialog with three toggles: music, sound effects and notifications. Each toggle is first
 * set from its stored value and only then given its change listener. Every later change is written
 * straight back: music and sound through SoundManager, notifications to the default
 * SharedPreferences under "show_notifications". The close button only dismisses the dialog.
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.SoundManager;

public class DialogSettings extends BaseDialog {
    @BindView(R.id.settings_music_switch)
    ToggleButton musicSwitch;
    @BindView(R.id.settings_sound_switch)
    ToggleButton soundSwitch;
    @BindView(R.id.settings_notifications_switch)
    ToggleButton notificationsSwitch;

    public DialogSettings(Context context) {
        super(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

        // Initial states are set before any listener is attached, so loading them does not trigger
        // a write back.
        musicSwitch.setChecked(SoundManager.isMusicEnabled(App.getInstance()));
        soundSwitch.setChecked(SoundManager.isSoundEnabled(App.getInstance()));
        // Defaults to true when the key has never been written.
        notificationsSwitch.setChecked(prefs.getBoolean("show_notifications", true));

        musicSwitch.setOnCheckedChangeListener((compoundButton, checked) ->
                SoundManager.setMusicEnabled(getContext(), checked));
        soundSwitch.setOnCheckedChangeListener((compoundButton, checked) ->
                SoundManager.setSoundEnabled(getContext(), checked));
        // Writes the same key that is read above; apply() saves asynchronously without blocking
        // the click.
        notificationsSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            PreferenceManager
                    .getDefaultSharedPreferences(App.getInstance())
                    .edit()
                    .putBoolean("show_notifications", checked)
                    .apply();
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_settings;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        dismiss();
    }
}
