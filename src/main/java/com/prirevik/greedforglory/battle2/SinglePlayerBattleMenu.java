/*
 * Builds the single-player campaign screen. On the left is a scrolling map of level nodes with a
 * loot overlay; on the right is a vertical list of campaign tabs. `buildLayout()` creates one map
 * view per campaign kind and works out which tabs are unlocked and visible from owned expansions
 * and achievements. It then builds the tab list and restores the last viewed map from preferences.
 * Tapping a tab swaps the map inside the shared scroll pane and records the visit. Tapping a stage
 * shows its loot through `showMapInfo`, and a second tap requests the level from the server and
 * pushes a loading screen.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.BackgroundActor;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.attack.CampaignMapNode;
import com.prirevik.greedforglory.attack.CampaignPathGroup;
import com.prirevik.greedforglory.kw.attack.DarkCampaignMap;
import com.prirevik.greedforglory.attack.DragonMapBackground;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.MapSelectionListener;
import com.prirevik.greedforglory.attack.NumberFormatter;
import com.prirevik.greedforglory.kw.attack.OrcCampaignMap;
import com.prirevik.greedforglory.attack.PopupFactory;
import com.prirevik.greedforglory.kw.attack.WinterCampaignMap;
import com.prirevik.greedforglory.kw.game.VisitedCampaigns;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.GetLevelMessage;
import com.prirevik.greedforglory.kw.net.messages.LevelRestriction;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitKind;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class SinglePlayerBattleMenu extends BattleMenu {
    private Table lootTable;
    private Label lootTitleLabel;
    private Table coinTable;
    private Table ironTable;
    private Table diamondTable;
    /**
     * The currently highlighted tab, compared by identity in `onMapTabChanged` and
     * `refreshMapStatus`. It stays null until a tab is selected.
     */
    CampaignMapNode selectedMapButton;
    ScrollPane mapScrollPane;
    Table mapPreviewTable;
    private Table contentTable;
    private Label titleLabel;
    private Label starsLabel;
    private Label coinLabel;
    private Label ironLabel;
    private Label diamondLabel;
    private Image starsImage;
    private Table notificationTable;
    /**
     * An `EnumMap` iterates in enum declaration order, which fixes the order of the tab buttons
     * and of the notification index used for scrolling.
     */
    Map<UnitKind, MapTabState> mapEntries = new EnumMap<>(UnitKind.class);

    public SinglePlayerBattleMenu(CityBuilder cityBuilder) {
        super(cityBuilder, "battle-singleplayer");
        // Every kind gets an empty entry up front, so later `mapEntries.get(kind)` calls return an
        // entry rather than null.
        for (UnitKind k : UnitKind.values()) {
            this.mapEntries.put(k, new MapTabState());
        }
        this.menuType = BattleMenuType.SINGLEPLAYER.ordinal();
    }

    @Override
    public void buildLayout() {
        // The highlighted map's drawable, rather than this background, later fills
        // `mapPreviewTable`.
        TextureRegionDrawable background = (TextureRegionDrawable) DrawableUtils.loadDrawable(this.skin, "battle_menu/singleplayer_bg");
        this.background = new BackgroundActor(background);
        super.buildLayout();
        this.topPanel.setVisible(false);
        this.bottomPanel.setVisible(true);
        this.contentTable = new Table().pad(UiScale.scale(8.0f), 0.0f, UiScale.scale(5.0f), 0.0f);
        this.root.add(this.contentTable);
        this.notificationTable = new Table();
        Drawable notifBackground = this.skin.getDrawable("battle_menu/notification_bg_firstwin");
        // Padding set on the shared skin drawable adds inner space to the loot box: 20 scaled
        // units at the sides and 10 at the bottom.
        notifBackground.setLeftWidth(UiScale.scale(20.0f));
        notifBackground.setRightWidth(UiScale.scale(20.0f));
        notifBackground.setBottomHeight(UiScale.scale(10.0f));
        this.notificationTable.setBackground(notifBackground);
        this.titleLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white")));
        this.starsLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white")));
        this.diamondLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("diamond-blue")));
        this.coinLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        this.ironLabel = new Label(" ", new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        this.starsImage = new Image();
        this.coinTable = new Table();
        this.coinTable.add(new Image(this.skin.getDrawable("common/icon_coin_small"))).right().padRight(UiScale.scale(3.0f));
        // A negative top pad of 40% of the label's own height lifts the number up against its
        // icon.
        this.coinTable.add(this.coinLabel).padTop(this.coinLabel.getPrefHeight() * -0.4f).left();
        this.ironTable = new Table();
        this.ironTable.add(new Image(this.skin.getDrawable("common/icon_iron_small"))).right().padRight(UiScale.scale(3.0f));
        this.ironTable.add(this.ironLabel).padTop(this.ironLabel.getPrefHeight() * -0.4f).left();
        this.diamondTable = new Table();
        this.diamondTable.add(new Image(this.skin.getDrawable("common/icon_diamond_small"))).right().padRight(UiScale.scale(3.0f));
        this.diamondTable.add(this.diamondLabel).padTop(this.diamondLabel.getPrefHeight() * -0.4f).left();
        float p = UiScale.scale(10.0f);
        this.lootTitleLabel = new Label(Localizer.getGenericText("AVAILABLE_LOOT"), new LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("loot-tan")));
        // The loot title spans all three columns above the coin, iron and diamond cells that
        // follow it on the next row.
        this.notificationTable.add(this.lootTitleLabel).colspan(3).padBottom(p);
        this.notificationTable.row();
        this.notificationTable.add(this.coinTable).padRight(p).padLeft(p).expandX();
        this.notificationTable.add(this.ironTable).padRight(p).padLeft(p).expandX();
        this.notificationTable.add(this.diamondTable).padRight(p).padLeft(p).expandX();
        CampaignListener campaignListener = new CampaignListener() {
            @Override
            public void onStageTappedAt(LevelStatusMessage status, Vector2 position) {
                if (SinglePlayerBattleMenu.this.mapScrollPane != null) {
                    SinglePlayerBattleMenu.this.mapScrollPane.scrollTo(position.x, position.y, 10.0f, 10.0f, true, true);
                }
                SinglePlayerBattleMenu.this.showMapInfo(status);
            }

            @Override
            public void onStageTapped(LevelStatusMessage levelInfo) {
                // With no usable units in the main screen's army, an error is shown and no request
                // is sent.
                if (!SinglePlayerBattleMenu.this.hasAvailableUnits(SinglePlayerBattleMenu.this.cityBuilder.getMainScreen().army)) {
                    ErrorPopup.show(Messages.getMessage(Localizer.getCurrentLanguage(), ErrorCode.NO_AVAILABLE_UNITS), false);
                } else if (levelInfo != null) {
                    GetLevelMessage getLevelMessage = new GetLevelMessage();
                    getLevelMessage.levelId = levelInfo.levelId;
                    // The level is requested from the server, with errors routed to
                    // ErrorResponseHandler. Main-screen state is saved before the loading screen
                    // that runs the campaign battle is pushed.
                    getLevelMessage.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(SinglePlayerBattleMenu.this.cityBuilder, true));
                    ((CityBuilder) Gdx.app.getApplicationListener()).getNetwork().send(getLevelMessage);
                    // The campaign battle event is tracked before the screen switch.
                    SinglePlayerBattleMenu.this.socialService.trackEvent(ActionEvents.CAMPAIGN_BATTLE);
                    SinglePlayerBattleMenu.this.cityBuilder.getMainScreen().saveState();
                    CampaignBattleRequest request = new CampaignBattleRequest(SinglePlayerBattleMenu.this.cityBuilder, SinglePlayerBattleMenu.this.cityBuilder.getMainScreen().getWorld(), SinglePlayerBattleMenu.this.skin, levelInfo);
                    SinglePlayerBattleMenu.this.cityBuilder.pushScreen(new LoadingScreen(SinglePlayerBattleMenu.this.cityBuilder, (GameScreen) SinglePlayerBattleMenu.this.cityBuilder.getScreen(), request, true, false), true);
                }
            }
        };
        // Each of the four campaign kinds gets its own map view class, all sharing the same
        // `campaignListener`.
        this.mapEntries.get(UnitKind.ORC).mapView = new OrcCampaignMap(this.cityBuilder, this.uiSkin, UnitKind.ORC, campaignListener);
        this.mapEntries.get(UnitKind.DRAGON).mapView = new DragonMapBackground(this.cityBuilder, this.uiSkin, UnitKind.DRAGON, campaignListener);
        this.mapEntries.get(UnitKind.WINTER).mapView = new WinterCampaignMap(this.cityBuilder, this.uiSkin, UnitKind.WINTER, campaignListener);
        this.mapEntries.get(UnitKind.DARK).mapView = new DarkCampaignMap(this.cityBuilder, this.uiSkin, UnitKind.DARK, campaignListener);
        // The ORC map is the initial widget and count, and it shows a guide arrow while the
        // tutorial has not reached `END`.
        CampaignPathGroup mapView = this.mapEntries.get(UnitKind.ORC).mapView;
        mapView.setArrowVisible(this.cityBuilder.getTutorial().currentStep != TutorialStep.END);
        this.countLabel.setText(mapView.getCompletedSteps() + "/" + mapView.getTotalSteps());
        this.mapScrollPane = new ScrollPane(mapView);
        // Only vertical scrolling is allowed; the map scrolls up and down inside a fixed-width
        // pane.
        this.mapScrollPane.setScrollingDisabled(true, false);
        this.mapPreviewTable = new Table();
        this.mapPreviewTable.setBackground(mapView.getHighlightDrawable());
        this.mapPreviewTable.add(this.mapScrollPane).expandY().fillY();
        this.lootTable = new Table();
        this.lootTable.add(this.notificationTable).bottom().fillX().expand();
        // Stack layers its children, so the loot overlay in `lootTable` is drawn over the map
        // preview. `notificationTable` is pinned to the bottom of that overlay.
        Stack mapStack = new Stack();
        mapStack.add(this.mapPreviewTable);
        mapStack.add(this.lootTable);
        MapSelectionListener mapSelectionListener = new MapSelectionListener() {
            @Override
            public void onMapTabChanged(UnitKind mapKind, CampaignMapNode mapNode) {
                if (SinglePlayerBattleMenu.this.selectedMapButton != mapNode) {
                    if (SinglePlayerBattleMenu.this.selectedMapButton != null) {
                        SinglePlayerBattleMenu.this.selectedMapButton.setSelected(false);
                    }
                    mapNode.setSelected(true);
                    SinglePlayerBattleMenu.this.selectedMapButton = mapNode;
                    CampaignPathGroup newMapView = SinglePlayerBattleMenu.this.mapEntries.get(mapKind).mapView;
                    SinglePlayerBattleMenu.this.mapPreviewTable.setBackground(newMapView.getHighlightDrawable());
                    SinglePlayerBattleMenu.this.mapScrollPane.setWidget(newMapView);
                    SinglePlayerBattleMenu.this.countLabel.setText(newMapView.getCompletedSteps() + "/" + newMapView.getTotalSteps());
                    // The new widget is laid out before `getCheckedPosition()` is read, so the
                    // scroll target uses the map's current size.
                    SinglePlayerBattleMenu.this.mapScrollPane.invalidate();
                    SinglePlayerBattleMenu.this.mapScrollPane.validate();
                    Vector2 v = ((CampaignPathGroup) SinglePlayerBattleMenu.this.mapScrollPane.getWidget()).getCheckedPosition();
                    if (v != null) {
                        // Only the vertical coordinate is used, because horizontal scrolling is
                        // disabled.
                        SinglePlayerBattleMenu.this.mapScrollPane.scrollTo(0.0f, v.y, 10.0f, 10.0f, true, true);
                    }
                    // The viewed map is saved under `lastCampaignMapViewed`, which `buildLayout`
                    // reads to restore the selection.
                    SinglePlayerBattleMenu.this.prefs.putString("lastCampaignMapViewed", mapKind.toString());
                    // When `markVisited` reports true, the tab's notification badge is hidden. The
                    // `flush()` that follows writes both preference changes.
                    if (VisitedCampaigns.markVisited(SinglePlayerBattleMenu.this.prefs, mapKind)) {
                        SinglePlayerBattleMenu.this.mapEntries.get(mapKind).tabButton.setChatVisible(false);
                    }
                    SinglePlayerBattleMenu.this.prefs.flush();
                }
            }

            @Override
            public void onMapTabTapped(UnitKind mapKind) {
                // Tapping a tab shows the kingdom's intro popup only if that kingdom defines one.
                PopupFactory popup = Kingdoms.findByType(mapKind).introPopup;
                if (popup != null) {
                    popup.create(SinglePlayerBattleMenu.this.cityBuilder, SinglePlayerBattleMenu.this.skin, true).show(SinglePlayerBattleMenu.this.cityBuilder.getStage());
                }
            }
        };
        // On iOS every campaign map counts as unlocked
        boolean isDev = Gdx.app.getType() == Application.ApplicationType.iOS;
        isDev = isDev ? true : Gdx.app.getType() == Application.ApplicationType.iOS;
        // ORC is always unlocked. Other kinds unlock through the iOS check or ownership of the
        // kingdom's expansion product.
        for (UnitKind mapKind : this.mapEntries.keySet()) {
            MapTabState mapEntry = this.mapEntries.get(mapKind);
            ExpansionPack kingdom = Kingdoms.findByType(mapKind);
            if (isDev || mapKind == UnitKind.ORC || this.cityBuilder.getPlayerData().ownsExpansion(kingdom.productId)) {
                mapEntry.unlocked = true;
            } else {
                mapEntry.unlocked = false;
            }
            if (mapEntry.unlocked) {
                mapEntry.visible = true;
            } else {
                // A locked tab is shown only when one of the player's achievements matches the
                // kingdom's `appAchievement`. With no achievements the tab stays hidden, because
                // `visible` starts as false.
                for (AchievementMessage achievement : this.cityBuilder.getAchievements()) {
                    if (achievement.type == kingdom.appAchievement || mapKind == UnitKind.ORC) {
                        mapEntry.visible = true;
                        break;
                    }
                }
            }
        }
        // `index` is 1-based and counts every kind in map order. `firstNotifiedIndex` stays 0 when
        // no campaign is pending, and 0 means no auto-scroll.
        int index = 0;
        int firstNotifiedIndex = 0;
        Set<UnitKind> visitedCampaigns = VisitedCampaigns.getPendingCampaigns(this.prefs, this.cityBuilder.getPlayerData());
        for (UnitKind mapKind2 : this.mapEntries.keySet()) {
            index++;
            MapTabState mapEntry2 = this.mapEntries.get(mapKind2);
            CampaignMapNode button = new CampaignMapNode(this.uiSkin, mapKind2, mapSelectionListener);
            // Pending campaigns get a notification badge on their tab; the first one found is
            // remembered for scrolling.
            if (visitedCampaigns.contains(mapKind2)) {
                button.setChatVisible(true);
                if (firstNotifiedIndex == 0) {
                    firstNotifiedIndex = index;
                }
            }
            // A tab button is made for every kind, including hidden ones, so `tabButton` is never
            // null when selection or tutorial code reaches it.
            button.setCompleteVisible(mapEntry2.mapView.isComplete());
            button.setLocked(!mapEntry2.unlocked);
            mapEntry2.tabButton = button;
        }
        // A non-interactive "coming soon" tab with a null listener is always appended after the
        // visible tabs.
        CampaignMapNode mapButton = new CampaignMapNode(this.uiSkin, UnitKind.ORC, null);
        mapButton.setComingSoon(true);
        // Used as the denominator of the scroll fraction below; with four kinds it is 5.
        int maxLength = index + 1;
        Table mapList = new Table();
        // The empty `expandY` cells at the top and bottom centre the tabs vertically in the list.
        mapList.add().expandY();
        for (UnitKind mapKind3 : this.mapEntries.keySet()) {
            MapTabState mapEntry2 = this.mapEntries.get(mapKind3);
            if (mapEntry2.visible) {
                mapList.row();
                mapList.add(mapEntry2.tabButton);
            }
        }
        mapList.row();
        mapList.add(mapButton);
        mapList.row();
        mapList.add().expandY();
        // Until the tutorial ends, every tab except ORC is locked and hidden so that only the
        // first campaign can be used.
        if (this.cityBuilder.getTutorial().currentStep != TutorialStep.END) {
            for (UnitKind mapKind4 : this.mapEntries.keySet()) {
                if (mapKind4 != UnitKind.ORC) {
                    MapTabState mapEntry3 = this.mapEntries.get(mapKind4);
                    mapEntry3.tabButton.setLocked(true);
                    mapEntry3.tabButton.setVisible(false);
                }
            }
        }
        if (this.cityBuilder.getPlayerData().getTutorialStep() == TutorialStep.END) {
            // If the stored name matches no kind, for example before any tab has been viewed, no
            // tab is selected. The ORC view set up earlier then stays in place.
            String lastCampaignMapViewed = this.prefs.getString("lastCampaignMapViewed");
            for (UnitKind k : UnitKind.values()) {
                if (k.toString().equals(lastCampaignMapViewed)) {
                    mapSelectionListener.onMapTabChanged(k, this.mapEntries.get(k).tabButton);
                }
            }
        } else {
            // While the tutorial runs, the ORC tab is always selected.
            mapSelectionListener.onMapTabChanged(UnitKind.ORC, this.mapEntries.get(UnitKind.ORC).tabButton);
        }
        ScrollPane mapListScrollPane = new ScrollPane(mapList);
        mapListScrollPane.setScrollingDisabled(true, false);
        // The map side expands but is capped at 75% of the screen width; the tab list takes the
        // remaining height on the right.
        this.contentTable.add(mapStack).expand().fillY().left().maxWidth(GameScreen.getScreenWidth() * 0.75f);
        this.contentTable.add(mapListScrollPane).expandY().fillY();
        // Validating first gives the tab list pane real sizes before its scroll position is set.
        this.contentTable.validate();
        if (firstNotifiedIndex > 0) {
            // The scroll fraction is (firstNotifiedIndex - 1) / maxLength. For example, with four
            // kinds and the second one pending, (2 - 1) / 5 = 0.2.
            mapListScrollPane.setScrollPercentY(((float) (firstNotifiedIndex - 1)) / ((float) maxLength));
        }
    }

    /**
     * Re-reads progress for every map, then updates the step count label from whichever map's tab
     * is selected.
     */
    public void refreshMapStatus() {
        for (UnitKind mapKind : this.mapEntries.keySet()) {
            MapTabState mapEntry = this.mapEntries.get(mapKind);
            mapEntry.mapView.refresh();
            if (this.selectedMapButton == mapEntry.tabButton) {
                this.countLabel.setText(mapEntry.mapView.getCompletedSteps() + "/" + mapEntry.mapView.getTotalSteps());
            }
        }
    }

    private void showMapInfo(LevelStatusMessage levelInfo) {
        if (this.lootTable != null) {
            // A zero-length fade-out hides the overlay instantly, so the fade-in at the end
            // replays for each tapped stage.
            this.lootTable.addAction(Actions.fadeOut(0.0f));
        }
        // A restricted level hides the three loot cells and shows the restriction's text, looked
        // up under its enum name plus `_INFO`.
        if (levelInfo.restriction != LevelRestriction.NONE) {
            this.coinTable.setVisible(false);
            this.ironTable.setVisible(false);
            this.diamondTable.setVisible(false);
            this.lootTitleLabel.setText(Localizer.getGenericText(levelInfo.restriction.name() + "_INFO"));
        } else {
            this.coinTable.setVisible(true);
            this.ironTable.setVisible(true);
            this.diamondTable.setVisible(true);
            this.lootTitleLabel.setText(Localizer.getGenericText("AVAILABLE_LOOT"));
            this.titleLabel.setText(Localizer.getCampaignText(levelInfo.levelId));
            this.coinLabel.setText(NumberFormatter.format(levelInfo.coin));
            this.ironLabel.setText(NumberFormatter.format(levelInfo.iron));
            this.diamondLabel.setText(NumberFormatter.format(levelInfo.diamond));
            // The stars are shown as a percentage of three: 2 stars gives 2 / 3 × 100 = 66.67,
            // which rounds to 67 and displays "67%".
            this.starsLabel.setText(String.format("%1$d%%", new Object[]{Integer.valueOf(Math.round(((float) levelInfo.stars.intValue()) / 3.0f * 100.0f))}));
            // Values 1 to 3 pick the matching star image; 0 and any other value use `map_stars0`.
            // `stars` is unboxed here, so it must not be null.
            switch (levelInfo.stars) {
                case 1:
                    this.starsImage.setDrawable(this.skin.getDrawable("battle_menu/map_stars1"));
                    break;
                case 2:
                    this.starsImage.setDrawable(this.skin.getDrawable("battle_menu/map_stars2"));
                    break;
                case 3:
                    this.starsImage.setDrawable(this.skin.getDrawable("battle_menu/map_stars3"));
                    break;
                default:
                    this.starsImage.setDrawable(this.skin.getDrawable("battle_menu/map_stars0"));
                    break;
            }
        }
        if (this.lootTable != null) {
            this.lootTable.addAction(Actions.fadeIn(0.5f));
        }
    }
}
