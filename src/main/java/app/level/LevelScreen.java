/*
 * Builds and runs one puzzle level. The constructor reads saved settings and progress, then loads
 * the level's bird records from JSON or from the generator. setupUi turns those records into
 * branch images with touch areas and CharacterActor birds. Game state lives in package fields
 * shared with BranchClickListener and the runnables. birdsOnBoard holds every bird actor, each
 * with a branch id and a column from 1 to 4, and all board queries scan it. Bottom buttons open
 * the shop, undo from moveHistory, or offer rewarded videos. The chosen reward waits in
 * pendingReward until onRewardedAdCompleted applies it.
 */
package app.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalvelix.birdpuzzle.models.DataLevelManager;
import com.zalvelix.birdpuzzle.models.MdBird;
import com.zalvelix.birdpuzzle.models.MdBirdLevel;
import com.zalvelix.birdpuzzle.models.MdBirdMove;
import com.zalvelix.birdpuzzle.models.MdBirdSkin;
import com.zalvelix.birdpuzzle.models.MdShopData;

import app.assets.GameAssets;
import app.core.BaseScreen;
import app.main.GameController;
import app.effects.EffectTracker;
import app.game.BirdPuzzleGame;
import app.game.TextEntry;
import app.shop.BorderGroup;
import app.shop.BorderedImage;
import app.shop.CharacterActor;
import app.shop.EffectActor;
import app.shop.LevelCompleteGroup;
import app.shop.NewSkinDialog;
import app.shop.RateDialog;
import app.shop.ScrollingBackground;
import app.shop.ShopPanel;
import app.shop.VideoAdPopup;
import app.shop.WarningDialog;
import app.state.GameState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class LevelScreen extends BaseScreen {

    /**
     * Created only when level is 1; placeHand and animateHandHint move it.
     */
    private Image tutorialHand;
    /**
     * Positions of branches 1, 2 and 3 from computeBirdPosition, recorded by addBranch; the hint
     * hand and the yes/no markers are placed relative to them.
     */
    private Vector2 slot1Position;
    private Vector2 slot2Position;
    private Vector2 slot3Position;
    private Image backgroundImage;
    private Image treeImage;
    /**
     * Null until the shop button is first tapped; the reward callbacks check it before updating
     * the open panel.
     */
    ShopPanel shopPanel;
    private Label levelLabel;
    private Label levelNumberLabel;
    private Label backMovesLabel;
    private Button homeButton;
    private Button refreshButton;
    private Button backButton;
    private Button addButton;
    private Button skipButton;
    private Button shopButton;
    private Music music;
    private Sound clickSound;
    /**
     * Package-visible so BranchClickListener and CheckCompletionRunnable can play it.
     */
    Sound birdFlySound;
    Sound birdFlyAllSound;
    /**
     * Read from "vismuted"; the music starts in setupUi only when this is 0.
     */
    int muted = 0;
    int soundOff = 0;
    int vibrationOff = 0;
    /**
     * Integer division, e.g. 250 gold gives 2.
     */
    private int goldHundreds = 0;
    /**
     * Read from "vlevel". Levels up to 300 come from JSON files and later ones are generated.
     * Levels 1 and 2 show tutorial hints, and level 10 shows the rate prompt.
     */
    int level = 1;
    int gold = 0;
    /**
     * Set once by CheckCompletionRunnable; keeps the win steps from running twice.
     */
    boolean levelSolved = false;
    /**
     * Set after an extra-branch reward; after that the add button shows a warning, so each screen
     * grants at most one extra branch.
     */
    boolean extraBranchAdded = false;
    /**
     * Reward code read by onRewardedAdCompleted: 1 skip level, 2 extra branch, 3 branch theme, 4
     * background, 5 bird skin, 6 three more back moves. It is set before the video is requested.
     */
    int pendingReward = 0;
    /**
     * Children are drawn in the order setupUi adds these groups: branches, then birds by column 1
     * to 4, then birds in flight on top.
     */
    Group branchGroup = new Group();
    Group birdGroup1 = new Group();
    Group birdGroup2 = new Group();
    Group birdGroup3 = new Group();
    Group birdGroup4 = new Group();
    Group movingBirdGroup = new Group();
    int gameMode = BirdPuzzleGame.getInstance().getPlatform().getGameMode();
    EffectTracker effectTracker = new EffectTracker();
    /**
     * Level records loaded by the constructor; setupUi creates one actor per entry.
     */
    ArrayList<MdBird> birds = new ArrayList<>();
    /**
     * Filled in index order by setupUi, so branch n sits at list index n - 1, which setupUi relies
     * on when placing birds.
     */
    ArrayList<BorderedImage> branches = new ArrayList<>();
    /**
     * Every bird actor of the level. Nothing here removes one; birds that flew away stay in the
     * list with branch 0.
     */
    ArrayList<CharacterActor> birdsOnBoard = new ArrayList<>();
    /**
     * A same-kind run from findMatchingBirds, top bird first; the listener relies on this order
     * for slot numbers and for which birds stay behind.
     */
    ArrayList<CharacterActor> selectedBirds = new ArrayList<>();
    /**
     * Used as a stack: a move is appended on each move and the last one is popped on undo.
     */
    ArrayList<MdBirdMove> moveHistory = new ArrayList<>();
    /**
     * True while a branch is highlighted as the move source; it can stay true with an empty list.
     */
    boolean hasSelection = false;
    /**
     * A quarter of the branch width, set by addBranch; slots are spaced 0.725 times this apart.
     */
    float birdOffset = 0.0F;
    /**
     * Runs DelayedPopupTask off the render thread after a win.
     */
    Timer timer = new Timer();
    /**
     * Once true, showTutorialButtons returns without doing anything.
     */
    boolean inTutorial = false;
    private boolean animating = false;
    /**
     * Hint markers currently on the stage, removed and replaced on each showTutorialButtons call.
     */
    ArrayList<Image> tutorialImages = new ArrayList<>();
    /**
     * Item id or count for the pending reward, set by setPendingReward.
     */
    int rewardValue = 0;
    /**
     * Id replaced by a reward; it is marked with status 3 in the shop data.
     */
    int previousValue = 0;
    int branchId = 0;
    int backgroundId = 0;
    int birdSkinId = 0;
    private boolean inputLocked = false;
    /**
     * Remaining undos, stored under "vbackmove"; set to 6 on the first launch.
     */
    int backMoves = 0;
    /**
     * 0 only on the launch that seeds first-play data, otherwise 1; passed to the platform's
     * setAdState.
     */
    int firstPlayFlag = 1;
    private GameController game;
    int firstPlayValue;
    int playCount;
    MdShopData shopData;
    /**
     * Number of branches; extendBranch raises it and refuses once it would reach 13.
     */
    int branchCount;
    int maxBirds;

    public LevelScreen(GameController game) {
        this.screenState = 2;
        this.game = game;
        // setupUi reads this as the y coordinate of the shop, skip, back and add buttons, so the
        // bottom row sits at y = 200. It has to be set before setupUi runs.
        BirdPuzzleGame.getInstance().buttonRowY = 200;
        // Settings and counters are read through getNonNegativeInt, keyed by the stored names.
        this.muted = BirdPuzzleGame.getInstance().getNonNegativeInt("vismuted");
        this.soundOff = BirdPuzzleGame.getInstance().getNonNegativeInt("vissound");
        this.vibrationOff = BirdPuzzleGame.getInstance().getNonNegativeInt("visvibrate");
        this.firstPlayValue = BirdPuzzleGame.getInstance().getNonNegativeInt("vfirstplay");
        this.playCount = BirdPuzzleGame.getInstance().getNonNegativeInt("vcountplay");
        // First launch: stores level 1 and 6 back moves, marks first play as done and asks the
        // platform to schedule a notification.
        if (this.firstPlayValue == 0) {
            BirdPuzzleGame.getInstance().putInt("vlevel", 1);
            BirdPuzzleGame.getInstance().putInt("vbackmove", 6);
            BirdPuzzleGame.getInstance().putInt("vfirstplay", 1);
            BirdPuzzleGame.getInstance().getPlatform().scheduleNotification();
            this.firstPlayFlag = 0;
        } else {
            this.firstPlayFlag = 1;
        }

        // Read after the first-launch seeding, so a new player starts at level 1.
        this.level = BirdPuzzleGame.getInstance().getNonNegativeInt("vlevel");
        this.gold = BirdPuzzleGame.getInstance().getNonNegativeInt("vgold");
        this.goldHundreds = this.gold / 100;
        this.extraBranchAdded = false;
        this.animating = false;
        this.pendingReward = 0;
        this.backMoves = BirdPuzzleGame.getInstance().getNonNegativeInt("vbackmove");
        this.shopData = BirdPuzzleGame.getInstance().loadShopData();
        this.branchId = this.shopData.branchid;
        this.backgroundId = this.shopData.backgroundid;
        // Copied to the game singleton so code outside this screen sees the same settings.
        BirdPuzzleGame.getInstance().soundOff = this.soundOff;
        BirdPuzzleGame.getInstance().vibrationOff = this.vibrationOff;

        // Levels up to 300 come from bundled files; higher levels come from DataLevelManager.
        if (this.level <= 300) {
            // A level file holds integers "branch" and "max" and a "pieces" array.
            JsonValue levelJson = this.loadLevelJson(this.level);
            this.branchCount = levelJson.getInt("branch");
            this.maxBirds = levelJson.getInt("max");
            JsonValue pieces = levelJson.get("pieces");

            // JsonValue children form a linked list through child and next. Each piece gives type
            // (bird kind), branch (1-based branch number) and possition (column 1 to 4).
            for(JsonValue piece = pieces.child; piece != null; piece = piece.next) {
                try {
                    int id = piece.getInt("id");
                    int type = piece.getInt("type");
                    int branch = piece.getInt("branch");
                    int position = piece.getInt("possition");
                    MdBird bird = new MdBird();
                    bird.id = id;
                    bird.type = type;
                    bird.branch = branch;
                    bird.possition = position;
                    // The skin comes from shop data by bird type, and getSkinId falls back to 1.
                    bird.skinid = this.getSkinId(type);
                    this.birds.add(bird);
                } catch (Exception e) {
                    // A piece without one of its four fields ends the whole process.
                    System.exit(0);
                }
            }
        } else {
            DataLevelManager levelManager = new DataLevelManager();
            MdBirdLevel generatedLevel = levelManager.GenerateNewLevel(this.level);
            this.branchCount = generatedLevel.branch;
            this.maxBirds = generatedLevel.max;
            // The generated list replaces the empty one and is used as it stands.
            this.birds = generatedLevel.pieces;
        }

        // setupUi reads birds, branchCount, level, backMoves and buttonRowY, so it must run after
        // all of them are set.
        this.setupUi();
        BirdPuzzleGame.getInstance().getPlatform().showBanner(true);
        BirdPuzzleGame.getInstance().getPlatform().setAdState(this.firstPlayFlag);
        // showRatePrompt opens a dialog only when "vcheckrating" is 0.
        if (this.level == 10) {
            this.showRatePrompt();
        }
        this.logLevelStart();
    }

    /**
     * Parks the hint hand a quarter of the stage width right of branch 1, dropped by the hand
     * height divided by 1.25.
     */
    private void placeHand() {
        this.tutorialHand.setPosition(this.slot1Position.x + this.stage.getWidth() / 4.0F, this.slot1Position.y - this.tutorialHand.getHeight() / 1.25F);
    }

    /**
     * Shows the yes/no tutorial markers for the touched branch; any other value only clears them.
     */
    final void showTutorialButtons(int branch, float offsetX, float offsetY) {
        try {
            // After the level 2 player makes a move, hints are no longer changed or cleared here.
            if (this.inTutorial) {
                return;
            }

            // Old markers are taken off the stage before new ones are made, so calls never stack
            // markers.
            if (this.tutorialImages.size() > 0) {
                Iterator<Image> it = this.tutorialImages.iterator();

                while(it.hasNext()) {
                    Image image = it.next();
                    image.remove();
                }

                this.tutorialImages.clear();
                this.tutorialImages = new ArrayList<>();
            }

            Image firstHint;
            Image secondHint;
            // Branch 1 gets yes over branch 2 and no over branch 3. Branch 2 gets yes over branch
            // 1 and no over branch 3. Branch 3 gets no over both. Each marker is centred on its
            // branch's x, and offsetY raises every marker.
            if (branch == 1) {
                firstHint = new Image(GameAssets.getInstance().getTexture("images/tutorial/yes.png"));
                firstHint.setPosition(this.slot2Position.x - firstHint.getWidth() / 2.0F, this.slot2Position.y + offsetY);
                secondHint = new Image(GameAssets.getInstance().getTexture("images/tutorial/no.png"));
                secondHint.setPosition(this.slot3Position.x - secondHint.getWidth() / 2.0F + offsetX, this.slot3Position.y + offsetY);
                this.tutorialImages.add(firstHint);
                this.tutorialImages.add(secondHint);
                this.stage.addActor(firstHint);
                this.stage.addActor(secondHint);
            } else if (branch == 2) {
                firstHint = new Image(GameAssets.getInstance().getTexture("images/tutorial/yes.png"));
                firstHint.setPosition(this.slot1Position.x - firstHint.getWidth() / 2.0F + offsetX, this.slot1Position.y + offsetY);
                secondHint = new Image(GameAssets.getInstance().getTexture("images/tutorial/no.png"));
                secondHint.setPosition(this.slot3Position.x - secondHint.getWidth() / 2.0F + offsetX, this.slot3Position.y + offsetY);
                this.tutorialImages.add(firstHint);
                this.tutorialImages.add(secondHint);
                this.stage.addActor(firstHint);
                this.stage.addActor(secondHint);
            } else if (branch == 3) {
                firstHint = new Image(GameAssets.getInstance().getTexture("images/tutorial/no.png"));
                firstHint.setPosition(this.slot1Position.x - firstHint.getWidth() / 2.0F + offsetX, this.slot1Position.y + offsetY);
                secondHint = new Image(GameAssets.getInstance().getTexture("images/tutorial/no.png"));
                secondHint.setPosition(this.slot2Position.x - secondHint.getWidth() / 2.0F, this.slot2Position.y + offsetY);
                this.tutorialImages.add(firstHint);
                this.tutorialImages.add(secondHint);
                this.stage.addActor(firstHint);
                this.stage.addActor(secondHint);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Vibrates for the given duration when vibration is enabled.
     */
    final void vibrate(int duration) {
        try {
            if (BirdPuzzleGame.getInstance().isVibrationOn()) {
                // Gdx.input.vibrate takes a duration in milliseconds; any exception is ignored.
                Gdx.input.vibrate(duration);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Odd indices use the plain texture and even ones the mirrored copy. The origin, the pivot for
     * the shake rotation, is the top corner at the branch's outer end, using texture size.
     */
    private void addBranch(int index) {
        try {
            TextureRegion regular = new TextureRegion(GameAssets.getInstance().getTexture(getBranchImagePath(this.branchId)));
            TextureRegion flipped = new TextureRegion(GameAssets.getInstance().getTexture(getBranchImagePath(this.branchId)));
            flipped.flip(true, false);
            boolean oddBranch = true;
            Vector2 origin;
            TextureRegion region;
            // Even branches sit on the right, so their pivot is the texture's top-right corner
            // (width, height).
            if (index % 2 == 0) {
                origin = new Vector2(flipped.getTexture().getWidth(), flipped.getTexture().getHeight());
                region = flipped;
                oddBranch = false;
            } else {
                origin = new Vector2(0.0F, regular.getTexture().getHeight());
                region = regular;
            }

            BorderedImage branch = new BorderedImage(region);
            branch.branchNumber = index;
            // getBranchById and the touch area use the branch number as its id. side is +1 for
            // left branches and −1 for right ones. It sets the shake direction, the fly-away side
            // and which texture applyBranchTheme uses.
            branch.side = oddBranch ? 1 : -1;
            // Every branch uses the same texture, so each call stores the same value.
            this.birdOffset = branch.getWidth() / 4.0F;
            // Passes twice the branch height, so the vertical step is one branch height, or 0.9 of
            // it for 9 to 12 branches.
            Vector2 position = this.computeBirdPosition(index, branch.getWidth(), branch.getHeight() * 2.0F, this.branchCount);
            // Only branches 1 to 3 are recorded, for the tutorial visuals.
            if (index == 1) {
                this.slot1Position = position;
            } else if (index == 2) {
                this.slot2Position = position;
            } else if (index == 3) {
                this.slot3Position = position;
            }

            branch.setOrigin(origin.x, origin.y);
            branch.setPosition(position.x, position.y);
            // The touch area goes straight onto the stage after the layer groups, so it is
            // hit-tested before the birds and also catches taps on them.
            this.addBranchTouchArea(branch);
            this.branchGroup.addActor(branch);
            this.branches.add(branch);
        } catch (Exception e) {
        }

    }

    /**
     * The hit area is as wide as the branch and 3.5 times as tall, starting a quarter of the
     * branch height below it, so taps on the birds above also count.
     */
    private void addBranchTouchArea(BorderedImage branch) {
        BorderGroup touchArea = new BorderGroup();
        touchArea.setSize(branch.getWidth(), branch.getHeight() * 3.5F);
        touchArea.setPosition(branch.getX(), branch.getY() - branch.getHeight() / 4.0F);
        touchArea.branchNumber = branch.branchNumber;
        touchArea.borderedImage = branch;
        // Each area gets its own listener holding the screen and the area itself.
        touchArea.addListener(new BranchClickListener(this, touchArea));
        this.stage.addActor(touchArea);
    }

    /**
     * The new branch gets the next index, so computeBirdPosition puts it in the next slot of the
     * layout. Example: with 6 branches the new index 7 lands on the left at the middle plus 6
     * steps.
     */
    private void extendBranch(int index) {
        ++this.branchCount;
        if (this.branchCount < 13) {
            this.addBranch(index);
        } else {
            WarningDialog dialog = new WarningDialog(this.stage.getWidth(), this.stage.getHeight(), "You can\'t get more branch");
            this.stage.addActor(dialog);
        }

    }

    /**
     * True when no bird kind is spread over more than one branch.
     */
    final boolean isLevelSolved() {
        // Birds that flew away have branch 0, so a finished kind counts as one group. Every pair is
        // compared, so the cost is quadratic in the number of birds.
        for (CharacterActor bird : this.birdsOnBoard) {
            for (CharacterActor other : this.birdsOnBoard) {
                if (bird.kind == other.kind && bird.branch != other.branch) {
                    return false;
                }
            }
        }

        // An empty board counts as solved.
        return true;
    }

    /**
     * Example: id 3 gives "images/shop/background/bgr3.png".
     */
    private String getBackgroundPath(int id) {
        return "images/shop/background/bgr" + id + ".png";
    }

    /**
     * Top bird plus up to 3 below it of same kind; empty if the top bird has no kind.
     */
    final ArrayList<CharacterActor> findMatchingBirds(int branch) {
        // Walks down from the top bird and stops at the first bird of another kind, so only a run
        // touching the top counts. Example: columns 1 to 4 with kinds 2, 5, 5, 5 give the three
        // kind-5 birds, top first.
        ArrayList<CharacterActor> matches = new ArrayList<>();
        CharacterActor top = this.getTopBird(branch);
        // An empty or missing branch yields the shell from getTopBird, and a kind of 0 or below
        // means no bird.
        if (top.kind <= 0) {
            return matches;
        } else {
            matches.add(top);
            // getBirdAt returns a fresh shell rather than null, so the kind comparison below needs
            // no null check.
            CharacterActor below = this.getBirdAt(top.branch, top.column - 1);
            if (below.kind == top.kind) {
                matches.add(below);
                if (below.column > 0) {
                    below = this.getBirdAt(below.branch, below.column - 1);
                    if (below.kind == top.kind) {
                        matches.add(below);
                        if (below.column > 0) {
                            below = this.getBirdAt(below.branch, below.column - 1);
                            if (below.kind == top.kind) {
                                matches.add(below);
                            }
                        }
                    }
                }
            }

            return matches;
        }
    }

    /**
     * Birds that flew away have branch 0 and are never counted for a real branch.
     */
    final int countBirdsOnBranch(int branch) {
        // Only the branch field counts. A bird counts for its new branch once TakeOffRunnable has
        // run, before it lands, and birds with branch 0 count for no real branch.
        int count = 0;
        Iterator<CharacterActor> it = this.birdsOnBoard.iterator();

        while(it.hasNext()) {
            CharacterActor bird = it.next();
            if (bird.branch == branch) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Returns a fresh empty CharacterActor when the branch does not exist or the slot is free. If
     * two birds share a slot, the later one in birdsOnBoard wins.
     */
    private CharacterActor getBirdAt(int branch, int column) {
        CharacterActor result = new CharacterActor();
        if (this.getBranchById(branch) != null) {
            Iterator<CharacterActor> it = this.birdsOnBoard.iterator();

            while(it.hasNext()) {
                CharacterActor bird = it.next();
                if (bird.branch == branch && bird.column == column) {
                    result = bird;
                }
            }
        }

        return result;
    }

    /**
     * Bird with max column on branch (empty shell if none).
     */
    final CharacterActor getTopBird(int branch) {
        // Strict greater-than: among birds in the same column the earlier one in birdsOnBoard is
        // kept, and the shell's own column is the starting floor.
        CharacterActor top = new CharacterActor();
        if (this.getBranchById(branch) != null) {
            Iterator<CharacterActor> it = this.birdsOnBoard.iterator();

            while(it.hasNext()) {
                CharacterActor bird = it.next();
                if (bird.branch == branch && bird.column > top.column) {
                    top = bird;
                }
            }
        }

        return top;
    }

    /**
     * Matches on branchNumber. Returns null when no such branch exists.
     */
    final BorderedImage getBranchById(int id) {
        // Linear scan; the first branch with a matching number is returned.
        Iterator<BorderedImage> it = this.branches.iterator();

        BorderedImage branch;
        do {
            if (!it.hasNext()) {
                return null;
            }

            branch = it.next();
        } while(branch.branchNumber != id);

        return branch;
    }

    /**
     * Returns the first branch whose border state equals the argument; undo passes true to find
     * the highlighted source branch.
     */
    private BorderedImage findBranchByFlag(boolean enabled) {
        Iterator<BorderedImage> it = this.branches.iterator();

        BorderedImage branch;
        do {
            if (!it.hasNext()) {
                return null;
            }

            branch = it.next();
        } while(branch.isBorderEnabled() != enabled);

        return branch;
    }

    /**
     * Returns a branch's lower-left position for a given index. Odd indices sit on the left at x =
     * -width/8, slightly past the edge. Even indices sit on the right, overhanging the right edge
     * by width/8. Any index outside 1 to 12 gets (0, 0).
     */
    private Vector2 computeBirdPosition(int index, float width, float height, int count) {
        float offset = width / 8.0F;
        Vector2 left = new Vector2(-offset, this.stage.getHeight() / 2.0F);
        Vector2 right = new Vector2(this.stage.getWidth() - (width - offset), this.stage.getHeight() / 2.0F);
        Vector2 result = new Vector2();
        float spacing;
        // With 9 to 12 branches the step shrinks to 0.45 of the passed height so they fit
        // vertically.
        if (count > 8 && count > 8 && count <= 12) {
            spacing = height * 0.45F;
        } else {
            spacing = height * 0.5F;
        }

        // Steps from the stage middle: left side 1:+2, 3:-2, 5:-6, 7:+6, 9:-10, 11:+10; right side
        // 2:0, 4:+4, 6:-4, 8:+8, 10:-8, 12:-12. Example: stage height 1600 and step 100 put branch
        // 3 at y = 800 - 200 = 600.
        if (index == 1) {
            result.x = left.x;
            result.y = left.y + 2.0F * spacing;
        } else if (index == 2) {
            result.x = right.x;
            result.y = right.y;
        } else if (index == 3) {
            result.x = left.x;
            result.y = left.y - 2.0F * spacing;
        } else if (index == 4) {
            result.x = right.x;
            result.y = right.y + 4.0F * spacing;
        } else if (index == 5) {
            result.x = left.x;
            result.y = left.y - 6.0F * spacing;
        } else if (index == 6) {
            result.x = right.x;
            result.y = right.y - 4.0F * spacing;
        } else if (index == 7) {
            result.x = left.x;
            result.y = left.y + 6.0F * spacing;
        } else if (index == 8) {
            result.x = right.x;
            result.y = right.y + 8.0F * spacing;
        } else if (index == 9) {
            result.x = left.x;
            result.y = left.y - 10.0F * spacing;
        } else if (index == 10) {
            result.x = right.x;
            result.y = right.y - 8.0F * spacing;
        } else if (index == 11) {
            result.x = left.x;
            result.y = left.y + 10.0F * spacing;
        } else if (index == 12) {
            result.x = right.x;
            result.y = right.y - 12.0F * spacing;
        }

        return result;
    }

    /**
     * Example: id 2 gives "images/shop/branch/tree2.png".
     */
    private String getBranchImagePath(int id) {
        return "images/shop/branch/tree" + id + ".png";
    }

    /**
     * Slot 1 sits near the screen edge, and later slots step inward by birdOffset * 0.725. Right
     * branches start at stage width - width/4 and move left, and left branches start at width/8
     * and move right. Example: width 400 makes birdOffset 100, so left slot 3 is at x = 50 + 145 =
     * 195. y is 0.725 of the branch height above its bottom. setupUi repeats this formula for the
     * first placement.
     */
    final Vector2 computeBirdSlot(BorderedImage branch, CharacterActor bird, int slot) {
        Vector2 result;
        if (branch.branchNumber % 2 == 0) {
            result = new Vector2(this.stage.getWidth() - branch.getWidth() / 4.0F - this.birdOffset * 0.725F * (float)(slot - 1), branch.getY() + branch.getHeight() * 0.725F);
        } else {
            result = new Vector2(branch.getWidth() / 8.0F + this.birdOffset * 0.725F * (float)(slot - 1), branch.getY() + branch.getHeight() * 0.725F);
        }

        return result;
    }

    /**
     * Pads to three digits: 7 gives "007", 42 gives "042", 300 stays "300", and 1234 stays as it
     * is.
     */
    private String formatLevel(int number) {
        String text;
        if (number < 10) {
            text = "00" + number;
        } else if (number >= 10 && number < 100) {
            text = "0" + number;
        } else {
            text = "" + number;
        }

        return text;
    }

    private void setupUi() {
        // Background colour used by render's glClear.
        Gdx.gl.glClearColor(0.89411765F, 0.9254902F, 0.9372549F, 1.0F);
        this.backgroundImage = new Image(GameAssets.getInstance().getTexture(this.getBackgroundPath(this.backgroundId)));
        this.backgroundImage.setPosition(0.0F, 0.0F);
        this.backgroundImage.setSize(this.stage.getWidth(), this.stage.getHeight());
        this.treeImage = new Image(GameAssets.getInstance().getTexture("images/menu/menu_tree.png"));
        this.treeImage.setPosition(0.0F, 0.0F);
        this.treeImage.setWidth(this.stage.getWidth());
        ScrollingBackground cloud1 = new ScrollingBackground(GameAssets.getInstance().getTexture("images/menu/menu_cloud.png"), this.stage.getWidth() / 2.0F, this.stage.getHeight() / 2.0F, this.stage.getWidth() / 2.0F, 2);
        ScrollingBackground cloud2 = new ScrollingBackground(GameAssets.getInstance().getTexture("images/menu/menu_cloud.png"), this.stage.getWidth() + cloud1.getWidth() / 2.0F, this.stage.getHeight() / 2.0F, this.stage.getWidth() / 2.0F, 2);
        // The fly sounds are package fields that the listener and CheckCompletionRunnable play, so
        // setupUi must run before any tap.
        this.clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");
        this.birdFlySound = GameAssets.getInstance().getSound("sounds/birdfly.mp3");
        this.birdFlyAllSound = GameAssets.getInstance().getSound("sounds/birdflyall.wav");
        this.homeButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/play/bthome.png"))));
        // Top-left, inset by half the button's width and height.
        this.homeButton.setPosition(this.homeButton.getWidth() / 2.0F, this.stage.getHeight() - this.homeButton.getHeight() * 1.5F);
        this.refreshButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/play/btrefresh.png"))));
        this.refreshButton.setPosition(this.stage.getWidth() - this.refreshButton.getWidth() * 1.5F, this.stage.getHeight() - this.refreshButton.getHeight() * 1.5F);
        // scene2d groups, Button among them, draw scale only when transform is on; setOrigin(1)
        // uses libGDX Align.center, so the tap pulse scales about the middle.
        this.homeButton.setTransform(true);
        this.homeButton.setOrigin(1);
        this.homeButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tap pulse: up to 1.2 and back to 1.0, 0.05 s each.
                LevelScreen.this.homeButton.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.05F, Interpolation.sine), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BirdPuzzleGame.getInstance().isSoundOn()) {
                    LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                }

                // Leaves for the menu, then asks the platform for an interstitial.
                BirdPuzzleGame.getInstance().openMenuScreen();
                BirdPuzzleGame.getInstance().getPlatform().showInterstitial();
            }
        });
        this.refreshButton.setTransform(true);
        this.refreshButton.setOrigin(1);
        this.refreshButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LevelScreen.this.refreshButton.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.05F, Interpolation.sine), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BirdPuzzleGame.getInstance().isSoundOn()) {
                    LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                }

                // Restarts through the controller, shows an interstitial and logs the level as
                // failed.
                LevelScreen.this.game.openLevelScreen(0);
                BirdPuzzleGame.getInstance().getPlatform().showInterstitial();
                LevelScreen.this.logLevelFailed();
            }
        });
        this.shopButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/play/btshop.png"))));
        // Bottom row at buttonRowY, aligned with the home button's x.
        this.shopButton.setPosition(this.homeButton.getX(), BirdPuzzleGame.getInstance().buttonRowY);
        this.shopButton.setTransform(true);
        this.shopButton.setOrigin(1);
        this.shopButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LevelScreen.this.shopButton.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.05F, Interpolation.sine), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BirdPuzzleGame.getInstance().isSoundOn()) {
                    LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                }

                LevelScreen screen = LevelScreen.this;
                // A new panel is made on each tap and kept so the reward callbacks can update the
                // one that is open.
                screen.shopPanel = new ShopPanel(screen.stage.getWidth(), LevelScreen.this.stage.getHeight(), "SHOP", LevelScreen.this.level, LevelScreen.this.shopData, LevelScreen.this);
                LevelScreen.this.stage.addActor(LevelScreen.this.shopPanel);
            }
        });
        this.skipButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/play/btskip.png"))));
        // Right edge aligned with the refresh button's right edge.
        this.skipButton.setPosition(this.refreshButton.getX() + this.refreshButton.getWidth() - this.skipButton.getWidth(), BirdPuzzleGame.getInstance().buttonRowY);
        this.skipButton.setTransform(true);
        this.skipButton.setOrigin(1);
        this.skipButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LevelScreen.this.skipButton.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.05F, Interpolation.sine), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    if (BirdPuzzleGame.getInstance().isSoundOn()) {
                        LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                    }

                    VideoAdPopup popup = new VideoAdPopup(LevelScreen.this.stage.getWidth(), LevelScreen.this.stage.getHeight(), "Skip this level by watching a short video?", 1);
                    popup.confirmButton.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            return true;
                        }

                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            if (BirdPuzzleGame.getInstance().isSoundOn()) {
                                LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                            }

                            // The mode is set to PLAY before the video is requested.
                            GameState state = GameState.PLAY;
                            BirdPuzzleGame.getInstance().mode = state;
                            // Code 1 stores the next level and shows the level-complete popup once
                            // the video completes.
                            LevelScreen.this.pendingReward = 1;
                            LevelScreen.this.requestRewardedAd();
                            popup.close();
                        }
                    });
                    LevelScreen.this.stage.addActor(popup);
                } catch (Exception e) {
                }

            }
        });
        this.backButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/play/btback.png"))));
        // Sits 1.25 button widths left of the skip button.
        this.backButton.setPosition(this.skipButton.getX() - this.backButton.getWidth() * 1.25F, BirdPuzzleGame.getInstance().buttonRowY);
        this.backButton.setTransform(true);
        this.backButton.setOrigin(1);
        this.backButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LevelScreen.this.backButton.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.05F, Interpolation.sine), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BirdPuzzleGame.getInstance().isSoundOn()) {
                    LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                }

                try {
                    // One back move is spent only when there is a move to undo. With moves left
                    // but no history nothing happens, and with none left a video offer appears.
                    if (LevelScreen.this.backMoves > 0) {
                        if (LevelScreen.this.moveHistory.size() > 0) {
                            MdBirdMove lastMove = LevelScreen.this.moveHistory.get(LevelScreen.this.moveHistory.size() - 1);
                            int toBranch = lastMove.toBranch;
                            int fromBranch = lastMove.fromBranch;
                            // Counted once before the loop, so the returning birds take the slots
                            // above the birds still there. Example: 1 bird left and 2 returning
                            // gives slots 2 and 3.
                            int birdsOnBranch = LevelScreen.this.countBirdsOnBranch(fromBranch);
                            int index = 0;

                            // Undo: fly the moved birds back to the branch they came from
                            for(Iterator<CharacterActor> it = lastMove.movedBird.iterator(); it.hasNext(); ) {
                                CharacterActor bird = it.next();
                                final int slot = birdsOnBranch + index + 1;
                                final CharacterActor movingBird = bird;
                                final int homeBranch = fromBranch;

                                try {
                                    final BorderedImage branch = LevelScreen.this.getBranchById(fromBranch);
                                    final Vector2 target = LevelScreen.this.computeBirdSlot(branch, bird, slot);
                                    // Unlike a forward move, branch and column change at once, so
                                    // counts are right for the next tap even while the birds are
                                    // still flying. The first action sets them again.
                                    bird.column = slot;
                                    bird.branch = fromBranch;
                                    final int landingBranch = fromBranch;
                                    final int order = index;
                                    final int currentBranch = toBranch;

                                    try {
                                        bird.addAction(Actions.sequence(Actions.run(new Runnable() {
                                            public void run() {
                                                movingBird.column = slot;
                                                movingBird.branch = landingBranch;
                                                LevelScreen.this.movingBirdGroup.addActor(movingBird);
                                                bird.animationState.setAnimation(0, "bay", true);
                                                bird.animationState.setTimeScale(2.5F);
                                            }
                                        }), Actions.moveTo(target.x, target.y + 25.0F, 0.75F, Interpolation.swingOut), Actions.run(new Runnable() {
                                            public void run() {
                                                movingBird.animationState.setAnimation(0, "nghi", true);
                                                movingBird.animationState.setTimeScale(1.0F);
                                                // An odd and an even branch are on opposite sides,
                                                // so the skeleton is mirrored when the parity
                                                // changes.
                                                if (homeBranch % 2 != 0 && currentBranch % 2 == 0 || homeBranch % 2 == 0 && currentBranch % 2 != 0) {
                                                    movingBird.skeleton.setScaleX(-movingBird.skeleton.getScaleX());
                                                }

                                                // Landed birds go back into their column layer;
                                                // columns outside 1 to 4 stay in the flying layer.
                                                if (movingBird.column == 1) {
                                                    LevelScreen.this.birdGroup1.addActor(movingBird);
                                                } else if (movingBird.column == 2) {
                                                    LevelScreen.this.birdGroup2.addActor(movingBird);
                                                } else if (movingBird.column == 3) {
                                                    LevelScreen.this.birdGroup3.addActor(movingBird);
                                                } else if (movingBird.column == 4) {
                                                    LevelScreen.this.birdGroup4.addActor(movingBird);
                                                }

                                                // Only the first returning bird shakes the source
                                                // branch. Columns 1 and 2 tilt it 2.5°, column 3
                                                // tilts it 1° and column 4 tilts it 0.5°, and side
                                                // sets the direction.
                                                if (order == 0) {
                                                    float direction = branch.side;
                                                    float angle;
                                                    if (movingBird.column < 3) {
                                                        angle = 2.5F;
                                                    } else if (movingBird.column == 2) {
                                                        angle = 2.0F;
                                                    } else if (movingBird.column == 3) {
                                                        angle = 1.0F;
                                                    } else {
                                                        angle = 0.5F;
                                                    }

                                                    // The tilt and return add up to zero, so the branch
                                                    // ends at its resting angle.
                                                    branch.addAction(Actions.sequence(Actions.rotateBy(-angle * direction, 0.25F, Interpolation.swingOut), Actions.rotateBy(angle * direction, 0.25F, Interpolation.linear)));
                                                }

                                            }
                                        }), Actions.moveTo(target.x, target.y, 0.35F, Interpolation.swingOut)));
                                        // index only advances when the action was attached, so
                                        // slots stay consecutive.
                                        ++index;
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Pops the undone move, then saves the lowered back-move count and
                            // shows it.
                            LevelScreen.this.moveHistory.remove(LevelScreen.this.moveHistory.size() - 1);
                            --LevelScreen.this.backMoves;
                            BirdPuzzleGame.getInstance().putInt("vbackmove", LevelScreen.this.backMoves);
                            LevelScreen.this.backMovesLabel.setText(LevelScreen.this.backMoves);
                            // Any current selection is dropped, since it may include birds that
                            // just moved.
                            Iterator<CharacterActor> selectedIt = LevelScreen.this.selectedBirds.iterator();

                            while(selectedIt.hasNext()) {
                                CharacterActor selected = selectedIt.next();
                                selected.playIdleAnimation();
                            }

                            BorderedImage selectedBranch = LevelScreen.this.findBranchByFlag(true);
                            if (selectedBranch != null) {
                                selectedBranch.setBorderEnabled(false);
                            }

                            LevelScreen.this.selectedBirds = new ArrayList<>();
                            LevelScreen.this.hasSelection = false;
                        }
                    } else {
                        // Out of back moves: the offer sets reward code 6, and completing the
                        // video adds 3 back moves.
                        VideoAdPopup popup = new VideoAdPopup(LevelScreen.this.stage.getWidth(), LevelScreen.this.stage.getHeight(), "Add more back by watching a short video?", 6);
                        popup.confirmButton.addListener(new InputListener() {
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                return true;
                            }

                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                if (BirdPuzzleGame.getInstance().isSoundOn()) {
                                    LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                                }

                                GameState state = GameState.PLAY;
                                BirdPuzzleGame.getInstance().mode = state;
                                LevelScreen.this.pendingReward = 6;
                                LevelScreen.this.setPendingReward(6, 6);
                                popup.close();
                            }
                        });
                        LevelScreen.this.stage.addActor(popup);
                    }
                } catch (Exception e) {
                }

            }
        });
        this.addButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/play/btadd.png"))));
        // To the right of the shop button, with a gap of a quarter of the add button's width.
        this.addButton.setPosition(this.shopButton.getX() + this.shopButton.getWidth() + this.addButton.getWidth() * 0.25F, BirdPuzzleGame.getInstance().buttonRowY);
        this.addButton.setTransform(true);
        this.addButton.setOrigin(1);
        this.addButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LevelScreen.this.addButton.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.05F, Interpolation.sine), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    if (BirdPuzzleGame.getInstance().isSoundOn()) {
                        LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                    }

                    // Only one extra branch per screen; a second tap shows the warning.
                    if (!LevelScreen.this.extraBranchAdded) {
                        VideoAdPopup popup = new VideoAdPopup(LevelScreen.this.stage.getWidth(), LevelScreen.this.stage.getHeight(), "Add a branch by watching a short video?", 2);
                        popup.confirmButton.addListener(new InputListener() {
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                return true;
                            }

                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                if (BirdPuzzleGame.getInstance().isSoundOn()) {
                                    LevelScreen.this.clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                                }

                                GameState state = GameState.PLAY;
                                BirdPuzzleGame.getInstance().mode = state;
                                LevelScreen.this.pendingReward = 2;
                                LevelScreen.this.requestRewardedAd();
                                popup.close();
                            }
                        });
                        LevelScreen.this.stage.addActor(popup);
                    } else {
                        WarningDialog dialog = new WarningDialog(LevelScreen.this.stage.getWidth(), LevelScreen.this.stage.getHeight(), "You can\'t get more branch");
                        LevelScreen.this.stage.addActor(dialog);
                    }
                } catch (Exception e) {
                }

            }
        });
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GameAssets.getInstance().getFont();
        this.levelLabel = new Label("LEVEL", labelStyle);
        this.levelLabel.setFontScale(1.0F);
        this.levelLabel.setAlignment(1);
        this.levelLabel.setColor(0.5294118F, 0.27058825F, 0.05882353F, 1.0F);
        // Centred horizontally, just above the home button's vertical middle; the number label
        // sits below it.
        this.levelLabel.setPosition(this.stage.getWidth() / 2.0F - this.levelLabel.getWidth() / 2.0F, this.homeButton.getY() + this.homeButton.getHeight() / 2.0F - this.levelLabel.getHeight() / 6.0F);
        this.levelNumberLabel = new Label(this.formatLevel(this.level), labelStyle);
        this.levelNumberLabel.setFontScale(1.0F);
        this.levelNumberLabel.setAlignment(1);
        this.levelNumberLabel.setColor(0.5294118F, 0.27058825F, 0.05882353F, 1.0F);
        this.levelNumberLabel.setPosition(this.levelLabel.getX() + this.levelLabel.getWidth() / 2.0F - this.levelNumberLabel.getWidth() / 2.0F, this.homeButton.getY() + this.homeButton.getHeight() / 2.0F - this.levelNumberLabel.getHeight());
        this.backMovesLabel = new Label("" + this.backMoves, labelStyle);
        this.backMovesLabel.setFontScale(0.75F);
        this.backMovesLabel.setAlignment(1);
        this.backMovesLabel.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Placed over the lower-left part of the back button, showing how many undos are left.
        this.backMovesLabel.setPosition(this.backButton.getX() + this.backButton.getWidth() / 4.0F - this.backMovesLabel.getWidth() / 4.0F, this.backButton.getY() + this.backButton.getHeight() / 4.0F - this.backMovesLabel.getHeight() * 0.25F);
        // Stage order is draw order: background, clouds, tree, branches, birds by column, flying
        // birds, then buttons and labels. The touch areas from addBranch come after all of these.
        this.stage.addActor(this.backgroundImage);
        this.stage.addActor(cloud1);
        this.stage.addActor(cloud2);
        this.stage.addActor(this.treeImage);
        this.stage.addActor(this.branchGroup);
        this.stage.addActor(this.birdGroup1);
        this.stage.addActor(this.birdGroup2);
        this.stage.addActor(this.birdGroup3);
        this.stage.addActor(this.birdGroup4);
        this.stage.addActor(this.movingBirdGroup);
        this.stage.addActor(this.homeButton);
        this.stage.addActor(this.refreshButton);
        this.stage.addActor(this.levelLabel);
        this.stage.addActor(this.levelNumberLabel);
        this.stage.addActor(this.shopButton);
        this.stage.addActor(this.skipButton);
        this.stage.addActor(this.addButton);
        this.stage.addActor(this.backButton);
        this.stage.addActor(this.backMovesLabel);

        // Branches are added as 1 to branchCount in order, so branches.get(n - 1) is branch n.
        for(int index = 1; index <= this.branchCount; ++index) {
            try {
                this.addBranch(index);
            } catch (Exception e) {
            }
        }

        for(int index = 0; index < this.birds.size(); ++index) {
            try {
                MdBird bird = this.birds.get(index);
                // Uses the 1-based branch number as a list index.
                BorderedImage branch = this.branches.get(bird.branch - 1);
                CharacterActor actor = new CharacterActor(GameAssets.getInstance().getRenderer(), GameAssets.getInstance().getSkeleton(bird.type), GameAssets.getInstance().createBirdAnimationState(bird.type));
                // Birds are drawn at 0.4 scale.
                actor.scale = 0.4F;
                actor.branch = bird.branch;
                // row is the bird's index in the level list.
                actor.row = index;
                actor.kind = bird.type;
                actor.column = bird.possition;
                actor.setOrigin(1);
                actor.updateSize();
                // Birds on even (right) branches are mirrored with skeleton scaleX -1. Later moves
                // flip the sign again whenever a bird changes side.
                if (actor.branch % 2 == 0) {
                    actor.getSkeleton().setScaleX(-1.0F);
                    // Same x and y as computeBirdSlot with possition as the slot; both must change
                    // together.
                    actor.setPosition(this.stage.getWidth() - branch.getWidth() / 4.0F - this.birdOffset * 0.725F * (float)(bird.possition - 1), branch.getY() + branch.getHeight() * 0.725F);
                } else {
                    actor.getSkeleton().setScaleX(1.0F);
                    actor.setPosition(branch.getWidth() / 8.0F + this.birdOffset * 0.725F * (float)(bird.possition - 1), branch.getY() + branch.getHeight() * 0.725F);
                }

                // A column outside 1 to 4 leaves the actor out of every layer, though it is still
                // added to birdsOnBoard.
                if (actor.column == 1) {
                    this.birdGroup1.addActor(actor);
                } else if (actor.column == 2) {
                    this.birdGroup2.addActor(actor);
                } else if (actor.column == 3) {
                    this.birdGroup3.addActor(actor);
                } else if (actor.column == 4) {
                    this.birdGroup4.addActor(actor);
                }

                this.birdsOnBoard.add(actor);
            } catch (Exception e) {
            }
        }

        // The looping track is shared through BirdPuzzleGame and starts only when muted is 0.
        this.music = GameAssets.getInstance().getMusic("sounds/music.wav");
        this.music.setLooping(true);
        BirdPuzzleGame.getInstance().music = this.music;
        if (this.muted == 0) {
            this.music.play();
        }

        // Sets the game's ratingChecked flag on the second play if it has not been set.
        if (this.playCount == 2 && BirdPuzzleGame.getInstance().ratingChecked == 0) {
            BirdPuzzleGame.getInstance().ratingChecked = 1;
        }

        if (this.level == 1) {
            this.tutorialHand = new Image(GameAssets.getInstance().getTexture("images/tutorial/hand.png"));
            this.tutorialHand.setScale(0.75F);
            this.tutorialHand.setOrigin(this.tutorialHand.getWidth() / 2.0F, this.tutorialHand.getHeight() / 2.0F);
            // Parked off-screen first, then placeHand moves it next to branch 1.
            this.tutorialHand.setPosition(-this.tutorialHand.getWidth(), -this.tutorialHand.getHeight());
            this.stage.addActor(this.tutorialHand);
            this.placeHand();
        }

    }

    /**
     * Sends one "level_number" entry under "bird_level_failed"; failures are ignored.
     */
    private void logLevelFailed() {
        try {
            ArrayList<TextEntry> entries = new ArrayList<>();
            TextEntry entry = new TextEntry();
            entry.key = "level_number";
            entry.intValue = this.level;
            entries.add(entry);
            BirdPuzzleGame.getInstance().getPlatform().logEvents("bird_level_failed", entries);
        } catch (Exception e) {
        }

    }

    /**
     * Always sends four entries in order: level number, ad type (2 and "rewarded"), item type (the
     * reward code) and item id (rewardValue).
     */
    private void logAdWatch(int itemType, int itemId) {
        ArrayList<TextEntry> entries = new ArrayList<>();

        for(int index = 1; index <= 4; ++index) {
            TextEntry entry = new TextEntry();
            if (index == 1) {
                entry.key = "level_number";
                entry.intValue = this.level;
            } else if (index == 2) {
                entry.key = "ad_type";
                entry.intValue = 2;
                entry.stringValue = "rewarded";
            } else if (index == 3) {
                entry.key = "item_type";
                entry.intValue = itemType;
            } else if (index == 4) {
                entry.key = "item_id";
                entry.intValue = itemId;
            }

            entries.add(entry);
        }

        BirdPuzzleGame.getInstance().getPlatform().logEvents("full_ads_watch", entries);
    }

    /**
     * Sends one "level_number" entry under "bird_level_start"; failures are ignored.
     */
    private void logLevelStart() {
        try {
            ArrayList<TextEntry> entries = new ArrayList<>();
            TextEntry entry = new TextEntry();
            entry.key = "level_number";
            entry.intValue = this.level;
            entries.add(entry);
            BirdPuzzleGame.getInstance().getPlatform().logEvents("bird_level_start", entries);
        } catch (Exception e) {
        }

    }

    final void animateHandHint() {
        try {
            ParallelAction action = new SequenceAction();
            // Slides the hand beside branch 2 in 0.5 s, waits 1.5 s, then parks it off-screen
            // again.
            action.addAction(Actions.sequence(Actions.moveTo(this.slot2Position.x + this.tutorialHand.getWidth() / 1.5F, this.slot2Position.y - this.tutorialHand.getHeight() / 1.25F, 0.5F, Interpolation.linear), Actions.delay(1.5F), Actions.run(new Runnable() {
                public void run() {
                    LevelScreen.this.tutorialHand.setPosition(-LevelScreen.this.tutorialHand.getWidth(), -LevelScreen.this.tutorialHand.getHeight());
                }
            })));
            this.tutorialHand.addAction(action);
        } catch (Exception e) {
        }

    }

    /**
     * The value goes to LevelCompleteGroup: 35 after a win and 0 after a skip.
     */
    final void showLevelComplete(int value) {
        LevelCompleteGroup popup = new LevelCompleteGroup(this.stage.getWidth(), this.stage.getHeight(), value, this.level);
        this.stage.addActor(popup);
        popup.playEntrance();
    }

    /**
     * Stores the reward to grant after the rewarded video and requests the video.
     */
    public void setPendingReward(int type, int value) {
        this.rewardValue = value;
        this.pendingReward = type;
        // For a bird skin, birdSkinId becomes the skin stored for the type that clampBirdType
        // gives for value. onRewardedAdCompleted marks that skin as replaced (status 3).
        if (type == 5) {
            this.birdSkinId = this.getSkinId(this.clampBirdType(value));
        }

        this.requestRewardedAd();
    }

    public void showMessage(String message) {
        WarningDialog dialog = new WarningDialog(this.stage.getWidth(), this.stage.getHeight(), message);
        this.stage.addActor(dialog);
    }

    /**
     * Swaps the drawable at once and records the id in shopData; saveShopData writes it out.
     */
    public boolean applyBackground(int backgroundid) {
        TextureRegion region = new TextureRegion(GameAssets.getInstance().getTexture(this.getBackgroundPath(backgroundid)));
        this.backgroundImage.setDrawable(new TextureRegionDrawable(region));
        this.shopData.backgroundid = backgroundid;
        return true;
    }

    /**
     * Only shopData changes; bird actors already on screen keep their skeletons.
     */
    public boolean applyBirdSkin(int skinId) {
        int type = this.clampBirdType(skinId);
        this.shopData.updateBirdSkin(type, skinId);
        return true;
    }

    /**
     * Left branches (side 1) get the plain texture, and right ones the mirrored copy.
     */
    public boolean applyBranchTheme(int branchid) {
        // One plain and one mirrored region are shared by every branch.
        TextureRegion regular = new TextureRegion(GameAssets.getInstance().getTexture(this.getBranchImagePath(branchid)));
        TextureRegion flipped = new TextureRegion(GameAssets.getInstance().getTexture(this.getBranchImagePath(branchid)));
        flipped.flip(true, false);
        Iterator<BorderedImage> it = this.branches.iterator();

        while(it.hasNext()) {
            BorderedImage branch = it.next();
            if (branch.side == 1) {
                branch.setDrawable(new TextureRegionDrawable(regular));
            } else {
                branch.setDrawable(new TextureRegionDrawable(flipped));
            }
        }

        this.shopData.branchid = branchid;
        return true;
    }

    public void updateBackgroundStatus(int id, int status) {
        this.shopData.updateStatusBackground(id, status);
    }

    public void updateBirdStatus(int id, int status) {
        this.shopData.updateStatusBird(id, status);
    }

    public void updateBranchStatus(int id, int status) {
        this.shopData.updateStatusBranch(id, status);
    }

    /**
     * Nothing is granted when the video is closed; rewards come only from onRewardedAdCompleted.
     */
    @Override
    public void onRewardedAdClosed() {
    }

    /**
     * Apply pending reward (skip level, branch, branch theme, background, bird skin, back moves).
     */
    @Override
    public void onRewardedAdCompleted() {
        try {
            if (this.pendingReward == 1) {
                BirdPuzzleGame.getInstance().storeInt("vlevel", this.level + 1);
                this.gold += 0;
                BirdPuzzleGame.getInstance().putInt("vgold", this.gold);
                this.showLevelComplete(0);
            } else if (this.pendingReward == 2) {
                // The new branch takes the next index after the existing ones.
                this.extendBranch(this.branches.size() + 1);
                this.extraBranchAdded = true;
            } else if (this.pendingReward == 3) {
                // Theme swap: the new id is marked 1 and the old id 3, in the shop data and in the
                // open panel.
                this.previousValue = this.branchId;
                this.branchId = this.rewardValue;
                this.updateBranchStatus(this.branchId, 1);
                this.updateBranchStatus(this.previousValue, 3);
                this.applyBranchTheme(this.rewardValue);
                this.saveShopData();
                this.showMessage("You\'ve got a new branch!");
                if (this.shopPanel != null) {
                    this.shopPanel.setBranchStatus(this.branchId, 1);
                    this.shopPanel.setBranchStatus(this.previousValue, 3);
                }
            } else if (this.pendingReward == 4) {
                // Same swap pattern as the branch theme, for backgrounds.
                this.previousValue = this.backgroundId;
                this.backgroundId = this.rewardValue;
                this.updateBackgroundStatus(this.backgroundId, 1);
                this.updateBackgroundStatus(this.previousValue, 3);
                this.applyBackground(this.rewardValue);
                this.saveShopData();
                this.showMessage("You\'ve got a new background!");
                if (this.shopPanel != null) {
                    this.shopPanel.setBackgroundStatus(this.backgroundId, 1);
                    this.shopPanel.setBackgroundStatus(this.previousValue, 3);
                }
            } else if (this.pendingReward == 5) {
                // Same swap for bird skins, but the open shop panel is disposed and a new-skin
                // dialog is shown.
                this.previousValue = this.birdSkinId;
                this.birdSkinId = this.rewardValue;
                this.updateBirdStatus(this.birdSkinId, 1);
                this.updateBirdStatus(this.previousValue, 3);
                this.applyBirdSkin(this.rewardValue);
                this.saveShopData();
                if (this.shopPanel != null) {
                    this.shopPanel.dispose();
                }

                this.showNewSkinDialog(this.rewardValue);
            } else if (this.pendingReward == 6) {
                // Adds 3 back moves whatever rewardValue is, then saves and shows the total.
                this.backMoves += 3;
                BirdPuzzleGame.getInstance().putInt("vbackmove", this.backMoves);
                this.backMovesLabel.setText(this.backMoves);
                this.showMessage("You\'ve got 3 back!");
            }

            // Logs the code and rewardValue that were in effect for this reward.
            this.logAdWatch(this.pendingReward, this.rewardValue);
        } catch (Exception e) {
        }

    }

    /**
     * Values above 17 become 1; 17 stays 17, and 0 or negatives pass through unchanged.
     */
    public int clampBirdType(int type) {
        if (type > 17) {
            type = 1;
        }

        return type;
    }

    public void dispose() {
        super.dispose();
    }

    public int getSkinIdForBird(int type) {
        return this.getSkinId(this.clampBirdType(type));
    }

    /**
     * The first skin entry with the matching type wins; 1 when none matches.
     */
    public int getSkinId(int type) {
        Iterator<MdBirdSkin> it = this.shopData.birdskins.iterator();

        while(it.hasNext()) {
            MdBirdSkin skin = it.next();
            if (skin.type == type) {
                return skin.skinid;
            }
        }

        return 1;
    }

    public void render(float delta) {
        // 16384 is GL_COLOR_BUFFER_BIT. Stage.act() with no argument takes the frame time from
        // Gdx.graphics.
        Gdx.gl.glClear(16384);
        this.stage.act();
        this.stage.draw();
    }

    public void resize(int width, int height) {
        super.resize(width, height);
    }

    public void show() {
        super.show();
    }

    /**
     * Example: level 12 reads "levels/lvl12.json". Any read or parse error prints the stack trace
     * and returns null.
     */
    public JsonValue loadLevelJson(int number) {
        JsonValue result;
        try {
            String text = Gdx.files.internal("levels/lvl" + number + ".json").readString();
            Json json = new Json();
            result = new JsonReader().parse(text);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public void saveShopData() {
        // Writes the in-memory shop data that the apply and update methods changed.
        BirdPuzzleGame.getInstance().saveShopData(this.shopData);
    }

    /**
     * Spawns the bird particle burst at the given location.
     */
    public void spawnParticles(float x, float y) {
        try {
            ParticleEffect effect = new ParticleEffect();
            // Images for the effect are looked up in the internal "img" folder; the effect is
            // scaled 6 times and wrapped in an EffectActor at (x, y).
            effect.load(Gdx.files.internal("particles/plbird.p"), Gdx.files.internal("img"));
            effect.scaleEffect(6.0F);
            effect.start();
            EffectActor actor = new EffectActor(effect);
            actor.setPosition(x, y);
            this.stage.addActor(actor);
        } catch (Exception e) {
        }

    }

    public void showRatePrompt() {
        // The prompt appears only while "vcheckrating" is 0.
        if (BirdPuzzleGame.getInstance().getNonNegativeInt("vcheckrating") == 0) {
            RateDialog dialog = new RateDialog(this.stage.getWidth(), this.stage.getHeight(), "Rate and Send us feedback?");
            this.stage.addActor(dialog);
        }

    }

    public void showNewSkinDialog(int skinId) {
        NewSkinDialog dialog = new NewSkinDialog(this.stage.getWidth(), this.stage.getHeight(), skinId, "Rate and Send us feedback?");
        this.stage.addActor(dialog);
        // animateIn runs after the dialog is on the stage.
        dialog.animateIn();
    }

    /**
     * Requests a rewarded video.
     */
    public void requestRewardedAd() {
        // The reward follows from pendingReward in onRewardedAdCompleted.
        BirdPuzzleGame.getInstance().rewardRequested = true;
        // The game's rewardRequested flag is set before the platform is asked to show the video.
        BirdPuzzleGame.getInstance().getPlatform().showRewardedAd();
    }
}
