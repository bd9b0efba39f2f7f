package app.shop;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group that carries a selection index and a reference to a BorderedImage. It has no behaviour of
 * its own.
 */
public class BorderGroup extends Group {
    public int selectedIndex;
    public BorderedImage borderedImage;
}
