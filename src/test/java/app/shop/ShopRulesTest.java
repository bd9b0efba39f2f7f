/*
 * Checks the shop's rules below the panel: saved item lists and statuses, tab header images, and
 * the level that unlocks each bird type. Each test calls GameHost.launch first, because loading
 * shop data, building a ShopTab and looking up lock levels all go through the running game and its
 * loaded assets. The first test changes data, saves it, then loads a second copy, so only values
 * that survive the save count as passing.
 */
package app.shop;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalvelix.birdpuzzle.models.MdShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.BirdPuzzleGame;
import host.GameHost;
import host.Stages;

/** The rules the shop rests on: stored data, status changes, tab styles and bird lock levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopRulesTest {

    @Test
    public void defaultsAreStoredAndChangesSurviveTheJsonRoundTrip() {
        GameHost.launch();
        BirdPuzzleGame game = GameHost.game();
        MdShopData data = game.loadShopData();
        // A fresh save has 16 branches, 10 backgrounds, 17 birds and 17 bird skins; the later size
        // check on the reloaded data rests on these counts.
        assertEquals(16, data.itembranches.size());
        assertEquals(10, data.itembackgrounds.size());
        assertEquals(17, data.itembirds.size());
        assertEquals(17, data.birdskins.size());
        // Status 1 marks the item in use and status 2 one still to be bought by video (ShopTest
        // ties 1 to the used image and 2 to the coin image), so the first branch starts in use and
        // the last starts for sale.
        assertEquals(1, data.itembranches.get(0).status);
        assertEquals(2, data.itembranches.get(15).status);
        assertEquals(1, data.itembirds.get(16).status);

        data.branchid = 5;
        data.backgroundid = 7;
        data.updateStatusBranch(5, 1);
        // No branch has id 99, and the reloaded data still holds 16 branches, so an unknown id
        // adds no entry.
        data.updateStatusBranch(99, 1);
        data.updateStatusBackground(7, 3);
        data.updateStatusBird(12, 3);
        data.updateBirdSkin(2, 9);
        game.saveShopData(data);

        MdShopData again = game.loadShopData();
        assertEquals(5, again.branchid);
        assertEquals(7, again.backgroundid);
        assertEquals(16, again.itembranches.size());
        // Item ids count from 1 while the lists count from 0: branch 5 sits at index 4, background
        // 7 at 6, bird 12 at 11 and skin 2 at index 1.
        assertEquals(1, again.itembranches.get(4).status);
        assertEquals(3, again.itembackgrounds.get(6).status);
        assertEquals(3, again.itembirds.get(11).status);
        assertEquals(9, again.birdskins.get(1).skinid);
    }

    @Test
    public void onlyTabTypeOneStartsActiveWhileOnlyStyleZeroTurnsATabOff() {
        GameHost.launch();
        // A tab of type 1 starts with the header2 (active) image and any other type starts with
        // header1; style 2 then switches the image on and only style 0 switches it off.
        assertEquals("images/shop/ui/shop_btheader2.png", background(new ShopTab(1, "A")));
        ShopTab tab = new ShopTab(2, "B");
        assertEquals("images/shop/ui/shop_btheader1.png", background(tab));
        tab.setHeaderStyle(2);
        assertEquals("images/shop/ui/shop_btheader2.png", background(tab));
        tab.setHeaderStyle(0);
        assertEquals("images/shop/ui/shop_btheader1.png", background(tab));
    }

    @Test
    public void birdLockLevelsComeFromTheFirstMatchingType() {
        GameHost.launch();
        assertEquals(1, GameHost.game().getLevelForType(9));
        assertEquals(3, GameHost.game().getLevelForType(1));
        assertEquals(211, GameHost.game().getLevelForType(16));
        // Type 18 matches no entry, and the lookup then gives 0.
        assertEquals(0, GameHost.game().getLevelForType(18));
    }

    /**
     * Reads the tab's private background image through Stages.field and turns it into its asset
     * file name.
     */
    private static String background(ShopTab tab) {
        return ShopTest.image(Stages.<Image>field(tab, "background"));
    }
}
