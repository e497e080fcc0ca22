/*
 * Drives the shop and ad paths through Robolectric: tests open the shop from the menu or from
 * level 11, read each row back with describe, and feed purchases straight to the activities'
 * onSuccess, built through the checkout library's fromJson. installPaidBilling binds
 * PaidBillingService so that prices load and consumption succeeds; without it a purchase stays
 * unpaid. setUp marks the level 11 tutorial as shown so the game opens straight into play, and the
 * interstitial tests set count_before_ads to choose which action an ad interrupts.
 */
package com.jalsario.brain.puzzles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.BaseGameActivity;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogShop;
import com.jalsario.brain.puzzles.fragment.ShopFragment;
import com.jalsario.brain.puzzles.model.ShopItem;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.solovyev.android.checkout.Purchase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shop, purchases, rewarded hints and interstitials, from the menu and from a game (Correctly, id 11).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The rows in order as describe names them: a header, remove ads, six hint packs by their
     * count and the rewarded video.
     */
    private static final List<String> ITEMS =
            Arrays.asList("header", "ads", "10", "25", "50", "150", "300", "500", "video");

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Without this flag level 11 would open its tutorial before the game.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown11", true).apply();
    }

    @Test
    public void shopListsItemsFromMenuAndGame() {
        MenuActivity menu = AppDriver.startMenu();
        // Tapping the hint count opens the shop tab once 300 ms of the fragment change pass.
        menu.findViewById(R.id.hintCountText).performClick();
        AppDriver.passTime(300);
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ShopFragment);
        assertEquals(ITEMS, describe(menu.findViewById(R.id.shopRecyclerView)));

        // Taking away the 10 starting hints leaves none, so the game's hint button opens the shop
        // dialog instead of giving a hint.
        LevelManager.getInstance().addHints(-10);
        BaseGameActivity game = AppDriver.openLevel(11);
        game.findViewById(R.id.hintBtn).performClick();
        assertTrue(AppDriver.shownDialog() instanceof DialogShop);
        assertEquals(ITEMS, describe(AppDriver.shownDialog().findViewById(R.id.shopRecyclerView)));
    }

    @Test
    public void purchaseEndsUnpaidWithoutBillingService() {
        ShadowLog.clear();
        MenuActivity menu = openShopTab();
        TextView hintCount = menu.findViewById(R.id.hintCountText);
        // Blanking the text shows that the purchase path writes the count again: the later check
        // for "10" passes only if it was reset.
        hintCount.setText("");
        // Row 2 is the 10-hint pack and row 1 remove ads; with no billing service bound neither is
        // paid.
        buy(menu.findViewById(R.id.shopRecyclerView), 2);
        buy(menu.findViewById(R.id.shopRecyclerView), 1);
        AppDriver.passTime(500);

        // The analytics log records the purchase attempt for the 10-hint SKU, while hints stay at
        // 10 and ads stay on.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("PurchasesInit") && log.msg.contains("10hints")));
        assertEquals("10", hintCount.getText().toString());
        assertEquals(10, LevelManager.getInstance().getHints());
        assertFalse(LevelManager.getInstance().isAdsRemoved2());
    }

    @Test
    public void paidPurchaseGrantsHintsAndRemovesAds() throws Exception {
        PaidBillingService billing = installPaidBilling();
        MenuActivity menu = openShopTab();
        RecyclerView list = menu.findViewById(R.id.shopRecyclerView);
        // Row 5 is the 150-hint pack, priced by PaidBillingService as "$" plus its SKU.
        assertEquals("$150hints", ((TextView) itemView(list, 5).findViewById(R.id.shopPrice)).getText().toString());

        // Only the hint pack is consumed, so consumed holds just its token and hints go from 10 to
        // 160; remove ads is kept as owned.
        menu.onSuccess(purchase("150hints"));
        menu.onSuccess(purchase("removeads"));
        AppDriver.passTime(500);
        assertEquals(Arrays.asList("token-150hints"), billing.consumed);
        assertEquals(160, LevelManager.getInstance().getHints());
        assertEquals("160", ((TextView) menu.findViewById(R.id.hintCountText)).getText().toString());

        // After leaving and reopening the shop the ads row is gone: rows 1 to 7 now hold what rows
        // 2 to 8 held, and the list shrinks from 9 rows to 8.
        menu.onBackPressed();
        menu.findViewById(R.id.menuShopBtn).performClick();
        AppDriver.passTime(300);
        assertEquals(ITEMS.subList(2, 9), describe(menu.findViewById(R.id.shopRecyclerView)).subList(1, 8));
        assertEquals(8, ((RecyclerView) menu.findViewById(R.id.shopRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void rewardedVideoAddsAHintFromMenuAndGame() {
        MenuActivity menu = openShopTab();
        // Row 8 is the rewarded video; once it ends the hint count rises from 10 to 11 and the
        // loading overlay is hidden again.
        buy(menu.findViewById(R.id.shopRecyclerView), 8);
        AppDriver.passTime(100);
        assertEquals(11, LevelManager.getInstance().getHints());
        assertEquals("11", ((TextView) menu.findViewById(R.id.hintCountText)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.loadingRoot).getVisibility());

        // The same video from the game's shop dialog raises the count to 12 and updates the game's
        // own counter.
        BaseGameActivity game = AppDriver.openLevel(11);
        game.findViewById(R.id.shopBtn).performClick();
        buy(AppDriver.shownDialog().findViewById(R.id.shopRecyclerView), 8);
        AppDriver.passTime(100);
        assertEquals(12, LevelManager.getInstance().getHints());
        assertEquals("12", ((TextView) game.findViewById(R.id.hintCountText)).getText().toString());
    }

    @Test
    public void interstitialShowsOnTheCountedActionAndTheActionFollowsItsClose() throws Exception {
        BaseGameActivity game = AppDriver.openLevel(11);
        // A counter of 1 makes the next counted action, the fail dialog's home button, wait behind
        // an interstitial.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("count_before_ads", 1).apply();
        loseLevel(game).findViewById(R.id.failHomeBtn).performClick();
        // Nothing starts at once; after 100 ms the ad is closed, the menu intent follows, and the
        // counter is reset to 5.
        assertNull(shadowOf(game).peekNextStartedActivity());
        AppDriver.passTime(100);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(game).getInt("count_before_ads", 0));
    }

    /** showAdThen counts down from 5: four actions run at once, the fifth waits for an interstitial. */
    @Test
    public void interstitialComesEveryFifthAction() {
        BaseGameActivity game = AppDriver.openLevel(11);
        List<Integer> ran = new ArrayList<>();
        for (int action = 1; action <= 5; action++) {
            int n = action;
            // Each action records its number, so the list shows which actions ran without waiting.
            game.showAdThen(view -> ran.add(n));
        }
        // The fifth action stays pending, as no time passes for its interstitial to close, and the
        // stored counter is back at 5.
        assertEquals(Arrays.asList(1, 2, 3, 4), ran);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(game).getInt("count_before_ads", 0));
    }

    /** Remove-ads bought in a game (its purchase flow's callback): the next action runs at once, with no interstitial. */
    @Test
    public void removedAdsRunActionsAtOnce() throws Exception {
        BaseGameActivity game = AppDriver.openLevel(11);
        // With ads removed, the counter set to 1 is neither used nor reset, and the home action
        // starts the menu at once.
        game.onSuccess(purchase("removeads"));
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("count_before_ads", 1).apply();
        loseLevel(game).findViewById(R.id.failHomeBtn).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(game).getInt("count_before_ads", 0));
    }

    /** Each hint pack the shop lists grants the count it shows, once its purchase is consumed. */
    @Test
    public void hintPackGrantsTheCountTheShopShows() throws Exception {
        PaidBillingService billing = installPaidBilling();
        MenuActivity menu = AppDriver.startMenu();
        for (Object item : LevelManager.getShopItems())
            if (item instanceof ShopItem && ((ShopItem) item).getSku().endsWith("hints")) {
                int before = LevelManager.getInstance().getHints();
                menu.onSuccess(purchase(((ShopItem) item).getSku()));
                AppDriver.passTime(200);
                // Each purchase raises the hints by exactly the item's count, measured from the
                // count just before it.
                assertEquals(((ShopItem) item).getSku(), before + ((ShopItem) item).getCount(),
                        LevelManager.getInstance().getHints());
            }
        // Six hint packs are listed, and each was consumed exactly once.
        assertEquals(6, billing.consumed.size());
    }

    private static MenuActivity openShopTab() {
        MenuActivity menu = AppDriver.startMenu();
        menu.findViewById(R.id.menuShopBtn).performClick();
        // 300 ms let the shop fragment replace the menu before the tests read its list.
        AppDriver.passTime(300);
        return menu;
    }

    private static PaidBillingService installPaidBilling() {
        PaidBillingService billing = new PaidBillingService();
        // Binding to this component name now yields the paid service; the tests call this before
        // starting the menu.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        return billing;
    }

    /** A purchased SKU as the purchase flow hands it on once PurchaseFilter has verified it. */
    private static Purchase purchase(String sku) throws Exception {
        // fromJson is reached by reflection and given an empty signature; the token is "token-"
        // plus the SKU, which PaidBillingService.consumed records.
        Method fromJson = Purchase.class.getDeclaredMethod("fromJson", String.class, String.class);
        fromJson.setAccessible(true);
        return (Purchase) fromJson.invoke(null, "{\"productId\":\"" + sku + "\",\"purchaseTime\":1,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}", "");
    }

    /** Answers the level's card wrongly (reading which answer is right) and returns the fail dialog. */
    private static DialogFail loseLevel(BaseGameActivity game) throws Exception {
        View grid = ((android.view.ViewGroup) game.findViewById(R.id.gameContainer)).getChildAt(0);
        // Waits up to 3000 ms until the correct button is both enabled and visible, so the tap is
        // accepted.
        AppDriver.passTimeUntil(() -> grid.findViewById(R.id.correct).isEnabled()
                && grid.findViewById(R.id.correct).getVisibility() == View.VISIBLE, 3000);
        // The card's parent class keeps whether the card holds in correctIsRight; tapping the
        // opposite button always answers wrongly.
        Field right = grid.getClass().getSuperclass().getDeclaredField("correctIsRight");
        right.setAccessible(true);
        grid.findViewById(right.getBoolean(grid) ? R.id.incorrect : R.id.correct).performClick();
        // 1100 ms let the wrong answer play out and the fail dialog appear.
        AppDriver.passTime(1100);
        return (DialogFail) AppDriver.shownDialog();
    }

    private static void buy(RecyclerView list, int position) {
        // The price area is the row's tap target for buying.
        itemView(list, position).findViewById(R.id.shopPriceRoot).performClick();
    }

    private static View itemView(RecyclerView list, int position) {
        // Only bound rows have a view holder, so the row is scrolled into view and 20 ms of layout
        // pass; without this a far row would return null.
        list.scrollToPosition(position);
        AppDriver.passTime(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each shop row as shown: "header", "ads", "video" or the hint count. */
    private static List<String> describe(RecyclerView list) {
        // Rows are told apart in this order: no price area means a header, then a visible ads
        // icon, then a visible video icon, otherwise the pack's count text.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = itemView(list, i);
            if (row.findViewById(R.id.shopPriceRoot) == null)
                rows.add("header");
            else if (row.findViewById(R.id.shopAdsIcon).getVisibility() == View.VISIBLE)
                rows.add("ads");
            else if (row.findViewById(R.id.shopVideoIcon).getVisibility() == View.VISIBLE)
                rows.add("video");
            else
                rows.add(((TextView) row.findViewById(R.id.shopItemCount)).getText().toString());
        }
        return rows;
    }
}
