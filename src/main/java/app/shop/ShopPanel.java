/*
 * Builds a modal shop overlay that lists branch, bird and background items from the given shop
 * data and lets the player buy or equip them. The constructor lays out the fixed chrome relative
 * to the home button and the panel image, wires the listeners, then fills the shared table with
 * branches; each tab tap clears and refills that same table. An item click either passes a
 * purchase request to the level screen, or changes statuses locally and pushes them to the level
 * screen before saving. The home and close buttons, and equipping a bird, remove the panel from
 * its parent.
 */
package app.shop;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalvelix.birdpuzzle.models.MdBackground;
import com.zalvelix.birdpuzzle.models.MdBird;
import com.zalvelix.birdpuzzle.models.MdBranch;
import com.zalvelix.birdpuzzle.models.MdShopData;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;
import app.level.LevelScreen;
import app.state.GameState;

import java.util.ArrayList;

/**
 * Full-screen shop overlay with three tabs (branches, birds, themes) that share one scrolling
 * two-column table. Each item button stores its status and its item id. Status 1 means in use,
 * 2 means it can be bought, and 3 means owned and selectable.
 */
public class ShopPanel extends Group {

	/**
	 * Holds the item grid of whichever tab is shown; every populate method clears it first, so it
	 * only ever holds one tab's items.
	 */
	Table table = new Table();
	/**
	 * Wraps table and is sized in the constructor to the inner 90% of frameImage.
	 */
	ScrollPane scrollPane = null;

	/**
	 * Buttons of the current branches grid, rebuilt on each populateBranches and searched by
	 * setBranchStatus and by the select logic in the branch click handler.
	 */
	ArrayList<DrawableButton> branchButtons = new ArrayList<DrawableButton>();
	/**
	 * Buttons of the most recent backgrounds grid; stays empty until the themes tab has been
	 * opened once.
	 */
	ArrayList<DrawableButton> backgroundButtons = new ArrayList<DrawableButton>();
	/**
	 * Filled by populateBirds, including the buttons of locked birds, which are never added to the
	 * stage.
	 */
	ArrayList<DrawableButton> birdButtons = new ArrayList<DrawableButton>();

	private Group root;
	private Image background;
	private com.badlogic.gdx.scenes.scene2d.ui.Button homeButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button closeButton;
	private Image header;
	private Image panelImage;
	private ShopTab birdsTab;
	private ShopTab branchesTab;
	private ShopTab themesTab;
	private Image frameImage;
	private Label titleLabel;

	MdShopData shopData;
	/**
	 * Assigned straight from shopData, so each populate call builds from whatever these lists hold
	 * at that moment.
	 */
	ArrayList<MdBranch> branches;
	ArrayList<MdBackground> backgrounds;
	ArrayList<MdBird> birds;

	private Sound clickSound;
	/**
	 * Compared with each bird type's required level in populateBirds to decide which birds are
	 * locked.
	 */
	private int playerLevel;
	private LevelScreen gameScreen;

	// constructor
	public ShopPanel(float width, float height, String title, int playerLevel, MdShopData shopData, LevelScreen gs) {

		// get shop data
		this.shopData = shopData;
		this.branches = shopData.itembranches;
		this.backgrounds = shopData.itembackgrounds;
		this.birds = shopData.itembirds;
		this.gameScreen = gs;
		this.playerLevel = playerLevel;
		// Inside the anonymous listeners, this would mean the listener, so root gives them a
		// handle on the panel for root.remove().
		this.root = this;

		// create ui components

		// background
		background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
		// Added first, so it draws behind everything else and covers the whole panel area.
		background.setSize(width, height);
		background.setPosition(0, 0);

		// home button
		homeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/shop/ui/shop_bthome.png"))));
		// Inset half a button width from the left and half a button height from the top. Example:
		// an 80-high button on a 1280-high panel gets y = 1280 - 120 = 1160, so its top is at
		// 1240, 40 below the top edge.
		homeButton.setPosition(homeButton.getWidth() / 2, height - homeButton.getHeight() * 1.5f);

		closeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/shop/ui/shop_btclose.png"))));
		closeButton.setPosition(width - closeButton.getWidth() * 1.5f, height - closeButton.getHeight() * 1.5f);

		// header image
		header = new Image(GameAssets.getInstance().getTexture("images/common/settings_header.png"));
		float x = (width / 2) - (header.getWidth() / 2);
		// Centres the header horizontally and lines its top edge up with the home button's top
		// edge.
		header.setPosition(x, homeButton.getY() + homeButton.getHeight() - header.getHeight());

		panelImage = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_bg1.png"));
		x = (width / 2) - (panelImage.getWidth() / 2);
		// The panel's top sits 1.15 header heights below the header's bottom, leaving room for the
		// tab row that is placed on the panel's top edge.
		panelImage.setPosition(x, (header.getY() - header.getHeight() * 1.15f) - panelImage.getHeight());

		// birds tab label
		birdsTab = new ShopTab(0, "BIRDS");
		x = (panelImage.getX() + (panelImage.getWidth() / 2)) - (birdsTab.getWidth() / 2);
		// The birds tab is centred on the panel, with its bottom on the panel's top edge; the
		// other tabs are placed relative to it.
		birdsTab.setPosition(x, (panelImage.getY() + panelImage.getHeight()));

		// branches tab label
		branchesTab = new ShopTab(1, "BRANCHES");
		// Branches goes left of the birds tab with a gap of 5% of the birds tab width, and themes
		// mirrors this on the right. Only the branches tab is built with style 1, matching the
		// branches grid shown at the end of the constructor.
		x = (birdsTab.getX() - branchesTab.getWidth()) - (birdsTab.getWidth() * 0.05f);
		branchesTab.setPosition(x, (birdsTab.getY() + 0));

		// themes tab label
		themesTab = new ShopTab(0, "THEMES");
		x = (birdsTab.getX() + birdsTab.getWidth() + (birdsTab.getWidth() * 0.05f));
		themesTab.setPosition(x, (birdsTab.getY() + 0));

		// frame image
		frameImage = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_bg2.png"));
		x = (width / 2) - (frameImage.getWidth() / 2);
		// Centres the frame on the panel both horizontally and vertically.
		frameImage.setPosition(x, panelImage.getY() + panelImage.getHeight() / 2 - frameImage.getHeight()/2);

		// setup label style
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().getFont();

		// set label contents
		titleLabel = new Label("SHOP", style);
		titleLabel.setAlignment(Align.center);
		titleLabel.setFontScale(1.f);
		titleLabel.setColor(Color.WHITE);

		// set actor position
		x = (width / 2) - (titleLabel.getWidth() / 2);
		// Centres the title vertically inside the header.
		titleLabel.setPosition(x, (header.getY() + header.getHeight() / 2) - titleLabel.getHeight() / 2);

		// --- animate/change colour of button ---
		// -- homeButton
		homeButton.setTransform(true);
		homeButton.setOrigin(Align.center);
		// touchDown returns true so this listener claims the touch and receives the matching
		// touchUp; the scale pulse runs on press, and the action runs on release.
		homeButton.addListener(new InputListener() {

			// set button to be bigger
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				homeButton.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1f, 1f, 0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// play click sound
				if (BirdPuzzleGame.getInstance().isSoundOn())
					clickSound.play(BirdPuzzleGame.getInstance().musicVolume);

				// resume play
				BirdPuzzleGame.getInstance().mode = GameState.PLAY;
				// Setting the mode before detaching hands control back to play; the close button
				// below does exactly the same.
				root.remove();

			}
		});

		// -- close button
		closeButton.setTransform(true);
		closeButton.setOrigin(Align.center);
		closeButton.addListener(new InputListener() {

			// set button to be bigger
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				closeButton.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1f, 1f, 0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// play click sound
				if (BirdPuzzleGame.getInstance().isSoundOn())
					clickSound.play(BirdPuzzleGame.getInstance().musicVolume);

				// resume play
				BirdPuzzleGame.getInstance().mode = GameState.PLAY;
				root.remove();

			}
		});

		// -- birds tab
		birdsTab.setTransform(true);
		birdsTab.setOrigin(Align.center);
		// Tab listeners read clickSound only when tapped, which is after the constructor has
		// assigned it further down.
		birdsTab.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// play click sound
				if (BirdPuzzleGame.getInstance().isSoundOn())
					clickSound.play(BirdPuzzleGame.getInstance().musicVolume);

				// Each tab handler gives its own tab style 1 and the other two style 0, then
				// rebuilds the grid for its item kind.
				branchesTab.setHeaderStyle(0);
				birdsTab.setHeaderStyle(1);
				themesTab.setHeaderStyle(0);
				populateBirds();
			}
		});

		// -- branches tab
		branchesTab.setTransform(true);
		branchesTab.setOrigin(Align.center);
		branchesTab.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// play click sound
				if (BirdPuzzleGame.getInstance().isSoundOn())
					clickSound.play(BirdPuzzleGame.getInstance().musicVolume);

				branchesTab.setHeaderStyle(1);
				birdsTab.setHeaderStyle(0);
				themesTab.setHeaderStyle(0);
				populateBranches();
			}
		});

		// -- themes tab
		themesTab.setTransform(true);
		themesTab.setOrigin(Align.center);
		themesTab.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// play click sound
				if (BirdPuzzleGame.getInstance().isSoundOn())
					clickSound.play(BirdPuzzleGame.getInstance().musicVolume);

				branchesTab.setHeaderStyle(0);
				birdsTab.setHeaderStyle(0);
				themesTab.setHeaderStyle(1);
				populateBackgrounds();
			}
		});

		// audio
		clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");

		// configure table properties
		table.padTop(25);
		table.align(Align.center);
		table.setPosition(0, 0);

		// setup scroll pane to enable scrolling
		scrollPane = new ScrollPane(table);
		// The pane takes 90% of the frame in each dimension, and the 5% offsets centre it inside.
		// Example: a 600 by 800 frame gives a 540 by 720 pane inset by 30 and 40.
		scrollPane.setBounds(0, 0, frameImage.getWidth() * 0.9f, frameImage.getHeight() * 0.9f);
		scrollPane.setPosition(frameImage.getX() + frameImage.getWidth() * 0.05f,
				frameImage.getY() + frameImage.getHeight() * 0.05f);
		scrollPane.setSmoothScrolling(false);
		scrollPane.setTransform(true);
		scrollPane.layout();

		// Add order is draw order: background first, scroll pane last, so the items sit above the
		// frame image.
		addActor(background);
		addActor(homeButton);
		addActor(closeButton);
		addActor(header);
		addActor(titleLabel);
		addActor(panelImage);
		addActor(birdsTab);
		addActor(branchesTab);
		addActor(themesTab);
		addActor(frameImage);
		addActor(scrollPane);

		// set local size
		setSize(width, height);

		// Shows the branches grid first, matching the branches tab that was built with style 1.
		populateBranches();
	}

	/**
	 * Maps an item status to its button texture; any value other than 1, 2 or 3 leaves texturePath
	 * at its initial value.
	 */
	private String statusImagePath(int status) {
		String texturePath = "";

		switch (status) {
		case 1:
			texturePath = "images/shop/ui/shop_btused.png";
			break;
		case 2:
			texturePath = "images/shop/ui/shop_bgcoin.png";
			break;
		case 3:
			texturePath = "images/shop/ui/shop_btselect.png";
			break;
		}

		return texturePath;
	}

	/**
	 * The icon file is numbered by the background id passed in.
	 */
	private String backgroundIconPath(int bird) {
		return "images/shop/background/icon/ic_bgr" + bird + ".png";
	}

	/**
	 * Rebuilds the grid for backgrounds, one group per entry, with each button's texture and state
	 * taken from the item's status.
	 */
	private void populateBackgrounds() {
		try {
			table.clear();
			backgroundButtons.clear();

			int i = 0;
			int groupCount = 0;
			for (MdBackground background : backgrounds) {

				// frame image
				Group group = new Group();
				Image frameImage = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_bg4.png"));
				// The icon comes from the background id and the button texture from the status.
				Image iconImage = new Image(GameAssets.getInstance().getTexture(backgroundIconPath(background.background)));
				DrawableButton button = new DrawableButton(
						new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(background.status)))));

				// store status and item id on the button
				button.status = background.status;
				button.itemId = background.background;

				// position group
				group.setSize(frameImage.getWidth(), frameImage.getHeight());

				// position frame image
				frameImage.setPosition(0, 0f);

				// if icon width is greater than height
				float width = 0;
				float height = 0;
				// Landscape icons get 80% of the frame width with height kept in proportion, e.g.
				// a 200 by 100 icon in a 300-wide frame becomes 240 by 120. Other icons are set to
				// 82.5% of the frame's width and height regardless of their own proportions.
				if (iconImage.getWidth() > iconImage.getHeight()) {
					width = frameImage.getWidth() * 0.80f;
					height = (width / iconImage.getWidth()) * iconImage.getHeight();
				} else {
					height = frameImage.getHeight() * 0.825f;
					width = frameImage.getWidth() * 0.825f;
				}

				// resize and position icon image
				iconImage.setSize(width, height);
				// Centres the icon in the frame, then raises it by a quarter of the button height
				// to leave room for the button below.
				iconImage.setPosition((frameImage.getX() + frameImage.getWidth() / 2) - iconImage.getWidth() / 2,
						(frameImage.getY() + frameImage.getHeight() / 2) - iconImage.getHeight() / 2 + button.getHeight() / 4f);

				// position button and add listener
				button.setPosition((iconImage.getX() + iconImage.getWidth() / 2) - button.getWidth() / 2,
						iconImage.getY() - button.getHeight() / 2);

				// --- animate/change colour of button ---
				button.setTransform(true);
				// The button sits centred under the icon with its vertical middle on the icon's
				// bottom edge; a centre origin makes the scale pulse grow in place.
				button.setOrigin(Align.center);
				button.addListener(new ClickListener() {

					// set button to be bigger
					public void clicked(InputEvent event, float x, float y) {
						button.addAction(sequence(scaleTo(1.1f, 1.1f, 0.025f, Interpolation.sine), scaleTo(1f, 1f, 0.025f)));

						// Status 1 ignores the click, and status 2 passes code 4 with the id to
						// setPendingReward without changing the button; setBackgroundStatus can
						// restyle it later.
						switch (button.status) {
						case 1:
							// already in use
							break;
						case 2:
							// buy background
							gameScreen.setPendingReward(4, button.itemId);
							break;
						case 3:
							// select background
							for (DrawableButton btn : backgroundButtons) {
								// Demotes the first in-use background to 3 before promoting this
								// one, so at most one button from this pass shows as in use. The
								// clicked button still has status 3 here, so the loop cannot match
								// it.
								if (btn.status == 1) {
									btn.status = 3;
									gameScreen.updateBackgroundStatus(btn.itemId, btn.status);
									ButtonStyle style = new ButtonStyle();
									style.up = new TextureRegionDrawable(
											new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(btn.status))));
									btn.setStyle(style);

									// break from loop
									break;
								}
							}

							// saveShopData is called only after both status changes have been
							// passed to the level screen and the background applied.
							button.status = 1;
							gameScreen.updateBackgroundStatus(button.itemId, button.status);
							gameScreen.applyBackground(button.itemId);
							gameScreen.saveShopData();
							ButtonStyle style = new ButtonStyle();
							style.up = new TextureRegionDrawable(
									new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(button.status))));
							button.setStyle(style);

							break;
						}
					}
				});

				// The icon is added before the frame, so the frame draws over it; the button goes
				// on top of both.
				group.addActor(iconImage);
				group.addActor(frameImage);
				group.addActor(button);

				// add button to button list
				backgroundButtons.add(button);

				// Even positions form the left column with 15 padding on the right, odd ones the
				// right column with 15 on the left, leaving a 30 gap between the columns.
				if (i % 2 == 0)
					table.add(group).padRight(15);
				else
					table.add(group).padLeft(15);
				groupCount++;
				i++;

				// move to next row after completing a column group
				if (groupCount == 2) {
					// A new row starts 25 lower after every second item. Example: five items give
					// rows of 2, 2 and 1.
					table.row().padTop(25);
					groupCount = 0;
				}
			}

			// refresh layout
			scrollPane.layout();

		} catch (Exception ex) {
		}
	}

	/**
	 * The picture file is numbered by the id passed in, which populateBirds takes from bird.id.
	 */
	private String birdImagePath(int bird) {
		return "images/shop/bird/bird" + bird + ".png";
	}

	/**
	 * Rebuilds the grid for birds; a bird whose required level is above playerLevel shows a lock
	 * and a label instead of a button.
	 */
	private void populateBirds() {
		try {
			table.clear();
			birdButtons.clear();

			// setup label style
			Label.LabelStyle style = new Label.LabelStyle();
			style.font = GameAssets.getInstance().getFont();
			style.fontColor = Color.WHITE;

			int i = 0;
			int groupCount = 0;
			for (MdBird bird : birds) {

				// setup level status
				int nextBirdType = BirdPuzzleGame.getInstance().getLevelForType(bird.type);

				int levelStatus = 0;
				// Example: playerLevel 4 with a required level of 6 gives levelStatus 1, locked,
				// and a label reading Unlock at lvl 6; playerLevel 6 gives 2. The two branches
				// cover every int, so levelStatus never stays 0.
				if (playerLevel < nextBirdType) {
					levelStatus = 1;
				} else if (playerLevel >= nextBirdType) {
					levelStatus = 2;
				}

				// frame image
				Group group = new Group();
				Image frameImage = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_bg3.png"));
				Image lockImage = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_bglock.png"));
				DrawableButton button = new DrawableButton(
						new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(bird.status)))));

				// store status and skin id on the button
				button.status = bird.status;
				// itemId is the skin id, while bird.id only picks the picture file.
				button.itemId = bird.skinid;
				Label levelLabel = new Label("Unlock at lvl " + nextBirdType, style);
				levelLabel.setFontScale(0.65f);
				levelLabel.setAlignment(Align.center);
				levelLabel.setColor(1, 1, 1, 1);
				// The label is centred on the lock image's width and sits one label height above
				// the frame's bottom.
				levelLabel.setPosition(lockImage.getWidth() / 2 - levelLabel.getWidth() / 2, frameImage.getY() + levelLabel.getHeight());

				// position group
				group.setSize(frameImage.getWidth(), frameImage.getHeight());

				// position frame image
				frameImage.setPosition(0, 0f);

				Image iconImage = new Image(GameAssets.getInstance().getTexture(birdImagePath(bird.id)));

				// if icon width is greater than height
				float width = 0;
				float height = 0;
				// Either way the icon keeps its proportions and its longer side becomes 70% of the
				// frame's matching side. Example: a 100 by 200 icon in a 300-high frame becomes
				// 105 by 210.
				if (iconImage.getWidth() > iconImage.getHeight()) {
					width = frameImage.getWidth() * 0.7f;
					height = (width / iconImage.getWidth()) * iconImage.getHeight();
				} else {
					height = frameImage.getHeight() * 0.7f;
					width = (height / iconImage.getHeight()) * iconImage.getWidth();
				}

				// resize and position icon image
				iconImage.setSize(width, height);
				iconImage.setPosition((frameImage.getX() + frameImage.getWidth() / 2) - iconImage.getWidth() / 2,
						(frameImage.getY() + frameImage.getHeight() / 2) - iconImage.getHeight() / 2 + button.getHeight() / 4f);

				// position button and add listener
				button.setPosition((iconImage.getX() + iconImage.getWidth() / 2) - button.getWidth() / 2, frameImage.getY());

				// --- animate/change colour of button ---
				button.setTransform(true);
				// The button is centred under the icon with its bottom on the frame's bottom edge.
				button.setOrigin(Align.center);
				button.addListener(new ClickListener() {

					// set button to be bigger
					public void clicked(InputEvent event, float x, float y) {
						button.addAction(sequence(scaleTo(1.1f, 1.1f, 0.025f, Interpolation.sine), scaleTo(1f, 1f, 0.025f)));

						// Status 2 sends code 5 with the skin id to setPendingReward and leaves
						// the button unchanged.
						switch (button.status) {
						case 1:
							// already in use
							break;
						case 2:
							// buy bird
							gameScreen.setPendingReward(5, button.itemId);
							break;
						case 3:
							
							// The id returned by getSkinIdForBird is set to 3 before the chosen
							// skin is set to 1, so if both ids are the same the chosen skin still
							// ends up in use.
							int skinId = gameScreen.getSkinIdForBird(button.itemId);

							// set status
							button.status = 1;
							
							// mark the previous skin as selectable
							gameScreen.updateBirdStatus(skinId, 3);
							
							// mark the chosen skin as in use
							gameScreen.updateBirdStatus(button.itemId, button.status);
							gameScreen.applyBirdSkin(button.itemId);
							gameScreen.saveShopData();

							// remove shop panel
							root.remove();
							// Unlike the other tabs, equipping a bird closes the panel and asks
							// the level screen to show a dialog for the new skin, so no button is
							// restyled.
							gameScreen.showNewSkinDialog(button.itemId);
							
							break;
						}
					}
				});

				group.addActor(frameImage);
				group.addActor(iconImage);

				// A locked bird's group never gets its button, yet that button is still stored in
				// birdButtons below.
				if (levelStatus == 1) {
					group.addActor(lockImage);
					group.addActor(levelLabel);
				} else {
					group.addActor(button);
				}

				// add button to button list
				birdButtons.add(button);

				if (i % 2 == 0)
					table.add(group).padRight(15);
				else
					table.add(group).padLeft(15);
				groupCount++;
				i++;

				// move to next row after completing a column group
				if (groupCount == 2) {
					table.row().padTop(25);
					groupCount = 0;
				}
			}

			// refresh layout
			scrollPane.layout();

		} catch (Exception ex) {
		}
	}

	/**
	 * Rebuilds the grid for branches using the same two-column layout and click flow as
	 * backgrounds.
	 */
	private void populateBranches() {
		try {
			table.clear();
			branchButtons.clear();
			
			int i = 0;
			int groupCount = 0;
			for (MdBranch branch : branches) {

				// frame image
				Group group = new Group();
				// The group is made 35% taller than this frame and the frame is pinned to the
				// group's top, leaving room for the button, which hangs half below the frame's
				// bottom edge.
				Image frameImage = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_bg5.png"));
				// The icon file number is the 1-based list position, while the button's itemId
				// comes from branch.branch.
				Image iconImage = new Image(GameAssets.getInstance().getTexture(branchImagePath(i + 1)));
				DrawableButton button = new DrawableButton(
						new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(branch.status)))));

				// store status and item id on the button
				button.status = branch.status;
				button.itemId = branch.branch;

				// position group
				group.setSize(frameImage.getWidth(), frameImage.getHeight() * 1.35f);

				// position frame image
				frameImage.setPosition((group.getWidth() / 2) - frameImage.getWidth() / 2, group.getHeight() - frameImage.getHeight());

				// if icon width is greater than height
				float width = 0;
				float height = 0;
				// Either way the icon keeps its proportions and its longer side becomes 80% of the
				// frame's matching side.
				if (iconImage.getWidth() > iconImage.getHeight()) {
					width = frameImage.getWidth() * 0.8f;
					height = (width / iconImage.getWidth()) * iconImage.getHeight();
				} else {
					height = frameImage.getHeight() * 0.8f;
					width = (height / iconImage.getHeight()) * iconImage.getWidth();
				}

				// resize and position icon image
				iconImage.setSize(width, height);
				// The icon's bottom edge sits at the frame's vertical centre, so a tall icon can
				// reach above the frame's top.
				iconImage.setPosition((frameImage.getX() + frameImage.getWidth() / 2) - iconImage.getWidth() / 2, 
						(frameImage.getY() + frameImage.getHeight() / 2));

				// position button and add listener
				button.setPosition((frameImage.getX() + frameImage.getWidth() / 2) - button.getWidth() / 2,
						frameImage.getY() - button.getHeight() / 2);

				// --- animate/change colour of button ---
				button.setTransform(true);
				button.setOrigin(Align.center);
				button.addListener(new ClickListener() {

					// set button to be bigger
					public void clicked(InputEvent event, float x, float y) {
						button.addAction(sequence(scaleTo(1.1f, 1.1f, 0.025f, Interpolation.sine), scaleTo(1f, 1f, 0.025f)));

						// Same flow as backgrounds: status 2 passes code 3 to setPendingReward;
						// status 3 demotes the first in-use branch to 3, marks this one 1, applies
						// the theme, saves and restyles.
						switch (button.status) {
						case 1:
							// already in use
							break;
						case 2:
							// buy branch
							gameScreen.setPendingReward(3, button.itemId);
							break;
						case 3:
							// select branch
							for (DrawableButton btn : branchButtons) {
								if (btn.status == 1) {
									btn.status = 3;
									gameScreen.updateBranchStatus(btn.itemId, btn.status);
									ButtonStyle style = new ButtonStyle();
									style.up = new TextureRegionDrawable(
											new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(btn.status))));
									btn.setStyle(style);

									// break from loop
									break;
								}
							}

							button.status = 1;
							gameScreen.updateBranchStatus(button.itemId, button.status);
							gameScreen.applyBranchTheme(button.itemId);
							gameScreen.saveShopData();
							ButtonStyle style = new ButtonStyle();
							style.up = new TextureRegionDrawable(
									new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(button.status))));
							button.setStyle(style);

							break;
						}
					}
				});

				group.addActor(frameImage);
				group.addActor(iconImage);
				group.addActor(button);

				// add button to button list
				branchButtons.add(button);

				if (i % 2 == 0)
					table.add(group).padRight(15);
				else
					table.add(group).padLeft(15);
				groupCount++;
				i++;

				// move to next row after completing a column group
				if (groupCount == 2) {
					table.row().padTop(25);
					groupCount = 0;
				}
			}

			// refresh layout
			scrollPane.layout();

		} catch (Exception ex) {
		}
	}

	/**
	 * populateBranches passes the 1-based list position as the file number.
	 */
	private String branchImagePath(int i) {
		return "images/shop/branch/tree" + i + ".png";
	}

	/**
	 * Only the first button with a matching itemId is restyled. With no match, nothing
	 * changes, and the method still returns true.
	 */
	public boolean setBackgroundStatus(int itemId, int status) {

		boolean statusSet = true;

		// Only the buttons from the most recent populateBackgrounds are searched; before the
		// themes tab has been opened the list is empty and nothing changes.
		for (DrawableButton btn : backgroundButtons) {
			if (btn.itemId == itemId) {
				btn.status = status;
				ButtonStyle style = new ButtonStyle();
				style.up = new TextureRegionDrawable(
						new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(btn.status))));
				btn.setStyle(style);

				// break from loop
				break;
			}
		}

		return statusSet;
	}
	
	/**
	 * Does for branch buttons what setBackgroundStatus does: restyles the first button with a
	 * matching itemId and returns true whether or not one matched.
	 */
	public boolean setBranchStatus(int itemId, int status) {

		boolean statusSet = true;

		for (DrawableButton btn : branchButtons) {
			if (btn.itemId == itemId) {
				btn.status = status;
				ButtonStyle style = new ButtonStyle();
				style.up = new TextureRegionDrawable(
						new TextureRegion(GameAssets.getInstance().getTexture(statusImagePath(btn.status))));
				btn.setStyle(style);

				// break from loop
				break;
			}
		}

		return statusSet;
	}

	/**
	 * root is set to the panel in the constructor, so the guard passes on every call. The status
	 * setters must not be called afterwards, since the button lists they loop over are now null.
	 */
	public void dispose() {
		if (root != null) {
			shopData = null;
			branchButtons = null;
			backgroundButtons = null;
			birdButtons = null;
			
			birds = null;
			backgrounds = null;
			branches = null;
			
			root.remove();
		}
	}

}
