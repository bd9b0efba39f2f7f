/*
 * Builds and runs the level-complete overlay. The constructor stacks a full-size dark background
 * and a content group, then lays out each picture relative to the one placed before it: lights,
 * frame, sticker, feather, stars, circle, branch, a random bird, gold strip, coin, label and next
 * button. It also starts the lights spinning, plays the win sound and logs a completion event.
 * Content starts at three-quarter scale around its centre, and playEntrance bounces it to full
 * size. Releasing the next button removes the overlay, opens the level screen for the stored level
 * and asks the platform for an interstitial.
 */
package app.shop;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;
import app.game.TextEntry;

public class LevelCompleteGroup extends Group {
    int level = 1;
    int stars = 1;
    private Group root;
    private Image background;
    private Group content;
    private Image frame;
    private Image sticker;
    private Image feather;
    private Image centerStar;
    private Image leftStar;
    private Image rightStar;
    private Image branch;
    private Image circle;
    CharacterActor character;

    private Image goldBackground;
    private Image coin;
    private Label coinsLabel;

    private Button nextButton;

    private Image lights;

    private Sound winSound;
    private Sound addSound;
    private Sound clickSound;
    private Sound starSound;

    public LevelCompleteGroup(float w, float h, int stars, int level) {
        // A failure stops the build at that step and is thrown on to the caller.
        try {
            setSize(w, h);
            root = this;
            this.stars = stars;
            this.level = level;

            background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
            background.setSize(w, h);
            background.setPosition(0, 0);

            content = new Group();
            content.setSize(w, h);
            content.setPosition(0, 0);

            lights = new Image(GameAssets.getInstance().getTexture("images/win/lights.png"));
            // The lights are centred horizontally, with their bottom a quarter of their height
            // below the screen centre. Frame, sticker and feather each take their y from the
            // picture placed before them, so moving one shifts every picture placed after it.
            lights.setPosition(w / 2 - lights.getWidth() / 2, h / 2 - lights.getHeight() / 4);

            frame = new Image(GameAssets.getInstance().getTexture("images/win/frame.png"));
            frame.setPosition(w / 2 - frame.getWidth() / 2, lights.getY() - frame.getHeight() / 3);

            sticker = new Image(GameAssets.getInstance().getTexture("images/win/sticker.png"));
            sticker.setPosition(w / 2 - sticker.getWidth() / 2, frame.getY() + frame.getHeight() - sticker.getHeight() * .85f);

            feather = new Image(GameAssets.getInstance().getTexture("images/win/feather.png"));
            feather.setPosition(w / 2 - feather.getWidth() / 2, sticker.getY() - feather.getHeight() / 3);

            centerStar = new Image(GameAssets.getInstance().getTexture("images/win/star1.png"));
            leftStar = new Image(GameAssets.getInstance().getTexture("images/win/star2.png"));
            rightStar = new Image(GameAssets.getInstance().getTexture("images/win/star2.png"));

            centerStar.setPosition(w / 2 - centerStar.getWidth() / 2, sticker.getY() - centerStar.getHeight() / 2);
            // The side stars sit edge to edge against the centre star, a quarter of its height
            // lower. The right star reuses the left star's y so both stay level.
            leftStar.setPosition(centerStar.getX() - leftStar.getWidth(), centerStar.getY() - centerStar.getHeight() / 4);
            rightStar.setPosition(centerStar.getX() + centerStar.getWidth(), leftStar.getY());

            // 1 is Align.center, so any scale or rotation on the stars pivots around their
            // middles.
            centerStar.setOrigin(1);
            leftStar.setOrigin(1);
            rightStar.setOrigin(1);

            circle = new Image(GameAssets.getInstance().getTexture("images/win/circle.png"));
            // The circle hangs directly under the left star, and the branch starts a quarter of
            // the way up the circle.
            circle.setPosition(w / 2 - circle.getWidth() / 2, leftStar.getY() - circle.getHeight());

            branch = new Image(GameAssets.getInstance().getTexture("images/win/branch.png"));
            branch.setPosition(circle.getX(), circle.getY() + circle.getHeight() / 4);

            // Random bird from 1 to 17
            int randomBird = (int) ((Math.random() * 17) + 1);
            // The same number picks both the skeleton and its animation state, so the two belong
            // to the same bird. For example, Math.random() of 0.5 gives (int) 9.5 = 9.
            character = new CharacterActor(GameAssets.getInstance().getRenderer(), GameAssets.getInstance().getSkeleton(randomBird), GameAssets.getInstance().createBirdAnimationState(randomBird));
            character.scale = 0.4f;
            character.setOrigin(1);
            // kind is left at 0, so the 0.5 factor applies and the bird comes out at 0.4 × 0.5 =
            // 0.2 of its skeleton data size. That width then centres it on the branch.
            character.updateSize();
            character.setPosition(w / 2 - character.getWidth() / 2, branch.getY() + branch.getHeight() / 2);

            goldBackground = new Image(GameAssets.getInstance().getTexture("images/win/bg_gold.png"));
            goldBackground.setPosition(w / 2 - goldBackground.getWidth() / 2, circle.getY() - goldBackground.getHeight() * 1.15f);

            coin = new Image(GameAssets.getInstance().getTexture("images/win/coin.png"));
            // The coin is inset one coin width from the strip's left edge and centred on it
            // vertically. The label starts 10 units to its right and shows the fixed text 50.
            coin.setPosition(goldBackground.getX() + coin.getWidth(), goldBackground.getY() + goldBackground.getHeight() / 2 - coin.getHeight() / 2);

            Label.LabelStyle lst = new Label.LabelStyle();
            lst.font = GameAssets.getInstance().getFont();
            lst.fontColor = Color.WHITE;
            coinsLabel = new Label("50", lst);
            coinsLabel.setFontScale(1f);
            coinsLabel.setAlignment(Align.left);
            coinsLabel.setColor(1, 1, 1, 1);
            coinsLabel.setPosition(coin.getX() + coin.getWidth() + 10, coin.getY());

            nextButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/win/btnext.png"))));
            nextButton.setPosition(w / 2 - nextButton.getWidth() / 2, frame.getY() + nextButton.getHeight() / 1.5f);

            // Children draw in the order added, so the background stays behind everything and the
            // bird draws over the branch and circle.
            addActor(background);
            addActor(content);

            content.addActor(lights);
            content.addActor(frame);
            content.addActor(sticker);
            content.addActor(feather);

            content.addActor(centerStar);
            content.addActor(leftStar);
            content.addActor(rightStar);

            content.addActor(circle);
            content.addActor(branch);
            content.addActor(character);

            content.addActor(goldBackground);
            content.addActor(coin);
            content.addActor(coinsLabel);

            content.addActor(nextButton);

            lights.setOrigin(lights.getWidth() / 2, lights.getHeight() / 2);
            // A count of -1 repeats forever: one full turn every 4 seconds, around the centre
            // origin set just above.
            lights.addAction(
                    Actions.repeat(-1, Actions.rotateBy(360, 4f))
            );

            // A button group ignores its scale when drawing unless transform is on, so without
            // this the press pulse would not show.
            nextButton.setTransform(true);
            nextButton.setOrigin(1);

            nextButton.addListener(new InputListener() {
                // Returning true makes the button receive the matching touchUp. The press grows
                // the button to 1.2 and back over 0.1 seconds.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    nextButton.addAction(Actions.sequence(
                            Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1, 1, 0.05f)));
                    return true;
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                    root.remove();

                    // The overlay is already removed by now, and the level passed on is the one
                    // given to the constructor.
                    BirdPuzzleGame.getInstance().openLevelScreen(LevelCompleteGroup.this.level);
                    BirdPuzzleGame.getInstance().getPlatform().showInterstitial();
                }
            });

            winSound = GameAssets.getInstance().getSound("sounds/winSfx.wav");
            addSound = GameAssets.getInstance().getSound("sounds/add.mp3");
            clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");
            starSound = GameAssets.getInstance().getSound("sounds/show_star.mp3");

            winSound.play(BirdPuzzleGame.getInstance().musicVolume);

            // Completion is logged under level_number, with the level carried in intValue.
            ArrayList<TextEntry> params = new ArrayList<TextEntry>();
            TextEntry en = new TextEntry();
            en.key = "level_number";
            en.intValue = this.level;
            params.add(en);
            BirdPuzzleGame.getInstance().getPlatform().logEvents("bird_level_complete", params);

            content.setOrigin(1);
            // Group transform is on by default, so this scale applies to every child. Unless
            // playEntrance runs, content stays at 0.75.
            content.setScale(0.75f);
        } catch (Exception e) {
            throw new GdxRuntimeException("Level complete overlay could not be built", e);
        }
    }

    public void playEntrance() {
        // One 0.45-second bounce from 0.75 to full size around the centre origin.
        content.addAction(
                Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.45f, Interpolation.bounceOut)
                )
        );
    }
}
