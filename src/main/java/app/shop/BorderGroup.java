package app.shop;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group that carries a branch number and a reference to a BorderedImage. It has no behaviour of
 * its own.
 */
public class BorderGroup extends Group {
    public int branchNumber;
    public BorderedImage borderedImage;
}
