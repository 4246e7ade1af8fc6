/*
 * Builds a full-screen shop for one building category, chosen by the name passed to the
 * constructor. buildLayout turns that name into a BuildingCategory and fills a horizontally
 * scrolling row of purchase cards: diamond packs, resource refills, shields, builders, VIP passes,
 * traps, chests or buildable structures. Above the row sits a wooden title bar, and below it a bar
 * with the gold, iron and diamond totals. For the treasure and VIP pages the constructor records a
 * view action under a fresh session id, and the cards receive that id. Card clicks reach listener
 * objects that hold a reference back to this screen. render reads fields that buildLayout creates,
 * so it relies on layout having run first; each frame it refreshes the sale countdown and plays a
 * click when a card scrolls out of view.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.gdx.ui.ButtonSound;
import com.prirevik.greedforglory.kw.Navigator;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.attack.TrapTypes;
import com.prirevik.greedforglory.attack.VipOptionKind;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.EventType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.game.barracks.BuildingActions;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.game.barracks.TrapManager;
import com.prirevik.greedforglory.game.barracks.TreasureActions;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

/**
 * Gets cityBuilder, uiSkin, rootGroup, numberFormat and registerHandler from GameScreen; the
 * separate skin field supplies the title style and is handed to most cards next to uiSkin.
 */
public class BuildingPopup extends GameScreen {
    private String buildingName;
    private boolean showBackButton;
    Skin skin;
    /**
     * Set only by the constructor that takes a Building; stays null for every other constructor.
     */
    com.prirevik.greedforglory.kw.game.entity.Building building = null;
    /**
     * When true, the generic building branch of buildLayout reorders and highlights cards
     * according to the current tutorial step; only the first constructor sets it.
     */
    private boolean prioritizeBuild;
    /**
     * Passed into treasure and VIP cards and into the view action tag; the value "build-screen"
     * also opens the avatar dialog on the VIP page.
     */
    private String sourceScreen;
    /**
     * Non-null only for the TREASURE and VIP_ACCESS pages, where the constructor generates it.
     */
    private String treasureSessionId;
    private Table saleBanner;
    private Label saleTimerLabel;
    private Drawable woodBackground;
    private ScrollPane itemScroll;
    private Table itemTable;
    private Table contentTable;
    com.prirevik.greedforglory.attack.ResourceBar goldBar;
    com.prirevik.greedforglory.attack.ResourceBar ironBar;
    com.prirevik.greedforglory.attack.DiamondBar diamondBar;
    private com.prirevik.greedforglory.attack.ShieldPurchaseListener shieldListener;
    /**
     * Cards that overlapped the scroll viewport on the previous frame; render compares against it
     * to detect cards leaving view.
     */
    private HashSet<Actor> visibleActors;

    /**
     * Delegates to the base constructor and then turns on tutorial prioritising; every other
     * constructor leaves prioritizeBuild false.
     */
    public BuildingPopup(com.prirevik.greedforglory.kw.CityBuilder cb, String buildingName, boolean showBackButton, Skin skin, boolean prioritizeBuild, String sourceScreen) {
        this(cb, buildingName, showBackButton, skin, sourceScreen);
        this.prioritizeBuild = prioritizeBuild;
    }

    /**
     * Same as the base constructor but also keeps the given Building in the building field.
     */
    public BuildingPopup(com.prirevik.greedforglory.kw.CityBuilder cb, String buildingName, boolean showBackButton, Skin skin, String sourceScreen, com.prirevik.greedforglory.kw.game.entity.Building building) {
        this(cb, buildingName, showBackButton, skin, sourceScreen);
        this.building = building;
    }

    // the trailing flag is accepted but not used
    public BuildingPopup(com.prirevik.greedforglory.kw.CityBuilder cb, String buildingName, boolean showBackButton, Skin skin, String sourceScreen, boolean ignored) {
        this(cb, buildingName, showBackButton, skin, sourceScreen);
    }

    /**
     * Base constructor that all others chain to; the screen name handed to GameScreen is "build-"
     * followed by the category name, e.g. "build-TREASURE".
     */
    public BuildingPopup(com.prirevik.greedforglory.kw.CityBuilder cb, String buildingName, boolean showBackButton, Skin skin, String sourceScreen) {
        super(cb, "build-" + buildingName);
        this.visibleActors = new HashSet<>();
        this.buildingName = buildingName;
        this.showBackButton = showBackButton;
        this.skin = skin;
        this.sourceScreen = sourceScreen;
        // The comparison is against enum constant names, so buildingName must be the exact
        // constant name for a session id and view action to be created.
        if (BuildingCategory.TREASURE.name().equals(buildingName) || BuildingCategory.VIP_ACCESS.name().equals(buildingName)) {
            this.treasureSessionId = UUID.randomUUID().toString();
            try {
                // Records a zero-amount view action tagged "<sourceScreen>:<session id>", so later
                // purchases from this page can share the same session id.
                com.prirevik.greedforglory.kw.game.ActionManager.beginAction(ActionType.VIEW_TREASURE, 0L, null, sourceScreen + ":" + this.treasureSessionId);
                com.prirevik.greedforglory.kw.game.ActionManager.endAction();
            } catch (com.prirevik.greedforglory.kw.GameException ex) {
                // A GameException cancels the pending action and construction carries on; the
                // session id stays set either way.
                com.prirevik.greedforglory.kw.game.ActionManager.cancelAction();
            }
        }
    }

    /**
     * Opens the external purchase page through the navigator, with the player id and current
     * diamond count formatted into the query; nothing happens when no navigator is available.
     */
    final void openPurchasePage() {
        Navigator nav = this.cityBuilder.getNavigator();
        if (nav != null) {
            nav.openUrl(String.format("http://purchase.example/purchase/default.aspx?id=%1$s&dct=%2$d", new Object[]{Long.valueOf(this.cityBuilder.getPlayerData().getId()), Integer.valueOf(this.cityBuilder.getPlayerData().getDiamonds())}));
        }
    }

    /**
     * Builds the whole screen. It creates the resource bars, the listeners, the title stack with
     * close, back, trap supply and sale banner, one category-specific set of cards in itemTable,
     * the horizontal scroll pane and the bottom totals bar.
     */
    @Override
    public void buildLayout() {
        BuildingCategory bType;
        super.buildLayout();
        // valueOf throws IllegalArgumentException when buildingName is not a BuildingCategory
        // constant; bType then picks which card branch runs below.
        bType = BuildingCategory.valueOf(BuildingCategory.class, this.buildingName);
        this.contentTable = new Table();
        this.contentTable.setFillParent(true);
        this.rootGroup.addActor(this.contentTable);
        // Each bar shows the player's current amount against the storage cap that BuildingIncome
        // computes from the current world, and fills from the right.
        this.goldBar = new com.prirevik.greedforglory.attack.ResourceBar(this.uiSkin, this.skin, "play/bar_gold_fill_", com.prirevik.greedforglory.kw.CityBuilder.getBarScale(), com.prirevik.greedforglory.attack.BarFillMode.FILL_FROM_RIGHT, "common/icon_coin_large", 5.0f, this.cityBuilder.getPlayerData().getGold(), BuildingIncome.getResourceCap(ResourceType.GOLD, this.cityBuilder.getMainScreen().getWorld()), "resource-current", "resource-max");
        this.goldBar.setMaxColor(this.uiSkin.getColor("resource-max-gold"));
        this.ironBar = new com.prirevik.greedforglory.attack.ResourceBar(this.uiSkin, this.skin, "play/bar_iron_fill_", com.prirevik.greedforglory.kw.CityBuilder.getBarScale(), com.prirevik.greedforglory.attack.BarFillMode.FILL_FROM_RIGHT, "common/icon_iron_large", 5.0f, this.cityBuilder.getPlayerData().getIron(), BuildingIncome.getResourceCap(ResourceType.IRON, this.cityBuilder.getMainScreen().getWorld()), "resource-current", "resource-max");
        this.ironBar.setMaxColor(this.uiSkin.getColor("resource-max-iron"));
        // The diamond count is formatted with the shared numberFormat, and the content width is
        // 20% of the screen width.
        this.diamondBar = new com.prirevik.greedforglory.attack.DiamondBar(null, new com.prirevik.greedforglory.attack.DiamondBarContent(this.uiSkin, this.skin, "common/icon_diamond_large", false, numberFormat.format(this.cityBuilder.getPlayerData().getDiamonds()), "", getScreenWidth() * 0.2f));
        this.diamondBar.getContent().setTint(this.uiSkin.getColor("diamond-blue"));
        // Clicks on the diamond total are handled by BuildTreasureClickListener.
        this.diamondBar.setClickListener(new BuildTreasureClickListener(this));
        // Subscribes this screen to SourceConfigEvent through the inherited handler registry.
        registerHandler(SourceConfigEvent.class, new SourceConfigHandler(this));
        setupHud();
        BuilderSelectListener builderSelectListener = new BuilderSelectListener(this);
        TreasureSelectListener treasureSelectListener = new TreasureSelectListener(this);
        VipSelectListener vipSelectListener = new VipSelectListener(this);
        EarnListener earnListener = new EarnListener(this);
        PurchaseSelectListener purchaseSelectListener = new PurchaseSelectListener(this);
        TrapSelectListener trapSelectListener = new TrapSelectListener(this);
        // Kept in a field, unlike the other listeners, because resetShieldItems later rebuilds the
        // shield cards with this same listener.
        this.shieldListener = new ShieldSelectListener(this);
        this.contentTable.top();
        Stack titleStack = new Stack();
        // This one drawable backs both the title and bottom bars, and twice its minimum height is
        // subtracted from the screen height to cap every card's height.
        this.woodBackground = DrawableUtils.loadDrawable(this.uiSkin, "build_woodbar");
        titleStack.add(new Image(this.woodBackground, Scaling.stretch));
        Table titleTable = new Table();
        // The title text is looked up under the key "<category name>_TITLE", e.g. "TRAPS_TITLE".
        Label label = new Label(Localizer.getGenericText(this.buildingName + "_TITLE"), this.skin, "screen-title");
        titleTable.add(label).expandX();
        titleStack.add(titleTable);
        Table closeButtonTable = new Table();
        Button closeButton = new Button(this.uiSkin, "popup_close");
        closeButton.addListener(new ChangeRefreshListener(this));
        closeButtonTable.add(closeButton).expandX().right().padRight(getScreenWidth() * 0.03f);
        titleStack.add(closeButtonTable);
        // Created even when it is not shown, because its preferred width offsets the trap supply
        // badge and the sale banner.
        Button backButton = new Button(this.uiSkin, "popup_back");
        if (this.showBackButton) {
            Table buildBackTable = new Table();
            backButton.addListener(new ChangeUpdateListener(this));
            buildBackTable.add(backButton).expandX().left().padLeft(getScreenWidth() * 0.03f);
            titleStack.add(buildBackTable);
        }
        // Only the trap page gets a supply badge next to the back button showing free trap space
        // over total capacity.
        if (bType == BuildingCategory.TRAPS) {
            Stack bonusStack = new Stack();
            Table notificationTable = new Table();
            bonusStack.add(new Image(this.uiSkin.getDrawable("build/build_supply_bg")));
            Table bottomRow = new Table();
            bonusStack.add(bottomRow);
            Table topRow = new Table();
            Label infoText = new Label(Localizer.getGenericText("BUILD_TRAP_SUPPLY_HEADER"), new LabelStyle(this.uiSkin.getFont("pb-shadow-24"), this.uiSkin.getColor("white")));
            topRow.add(infoText).expand().top().padTop((-infoText.getPrefHeight()) * 0.8f);
            bonusStack.add(topRow);
            bottomRow.add(new Image(this.uiSkin.getDrawable("build/icon_supply"))).padRight(UiScale.scale(7.0f));

            // The label shows free/total; with a capacity of 20 and 7 used it reads "13/20".
            int maxCapacity = TrapManager.getTrapShopLevel(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData());
            int usedTrapCount = TrapManager.getTrapSpaceUsed(this.cityBuilder.getMainScreen().getWorld());
            Label bonusLabel = new Label(Integer.toString(maxCapacity - usedTrapCount) + "/" + Integer.toString(maxCapacity), new LabelStyle(this.uiSkin.getFont("pb-shadow-30"), this.uiSkin.getColor("coin-gold")));
            bottomRow.add(bonusLabel).padTop((-bonusLabel.getPrefHeight()) * 0.2f);
            // The left padding clears the back button's width plus 6% of the screen width, whether
            // or not the back button is shown.
            notificationTable.add(bonusStack).expandX().left().padLeft((getScreenWidth() * 0.06f) + backButton.getPrefWidth());
            titleStack.add(notificationTable);
        }
        this.saleBanner = new Table();
        // With a back button the banner starts just past it (its width plus 5 scaled units);
        // otherwise it starts after 10 scaled units.
        this.saleBanner.padLeft(this.showBackButton ? backButton.getPrefWidth() + UiScale.scale(5.0f) : UiScale.scale(10.0f));
        // Four independent conditions can each mark a sale as running; any one of them is enough.
        boolean saleValid = false;
        // The first flag counts only with a positive value, while the second (checked next) also
        // accepts zero; both need a nonzero saleEndTime.
        Integer num = this.cityBuilder.getAccount().saleFlags.get("sale9310");
        if (num != null && num.intValue() > 0 && this.cityBuilder.getAccount().saleEndTime > 0) {
            saleValid = true;
        }
        num = this.cityBuilder.getAccount().saleFlags.get("sale9564");
        if (num != null && num.intValue() >= 0 && this.cityBuilder.getAccount().saleEndTime > 0) {
            saleValid = true;
        }
        if (EventSchedule.hasTimedBonusLeft(EntityId.BONUS_DIAMONDS_TEMP, this.cityBuilder.getPlayerData())) {
            saleValid = true;
        }
        // The bonus window test is strict on both ends, so a timestamp equal to bonusStartTime or
        // bonusEndTime is outside it.
        long curTimestamp = GameClock.toGameTime(System.currentTimeMillis());
        if (curTimestamp > this.cityBuilder.getAccount().bonusStartTime && curTimestamp < this.cityBuilder.getAccount().bonusEndTime) {
            saleValid = true;
        }
        // At layout time the banner shows only on the treasure page; render then recomputes its
        // visibility every frame from the chosen end time.
        this.saleBanner.setVisible(bType == BuildingCategory.TREASURE && saleValid);
        Stack saleBox = new Stack();
        saleBox.add(new Image(this.uiSkin.getDrawable("buy/sale_bg")));
        Table saleTitleTable = new Table();
        saleTitleTable.add(new Image(this.uiSkin.getDrawable("buy/sale_icon_sale"))).expand().left();
        saleBox.add(saleTitleTable);
        this.saleBanner.add(saleBox).expandX().left();
        Table saleTimerTable = new Table();
        saleTimerTable.padRight(UiScale.scale(20.0f)).padLeft(UiScale.scale(75.0f));
        this.saleTimerLabel = new Label("", new LabelStyle(this.uiSkin.getFont("pb-shadow-24"), this.uiSkin.getColor("cost-red")));
        Label saleEndsLabel = new Label(Localizer.getGenericText("SALE_ENDS_IN"), new LabelStyle(this.uiSkin.getFont("pb-shadow-20"), this.uiSkin.getColor("white")));
        saleTimerTable.add(saleEndsLabel);
        saleTimerTable.row();
        saleTimerTable.add(this.saleTimerLabel);
        saleBox.add(saleTimerTable);
        titleStack.add(this.saleBanner);
        this.contentTable.add(titleStack).expandX().fillX();
        this.contentTable.row();
        this.itemTable = new Table();
        // Treasure page card order: diamond packs, VIP entry card, earn card, chest, gold refills,
        // then iron refills.
        if (bType == BuildingCategory.TREASURE) {
            com.prirevik.greedforglory.kw.store.TreasureStore ts = this.cityBuilder.getTreasureStore();
            if (ts != null) {
                // Each product id from the treasure store becomes a card unless the store reports
                // a negative amount for it.
                Iterator it = this.cityBuilder.getTreasureStore().getProductIds().iterator();
                while (it.hasNext()) {
                    String s = (String) it.next();
                    int availAmount = ts.getAmount(s);
                    if (availAmount >= 0) {
                        String cost = ts.getPrice(s);
                        com.prirevik.greedforglory.attack.TreasureItem item = new com.prirevik.greedforglory.attack.TreasureItem(this.uiSkin, this.skin, this.cityBuilder, s, ts.getCurrency(), cost, availAmount, this.sourceScreen, this.treasureSessionId);
                        item.setListener(treasureSelectListener);
                        // The labelled block lets the second sale flag's switch jump straight out
                        // and skip the later shared check, while the card is still added after the
                        // block.
                        applyDiscount:
                        {
                            // An active bonus window takes precedence over every event and sale
                            // rule below.
                            if (curTimestamp > this.cityBuilder.getAccount().bonusStartTime && curTimestamp < this.cityBuilder.getAccount().bonusEndTime) {
                                float bonus = this.cityBuilder.getAccount().bonusAmount;
                                // larger packs get an extra tenth once they reach the configured tier
                                if (this.cityBuilder.getAccount().bonusTierThreshold.intValue() > 0 && getDiamondTier(s) >= this.cityBuilder.getAccount().bonusTierThreshold.intValue()) {
                                    bonus += 0.1f;
                                }
                                item.setBonus(bonus);
                            } else if (!EventSchedule.isEventActive(EntityId.BONUS_DIAMONDS, this.cityBuilder.getPlayerData())
                                    && !EventSchedule.hasTimedBonusLeft(EntityId.BONUS_DIAMONDS_TEMP, this.cityBuilder.getPlayerData())) {
                                // Reached only when neither the bonus-diamond event nor a timed
                                // bonus is running. The 50% event wins first, then the
                                // next-builder event unless it is already completed, then any sale
                                // flags.
                                if (EventSchedule.isEventActive(EntityId.BONUS_DIAMONDS_50_PERCENT, this.cityBuilder.getPlayerData())) {
                                    item.setBonus(0.5f);
                                } else if (EventSchedule.isEventActive(EntityId.NEXT_BUILDER_WITH_PURCHASE, this.cityBuilder.getPlayerData())
                                        && !this.cityBuilder.getAccount().completedEvents.containsKey(EventType.NEXT_BUILDER_EVENT)) {
                                    // Packs whose ids end in "1" or "2" are left alone; other
                                    // packs show the builder bonus when the world has fewer
                                    // builder shops than allowed.
                                    if (!s.endsWith("1") && !s.endsWith("2")) {
                                        disableIfAtLimit(item, 0);
                                    }
                                } else if (this.cityBuilder.getAccount().saleEndTime > GameClock.toGameTime(System.currentTimeMillis())) {
                                    // This branch applies only while saleEndTime is still in the
                                    // future, and both flags can apply to the same card in turn.
                                    if (this.cityBuilder.getAccount().saleFlags.containsKey("sale9310")) {
                                        // Values 1 and 2 give a 50% bonus; value 3 offers the
                                        // builder bonus on every pack except one ending in "1";
                                        // any other value does nothing here.
                                        switch (this.cityBuilder.getAccount().saleFlags.get("sale9310").intValue()) {
                                            case 1:
                                            case 2:
                                                item.setBonus(0.5f);
                                                break;
                                            case 3:
                                                if (!s.endsWith("1")) {
                                                    disableIfAtLimit(item, 0);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    if (this.cityBuilder.getAccount().saleFlags.containsKey("sale9564")) {
                                        // cases 0 and 1 continue to the shared check below unless the pack ends in "1"
                                        switch (this.cityBuilder.getAccount().saleFlags.get("sale9564").intValue()) {
                                            // Trace: with value 0 and pack "x3", the builder check
                                            // runs, the inner break leaves only the switch, and
                                            // the shared check below runs too. With "x1" the block
                                            // is left at once. Value 2 goes straight to the shared
                                            // check, and any other value leaves the block.
                                            case 0:
                                            case 1:
                                                if (!s.endsWith("1")) {
                                                    disableIfAtLimit(item, 0);
                                                    break;
                                                }
                                                break applyDiscount;
                                            case 2:
                                                break;
                                            default:
                                                break applyDiscount;
                                        }
                                        // Shared check: packs ending in "1" or "2" are skipped;
                                        // the rest may show the builder bonus.
                                        if (!s.endsWith("1") && !s.endsWith("2")) {
                                            disableIfAtLimit(item, 0);
                                        }
                                    }
                                }
                            } else if (s.contains(TreasureActions.diamondsLabel1)) {
                                // Reached while the bonus-diamond event or a timed bonus is
                                // running. Packs matching the first label get 10%, packs matching
                                // the second get 20%, and every other pack gets 30%.
                                item.setBonus(0.1f);
                            } else if (s.contains(TreasureActions.diamondsLabel2)) {
                                item.setBonus(0.2f);
                            } else {
                                item.setBonus(0.3f);
                            }
                        }
                        // The maximum card height is the window height minus two wooden bars, so a
                        // card never pushes the title or bottom bar off screen.
                        this.itemTable.add(item).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
                    }
                }
                // The VIP entry card appears only when the store has VIP products. Without a
                // store, both the packs and this card are skipped, but the earn, chest and refill
                // cards are still added.
                if (this.cityBuilder.getTreasureStore().getVipProductIds().size() > 0) {
                    com.prirevik.greedforglory.attack.VipOptionsItem vipOption = new com.prirevik.greedforglory.attack.VipOptionsItem(this.uiSkin, this.cityBuilder, VipOptionKind.VIEW_VIP_OPTIONS);
                    vipOption.setListener(new VipAccessCallback(this));
                    this.itemTable.add(vipOption).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
                }
            }
            com.prirevik.greedforglory.attack.EarnDiamondsCard earnOption = new com.prirevik.greedforglory.attack.EarnDiamondsCard(this.uiSkin, this.skin, this.cityBuilder);
            earnOption.setListener(earnListener);
            this.itemTable.add(earnOption).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            // buildChestItem returns null below town center level 4, in which case no chest card
            // is shown.
            com.prirevik.greedforglory.attack.TreasureChestItem tcbo = buildChestItem();
            if (tcbo != null) {
                this.itemTable.add(tcbo).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
            // Computes the gold amounts for the ten, half and full refill options; an option whose
            // amount is zero or less gets no card, and each card's gem cost is derived from its
            // amount.
            int[] barFillAmounts2 = new int[]{TreasureActions.calculateFillAmount(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData(), ActionType.TEN_GOLD), TreasureActions.calculateFillAmount(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData(), ActionType.HALF_GOLD), TreasureActions.calculateFillAmount(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData(), ActionType.FILL_GOLD)};
            com.prirevik.greedforglory.attack.PurchaseItem purchaseItem2;
            if (barFillAmounts2[0] > 0) {
                purchaseItem2 = new com.prirevik.greedforglory.attack.PurchaseItem(this.uiSkin, this.skin, ActionType.TEN_GOLD, this.cityBuilder, barFillAmounts2[0], TreasureActions.calculateFillGemCost(barFillAmounts2[0], this.cityBuilder.getPlayerData()));
                purchaseItem2.setListener(purchaseSelectListener);
                this.itemTable.add(purchaseItem2).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
            if (barFillAmounts2[1] > 0) {
                purchaseItem2 = new com.prirevik.greedforglory.attack.PurchaseItem(this.uiSkin, this.skin, ActionType.HALF_GOLD, this.cityBuilder, barFillAmounts2[1], TreasureActions.calculateFillGemCost(barFillAmounts2[1], this.cityBuilder.getPlayerData()));
                purchaseItem2.setListener(purchaseSelectListener);
                this.itemTable.add(purchaseItem2).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
            if (barFillAmounts2[2] > 0) {
                purchaseItem2 = new com.prirevik.greedforglory.attack.PurchaseItem(this.uiSkin, this.skin, ActionType.FILL_GOLD, this.cityBuilder, barFillAmounts2[2], TreasureActions.calculateFillGemCost(barFillAmounts2[2], this.cityBuilder.getPlayerData()));
                purchaseItem2.setListener(purchaseSelectListener);
                this.itemTable.add(purchaseItem2).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
            // Same three refill options as above, computed for iron.
            int[] barFillAmounts = new int[]{TreasureActions.calculateFillAmount(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData(), ActionType.TEN_IRON), TreasureActions.calculateFillAmount(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData(), ActionType.HALF_IRON), TreasureActions.calculateFillAmount(this.cityBuilder.getMainScreen().getWorld(), this.cityBuilder.getPlayerData(), ActionType.FILL_IRON)};
            com.prirevik.greedforglory.attack.PurchaseItem purchaseItem;
            if (barFillAmounts[0] > 0) {
                purchaseItem = new com.prirevik.greedforglory.attack.PurchaseItem(this.uiSkin, this.skin, ActionType.TEN_IRON, this.cityBuilder, barFillAmounts[0], TreasureActions.calculateFillGemCost(barFillAmounts[0], this.cityBuilder.getPlayerData()));
                purchaseItem.setListener(purchaseSelectListener);
                this.itemTable.add(purchaseItem).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
            if (barFillAmounts[1] > 0) {
                purchaseItem = new com.prirevik.greedforglory.attack.PurchaseItem(this.uiSkin, this.skin, ActionType.HALF_IRON, this.cityBuilder, barFillAmounts[1], TreasureActions.calculateFillGemCost(barFillAmounts[1], this.cityBuilder.getPlayerData()));
                purchaseItem.setListener(purchaseSelectListener);
                this.itemTable.add(purchaseItem).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
            if (barFillAmounts[2] > 0) {
                purchaseItem = new com.prirevik.greedforglory.attack.PurchaseItem(this.uiSkin, this.skin, ActionType.FILL_IRON, this.cityBuilder, barFillAmounts[2], TreasureActions.calculateFillGemCost(barFillAmounts[2], this.cityBuilder.getPlayerData()));
                purchaseItem.setListener(purchaseSelectListener);
                this.itemTable.add(purchaseItem).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
        } else if (bType == BuildingCategory.SHIELD) {
            com.prirevik.greedforglory.attack.ShieldItem oneDayShield = new com.prirevik.greedforglory.attack.ShieldItem(this.uiSkin, this.skin, ActionType.BUY_ONE_DAY_SHIELD, this.cityBuilder);
            oneDayShield.setListener(this.shieldListener);
            this.itemTable.add(oneDayShield).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            com.prirevik.greedforglory.attack.ShieldItem twoDayShield = new com.prirevik.greedforglory.attack.ShieldItem(this.uiSkin, this.skin, ActionType.BUY_TWO_DAY_SHIELD, this.cityBuilder);
            twoDayShield.setListener(this.shieldListener);
            this.itemTable.add(twoDayShield).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            com.prirevik.greedforglory.attack.ShieldItem weekShield = new com.prirevik.greedforglory.attack.ShieldItem(this.uiSkin, this.skin, ActionType.BUY_ONE_WEEK_SHIELD, this.cityBuilder);
            weekShield.setListener(this.shieldListener);
            this.itemTable.add(weekShield).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
        } else if (bType == BuildingCategory.BUILDERS) {
            // The builders page has a single builder-shop card, created without the "new" flag.
            com.prirevik.greedforglory.battle.BuildingType typeToUse = com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP;
            com.prirevik.greedforglory.attack.BuilderItem bb = new com.prirevik.greedforglory.attack.BuilderItem(this.uiSkin, this.skin, this.cityBuilder, typeToUse, false);
            bb.setListener(builderSelectListener);
            // The builder bonus is offered when the builder sale is running and the player's
            // activation predates the sale start, and then only if at least 2 builder shops
            // already exist and fewer than the limit do.
            if (EventSchedule.isEventActive(EntityId.BUILDER_SALE, this.cityBuilder.getPlayerData()) && this.cityBuilder.getPlayerData().getActivationTime(EntityId.BUILDER_SALE) < EventSchedule.getEventStart(EntityId.BUILDER_SALE)) {
                disableIfAtLimit(bb, 2);
            }
            this.itemTable.add(bb).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
        } else if (bType == BuildingCategory.VIP_ACCESS) {
            // Opening the VIP page from the build screen also shows the avatar unlock dialog on
            // the stage, in front of this screen.
            if (this.sourceScreen.equals("build-screen")) {
                new com.prirevik.greedforglory.attack.AvatarUnlockDialog(this.cityBuilder, this.uiSkin, this.sourceScreen, false, null).show(this.cityBuilder.getStage());
            }
            com.prirevik.greedforglory.kw.store.TreasureStore ts = this.cityBuilder.getTreasureStore();
            // One VIP card per VIP product id; with no store or no VIP products the row stays
            // empty.
            if (ts != null && ts.getVipProductIds().size() > 0) {
                for (String s : this.cityBuilder.getTreasureStore().getVipProductIds()) {
                    String cost2 = ts.getPrice(s);
                    com.prirevik.greedforglory.attack.VipItem vip = new com.prirevik.greedforglory.attack.VipItem(this.uiSkin, this.skin, this.cityBuilder, s, ts.getCurrency(), cost2, this.sourceScreen, this.treasureSessionId);
                    vip.setListener(vipSelectListener);
                    this.itemTable.add(vip).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
                }
            }
        } else if (bType == BuildingCategory.TRAPS) {
            // Every trap type except DEFAULT gets a card, and uiSkin is passed for both skin
            // arguments.
            for (TrapType ty : TrapTypes.all) {
                if (ty != TrapType.DEFAULT) {
                    com.prirevik.greedforglory.attack.TrapItem trap = new com.prirevik.greedforglory.attack.TrapItem(this.uiSkin, this.uiSkin, this.cityBuilder, ty, false);
                    trap.setListener(trapSelectListener);
                    this.itemTable.add(trap).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
                }
            }
        } else if (bType == BuildingCategory.TREASURE_CHEST) {
            // The chest page can end up with no cards when the town center is below level 4.
            com.prirevik.greedforglory.attack.TreasureChestItem tcbo2 = buildChestItem();
            if (tcbo2 != null) {
                this.itemTable.add(tcbo2).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
        } else {
            // Generic branch for building categories: each building type in the category becomes a
            // card if the player may still hold at least as many as they have.
            ArrayList<com.prirevik.greedforglory.attack.BuilderItem> buildableBuildings = new ArrayList<>();
            for (com.prirevik.greedforglory.battle.BuildingType buildType : BuildingStats.getBuildingsInCategory(bType)) {
                // q is the remaining allowance at the current town center level; for example a
                // limit of 3 with 3 built gives 0 and the card is still listed, while 4 built
                // gives -1 and it is skipped.
                int q = BuildingStats.getLimit(buildType, this.cityBuilder.getMainScreen().getWorld().getTownCenterLevel(), this.cityBuilder.getPlayerData()) - BuildingActions.countBuildings(buildType, this.cityBuilder.getMainScreen().getWorld());
                if (q >= 0) {
                    boolean alreadyHas;
                    // A type found in the new-building set is shown with the "new" flag and
                    // removed from the set, so the flag appears only the first time this page is
                    // built after the type was added.
                    if (this.cityBuilder.getNewBuildingTypes().contains(buildType)) {
                        alreadyHas = true;
                        this.cityBuilder.getNewBuildingTypes().remove(buildType);
                    } else {
                        alreadyHas = false;
                    }
                    com.prirevik.greedforglory.attack.BuilderItem item = new com.prirevik.greedforglory.attack.BuilderItem(this.uiSkin, this.skin, this.cityBuilder, buildType, alreadyHas);
                    item.setListener(builderSelectListener);
                    if (buildType == com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP && EventSchedule.isEventActive(EntityId.BUILDER_SALE, this.cityBuilder.getPlayerData()) && this.cityBuilder.getPlayerData().getActivationTime(EntityId.BUILDER_SALE) < EventSchedule.getEventStart(EntityId.BUILDER_SALE)) {
                        disableIfAtLimit(item, 2);
                    }
                    // Without prioritizing, cards keep the category order returned by
                    // BuildingStats.
                    if (!this.prioritizeBuild) {
                        buildableBuildings.add(item);
                    } else {
                        // the building asked for by the current step is highlighted and moved to the front
                        switch (this.cityBuilder.getTutorial().currentStep) {
                            // For each tutorial step, the card of the building that step asks for
                            // is highlighted and inserted at index 0, and all other cards are
                            // appended; steps not listed simply append.
                            case BUILD_BARRACKS:
                                if (buildType == com.prirevik.greedforglory.battle.BuildingType.BARRACKS) {
                                    item.setHighlighted(true);
                                    buildableBuildings.add(0, item);
                                    break;
                                }
                                buildableBuildings.add(item);
                                break;
                            case NEW_BUILDER:
                                if (buildType == com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP) {
                                    item.setHighlighted(true);
                                    buildableBuildings.add(0, item);
                                    break;
                                }
                                buildableBuildings.add(item);
                                break;
                            case BUILD_HOARD:
                                if (buildType == com.prirevik.greedforglory.battle.BuildingType.GOLD_HOARD) {
                                    item.setHighlighted(true);
                                    buildableBuildings.add(0, item);
                                    break;
                                }
                                buildableBuildings.add(item);
                                break;
                            case BUILD_STOCKPILE:
                                if (buildType == com.prirevik.greedforglory.battle.BuildingType.IRON_PIT) {
                                    item.setHighlighted(true);
                                    buildableBuildings.add(0, item);
                                    break;
                                }
                                buildableBuildings.add(item);
                                break;
                            case BUILD_QUARRY:
                                if (buildType == com.prirevik.greedforglory.battle.BuildingType.IRON_QUARRY) {
                                    item.setHighlighted(true);
                                    buildableBuildings.add(0, item);
                                    break;
                                }
                                buildableBuildings.add(item);
                                break;
                            case BUILD_BALLISTA:
                                if (buildType == com.prirevik.greedforglory.battle.BuildingType.BALLISTA) {
                                    item.setHighlighted(true);
                                    buildableBuildings.add(0, item);
                                    break;
                                }
                                buildableBuildings.add(item);
                                break;
                            default:
                                buildableBuildings.add(item);
                                break;
                        }
                    }
                }
            }
            // Cards are added to the table only after the list is complete, so the front
            // insertions made for the tutorial decide the on-screen order.
            Iterator it5 = buildableBuildings.iterator();
            while (it5.hasNext()) {
                this.itemTable.add((com.prirevik.greedforglory.attack.BuilderItem) it5.next()).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
            }
        }
        // Horizontal scrolling only: the first argument leaves x scrolling on and the second turns
        // y scrolling off.
        this.itemScroll = new ScrollPane(this.itemTable);
        this.itemScroll.setScrollingDisabled(false, true);
        this.contentTable.add(this.itemScroll).expand().fill();
        this.contentTable.row();
        // The bottom bar reuses the wood image behind the gold, iron and diamond totals, with a
        // fixed unscaled right padding of 20 between them.
        Stack bottomStack = new Stack();
        bottomStack.add(new Image(this.woodBackground, Scaling.stretch));
        Table bottomTable = new Table();
        bottomTable.add(this.goldBar).padRight(20.0f);
        bottomTable.add(this.ironBar).padRight(20.0f);
        bottomTable.add(this.diamondBar).padRight(20.0f);
        bottomStack.add(bottomTable);
        this.contentTable.add(bottomStack).expandX().fillX();
    }

    /**
     * Runs every frame: it clears the colour and depth buffers after the parent render, updates
     * the sale banner and countdown, then tracks which cards are in the scroll viewport.
     */
    @Override
    public void render(float delta) {
        boolean clicked = false;
        super.render(delta);
        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // scrollX and minX bound the visible horizontal range in itemTable coordinates; minX is
        // the right edge of the viewport despite its name.
        float scrollX = this.itemScroll.getScrollX();
        float minX = scrollX + this.itemScroll.getWidth();
        long maxSaleTime;
        long curTimestamp = GameClock.toGameTime(System.currentTimeMillis());
        // The countdown end time is the bonus window end if that window is open, else the timed
        // bonus end, else the account's saleEndTime.
        if (curTimestamp > this.cityBuilder.getAccount().bonusStartTime && curTimestamp < this.cityBuilder.getAccount().bonusEndTime) {
            maxSaleTime = this.cityBuilder.getAccount().bonusEndTime;
        } else if (EventSchedule.hasTimedBonusLeft(EntityId.BONUS_DIAMONDS_TEMP, this.cityBuilder.getPlayerData())) {
            maxSaleTime = EventSchedule.getBonusEndTime(EntityId.BONUS_DIAMONDS_TEMP, this.cityBuilder.getPlayerData());
        } else {
            maxSaleTime = this.cityBuilder.getAccount().saleEndTime;
        }
        long saleT = maxSaleTime - GameClock.toGameTime(System.currentTimeMillis());
        // The banner shows while the chosen end time is nonzero and not yet passed, and the label
        // is the remaining time formatted by Localizer with 2 units; once it passes, the banner
        // hides.
        if (maxSaleTime != 0 && saleT >= 0) {
            this.saleBanner.setVisible(true);
            this.saleTimerLabel.setText(Localizer.formatDuration(saleT, 2));
        } else {
            this.saleBanner.setVisible(false);
        }
        // Captured before the loop changes the set, so the sound decision uses the state from the
        // previous frame.
        boolean ignoreClick = this.visibleActors.isEmpty();
        // play the click sound when an item scrolls out of view
        for (Actor actor : this.itemTable.getChildren()) {
            float actorPos = actor.getX();
            float maxX = actor.getWidth() + actorPos;
            // A card counts as visible when it overlaps the viewport at all. For example, x 300
            // and width 200 with scrollX 0 and width 400 gives 300 < 400 and 500 > 0, so it is
            // visible; after scrolling to 550, 500 > 550 fails and it leaves.
            boolean nowVisible = actorPos < minX && maxX > scrollX;
            // Only changes matter: a card entering view is added silently, while one leaving is
            // removed and marks a click; several cards leaving in one frame still give one sound.
            if (nowVisible != this.visibleActors.contains(actor)) {
                if (nowVisible) {
                    this.visibleActors.add(actor);
                    continue;
                }
                this.visibleActors.remove(actor);
                clicked = true;
            }
        }
        // The sound plays only when a click sound has been loaded and the set was not empty before
        // this frame.
        if (!ignoreClick && clicked && ButtonSound.clickSound != null) {
            ButtonSound.clickSound.play();
        }
    }

    /**
     * These lifecycle hooks do nothing; all layout happens in buildLayout and all per-frame work
     * in render.
     */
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

    /**
     * Back closes this popup by popping it from the screen stack and reports the event as handled.
     */
    @Override
    public boolean handleBack() {
        this.cityBuilder.popScreen();
        return true;
    }

    /**
     * Replaces every card in the row with fresh one-day, two-day and one-week shield cards. It
     * depends on buildLayout having set woodBackground and shieldListener, and it is meant for the
     * shield page.
     */
    final void resetShieldItems() {
        this.itemTable.clear();
        com.prirevik.greedforglory.attack.ShieldItem oneDayShield = new com.prirevik.greedforglory.attack.ShieldItem(this.uiSkin, this.skin, ActionType.BUY_ONE_DAY_SHIELD, this.cityBuilder);
        oneDayShield.setListener(this.shieldListener);
        this.itemTable.add(oneDayShield).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
        com.prirevik.greedforglory.attack.ShieldItem twoDayShield = new com.prirevik.greedforglory.attack.ShieldItem(this.uiSkin, this.skin, ActionType.BUY_TWO_DAY_SHIELD, this.cityBuilder);
        twoDayShield.setListener(this.shieldListener);
        this.itemTable.add(twoDayShield).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
        com.prirevik.greedforglory.attack.ShieldItem weekShield = new com.prirevik.greedforglory.attack.ShieldItem(this.uiSkin, this.skin, ActionType.BUY_ONE_WEEK_SHIELD, this.cityBuilder);
        weekShield.setListener(this.shieldListener);
        this.itemTable.add(weekShield).expandY().fillY().maxHeight(((float) Gdx.graphics.getHeight()) - (this.woodBackground.getMinHeight() * 2.0f));
    }

    // Shows the builder bonus while fewer builder shops exist than allowed and at least minToDisable do.
    private void disableIfAtLimit(com.prirevik.greedforglory.attack.TreasureItem tItem, int minToDisable) {
        // Counts builder shops with a full scan of the world's buildings, then offers the bonus
        // only inside the range from minToDisable up to one below the limit.
        World w = this.cityBuilder.getMainScreen().getWorld();
        int builderCount = 0;
        Iterator it = w.getBuildings().iterator();
        while (it.hasNext()) {
            int builderCount2;
            if (((com.prirevik.greedforglory.kw.game.entity.Building) it.next()).getBuildingType() == com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP) {
                builderCount2 = builderCount + 1;
            } else {
                builderCount2 = builderCount;
            }
            builderCount = builderCount2;
        }
        // For example, with a limit of 3 and minToDisable 2, counts of 2 show the bonus, 3 does
        // not and 1 does not; with minToDisable 0 only the limit matters.
        if (builderCount < BuildingStats.getLimit(com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP, w.getTownCenterLevel(), this.cityBuilder.getPlayerData()) && builderCount >= minToDisable) {
            tItem.showBuilderBonus();
        }
    }

    // Shows the builder bonus while fewer builder shops exist than allowed and at least minToDisable do.
    private void disableIfAtLimit(com.prirevik.greedforglory.attack.BuilderItem bItem, int minToDisable) {
        // Same count and range test as the TreasureItem overload, applied to a builder card.
        World w = this.cityBuilder.getMainScreen().getWorld();
        int builderCount = 0;
        Iterator it = w.getBuildings().iterator();
        while (it.hasNext()) {
            int builderCount2;
            if (((com.prirevik.greedforglory.kw.game.entity.Building) it.next()).getBuildingType() == com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP) {
                builderCount2 = builderCount + 1;
            } else {
                builderCount2 = builderCount;
            }
            builderCount = builderCount2;
        }
        if (builderCount < BuildingStats.getLimit(com.prirevik.greedforglory.battle.BuildingType.BUILDER_SHOP, w.getTownCenterLevel(), this.cityBuilder.getPlayerData()) && builderCount >= minToDisable) {
            bItem.showBuilderBonus();
        }
    }

    private com.prirevik.greedforglory.attack.TreasureChestItem buildChestItem() {
        // Chest purchases need town center level 4 or higher; callers treat the null result as "no
        // chest card".
        if (this.cityBuilder.getMainScreen().getWorld().getTownCenterLevel() < 4) {
            return null;
        }
        com.prirevik.greedforglory.attack.TreasureChestItem tci = new com.prirevik.greedforglory.attack.TreasureChestItem(this.uiSkin, this.skin, ActionType.BUY_TREASURE_CHEST, this.cityBuilder);
        tci.setListener(new ChestPurchaseListener(this));
        return tci;
    }

    private static int getDiamondTier(String s) {
        // Lowercases the id and tests the five labels in order, so the first label contained in it
        // decides the tier.
        s = s.toLowerCase();
        if (s.contains(TreasureActions.diamondsLabel1)) {
            return 1;
        }
        if (s.contains(TreasureActions.diamondsLabel2)) {
            return 2;
        }
        if (s.contains(TreasureActions.diamondsLabel3)) {
            return 3;
        }
        if (s.contains(TreasureActions.diamondsLabel4)) {
            return 4;
        }
        if (s.contains(TreasureActions.diamondsLabel5)) {
            return 5;
        }
        // Ids matching no label get tier 0, which never reaches a positive threshold, so they
        // never get the extra tenth.
        return 0;
    }
}
