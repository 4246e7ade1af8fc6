/*
 * Shows a treasure chest being opened and the prizes it gave. The constructor collects the world's
 * other treasure-chest obstacles as a queue, then builds the layout. buildLayout stacks mutually
 * exclusive button groups, and refreshView toggles their visibility from the current
 * PrizeScreenState. Button listeners start openings through sendOpenRequest, which snapshots the
 * world and sends an OpenChestRequest to the network with an OpenResultListener wrapped around a
 * PrizeListener. applyResult then records the result and refreshes the view, which shows prize
 * widgets, applies rewards not yet applied to the player data, and either animates the chest or
 * shows it opened at once.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.attack.BackgroundActor;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.ErrorCodes;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.ChestReward;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.OpenChestRequest;
import com.prirevik.greedforglory.battle.OpenChestResult;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.TreasureChestRewards;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.anim.TweenAccessors;

import java.text.DecimalFormat;

/**
 * Two display states drive the screen: INITIAL offers smash or unlock, and RESULTS shows prizes
 * plus the jackpot panel and one follow-up button. Only applyResult moves between them, and
 * refreshView reads the state to pick which actors are visible.
 */
public class OpenTreasureScreen extends GameScreen {
    PurchaseDialog purchaseDialog;

    // Header actors
    private Table rewardsTable;
    /**
     * Guards the endlessly repeating shine and glow timeline so it is started at most once per
     * screen, even when several animated results are shown in a row.
     */
    private boolean glowStarted;
    protected Stack rootStack;
    protected Button closeButton;
    Label diamondLabel;
    Label keyLabel;

    // Chest actors
    Image chestLockedImage;
    Image chestGlowImage;
    Image shine1Image;
    Image shine2Image;

    // Buttons
    private Button smashButton;
    private Button unlockButton;
    Button openDiamondButton;
    Button nextTreasureButton;
    Button kingdomButton;

    // Button states
    private Stack smashStack;
    private Stack unlockStack;
    private Table jackpotTable;
    private Stack nextTreasureStack;
    private Stack kingdomStack;
    private Stack diamondStack;
    private Table chestTable;

    // Free chest data
    private Label nextChestsLabel;
    private Label kingdomChestsLabel;

    // Treasure chest state
    PrizeScreenState state = PrizeScreenState.INITIAL;
    protected Obstacle currentChest;
    /**
     * Result waiting to be displayed. refreshView sets it back to null after building the prize
     * widgets and applying rewards, so a later refresh without a new result neither redraws nor
     * reapplies those prizes.
     */
    OpenChestResult result;
    /**
     * Remaining chests for the next-treasure button. The Array is unordered, so removing index 0
     * moves the last element into that slot, and chests are not taken in world order.
     */
    private Array<Obstacle> otherChests;
    /**
     * True unless the low-graphics preference is set. A missing key reads as false, so animation
     * is the default.
     */
    boolean animated;
    GameState world;
    PrizeListener callback;

    public OpenTreasureScreen(CityBuilder game, Obstacle chest, OpenChestResult result) {
        super(game, "OpenTreasureChest");

        this.currentChest = chest;
        this.result = result;
        this.otherChests = new Array<>(false, 3);
        animated = !Gdx.app.getPreferences("notification_prefs").getBoolean("lowGraphicsSettingKey");

        world = cityBuilder.getMainScreen().getWorld();
        // Keeps every Obstacle of type TREASURE_CHEST except the one being opened, compared by
        // reference. Obstacle2 entries that are not Obstacle are skipped, and a null chest
        // excludes nothing.
        for (Obstacle2 toCheck : world.getObstacles()) {
            if (chest != toCheck && toCheck instanceof Obstacle
                    && ((Obstacle) toCheck).getType() == ObstacleType.TREASURE_CHEST) {
                otherChests.add((Obstacle) toCheck);
            }
        }
        // The callback and the SourceConfigEvent handler are set up before build(), and build()
        // comes last so currentChest, result, otherChests and world are already set for the layout
        // code.
        callback = new OpenChestCallback(this);
        this.registerHandler(SourceConfigEvent.class, new ChestEventListener(this));

        this.build();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();

        // Background
        this.rootStack = new Stack();
        this.rootStack.setFillParent(true);
        this.rootGroup.addActor(rootStack);
        Drawable woodbarDrawable = DrawableUtils.loadDrawable(skin, "build_woodbar");
        Image woodbarImage = new Image(woodbarDrawable, Scaling.stretch);
        TextureRegionDrawable backgroundDrawable = (TextureRegionDrawable) DrawableUtils.loadDrawable(skin, "battle_menu/singleplayer_bg");
        BackgroundActor background = new BackgroundActor(backgroundDrawable);
        Table woodbarTable = new Table();
        woodbarTable.add(woodbarImage).expand().fillX().top();
        this.rootStack.add(background);
        this.rootStack.add(woodbarTable);

        Table table = new Table();
        Table header = new Table();
        Table body = new Table();

        LabelStyle headerLabelStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan"));
        LabelStyle rewardStyle = new LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("chat-tan"));

        // Close button & Player info
        Label titleLabel = new Label(Localizer.getGenericText("TREASURE_CHEST"), headerLabelStyle);
        Stack keyStack = new Stack();
        Image keyBackground = new Image(skin.getDrawable("build/build_supply_bg"));
        Table keyBackgroundTable = new Table();
        keyBackgroundTable.add(keyBackground).height(UiScale.scale(30));
        Table keyTable = new Table();
        Image keyIcon = new Image(skin.getDrawable("treasure/Treasure_Icon_Key"));
        keyLabel = new Label(new DecimalFormat().format(cityBuilder.getPlayerData().getKeys()),
                new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("tan")));
        // A negative left pad of 30% of the icon width pulls the icon over the left edge of the
        // supply background bar; the diamond icon below uses the same trick.
        keyTable.add(keyIcon).padLeft(keyIcon.getPrefWidth() * -0.3F);
        keyTable.add(keyLabel).expandX();
        keyStack.add(keyBackgroundTable);
        keyStack.add(keyTable);

        Stack diamondInfoStack = new Stack();
        Image diamondBackground = new Image(skin.getDrawable("build/build_supply_bg"));
        Table diamondBackgroundTable = new Table();
        diamondBackgroundTable.add(diamondBackground).height(UiScale.scale(30));
        Table diamondTable = new Table();
        Image diamondIcon = new Image(skin.getDrawable("common/icon_diamond_large"));
        diamondLabel = new Label(new DecimalFormat().format(cityBuilder.getPlayerData().getDiamonds()),
                new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("diamond-blue")));
        Button purchaseButton = new Button(skin.getDrawable("common/button_purchase"),
                skin.getDrawable("common/button_purchase_down"));
        purchaseButton.addListener(new PurchaseClickListener(this));
        diamondInfoStack.add(diamondBackgroundTable);
        diamondInfoStack.add(diamondTable);
        diamondTable.add(diamondIcon).padLeft(diamondIcon.getPrefWidth() * -0.3F);
        diamondTable.add(diamondLabel).expandX();
        diamondTable.add(purchaseButton).padRight(UiScale.scale(-5));

        this.closeButton = new Button(skin.getDrawable("common/button_close"), skin.getDrawable("common/button_close_down"));
        this.closeButton.addListener(new CloseClickListener(this));

        header.add(titleLabel).expandX();
        header.add(keyStack).padRight(UiScale.scale(15));
        header.add(diamondInfoStack).padRight(UiScale.scale(15));
        header.add(closeButton).padRight(UiScale.scale(10));

        // Chest
        Stack chestStack = new Stack();
        Stack chestImageStack = new Stack();
        chestLockedImage = new Image(skin.getDrawable("treasure/Treasure_Chest_Locked"));
        chestImageStack.add(chestLockedImage);
        chestGlowImage = new Image(skin.getDrawable("treasure/Treasure_Chest_Opened_Glow"));
        chestImageStack.add(chestGlowImage);
        shine1Image = new Image(skin.getDrawable("treasure/Treasure_Chest_Opened_Shine1"));
        chestImageStack.add(shine1Image);
        shine2Image = new Image(skin.getDrawable("treasure/Treasure_Chest_Opened_Shine2"));
        chestImageStack.add(shine2Image);

        chestTable = new Table();
        chestTable.setTransform(true);
        // Transform is enabled and the origin is placed at the centre of the locked chest image,
        // so any scale or rotation applied to chestTable pivots around the chest's middle rather
        // than its corner.
        chestTable.setOrigin(chestLockedImage.getWidth() / 2.0F, chestLockedImage.getHeight() / 2.0F);
        chestTable.add(chestImageStack);

        rewardsTable = new Table();

        // rewardsTable lies in the same stack as the chest, so prize widgets are drawn over the
        // chest area.
        chestStack.add(chestTable);
        chestStack.add(rewardsTable);

        // Buttons
        Table bottomButtons = new Table();
        smashStack = new Stack();
        smashButton = new Button(
                skin.getDrawable("buttons/button_red_w217"),
                skin.getDrawable("buttons/button_red_w559_down")
        );
        // Smash opening: smash=true, diamond=false.
        smashButton.addListener(createOpenListener(true, false));
        Table smashContent = new Table();
        // Content tables are not touchable, so a tap on the icon or text falls through to the
        // button beneath it in the stack; the other button contents repeat this.
        smashContent.setTouchable(Touchable.disabled);
        Image smashIcon = new Image(skin.getDrawable("treasure/Treasure_Icon_Smash"));
        Table smashText = new Table();
        smashText.defaults().pad(UiScale.scale(1));
        Label smashLabel = new Label(Localizer.getGenericText("SMASH"), headerLabelStyle);
        Image smashReward1 = new Image(skin.getDrawable("treasure/Treasure_Icon_Reward_Smashed"));
        Image smashReward2 = new Image(skin.getDrawable("treasure/Treasure_Icon_Reward"));
        Image smashReward3 = new Image(skin.getDrawable("treasure/Treasure_Icon_Reward_Smashed"));
        smashText.add(smashLabel).colspan(3);
        smashText.row();
        smashText.add(smashReward1);
        smashText.add(smashReward2);
        smashText.add(smashReward3);
        smashContent.add(smashIcon).size(UiScale.scale(50))
                .padLeft(UiScale.scale(5)).padTop(UiScale.scale(5));
        smashContent.add(smashText).padBottom(UiScale.scale(5))
                .padRight(UiScale.scale(10)).expandX().left();
        smashStack.add(smashButton);
        smashStack.add(smashContent);

        unlockStack = new Stack();
        unlockButton = new Button(
                skin.getDrawable("buttons/button_orange_w257"),
                skin.getDrawable("buttons/button_orange_w257_down")
        );
        // Plain unlock: both flags false, which createOpenListener passes as a non-diamond,
        // non-smash opening.
        unlockButton.addListener(createOpenListener(false, false));
        Table unlockContent = new Table();
        unlockContent.setTouchable(Touchable.disabled);
        Image unlockIcon = new Image(skin.getDrawable("treasure/Treasure_Icon_Unlock"));
        Table unlockText = new Table();
        unlockText.defaults().pad(UiScale.scale(1));
        Label unlockLabel = new Label(Localizer.getGenericText("UNLOCK"), headerLabelStyle);
        Image unlockReward1 = new Image(skin.getDrawable("treasure/Treasure_Icon_Reward"));
        Image unlockReward2 = new Image(skin.getDrawable("treasure/Treasure_Icon_Reward"));
        Image unlockReward3 = new Image(skin.getDrawable("treasure/Treasure_Icon_Reward"));
        unlockText.add(unlockLabel).colspan(3);
        unlockText.row();
        unlockText.add(unlockReward1);
        unlockText.add(unlockReward2);
        unlockText.add(unlockReward3);
        unlockContent.add(unlockIcon).size(UiScale.scale(50))
                .padLeft(UiScale.scale(5)).padTop(UiScale.scale(5));
        unlockContent.add(unlockText).padBottom(UiScale.scale(5))
                .padRight(UiScale.scale(10)).expandX().left();
        unlockStack.add(unlockButton);
        unlockStack.add(unlockContent);

        nextTreasureStack = new Stack();
        nextTreasureButton = new Button(
                skin.getDrawable("buttons/button_orange_w257"),
                skin.getDrawable("buttons/button_orange_w257_down")
        );
        // Next local treasure, spending a key (kingdomTreasure=false); the label shows how many
        // other chests remain in the queue.
        nextTreasureButton.addListener(createSpendListener(false));
        Table nextTreasureContent = new Table();
        nextTreasureContent.setTouchable(Touchable.disabled);
        Image nextTreasureIcon = new Image(skin.getDrawable("treasure/Treasure_Icon_Locked"));
        Table nextTreasureText = new Table();
        nextTreasureText.defaults().pad(UiScale.scale(1));
        Label nextTreasureLabel = new Label(Localizer.getGenericText("NEXT_TREASURE"), headerLabelStyle);
        LabelStyle countStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        nextChestsLabel = new Label(Localizer.formatText("CHESTS_LEFT_FORMAT", otherChests.size), countStyle);
        nextTreasureText.add(nextTreasureLabel);
        nextTreasureText.row();
        nextTreasureText.add(nextChestsLabel);
        nextTreasureContent.add(nextTreasureIcon).size(UiScale.scale(50))
                .padLeft(UiScale.scale(5)).padTop(UiScale.scale(5));
        nextTreasureContent.add(nextTreasureText).padBottom(UiScale.scale(5))
                .padRight(UiScale.scale(10)).expandX().left();
        nextTreasureStack.add(nextTreasureButton);
        nextTreasureStack.add(nextTreasureContent);

        this.kingdomStack = new Stack();
        kingdomButton = new Button(
                skin.getDrawable("buttons/button_red_w559"),
                skin.getDrawable("buttons/button_red_w559_down")
        );
        // Same spend listener with kingdomTreasure=true; its label counts the player's kingdom
        // chests rather than local ones.
        kingdomButton.addListener(createSpendListener(true));
        Table kingdomContent = new Table();
        kingdomContent.setTouchable(Touchable.disabled);
        Stack kingdomIconStack = new Stack();
        Image kingdomIcon = new Image(skin.getDrawable("treasure/Treasure_Icon_Open"));
        Table warIconTable = new Table();
        warIconTable.add(new Image(skin.getDrawable("war/war_icon"))).padBottom(UiScale.scale(15))
                .padLeft(UiScale.scale(8));
        kingdomIconStack.add(kingdomIcon);
        kingdomIconStack.add(warIconTable);
        Table kingdomText = new Table();
        kingdomText.defaults().pad(UiScale.scale(1));
        Label kingdomLabel = new Label(Localizer.getGenericText("KINGDOM_TREASURE"), headerLabelStyle);
        kingdomChestsLabel = new Label(Localizer.formatText("CHESTS_LEFT_FORMAT",
                cityBuilder.getPlayerData().getKingdomChests()), countStyle);
        kingdomText.add(kingdomLabel);
        kingdomText.row();
        kingdomText.add(kingdomChestsLabel);
        kingdomContent.add(kingdomIconStack).size(UiScale.scale(50))
                .padLeft(UiScale.scale(5)).padTop(UiScale.scale(5));
        kingdomContent.add(kingdomText).padBottom(UiScale.scale(5))
                .padRight(UiScale.scale(10)).expandX().left();
        kingdomStack.add(kingdomButton);
        kingdomStack.add(kingdomContent);

        this.jackpotTable = new Table();
        Table jackpotBackground = new Table();
        jackpotBackground.setBackground(skin.getDrawable("build/build_supply_bg"));
        Image icon = new Image(skin.getDrawable("treasure/Treasure_Icon_Jackpot"));
        icon.setScaling(Scaling.fit);
        Label jackpotTitleLabel = new Label(Localizer.getGenericText("JACKPOT"), headerLabelStyle);
        LabelStyle diamondAmountStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("diamond-blue"));
        // Fixed display text; it is not read from player or reward data.
        Label jackpotAmountLabel = new Label("10,000", diamondAmountStyle);
        Image diamond = new Image(skin.getDrawable("common/icon_diamond_small"));
        diamond.setScaling(Scaling.fit);
        Table dtable = new Table();
        dtable.add(diamond).padTop(UiScale.scale(2)).height(jackpotAmountLabel.getGlyphLayout().height);
        Label descriptionLabel = new Label(Localizer.getGenericText("FIND_PERMANENT_UPGRADES"), rewardStyle);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center, Align.center);

        Table jackpotTextTable = new Table();
        jackpotTextTable.add(jackpotTitleLabel).colspan(2);
        jackpotTextTable.row();
        jackpotTextTable.add(jackpotAmountLabel);
        jackpotTextTable.add(dtable);
        jackpotBackground.add(icon).padLeft(icon.getPrefWidth() * -0.4F);
        jackpotBackground.add(jackpotTextTable).padLeft(UiScale.scale(5.0f));
        this.jackpotTable.add(jackpotBackground).expand().fill();

        diamondStack = new Stack();
        openDiamondButton = new Button(
                skin.getDrawable("buttons/button_diamond_w257"),
                skin.getDrawable("buttons/button_diamond_w257_down")
        );
        openDiamondButton.addListener(createOpenListener(false, true));
        Table openAnotherContent = new Table();
        openAnotherContent.setTouchable(Touchable.disabled);
        Image openIcon = new Image(skin.getDrawable("treasure/Treasure_Icon_Open"));
        Table openAnotherText = new Table();
        openAnotherText.defaults().pad(UiScale.scale(1));
        Label openAnotherLabel = new Label(Localizer.getGenericText("OPEN_ANOTHER"), headerLabelStyle);
        // Fixed cost text shown on the open-another button; the price is not computed from player
        // data here.
        Label openCostLabel = new Label("100", diamondAmountStyle);
        Image costDiamond = new Image(skin.getDrawable("common/icon_diamond_large"));
        costDiamond.setScaling(Scaling.fit);
        Table costDiamondTable = new Table();
        costDiamondTable.add(costDiamond).height(openCostLabel.getGlyphLayout().height * 1.5F);
        openAnotherText.add(openAnotherLabel).colspan(2);
        openAnotherText.row();
        openAnotherText.add(costDiamondTable).expand().right();
        openAnotherText.add(openCostLabel).expand().left();
        openAnotherContent.add(openIcon).size(UiScale.scale(50))
                .padLeft(UiScale.scale(5)).padTop(UiScale.scale(5));
        openAnotherContent.add(openAnotherText).padBottom(UiScale.scale(5))
                .padRight(UiScale.scale(10)).expandX().left();
        diamondStack.add(openDiamondButton);
        diamondStack.add(openAnotherContent);

        // Each stack holds alternatives that refreshView shows one at a time. The top stack holds
        // smash (initial) or jackpot (results). The bottom stack holds unlock (initial) or one of
        // next treasure, kingdom or diamond (results).
        Stack topButtonStack = new Stack();
        Stack bottomButtonStack = new Stack();
        topButtonStack.add(smashStack);
        topButtonStack.add(jackpotTable);
        bottomButtonStack.add(unlockStack);
        bottomButtonStack.add(nextTreasureStack);
        bottomButtonStack.add(kingdomStack);
        bottomButtonStack.add(diamondStack);

        // Both slots are sized to the unlock stack's preferred size, so switching which
        // alternative is visible does not change the row layout.
        bottomButtons.add(topButtonStack).width(unlockStack.getPrefWidth()).height(unlockStack.getPrefHeight()).expandX();
        bottomButtons.add(bottomButtonStack).width(unlockStack.getPrefWidth()).height(unlockStack.getPrefHeight()).expandX();

        // Put together table
        body.add(chestStack).colspan(2).expand();
        body.row();
        body.add(bottomButtons).expandX().fillX().padBottom(UiScale.scale(5));

        table.add(header).expandX().fillX();
        table.row();
        table.add(body).expand().fill();

        this.rootStack.add(table);

        // A result given to the constructor is displayed straight away. Otherwise refreshView runs
        // with the default INITIAL state to show the smash and unlock choice.
        if (result != null) {
            this.applyResult(result);
        } else {
            refreshView();
        }
    }

    private ChangeListener createOpenListener(boolean smash, boolean diamond) {
        // The diamond flag wins over smash. For example, (smash=true, diamond=true) yields
        // diamond=true and smash=false, so a diamond purchase is never also a smash.
        return new ChestClickListener(this, diamond, !diamond && smash);
    }

    /**
     * The price passed to the dialog comes from TreasureChestRewards.getChestCostPercent for the
     * current player data, and PurchaseResultListener receives the dialog's outcome.
     */
    final void showPurchasePrompt() {
        String body = Localizer.getGenericText("PURCHASE_PROMPT_BODY_TREASURE_CHEST");
        String title = Localizer.getGenericText("PURCHASE_PROMPT_TITLE_TREASURE_CHEST");
        this.purchaseDialog = new PurchaseDialog(cityBuilder, title, skin, "popup_info", body, TreasureChestRewards.getChestCostPercent(cityBuilder.getPlayerData()), new PurchaseResultListener(this));
        this.purchaseDialog.show(cityBuilder.getStage());
    }

    private ChangeListener createSpendListener(boolean kingdomTreasure) {
        return new SpendKeyListener(this, kingdomTreasure);
    }

    public void openChest() {
        // At least one key is required. With zero keys, the GameException is thrown and caught
        // here, and the method returns without sending anything or reporting an error.
        try {
            if (this.cityBuilder.getPlayerData().getKeys() < 1) {
                throw new GameException(ErrorCodes.ErrorCode.NOT_ENOUGH_KEYS, 1);
            }
        }
        catch (GameException e) {
            return;
        }

        // Sends a plain unlock (smash, diamond and kingdom all false). With no current chest, 0 is
        // sent as the chest id.
        sendOpenRequest(getCurrentChest() != null ? getCurrentChest().getId() : 0L, world, false, false, false, this.callback);
    }

    /**
     * Pays the diamond price of a chest bought (the BUY_TREASURE_CHEST action); a refusal (too few
     * diamonds) is reported and undone, and false returned.
     */
    static boolean buyChest(Player player) {
        // The diamond spend is bracketed by beginAction and endAction. If spendResource throws,
        // the action is cancelled instead of ended and the exception is posted on the EventBus as
        // an OwnerEvent.
        try {
            ActionManager.beginAction(ActionType.BUY_TREASURE_CHEST, player.getId(), null, null);
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, TreasureChestRewards.getChestCostPercent(player), "buy treasure chest");
            ActionManager.endAction();
            return true;
        } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
            return false;
        }
    }

    /**
     * Send a request to open a chest to the server.
     */
    public static void sendOpenRequest(long chestId, GameState world, boolean smash, boolean diamond, boolean kingdom, PrizeListener callback) {
        // chestId is set only for local openings. Diamond and kingdom requests keep the request's
        // default id, because they do not name a specific chest.
        OpenChestRequest request = new OpenChestRequest();
        request.smash = smash;
        request.diamond = diamond;
        request.kingdom = kingdom;
        request.worldState = world.getSnapshot();
        if (!diamond && !kingdom) {
            request.chestId = chestId;
        }
        // The listener's first argument is true only for a plain unlock, where all three flags are
        // false. A smash, diamond or kingdom request passes false.
        request.addHandler(OpenChestResult.class, new OpenResultListener(!smash && !diamond && !kingdom, callback));
        // Pending actions are flushed before the request is sent, so they go out ahead of the open
        // request.
        ActionManager.flushPending();
        ((CityBuilder)Gdx.app.getApplicationListener()).getNetwork().send(request);
    }

    /**
     * Display some prize chest result and update player data according to the prizes.
     */
    void applyResult(OpenChestResult result) {
        // A null result returns the screen to INITIAL and leaves this.result untouched; a non-null
        // result is stored and the state becomes RESULTS.
        PrizeScreenState newState = result == null ? PrizeScreenState.INITIAL : PrizeScreenState.RESULTS;
        if (result != null) {
            this.result = result;
        }
        this.state = newState;
        this.refreshView();
    }

    /**
     * Refresh the view based on whatever the current state is, or set if rewards should be shown.
     */
    final void refreshView() {
        // Rebuilds visibility, prize widgets and chest animation from state and this.result. It
        // reads actors created in buildLayout, so it must not run before the layout is built.
        boolean initialState = state == PrizeScreenState.INITIAL;

        if (initialState) {
            smashStack.setVisible(true);
            unlockStack.setVisible(true);
            jackpotTable.setVisible(false);
            diamondStack.setVisible(false);
            nextTreasureStack.setVisible(false);
            kingdomStack.setVisible(false);

            chestGlowImage.setVisible(false);
            shine1Image.setVisible(false);
            shine2Image.setVisible(false);

            chestLockedImage.setDrawable(skin.getDrawable("treasure/Treasure_Chest_Locked"));
        } else {
            smashStack.setVisible(false);
            unlockStack.setVisible(false);
            jackpotTable.setVisible(true);
            // Follow-up priority in RESULTS is kingdom chests first, then local chests, then a
            // diamond purchase. For example, 0 kingdom chests and 2 other chests show only the
            // next-treasure button.
            if (cityBuilder.getPlayerData().getKingdomChests() > 0) {
                nextTreasureStack.setVisible(false);
                diamondStack.setVisible(false);
                kingdomStack.setVisible(true);
            } else if (otherChests.size > 0) {
                nextTreasureStack.setVisible(true);
                diamondStack.setVisible(false);
                kingdomStack.setVisible(false);
            } else {
                nextTreasureStack.setVisible(false);
                diamondStack.setVisible(true);
                kingdomStack.setVisible(false);
            }

        }

        // The rewards row is cleared first so repeated refreshes do not pile up widgets.
        rewardsTable.clearChildren();
        if (this.result != null) {
            // An empty 90-unit cell is added as a leading spacer before the prize widgets.
            rewardsTable.add().width(UiScale.scale(90));
            for (int i = 0; i < this.result.rewards.size(); i++) {
                ChestReward reward = this.result.rewards.get(i);
                // The last argument counts down along the list: with 3 rewards, the widgets
                // receive 3, 2 and 1.
                TreasurePrizeWidget widget = new TreasurePrizeWidget(this, world, reward, this.result.rewards.size() - i);
                rewardsTable.add(widget);

                // Only rewards not marked applied are granted, using the current game time. A
                // GameException from one reward is logged, and the loop still goes on to the
                // remaining rewards.
                if (!reward.applied) {
                    // Apply rewards the player has not received yet
                    long currentGameTime = GameClock.toGameTime(System.currentTimeMillis());
                    try {
                        TreasureChestRewards.applyReward(reward, cityBuilder.getPlayerData(), world, currentGameTime, true);
                    } catch (GameException gex) {
                        Gdx.app.log("OpenTreasureScreen", "Exception during reward");
                    }
                }
            }

            // Half the screen width in pixels. For example, a 1280-pixel-wide screen gives 640.
            float screenSize = Gdx.graphics.getWidth() * 0.5F;
            if (this.animated) {
                chestLockedImage.setDrawable(skin.getDrawable("treasure/Treasure_Chest_Locked"));
                chestGlowImage.setVisible(false);
                shine1Image.setVisible(false);
                shine2Image.setVisible(false);

                // The follow-up buttons are disabled while the opening animation plays.
                openDiamondButton.setDisabled(true);
                nextTreasureButton.setDisabled(true);
                kingdomButton.setDisabled(true);

                // The chest first slides right to screenSize − scale(50) over 0.3 s, then left to
                // −screenSize + scale(80) over 1.0 s. With screenSize 640, that is 640 −
                // scale(50), then −640 + scale(80).
                Timeline.createSequence().push(
                        Tween.to(chestTable, TweenAccessors.X, 0.3F).target(screenSize - UiScale.scale(50))
                ).push(
                        Tween.to(chestTable, TweenAccessors.X, 1.0F).target(0.0F - screenSize + UiScale.scale(80))
                ).start(cityBuilder.getTweenManager());

                // The delays match the tween timeline: the shake runs at 0.3 s, when the first
                // slide ends, and the reveal runs at 1.3 s, when the second slide ends.
                SequenceAction action = Actions.sequence(
                        Actions.delay(0.3F),
                        Actions.run(new ShakeChestRunnable(this)),
                        Actions.delay(1.0F),
                        Actions.run(new RevealChestRunnable(this))
                );
                chestLockedImage.addAction(action);
                if (!glowStarted) {
                    glowStarted = true;
                    // Repeating shine and glow pulses, run in parallel
                    Timeline.createParallel().push(
                            Timeline.createSequence().push(Tween.to(shine1Image, TweenAccessors.ALPHA, 3.0F).target(0.0F)).push(Tween.to(shine1Image, TweenAccessors.ALPHA, 3.0F).target(1.0F))
                    ).push(
                            Timeline.createSequence().push(Tween.to(shine2Image, TweenAccessors.ALPHA, 4.0F).target(0.1F)).push(Tween.to(shine2Image, TweenAccessors.ALPHA, 4.0F).target(1.0F))
                    ).push(
                            Timeline.createSequence().push(Tween.to(chestGlowImage, TweenAccessors.ALPHA, 6.0F).target(0.0F)).push(Tween.to(chestGlowImage, TweenAccessors.ALPHA, 6.0F).target(1.0F))
                    ).repeat(Tween.INFINITY, 1.0F).start(cityBuilder.getTweenManager());
                }
            } else {
                // Set the chest to be opened
                chestLockedImage.setDrawable(skin.getDrawable("treasure/Treasure_Chest_Opened"));
                chestGlowImage.setVisible(true);
                shine1Image.setVisible(true);
                shine2Image.setVisible(true);

                Tween.to(chestTable, TweenAccessors.X, 0.1F).target(0.0F - screenSize + UiScale.scale(80)).start(cityBuilder.getTweenManager());

                cityBuilder.getAudio().playSound(ActionEvents.CHEST_OPENED);
            }

            // Cleared so the same result is not shown or applied again by a later refreshView.
            this.result = null;
        }
    }

    /**
     * Move to the next chest in the queue.
     */
    final void nextChest() {
        // Takes the chest in slot 0 as current. With an empty queue, currentChest is left as it
        // was, but the label is still refreshed. For example, [A, B, C] becomes current A with
        // queue [C, B].
        if (otherChests != null && otherChests.size > 0) {
            this.currentChest = otherChests.first();
            otherChests.removeIndex(0);
        }
        nextChestsLabel.setText(Localizer.formatText("CHESTS_LEFT_FORMAT", otherChests.size));
    }

    final Obstacle getCurrentChest() {
        return currentChest;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean handleBack() {
        this.cityBuilder.popScreen();
        return true;
    }

}
