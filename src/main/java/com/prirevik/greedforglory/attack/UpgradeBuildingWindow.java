/*
 * Builds a popup that compares a building's current level with the next one and sells the upgrade.
 * The constructor does all of the work. It fills the inherited title and content tables with a
 * header, two stat columns for level and level + 1, an unlock strip for training buildings, the
 * upgrade time, and a price button. Behind the button there may be a note row, either offering an
 * expansion download or stating the required town center level. A click runs the shared
 * UpgradeClickListener, which reads the game, building and city fields that the constructor sets
 * first.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.game.barracks.BuildingUpgrades;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;

import java.text.DecimalFormat;

public class UpgradeBuildingWindow extends PopupWindow {
    /**
     * One formatter is shared by every window of this class. Built with no pattern, it uses the
     * default locale's number format, so in an English locale 12500 renders as 12,500.
     */
    protected final static DecimalFormat numberFormat = new DecimalFormat();
    
    /**
     * Package-private so that UpgradeClickListener can read game, building and city when the
     * button is pressed.
     */
    CityBuilder game;
    Building building;
    GameState city;
    /**
     * Created during field initialisation, before the constructor body assigns game, building and
     * city. That works because the listener only stores this reference and reads the fields at
     * click time.
     */
    private ChangeListener upgradeListener = new UpgradeClickListener(this);

    /**
     * The parameter order is height then width, and the two are handed to the superclass as width,
     * height. The cost argument picks the button style and which of the player's balances is
     * checked against the price.
     */
    public UpgradeBuildingWindow(CityBuilder game, Building building, ResourceType cost, AssetManager2 assetManager, float height, float width) {
        super(assetManager, width, height, "upgradeBuildingWindow");

        this.game = game;
        // The world is captured once here for the listener's use, but meetsTownCenterRequirement
        // fetches it again from the main screen.
        city = game.getMainScreen().getWorld();
        this.building = building;

        // Repair mode applies only to a kingdom castle at level 0. It changes the title word and
        // the current-level subtitle, but the rest of the window still treats the step as level 0
        // to level 1.
        boolean forRepair = building.getBuildingType() == BuildingType.KINGDOM_CASTLE && building.getLevel() == 0;
        BuildingType buildingType = building.getBuildingType();
        String title = Localizer.getGenericText("UPGRADE") + " " + Localizer.getBuildingName(buildingType);
        if (forRepair) {
            title = Localizer.getGenericText("REPAIR") + " " + Localizer.getBuildingName(buildingType);
        }

        // Title
        Label supportWindowTitle = new Label(title, assetManager, "popup-title");
        titleTable.add(supportWindowTitle).padTop(0);
        titleTable.row();

        // In repair mode RUINED is formatted with the level argument 0. The next label is always
        // level + 1, so a level 3 building reads LEVEL_X 3, an arrow, then LEVEL_X 4.
        Label current = new Label(Localizer.formatText(forRepair ? "RUINED" : "LEVEL_X", building.getLevel()) , assetManager, "popup-subtitle");
        Label next = new Label(Localizer.formatText("LEVEL_X", building.getLevel() + 1), assetManager, "popup-subtitle");

        Table subtitles = new Table();
        subtitles.add(current).padRight(20);
        subtitles.add(new Image(assetManager, "popup/arrow")).padTop(10);
        subtitles.add(next).padLeft(20);
        titleTable.add(subtitles).padBottom(0);

        // Left Side - Current stats
        Table left = new Table();
        // Both column images are passed through shrinkToFit with the same bound of 150, so the
        // current and next pictures are limited alike.
        Image leftImage = new Image(assetManager, AssetPaths.getBuildingLevelImagePath(building.getBuildingType(), building.getLevel()));
        AssetPaths.shrinkToFit(leftImage, 150);
        left.add(leftImage).left();

        // Rows are appended in a fixed order: storage, town center storage, mine, army size,
        // damage, trap supply, slow down, and hit points last. A type that passes several checks
        // gets every matching row. Each row is followed by row() except the final hit points row.
        Table leftStats = new Table();
        if (BuildingStats.isResourceStore(buildingType)) {
            ResourceType resourceType = BuildingStats.getResourceType(buildingType);
            // A null resource type adds no row, and any resource type other than GOLD or IRON
            // falls to the default branch, which adds nothing.
            if (resourceType != null) {
                switch (resourceType) {
                    case GOLD:
                        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("GOLD_STORAGE"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())),
                          "common/icon_coin_large")).left();
                        leftStats.row();
                        break;
                    case IRON:
                        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("IRON_STORAGE"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())),
                          "common/icon_iron_large")).left();
                        leftStats.row();
                        break;
                    default:
                        break;
                }
            }
        }
        // Town center storage is the fixed value 1000 for both resources. The right column uses
        // the same constant, so both columns show 1000 whatever the level.
        if (buildingType == BuildingType.TOWN_CENTER) {
            leftStats.add(new StatRow(assetManager, Localizer.getGenericText("GOLD_STORAGE"),
                    numberFormat.format(1000L), "common/icon_coin_large")).left();
            leftStats.row();
            leftStats.add(new StatRow(assetManager, Localizer.getGenericText("IRON_STORAGE"),
                    numberFormat.format(1000L) , "common/icon_iron_large")).left();
            leftStats.row();
        }
        // A mine gets two rows, capacity and hourly production, both using that resource's icon.
        // The production text is the formatted number plus a space and the localized PER_HOUR
        // word.
        if (BuildingStats.isResourceMine(buildingType)) {
            ResourceType resourceType = BuildingStats.getMineResourceType(buildingType);
            if (resourceType != null) {
                switch (resourceType) {
                    case GOLD:
                        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("GOLD_CAPACITY"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())), "common/icon_coin_large")).left();
                        leftStats.row();
                        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("PRODUCTION_RATE"),
                          numberFormat.format(BuildingStats.getProduction(buildingType, building.getLevel())) + " "+Localizer.getGenericText("PER_HOUR"), "common/icon_coin_large")).left();
                        leftStats.row();
                        break;
                    case IRON:
                        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("IRON_CAPACITY"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())), "common/icon_iron_large")).left();
                        leftStats.row();
                        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("PRODUCTION_RATE"),
                          numberFormat.format(BuildingStats.getProduction(buildingType, building.getLevel())) + " " +Localizer.getGenericText("PER_HOUR"), "common/icon_iron_large")).left();
                        leftStats.row();
                        break;
                    default:
                        break;
                }
            }
        }
        // Camps and castles show their capacity as army size. getCapacity is the same lookup that
        // stores and mines use, read here under a different label.
        if (BuildingStats.isCampOrCastle(buildingType)) {
            leftStats.add(new StatRow(assetManager, Localizer.getGenericText("ARMY_SIZE"),
                    numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())), "popup/icon_armysize")).left();
            leftStats.row();
        }
        if (BuildingStats.isTower(buildingType)) {
            leftStats.add(new StatRow(assetManager, Localizer.getGenericText("DAMAGE_PER_SECOND"),
                    numberFormat.format(BuildingStats.getDamagePerSecond(buildingType, building.getLevel())), "popup/icon_damage")).left();
            leftStats.row();
        }
        if (buildingType == BuildingType.TRAP_SHOP) {
            leftStats.add(new StatRow(assetManager, Localizer.getGenericText("TRAP_SUPPLY"),
                numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel())), "build/icon_supply")).left();
            leftStats.row();
        }
        // The slow-down value is printed with a literal percent sign appended, for example 30
        // becomes 30%.
        if (buildingType == BuildingType.ICE_CATAPULT) {
            leftStats.add(new StatRow(assetManager, Localizer.getGenericText("CATAPULT_SLOW_DOWN"),
                    numberFormat.format(BuildingStats.getSlowDown(buildingType, building.getLevel())) + "%", "popup/icon_freeze")).left();
            leftStats.row();
        }
        // Hit points are added for every building type, so each column has at least this one row.
        leftStats.add(new StatRow(assetManager, Localizer.getGenericText("HIT_POINTS"),
                numberFormat.format(BuildingStats.getHp(buildingType, building.getLevel())), "popup/icon_hp")).left();

        // The negative right pad lets the stat table extend 15 units past its cell, which draws it
        // closer to the right column.
        left.add(leftStats).left().padRight(-15);

        // Right Side - Next level stats
        Table right = new Table();
        // The right column repeats the left column's checks in the same order, with level + 1 in
        // every lookup. A stat added to one column must be added to the other in the same
        // position, or the rows no longer line up side by side.
        Image rightImage = new Image(assetManager, AssetPaths.getBuildingLevelImagePath(building.getBuildingType(), building.getLevel() + 1));
        AssetPaths.shrinkToFit(rightImage, 150);
        right.add(rightImage).left();

        // The same type checks as the left column, reading the next level's values.
        Table rightStats = new Table();
        if (BuildingStats.isResourceStore(buildingType)) {
            ResourceType resourceType = BuildingStats.getResourceType(buildingType);
            if (resourceType != null) {
                switch (resourceType) {
                    case GOLD:
                        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("GOLD_STORAGE"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "common/icon_coin_large")).left();
                        rightStats.row();
                        break;
                    case IRON:
                        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("IRON_STORAGE"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "common/icon_iron_large")).left();
                        rightStats.row();
                        break;
                    default:
                        break;
                }
            }
        }
        if (buildingType == BuildingType.TOWN_CENTER) {
            rightStats.add(new StatRow(assetManager, Localizer.getGenericText("GOLD_STORAGE"),
                    numberFormat.format(1000L), "common/icon_coin_large")).left();
            rightStats.row();
            rightStats.add(new StatRow(assetManager, Localizer.getGenericText("IRON_STORAGE"),
                    numberFormat.format(1000L), "common/icon_iron_large")).left();
            rightStats.row();
        }
        if (BuildingStats.isResourceMine(buildingType)) {
            ResourceType resourceType = BuildingStats.getMineResourceType(buildingType);
            if (resourceType != null) {
                switch (resourceType) {
                    case GOLD:
                        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("GOLD_CAPACITY"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "common/icon_coin_large")).left();
                        rightStats.row();
                        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("PRODUCTION_RATE"),
                          numberFormat.format(BuildingStats.getProduction(buildingType, building.getLevel() + 1)) + " " + Localizer.getGenericText("PER_HOUR"), "common/icon_coin_large")).left();
                        rightStats.row();
                        break;
                    case IRON:
                        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("IRON_CAPACITY"),
                          numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "common/icon_iron_large")).left();
                        rightStats.row();
                        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("PRODUCTION_RATE"),
                          numberFormat.format(BuildingStats.getProduction(buildingType, building.getLevel() + 1)) + " " + Localizer.getGenericText("PER_HOUR"), "common/icon_iron_large")).left();
                        rightStats.row();
                        break;
                    default:
                        break;
                }
            }
        }
        if (BuildingStats.isCampOrCastle(buildingType)) {
            rightStats.add(new StatRow(assetManager, Localizer.getGenericText("ARMY_SIZE"),
                    numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "popup/icon_armysize")).left();
            rightStats.row();
        }
        if (BuildingStats.isTower(buildingType)) {
            rightStats.add(new StatRow(assetManager, Localizer.getGenericText("DAMAGE_PER_SECOND"),
                    numberFormat.format(BuildingStats.getDamagePerSecond(buildingType, building.getLevel() + 1)), "popup/icon_damage")).left();
            rightStats.row();
        }
        if (buildingType == BuildingType.TRAP_SHOP) {
            rightStats.add(new StatRow(assetManager, Localizer.getGenericText("TRAP_SUPPLY"),
                numberFormat.format(BuildingStats.getCapacity(buildingType, building.getLevel() + 1)), "build/icon_supply")).left();
            rightStats.row();
        }
        if (buildingType == BuildingType.ICE_CATAPULT) {
            rightStats.add(new StatRow(assetManager, Localizer.getGenericText("CATAPULT_SLOW_DOWN"),
                    numberFormat.format(BuildingStats.getSlowDown(buildingType, building.getLevel() + 1)) + "%", "popup/icon_freeze")).left();
            rightStats.row();
        }
        rightStats.add(new StatRow(assetManager, Localizer.getGenericText("HIT_POINTS"),
                numberFormat.format(BuildingStats.getHp(buildingType, building.getLevel() + 1)), "popup/icon_hp")).left();
        // The right stats expand horizontally, while the left column uses a negative pad instead,
        // so the two columns are laid out differently.
        right.add(rightStats).expandX().left();

        // Table to hold left and right
        Table leftRight = new Table();
        // A Stack draws its children in the order they are added. The upgrade_bg image is added
        // first and therefore sits under the table holding both columns.
        Stack containerStack = new Stack();

        Drawable drawable = DrawableUtils.loadDrawable(assetManager, "upgrade_bg");
        Image containerImage = new Image(drawable);
        containerStack.add(containerImage);
        // Both columns expand equally, which splits the background's width between them.
        leftRight.add(left).expand().padBottom(10);
        leftRight.add(right).expand().padBottom(10);

        containerStack.add(leftRight);
        // Add container containing the left/right stats
        contentTable.add(containerStack).top().expandY().fillX().padLeft(20).padRight(20).padTop(UiScale.scale(10));
        // Ends the stats row so the sections that follow start on new rows of the content table.
        contentTable.row();

        // Only training buildings get an unlock section. Within it, only TOWN_CENTER and BARRACKS
        // produce tiles. Any other training type gets an empty unlocked table added and no title.
        if (BuildingStats.isTrainingBuilding(buildingType)) {
            Label unlockTitle  = new Label(Localizer.getGenericText("UPGRADE_UNLOCK"), assetManager, "generic-subtitle-large");

            Table unlocked = new Table();

            if (buildingType == BuildingType.TOWN_CENTER) {
                // The title is added during the first pass through this loop because it has no
                // parent yet. Once added it is not added again, and it appears even if no type
                // gains a slot.
                for (BuildingType type : BuildingType.values()) {
                    if (unlockTitle.getParent() == null) {
                        contentTable.add(unlockTitle);
                        contentTable.row();
                    }
                    // A tile appears only when the limit for the next town center level is higher.
                    // For example, a limit going from 2 to 3 shows x1, and one going from 0 to 1
                    // shows UPGRADE_NEW.
                    int currentLimit = BuildingStats.getLimit(type, building.getLevel(), game.getPlayerData());
                    int nextLimit = BuildingStats.getLimit(type, building.getLevel() + 1, game.getPlayerData());
                    if (nextLimit > currentLimit) {
                        Stack typeStack = new Stack();
                        Drawable unlockBg = assetManager.getDrawable("popup/unlock_bg");
                        typeStack.add(new Image(unlockBg));

                        Table unlockCenter = new Table();
                        // The tile uses the level 1 picture of the building type. It is capped at
                        // 95% of the background's minimum size so the frame stays visible around
                        // it.
                        unlockCenter.add(new Image(assetManager.getDrawable(AssetPaths.getBuildingLevelImagePath(type, 1)))).maxHeight(unlockBg.getMinHeight() * 0.95f).maxWidth(unlockBg.getMinWidth() * 0.95f);
                        typeStack.add(unlockCenter);

                        Table unlockTop = new Table();
                        Label unlockAmount = new Label("", assetManager, "upgrade-unlock");
                        // A top pad of minus 20% of the label's height lifts the badge text above
                        // the tile's top edge.
                        unlockTop.add(unlockAmount).expand().top().left().padTop(-unlockAmount.getPrefHeight() * .2f).padLeft(10);
                        if (currentLimit == 0) {
                            unlockAmount.setText(Localizer.getGenericText("UPGRADE_NEW"));
                        } else {
                            unlockAmount.setText("x" + (nextLimit - currentLimit));
                        }
                        typeStack.add(unlockTop);
                        unlocked.add(typeStack).padRight(20);
                    }
                }
                // Traps
                for (TrapType type : TrapType.values()) {
                    // DEFAULT is skipped, so it never gets a tile.
                    if (type == TrapType.DEFAULT) {
                        continue;
                    }
                    // A trap is shown only when the next level exactly equals its keep level. Each
                    // trap therefore appears as new on one specific upgrade and not on later ones.
                    if (building.getLevel() + 1 == TrapStats.getKeepLevel(type)) {
                        Stack typeStack = new Stack();
                        Drawable unlockBg = assetManager.getDrawable("popup/unlock_bg");
                        typeStack.add(new Image(unlockBg));

                        Table unlockCenter = new Table();
                        unlockCenter.add(new Image(assetManager.getDrawable(AssetPaths.getTrapIconPath(type)))).maxHeight(unlockBg.getMinHeight() * 0.95f).maxWidth(unlockBg.getMinWidth() * 0.95f);
                        typeStack.add(unlockCenter);

                        Table unlockTop = new Table();
                        Label unlockAmount = new Label("", assetManager, "upgrade-unlock");
                        unlockTop.add(unlockAmount).expand().top().left().padTop(-unlockAmount.getPrefHeight() * .2f).padLeft(10);
                        unlockAmount.setText(Localizer.getGenericText("UPGRADE_NEW"));
                        typeStack.add(unlockTop);
                        unlocked.add(typeStack).padRight(20);
                    }
                }
            } else if (buildingType == BuildingType.BARRACKS) {
                // New unlocked troop
                contentTable.add(unlockTitle);
                // For barracks the title is always added, with one tile for the unit tied to the
                // next level.
                contentTable.row();

                Stack typeStack = new Stack();
                Drawable unlockBg = assetManager.getDrawable("popup/unlock_bg");
                typeStack.add(new Image(unlockBg));

                // If no unit type is returned for the next level, the tile shows only its
                // background.
                UnitType unitType = BuildingStats.getUnitModelInfo(buildingType, building.getLevel() + 1);
                if (unitType != null) {
                    Table unlockCenter = new Table();
                    typeStack.add(unlockCenter);
                    unlockCenter.add(new Image(assetManager.getDrawable(AssetPaths.getTroopAttackIconPath(unitType))));
                }
                unlocked.add(typeStack);
            }
            // Expands vertically and is pinned to the top, so the tiles stay just under the title.
            contentTable.add(unlocked).expandY().top();
            contentTable.row();
        }

        if (BuildingStats.isTower(buildingType)) {
            // Tower info
            Table infoTable = new Table();
            Drawable innerTable = assetManager.getDrawable("popup/stats_bar");
            infoTable.add(new Label(Localizer.getGenericText("INFO_RANGE"), assetManager, "info-stats-subtitle"));
            infoTable.add(new Label(BuildingStats.getRange(buildingType) + " Tiles", assetManager, "info-stats-subheader"));
            infoTable.row();
            infoTable.add(new Image(innerTable)).colspan(2);
            infoTable.row();
            infoTable.add(new Label(Localizer.getGenericText("INFO_DAMAGE_TYPE"), assetManager, "info-stats-subtitle"));
            infoTable.add(new Label(BuildingStats.getDefenseDamageType(buildingType).name(), assetManager, "info-stats-subheader"));
            infoTable.row();
            infoTable.add(new Image(innerTable)).colspan(2);
            infoTable.row();
            infoTable.add(new Label(Localizer.getGenericText("INFO_TARGETS"), assetManager, "info-stats-subtitle"));

            infoTable.add(new Label(BuildingStats.getAttackTargetType(buildingType).name(), assetManager, "info-stats-subheader"));
            infoTable.row();
            infoTable.add(new Image(innerTable)).colspan(2);
            infoTable.row();
            infoTable.add(new Label(Localizer.getGenericText("INFO_FAVORITE_TARGET"), assetManager, "info-stats-subtitle"));
            infoTable.add(new Label(Localizer.getGenericText("ANY"), assetManager, "info-stats-subheader"));
        }


        // Upgrade time
        Table rCostTime = new Table();
        rCostTime.add(new Label(Localizer.getGenericText("UPGRADE_TIME"), assetManager, "upgrade-building-subheader"));
        // The time is looked up for the target level. A duration of 0 shows the INSTANT text
        // instead of a formatted duration.
        long duration = BuildingStats.getLevelTimeMillis(buildingType, building.getLevel() + 1);
        rCostTime.add(new Label(duration == 0 ? Localizer.getGenericText("INSTANT") : Localizer.getShortDuration(duration), assetManager, "upgrade-building-time")).padLeft(10);
        
        // Expanding and aligning to the bottom pushes the time row down toward the button area.
        contentTable.add(rCostTime).bottom().expand();

        // The price is for the target level and may depend on the player's data. The comparison is
        // strict, so an exact balance counts as affordable. For example, an IRON cost of 500
        // against 300 iron sets canPay to false. Any other cost type keeps the gold style with
        // canPay set to true.
        int numericCost = BuildingUpgrades.getBuildingCost(buildingType, building.getLevel() + 1, game.getPlayerData());
        String costString = "gold_buy_button";
        boolean canPay = true;
        switch (cost) {
            case GOLD:
                costString = "gold_buy_button";
                if (numericCost > game.getPlayerData().getGold()) {
                    canPay = false;
                }
                break;
            case IRON:
                costString = "iron_buy_button";
                if (numericCost > game.getPlayerData().getIron()) {
                    canPay = false;
                }
                break;
            case DIAMONDS:
                costString = "diamond_buy_button";
                if (numericCost > game.getPlayerData().getDiamonds()) {
                    canPay = false;
                }
                break;
            default:
                break;
        }

        Stack stack = new Stack();

        // The button's own text is empty. The price is drawn by costLabel, which is layered on top
        // of the button in the same stack.
        TextButton upgradeButton = new TextButton("", assetManager, costString);
        // The 30 left pad sets where the label cell sits inside the button's background.
        // invalidate() makes the button recompute its layout with that pad.
        upgradeButton.getLabelCell().padLeft(30).padBottom(UiScale.scale(2.5f));
        upgradeButton.invalidate();
        // The listener is attached regardless of canPay. Affordability here changes only the price
        // color.
        upgradeButton.addListener(upgradeListener);
        stack.add(upgradeButton);

        CostLabel costLabel = new CostLabel(assetManager);
        // The label sits above the button in the stack. Disabling touch on it lets presses reach
        // the button underneath.
        costLabel.setTouchable(Touchable.disabled);
        costLabel.setAutoSize(false);
        costLabel.setFontSize(30);
        costLabel.setText(numberFormat.format(numericCost));
        costLabel.setEffect(LabelEffect.PB_SHADOW);
        // White marks an affordable price, and the cost-red color from the asset skin marks one
        // the player cannot pay.
        if (canPay) {
            costLabel.setColor(assetManager.getColor("white"));
        } else {
            costLabel.setColor(assetManager.getColor("cost-red"));
        }

        Table priceContain = new Table();
        // The container takes the button's preferred size, so the price label fills the button's
        // area with 35 left and 5 right scaled padding.
        priceContain.setWidth(upgradeButton.getPrefWidth());
        priceContain.setHeight(upgradeButton.getPrefHeight());
        priceContain.add(costLabel).padLeft(UiScale.scale(35)).padRight(UiScale.scale(5)).expand().fill();
        stack.add(priceContain);
        // padSides is used in both note layouts' width formulas, and half of it is the outer side
        // padding of the final row.
        float padSides = UiScale.scale(30);
        
        Stack noteStack = new Stack();
        // The expansion note takes priority: when an expansion is needed, the town center note is
        // not shown even if the requirement is unmet. When neither applies, noteStack holds only
        // the button and has no background.
        if (Kingdoms.hasKingdomForBuilding(game.getPlayerData(), building.getBuildingType(), building.getLevel() + 1)) {
            noteStack.add(new Image(assetManager.getDrawable("popup/note_bg")));

            Table noteContain = new Table();
            final ExpansionPack kingdomNeeded = Kingdoms.getKingdomForBuilding(game.getPlayerData(), building.getBuildingType(), building.getLevel() + 1);
            String attackType = Localizer.getExpansionPackText(kingdomNeeded);
            Label noteLabel = new Label(Localizer.formatText("BOOSTER_DOWNLOAD_NOTE", attackType), new Label.LabelStyle(assetManager.getFont("myriad-24"), assetManager.getColor("white")));
            noteLabel.setWrap(true);
            noteLabel.setAlignment(Align.left);

            Table verticalCenter = new Table();
            verticalCenter.row();
            // Half of the window's spare width beside the button, minus padSides. For example,
            // with a window of 1000, a button of 300 and padSides of 30, the width is (1000 - 300)
            // / 2 - 30 = 320.
            float labelWidth = ((getPrefWidth() - upgradeButton.getPrefWidth()) / 2) - padSides;
            verticalCenter.add(noteLabel).padLeft(UiScale.scale(10)).expandX().left().width(labelWidth);
            TextButton downloadButton = new TextButton(Localizer.getGenericText("DOWNLOAD_EXPANSION"), assetManager, "orange_button");
            downloadButton.addListener(new ExpansionClickListener(this, kingdomNeeded));
            noteContain.add(verticalCenter).width(labelWidth);
            // An empty spacer pushes the download button to the right. Continuing the example with
            // a download button of 200, it is 1000 - 320 - 60 - 200 = 420 wide.
            noteContain.add().width(getPrefWidth() - labelWidth - (2 * padSides) - downloadButton.getPrefWidth());
            noteContain.add(downloadButton);
            noteStack.add(noteContain);

        } else if (!meetsTownCenterRequirement()) {
            noteStack.add(new Image(assetManager.getDrawable("popup/note_bg")));

            Table noteContain = new Table();
            noteContain.add().expandX();
            // The message shows the town center level required for the target level, the same
            // value meetsTownCenterRequirement compares against.
            Label noteLabel = new Label(Localizer.formatText("TOWN_CENTER_LEVEL_REQ", BuildingStats.getKeepLevel(building.getBuildingType(), building.getLevel() + 1)), new Label.LabelStyle(assetManager.getFont("myriad-24"), assetManager.getColor("white")));
            noteLabel.setWrap(true);
            noteLabel.setAlignment(Align.left);
            noteContain.row();
            // The wrapped note spans both columns. Its width is half of what remains after the pad
            // and the button, less a scaled 20. For example, (1000 - 30 - 300) / 2 - 20 = 315
            // before scaling the last term.
            noteContain.add(noteLabel).width(((getPrefWidth() - padSides - upgradeButton.getPrefWidth()) / 2) - UiScale.scale(20)).expand().fillX().right().colspan(2);
            noteStack.add(noteContain);
        }

        // Upgrade or Repair button
        Table upgradeC = new Table();
        upgradeC.add(stack).expand().padTop(UiScale.scale(5)).padBottom(UiScale.scale(5));
        // Added last to the note stack, so the button draws above the note background and the note
        // content.
        noteStack.add(upgradeC);

        float specialPad = UiScale.scale(10);
        
        // Large screens get a larger scaled bottom margin, and others use the 10-unit specialPad.
        float padBot = UiScale.isLargeScreen() ? UiScale.scale(30) : specialPad;
        contentTable.row();
        contentTable.add(noteStack).expandX().fillX().padLeft(padSides / 2).padRight(padSides / 2).padBottom(padBot);
    }

    /**
     * Passes when the world's current town center level is at least the keep level for the target
     * level. For example, a town center at 4 with a requirement of 5 fails, and the requirement
     * note is shown.
     */
    private boolean meetsTownCenterRequirement() {
        return game.getMainScreen().getWorld().getTownCenterLevel() >= BuildingStats.getKeepLevel(building.getBuildingType(), building.getLevel() + 1);
    }
}
