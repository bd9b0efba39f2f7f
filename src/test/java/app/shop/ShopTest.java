/*
 * Drives the shop panel and the new-skin and rate dialogs through taps on the launched game and
 * checks both what is drawn and what is saved. The static helpers are shared with ShopRulesTest:
 * they map an Image or a button's up drawable back to the asset file it was loaded from, find a
 * level's branch by its 1-based number, and find a shop button by item id. Buying by video goes
 * through a WarningDialog whose OK stands for a watched video, after which the bought item is in
 * use and the one before it drops to owned.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.assets.GameAssets;
import app.core.BaseScreen;
import app.level.LevelScreen;
import host.GameHost;
import host.Stages;

/** The shop panel and the rate and new-skin dialogs through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopTest {
    /**
     * The point tapped on the level screen to open the shop.
     */
    static final float SHOP_X = 80, SHOP_Y = 240;

    static BaseScreen screen() {
        return GameHost.game().currentScreen;
    }

    static ShopPanel openShop(GameHost host) {
        host.tap(SHOP_X, SHOP_Y);
        return Stages.find(ShopPanel.class);
    }

    /**
     * Casts to TextureRegionDrawable, so an image built from any other drawable type fails with
     * ClassCastException instead of giving a name.
     */
    static String image(Image image) {
        return GameAssets.getInstance().getAssetFileName(((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture());
    }

    static String image(DrawableButton button) {
        return GameAssets.getInstance().getAssetFileName(((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture());
    }

    /**
     * Numbers start at 1, so branch 1 is element 0 of the level's private branches list.
     */
    static BorderedImage branch(BaseScreen level, int number) {
        return Stages.<java.util.List<BorderedImage>>field(level, "branches").get(number - 1);
    }

    /**
     * Matches on itemId rather than list position and throws an AssertionError when no button
     * carries that id.
     */
    static DrawableButton button(java.util.List<DrawableButton> buttons, int id) {
        for (DrawableButton button : buttons) {
            if (button.itemId == id) {
                return button;
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void branchBoughtByVideoShowsIsSavedAndLoadsOnTheNextLevel() {
        GameHost host = GameHost.launch();
        ShopPanel shop = openShop(host);
        assertNotNull(shop);
        DrawableButton second = button(shop.branchButtons, 2);
        assertEquals(2, second.status);
        assertEquals("images/shop/ui/shop_bgcoin.png", image(second));
        // Tapping a status-2 item opens a WarningDialog rather than buying it; only its OK button
        // grants the branch.
        host.tap(second);
        host.tap(Stages.<Actor>field(Stages.find(WarningDialog.class), "okButton"));
        assertEquals(1, second.status);
        assertEquals("images/shop/ui/shop_btused.png", image(second));
        // The branch in use before the purchase, id 1, drops to status 3 (owned) once branch 2
        // takes over.
        assertEquals(3, button(shop.branchButtons, 1).status);
        LevelScreen level = (LevelScreen) screen();
        assertEquals("images/shop/branch/tree2.png", image(branch(level, 1)));
        assertEquals(2, GameHost.game().loadShopData().branchid);

        // An owned item is selected at once, with no video.
        host.tap(button(shop.branchButtons, 1));
        assertEquals(1, GameHost.game().loadShopData().branchid);
        assertEquals(3, button(shop.branchButtons, 2).status);
        // Branch 2 is picked again before the shop closes, so the next level has to show tree2.
        host.tap(button(shop.branchButtons, 2));
        host.tap(Stages.<Actor>field(shop, "closeButton"));
        assertNull(Stages.find(ShopPanel.class));

        // This tap leaves the level for the next one, whose branches must be built from the saved
        // branchid.
        host.tap(640, 1200);
        assertEquals("images/shop/branch/tree2.png", image(branch(screen(), 2)));
    }

    @Test
    public void themesTabBuysABackgroundByVideo() {
        GameHost host = GameHost.launch();
        ShopPanel shop = openShop(host);
        ShopTab themes = Stages.field(shop, "themesTab");
        host.tap(themes);
        assertEquals(10, shop.backgroundButtons.size());
        assertEquals("images/shop/ui/shop_btheader2.png", image(Stages.<Image>field(themes, "background")));
        assertEquals("images/shop/ui/shop_btheader1.png", image(Stages.<Image>field(Stages.field(shop, "branchesTab"), "background")));
        // Background 3 needs no dialog: the tap alone saves backgroundid 3, swaps the level's
        // background image and drops background 1 to owned.
        host.tap(button(shop.backgroundButtons, 3));
        assertEquals(3, GameHost.game().loadShopData().backgroundid);
        assertEquals("images/shop/background/bgr3.png", image(Stages.<Image>field(screen(), "backgroundImage")));
        assertEquals(1, button(shop.backgroundButtons, 3).status);
        assertEquals(3, button(shop.backgroundButtons, 1).status);
    }

    @Test
    public void birdsTabLocksBirdsBelowTheirLevel() {
        GameHost host = GameHost.launch();
        ShopPanel shop = openShop(host);
        host.tap(Stages.<Actor>field(shop, "birdsTab"));
        // All 17 bird buttons are built, but a button that is still locked is never added to a
        // parent.
        assertEquals(17, shop.birdButtons.size());
        // At level 1 only bird type 9 (unlocked at level 1) has its button in the shop.
        for (DrawableButton button : shop.birdButtons) {
            assertEquals(button.itemId == 9, button.getParent() != null);
        }
    }

    @Test
    public void skinRewardShowsTheNewSkinDialogWhoseOkOpensTheLevel() {
        GameHost host = GameHost.launch();
        LevelScreen level = (LevelScreen) screen();
        // The reward puts skin 4 into the save at once, at index 3, and shows the dialog before
        // any tap.
        level.setPendingReward(5, 4);
        NewSkinDialog dialog = Stages.find(NewSkinDialog.class);
        assertNotNull(dialog);
        assertEquals(4, GameHost.game().loadShopData().birdskins.get(3).skinid);
        host.seconds(0.5f);
        host.tap(Stages.<Actor>field(dialog, "okButton"));
        assertNull(Stages.find(NewSkinDialog.class));
        assertTrue(screen() instanceof LevelScreen);
        // OK opens a new LevelScreen instead of going back to the screen that was showing.
        assertFalse(screen() == level);

        // Missing art fails the build of a dialog instead of leaving it half-built.
        GameAssets.getInstance().unload("images/win/coin.png");
        assertThrows(GdxRuntimeException.class, () -> new NewSkinDialog(720, 1280, 4, ""));
        assertThrows(GdxRuntimeException.class, () -> new LevelCompleteGroup(720, 1280, 35, 1));
    }

    @Test
    public void rateLaterStoresTheAnswer() {
        // The saved first-play, play-count and level values make the tap at 360,250 bring up the
        // rate dialog.
        GameHost host = GameHost.launchWith("vfirstplay", 1, "vcountplay", 1, "vlevel", 10);
        host.tap(360, 250);
        RateDialog rate = Stages.find(RateDialog.class);
        assertNotNull(rate);
        host.tap(Stages.<Actor>field(rate, "laterButton"));
        assertNull(Stages.find(RateDialog.class));
        // Later stores 1 under vcheckrating and opens nothing, and the stored answer keeps the
        // dialog away after the next tap.
        assertEquals(1, GameHost.game().getNonNegativeInt("vcheckrating"));
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        host.tap(640, 1200);
        assertNull(Stages.find(RateDialog.class));
    }

    @Test
    public void rateOpensTheStoreAndFallsBackToTheWebPage() {
        GameHost host = GameHost.launchWith("vfirstplay", 1, "vcountplay", 1, "vlevel", 10);
        host.tap(360, 250);
        // With activity checking on, starting an intent that no activity resolves throws; only the
        // web URL is given a browser, so the test passes only if the store intent fails and the
        // web page is opened in its place.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalvelix.birdpuzzle"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        host.tap(Stages.<Actor>field(Stages.find(RateDialog.class), "rateButton"));
        assertEquals(1, GameHost.game().getNonNegativeInt("vcheckrating"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(web.getData(), started.getData());
    }
}
