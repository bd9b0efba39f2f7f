/*
 * Rating prompt overlay made of a full-size dark background and a centred window holding a header,
 * star, text strip, title, the caller's message and two buttons. Both buttons play a click when
 * sound is on, remove the dialog, clear tutorialShown and store 1 under "vcheckrating". Later also
 * sets soundOn to false, while Rate calls the platform's rateGame.
 */
package app.shop;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;

public class RateDialog extends Group
{
  private Group root;
  private Image background;
  private Image window;
  private Image header;
  private Image star;
  private Image textBackground;
  private Label titleLabel;
  private Label messageLabel;
  private Button laterButton, rateButton;
  private Sound clickSound;

  public RateDialog(float w, float h,String message)
  {
    root = this;
    background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
    background.setSize(w, h);
    background.setPosition(0, 0);
    window = new Image(GameAssets.getInstance().getTexture("images/common/rate_window.png"));
    window.setPosition(w / 2 - window.getWidth() / 2, h / 2 - window.getHeight() / 2);
    header = new Image(GameAssets.getInstance().getTexture("images/common/settings_header.png"));
    // The header straddles the window's top edge: dividing by 1.5 lowers it by two-thirds of its
    // height, leaving one third above the window.
    header.setPosition(w / 2 - header.getWidth() / 2,window.getY() + window.getHeight() - header.getHeight() / 1.5f);
    star = new Image(GameAssets.getInstance().getTexture("images/rate/star.png"));
    // The star sits 1.5 of its own heights below the header's bottom, and the text strip sits one
    // star height below the star.
    star.setPosition(w / 2 - star.getWidth() / 2,header.getY() - star.getHeight() * 1.5f);

    textBackground = new Image(GameAssets.getInstance().getTexture("images/rate/lb_bgtext.png"));
    textBackground.setPosition(w / 2 - textBackground.getWidth() / 2,star.getY() - star.getHeight() * 1f);
    
    Label.LabelStyle lst = new Label.LabelStyle();
    lst.font = GameAssets.getInstance().getFont();
    titleLabel = new Label("RATE US",lst);
    titleLabel.setAlignment(Align.center);
    titleLabel.setFontScale(1f);
    titleLabel.setColor(Color.WHITE);
    // A Label sizes itself to its text when constructed, so getWidth and getHeight here give that
    // text's size. That size centres the label on the screen and on the header.
    titleLabel.setPosition(w/2 - titleLabel.getWidth() /2, header.getY() + header.getHeight()/2 - titleLabel.getHeight()/2);

    // Concatenating with an empty string turns a null message into the text "null" instead of
    // failing.
    messageLabel = new Label("" + message, lst);
    messageLabel.setAlignment(Align.center);
    // The bounds were measured at scale 1, and the centre alignment keeps the half-size text
    // centred inside them.
    messageLabel.setFontScale(0.5f);
    messageLabel.setColor(Color.WHITE);
    messageLabel.setPosition(w/2 - messageLabel.getWidth() /2, textBackground.getY() + textBackground.getHeight()/2 - messageLabel.getHeight()/2);
    
    laterButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/rate/bt_later.png"))));
    laterButton.setScale(0.9f);
    // The two buttons sit 150 units either side of the centre. The Rate button reuses this y, so
    // both share a baseline.
    laterButton.setPosition(w / 2 - laterButton.getWidth() / 2 - 150,window.getY() + laterButton.getHeight() * .75f);
    laterButton.setTransform(true);
    laterButton.setOrigin(1);
    laterButton.addListener(new InputListener() {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true from touchDown is what makes touchUp fire for this button.
        return true;
      }

      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (BirdPuzzleGame.getInstance().isSoundOn())
            clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
        root.remove();
        BirdPuzzleGame.getInstance().tutorialShown = false;
        BirdPuzzleGame.getInstance().soundOn = false;
        BirdPuzzleGame.getInstance().putInt("vcheckrating",1);
      }
    });
    rateButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/rate/bt_rate.png"))));
    rateButton.setPosition(w / 2 - rateButton.getWidth()/ 2 + 150,laterButton.getY());
    rateButton.setScale(0.9f);
    rateButton.setTransform(true);
    rateButton.setOrigin(1);
    rateButton.addListener(new InputListener() {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
      }

      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (BirdPuzzleGame.getInstance().isSoundOn())
            clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
        root.remove();
        BirdPuzzleGame.getInstance().tutorialShown = false;
        BirdPuzzleGame.getInstance().putInt("vcheckrating",1);
        BirdPuzzleGame.getInstance().getPlatform().rateGame();
      }
    });
    // This is loaded after the listeners are built, but they read the field only when tapped, by
    // which time it is set.
    clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");
    addActor(background);
    addActor(window);
    addActor(header);
    addActor(star);
    addActor(textBackground);
    addActor(titleLabel);
    addActor(messageLabel);
    addActor(laterButton);
    addActor(rateButton);
    // The group matches the screen, and taps that miss the buttons hit the full-size background.
    // Those taps stop there and do not reach actors underneath.
    setSize(w, h);
  }
}
