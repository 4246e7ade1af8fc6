/*
 * Builds the popup for researching unit upgrades and switches between two overlapping views: a
 * paged carousel of unit cards above a box showing the research in progress, and a detail panel
 * for one unit with stat bars and the upgrade price. The constructor creates every widget once,
 * calls refresh to fill the in-progress box and build the card pages, and registers a
 * ResearchStateListener on the EventBus; onHide removes that registration under the same key.
 * showUnit fills the detail panel and shows it, and showGrid returns to the carousel. Listener
 * objects receive this window and change its package-private fields directly, as PageResetListener
 * does with the scroll pane, paging buttons and page images. Each frame, draw refreshes when the
 * training grounds' upgrade end time changes and updates the countdown and the finish-now price.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.kw.game.data.unit.PreferredTarget;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.event.AbilityEvent;
import com.prirevik.greedforglory.kw.game.event.EventBus;

public class ResearchWindow extends PopupWindow {

    /**
     * Built from this class name and the event class name; the same string is passed to
     * EventBus.register in the constructor and to EventBus.unregister in onHide, so the two calls
     * must keep using this one key.
     */
    private static final String listenerKey = ResearchWindow.class.getName() + ":" + AbilityEvent.class.getSimpleName();

    /**
     * Holds the training grounds' upgrade end time seen in the previous draw. It starts at 0, so
     * the first frame refreshes only if the end time is already non-zero; the constructor has
     * refreshed once already.
     */
    private long lastVersion;
    private Table carouselTable;
    private Table detailTable;
    private Image unitIcon;
    /**
     * Set only by showUnit in this class and starts as UnitType.DEFAULT before any unit has been
     * opened.
     */
    UnitType selectedUnit;
    private CityBuilder game;
    Skin skin;
    /**
     * Its level decides which cards can be selected in buildUnitGrid, and its upgrade end time
     * disables the buy button and triggers refresh from draw.
     */
    Building trainingGrounds;
    /**
     * The page-indicator images start with the on drawable first and the off drawable second;
     * PageResetListener restores that order when it scrolls back to the first page.
     */
    Drawable pageOnDrawable;
    Drawable pageOffDrawable;
    Image pageOnImage;
    Image pageOffImage;
    private Label trainTimeLabel;
    private Label unitNameLabel;
    private Label levelLabel;
    private Label titleLabel;
    private Label currentLevelLabel;
    private Label nextLevelLabel;
    private Table levelRow;
    private Table unitGrid;
    /**
     * Package-private so PageResetListener can hide the back button and show the next button when
     * it returns to the first page.
     */
    ImageButton backButton;
    ImageButton nextButton;
    private TextButton buyButton;
    private Label timeLabel;
    private Table statsTable;
    private Table upgradingTable;
    private Image upgradingIcon;
    private TextButton finishNowButton;
    private Label hpGainLabel;
    private Label damageGainLabel;
    private Label costGainLabel;
    private StatBar damageBar;
    private StatBar hpBar;
    private StatBar costBar;
    private Image damageIcon;
    private Label favoriteTargetLabel;
    private Label damageTypeLabel;
    private Label targetsLabel;
    private Label housingLabel;
    private Label trainingTimeLabel;
    private Label movementLabel;
    /**
     * Pages run horizontally inside it; PageResetListener moves it back to the start by setting
     * the horizontal scroll percent to 0.
     */
    ScrollPane unitScrollPane;

    public ResearchWindow(CityBuilder game, Building trainingGrounds, AssetManager2 assetManager, float w, float h) {
        super(assetManager, h, w, "researchWindow");
        carouselTable = new Table();
        detailTable = new Table();
        unitIcon = new Image();
        selectedUnit = UnitType.DEFAULT;
        this.game = game;
        // AssetManager2 is passed wherever a Skin is expected, so the same object serves as both
        // the asset source and the skin for labels and drawables.
        skin = assetManager;
        this.trainingGrounds = trainingGrounds;
        pageOnDrawable = assetManager.getDrawable("popup/train_page_on");
        pageOffDrawable = assetManager.getDrawable("popup/train_page_off");
        pageOnImage = new Image(pageOnDrawable);
        pageOffImage = new Image(pageOffDrawable);
        trainTimeLabel = new Label("", assetManager, "train-time");
        trainTimeLabel.setWrap(true);
        trainTimeLabel.setAlignment(Align.center);
        unitNameLabel = new Label("", assetManager);
        levelLabel = new Label("", assetManager);
        titleLabel = new Label(Localizer.getGenericText("RESEARCH_UPGRADE"), assetManager, "popup-title");
        // The title and the level row share titleTable. The level row stays hidden in the carousel
        // view, and showUnit makes it visible.
        titleTable.add(titleLabel);
        titleTable.row();
        currentLevelLabel = new Label("", assetManager, "popup-subtitle");
        nextLevelLabel = new Label("", assetManager, "popup-subtitle");
        levelRow = new Table();
        levelRow.add(currentLevelLabel).padRight(UiScale.scale(10.0F));
        levelRow.add(new Image(assetManager, "popup/arrow")).padTop(UiScale.scale(5.0F));
        levelRow.add(nextLevelLabel).padLeft(UiScale.scale(10.0F));
        titleTable.add(levelRow);
        levelRow.setVisible(false);
        unitGrid = new Table();
        backButton = new ImageButton(
            assetManager.getDrawable("popup/button_train_back"),
            assetManager.getDrawable("popup/button_train_back_down")
        );
        nextButton = new ImageButton(
            assetManager.getDrawable("popup/button_train_next"),
            assetManager.getDrawable("popup/button_train_next_down")
        );
        // The carousel opens on the first page, so only the next button starts out visible.
        backButton.setVisible(false);
        backButton.addListener(new PageResetListener(this));
        nextButton.addListener(new NextPageListener(this));
        buyButton = new TextButton("", assetManager, "iron_buy_button");
        buyButton.getLabelCell().padLeft(UiScale.scale(15.0F)).padBottom(UiScale.scale(2.5F));
        buyButton.addListener(new BuyUpgradeListener(this, game));
        timeLabel = new Label("", assetManager);
        timeLabel.setWrap(true);
        timeLabel.setAlignment(Align.center, Align.center);
        statsTable = new Table().padRight(UiScale.scale(25.0F)).padLeft(UiScale.scale(25.0F));
        Stack statsStack = new Stack();
        statsStack.add(new Image(assetManager.getDrawable("achievements/popup_box_bg")));
        statsStack.add(statsTable);
        upgradingTable = new Table();
        upgradingTable.add(
            new Label(Localizer.getGenericText("UPGRADING"), assetManager, "research-subtitle")
        ).colspan(2);
        upgradingTable.row();
        // Fills the in-progress box from the world's current research once here. refresh repeats
        // this and also covers traps, so these lines only set what appears before that call.
        UnitType currentResearch = game.getMainScreen().getWorld().getResearchUnit();
        int currentResearchLevel = game.getMainScreen().getWorld().getResearchLevel();
        upgradingIcon = new Image();
        if (currentResearch != null) {
            String assetPath = AssetPaths.getTroopTrainIconPath(currentResearch);
            upgradingIcon.setDrawable(assetManager.getDrawable(assetPath));
            unitNameLabel.setText(Localizer.getUnitName(currentResearch));
        }
        upgradingTable.add(upgradingIcon);
        Table researchInfoTable = new Table();
        researchInfoTable.add(unitNameLabel).top();
        researchInfoTable.row();
        // The level text is set even when no unit is being researched, so the box always has a
        // level string. refresh later hides the box when nothing is running.
        levelLabel.setText(Localizer.formatText("LEVEL_X", new Object[] { currentResearchLevel }));
        researchInfoTable.add(levelLabel).padLeft(UiScale.scale(2.5F)).top();
        upgradingTable.add(researchInfoTable).top();
        statsTable.add(upgradingTable).padRight(UiScale.scale(10.0F)).expandX();
        Stack timeStack = new Stack();
        Drawable timeDrawable = assetManager.getDrawable("popup/popup_traintime");
        timeStack.add(new Image(timeDrawable));
        statsTable.add(timeStack).right().top();
        Table timeTextTable = new Table();
        timeTextTable.add(
            new Label(Localizer.getGenericText("TOTAL_TIME"), assetManager, "research-subtitle")
        ).top().expandY();
        timeTextTable.row();
        // Limits the countdown label to the clock image's minimum width so wrapped text stays
        // inside the image it is stacked on.
        timeTextTable.add(trainTimeLabel).width(timeDrawable.getMinWidth()).top().expand();
        timeStack.add(timeTextTable);
        Table finishNowTable = new Table();
        finishNowTable.add(
            new Label(Localizer.getGenericText("FINISH_NOW"), assetManager, "research-subtitle")
        ).top();
        finishNowButton = new TextButton("", assetManager, "diamond_buy_button");
        finishNowButton.addListener(new FinishNowListener(this, game));
        finishNowTable.row();
        finishNowTable.add(finishNowButton).pad(UiScale.scale(5.0F));
        statsTable.add(finishNowTable).top().right();
        Table healthTable = new Table();
        hpGainLabel = new Label("", assetManager);
        damageGainLabel = new Label("", assetManager);
        costGainLabel = new Label("", assetManager);
        // The 0 to 100 range is only an initial value; showUnit resets each bar's maximum, current
        // value and upgrade value before the detail panel is shown.
        damageBar = new StatBar(
            skin,
            "popup/info_bar_bg",
            "popup/info_bar_fill",
            "popup/info_bar_upgrade",
            BarFillMode.FILL_FROM_LEFT,
            0,
            100,
            Localizer.getGenericText("DAMAGE_PER_SECOND"),
            false
        );
        hpBar = new StatBar(
            skin,
            "popup/info_bar_bg",
            "popup/info_bar_fill",
            "popup/info_bar_upgrade",
            BarFillMode.FILL_FROM_LEFT,
            0,
            100,
            Localizer.getGenericText("HIT_POINTS"),
            false
        );
        costBar = new StatBar(
            skin,
            "popup/info_bar_bg",
            "popup/info_bar_fill",
            "popup/info_bar_upgrade",
            BarFillMode.FILL_FROM_LEFT,
            0,
            100,
            Localizer.getGenericText("TRAINING_COST"),
            false
        );
        Table attackedBySection = new Table();
        Stack attackedByBackground = new Stack();
        Drawable iconDrawable = assetManager.getDrawable("popup/attacked_by_bg");
        attackedByBackground.add(new Image(iconDrawable, Scaling.stretch));
        attackedByBackground.add(attackedBySection);
        healthTable.add(damageGainLabel).padTop(UiScale.scale(15.0F)).padRight(UiScale.scale(3.5F));
        damageIcon = new Image(assetManager.getDrawable("popup/icon_damage"));
        damageIcon.setScaling(Scaling.fit);
        // All three stat icons take their size from half of damageBar's preferred height, so the
        // rows line up even though each row has its own bar.
        healthTable.add(damageIcon).size(damageBar.getPrefHeight() * 0.5F)
            .padTop(UiScale.scale(15.0F)).padRight(UiScale.scale(3.5F));
        healthTable.add(damageBar);
        healthTable.row();
        healthTable.add(hpGainLabel).padTop(UiScale.scale(15.0F)).padRight(UiScale.scale(3.5F));
        Image hpIcon = new Image(assetManager.getDrawable("popup/icon_hp"));
        hpIcon.setScaling(Scaling.fit);
        healthTable.add(hpIcon).size(damageBar.getPrefHeight() * 0.5F)
            .padTop(UiScale.scale(15.0F)).padRight(UiScale.scale(3.5F));
        healthTable.add(hpBar);
        healthTable.row();
        healthTable.add(costGainLabel).padTop(UiScale.scale(15.0F)).padRight(UiScale.scale(3.5F));
        Image costIcon = new Image(assetManager.getDrawable("common/icon_iron_large"));
        costIcon.setScaling(Scaling.fit);
        healthTable.add(costIcon).size(damageBar.getPrefHeight() * 0.5F)
            .padTop(UiScale.scale(15.0F)).padRight(UiScale.scale(3.5F));
        healthTable.add(costBar);
        favoriteTargetLabel = new Label("", skin, "info-stats-subheader");
        damageTypeLabel = new Label("", skin, "info-stats-subheader");
        targetsLabel = new Label("", skin, "info-stats-subheader");
        housingLabel = new Label("", skin, "info-stats-subheader");
        trainingTimeLabel = new Label("", skin, "info-stats-subheader");
        movementLabel = new Label("", skin, "info-stats-subheader");
        Table attributeTable = new Table();
        Drawable separatorDrawable = skin.getDrawable("popup/stats_bar");
        attributeTable.add(
            new Label(Localizer.getGenericText("INFO_FAVORITE_TARGET"), skin, "info-stats-subtitle")
        );
        attributeTable.add(favoriteTargetLabel);
        attributeTable.row();
        attributeTable.add(new Image(separatorDrawable)).colspan(2);
        attributeTable.row();
        attributeTable.add(new Label(Localizer.getGenericText("INFO_DAMAGE_TYPE"), skin, "info-stats-subtitle"));
        attributeTable.add(damageTypeLabel);
        attributeTable.row();
        attributeTable.add(new Image(separatorDrawable)).colspan(2);
        attributeTable.row();
        attributeTable.add(new Label(Localizer.getGenericText("INFO_TARGETS"), skin, "info-stats-subtitle"));
        attributeTable.add(targetsLabel);
        attributeTable.row();
        attributeTable.add(new Image(separatorDrawable)).colspan(2);
        attributeTable.row();
        attributeTable.add(new Label(Localizer.getGenericText("INFO_HOUSING_SPACE"), skin, "info-stats-subtitle"));
        attributeTable.add(housingLabel);
        attributeTable.row();
        attributeTable.add(new Image(separatorDrawable)).colspan(2);
        attributeTable.row();
        attributeTable.add(new Label(Localizer.getGenericText("INFO_TRAINING_TIME"), skin, "info-stats-subtitle"));
        attributeTable.add(trainingTimeLabel);
        attributeTable.row();
        attributeTable.add(new Image(separatorDrawable)).colspan(2);
        attributeTable.row();
        attributeTable.add(new Label(Localizer.getGenericText("INFO_MOVEMENT_SPEED"), skin, "info-stats-subtitle"));
        attributeTable.add(movementLabel);
        // The attribute rows sit on a stretched background through the attackedByBackground stack;
        // this section holds only the label table.
        attackedBySection.add(attributeTable).expandX().padRight(UiScale.scale(12.5F));
        Table statsSection = new Table();
        Table unitIconTable = new Table();
        statsSection.add(healthTable).padRight(UiScale.scale(15.0F)).padTop(UiScale.scale(5.0F));
        statsSection.row();
        statsSection.add(attackedByBackground).padLeft(UiScale.scale(25.0F)).padRight(UiScale.scale(25.0F))
            .padTop(UiScale.scale(5.0F)).fillX().expandY().top().padBottom(UiScale.scale(3.5F));
        Table unitIconWrapper = new Table();
        unitIcon.setScaling(Scaling.fit);
        unitIconWrapper.add(unitIcon).expand().top();
        unitIconTable.add(unitIconWrapper);
        unitIconTable.row();
        Table unitDetailsTable = new Table().top();
        unitIconTable.add(unitDetailsTable).expandY().top();
        Table researchTimeLabel = new Table();
        Table costLabel = new Table();
        unitDetailsTable.add(new Label(Localizer.getGenericText("UPGRADE_TIME"), assetManager))
            .padLeft(UiScale.scale(15.0F)).expandX();
        unitDetailsTable.add(new Label(Localizer.getGenericText("UPGRADE_UNIT"), assetManager)).expandX();
        unitDetailsTable.row();
        unitDetailsTable.add(researchTimeLabel).expandX();
        unitDetailsTable.add(costLabel).expandX();
        Stack costStack = new Stack();
        Image clockIcon = new Image(assetManager.getDrawable("popup/popup_traintime"));
        clockIcon.setScaling(Scaling.fit);
        costStack.add(clockIcon);
        Table costTextTable = new Table();
        costTextTable.add(timeLabel).expand().width(clockIcon.getMinWidth());
        costStack.add(costTextTable);
        researchTimeLabel.add(costStack).pad(UiScale.scale(5.0F));
        costLabel.add(buyButton);
        detailTable.add(unitIconTable).expand().fillY().top();
        detailTable.add(statsSection).expand().fillY().top();
        // carouselTable and detailTable are stacked in the same cell, so exactly one of them must
        // be visible at a time; showUnit and showGrid swap them.
        detailTable.setVisible(false);
        Stack mainStack = new Stack();
        mainStack.add(carouselTable);
        mainStack.add(detailTable);
        unitScrollPane = new ScrollPane(unitGrid);
        // Clearing the ScrollPane's own listeners stops it from reacting to drags or the scroll
        // wheel. The pane then moves only when code sets its scroll position, as PageResetListener
        // does.
        unitScrollPane.clearListeners();
        // Horizontal scrolling stays enabled for the pages and vertical scrolling is turned off,
        // so each page keeps its full height.
        unitScrollPane.setScrollingDisabled(false, true);
        unitScrollPane.setOverscroll(false, false);
        Table actorsTable = new Table();
        actorsTable.add(pageOnImage);
        actorsTable.add(pageOffImage);
        float topPadding = UiScale.scale(7.0F);
        // Large screens get more space above the cards: 25 scaled units instead of 7.
        if (UiScale.isLargeScreen()) {
            topPadding = UiScale.scale(25.0F);
        }
        carouselTable.add(backButton);
        carouselTable.add(unitScrollPane).top().expand().fillX().padTop(topPadding);
        carouselTable.add(nextButton);
        carouselTable.row();
        carouselTable.add(actorsTable).expand().colspan(3);
        carouselTable.row();
        carouselTable.add(statsStack).fillX().padRight(UiScale.scale(5.0F)).colspan(3);
        float bottomPadding = UiScale.scale(10.0F);
        if (UiScale.isLargeScreen()) {
            bottomPadding = UiScale.scale(30.0F);
        }
        contentTable.add(mainStack).expand().fill().padBottom(bottomPadding);
        closeButton.addListener(new WindowCloseListener(this));
        // Must run after every widget above exists, because refresh changes upgradingTable,
        // trainTimeLabel, finishNowButton, the labels and unitGrid.
        refresh();
        // Lets research state events reach this window while it is open; the registration is
        // removed in onHide using listenerKey.
        EventBus.register(listenerKey, AbilityEvent.class, new ResearchStateListener(this));
    }

    /**
     * Unregisters on hide so an EventBus event cannot reach a window that is no longer shown.
     */
    @Override
    public void onHide() {
        super.onHide();
        EventBus.unregister(listenerKey, AbilityEvent.class);
    }

    /**
     * Fills every field of the detail panel for one unit and then switches from the carousel to
     * the detail view. Each bar uses the stat at the unit's max level as its maximum, the current
     * level as its value and current level plus one as its upgrade preview. For example, at level
     * 3 the row reads level 3 to level 4, and each gain label shows the level-4 value minus the
     * level-3 value.
     */
    void showUnit(UnitType unitType) {
        titleLabel.setText(
            Localizer.formatText("RESEARCH_UPGRADE_X", new Object[] { Localizer.getUnitName(unitType) })
        );
        // The buy button is disabled while the training grounds' upgrade task has an end time
        // above 0.
        buyButton.setDisabled(trainingGrounds.getUpgradeEndTime() > 0L);
        selectedUnit = unitType;
        int currentLevel = game.getMainScreen().getWorld().getUnitLevel(unitType);
        int maxLevel = UnitStats.getMaxLevel(unitType);
        currentLevelLabel.setText(Localizer.formatText("LEVEL_X", new Object[] { currentLevel }));
        // The next level is current plus one with no clamp to the max level, and the stat lookups
        // below use the same value.
        nextLevelLabel.setText(Localizer.formatText("LEVEL_X", new Object[] { currentLevel + 1 }));
        levelRow.setVisible(true);
        int currentHp = UnitStats.getHp(unitType, currentLevel);
        int nextHp = UnitStats.getHp(unitType, currentLevel + 1);
        // The hit-point bar is scaled against the max-level value, so its fill shows how close the
        // current level is to the top.
        int maxHp = UnitStats.getHp(unitType, maxLevel);
        int currentCost = UnitStats.getTrainingCost(unitType, currentLevel);
        int nextCost = UnitStats.getTrainingCost(unitType, currentLevel + 1);
        int maxCost = UnitStats.getTrainingCost(unitType, maxLevel);
        hpBar.setMaxValue(maxHp);
        hpBar.setValue(currentHp);
        hpBar.setUpgradeValue(nextHp);
        hpGainLabel.setText("+" + Integer.toString(nextHp - currentHp));
        // -1 marks a unit that does not heal, so its damage per second is shown instead
        if (UnitStats.getHeal(unitType, currentLevel) == -1.0F) {
            // Attack speed is converted from milliseconds to seconds, and damage per second is
            // damage divided by that value, rounded. For example, 1500 ms gives 1.5 s, and a hit
            // of 30 damage gives 30 / 1.5 = 20 per second.
            float attackSpeed = UnitStats.getAttackSpeedMillis(unitType) / 1000.0F;
            int currentDamage = Math.round(UnitStats.getDamage(unitType, currentLevel) / attackSpeed);
            int nextDamage = Math.round(UnitStats.getDamage(unitType, currentLevel + 1) / attackSpeed);
            int maxDamage = Math.round(UnitStats.getDamage(unitType, maxLevel) / attackSpeed);
            damageBar.setMaxValue(maxDamage);
            damageBar.setValue(currentDamage);
            damageBar.setUpgradeValue(nextDamage);
            damageBar.setLabel(Localizer.getGenericText("DAMAGE_PER_SECOND"));
            damageGainLabel.setText("+" + Integer.toString(nextDamage - currentDamage));
            damageIcon.setDrawable(skin.getDrawable("popup/icon_damage"));
        } else {
            // Healers show heal per second on the same bar, with a different label and icon.
            // Per-second values come directly from UnitStats here instead of being divided by
            // attack speed.
            int nextHeal = UnitStats.getHealPerSecond(unitType, currentLevel + 1);
            int currentHeal = UnitStats.getHealPerSecond(unitType, currentLevel);
            damageBar.setMaxValue(UnitStats.getHealPerSecond(unitType, maxLevel));
            damageBar.setValue(currentHeal);
            damageBar.setUpgradeValue(nextHeal);
            damageBar.setLabel(Localizer.getGenericText("HEAL_PER_SECOND"));
            damageGainLabel.setText("+" + Integer.toString(nextHeal - currentHeal));
            damageIcon.setDrawable(skin.getDrawable("popup/icon_heal"));
        }
        costBar.setMaxValue(maxCost);
        costBar.setValue(currentCost);
        costBar.setUpgradeValue(nextCost);
        costGainLabel.setText("+" + Integer.toString(nextCost - currentCost));
        PreferredTarget preferredTarget = UnitStats.getPreferredTarget(unitType);
        // A multiplier of 1 shows only the preferred target's name; any other value is put into
        // the bonus text together with the name, so 2 would show the name with a bonus of 2.
        int targetMultiplier = UnitStats.getPreferredBonus(unitType);
        String targetDescription = Localizer.getGenericText("PREFERED_TARGET_" + preferredTarget.name());
        if (targetMultiplier != 1) {
            targetDescription = Localizer.formatText("BONUS_VS_PREFERED_TARGET", new Object[] { targetDescription, targetMultiplier });
        }
        favoriteTargetLabel.setText(targetDescription);
        damageTypeLabel.setText(Localizer.getAttackTypeText(UnitStats.getAttackType(unitType)));
        targetsLabel.setText(Localizer.getAttackLocationText(UnitStats.getAttackLoc(unitType)));
        housingLabel.setText(Integer.toString(UnitStats.getHousingSpace(unitType)));
        trainingTimeLabel.setText(Localizer.getShortDuration(UnitStats.getTrainingTime(unitType)));
        movementLabel.setText(Float.toString(UnitStats.getMoveSpeed(unitType)));
        unitIcon.setDrawable(skin.getDrawable(AssetPaths.getTroopImageInfoPath(unitType)));
        // The buy price and the duration below are both looked up for the next level, matching the
        // level row's arrow.
        buyButton.setText(numberFormat.format(UnitStats.getResearchCost(unitType, currentLevel + 1)));
        timeLabel.setText(Localizer.formatDuration(UnitStats.getResearchTime(unitType, currentLevel + 1), 2));
        // The close button is shown in the detail view and hidden again by showGrid.
        closeButton.setVisible(true);
        carouselTable.setVisible(false);
        detailTable.setVisible(true);
    }

    /**
     * Undoes the view switch made by showUnit: it hides the detail panel and level row, shows the
     * carousel, and puts back the generic title.
     */
    final void showGrid() {
        closeButton.setVisible(false);
        detailTable.setVisible(false);
        carouselTable.setVisible(true);
        titleLabel.setText(Localizer.getGenericText("RESEARCH_UPGRADE"));
        levelRow.setVisible(false);
    }

    /**
     * The in-progress box is shown only while the remaining research time is above zero. Otherwise
     * the box and countdown are hidden and the finish-now button is disabled with the text "0". A
     * unit and then a trap are checked; when both are set, the trap's icon and name win because
     * they are applied last. Both cases use the world's research level. The card pages are rebuilt
     * on every call so affordability and requirements match current data.
     */
    final void refresh() {
        long researchEndTime = game.getMainScreen().getWorld().getResearchEndTime();
        long currentTime = GameClock.toGameTime(System.currentTimeMillis());
        long timeRemaining = ConstructionTime.difference(researchEndTime, currentTime);
        // While this is positive the finish-now price is left to draw, which sets it on each frame
        // while the countdown is visible.
        if (timeRemaining > 0L) {
            upgradingTable.setVisible(true);
            trainTimeLabel.setText(Localizer.getShortDuration(timeRemaining));
            trainTimeLabel.setVisible(true);
            finishNowButton.setDisabled(false);
        } else {
            upgradingTable.setVisible(false);
            trainTimeLabel.setVisible(false);
            finishNowButton.setText("0");
            finishNowButton.setDisabled(true);
        }
        UnitType currentUnit = game.getMainScreen().getWorld().getResearchUnit();
        int currentLevel = game.getMainScreen().getWorld().getResearchLevel();
        if (currentUnit != null && currentUnit != UnitType.DEFAULT) {
            String assetPath = AssetPaths.getTroopTrainIconPath(currentUnit);
            upgradingIcon.setDrawable(skin.getDrawable(assetPath));
            unitNameLabel.setText(Localizer.getUnitName(currentUnit));
            levelLabel.setText(Localizer.formatText("LEVEL_X", new Object[] { currentLevel }));
        }
        TrapType currentTrap = game.getMainScreen().getWorld().getResearchTrap();
        if (currentTrap != null && currentTrap != TrapType.DEFAULT) {
            String assetPath = AssetPaths.getTrapIconPath(currentTrap);
            upgradingIcon.setDrawable(skin.getDrawable(assetPath));
            unitNameLabel.setText(Localizer.getTrapName(currentTrap));
            levelLabel.setText(Localizer.formatText("LEVEL_X", new Object[] { currentLevel }));
        }
        unitGrid.clear();
        buildUnitGrid();
    }

    /**
     * Lays out the cards in pages of 8, 4 per row, with each page a Table added to unitGrid in the
     * same row so pages sit side by side for horizontal scrolling. Units whose research cost
     * lookup is negative get no card. A card responds to selection only when both level
     * requirements are met; affordability is passed to the card but does not decide whether it can
     * be selected.
     */
    private void buildUnitGrid() {
        unitGrid.clear();
        UnitSelectListener selectListener = new UnitSelectListener(this);
        // Each page is as wide as the window minus both arrow buttons, so one page fills the
        // visible area between them.
        float gridWidth = getPrefWidth() - backButton.getPrefWidth() - nextButton.getPrefWidth();
        int unitCount = 0;
        Table currentRow = new Table().padRight(nextButton.getPrefWidth());
        UnitCard lastAddedCard = null;
        for (UnitType unitType : UnitType.values()) {
            int currentLevel = game.getMainScreen().getWorld().getUnitLevel(unitType);
            int maxLevel = UnitStats.getMaxLevel(unitType);
            // Clamped so a unit at max level still looks up its cost at the max level. For
            // example, max 5 and current 5 give 5, not 6.
            int nextLevel = Math.min(maxLevel, currentLevel + 1);
            int upgradeCost = UnitStats.getResearchCost(unitType, nextLevel);
            if (upgradeCost >= 0) {
                boolean canAfford = game.getPlayerData().getIron() >= upgradeCost;
                int requiredCityLevel = UnitStats.getBarracksLevel(unitType);
                boolean meetsCityRequirement = game.getMainScreen().getWorld().getBarracksLevel() >= requiredCityLevel;
                int requiredLevel = UnitStats.getLibraryLevel(unitType, nextLevel);
                // Both the training grounds' level against the per-level requirement and the
                // world's barracks level against the unit's requirement must pass.
                boolean canStartUpgrade = trainingGrounds.getLevel() >= requiredLevel && meetsCityRequirement;
                lastAddedCard = new UnitCard(
                    skin,
                    unitType,
                    canAfford,
                    canStartUpgrade,
                    meetsCityRequirement,
                    requiredLevel,
                    requiredCityLevel,
                    upgradeCost,
                    currentLevel
                );
                if (canStartUpgrade) {
                    lastAddedCard.setSelectListener(selectListener);
                }
                // Cards are square, with a side of 20% of the screen height, so the grid scales
                // with the display and not with the window.
                float cardSize = Gdx.graphics.getHeight() * 0.2F;
                currentRow.add(lastAddedCard).expand().padTop(UiScale.scale(0.0F)).size(cardSize);
                unitCount++;
                // After every 4th card a zero-height spacer row starts the second row. After every
                // 8th card the finished page is added to unitGrid and a new page starts. For
                // example, 11 cards give one full page with cards 1 to 8 and a second page holding
                // cards 9 to 11.
                if (unitCount % 4 == 0) {
                    currentRow.row();
                    currentRow.add().height(UiScale.scale(0.0F));
                    currentRow.row();
                    if (unitCount % 8 == 0) {
                        unitGrid.add(currentRow).width(gridWidth).maxWidth(gridWidth).expandY();
                        currentRow = new Table().padRight(nextButton.getPrefWidth());
                    }
                }
            }
        }
        // A page that has no parent yet was never added by the loop, so it is padded and added
        // here.
        if (currentRow.getParent() == null) {
            // Fill the last page with empty cells so it keeps the 4x2 layout
            int remainingSlots = unitCount % 8;
            while (remainingSlots < 8) {
                currentRow.add().expand().minHeight(lastAddedCard.getPrefHeight());
                if (++remainingSlots == 4) {
                    currentRow.row();
                    currentRow.add().height(UiScale.scale(0.0F));
                    currentRow.row();
                }
            }
            // Adds the same zero-height spacer that full pages receive after their second row.
            currentRow.row();
            currentRow.add().height(UiScale.scale(0.0F));
            currentRow.row();
            unitGrid.add(currentRow).width(gridWidth).expandY();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The training grounds' upgrade end time is used as a change marker: any change since the
        // last frame triggers a full refresh, including the card rebuild.
        long currentVersion = trainingGrounds.getUpgradeEndTime();
        if (lastVersion != currentVersion) {
            refresh();
            lastVersion = currentVersion;
        }
        // trainTimeLabel is visible only after refresh saw time remaining, so the countdown text
        // and the finish-now price are recomputed every frame only while research runs.
        if (trainTimeLabel.isVisible()) {
            long researchEndTime = game.getMainScreen().getWorld().getResearchEndTime();
            long currentTime = GameClock.toGameTime(System.currentTimeMillis());
            long timeRemaining = ConstructionTime.difference(researchEndTime, currentTime);
            trainTimeLabel.setText(Localizer.getShortDuration(timeRemaining));
            finishNowButton.setText(numberFormat.format(ConstructionTime.getFinishCost(game.getPlayerData(), null, timeRemaining)));
        }
        // Called after the updates so the new countdown and price appear in this frame.
        super.draw(batch, parentAlpha);
    }
}
