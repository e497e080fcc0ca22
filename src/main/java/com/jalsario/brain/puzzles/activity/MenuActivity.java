/*
 * Main menu screen that swaps fragments in one container between a start page and three tabs
 * (games, progress, shop), and grants hints behind a rewarded video. onMainMenu and levelsShown
 * track where the user is, so back presses close a levels page, then a tab, then the activity.
 * Once the layout is bound, onViewReady may wait for levels to load with input locked, then picks
 * the first screen and preloads an ad. Ad state is shared between showAdGatedContent and the load
 * listener through adLoading, adCompleted and pendingAdAction. Fragments call back through the
 * MenuListener methods.
 */
package com.jalsario.brain.puzzles.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.ads.RewardedVideoAds;
import com.jalsario.brain.puzzles.dialog.DialogSettings;
import com.jalsario.brain.puzzles.fragment.LevelsV4Fragment;
import com.jalsario.brain.puzzles.fragment.MapFragment;
import com.jalsario.brain.puzzles.fragment.MapV4Fragment;
import com.jalsario.brain.puzzles.fragment.MenuFragment;
import com.jalsario.brain.puzzles.fragment.MenuListener;
import com.jalsario.brain.puzzles.fragment.ProgressFragment;
import com.jalsario.brain.puzzles.fragment.ShopFragment;
import com.jalsario.brain.puzzles.model.Game;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.GamePrefs;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RemoteConfigManager;

import java.util.List;

public class MenuActivity extends InAppPurchaseActivity implements MenuListener {

    // hide bar
    @BindView(R.id.topToolbar)
    ViewGroup topBar;
    @BindView(R.id.menuBottomBar)
    ViewGroup bottomBar;

    // hint count in top bar
    @BindView(R.id.hintCountText)
    TextView hintCountText;

    // Menu
    @BindView(R.id.menuGamesBtn)
    ImageView menuGamesBtn;
    @BindView(R.id.menuProgressBtn)
    ImageView menuProgressBtn;
    @BindView(R.id.menuShopBtn)
    ImageView menuShopBtn;

    // loading

    @BindView(R.id.loadingRoot)
    ViewGroup loadingRoot;

    // dialogs
    private DialogSettings settingsDialog;

    // state
    private boolean onMainMenu = true;
    /**
     * Set while levels load in onViewReady. Tab clicks and openLevels return early while it is
     * true, but back, settings and coin requests are not blocked.
     */
    private boolean inputLocked = false;
    /**
     * True after openLevels pushes the levels screen. The next back press goes through getSupportFragmentManager().popBackStack()
     * rather than returning to the menu.
     */
    private boolean levelsShown = false;

    /**
     * Set to null in onDestroy; the level-loading callback checks for null so it does nothing
     * after the screen is gone.
     */
    private RewardedVideoAds adManager = new RewardedVideoAds();
    /**
     * True from loadAd until the listener reports success or failure.
     */
    private boolean adLoading;
    /**
     * True while a loaded rewarded video is ready to show; cleared as soon as one is shown.
     */
    private boolean adCompleted;
    /**
     * True while the user waits behind the loading overlay for an ad to finish loading.
     */
    private boolean pendingAdAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    protected boolean isAsyncInflate() {
        return true;
    }

    @Override
    protected void onViewReady() {
        // When map levels exist, input stays locked until the loading task calls back; otherwise
        // the first screen is chosen at once.
        if (LevelManager.getInstance().hasMapLevels()) {
            lockInput();

            new LevelManager.LoadLevelsTask(() -> {
                if (adManager == null) {
                    return;
                }
                unlockInput();
                handleInitialScreen();
                loadAd();
            }).execute();
        } else {
            unlockInput();
            handleInitialScreen();
            loadAd();
        }

        // Runs at once in both branches, before any level loading finishes.
        updateHintCount();

        showPrivacyPolicy();
    }

    private void unlockInput() {
        inputLocked = false;
    }

    private void handleInitialScreen() {
        // The levels extra forces the games tab. Otherwise a true onMainMenu shows the start page,
        // and a false one falls through to the games tab.
        if (getIntent().getBooleanExtra("show_levels_extra", false)) {
            onMainMenu = false;
        } else if (this.onMainMenu) {
            showMenuFragment();
            return;
        }
        onMenuGamesClick();
    }

    private void loadAd() {
        adLoading = true;
        adManager.loadRewardedVideo(new RewardedVideoAds.LoadListener() {
            @Override
            public void onLoaded() {
                adLoading = false;
                adCompleted = true;
                // A request made while loading resumes here: showAdGatedContent now finds
                // adCompleted true and plays the video.
                if (pendingAdAction) {
                    pendingAdAction = false;
                    hideLoading();
                    showAdGatedContent();
                }
            }

            @Override
            public void onFailed() {
                adLoading = false;
                adCompleted = false;
                // On failure a waiting user gets no ad and no reward; only the overlay is removed.
                if (pendingAdAction) {
                    pendingAdAction = false;
                    hideLoading();
                }
            }
        });
    }

    private void showPrivacyPolicy() {
        // setCancelable(false) means the dialog stays up until the user taps OK, which stores the
        // acceptance.
        if (!GamePrefs.isPrivacyPolicyAccepted()) {
            final androidx.appcompat.app.AlertDialog alertDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.privacy_policy_title)
                    .setMessage(R.string.privacy_policy_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.privacy_ok,
                            (dialog, which) -> {
                                GamePrefs.setPrivacyPolicyAccepted(true);
                                dialog.dismiss();
                            }).create();

            alertDialog.show();

            // The message view is looked up after show(), once the dialog has built its content;
            // the movement method makes links in the message tappable.
            TextView textView = alertDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    private void updateHintCount() {
        // hintCountText stays null until the asynchronously inflated layout is bound.
        if (hintCountText != null) {
            hintCountText.setText(String.valueOf(LevelManager.getInstance().getHints()));
        }
    }

    private void showBars() {
        com.github.florent37.viewanimator.AnimationBuilder topAnim = com.github.florent37.viewanimator.ViewAnimator.animate(topBar);
        topAnim.duration(200);
        // Visibility is set when the slide starts, so the bar shows as it moves back to
        // translationY 0.
        topAnim.onStart(() -> { topBar.setVisibility(View.VISIBLE); });
        topAnim.translationY(0f);
        topAnim.start();

        com.github.florent37.viewanimator.AnimationBuilder bottomAnim = com.github.florent37.viewanimator.ViewAnimator.animate(bottomBar);
        bottomAnim.duration(200);
        bottomAnim.onStart(() -> { bottomBar.setVisibility(View.VISIBLE); });
        bottomAnim.translationY(0f);
        bottomAnim.start();
    }

    private void hideBars() {
        com.github.florent37.viewanimator.AnimationBuilder topAnim = com.github.florent37.viewanimator.ViewAnimator.animate(topBar);
        topAnim.duration(200);
        // Each bar moves by its own height, the top one up and the bottom one down; its visibility
        // is not changed.
        topAnim.translationY(-topBar.getHeight());
        topAnim.start();

        com.github.florent37.viewanimator.AnimationBuilder bottomAnim = com.github.florent37.viewanimator.ViewAnimator.animate(bottomBar);
        bottomAnim.duration(200);
        bottomAnim.translationY(bottomBar.getHeight());
        bottomAnim.start();
    }

    private void lockInput() {
        inputLocked = true;
    }

    private void replaceFragment(Fragment fragment, int prevPageIndex, int currPageIndex) {
        // A levels page pushed by openLevels is popped first, so no stale back stack entry is left
        // under the new fragment.
        if (levelsShown) {
            levelsShown = false;
            getSupportFragmentManager().popBackStack();
        }
        // A negative previous index means no tab was selected, so the fragment appears with no
        // animation. A higher target index slides left: games (0) to shop (2) slides left, and
        // shop (2) to progress (1) slides right.
        if (prevPageIndex >= 0) {
            int inAnim;
            int outAnim;
            if (currPageIndex > prevPageIndex) {
                inAnim = R.anim.slide_left_in;
                outAnim = R.anim.slide_left_out;
            } else {
                inAnim = R.anim.slide_right_in;
                outAnim = R.anim.slide_right_out;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(inAnim, outAnim);
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        }
    }

    /**
     * The index follows the bottom bar order: games 0, progress 1, shop 2. It is -1 when no tab is
     * selected, as on the start page.
     */
    private int getSelectedTabIndex() {
        if (menuGamesBtn.isSelected()) {
            return 0;
        } else if (menuProgressBtn.isSelected()) {
            return 1;
        } else if (menuShopBtn.isSelected()) {
            return 2;
        }
        return -1;
    }

    private void showMenuFragment() {
        // Passing -1 skips the animation. Clearing all three tabs makes the next tab click report
        // -1 as its previous tab.
        replaceFragment(new MenuFragment(), -1, -1);
        onMainMenu = true;
        menuProgressBtn.setSelected(false);
        menuShopBtn.setSelected(false);
        menuGamesBtn.setSelected(false);
        hideBars();
    }

    public void hideLoading() {
        loadingRoot.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing at destroy would outlive its activity's window, so it is dismissed
        // here.
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }

        // reset() runs before the reference is dropped; the null value is what the level-loading
        // callback in onViewReady checks.
        if (adManager != null) {
            adManager.reset();
            adManager = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.menuGamesBtn)
    void onMenuGamesClick() {
        if (inputLocked) return;
        // Taps on the tab that is already selected are ignored, so the fragment is not rebuilt.
        if (!isFinishing() && !menuGamesBtn.isSelected()) {
            showBars();
            // The previous tab is read before the selection flags change; reading it afterwards
            // would always return the new tab.
            int prevSelectedTab = getSelectedTabIndex();
            menuProgressBtn.setSelected(false);
            menuShopBtn.setSelected(false);
            menuGamesBtn.setSelected(true);
            Fragment mapFragment;
            // Levels version 4 from remote config picks the newer map fragment; any other value
            // uses the older one.
            if (RemoteConfigManager.getInstance().getLevelsVersion() == 4) {
                mapFragment = MapV4Fragment.newInstance();
            } else {
                mapFragment = MapFragment.newInstance();
            }
            replaceFragment(mapFragment, prevSelectedTab, 0);
            onMainMenu = false;
        }
    }

    @OnClick(R.id.loadingRoot)
    void onAdLoadingClick() {
    }

    @OnClick(R.id.menuProgressBtn)
    void onMenuProgressClick() {
        if (inputLocked) return;
        if (!isFinishing() && !menuProgressBtn.isSelected()) {
            showBars();
            int prevSelectedTab = getSelectedTabIndex();
            menuProgressBtn.setSelected(true);
            menuShopBtn.setSelected(false);
            menuGamesBtn.setSelected(false);
            replaceFragment(ProgressFragment.newInstance(), prevSelectedTab, 1);
            onMainMenu = false;
        }
    }

    @OnClick(R.id.menuShopBtn)
    void onMenuShopClick() {
        if (inputLocked) return;
        if (!isFinishing() && !menuShopBtn.isSelected()) {
            showBars();
            int prevSelectedTab = getSelectedTabIndex();
            menuProgressBtn.setSelected(false);
            menuShopBtn.setSelected(true);
            menuGamesBtn.setSelected(false);
            replaceFragment(ShopFragment.newInstance(), prevSelectedTab, 2);
            onMainMenu = false;
        }
    }

    @Override
    @OnClick({R.id.hintBtn, R.id.shopBtn, R.id.hintCountText})
    public void onShopClick() {
        // The hint button, shop button and hint count all lead to the shop tab, under the same
        // input lock.
        onMenuShopClick();
    }

    @Override
    @OnClick(R.id.settingsBtn)
    public void onSettingsClick() {
        // Each click creates a new dialog; the field keeps only the latest one for onDestroy to
        // dismiss.
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back presses unwind in order: a pushed levels page is popped, then any tab returns to
        // the start page. Only from the start page does the activity handle back normally.
        if (levelsShown) {
            levelsShown = false;
            getSupportFragmentManager().popBackStack();
        } else if (!onMainMenu) {
            showMenuFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGameSelected(Game game) {
        openLevels(game);
    }

    @Override
    public void onShopItemSelected(String productId) {
        launchPurchase(productId);
    }

    @Override
    public void refreshUi() {
        updateHintCount();
    }

    void openLevels(Game game) {
        if (inputLocked) return;

        // On the first start, the first map level launches directly and the flag is cleared. With
        // no map levels nothing launches and the flag stays set.
        if (GamePrefs.isFirstStart()) {
            List<MapLevel> mapLevels = LevelManager.getInstance().getMapLevels();
            if (mapLevels != null && mapLevels.size() > 0) {
                GamePrefs.setFirstStart(false);
                GameLauncher.startGame(this, mapLevels.get(0), true);
            }
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The game must have at least one level; its first and last level numbers give the
            // range shown on the levels page.
            transaction.replace(R.id.fragmentContainer, LevelsV4Fragment.newInstance(game.getLevels().get(0).getLevelNumber(), game.getLevels().get(game.getLevels().size() - 1).getLevelNumber()));
            // The entry is added to the back stack so that the popBackStack calls in onBackPressed
            // and replaceFragment can remove it.
            transaction.addToBackStack(null);
            transaction.commit();
            levelsShown = true;
        }

        // Runs in both branches, including a first start that launched nothing.
        showBars();
        onMainMenu = false;
    }

    @Override
    public void onRateUsRequested() {
        try {
            // Tries the store app first, then the store's web page. If neither can be opened, the
            // request is dropped.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ignored) {
                // No Play Apps
            }
        }
    }

    @Override
    public void onGetCoinsRequested() {
        showAdGatedContent();
    }

    private void showAdGatedContent() {
        // A ready ad is played and grants one hint in its callback. Control then falls through to
        // loadAd, so the next ad preloads.
        if (adCompleted) {
            adCompleted = false;
            adManager.showRewardedVideo(this, () -> {
                LevelManager.getInstance().addHints(1);
                refreshUi();
            });
            pendingAdAction = false;
        } else {
            // Example: a tap with no ad ready and adLoading false sets pendingAdAction, shows the
            // overlay and starts loadAd. onLoaded then calls back here with adCompleted true.
            pendingAdAction = true;
            showLoading();
            // If a load is already running, its listener completes the request, so no second load
            // starts.
            if (adLoading) {
                return;
            }
        }
        loadAd();
    }

    @Override
    public void onPlayRequested() {
        // The shortcut to the first level applies only on a first start with a levels version
        // other than 4. Otherwise the games tab opens, which does nothing if it is already
        // selected.
        if (GamePrefs.isFirstStart() && RemoteConfigManager.getInstance().getLevelsVersion() != 4) {
            List<MapLevel> mapLevels = LevelManager.getInstance().getMapLevels();
            if (mapLevels != null && mapLevels.size() > 0) {
                GamePrefs.setFirstStart(false);
                GameLauncher.startGame(this, mapLevels.get(0), true);
            }
        } else {
            onMainMenu = false;
            onMenuGamesClick();
        }
    }
}
