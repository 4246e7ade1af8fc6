/*
 * Runs an attack on another player's city, from the match reply to the result screen. A server
 * reply handed to loadLevel builds the enemy world and player and fills the info panel, glory
 * labels and loot bars. The countdown in onTick first runs the preparation time; when it reaches
 * zero, startBattle records the start, takes the snapshot and refills the same countdown with the
 * fight's duration. The fight ends on that timer, when no troops are left, on surrender or
 * end-battle confirmation, or through onBattleFinished; exitBattle then settles the battle and
 * sends the campaign stars and snapshot. combatWorld is the same object as the inherited battle,
 * and canRetry is recomputed by each settling call, then passed on negated as allowRestart.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.PreferenceKeys;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.assets.WeatherEffects;
import com.prirevik.greedforglory.kw.attack.AttackInfoPanel;
import com.prirevik.greedforglory.kw.attack.BattleResultScreen;
import com.prirevik.greedforglory.attack.ConfirmDialog;
import com.prirevik.greedforglory.kw.attack.PromoPanel;
import com.prirevik.greedforglory.attack.ResourceBar2;
import com.prirevik.greedforglory.kw.attack.ReturnHomeButton;
import com.prirevik.greedforglory.attack.TroopCard;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.AttackSnapshotMessage;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.CompleteCampaignQuestMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.game.barracks.UpgradeScheduler;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.Log;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.UnitComponent;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.assets.ErrorCodes;
import com.prirevik.greedforglory.battle.FindMatchMessage;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.util.List;

/**
 * Screen for attacking another player's city, with an information panel, battle controls and the unit selection bar.
 */
public class AttackScreen extends DeployPanel {

    /**
     * Tag for the warning loadLevel logs on an unexpected message; Class.toString() gives "class "
     * followed by the fully qualified name.
     */
    private static final String LOG_TAG = AttackScreen.class.toString();

    /**
     * The player built from the match reply in loadFromMessage; null until a reply has loaded, a
     * case render reports.
     */
    Player user;
    /** The battle as its rules see it: loot, destruction, stars. The same world as battle. */
    Battle combatWorld;
    /** Whether the battle may be retried: no star was won. */
    boolean canRetry = true;
    /** Time left of the preparation or of the fight, in ms. */
    long remainingTime;
    /**
     * Built by createTimerWidget; onTick writes remainingTime into it on every tick while time is
     * left.
     */
    Label timerLabel;
    /**
     * Created in playMusic, started only on a WINTER map and stopped in dispose.
     */
    WeatherEffects weatherEffects;
    /** The particles the weather pushes over the village. */
    ParticleEffectPool pushService;
    /** The battle the player chose to end, waiting to be closed. */
    UpgradeScheduler scheduler;
    /** The board cell of the first deployment. */
    int startX;
    /**
     * Row of the first deployment, paired with startX; both stay 0 if no unit was ever spawned,
     * and SurrenderResultHandler passes them on as they are.
     */
    int startY;
    /**
     * Start of the match in ms from the reply's start date, given to loadCombat and to
     * recordBattleStart.
     */
    private long startTime;
    /**
     * Server id of this combat, copied into the snapshot and passed to recordBattleStart.
     */
    private String combatId;
    private long combatSeed;
    /**
     * From the reply; passed to recordBattleStart and to the result screen.
     */
    private long stageId;
    /** The campaign stage this battle is for, until the server learns its stars; null otherwise. */
    private LevelStatusMessage campaignLevel;
    /**
     * Hidden until startBattle; its text turns to END_BATTLE once a stage above 0 is reached.
     */
    private TextButton surrenderButton;
    /**
     * Disabled while a paid request for another opponent is waiting, so it cannot be paid twice;
     * loadFromMessage enables it again.
     */
    private ReturnHomeButton nextButton;
    private ReturnHomeButton returnHomeButton;
    /**
     * Visible only before the fight; startBattle hides it.
     */
    private Stack returnHomeStack;
    private Label nextCostLabel;
    /**
     * Starts visible only when nextVisible is set; startBattle hides it, so it and the surrender
     * button take turns in the same cell.
     */
    private Stack nextStack;
    PromoPanel promoPanel;
    private AttackInfoPanel infoPanel;
    /**
     * This and shieldActiveStack overlay each other; the inactive one shows until a spawn count, a
     * progress threshold or the first star swaps them.
     */
    private Stack shieldInactiveStack;
    private Stack shieldActiveStack;
    /**
     * Text of the active shield, set to the active or the nearly-done text when the swap happens.
     */
    private Label shieldTimeLabel;
	/**
	 * Overlays the bar background with gloryTable (win and lose glory, before the fight) and
	 * honorTable (honor won, during it).
	 */
	private Stack gloryStack;
	private Label winGloryLabel;
	private Label loseGloryLabel;
	private Label honorLabel;
	private Table honorTable;
	private Table gloryTable;
	/**
	 * Made at most once, in exitBattle; while it exists, onBattleFinished schedules no delayed
	 * exit and handleBack leaves instead of asking.
	 */
	private BattleResultScreen resultScreen;
	/**
	 * Marked inactive by the first and every later unit spawn.
	 */
	private AttackRecord pendingAttack;
	/**
	 * The last confirmation dialog shown, kept so exitBattle can dismiss it.
	 */
	ConfirmDialog popup;
    /** Previous world, disposed once a new one is shown. */
    World oldWorld;
    /**
     * Last stage reached; handleBack asks to surrender at 0 or below and to end the battle above
     * it.
     */
    int roundNumber;
    /**
     * Once true, neither a spawn count nor the 40% threshold or the first star shows the active
     * shield again.
     */
    private boolean shieldActive;
    /** Set once a unit has been spawned. */
    boolean unitKilled = false;
    /** Indicates whether the next render should check the loaded state and report a missing user or empty world. */
    private boolean needsDebugLog = false;
    /** Indicates whether the "next" button is shown. */
    boolean nextVisible;
    /**
     * A replay takes no snapshot; the flag also goes to recordBattleStart.
     */
    boolean isReplay;
    /**
     * With the world constructor this is the town center level; it sets the next-opponent cost and
     * goes into every scheduler call.
     */
    int difficulty;
	/**
	 * The army this screen was built with, counted into the snapshot when the fight starts.
	 */
	Iterable<Unit> unitsInBattle;
	BarracksSlot kingdomFlagSlot;
	/**
	 * Kept with kingdomFlagSlot and the units after being handed to queueUnits.
	 */
	long castleId;
	/** The battle's snapshot for the server, from the start of the fight until it is sent. */
	private AttackSnapshotMessage snapshot;

    /**
     * The world's gold and iron caps become the caps that limit the loot, the HUD bar's maxima and
     * the snapshot's room.
     */
    public AttackScreen(CityBuilder game, World world, Skin skin, boolean nextVisible, final boolean isReplay) {
    	// Every argument comes from the world.
    	this(game, world.getTownCenterLevel(), BuildingIncome.getResourceCap(ResourceType.GOLD, world),
    			BuildingIncome.getResourceCap(ResourceType.IRON, world), world.getUnits(),
    			getKingdomFlagSlot(game.getPlayerData().getKingdomFlag(), world), LeagueUtils.getCastleId(world),
    			skin, nextVisible, isReplay);
    }

    /**
     * Fields are set before queueUnits, which takes the same units, castle and flag slot; pushes
     * are enabled here and disabled again in exitBattle.
     */
    public AttackScreen(CityBuilder game, int difficulty, int goldCap, int ironCap, Iterable<Unit> units,
    		BarracksSlot kingdomFlagSlot, long castleId, Skin skin, boolean nextVisible, boolean isReplay) {
        super(game, "attack");
        this.skin = skin;
        this.nextVisible = nextVisible;
        this.isReplay = isReplay;
        this.difficulty = difficulty;
        this.goldCap = goldCap;
        this.ironCap = ironCap;
        unitsInBattle = units;
        this.kingdomFlagSlot = kingdomFlagSlot;
        this.castleId = castleId;
        // Queues the army for deployment with the castle and flag slot just stored.
        queueUnits(units, castleId, kingdomFlagSlot);

        // Turned off again by exitBattle, whichever way the battle ends.
        game.setPushEnabled(true);

        // Building events from the world refresh the loot and honor shown (see
        // UnitComponentHandler).
        registerHandler(UnitComponent.class, new UnitComponentHandler(this));
        initUi();
    }

    /** State the screen needs before its layout: the weather's particles and the preparation time. */
    private void initUi() {
        // The inherited pool is what playMusic later hands to the weather effects.
        pushService = snowballExplosionPool;
        // playMusic resets this again, so the countdown starts from the full preparation time.
        remainingTime = UpgradeScheduler.preparationDuration;
    }

    /**
     * Every new world, including one built by discardOldWorld, updates combatWorld, so the two
     * names never point at different battles.
     */
    @Override
    protected void createGameWorld() {
        super.createGameWorld();
        combatWorld = battle;
    }

    /** The world of the match before this one leaves the screen; a fresh battle world takes its place. */
    private void discardOldWorld() {
        // The old world object itself stays in oldWorld; loadFromMessage disposes it only once the
        // new world is active.
        worldGroup.clearChildren();
        renderLayer.dispose();
        createGameWorld();
        // The camera is tied to the new world so it does not follow the discarded one.
        camera.setFreeLook(gameWorld, false);
    }

    /** The loot left to take and the glory won so far. */
    void refreshRewards() {
        // The true argument animates the change; the honor line reads honor over maximum, e.g.
        // "6/15".
        resourceBar.setCoins(combatWorld.getCoins(), true);
        resourceBar.setIron(combatWorld.getIron(), true);
        honorLabel.setText(combatWorld.getHonor() + "/" + combatWorld.getMaxHonor());
    }

    /** The stars and destruction shown are the battle's. */
    private void updateProgressIcons() {
        // getStage gives 0 to 3; at 0 no overlay is shown and only the empty star base remains.
        int stars = combatWorld.getStage();
        stageOneIcon.setVisible(stars == 1);
        stageTwoIcon.setVisible(stars == 2);
        stageThreeIcon.setVisible(stars == 3);
        // Progress is a fraction truncated to a whole percent: 0.678 shows "67%".
        progressLabel.setText((int) (100 * combatWorld.getProgress()) + "%");
    }

    /** Shows the loaded world, the camera over its centre, or hides it. */
    private void showWorld(boolean visible) {
        worldGroup.setVisible(visible);
        if (visible) {
            // Centring only when shown keeps a hidden world from moving the camera.
            focusOnCenter();
        }
    }

    /** Closes the battle the player ended and shows its result. */
    void launchBattle(boolean showResults) {
        // Only the surrender confirmation sets scheduler before calling this; its finish result
        // decides canRetry, and exitBattle gets the negation as allowRestart.
        canRetry = scheduler.finish();
        exitBattle(showResults, true, !canRetry);
    }

    /** Pays for another opponent and asks for one; the reply comes to this screen (loadLevel). */
    void nextOpponent() {
        // The same cost the button's label shows; with gold 400 and cost 500 the error shows and
        // nothing is charged.
        int cost = UpgradeScheduler.getNextCost(difficulty);
        if (cityBuilder.getPlayerData().getGold() < cost) {
            ErrorPopup.showError(ErrorCodes.Messages.getMessage(Localizer.getCurrentLanguage(), ErrorCodes.ErrorCode.NOT_ENOUGH_GOLD), false);
            return;
        }
        // Gold is taken before the request is sent, and the HUD shows the new amount at once.
        cityBuilder.getPlayerData().addGold(-cost, "next");
        hudResourceBar.setCoins(cityBuilder.getPlayerData().getGold(), true);
        nextButton.setDisabled(true);
        // The current world is kept so loadFromMessage can replace and dispose it when the reply
        // arrives; an error reply goes to onEndRequest instead.
        oldWorld = gameWorld;
        cityBuilder.getNetwork().send(new FindMatchMessage());
    }

    @Override
    protected void copyBuilding(Building b) {
        // Each copied building reassigns canRetry with the scheduler's answer.
        canRetry = UpgradeScheduler.scheduleBuilding(combatWorld, b, cityBuilder.getPlayerData(), user, goldCap, ironCap, difficulty);
    }

    @Override
    protected int getSpawnCount(Building building, float progress) {
        // The cast makes the loot share a float division: with 600 gold and 0 iron taken of 1000
        // and 0 maximum, 0.6 > 0.5 turns the shield on, but only when this building spawns
        // anything.
        int result = UpgradeScheduler.countSpawns(combatWorld, building, progress, cityBuilder.getPlayerData(), goldCap, ironCap, true);
        if (result > 0 && !shieldActive &&
        		(float)(combatWorld.getCollectedGold() + combatWorld.getCollectedIron()) / (combatWorld.getMaxGold() + combatWorld.getMaxIron()) > 0.5f) {
            shieldInactiveStack.setVisible(false);
            shieldActiveStack.setVisible(true);
            shieldTimeLabel.setText(Localizer.formatText(UpgradeScheduler.activeTextKey, 1));
            shieldActive = true;
        }
        return result;
    }

    @Override
    protected void onProgressChanged(float oldProgress, float newProgress, int oldStage, int newStage) {
        // Crossing 90% wins over the other branch in the same step: a jump from 0.3 to 0.95 shows
        // the nearly-done text, and shieldActive is left as it was.
        if (oldProgress < 0.9f && newProgress >= 0.9f) {
            shieldInactiveStack.setVisible(false);
            shieldActiveStack.setVisible(true);
            shieldTimeLabel.setText(Localizer.formatText(UpgradeScheduler.nearlyDoneTextKey, 1));
        } else if (!shieldActive && ((oldProgress < 0.4f && newProgress >= 0.4f) || (oldStage == 0 && newStage == 1))) {
            shieldInactiveStack.setVisible(false);
            shieldActiveStack.setVisible(true);
            shieldTimeLabel.setText(Localizer.formatText(UpgradeScheduler.activeTextKey, 1));
            shieldActive = true;
        }
    }
    
    @Override
    protected void onBattleFinished() {
    	// The parent's handling runs first; the result comes two seconds later through libGDX's
    	// Timer.
    	super.onBattleFinished();
        if (resultScreen == null) {
        	// Run the follow-up task after a delay unless a result screen already exists
        	Timer.schedule(new StartBattleTask(this), 2.0f);
        }
    }

    @Override
    protected void onStageChanged() {
        // End the battle when no troops remain, deployed or to deploy
        boolean hasTroops = combatWorld.getAllyUnits().size > 0;
        for (Unit u : deployableFlags) {
            if (UnitStats.isUnrestricted(u.getType())) {
                hasTroops = true;
                break;
            }
            if (UnitStats.isFlagUnit(u.getType())) {
                hasTroops = true;
                break;
            }
        }
        // With nothing alive and nothing left to deploy, the battle is settled at once rather than
        // waiting for the clock, and onBattleFinished starts the delayed exit.
        if (!hasTroops) {
            canRetry = UpgradeScheduler.scheduleBattleEnd(combatWorld, cityBuilder.getPlayerData(), user, false, true, goldCap, ironCap, difficulty);
            finished = true;
            onBattleFinished();
        }
    }

    @Override
    protected void onStageReached(int stage) {
        // Stored for handleBack, which picks the popup by it.
        roundNumber = stage;
        if (stage > 0) {
            surrenderButton.setText(Localizer.getGenericText("END_BATTLE"));
        }
        // The guards skip a call that comes before the world or the honor label exists, or for a
        // world that is not a Battle.
        if (gameWorld != null && honorLabel != null) {
        	if (gameWorld instanceof Battle) {
        		Battle game = (Battle) gameWorld;
        		honorLabel.setText(game.getHonor() + "/" + game.getMaxHonor());
        	}
        }
    }

    @Override
    public void render(float delta) {
        // Armed by playMusic, checked on the next render only: a missing user, or an active world
        // whose damage denominator is 0, is reported as an error off desktop.
        if (needsDebugLog) {
            if (user == null || (gameWorld.isActive() && combatWorld.getDamageDenominator() == 0)) {
                String msg = "User=" + user + " combatWorld.getDamageDenominator()=" + combatWorld.getDamageDenominator() + ", world building count=" + gameWorld.getBuildingCount() + ", oldWorld=" + oldWorld + ", world initialized=" + gameWorld.isActive();
                if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                    ((CityBuilder) Gdx.app.getApplicationListener()).getPlatformServices().reportError(new Throwable(msg));
                }
            }
            // Cleared whether or not a report was sent, so each playMusic yields at most one
            // check.
            needsDebugLog = false;
        }
        super.render(delta);
    }

    @Override
    protected void onTick(long delta) {
        // delta is in ms, the same unit as remainingTime.
        super.onTick(delta);

        // Once time runs out and is not refilled, this block stops running and the label keeps its
        // last text.
        if (remainingTime > 0) {
            remainingTime -= delta;
            if (remainingTime <= 0) {
                // A battle that is over is settled as timed out; otherwise the preparation ended
                // and startBattle refills remainingTime with the fight's duration.
                if (combatWorld.isOver()) {
                    canRetry = UpgradeScheduler.scheduleBattleEnd(combatWorld, cityBuilder.getPlayerData(), user, false, false, goldCap, ironCap, difficulty);
                    finished = true;
                    onBattleFinished();
                } else {
                	startBattle();
                }
            }
            timerLabel.setText(Localizer.getShortDuration(remainingTime));
        }
    }

    @Override
    protected void createWorldGroup() {
        super.createWorldGroup();

        // Add basic widgets onscreen
        Table table = new Table();
        table.setFillParent(true);

        Stack infoStack = new Stack();
        // Assigned to the inherited field and stacked under the bottom scroll bar inside
        // infoStack.
        buttonTable = new Table();
        infoStack.add(buttonTable);

        table.add(infoStack).fill().expand();
        rootGroup.addActor(table);

        // Add resource bar
        resourceBar = new ResourceBar2(cityBuilder, uiSkin, false, false, false);
        // This bar holds the player's own gold and iron; resourceBar holds the loot left to take.
        hudResourceBar = new ResourceBar2(cityBuilder, uiSkin, true, false, false);
        hudResourceBar.setCoins(cityBuilder.getPlayerData().getGold());
        // With the world constructor, these caps are that world's gold cap and iron cap.
        hudResourceBar.setMaxCoins(goldCap);
        hudResourceBar.setIron(cityBuilder.getPlayerData().getIron());
        hudResourceBar.setMaxIron(ironCap);

        // Add stars and round number
        infoPanel = new AttackInfoPanel(uiSkin);

        // Add progress bar
        Stack progressStack = new Stack();
        Table progressTable = new Table();
        Image progressBorder = new Image(uiSkin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        progressStack.add(progressBorder);
        progressStack.add(progressTable);

        // Add progress stars
        Stack starStack = new Stack();
        // The empty star base is always shown; updateProgressIcons shows at most one of the three
        // overlays above it.
        starStack.add(new Image(uiSkin, "battle/damage_star0"));
        stageOneIcon = new Image(uiSkin, "battle/damage_star1");
        starStack.add(stageOneIcon);
        stageOneIcon.setVisible(false);
        stageTwoIcon = new Image(uiSkin, "battle/damage_star2");
        starStack.add(stageTwoIcon);
        stageTwoIcon.setVisible(false);
        stageThreeIcon = new Image(uiSkin, "battle/damage_star3");
        starStack.add(stageThreeIcon);
        stageThreeIcon.setVisible(false);
        progressTable.add(starStack).minHeight(stageOneIcon.getPrefHeight()).padLeft(10).left().expand();

        Table pctTable = new Table();
        LabelStyle labelStyle = new LabelStyle(uiSkin.getFont("pb-shadow-24"), uiSkin.getColor("white"));
        // Reads "0%" until loadFromMessage calls updateProgressIcons.
        progressLabel = new Label("0%", labelStyle);
        pctTable.add(progressLabel);
        progressTable.add(pctTable).padLeft(UiScale.scale(5)).padRight(UiScale.scale(5));

        // Create unit selections
        UnitSelectListener listener = new UnitSelectListener(this);

        // The label and icon tables laid over this button are made untouchable so a tap on them
        // still reaches the button underneath.
        nextButton = new ReturnHomeButton("", uiSkin, "return_home_reg");
        nextButton.setVisible(true);
        nextButton.addListener(new NextButtonListener(this));
        Table nextButtonContents = new Table();
        nextStack = new Stack();
        // Shows the same getNextCost(difficulty) that nextOpponent charges.
        nextCostLabel = new Label(decimalFormat.format(UpgradeScheduler.getNextCost(difficulty)), uiSkin, "battle-next-cost");
        Label nextLabel = new Label(Localizer.getGenericText("BATTLE_RETURN_CROSSROADS"), new LabelStyle(uiSkin.getFont("pb-shadow-24"), uiSkin.getColor("white")));
        nextButtonContents.add(nextLabel).expandX().left().padLeft(UiScale.scale(10));
        nextButtonContents.row();

        Table costTable = new Table();
        costTable.add(nextCostLabel);
        costTable.add(new Image(uiSkin.getDrawable("common/icon_coin_small"))).padTop(5);
        nextButtonContents.add(costTable).width(nextLabel.getPrefWidth());
        nextButtonContents.add().expandX();
        nextButtonContents.setTouchable(Touchable.disabled);
        costTable.setTouchable(Touchable.disabled);
        Table nextImage = new Table();
        nextImage.add(new Image(uiSkin.getDrawable("battle/button_next_icon"))).expand().right().padRight(10);
        nextImage.setTouchable(Touchable.disabled);
        nextStack.add(nextButton);
        nextStack.add(nextButtonContents);
        nextStack.add(nextImage);
        // Only the constructor's nextVisible decides whether the next option is offered before the
        // fight.
        nextStack.setVisible(nextVisible);
        // Hidden until startBattle, in the same stack cell as the next button.
        surrenderButton = new TextButton(Localizer.getGenericText("SURRENDER"), uiSkin, "red_button");
        surrenderButton.setVisible(false);
        surrenderButton.addListener(new SurrenderListener(this));
        Stack stageButtons = new Stack();
        stageButtons.add(surrenderButton);
        stageButtons.add(nextStack);

        returnHomeButton = new ReturnHomeButton("", uiSkin, "return_home_reg");
        returnHomeButton.addListener(new ReturnHomeListener(this));
        returnHomeStack = new Stack();
        Table retTable = new Table();
        Drawable image = uiSkin.getDrawable("battle/button_return_home_icon");
        retTable.add(new Image(image));
        retTable.setTouchable(Touchable.disabled);
        Label returnLabel = new Label(Localizer.getGenericText("BATTLE_RETURN_HOME"), new LabelStyle(uiSkin.getFont("pb-shadow-24"), uiSkin.getColor("white")));
        returnLabel.setWrap(true);
        returnLabel.setAlignment(Align.center, Align.center);
        // The label takes 90% of the width the icon leaves: a 300-wide button with an 80-wide icon
        // gives 198.
        retTable.add(returnLabel).expand().width((returnHomeButton.getPrefWidth() - image.getMinWidth()) * 0.9f);
        returnHomeStack.add(returnHomeButton);
        returnHomeStack.add(retTable);

        // Create unit icons and scroll pane
        Table flagContents = new Table();
        // Minimum 0 while cards are added, so adding buttons does not check one by itself; raised
        // to 1 afterwards so the last checked troop cannot be unchecked to none.
        flagButtonGroup.setMinCheckCount(0);
        for (BarracksSlot f : flagCounts) {
        	// Slots of type DEFAULT get no card.
        	if (f.unitType != UnitType.DEFAULT) {
        		// The third argument marks the slot that is mercSpawnInfo.
        		TroopCard card = new TroopCard(uiSkin, f, f == mercSpawnInfo);
        		Button flagSelect = card.getButton();
        		flagSelect.setName(f.unitType.name());
        		flagSelect.addListener(listener);
        		flagButtonGroup.add(flagSelect);
        		flagContents.add(card).bottom().expandY().padLeft(5).padRight(5).padBottom(5);
        	}
        }
        flagButtonGroup.setMinCheckCount(1);
        flagScrollPane = new ScrollPane(flagContents);
        // Only horizontal scrolling: the second argument disables the vertical axis.
        flagScrollPane.setScrollingDisabled(false, true);
        // childrenOnly lets the cards take touches while the pane and its table do not catch them
        // themselves.
        flagContents.setTouchable(Touchable.childrenOnly);
        flagScrollPane.setTouchable(Touchable.childrenOnly);

        Stack shieldStack = new Stack();
        shieldInactiveStack = new Stack();
        Image shieldInactiveBg = new Image(uiSkin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        Table shieldInactiveTable = new Table();
        LabelStyle whiteLabelStyle = new LabelStyle(uiSkin.getFont("pb-shadow-24"), uiSkin.getColor("white"));
        Label upgradeTimeLabel = new Label(Localizer.getGenericText("NOT_ACTIVATED"), whiteLabelStyle);
        upgradeTimeLabel.setColor(1f, 1f, 1f, 1f);
        upgradeTimeLabel.setAlignment(Align.center, Align.center);
        Image shieldBg = new Image(uiSkin.getDrawable("play/shield_inactive"));
        // Negative padding of a sixth of the icon's height lets it overhang the bar above and
        // below: a 60-high icon gets -10 on each side.
        shieldInactiveTable.add(shieldBg).padLeft(UiScale.scale(5)).padBottom(shieldBg.getPrefHeight() / -6).padTop(shieldBg.getPrefHeight() / -6);
        shieldInactiveTable.add(upgradeTimeLabel).expandX().right().padRight(UiScale.scale(5));
        shieldInactiveStack.add(shieldInactiveBg);
        shieldInactiveStack.add(shieldInactiveTable);

        shieldActiveStack = new Stack();
        Image shieldActiveBg = new Image(uiSkin.getDrawable("play/bar_bg_nobevel_yellow"), Scaling.stretch);
        Table shieldActiveTable = new Table();
        Label activatedForLabel = new Label(Localizer.getGenericText("ACTIVATED_FOR"), new LabelStyle(uiSkin.getFont("pb-shadow-16"), uiSkin.getColor("white")));
        // getSpawnCount and onProgressChanged set the real text when this stack is swapped in.
        shieldTimeLabel = new Label("12 HOURS", new LabelStyle(uiSkin.getFont("pb-shadow-24"), uiSkin.getColor("tan")));
        activatedForLabel.setAlignment(Align.center, Align.center);
        shieldTimeLabel.setAlignment(Align.center, Align.center);
        Image shieldRightBg = new Image(uiSkin.getDrawable("play/shield_active_yellow"));
        Table labelTable = new Table();
        labelTable.add(activatedForLabel).expandX();
        labelTable.row();
        labelTable.add(shieldTimeLabel).expandX();
        shieldActiveTable.add(shieldRightBg).padLeft(UiScale.scale(5)).padBottom(shieldRightBg.getPrefHeight() / -6).padTop(shieldRightBg.getPrefHeight() / -6);
        shieldActiveTable.add(labelTable).expandY().expandX().right().padRight(UiScale.scale(5));
        shieldActiveStack.add(shieldActiveBg);
        shieldActiveStack.add(shieldActiveTable);
        // The active shield starts hidden; only the swap shows it.
        shieldActiveStack.setVisible(false);

        shieldStack.add(shieldInactiveStack);
        shieldStack.add(shieldActiveStack);

        Table buttonsStack = new Table();
        
        Table infoStack2 = new Table();
        gloryStack = new Stack();
        Image lootBarBg = new Image(uiSkin.getDrawable("play/bar_bg_nobevel"));
		gloryTable = new Table();
		Image honorIcon1 = new Image(uiSkin.getDrawable("common/icon_honor"));
        Label winLabel = new Label(Localizer.getGenericText("GLORY_INFO_WIN"), new LabelStyle(uiSkin.getFont("pb-shadow-20"), uiSkin.getColor("white")));
        Label loseLabel = new Label(Localizer.getGenericText("GLORY_INFO_LOSE"), new LabelStyle(uiSkin.getFont("pb-shadow-20"), uiSkin.getColor("white")));
        // loadFromMessage replaces both glory labels with the reply's values.
        winGloryLabel = new Label("+15", new LabelStyle(uiSkin.getFont("pb-shadow-20"), uiSkin.getColor("soft-yellow")));
        loseGloryLabel = new Label("-30", new LabelStyle(uiSkin.getFont("pb-shadow-20"), uiSkin.getColor("soft-red")));
        Table winOrLose = new Table();
		winOrLose.add(winLabel).padRight(UiScale.scale(5));
		winOrLose.add(winGloryLabel).padRight(UiScale.scale(10));
		winOrLose.row();
		winOrLose.add(loseLabel).padTop(UiScale.scale(-3)).padRight(UiScale.scale(5));
		winOrLose.add(loseGloryLabel).padTop(UiScale.scale(-3)).padRight(UiScale.scale(10));
		gloryTable.add(honorIcon1).padLeft(UiScale.scale(5));
		gloryTable.add(winOrLose).right().padRight(UiScale.scale(5)).expandX();
		honorTable = new Table();
		Image honor2 = new Image(uiSkin.getDrawable("common/icon_honor"));
		honorTable.add(honor2).padLeft(UiScale.scale(5));
		honorLabel = new Label("", new LabelStyle(uiSkin.getFont("pb-shadow-24"), uiSkin.getColor("soft-yellow")));
		honorTable.add(honorLabel).expand().right().padRight(UiScale.scale(5));
		gloryStack.add(lootBarBg);
		gloryStack.add(gloryTable);
		gloryStack.add(honorTable);
		// The honor line replaces the win and lose table when the fight starts.
		honorTable.setVisible(false);
        buttonsStack.add(resourceBar).expandX().left().padTop(UiScale.scale(5));
        buttonsStack.row();
        // The glory, progress and shield bars take the loot bar's preferred width so the column
        // lines up.
        buttonsStack.add(gloryStack).padLeft(-5).left().width(resourceBar.getPrefWidth()).expandX().padTop(UiScale.scale(2));
        buttonsStack.row();
        buttonsStack.add(progressStack).padLeft(-5).left().width(resourceBar.getPrefWidth()).expandX().padTop(UiScale.scale(2));
        buttonsStack.row();
        buttonsStack.add(shieldStack).padLeft(-5).left().width(resourceBar.getPrefWidth()).expandX().padTop(UiScale.scale(2));
        infoStack2.add(hudResourceBar).padTop(UiScale.scale(5)).top().expandX().right();
        
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        
        // The attack count grows by one each time this layout is built and is flushed at once; the
        // promo test below reads the new value.
        int num = prefs.getInteger(PreferenceKeys.NUM_ATTACKS.name(),0);
        num++;
        prefs.putInteger(PreferenceKeys.NUM_ATTACKS.name(),num);
        prefs.flush();
        
        Table buttonsStack2 = new Table();
        // createTimerWidget assigns timerLabel, which onTick and loadFromMessage write into
        // afterward.
        buttonsStack2.add(createTimerWidget()).padBottom(UiScale.scale(5)).right();
        buttonsStack2.row();
        buttonsStack2.add(stageButtons).right();

        buttonTable.add(buttonsStack).top();
        buttonTable.add(infoPanel).padTop(UiScale.scale(5)).top().expandX();
        buttonTable.add(infoStack2).top();
        buttonTable.row();
        buttonTable.add(returnHomeStack).colspan(1).bottom().padBottom(UiScale.scale(10)).padLeft(UiScale.scale(5)).left();
        buttonTable.add();
		buttonTable.add(buttonsStack2).bottom().colspan(2).right().padBottom(UiScale.scale(10)).padRight(UiScale.scale(5)).expandY();
		buttonTable.row();

        // Add flag scroll pane to the bottom of the screen
        Table spc = new Table();
        placeholderImage = new Image(uiSkin.getDrawable("play/bar_bg_nobevel"));
        spc.add(placeholderImage).expand().fill().padTop(UiScale.scale(-5));
        Stack scrollStack = new Stack();
        scrollStack.add(spc);
        scrollStack.add(flagScrollPane);
        Table scrollHolder = new Table();
        scrollHolder.add(scrollStack).expand().bottom().fillX();
        infoStack.add(scrollHolder);
        flagStack = new Stack();
        // The empty cell reserves the height of the troop bar, which is laid over the bottom of
        // the screen in infoStack.
        buttonTable.add(flagStack).height(scrollStack.getPrefHeight());
        Table promo = new Table();
        promoPanel = new PromoPanel(uiSkin);
        // Padded by the same height so the promo stays above the troop bar.
        promo.add(promoPanel).expand().fill()
        .padBottom(scrollStack.getPrefHeight());
		
		infoStack.add(promo);
		
		// The promo panel is only shown for the first few attacks
		if (num>=5){
			promoPanel.setVisible(false);
		}
    }

    /**
     * Builds the clock bar; timerLabel's minimum width comes from the width of its initial text
     * plus a scaled 10 so later durations keep their room.
     */
    protected Stack createTimerWidget() {
        Stack timerStack = new Stack();
    	Image timerBg = new Image(uiSkin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        Table pbtContents = new Table();
        Image clockIcon = new Image(uiSkin.getDrawable("popup/icon_time"));
        clockIcon.setScaling(Scaling.fit);
        timerLabel = new Label("5m 55s", uiSkin);
        timerLabel.setAlignment(Align.center, Align.center);
        // Shifted left by half its width so the clock overhangs the bar's edge.
        pbtContents.add(clockIcon).padLeft(clockIcon.getPrefWidth() / -2);
        pbtContents.add(timerLabel).fill().minWidth(timerLabel.getPrefWidth() + UiScale.scale(10)).expandX();
    	timerStack.add(timerBg);
    	timerStack.add(pbtContents);
        // The label then shows the current remainingTime, the preparation time when built from the
        // constructor.
        timerLabel.setText(Localizer.getShortDuration(remainingTime));
        return timerStack;
    }

    final void showEndBattlePopup() {
        // Stored in popup so exitBattle can dismiss it if the battle ends while it is open.
        popup = new ConfirmDialog(cityBuilder, Localizer.getGenericText("END_BATTLE_TITLE"), uiSkin, "popup_info", Localizer
            .getGenericText("END_BATTLE_INFO"));
        ConfirmResultHandler popupListener = new ConfirmResultHandler(this);
        popup.setListener(popupListener);
        popup.show(cityBuilder.getStage());
    }

    final void showSurrenderPopup() {
        // Answered by SurrenderResultHandler, which settles the battle on yes.
        popup = new ConfirmDialog(cityBuilder, Localizer.getGenericText("SURRENDER_TITLE"), uiSkin, "popup_info", Localizer
            .getGenericText("SURRENDER_INFO"));
        SurrenderResultHandler popupListener = new SurrenderResultHandler(this);
        popup.setListener(popupListener);
        popup.show(cityBuilder.getStage());
    }

    /**
     * Leaves the screen; handleBack passes false, so no result is shown.
     */
    private void updateUnitPositions(boolean refreshMainScreen) {
        exitBattle(refreshMainScreen, true, !canRetry);
    }

    private void exitBattle(boolean showResults, boolean modified, boolean allowRestart) {
        // Set first, before any settlement, so the battle counts as finished however this returns.
        finished = true;
        cityBuilder.setPushEnabled(false);
        if (popup != null) {
        	popup.dismiss();
        }
        // With results: the main screen gets the deployed counts, a still running battle is
        // settled, the campaign stars and snapshot are sent, then the result screen is shown.
        if (showResults) {
        	cityBuilder.getMainScreen().applyDeployedCounts(deployedCounts);
        	if (combatWorld.isRunning()) {
        		canRetry = UpgradeScheduler.scheduleBattleEnd(combatWorld, cityBuilder.getPlayerData(), user, false, false, goldCap, ironCap, difficulty);
        	}
        	completeCampaignLevel();
        	sendSnapshot();
        	// Made once, and only while this screen is the current one.
        	if (resultScreen == null) {
        		if (cityBuilder.getScreen() == this) {
        			resultScreen = new BattleResultScreen(uiSkin, cityBuilder, combatWorld, user, stageId, stage, -1, false, deployedCounts);
        			resultScreen.show(cityBuilder.getStage());
        		}
        	}
        } else {
            // Either tutorial step refreshes the main screen before leaving.
            if (cityBuilder.getTutorial().currentStep == TutorialStep.DEPLOY_WIZARDS) {
            	cityBuilder.refreshMainScreen();
            }
            if (cityBuilder.getTutorial().currentStep == TutorialStep.ATTACK_INTRO) {
            	cityBuilder.refreshMainScreen();
            }
        	// An open result screen is closed; otherwise the screen is refreshed with the modified
        	// and restart flags.
        	if (resultScreen != null) {
        		resultScreen.close();
        	} else {
        		cityBuilder.refreshScreenWith(modified, allowRestart);
        	}
        }
    }

    void setCampaignLevel(LevelStatusMessage campaignLevel) {
        this.campaignLevel = campaignLevel;
    }

    /** A campaign stage's battle ended: the server learns the stars it won, once. */
    private void completeCampaignLevel() {
        // Cleared after sending, so a later exitBattle does not send the stars again.
        if (campaignLevel != null) {
            CompleteCampaignQuestMessage message = new CompleteCampaignQuestMessage();
            message.levelId = campaignLevel.levelId;
            message.stars = combatWorld.getStage();
            cityBuilder.getNetwork().send(message);
            campaignLevel = null;
        }
    }

    /**
     * As the fight starts, the snapshot of the battle for the server takes the army and what the
     * attacker's storages can still take (the loot is capped by it). A replay makes none.
     */
    private void startSnapshot() {
        // A replay leaves snapshot null, so sendSnapshot sends nothing.
        if (isReplay) {
            return;
        }
        snapshot = new AttackSnapshotMessage();
        snapshot.combatId = combatId;
        // Room is cap minus current: a 10000 cap with 7500 gold gives 2500.
        snapshot.goldRoom = goldCap - cityBuilder.getPlayerData().getGold();
        snapshot.ironRoom = ironCap - cityBuilder.getPlayerData().getIron();
        for (Unit unit : unitsInBattle) {
            // Units that are not combatants are not counted.
            if (!UnitStats.isCombatant(unit.getType())) {
                continue;
            }
            BarracksSlot slot = null;
            // Slots are made unique per type and level below, so at most one matches: three
            // level-2 archers and one level-3 archer give two slots with counts 3 and 1.
            for (BarracksSlot s : snapshot.units) {
                if (s.unitType == unit.getType() && s.level == unit.getLevel()) {
                    slot = s;
                }
            }
            if (slot == null) {
                slot = new BarracksSlot();
                slot.unitType = unit.getType();
                slot.level = unit.getLevel();
                snapshot.units.add(slot);
            }
            slot.count++;
        }
    }

    /** Once the battle is over, the server gets its snapshot with the battle's record (deployments and end). */
    private void sendSnapshot() {
        // Nothing to send before the fight started, on a replay, or while the battle has no
        // record.
        if (snapshot == null || combatWorld.getRecord() == null) {
            return;
        }
        snapshot.record = combatWorld.getRecord().toString();
        cityBuilder.getNetwork().send(snapshot);
        // Cleared so the snapshot goes to the server only once.
        snapshot = null;
    }

    @Override
    protected void startBattle() {
    	// The parent starts the fight first; the start is then recorded with the reply's time, id
    	// and seed.
    	super.startBattle();
        
        UpgradeScheduler.recordBattleStart(startTime, user.getBuildings(), cityBuilder.getPlayerData(), combatId, combatSeed, isReplay, stageId, combatWorld);
        startSnapshot();
        // The countdown that just ran the preparation now runs the fight.
        remainingTime = UpgradeScheduler.battleDuration;
        // Controls swap: surrender and the honor line show, return home, next and the glory
        // preview hide.
        surrenderButton.setVisible(true);
        returnHomeStack.setVisible(false);
        nextStack.setVisible(false);
        gloryTable.setVisible(false);
        honorTable.setVisible(true);
        advanceTutorialAttack();
    }

    /** The tutorial's attack step is done once its battle starts. */
    private void advanceTutorialAttack() {
        EditorHelper home = cityBuilder.getMainScreen();
        // Only advances when the main screen has a tutorial helper.
        if (cityBuilder.getTutorial().currentStep == TutorialStep.ATTACK_INTRO && home.tutorialHelper != null) {
            home.tutorialHelper.advance();
        }
    }

    @Override
    protected void onUnitSpawned(Unit unit, UnitType createType) {
        // Only the first spawn's cell is kept: x maps to a column and z to a row on the board.
        if (!unitKilled) {
            startX = gameWorld.getBoard().toColumn(unit.getPosition().x);
            startY = gameWorld.getBoard().toRow(unit.getPosition().z);
        }
        unitKilled = true;
        if (pendingAttack != null) {
        	pendingAttack.active = false;
        }
        
        // Every spawn is recorded with its spawn time and the type it was created as.
        UpgradeScheduler.recordUnitSpawn(unit, unit.getSpawnTime(), createType);
    }

    @Override
    public boolean loadLevel(List<GruntMessage> messages, LoadMode mode) {
        boolean isProcessed = false;
        // Match replies are loaded; an error reply ends the battle and stops reading the rest;
        // anything else is only logged.
        for (GruntMessage message : messages) {
            if (message instanceof FindMatchResponseMessage) {
                loadFromMessage((FindMatchResponseMessage) message, mode);
                isProcessed = true;
            } else if (message instanceof ErrorResponseMessage) {
                // End ASAP
                onEndRequest((ErrorResponseMessage) message);
                break;
            } else {
                Log.warn(LOG_TAG, "Found unexpected message type: " + message);
            }
        }
        // True if at least one match reply was loaded before any error.
        return isProcessed;
    }

    protected void loadFromMessage(FindMatchResponseMessage payload, final LoadMode mode) {
    	// Units are loaded for the mode before the world is rebuilt.
    	super.loadUnits(mode);
    	
    	// A pending next-opponent world is replaced only when this mode builds a new one.
    	if (oldWorld != null && mode != LoadMode.NO_LOAD) {
    		discardOldWorld();
    	}
    	
        AttackType type = getGameMode();
        
        // Build the world from the payload unless in LoadMode.NO_LOAD
        if (mode != LoadMode.NO_LOAD) {
            super.initWorld(payload.worldData, type, UnitFilter.ALL);
            user = ModelConverter.buildBattleAction(payload.action, null, payload.combatTime.longValue());
            user.setDifficulty(payload.difficultyLevel.intValue());
            user.setRewardLevel(payload.playerLevel.intValue());
            infoPanel.setStars(user.getStars());
            infoPanel.setLevel(user.getLevel());
            infoPanel.setUnitPower(user.getUnitPower());
            infoPanel.setUnits(user.getUnits());
            // With gloryWin 15 and gloryLoss -30 this shows "+15", "-30" and "0/15"; the loss is
            // printed with the sign it has.
            winGloryLabel.setText("+" + payload.gloryWin);
            loseGloryLabel.setText(String.valueOf(payload.gloryLoss));
            honorLabel.setText(0 + "/" + payload.gloryWin);

            // The next button works again once an opponent is loaded.
            nextButton.setDisabled(false);
            startTime = payload.startDate.getTime();
            combatId = payload.combatId;
            combatSeed = payload.combatSeed;
            stageId = payload.stageId;
            // The battle is set up with the reply's glory values and progress before the bars read
            // its maxima and loot.
            UpgradeScheduler.loadCombat(combatWorld, user, cityBuilder.getPlayerData(), difficulty, startTime, payload.gloryWin.intValue(), payload.gloryLoss.intValue(), payload.progress.floatValue());
            resourceBar.setMaxCoins(combatWorld.getMaxGold());
            resourceBar.setCoins(combatWorld.getCoins());
            resourceBar.setMaxIron(combatWorld.getMaxIron());
            resourceBar.setIron(combatWorld.getIron());
            
            refreshRewards();
            
            // Show time to prepare
            timerLabel.setText(Localizer.getShortDuration(UpgradeScheduler.preparationDuration));
            updateProgressIcons();
        }
        super.displayWorldObjects(type, mode);
        // Only perform these actions if not LoadMode.LOAD_ONLY
        if (mode != LoadMode.LOAD_ONLY) {
        	refreshWorldState(type.isBattle());
        	super.onStageReached(type.getStage());
        	gameWorld.setActive(true);
        	// The previous opponent's world is disposed only after the new one is active.
        	if (oldWorld != null) {
        		oldWorld.dispose();
        		oldWorld = null;
        	}
        	showWorld(true);
        }
    }
    
    @Override
    public void playMusic() {
    	super.playMusic();
        // Each call restarts the preparation countdown and arms the one-time check in render.
        remainingTime = UpgradeScheduler.preparationDuration;
        needsDebugLog = true;
        weatherEffects = new WeatherEffects(camera, pushService, gameWorld);
        // Only a WINTER map starts the weather; any other map creates the effects without starting
        // them.
        switch(gameWorld.getMap()){
        case WINTER:
        		weatherEffects.start();
        		break;
        default:
        		break;
        }
    }
    
    @Override
    public final boolean handleBack() {
    	// During the fight with no result shown, the back key asks first; before the fight or with
    	// a result shown, it leaves without results.
    	if (surrenderButton.isVisible() && resultScreen == null) {
    		if (roundNumber <= 0) {
    			showSurrenderPopup();
    		} else {
    			showEndBattlePopup();
    		}
    	} else {
            updateUnitPositions(false);
    	}
        // Always consumes the back key.
        return true;
    }

    @Override
    public void dispose() {
    	super.dispose();
    	// A persistent battle prompt does not follow the player home.
    	ErrorPopup.clear();
    	// Null when playMusic never ran.
    	if (weatherEffects != null) {
    		weatherEffects.stop();
    	}
    	// A world kept by a next-opponent request that never got its reply is disposed here.
    	if (oldWorld != null) {
    		oldWorld.dispose();
    		oldWorld = null;
    	}
    }

    public void onEndRequest(ErrorResponseMessage error) {
        // The screen is pushed again and pending notifications are cleared before leaving without
        // results, with restart allowed.
        cityBuilder.pushScreen(this, true);
        cityBuilder.clearPendingNotifications();
        exitBattle(false, false, true);
    }

	public void setPendingAttack(AttackRecord pending) {
		pendingAttack = pending;
	}

    /** Removes dead units' and fallen buildings' effect on the HUD: loot and glory shown anew. */
    static class UnitComponentHandler implements EventHandler<UnitComponent> {
        final AttackScreen screen;

        UnitComponentHandler(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void handle(UnitComponent event) {
            // Only building events act, and only once the battle and the loot bar exist, since
            // events may come before the layout is built.
            if (screen.combatWorld != null && event.getUnit() instanceof Building && screen.resourceBar != null) {
                screen.refreshRewards();
            }
        }
    }

    /** Two seconds after the battle ended, its result shows. */
    static class StartBattleTask extends Timer.Task {
        final AttackScreen screen;

        StartBattleTask(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            // canRetry is read when the task runs, two seconds after it was scheduled.
            screen.exitBattle(true, true, !screen.canRetry);
        }
    }

    /** Picking a troop to deploy puts the first attacks' hint away. */
    static class UnitSelectListener extends ChangeListener {
        final AttackScreen screen;

        UnitSelectListener(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // Only checking a troop acts; unchecking does nothing.
            if (((Button) actor).isChecked()) {
                screen.promoPanel.setVisible(false);
                // A troop is chosen: the persistent "select a troop" prompt goes.
                ErrorPopup.clear();
            }
        }
    }

    /**
     * The next button pays for and asks for another opponent through nextOpponent.
     */
    static class NextButtonListener extends ChangeListener {
        final AttackScreen screen;

        NextButtonListener(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            screen.nextOpponent();
        }
    }

    /** Surrender (or end the battle once a star is won) asks first, as the back key does. */
    static class SurrenderListener extends ChangeListener {
        final AttackScreen screen;

        SurrenderListener(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // handleBack picks the surrender or end-battle popup by roundNumber.
            screen.handleBack();
        }
    }

    /** Return home before the fight: back to the village, as the back key does. */
    static class ReturnHomeListener extends ChangeListener {
        final AttackScreen screen;

        ReturnHomeListener(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            screen.handleBack();
        }
    }

    /** The surrender popup's answer: yes ends the battle as lost (what was looted is kept) and shows the result. */
    static class SurrenderResultHandler implements ResultCallback {
        final AttackScreen screen;

        SurrenderResultHandler(AttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onResult(boolean confirmed) {
            // Yes builds the scheduler over battle (the same object as combatWorld) with the first
            // deployment's cell, then leaves with results through launchBattle; no only closes the
            // popup.
            if (confirmed) {
                screen.scheduler = UpgradeScheduler.create(screen.battle, screen.cityBuilder.getPlayerData(), screen.user, true, false,
                        screen.startX, screen.startY, screen.difficulty);
                screen.launchBattle(true);
            } else {
                screen.popup.dismiss();
            }
        }
    }
}
