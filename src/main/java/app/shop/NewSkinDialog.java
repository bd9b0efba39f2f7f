/*
 * Builds a full-screen overlay announcing a new bird skin: a black backdrop plus one content group
 * holding images, labels, a skeletal bird actor and an OK button. Each element is placed from the
 * coordinates of one placed before it, working downward from the lights. The constructor also
 * loads sounds, plays the win sound and logs a bird_level_complete event carrying levelNumber.
 * Content starts at three-quarter scale about its center, and animateIn grows it to full size.
 * Releasing the OK button removes the overlay and opens level screen 1.
 */
package app.shop;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;
import app.game.TextEntry;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

public class NewSkinDialog extends Group {
    /**
     * Sent as level_number in the analytics event; nothing changes it before the constructor reads
     * it, so the event carries 1.
     */
    int levelNumber = 1;
    int pendingFlag = 1;
    /**
     * Lets the anonymous OK listener remove the dialog, since inside that listener this refers to
     * the listener itself.
     */
    private Group self;
    private Image background, header, frame, feather, lights, star1, star2Right, star2Left, goldBackground, coin, circle, branch;
    private Group content;
    CharacterActor bird;
    private Label titleLabel, messageLabel;
    private Button okButton;
    private Sound winSound, addSound, clickSound, showStarSound;
    public NewSkinDialog(float width, float height, int birdID, String skinName)
    {
        // Any exception while building, such as a failing asset lookup, is rethrown as a
        // GdxRuntimeException with the original as its cause.
        try {
        setSize(width, height);
        self = this;
        pendingFlag = 1;
        background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
        background.setSize(width, height);
        background.setPosition(0, 0);

        content = new Group();
        content.setSize(width, height);
        content.setPosition(0, 0);

        lights = new Image(GameAssets.getInstance().getTexture("images/win/lights.png"));
        // Its center ends up a quarter of its height above the screen middle: with a 1280 screen
        // and an 800-high image, y is 440 and the center is 840.
        lights.setPosition(width / 2f - lights.getWidth() / 2, height / 2f - lights.getHeight() / 4);
        frame = new Image(GameAssets.getInstance().getTexture("images/win/frame.png"));
        frame.setPosition(width / 2f - frame.getWidth() / 2, lights.getY() - frame.getHeight() / 3);
        header = new Image(GameAssets.getInstance().getTexture("images/common/settings_header.png"));
        // The header straddles the frame's top edge, two-thirds below it: a 150-high header on a
        // frame top at 900 gets y 800 and sticks out 50 above.
        header.setPosition(width / 2f - header.getWidth() / 2, frame.getY() + frame.getHeight() - header.getHeight() / 1.5f);

        feather = new Image(GameAssets.getInstance().getTexture("images/win/feather.png"));
        feather.setPosition(width / 2f - feather.getWidth() / 2, header.getY() - header.getHeight() / 2 - feather.getHeight() / 3);

        star1 = new Image(GameAssets.getInstance().getTexture("images/win/star1.png"));
        star2Left = new Image(GameAssets.getInstance().getTexture("images/win/star2.png"));
        star2Right = new Image(GameAssets.getInstance().getTexture("images/win/star2.png"));

        // star1 is centered under the header's middle; the side stars sit flush against its left
        // and right edges, a quarter of star1's height lower.
        star1.setPosition(width / 2f - star1.getWidth() / 2, header.getY() - header.getHeight() / 2 - star1.getHeight() / 2);
        star2Left.setPosition(star1.getX() - star2Left.getWidth(), star1.getY() - star1.getHeight() / 4);
        star2Right.setPosition(star1.getX() + star1.getWidth(), star2Left.getY());

        star1.setOrigin(Align.center);
        star2Left.setOrigin(Align.center);
        star2Right.setOrigin(Align.center);

        circle = new Image(GameAssets.getInstance().getTexture("images/win/circle.png"));
        // The circle hangs below the side stars; the branch starts at the circle's left edge, a
        // quarter of the circle's height up.
        circle.setPosition(width / 2f - circle.getWidth() / 2, star2Left.getY() - circle.getHeight());

        branch = new Image(GameAssets.getInstance().getTexture("images/win/branch.png"));
        branch.setPosition(circle.getX(), circle.getY() + circle.getHeight() / 4);

        bird = new CharacterActor(GameAssets.getInstance().getRenderer(), GameAssets.getInstance().getSkeleton(birdID), GameAssets.getInstance().createBirdAnimationState(birdID));
        bird.scale = 0.4f;
        bird.setOrigin(Align.center);
        // Width is read right after updateSize to center the bird, so scale must be set before
        // that call; the bird stands on the branch's vertical middle.
        bird.updateSize();
        bird.setPosition(width / 2 - bird.getWidth() / 2, branch.getY() + branch.getHeight() / 2);

        goldBackground = new Image(GameAssets.getInstance().getTexture("images/win/bg_gold.png"));
        goldBackground.setPosition(width / 2f - goldBackground.getWidth() / 2, circle.getY() - goldBackground.getHeight() * 1.15f);

        coin = new Image(GameAssets.getInstance().getTexture("images/win/coin.png"));
        // Inset one coin width from the panel's left edge and centered vertically on it;
        // messageLabel takes its y from here.
        coin.setPosition(goldBackground.getX() + coin.getWidth(), goldBackground.getY() + goldBackground.getHeight() / 2 - coin.getHeight() / 2);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GameAssets.getInstance().getFont();
        Color buttonFontColor = Color.WHITE;
        style.fontColor = buttonFontColor;

        titleLabel = new Label("NEW SKIN", style);
        titleLabel.setAlignment(Align.center);
        titleLabel.setFontScale(1f);
        titleLabel.setColor(buttonFontColor);
        titleLabel.setPosition(width / 2f - titleLabel.getWidth() / 2, header.getY() + header.getHeight() / 2 - titleLabel.getHeight() / 2);

        messageLabel = new Label("You got a new skin!", style);
        messageLabel.setFontScale(0.85f);
        messageLabel.setAlignment(Align.center);
        messageLabel.setColor(0.5294118f, 0.27058825f, 0.05882353f, 1);
        messageLabel.setPosition(width / 2f - messageLabel.getWidth() / 2, coin.getY());

        okButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/shop/ui/shop_btok.png"))));
        // The button's bottom sits two-thirds of its own height above the frame's bottom, e.g. 60
        // units for a 90-high button.
        okButton.setPosition(width / 2f - okButton.getWidth() / 2, frame.getY() + okButton.getHeight() / 1.5f);

        // Add order is draw order: backdrop first, and inside content the lights first so
        // everything else draws over the glow.
        addActor(background);
        addActor(content);

        content.addActor(lights);

        content.addActor(frame);
        content.addActor(header);

        content.addActor(titleLabel);

        content.addActor(feather);

        content.addActor(star1);
        content.addActor(star2Left);
        content.addActor(star2Right);

        content.addActor(circle);
        content.addActor(branch);

        content.addActor(bird);

        content.addActor(messageLabel);

        content.addActor(okButton);

        // The origin is centered before the action so the lights spin in place, one full turn
        // every four seconds.
        lights.setOrigin(lights.getWidth() / 2, lights.getHeight() / 2);
        lights.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 4)));

        // Buttons draw without transform by default, so the press pulse would not show without
        // this; the centered origin keeps the pulse symmetric.
        okButton.setTransform(true);
        okButton.setOrigin(Align.center);

        okButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                okButton.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                self.remove();
                BirdPuzzleGame.getInstance().openLevelScreen(1);
            }
        });

        // The listener reads clickSound only when a touch ends, so loading it after the listener
        // is registered still works.
        winSound = GameAssets.getInstance().getSound("sounds/winSfx.wav");
        addSound = GameAssets.getInstance().getSound("sounds/add.mp3");
        clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");
        showStarSound = GameAssets.getInstance().getSound("sounds/show_star.mp3");

        winSound.play(BirdPuzzleGame.getInstance().musicVolume);
        ArrayList<TextEntry> objects = new ArrayList<TextEntry>();
        TextEntry textEntry = new TextEntry();
        textEntry.key = "level_number";
        textEntry.intValue = levelNumber;
        objects.add(textEntry);
        BirdPuzzleGame.getInstance().getPlatform().logEvents("bird_level_complete", objects);
        // content spans the screen from 0,0, so a centered origin makes the 0.75 shrink pull
        // toward the screen center.
        content.setOrigin(Align.center);
        content.setScale(0.75f);
        }
        catch (Exception e) {
            throw new GdxRuntimeException("New skin dialog could not be built", e);
        }
    }

    public void animateIn()
    {
        content.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.45f, Interpolation.bounceOut)));
    }
}
