package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.BaseEditor;
import com.prirevik.greedforglory.attack.Popup;
import com.prirevik.greedforglory.attack.ResearchWindow;
import com.prirevik.greedforglory.attack.TrainingWindow;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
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
import com.prirevik.greedforglory.kw.game.event.SubjectEntriesEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectModifierEvent;
import com.prirevik.greedforglory.kw.game.event.TargetComponent;
import com.prirevik.greedforglory.kw.game.event.ToggleEvent;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.grunt.core.GruntMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's own village, the main screen: the world built from the server's world data, the
 * HUD with the resources, and selection: tapping a building or an obstacle selects it and offers
 * its actions, tapping the ground clears the selection.
 */
public class EditorHelper extends BaseGameplayScreen {
    protected VillageHud hud;
    /** Labels over the selected object. */
    private BitmapFont labelFont;
    /**
     * The building being placed from the build shop: shown (highlighted) where it would go, not
     * yet part of the village; null when nothing is being placed.
     */
    Building pendingBuilding;
    /** The purchase dialog open over the village, if any (its listeners close it after buying). */
    Popup activeDialog;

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
        // Units that finish training (or are finished for diamonds) appear at their barracks.
        this.registerHandler(SubjectEntriesEvent.class, new CreateUnitsHandler(this, cityBuilder));
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // Moving buildings around the village (and restoring an interrupted edit on reload).
        this.objectTracker = new BaseEditor(this.uiSkin, this.worldGroup, this);
        this.labelFont = this.uiSkin.getFont("pb-shadow-24");
        this.setupHud();
        this.hud = new VillageHud(this.cityBuilder, this.uiSkin, new ActionForwarder(this));
        this.rootGroup.addActor(this.hud);
    }

    /** Whether the village has been built from the server's data (events before it are ignored). */
    public boolean isReady() {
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
                this.loadWorldState((WorldDataMessage) message, this.getGameMode(), UnitFilter.ALL, loadMode);
                // From now on changes to the village raise events (views, HUD, server actions).
                this.gameWorld.setActive(true);
                // Keeps the camera's look-at point over the village's ground.
                this.camera.setFreeLook(this.gameWorld, false);
                this.focusOnCenter();
                this.refreshHud();
                loaded = true;
            }
        }
        return loaded;
    }

    /** Shows the player's resources. */
    public void refreshHud() {
        this.hud.refresh(this.cityBuilder.getPlayerData(), this.gameWorld);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (super.tap(x, y, count, button)) {
            return true;
        }
        if (this.pendingBuilding != null) {
            this.movePending(x, y);
            return true;
        }
        Selectable picked = this.gameWorld.pickAt(this.camera.getPickRay(x, y));
        this.clearSelection();
        if (picked instanceof Building) {
            this.selectBuilding((Building) picked);
        } else if (picked instanceof Obstacle) {
            this.selectObstacle((Obstacle) picked);
        }
        return true;
    }

    /** Selects the building and offers the actions its level and state allow. */
    public void selectBuilding(Building building) {
        this.gameWorld.setSelectedObject(building);
        this.hud.showActions(BuildingActions.getBuildingActions(building, this.gameWorld, this.cityBuilder.getPlayerData(), false), building,
                this.gameWorld, this.cityBuilder.getPlayerData());
    }

    /** After a change to the building (an action, a timer): if it is selected, its actions are offered anew. */
    public void refreshBuilding(Building building) {
        if (this.gameWorld.getSelectedObject() == building) {
            this.selectBuilding(building);
        }
    }

    /** Selects the obstacle and offers its actions. */
    public void selectObstacle(Obstacle obstacle) {
        this.gameWorld.setSelectedObject(obstacle);
        this.hud.showActions(ObstacleActions.buildObstacleActions(obstacle, this.gameWorld, this.cityBuilder.getPlayerData(), false), obstacle,
                this.gameWorld, this.cityBuilder.getPlayerData());
    }

    public void clearSelection() {
        this.gameWorld.setSelectedObject(null);
        this.hud.clearActions();
    }

    /** The action buttons cover the bottom of the village, so a focused building sits above them. */
    @Override
    public float getCameraOffset() {
        return this.hud == null ? 0.0f : this.hud.getActionRowHeight();
    }

    @Override
    public boolean isVillageSelected() {
        return this.gameWorld.getSelectedObject() != null;
    }

    /** Performs an offered action on its target, then offers the target's actions anew. */
    public void performAction(ActionType action, Selectable target) {
        if (action == ActionType.TRAIN && target instanceof Building) {
            openTraining((Building) target);
            return;
        }
        if (action == ActionType.RESEARCH && target instanceof Building) {
            openResearch((Building) target);
            return;
        }
        if (target != null && target == this.pendingBuilding) {
            if (action == ActionType.PLACE_BUILDING) {
                this.placePending();
            } else {
                this.resetPending();
            }
            this.refreshHud();
            return;
        }
        if (action == ActionType.ADD_TRAP && target instanceof Building) {
            // A wall's trap is picked in the trap shop, which puts it on this wall.
            this.cityBuilder.pushScreen(new BuildingPopup(this.cityBuilder, BuildingCategory.TRAPS.name(), false, this.uiSkin, "build-screen", (Building) target), true);
            return;
        }
        if (target instanceof Building) {
            BuildingActions.performAction((Building) target, action, this.gameWorld, this.cityBuilder.getPlayerData());
        } else if (target instanceof Obstacle) {
            ObstacleActions.executeObstacleAction((Obstacle) target, action, this.gameWorld, this.cityBuilder.getPlayerData());
        }
        new SelectionHandler(this).onAction();
        this.refreshHud();
    }

    /**
     * Starts placing a new building of the type (picked in the build shop): it shows at the point
     * of the ground in the middle of the view, a tap on the ground moves it there, and the HUD
     * offers to build it (for its price) or to cancel.
     */
    public void startPlacing(BuildingType type) {
        this.resetPending();
        this.clearSelection();
        Building building = new Building(this.gameWorld);
        building.setId(this.gameWorld.getNextBuildingId());
        building.setBuildingType(type);
        building.setLevel(1);
        this.pendingBuilding = building;
        this.movePending(Gdx.graphics.getWidth() / 2.0f, Gdx.graphics.getHeight() / 2.0f);
        this.viewFactory.createBuildingView(building, AttackType.BUILD, this.uiSkin, this.uiSkin, this.worldGroup, this, LoadMode.FULL);
        this.gameWorld.setHoveredBuilding(building);
        List<ActionRequest> actions = new ArrayList<>();
        actions.add(new ActionRequest(ActionType.PLACE_BUILDING, BuildingStats.getBuildCost(type, this.getBuildCount(type), this.cityBuilder.getPlayerData()), BuildingStats.getCostType(type), -1L));
        actions.add(new ActionRequest(ActionType.CANCEL_BUILD, -1, null, -1L));
        this.hud.showActions(actions, building, this.gameWorld, this.cityBuilder.getPlayerData());
    }

    /** The count the build cost is charged at (game/barracks/BuildingActions.placeNewBuilding). */
    private int getBuildCount(BuildingType type) {
        return type == BuildingType.BUILDER_SHOP ? com.prirevik.greedforglory.game.barracks.BuildingActions.countBuildings(type, this.gameWorld) + 1 : 1;
    }

    /** Moves the building being placed to the ground under the screen point, on the grid. */
    private void movePending(float screenX, float screenY) {
        Vector3 point = new Vector3();
        if (Intersector.intersectRayPlane(this.camera.getPickRay(screenX, screenY), new Plane(Vector3.Y, 0.0f), point)) {
            this.gameWorld.getBoard().snapToGridCell(point, this.pendingBuilding.getSize());
            this.pendingBuilding.setPosition(point);
        }
    }

    /**
     * Builds the building being placed where it stands: the PLACE_BUILDING action pays for it and
     * starts its construction (game/barracks/BuildingActions), then it joins the village. A refused
     * placement (no free builder, the limit, resources, an occupied spot) is reported and undone.
     */
    private void placePending() {
        Building building = this.pendingBuilding;
        this.pendingBuilding = null;
        // The preview leaves the buildings list (with its view) before the limits count them.
        this.gameWorld.setHoveredBuilding(null);
        this.hud.clearActions();
        try {
            ActionManager.beginAction(ActionType.PLACE_BUILDING, building.getId(), ModelConverter.toGridPosition(building.getPosition()), building.getBuildingType().name());
            long time = ActionManager.getCurrentActionTime();
            com.prirevik.greedforglory.game.barracks.BuildingActions.placeNewBuilding(building.getBuildingType(), this.gameWorld, this.cityBuilder.getPlayerData(), time);
            com.prirevik.greedforglory.game.barracks.BuildingActions.startConstruction(building, this.gameWorld, this.cityBuilder.getPlayerData(), time);
            this.gameWorld.placeBuilding(building, AttackType.BUILD, this.uiSkin, this.worldGroup, this);
            building.setPersistent(true);
            this.viewFactory.attachBuildingListener(building, this);
            ActionManager.endAction();
        } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
    }

    /** Drops the building being placed, if any (an action confirmed elsewhere ends the placing). */
    public void resetPending() {
        if (this.pendingBuilding != null) {
            this.pendingBuilding = null;
            this.gameWorld.setHoveredBuilding(null);
            this.hud.clearActions();
        }
    }

    /** Keeps the HUD and the label batch matching the window; the camera follows in super. */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        this.rootGroup.setSize(this.stage.getWidth(), this.stage.getHeight());
        this.spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    /** The name (and level) of the selected object over it. */
    @Override
    public void render(float delta) {
        super.render(delta);
        this.drawBuildingLabel(this.labelFont);
        this.drawObstacleLabel(this.labelFont);
    }

    /** Back closes a popup, then clears the selection, then asks whether to quit. */
    @Override
    public boolean handleBack() {
        if (this.getActivePopup() != null) {
            return super.handleBack();
        }
        if (this.pendingBuilding != null) {
            this.resetPending();
        } else if (this.gameWorld.getSelectedObject() != null) {
            this.clearSelection();
        } else {
            this.showQuitConfirm();
        }
        return true;
    }

    /** Opens the barracks' training window over the village. */
    public void openTraining(Building barracks) {
        new TrainingWindow(this.uiSkin, barracks, GameScreen.getScreenWidth() * 0.9f, GameScreen.getScreenHeight() * 0.9f)
                .show(this.cityBuilder.getStage(), this.cityBuilder);
    }

    /** Opens the training grounds' research window over the village (it takes its height first). */
    public void openResearch(Building trainingGrounds) {
        new ResearchWindow(this.cityBuilder, trainingGrounds, this.uiSkin, GameScreen.getScreenHeight() * 0.9f, GameScreen.getScreenWidth() * 0.9f)
                .show(this.cityBuilder.getStage(), this.cityBuilder);
    }
}
