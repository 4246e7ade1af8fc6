/*
 * The constructor registers the event handlers that keep views, the HUD and the tutorial in step
 * with the village. buildLayout builds the HUD and its buttons; loadLevel then builds the world
 * from the server's WorldDataMessage and activates it, after which isReady is true. Taps pass
 * through tap in a fixed order: the tutorial, the base screen, a building being placed, the layout
 * editor, then selection, which puts the target's actions on the HUD. performAction runs the
 * chosen action and offers the actions anew. A new building waits in pendingBuilding until
 * UnitMoveHandler puts it in the world. Refused actions return through showNotification as diamond
 * offers. editing, pendingBuilding and the selection are the state that Back, resetGameState and
 * saveState unwind.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;
import com.prirevik.greedforglory.assets.TutorialSteps;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.game.barracks.TrainingUtil;
import com.prirevik.greedforglory.attack.BuildingInfoWindow;
import com.prirevik.greedforglory.attack.PopupWindow;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.attack.SettingsPanel;
import com.prirevik.greedforglory.attack.UpgradeBuildingWindow;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.game.barracks.TrapManager;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.TreasureActions;
import com.prirevik.greedforglory.kw.game.barracks.PurchaseActions;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.DurationEvent;
import com.prirevik.greedforglory.kw.game.event.PairComponent;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.BaseEditor;
import com.prirevik.greedforglory.attack.Popup;
import com.prirevik.greedforglory.attack.ResearchWindow;
import com.prirevik.greedforglory.attack.TrainingWindow;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.attack.KingdomPanel;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.ActionRequest;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.kw.game.ObstacleActions;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.AbilityEvent;
import com.prirevik.greedforglory.kw.game.event.EffectPairEvent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.kw.game.event.PositionedEntryEvent;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectEntriesEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectModifierEvent;
import com.prirevik.greedforglory.kw.game.event.TargetComponent;
import com.prirevik.greedforglory.kw.game.event.ToggleEvent;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.grunt.core.GruntMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;
import com.prirevik.greedforglory.attack.BattleLogWindow;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BattleLogs;
import com.prirevik.greedforglory.battle.RequestBattleLogsMessage;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import java.util.List;

/**
 * The player's own village, the main screen: the world built from the server's world data, the
 * HUD with the resources, and selection: tapping a building or an obstacle selects it and offers
 * its actions, tapping the ground clears the selection.
 */
public class EditorHelper extends BaseGameplayScreen {
    /**
     * The village HUD holds the resource bars, the action row for the selection and the added
     * buttons. It is null until buildLayout, which getCameraOffset allows for.
     */
    protected VillageHud hud;
    /**
     * Shown near the top of the screen; built and positioned in buildKingdomWarPanel.
     */
    KingdomWarPanel kingdomWarPanel;
    /** The player's kingdom, shown in scrollPane (rebuilt in a new language). */
    KingdomPanel kingdomPanel;
    /**
     * Holds kingdomPanel with vertical scrolling turned off; the HUD places it through addPanel.
     */
    ScrollPane scrollPane;
    /** Labels over the selected object. */
    private BitmapFont labelFont;
    /**
     * The building being placed from the build shop: shown (highlighted) where it would go, not
     * yet part of the village; null when nothing is being placed.
     */
    Building pendingBuilding;
    /** The purchase dialog open over the village, if any (its listeners close it after buying). */
    Popup activeDialog;
    /** Opens the build shop; highlighted when a town centre level unlocks new buildings. */
    HudButton createButton;
    /** Opens the battle menu. */
    HudButton attackButton;
    /** The troops trained in the village. */
    final Army army = new Army(this);
    /** The shield's time left; opens the shield shop. */
    TextButton shieldTimer;
    /** The shield's end time as time left (ResourceEventListener), 0 with no shield. */
    long shieldEndTime;
    /** Points at the upgrade button during the tutorial's upgrade step. */
    Label upgradeHint;
    /** The wall row selected with SELECT_ROW, whose actions are offered. */
    private List<Building> selectedRow;
    /** The tutorial's steps on this screen; null for a player who has done the tutorial. */
    TutorialHelper tutorialHelper;
    /** Starts the layout editor and saves it (Back reverts it). */
    TextButton editButton;
    /**
     * True while the layout editor runs. In that state a tap on empty ground moves the selected
     * building, selecting a building offers no actions, and Back reverts the layout instead of
     * saving it.
     */
    boolean editing;
    /** Opens the events and news; counts the unread news. */
    TextButton newsButton;
    /** The player's avatar, with nameLabel the player's name: tapping it opens the avatar panel. */
    PlayerDisplayPanel displayPanel;
    Label nameLabel;

    public EditorHelper(CityBuilder cityBuilder) {
        super(cityBuilder, "village");
        // A trap's model follows its level; finished research chimes.
        this.registerHandler(EffectPairEvent.class, new LevelEventHandler(this));
        this.registerHandler(AbilityEvent.class, new ResearchEndHandler(this));
        // Obstacles that appear in the village (treasure chests after a dig) get their views.
        this.registerHandler(TargetComponent.class, new ObstacleEventHandler(this, cityBuilder));
        // A storage building added or removed changes what the resource bars fill up to.
        this.registerHandler(ToggleEvent.class, new GoldIronUpdateListener(this));
        // A boost started and overtime collected show their effects.
        this.registerHandler(SubjectModifierEvent.class, new BoostAndOvertimeEffectHandler(this));
        // A unit given to the village (TrainingUtil) appears at its building.
        this.registerHandler(PositionedEntryEvent.class, new UnitCreatedHandler(this));
        // A building's level and timers changed: its view, the HUD's caps, sounds and the tutorial.
        this.registerHandler(SubjectModifierEvent.class, new BuildingEventListener2(this, cityBuilder));
        // An obstacle's timer ended (cleared, dug): its actions are offered anew.
        this.registerHandler(PairComponent.class, new TimerEndHandler(this));
        // A building paid for is placed in the village.
        this.registerHandler(DurationEvent.class, new UnitMoveHandler(this, cityBuilder));
        // Units that finish training (or are finished for diamonds) appear at their barracks.
        this.registerHandler(SubjectEntriesEvent.class, new CreateUnitsHandler(this, cityBuilder));
        // The player's resources, avatar, name, kingdom, war, shield and language on the HUD and panels.
        this.registerHandler(SourceConfigEvent.class, new ResourceEventListener(this, cityBuilder));
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // Moving buildings around the village (and restoring an interrupted edit on reload).
        this.objectTracker = new BaseEditor(this.uiSkin, this.worldGroup, this);
        // The font for the names and levels that render draws over the selected building or
        // obstacle.
        this.labelFont = this.uiSkin.getFont("pb-shadow-24");
        this.setupHud();
        // The HUD gets an ActionForwarder over this screen, through which its action buttons reach
        // the screen.
        this.hud = new VillageHud(this.cityBuilder, this.uiSkin, new ActionForwarder(this));
        this.rootGroup.addActor(this.hud);
        this.createButton = new HudButton(Localizer.getGenericText("CREATE"), this.uiSkin, "orange_button");
        this.createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showBuildMenu();
            }
        });
        this.attackButton = new HudButton(Localizer.getGenericText("ATTACK"), this.uiSkin, "orange_button");
        this.attackButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Attack pushes the multiplayer battle menu over the village as a new screen.
                cityBuilder.pushScreen(new MultiplayerBattleMenu(cityBuilder), true);
            }
        });
        this.shieldTimer = new TextButton("", this.uiSkin);
        this.shieldTimer.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showShop(BuildingCategory.SHIELD);
            }
        });
        this.editButton = new TextButton(Localizer.getGenericText("EDIT"), this.uiSkin);
        this.editButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleEditing();
            }
        });
        TextButton settingsButton = new TextButton(Localizer.getGenericText("SETTINGS"), this.uiSkin);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The settings panel takes 40% of the screen's width and 90% of its height.
                new SettingsPanel(uiSkin, cityBuilder.getAudio(), getScreenWidth() * 0.4f, getScreenHeight() * 0.9f).show(cityBuilder.getStage(), cityBuilder);
            }
        });
        // The hint is hidden until the tutorial's upgrade step shows it.
        this.upgradeHint = new Label(Localizer.getGenericText("UPGRADE"), this.uiSkin);
        this.upgradeHint.setVisible(false);
        // buildNamePanel must run before addButtons, which takes the displayPanel and nameLabel it
        // creates.
        this.buildNamePanel();
        // The buttons reach the HUD in this order; createNewsButton is called here, so newsButton
        // is set only from this line on, before anything reads it.
        this.hud.addButtons(this.displayPanel, this.nameLabel, this.createButton, this.attackButton, this.shieldTimer, this.editButton, settingsButton, this.createNewsButton(), this.createBattleLogButton(), this.upgradeHint);
        this.buildKingdomWarPanel();
        this.buildKingdomPanel();
        // An edit interrupted by the game closing is recovered, and the player told so.
        if (this.objectTracker.hasSavedState()) {
            // postRunnable runs toggleEditing on a later frame, after buildLayout has returned and
            // the HUD exists.
            Gdx.app.postRunnable(this::toggleEditing);
        }
    }

    /** The kingdom war panel at the top of the screen, following the player's kingdom and war. */
    private void buildKingdomWarPanel() {
        this.kingdomWarPanel = new KingdomWarPanel(this.uiSkin, this.cityBuilder);
        // The panel is filled from the player's record before it is added to the stage.
        this.kingdomWarPanel.update(this.cityBuilder.getPlayerData());
        this.rootGroup.addActor(this.kingdomWarPanel);
        this.kingdomWarPanel.refresh();
        // The panel is positioned last, so its height after refresh is used: its top edge sits
        // scale(60) below the stage's top. For example, a stage 720 high and a panel 80 high with
        // an offset of 60 give y 580.
        this.kingdomWarPanel.setY(this.stage.getHeight() - this.kingdomWarPanel.getHeight() - UiScale.scale(60));
    }

    /** The kingdom panel at the bottom left, in its scroll pane: the player's kingdom, which it opens. */
    private void buildKingdomPanel() {
        this.kingdomPanel = new KingdomPanel(this.uiSkin, this.cityBuilder);
        this.kingdomPanel.init();
        this.scrollPane = new ScrollPane(this.kingdomPanel);
        // The first argument keeps horizontal scrolling; the second turns vertical scrolling off.
        this.scrollPane.setScrollingDisabled(false, true);
        this.hud.addPanel(this.scrollPane);
    }

    /** The name panel: the player's avatar and name, kept current; the avatar opens the avatar panel. */
    private void buildNamePanel() {
        this.displayPanel = new PlayerDisplayPanel(this.uiSkin);
        // The avatar is drawn from the player's appearance.
        this.displayPanel.update(this.cityBuilder.getPlayerData().getAppearance());
        this.displayPanel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                cityBuilder.pushScreen(new AvatarFeaturesPanel(cityBuilder, false), true);
            }
        });
        this.nameLabel = new Label(this.cityBuilder.getPlayerData().getName(), this.uiSkin);
    }

    /** The troops deployed in a battle do not come back: that many of each type leave the village. */
    public void applyDeployedCounts(List<BarracksSlot> deployed) {
        // The units that went into the battle (now of its world) leave first.
        for (BarracksSlot slot : deployed) {
            // left counts down the units of this type still to be removed, starting from the
            // slot's count.
            int left = slot.count;
            // Pass 0 removes only units whose game state is another world (those that went into
            // the battle); pass 1 then takes any unit of the type for what is still owed. For
            // example, with a count of 3 and two units elsewhere, pass 0 removes those two and
            // pass 1 removes one more from the village.
            for (int pass = 0; pass < 2; pass++) {
                // Walking from the end keeps the indices of the units not yet visited valid after
                // removeUnit, and the loop stops as soon as left reaches 0.
                for (int i = this.gameWorld.getUnits().size - 1; i >= 0 && left > 0; i--) {
                    Unit unit = this.gameWorld.getUnits().get(i);
                    // Units owned by the castle are skipped in both passes, so the castle's housed
                    // troops stay.
                    if (unit.getType() == slot.unitType && (pass == 1 || unit.getGameState() != this.gameWorld)
                            && unit.getOwnerId() != LeagueUtils.getCastleId(this.gameWorld)) {
                        this.gameWorld.removeUnit(unit);
                        left--;
                    }
                }
            }
        }
    }

    /** The layout editor moves the selected building to the ground point, if it fits there. */
    void moveSelected(Vector3 point) {
        // Precondition: the selected object is a Building, which tap checks before calling this.
        Building building = (Building) this.gameWorld.getSelectedObject();
        this.gameWorld.getBoard().snapToGridCell(point, building.getSize());
        // Off the map into the editor's pool, then placed where it fits.
        this.gameWorld.removeBuilding(building);
        this.objectTracker.returnBuilding(building);
        // The free check runs after the building has left the board, so its own old cells do not
        // block a move of one or two cells.
        boolean free = this.gameWorld.getBoard().isAreaFree(point.x, point.z, building.getSize());
        // When the new spot is not free, the building goes back to a copy of its old position.
        this.objectTracker.relocateBuilding(building, this.gameWorld, free ? point : new Vector3(building.getPosition()), true);
    }

    /** The build shop: one shop per category of what can be built or bought. */
    void showBuildMenu() {
        // The order of this array is the order of the choices, and the chosen index picks the
        // category back out of it.
        final BuildingCategory[] categories = {BuildingCategory.RESOURCES, BuildingCategory.ARMY, BuildingCategory.DEFENSES,
                BuildingCategory.TREASURE, BuildingCategory.SHIELD};
        String[] names = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            names[i] = Localizer.getGenericText(categories[i].name());
        }
        // Opening the menu clears the highlight that the create button gets when new buildings
        // unlock.
        this.createButton.setHighlighted(false);
        this.showChoices(names, choice -> showShop(categories[choice]));
    }

    /** The training grounds' trap research: one choice per trap, with its next level's cost. */
    void showTrapResearch(final Building trainingGrounds) {
        final List<TrapType> traps = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (TrapType type : TrapType.values()) {
            // next is the level the research would reach. A trap at level 2 with a maximum of 3 is
            // listed at level 3; at level 3 the trap is left out.
            int next = this.gameWorld.getTrapLevel(type) + 1;
            // DEFAULT is never offered.
            if (type != TrapType.DEFAULT && next <= TrapStats.getMaxLevel(type)) {
                // traps and names grow together, so a choice's index picks its trap.
                traps.add(type);
                names.add(Localizer.getTrapName(type) + " " + Localizer.formatText("LEVEL_X", next) + ": " + TrapStats.getResearchCost(type, next));
            }
        }
        this.showChoices(names.toArray(new String[0]), choice -> {
            TrapManager.researchTrap(traps.get(choice), trainingGrounds, gameWorld, cityBuilder.getPlayerData());
            // The HUD is refreshed so it shows the player's resources after the research.
            refreshHud();
        });
    }

    /** A popup of buttons, one per name; choosing one closes it and hands on the choice's index. */
    private void showChoices(String[] names, final IntConsumer onChoice) {
        // The popup takes 40% of the width and 70% of the height. Its buttons are added in the
        // anonymous subclass's instance initializer, which runs after the PopupWindow constructor,
        // so contentTable and skin are already set.
        PopupWindow menu = new PopupWindow(this.uiSkin, getScreenWidth() * 0.4f, getScreenHeight() * 0.7f, "choices") {
            {
                for (int i = 0; i < names.length; i++) {
                    // A final copy of the loop index, for the listener to hand on.
                    final int choice = i;
                    TextButton button = new TextButton(names[i], this.skin);
                    button.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            close();
                            onChoice.accept(choice);
                        }
                    });
                    this.contentTable.add(button).fillX().pad(UiScale.scale(6f)).row();
                }
            }
        };
        menu.show(this.cityBuilder.getStage(), this.cityBuilder);
    }

    void showShop(BuildingCategory category) {
        // Each category opens a BuildingPopup pushed over the village, named by the category's
        // enum name.
        this.cityBuilder.pushScreen(new BuildingPopup(this.cityBuilder, category.name(), false, this.uiSkin, "build-screen"), true);
    }

    /** The edit button starts the layout editor; pressed again, it saves the new layout. */
    void toggleEditing() {
        if (this.editing) {
            // Pressing Save writes the layout and ends editing; starting to edit first clears the
            // selection, so no action row stays on screen.
            this.objectTracker.save(this.gameWorld);
        } else {
            this.clearSelection();
            this.objectTracker.startEditing(this.gameWorld, null);
        }
        // The flag flips after the branch, so setEditing receives the new state.
        this.setEditing(!this.editing);
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        this.editButton.setText(Localizer.getGenericText(editing ? "SAVE" : "EDIT"));
        // The button is re-enabled on every toggle, whatever state the editor left it in.
        this.editButton.setDisabled(false);
        // While editing, the editor keeps Save disabled until every building is back on the map.
        this.objectTracker.setButton(editing ? this.editButton : null);
    }

    /** The shield's time left, on the shield button (ResourceEventListener keeps shieldEndTime). */
    void updateShieldTimer() {
        // A value of 0 means no shield, and the button shows the shield title instead of a
        // duration.
        this.shieldTimer.setText(this.shieldEndTime > 0 ? Localizer.getShortDuration(this.shieldEndTime) : Localizer.getGenericText("SHIELD_TITLE"));
    }

    /** The News button: opens the events and news over the village. */
    private TextButton createNewsButton() {
        this.newsButton = new TextButton(Localizer.getGenericText("TAB_NEWS"), this.uiSkin);
        this.newsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // News is pushed as its own screen; show then refreshes the unread count when the
                // village comes back.
                cityBuilder.pushScreen(new EventsNewsScreen(cityBuilder, "events-news"), true);
            }
        });
        return this.newsButton;
    }

    /** Battle Log asks the server for the player's battle logs and shows them in the battle log window. */
    private TextButton createBattleLogButton() {
        TextButton battleLogButton = new TextButton(Localizer.getGenericText("BATTLE_LOG"), this.uiSkin);
        battleLogButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RequestBattleLogsMessage request = new RequestBattleLogsMessage();
                // Gdx.app.postRunnable moves the showing of the logs onto the render thread, where
                // the window and the stage are used.
                request.addHandler(BattleLogs.class, (connection, logs) -> Gdx.app.postRunnable(() -> showBattleLog(logs)));
                cityBuilder.getNetwork().send(request);
            }
        });
        return battleLogButton;
    }

    /** The battle log window on the player's own logs, opened on the defense tab. */
    void showBattleLog(BattleLogs logs) {
        // Every record, in both the attack and the defense lists, is filled against the player's
        // id before the window reads it.
        long playerId = this.cityBuilder.getPlayerData().getId();
        for (AttackRecord record : logs.attackLog.battles) {
            record.fillLog(playerId);
        }
        for (AttackRecord record : logs.defenseLog.battles) {
            record.fillLog(playerId);
        }
        // The log window takes 80% of the width and 85% of the height.
        new BattleLogWindow(this.cityBuilder, this.uiSkin, this.uiSkin, getScreenWidth() * 0.8f, getScreenHeight() * 0.85f, false,
                this.cityBuilder.getPlayerData(), logs.attackLog.battles, logs.defenseLog.battles).show(this.cityBuilder.getStage(), this.cityBuilder);
    }

    /** Shows everything anew: the player's resources and shield, and the unread news on the News button. */
    public void refreshAll() {
        this.refreshHud();
        // Without a news feed the unread count is 0; above 0, the button shows the count through
        // NEWS_UNREAD.
        int unread = this.cityBuilder.getNewsFeed() == null ? 0 : this.cityBuilder.getNewsFeed().getUnreadCount();
        this.newsButton.setText(unread > 0 ? Localizer.formatText("NEWS_UNREAD", unread) : Localizer.getGenericText("TAB_NEWS"));
    }

    /** Shown again (a screen over it closed): the news read there no longer count as unread. */
    @Override
    public void show() {
        super.show();
        // Before loadLevel the world is missing or inactive, so only a ready village is refreshed.
        if (this.isReady()) {
            this.refreshAll();
        }
        // The tutorial, if running, is switched back on; hide switches it off.
        if (this.tutorialHelper != null) {
            this.tutorialHelper.onEnabledChanged(true);
        }
    }

    /** Whether the village has been built from the server's data (events before it are ignored). */
    public boolean isReady() {
        // True from loadLevel's setActive(true) onwards; the world is null before the first load.
        return this.gameWorld != null && this.gameWorld.isActive();
    }

    public VillageHud getHud() {
        return this.hud;
    }

    /** Builds the village from the world data among the messages; returns whether there was one. */
    @Override
    public boolean loadLevel(List<GruntMessage> messages, LoadMode loadMode) {
        boolean loaded = false;
        for (GruntMessage message : messages) {
            if (message instanceof WorldDataMessage) {
                // Loaded in this screen's game mode with every unit.
                this.loadWorldState((WorldDataMessage) message, this.getGameMode(), UnitFilter.ALL, loadMode);
                // The rules read the player's level from the village (wall traps, cancelling a build).
                this.gameWorld.setPlayerLevel(this.cityBuilder.getPlayerData().getLevel());
                // From now on changes to the village raise events (views, HUD, server actions).
                this.gameWorld.setActive(true);
                // Keeps the camera's look-at point over the village's ground.
                this.camera.setFreeLook(this.gameWorld, false);
                // The camera is focused and the HUD refreshed before the tutorial starts, so the
                // tutorial begins over a shown village and a filled HUD.
                this.focusOnCenter();
                this.refreshHud();
                this.startTutorial();
                loaded = true;
            }
        }
        // The platform listener is set only once a village has been loaded; a batch without world
        // data changes nothing and returns false.
        if (loaded) {
            this.listenForPlatformEvents();
        }
        return loaded;
    }

    /** With the village shown, the battles the platform hands in open the list of battles over it. */
    private void listenForPlatformEvents() {
        this.cityBuilder.getPlatformServices().setPlatformEventListener(new MapListLoader(this));
    }

    /** A player who has not done the tutorial (a new player) gets it over the village. */
    private void startTutorial() {
        // tutorialHelper stays null for a player who has done the tutorial, and show, hide, render
        // and tap all check for that.
        if (!TutorialSteps.isTutorialDone(this.cityBuilder)) {
            this.tutorialHelper = new TutorialHelper(this, this.cityBuilder);
            this.tutorialHelper.start();
        }
    }

    /** The tutorial shows while the village does. */
    @Override
    public void hide() {
        super.hide();
        if (this.tutorialHelper != null) {
            this.tutorialHelper.onEnabledChanged(false);
        }
    }

    @Override
    public void dispose() {
        // hide runs first, so the tutorial is switched off before the base screen disposes.
        this.hide();
        super.dispose();
    }

    /** Shows the player's resources. */
    public void refreshHud() {
        this.hud.refresh(this.cityBuilder.getPlayerData(), this.gameWorld);
        // The shield's time left is recomputed with every HUD refresh.
        this.refreshShield();
    }

    /** The shield's time left, from the player's shield end time. */
    private void refreshShield() {
        long shieldEnd = this.cityBuilder.getPlayerData().getShieldEndTime();
        // shieldEndTime holds the time left, not an end time: an end of 1000 with now at 400 gives
        // 600, an end already passed gives 0, and no shield (0) stays 0.
        this.shieldEndTime = shieldEnd > 0 ? Math.max(0L, shieldEnd - GameClock.toGameTime(System.currentTimeMillis())) : 0L;
        this.updateShieldTimer();
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // A tap the tutorial takes goes no further.
        if (this.tutorialHelper != null && this.tutorialHelper.handleTap()) {
            return true;
        }
        if (super.tap(x, y, count, button)) {
            return true;
        }
        // While a building is being placed, every tap the base screen leaves moves it to the
        // ground there, and nothing is selected.
        if (this.pendingBuilding != null) {
            this.movePending(x, y);
            return true;
        }
        Selectable picked = this.gameWorld.pickAt(this.camera.getPickRay(x, y));
        // When editing with a building selected, a tap that hits nothing moves the building to
        // where the pick ray meets the ground plane at y 0.
        if (this.editing && picked == null && this.gameWorld.getSelectedObject() instanceof Building) {
            Vector3 point = new Vector3();
            // If the ray misses the ground plane, nothing moves, but the tap still counts as
            // handled.
            if (Intersector.intersectRayPlane(this.camera.getPickRay(x, y), new Plane(Vector3.Y, 0.0f), point)) {
                this.moveSelected(point);
            }
            return true;
        }
        // Any other tap clears the selection first and then selects what it hit; a tap on the
        // ground leaves nothing selected.
        this.clearSelection();
        if (picked instanceof Building) {
            this.selectBuilding((Building) picked);
        } else if (picked instanceof Obstacle) {
            this.selectObstacle((Obstacle) picked);
        }
        // Every tap that reaches here is reported as handled.
        return true;
    }

    /** Selects the building and offers the actions its level and state allow. */
    public void selectBuilding(Building building) {
        this.gameWorld.setSelectedObject(building);
        // While editing, the building is selected only so it can be moved; no action row is shown.
        if (this.editing) {
            return;
        }
        this.hud.showActions(BuildingActions.getBuildingActions(building, this.gameWorld, this.cityBuilder.getPlayerData(), false), building,
                this.gameWorld, this.cityBuilder.getPlayerData());
    }

    /** After a change to the building (an action, a timer): if it is selected, its actions are offered anew. */
    public void refreshBuilding(Building building) {
        // Identity check: only the very object that is selected is refreshed.
        if (this.gameWorld.getSelectedObject() == building) {
            this.selectBuilding(building);
        }
    }

    /** Selects the obstacle and offers its actions. */
    public void selectObstacle(Obstacle obstacle) {
        // A chest opens its screen instead of being selected.
        if (this.openChest(obstacle)) {
            return;
        }
        this.gameWorld.setSelectedObject(obstacle);
        this.hud.showActions(ObstacleActions.buildObstacleActions(obstacle, this.gameWorld, this.cityBuilder.getPlayerData(), false), obstacle,
                this.gameWorld, this.cityBuilder.getPlayerData());
    }

    public void clearSelection() {
        // The world's selection is cleared first, then the HUD's action row.
        this.gameWorld.setSelectedObject(null);
        this.hud.clearActions();
    }

    /** The action buttons cover the bottom of the village, so a focused building sits above them. */
    @Override
    public float getCameraOffset() {
        // Before buildLayout there is no HUD and no offset.
        return this.hud == null ? 0.0f : this.hud.getActionRowHeight();
    }

    @Override
    public boolean isVillageSelected() {
        // True for any selected object, building or obstacle.
        return this.gameWorld.getSelectedObject() != null;
    }

    /** Performs an offered action on its target, then offers the target's actions anew. */
    public void performAction(ActionType action, Selectable target) {
        // TRAIN and RESEARCH on a building are handled first, and only open their windows.
        if (action == ActionType.TRAIN && target instanceof Building) {
            openTraining((Building) target);
            return;
        }
        if (action == ActionType.RESEARCH && target instanceof Building) {
            openResearch((Building) target);
            return;
        }
        // Any action on the building being placed other than PLACE_BUILDING, such as CANCEL_BUILD,
        // drops the placement.
        if (target != null && target == this.pendingBuilding) {
            if (action == ActionType.PLACE_BUILDING) {
                this.placePending();
            } else {
                this.resetPending();
            }
            this.refreshHud();
            return;
        }
        switch (action) {
            case UPGRADE:
            case REPAIR:
                // The window shows what the next level brings; its button upgrades (or repairs).
                new UpgradeBuildingWindow(this.cityBuilder, (Building) target, BuildingStats.getCostType(((Building) target).getBuildingType()), this.uiSkin,
                        getScreenHeight() * 0.9f, getScreenWidth() * 0.8f) {
                    @Override
                    protected void onHide() {
                        // Upgraded (or repaired) or not, the building's actions are offered anew.
                        new SelectionHandler(EditorHelper.this).onAction();
                        refreshHud();
                    }
                }.show(this.cityBuilder.getStage(), this.cityBuilder);
                return;
            case INFO:
                if (target instanceof Building) {
                    // The info window, 50% by 60% of the screen, is shown only for buildings; for
                    // anything else INFO does nothing.
                    new BuildingInfoWindow(this.uiSkin, (Building) target, getScreenWidth() * 0.5f, getScreenHeight() * 0.6f).show(this.cityBuilder.getStage(), this.cityBuilder);
                }
                return;
            case RESEARCH_TRAP:
                this.showTrapResearch((Building) target);
                return;
            case KINGDOM:
                KingdomScreen.open(this.cityBuilder);
                return;
            case REQUEST_TROOPS:
                TrainingUtil.sendEvent(Localizer.getGenericText("REQUEST_TROOPS_MESSAGE"));
                return;
            case SELECT_ROW:
                // The wall's row: its actions (upgrade the cheapest walls) are offered for the row.
                this.selectedRow = this.getWallRow((Building) target);
                this.hud.showActions(BuildingActions.getRowActions(this.selectedRow, this.gameWorld, this.cityBuilder.getPlayerData(), true), target,
                        this.gameWorld, this.cityBuilder.getPlayerData());
                return;
            default:
                break;
        }
        if (target instanceof Building) {
            // Every other action on a building is checked against the building's offered actions:
            // a diamond-priced offer whose slot is above 0 is not done at once but asked for, with
            // the slot passed as the diamond amount.
            for (ActionRequest offered : BuildingActions.getBuildingActions((Building) target, this.gameWorld, this.cityBuilder.getPlayerData(), false)) {
                if (offered.getType() == action && offered.getCost() == ResourceType.DIAMONDS && offered.getSlot() > 0) {
                    // Diamonds are spent once the player confirms; BoostEffectListener does the action.
                    this.showPurchaseDialog(Localizer.getActionName(action), offered.getSlot(), new BoostEffectListener(this, action, (Building) target));
                    return;
                }
            }
        }
        // UPGRADE_ROW needs a row picked earlier with SELECT_ROW; afterwards the row and the
        // selection are both cleared.
        if (action == ActionType.UPGRADE_ROW && this.selectedRow != null) {
            BuildingActions.upgradeCheapestRow(this.selectedRow, this.gameWorld, this.cityBuilder.getPlayerData());
            this.selectedRow = null;
            this.clearSelection();
            this.refreshHud();
            return;
        }
        if (action == ActionType.ADD_TRAP && target instanceof Building) {
            // A wall's trap is picked in the trap shop, which puts it on this wall.
            this.cityBuilder.pushScreen(new BuildingPopup(this.cityBuilder, BuildingCategory.TRAPS.name(), false, this.uiSkin, "build-screen", (Building) target), true);
            return;
        }
        // Everything else goes to BuildingActions or ObstacleActions by target type; with any
        // other target only the reselection and the refresh below run.
        if (target instanceof Building) {
            BuildingActions.performAction((Building) target, action, this.gameWorld, this.cityBuilder.getPlayerData());
        } else if (target instanceof Obstacle) {
            ObstacleActions.executeObstacleAction((Obstacle) target, action, this.gameWorld, this.cityBuilder.getPlayerData());
        }
        new SelectionHandler(this).onAction();
        // onTimerEnd clears the action row when the action left nothing selected, such as a
        // cleared obstacle, and offers a still-selected obstacle's actions anew.
        this.onTimerEnd();
        this.refreshHud();
    }

    /**
     * Starts placing a new building of the type (picked in the build shop): it shows at the point
     * of the ground in the middle of the view, a tap on the ground moves it there, and the HUD
     * offers to build it (for its price) or to cancel.
     */
    public void startPlacing(BuildingType type) {
        // Any earlier pending building is dropped and the selection cleared before the new one is
        // made.
        this.resetPending();
        this.clearSelection();
        Building building = new Building(this.gameWorld);
        building.setId(this.gameWorld.getNextBuildingId());
        building.setBuildingType(type);
        building.setLevel(1);
        this.pendingBuilding = building;
        // The building starts under the screen's centre, in pixels.
        this.movePending(Gdx.graphics.getWidth() / 2.0f, Gdx.graphics.getHeight() / 2.0f);
        this.viewFactory.createBuildingView(building, AttackType.BUILD, this.uiSkin, this.uiSkin, this.worldGroup, this, LoadMode.FULL);
        // The hovered building is the preview; placePending clears it before the placement is
        // sent.
        this.gameWorld.setHoveredBuilding(building);
        List<ActionRequest> actions = new ArrayList<>();
        // PLACE_BUILDING carries the build cost for this type and its count, in the type's
        // resource, with id -1.
        actions.add(new ActionRequest(ActionType.PLACE_BUILDING, BuildingStats.getBuildCost(type, this.getBuildCount(type), this.cityBuilder.getPlayerData()), BuildingStats.getCostType(type), -1L));
        // CANCEL_BUILD carries no cost (-1) and no resource.
        actions.add(new ActionRequest(ActionType.CANCEL_BUILD, -1, null, -1L));
        this.hud.showActions(actions, building, this.gameWorld, this.cityBuilder.getPlayerData());
    }

    /** The count the build cost is charged at (game/barracks/BuildingActions.placeNewBuilding). */
    private int getBuildCount(BuildingType type) {
        // Builder shops get dearer one by one: with two already built, the price is taken for the
        // third. Every other type is priced at a count of 1. The class is fully qualified because
        // the imported BuildingActions is a different class from the kw.game package.
        return type == BuildingType.BUILDER_SHOP ? com.prirevik.greedforglory.game.barracks.BuildingActions.countBuildings(type, this.gameWorld) + 1 : 1;
    }

    /** Moves the building being placed to the ground under the screen point, on the grid. */
    private void movePending(float screenX, float screenY) {
        Vector3 point = new Vector3();
        // If the pick ray misses the ground plane, the building stays where it was.
        if (Intersector.intersectRayPlane(this.camera.getPickRay(screenX, screenY), new Plane(Vector3.Y, 0.0f), point)) {
            this.gameWorld.getBoard().snapToGridCell(point, this.pendingBuilding.getSize());
            this.pendingBuilding.setPosition(point);
        }
    }

    /**
     * Builds the building being placed where it stands: the PLACE_BUILDING action hands it to
     * UnitMoveHandler, which pays for it, starts its construction and puts it in the village. A
     * refused placement (no free builder, the limit, resources, an occupied spot) is reported and
     * undone, and the building stays pending: a shortfall bought for diamonds places it then.
     */
    private void placePending() {
        Building building = this.pendingBuilding;
        // An occupied spot is refused while the building still stands apart from the village: once
        // UnitMoveHandler has put it in, its own cells no longer count against it.
        if (!this.gameWorld.getBoard().canPlace(building)) {
            // The refusal goes out at once as an OwnerEvent, and the building stays pending with
            // its place and cancel actions on the HUD.
            EventBus.sendNow(new OwnerEvent(new GameException(ErrorCode.INVALID_BUILDING_POSITION)));
            return;
        }
        // The preview leaves the buildings list (with its view) before the limits count them.
        this.gameWorld.setHoveredBuilding(null);
        this.hud.clearActions();
        // The view is made anew after the preview has been cleared as the hovered building.
        this.viewFactory.createBuildingView(building, AttackType.BUILD, this.uiSkin, this.uiSkin, this.worldGroup, this, LoadMode.FULL);
        // The action is begun with the building's id, its grid position and its type's name before
        // the DurationEvent is sent, so it is the current action while that event is handled.
        ActionManager.beginAction(ActionType.PLACE_BUILDING, building.getId(), ModelConverter.toGridPosition(building.getPosition()), building.getBuildingType().name());
        EventBus.sendNow(new DurationEvent(building.getId()));
        // endAction runs only when the building got in. Otherwise the begun action stays current,
        // which is what showNotification's takeCurrentAction picks up.
        if (this.finishPlacing()) {
            ActionManager.endAction();
        }
    }

    /** Ends the placing once UnitMoveHandler has put the pending building in the village. */
    boolean finishPlacing() {
        Building building = this.pendingBuilding;
        // The world must hold this very object under its id; a different building under the same
        // id does not count.
        if (building == null || this.gameWorld.getBuildingById(building.getId()) != building) {
            return false;
        }
        building.setPersistent(true);
        // A new wall joins the connectors of the walls next to it.
        if (building.getBuildingType() == BuildingType.WALL) {
            this.gameWorld.rebuildWallConnectors(building);
        }
        this.pendingBuilding = null;
        return true;
    }

    /**
     * Before the village is left for a battle: the building being placed is dropped and the
     * actions not yet sent go to the server.
     */
    public void saveState() {
        // The placement is dropped before the pending actions are flushed, so no placement is left
        // half-made.
        this.resetPending();
        ActionManager.flushPending();
    }

    /**
     * Before the village is left for a visit (KingdomMemberCommands.enterKingdom): as before a
     * battle, and nothing stays selected.
     */
    public void suspend() {
        this.saveState();
        this.clearSelection();
    }

    /** The village leaves what it was in the middle of: a building being placed, editing. */
    public void resetGameState() {
        // A layout still being edited is saved, through toggleEditing, not reverted as Back
        // reverts it.
        resetPending();
        if (this.editing) {
            toggleEditing();
        }
    }

    /** Drops the building being placed, if any (an action confirmed elsewhere ends the placing). */
    public void resetPending() {
        if (this.pendingBuilding != null) {
            // The building's own view is disposed here only when it is no longer the hovered
            // preview, as after a placement the village refused.
            if (this.pendingBuilding.getView() != null && this.gameWorld.getHoveredBuilding() != this.pendingBuilding) {
                this.pendingBuilding.dispose();
            }
            this.pendingBuilding = null;
            this.gameWorld.setHoveredBuilding(null);
            this.hud.clearActions();
        }
    }

    /** Keeps the HUD and the label batch matching the window; the camera follows in super. */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The root group is kept the size of the stage, so the HUD fills the new window.
        this.rootGroup.setSize(this.stage.getWidth(), this.stage.getHeight());
        // The label batch maps to window pixels, for example 0 to 1280 by 0 to 720, so the labels
        // are drawn in screen coordinates.
        this.spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    /** The name (and level) of the selected object over it. */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (this.isReady()) {
            // Once the village is ready, the shield's time left is recomputed every frame, so the
            // button counts down.
            this.refreshShield();
            if (this.tutorialHelper != null) {
                this.tutorialHelper.followVillage();
            }
        }
        // The labels are drawn after super.render, so they appear over the world.
        this.drawBuildingLabel(this.labelFont);
        this.drawObstacleLabel(this.labelFont);
    }

    /** Back closes a popup, then clears the selection, then asks whether to quit. */
    @Override
    public boolean handleBack() {
        // An open popup is closed by the base screen first.
        if (this.getActivePopup() != null) {
            return super.handleBack();
        }
        if (this.editing) {
            // Back leaves the layout editor without saving: the layout is reverted.
            this.objectTracker.revert(this.gameWorld);
            // Editing ends without a save, so the reverted layout stays.
            this.setEditing(false);
        } else if (this.pendingBuilding != null) {
            this.resetPending();
        } else if (this.gameWorld.getSelectedObject() != null) {
            this.clearSelection();
        } else {
            this.showQuitConfirm();
        }
        // Back is always handled here; the quit prompt appears only when nothing else is left to
        // undo.
        return true;
    }

    /**
     * An obstacle's timer ended, or an action ended: a cleared obstacle (the world drops it from the
     * selection) takes its actions with it; a selected obstacle's are offered anew.
     */
    void onTimerEnd() {
        Selectable selected = this.gameWorld.getSelectedObject();
        // With nothing selected and no building being placed, the row is cleared; a pending
        // building's place and cancel actions stay.
        if (selected == null && this.pendingBuilding == null) {
            this.hud.clearActions();
        } else if (selected instanceof Obstacle) {
            // A still-selected obstacle is selected again, which also re-checks whether it is a
            // chest.
            this.selectObstacle((Obstacle) selected);
        }
    }

    /**
     * A refused action: short of gold or iron, the shortfall is offered for diamonds and, bought,
     * the action is done again (Gold/IronCollectListener); with no free builder, the timer that
     * ends first is offered to be finished for diamonds (BuildListener). Otherwise the error shows.
     */
    @Override
    protected void showNotification(OwnerEvent event) {
        ErrorCode error = event.getMessageKey();
        // missing is the exception's value, taken as the amount of gold or iron that was short.
        final int missing = event.getException().getValue();
        // The current action is taken from ActionManager before deciding; without one, the plain
        // error shows.
        final ActionLogEntry refused = ActionManager.takeCurrentAction();
        // Only NO_FREE_BUILDERS looks for an entity whose timer can be finished.
        final Entity next = error == ErrorCode.NO_FREE_BUILDERS ? PurchaseActions.findNextFinishable(this.gameWorld) : null;
        // A diamond offer needs a refused action and either a gold or iron shortfall above 0 or
        // something to finish; NOT_ENOUGH_GOLD with missing 0, for example, shows the plain error.
        if (refused == null || !((missing > 0 && (error == ErrorCode.NOT_ENOUGH_GOLD || error == ErrorCode.NOT_ENOUGH_IRON)) || next != null)) {
            super.showNotification(event);
            return;
        }
        Player player = this.cityBuilder.getPlayerData();
        // The price is either finishing next's remaining time or filling the missing amount, each
        // computed for the player.
        int diamonds = next != null ? ConstructionTime.getFinishCost(player, next, PurchaseActions.getRemainingTime(next))
                : TreasureActions.calculateFillGemCost(missing, player);
        String message = Messages.getMessage(Localizer.getCurrentLanguage(), error);
        // A finishable entity takes precedence; otherwise the error code chooses between gold and
        // iron.
        final ChangeListener purchase = next != null ? new BuildListener(this, refused, next)
                : error == ErrorCode.NOT_ENOUGH_GOLD ? new GoldCollectListener(this, refused, missing) : new IronCollectListener(this, refused, missing);
        this.showPurchaseDialog(message, diamonds, purchase);
    }

    /** Asks to spend the diamonds; yes runs the purchase, which closes the dialog. */
    private void showPurchaseDialog(String message, int diamonds, final ChangeListener purchase) {
        PurchaseDialog dialog = new PurchaseDialog(this.cityBuilder, Localizer.getGenericText("NEED_MORE"), this.uiSkin, "popup_info", message, diamonds, new ResultCallback() {
            @Override
            public void onResult(boolean buy) {
                if (buy) {
                    // The purchase runs with a null event and actor. finishPlacing then ends a
                    // placement the repeated action completed, and does nothing when no placement
                    // is pending or the building is still not in the village.
                    purchase.changed(null, null);
                    finishPlacing();
                } else {
                    // On no, the dialog is dismissed here; on yes, the purchase closes it.
                    activeDialog.dismiss();
                }
                // Cleared either way, and then the actions and the HUD are refreshed.
                activeDialog = null;
                new SelectionHandler(EditorHelper.this).onAction();
                refreshHud();
            }
        });
        // Set before the dialog is shown, so its callback and the purchase listeners can reach it.
        this.activeDialog = dialog;
        dialog.show(this.cityBuilder.getStage());
    }

    /** The wall and the walls joined to it in a straight line: along x, else along z. */
    private List<Building> getWallRow(Building wall) {
        List<Building> row = this.getWallLine(wall, true);
        // The line along x is tried first; a lone wall there (a row of 1) falls back to the line
        // along z, which may also be just that wall.
        return row.size() > 1 ? row : this.getWallLine(wall, false);
    }

    private List<Building> getWallLine(Building wall, boolean alongX) {
        GridPosition at = ModelConverter.toGridPosition(wall.getPosition());
        // Walls on the line are keyed by their coordinate along it, boxed as Float; two walls at
        // one coordinate keep the later one.
        Map<Float, Building> line = new HashMap<>();
        for (Building building : this.gameWorld.getBuildings()) {
            GridPosition position = ModelConverter.toGridPosition(building.getPosition());
            if (building.getBuildingType() == BuildingType.WALL && (alongX ? position.y == at.y : position.x == at.x)) {
                line.put(alongX ? position.x : position.y, building);
            }
        }
        List<Building> row = new ArrayList<>();
        float start = alongX ? at.x : at.y;
        // The walk goes down from the wall's own cell, then up from the next cell, stopping at the
        // first gap each way. For example, walls at x 4, 5, 6 and 8 with the wall at 5 give the
        // row 5, 4, 6; 8 lies past the gap at 7.
        for (float cell = start; line.containsKey(cell); cell--) {
            row.add(line.get(cell));
        }
        for (float cell = start + 1; line.containsKey(cell); cell++) {
            row.add(line.get(cell));
        }
        return row;
    }

    /**
     * A treasure chest is not selected but opened: the chest screen shows over the village, where
     * the player smashes or unlocks it. Returns whether the obstacle was a chest.
     */
    public boolean openChest(Obstacle obstacle) {
        // Only treasure chests open here; any other obstacle goes on to be selected.
        if (obstacle.getType() != ObstacleType.TREASURE_CHEST) {
            return false;
        }
        // The chest screen is pushed over the village with this obstacle as its chest.
        this.cityBuilder.pushScreen(new OpenTreasureScreen(this.cityBuilder, obstacle, null), true);
        return true;
    }

    /** Opens the barracks' training window over the village. */
    public void openTraining(Building barracks) {
        // The training window takes 90% of the screen's width and 90% of its height.
        new TrainingWindow(this.uiSkin, barracks, GameScreen.getScreenWidth() * 0.9f, GameScreen.getScreenHeight() * 0.9f)
                .show(this.cityBuilder.getStage(), this.cityBuilder);
    }

    /** Opens the training grounds' research window over the village (it takes its height first). */
    public void openResearch(Building trainingGrounds) {
        new ResearchWindow(this.cityBuilder, trainingGrounds, this.uiSkin, GameScreen.getScreenHeight() * 0.9f, GameScreen.getScreenWidth() * 0.9f)
                .show(this.cityBuilder.getStage(), this.cityBuilder);
    }
}
