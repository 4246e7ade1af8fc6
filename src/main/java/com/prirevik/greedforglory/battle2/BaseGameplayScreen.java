/*
 * Shows a village world in 3D and drives its simulation. The constructor sets up the camera and
 * registers one handler per event type, and buildLayout creates the world group, the world, the
 * ground mesh and the particle pools that all instances share. loadWorldState fills the world from
 * a server message, and loadFromWorld copies another world. Both then build views; loadWorldState
 * also registers every entity with TargetingRules. Each render clears to a biome colour, draws the
 * ground and an optional overlay, advances the world in fixed 25 ms steps or one variable step,
 * and then draws entities, environment models and particles. Gestures and keys mostly steer the
 * camera, and subclasses supply loadLevel and may override onTick, isSimulating and getGameMode.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.PerfStats;
import com.prirevik.greedforglory.kw.CameraControl;
import com.prirevik.greedforglory.kw.CameraTarget;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameCamera;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.GameGestureDetector;
import com.prirevik.greedforglory.kw.GameGestureListener;
import com.prirevik.greedforglory.kw.ai.logic.BuilderAssignments;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.render.model.UnitView;
import com.prirevik.greedforglory.kw.game.ActionRequest;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.kw.game.event.CountedTargetComponent;
import com.prirevik.greedforglory.kw.game.event.DeselectEvent;
import com.prirevik.greedforglory.kw.game.event.IndexedItemEvent;
import com.prirevik.greedforglory.kw.game.event.ItemEvent;
import com.prirevik.greedforglory.kw.game.event.LevelComponent;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.kw.game.event.SelectEvent;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectStateEvent;
import com.prirevik.greedforglory.kw.game.event.TargetedEvent;
import com.prirevik.greedforglory.kw.game.event.ToggleEvent;
import com.prirevik.greedforglory.kw.game.event.ValueComponent;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.game.barracks.BuildTimers;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.KingdomBuilderMessage;
import com.prirevik.greedforglory.battle.ObstacleDataMessage;
import com.prirevik.greedforglory.battle.SpawnMessage;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.ConfirmDialog;
import com.prirevik.greedforglory.assets.BaseEditor;
import com.prirevik.greedforglory.kw.util.ListUtil;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.util.OverlayMeshBuilder;
import com.prirevik.greedforglory.assets.Season;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.kw.util.TerrainBuilder;
import com.prirevik.greedforglory.assets.TutorialSteps;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;
import com.prirevik.grunt.core.GruntMessage;
import aurelienribon.tweenengine.TweenManager;
import com.prirevik.greedforglory.render.model.ModelCache;
import com.prirevik.greedforglory.render.model.ModelCacheType;
import com.prirevik.greedforglory.render.model.RenderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts both as a raw InputProcessor and as the listener of its own gesture detector.
 * getInputProcessors returns the detector first and this screen second.
 */
public abstract class BaseGameplayScreen extends GameScreen implements InputProcessor, GameGestureListener {
   /**
    * The pools are static, so every screen instance shares them. They are filled once by
    * loadParticlePools, and the low-detail setting at that first load decides their quality for
    * the rest of the run.
    */
   protected static ParticleEffectPool coinsPool;
   protected static ParticleEffectPool ironPool;
   protected static ParticleEffectPool ghostPool;
   protected static ParticleEffectPool debrisPool;
   protected static ParticleEffectPool trebuchetPool;
   protected static ParticleEffectPool boostPool;
   protected static ParticleEffectPool bombPool;
   protected static ParticleEffectPool upgradePool;
   protected static ParticleEffectPool diamonds1Pool;
   protected static ParticleEffectPool diamonds2Pool;
   protected static ParticleEffectPool diamonds3Pool;
   protected static ParticleEffectPool grayCoinsPool;
   protected static ParticleEffectPool grayIronPool;
   protected static ParticleEffectPool fireworkExplosionPool;
   protected static ParticleEffectPool fireballExplosionPool;
   protected static ParticleEffectPool healPool;
   protected static ParticleEffectPool fireWallPool;
   protected static ParticleEffectPool snowballExplosionPool;
   protected static ParticleEffectPool fearBasePool;
   protected static ParticleEffectPool fearContPool;
   protected static ParticleEffectPool fear2ContPool;
   protected static ParticleEffectPool stonegolemAttackPool;
   protected static ParticleEffectPool towerLightningLaserPool;
   protected static ParticleEffectPool trapOilPool;
   protected static ParticleEffectPool vampireDeathPool;
   protected static ParticleEffectPool flarePool;
   protected static ParticleEffectPool martyrGroundPool;
   protected static final DecimalFormat decimalFormat = new DecimalFormat();
   /**
    * Resolved once, when the class is initialised. drawBuilderFromLabel uses it only to measure
    * the title width.
    */
   private static final String builderFromText = Localizer.getGenericText("BUILDER_FROM");
   protected Mesh groundMesh;
   protected Group worldGroup;
   protected Texture overlayTexture;
   protected Mesh overlayMesh;
   /**
    * A wall-clock time in milliseconds; render draws the overlay mesh until this time passes. The
    * starting value of 0 keeps it hidden, and showPersistentOverlay sets Long.MAX_VALUE.
    */
   protected long overlayExpireTime;
   protected Texture diffuseTexture;
   protected World gameWorld;
   protected long worldId;
   protected Skin skin;
   /**
    * Receives the buildings and traps that loadWorldState drops from the message while
    * restoringWorld is set.
    */
   protected BaseEditor objectTracker;
   /**
    * Milliseconds waiting for the next 25 ms fixed step. After each frame it holds at most 25.
    */
   private long accumulatedMillis;
   /**
    * The sub-millisecond remainder that takeWholeMillis carries between frames. It stays in the
    * range 0 to 1.
    */
   private float accumulatedFraction;
   /**
    * Used only in the DARK biome, where environment models get brightness 1 - 0.7 × darkenAmount.
    * For example, 0.5 gives 0.65 and 1 gives 0.3. The setter does not clamp the value.
    */
   private float darkenAmount = 0.0F;
   /**
    * Starts empty and is replaced as a whole in initEnvironment. render draws every model in it
    * after the world.
    */
   private Array<RenderModel> environmentEffects = new Array();
   /**
    * When set, loadWorldState first reconciles the message with the objects still in the world,
    * initWorld puts buildings in edit mode, and render keeps the overlay visible.
    */
   protected boolean restoringWorld = false;
   protected boolean disabled = false;
   protected boolean needsRefresh = false;
   /**
    * Ids for units made on the client (villagers and builders). Each spawn takes the current value
    * and then decrements it, giving -1, -2, -3 and so on, so no two of these units share an id.
    */
   private int nextTempId = -1;
   protected UnitType defaultUnitType;
   protected boolean fixedStepping;
   /**
    * Set on construction and cleared by the first render, which draws the frame but skips the
    * world update, onTick and the session clock. That frame's delta also never reaches the time
    * accumulators.
    */
   protected boolean firstFrame;
   /**
    * Reused by drawTwoLineLabel, so that method measures text without allocating a layout each
    * frame.
    */
   private GlyphLayout textBoundsCache;
   protected ModelCache spriteRenderer;
   protected DecalBatch decalBatch;
   protected TweenManager tweenManager;
   protected ShaderProgram shader;
   /**
    * The screen's own tween manager, separate from the shared tweenManager. render advances it and
    * hide kills every tween in it.
    */
   protected TweenManager animationManager;
   protected GameCamera camera;

   public BaseGameplayScreen(CityBuilder cityBuilder, String name) {
      super(cityBuilder, name);
      this.textBoundsCache = new GlyphLayout();
      this.defaultUnitType = UnitType.VILLAGER;
      this.fixedStepping = false;
      this.firstFrame = true;
      this.spriteRenderer = cityBuilder.getFrameStats();
      this.decalBatch = cityBuilder.getDecalBatch();
      this.tweenManager = cityBuilder.getTweenManager();
      this.shader = cityBuilder.getDecalShader();
      this.animationManager = new TweenManager();
      if(TutorialSteps.isTutorialDone(cityBuilder)) {
         this.camera = new GameCamera(30.0F, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      } else {
         this.camera = new GameCamera(30.0F, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight(), 175.0F);
      }

      // The viewport is reset to the stage size rather than the window size given above; resize
      // applies the same values again later.
      this.camera.viewportWidth = cityBuilder.getStage().getWidth();
      this.camera.viewportHeight = cityBuilder.getStage().getHeight();
      this.camera.far = 500.0F;
      this.camera.near = 10.0F;
      CameraConfig.apply(this.camera, true);
      // Each registration maps an event or component class to a handler bound to this screen.
      this.registerHandler(ToggleEvent.class, new ToggleEventHandler(this));
      this.registerHandler(DeselectEvent.class, new DeselectEventHandler(this));
      this.registerHandler(SelectEvent.class, new SelectEventHandler(this));
      this.registerHandler(ItemEvent.class, new ItemEventHandler(this));
      this.registerHandler(OwnerEvent.class, new OwnerEventHandler(this));
      this.registerHandler(LevelComponent.class, new LevelComponentHandler(this));
      this.registerHandler(SourceConfigEvent.class, new SourceConfigEventHandler(this));
      this.registerHandler(SubjectStateEvent.class, new SubjectStateEventHandler(this));
      this.registerHandler(ValueComponent.class, new ValueComponentHandler(this));
      this.registerHandler(IndexedItemEvent.class, new RefreshEventHandler(this));
      this.registerHandler(TargetedEvent.class, new TargetedEventHandler(this));
      this.registerHandler(CountedTargetComponent.class, new StatusEventHandler(this));
      // A second handler for IndexedItemEvent, registered after RefreshEventHandler.
      this.registerHandler(IndexedItemEvent.class, new RefreshEventFollowupHandler(this));
   }

   /**
    * Animates to a low tilt of 10 degrees facing rotation 180. The tilt limit is set to the same
    * value as the target tilt.
    */
   public void setCameraClose() {
      CameraTarget target = new CameraTarget();
      target.setSpeed(0.1F);
      target.setRotation(180.0F);
      target.setTilt(10.0F);
      this.camera.setTiltLimit(10.0F);
      this.camera.animateTo(target);
   }

   /**
    * The far view uses a tilt of 40 at rotation 135, again with the tilt limit equal to the target
    * tilt.
    */
   public void setCameraFar() {
      CameraTarget target = new CameraTarget();
      target.setSpeed(0.1F);
      target.setTilt(40.0F);
      target.setRotation(135.0F);
      this.camera.setTiltLimit(40.0F);
      this.camera.animateTo(target);
   }

   public GameCamera getCamera() {
      return this.camera;
   }

   /**
    * Averages the x and z of all non-wall buildings, and y stays 0. For example, buildings at x =
    * 10 and x = 30 give a centre x of 20. Walls are left out of both the sums and the count.
    */
   public Vector3 getCenterPosition() {
      Vector3 center = new Vector3();
      float count = 0.0F;
      Iterator iterator = this.gameWorld.getBuildings().iterator();

      while(iterator.hasNext()) {
         Building building = (Building)iterator.next();
         if(building.getBuildingType() != BuildingType.WALL) {
            center.x += building.getPosition().x;
            center.z += building.getPosition().z;
            count += 1.0F;
         }
      }

      center.x /= count;
      center.z /= count;
      return center;
   }

   /**
    * Caps the camera distance at 205 and then animates toward a distance of 225 over the village
    * centre. getCenterPosition supplies the point, and the tilt returns to the camera's default.
    */
   public void focusOnCenter() {
      this.camera.setDistanceLimit(205.0F);
      CameraTarget target = new CameraTarget();
      target.setSpeed(0.05F);
      target.setDistance(225.0F);
      target.setTilt(this.camera.getDefaultTilt());
      Vector3 center = this.getCenterPosition();
      target.setX(center.x);
      target.setZ(center.z);
      this.camera.animateTo(target);
   }

   /**
    * Moves to 160 units away at tilt 40. The point is nudged by 1% of getCameraOffset, plus on x
    * and minus on z; an offset of 100 gives x + 1 and z - 1.
    */
   public void focusOnBuilding(Building building) {
      CameraTarget target = new CameraTarget();
      target.setSpeed(0.05F);
      target.setDistance(160.0F);
      target.setTilt(40.0F);
      target.setX(building.getPosition().x + this.getCameraOffset() * 0.01F);
      target.setZ(building.getPosition().z - this.getCameraOffset() * 0.01F);
      this.camera.animateTo(target);
   }

   /**
    * Looks up the event's message key in the current language and shows it as an error popup.
    */
   protected void showNotification(OwnerEvent event) {
      ErrorPopup.showError(Messages.getMessage(Localizer.getCurrentLanguage(), event.getMessageKey()), false);
   }

   // Sends a new builder to a busy building that no builder works on yet, otherwise to the shop;
   // busy obstacles are only looked at when there is no shop.
   protected void spawnBuilderFor(Building2 shop, LoadMode loadMode) {
      // No builder is made at all in low-detail mode.
      if(!this.settings.isLowDetail()) {
         // Converted to game time, so it is on the same clock as the building and obstacle end
         // times it is compared with.
         long now = GameClock.toGameTime(System.currentTimeMillis());
         Iterator<Building> buildings = this.gameWorld.getBuildings().iterator();
         Entity candidate;

         nextBuilding:
         while(true) {
            if(!buildings.hasNext()) {
               // When the loop runs out of buildings without a match, the shop itself becomes the
               // candidate.
               candidate = shop;
               break;
            }

            Building building = buildings.next();
            // A building counts as busy until the latest of its upgrade, build and overtime end
            // times. For example, upgrade 500, build 0 and overtime 700 give 700, so at now = 600
            // the building is still busy.
            long busyUntil = Math.max(building.getUpgradeEndTime(), building.getBuildEndTime());
            if(Math.max(building.getOvertimeEndTime(), busyUntil) <= now) {
               continue;
            }

            // A busy building that some builder already targets is skipped. The labelled continue
            // moves on to the next building.
            Iterator<Unit> units = this.gameWorld.getUnits().iterator();
            while(units.hasNext()) {
               Unit2 unit = units.next();
               if(unit.getType() == UnitType.BUILDER && building.equals(BuilderAssignments.getTarget(unit))) {
                  continue nextBuilding;
               }
            }

            candidate = building;
            break;
         }

         Entity target;
         findTarget: {
            // The candidate can be null only when the shop passed in is null. Only then are
            // obstacles still being cleared considered, and each one must also lack a builder.
            if(candidate == null) {
               nextObstacle:
               for(Obstacle obstacle : this.gameWorld.getObstacles()) {
                  target = obstacle;
                  if(obstacle.getClearEndTime() > now) {
                     Iterator<Unit> units = this.gameWorld.getUnits().iterator();
                     while(units.hasNext()) {
                        Unit2 unit = units.next();
                        if(unit.getType() == UnitType.BUILDER && target.equals(BuilderAssignments.getTarget(unit))) {
                           continue nextObstacle;
                        }
                     }
                     break findTarget;
                  }
               }
            }

            // Reached when a building or the shop was picked. break findTarget jumps past this
            // line and keeps the chosen obstacle in target.
            target = candidate;
         }

         Unit builder = new Unit(this.gameWorld, UnitType.BUILDER);
         // Views are loaded before placement, in the load mode the caller chose.
         this.viewFactory.loadUnitParts(builder, loadMode);
         builder.setPosition(target.getPosition());
         // Shifts the builder along x by half the target's footprint in world units. For example,
         // size 3 with a cell size of 2 gives +3.
         builder.getPosition().x += target.getSize() / 2.0F * this.gameWorld.getBoard().getCellSize();
         builder.setId(this.nextTempId--);
         // The assignment is recorded before the unit joins the world. After that, the unit is
         // registered with TargetingRules like the world's other entities.
         BuilderAssignments.assign(builder, target);
         this.gameWorld.addUnit(builder);
         TargetingRules.register((Entity)builder);
      }
   }

   @Override
   public void buildLayout() {
      // super builds rootGroup, which createWorldGroup needs. initGameWorld has to run before the
      // first render, which draws groundMesh and reads the world's map.
      super.buildLayout();
      this.createWorldGroup();
      this.initGameWorld();
      this.loadParticlePools();
   }

   /**
    * worldGroup is where displayWorldObjects places building, obstacle and battle-unit views.
    */
   protected void createWorldGroup() {
      this.worldGroup = new Group();
      this.rootGroup.addActor(this.worldGroup);
      this.skin = this.cityBuilder.getSkin();
   }

   protected void initGameWorld() {
      this.createGameWorld();
      // The terrain texture is loaded right after the world is built, because it is chosen from
      // the world's map.
      this.groundMesh = TerrainBuilder.createGroundMesh();
      this.reloadTerrainTexture();
   }

   /**
    * Uses the winter biome while that season is active, and the default biome otherwise. The world
    * is told whether this screen is an EditorHelper.
    */
   protected void createGameWorld() {
      Biome biome = Biome.DEFAULT;
      if(Season.WINTER_2013.isActive()) {
         biome = Biome.WINTER;
      }

      this.gameWorld = new World(this.viewFactory, this.assets, this.tweenManager, this.camera, this.spriteRenderer, false, this instanceof EditorHelper, biome);
      // A static switch, so it also resets the battle flag for any other screen that uses
      // TargetingRules.
      TargetingRules.battleMode = false;
   }

   /**
    * Runs its body only while coinsPool is still null, so the first screen to lay out loads every
    * pool for all later screens.
    */
   private void loadParticlePools() {
      if(coinsPool == null) {
         boostPool = this.assets.loadEffectPool("boost", this.settings.isLowDetail());
         bombPool = this.assets.loadEffectPool("bomb", this.settings.isLowDetail());
         coinsPool = this.assets.loadEffectPool("coins_single", this.settings.isLowDetail());
         grayCoinsPool = this.assets.loadEffectPool("coins_single_gray", this.settings.isLowDetail());
         debrisPool = this.assets.loadEffectPool("debris", this.settings.isLowDetail());
         diamonds1Pool = this.assets.loadEffectPool("diamonds_1", this.settings.isLowDetail());
         diamonds2Pool = this.assets.loadEffectPool("diamonds_2", this.settings.isLowDetail());
         diamonds3Pool = this.assets.loadEffectPool("diamonds_3", this.settings.isLowDetail());
         fearBasePool = this.assets.loadEffectPool("fear_base", this.settings.isLowDetail());
         fearContPool = this.assets.loadEffectPool("fear_cont", this.settings.isLowDetail());
         fear2ContPool = this.assets.loadEffectPool("fear2_cont", this.settings.isLowDetail());
         fireWallPool = this.assets.loadEffectPool("fire_wall3", this.settings.isLowDetail());
         fireballExplosionPool = this.assets.loadEffectPool("fireball_explosion", this.settings.isLowDetail());
         // The firework pool is capped at 6 effects in low detail and gets -1 otherwise.
         fireworkExplosionPool = this.assets.loadLimitedEffectPool("firework_explosion_red", this.settings.isLowDetail()?6:-1);
         ghostPool = this.assets.loadEffectPool("ghost", this.settings.isLowDetail());
         healPool = this.assets.loadEffectPool("heal", this.settings.isLowDetail());
         ironPool = this.assets.loadEffectPool("iron_single", this.settings.isLowDetail());
         grayIronPool = this.assets.loadEffectPool("iron_single_gray", this.settings.isLowDetail());
         stonegolemAttackPool = this.assets.loadEffectPool("stonegolem_attack", this.settings.isLowDetail());
         snowballExplosionPool = this.assets.loadEffectPool("snowball_explosion", this.settings.isLowDetail());
         trebuchetPool = this.assets.loadEffectPool("trebuchet", this.settings.isLowDetail());
         upgradePool = this.assets.loadEffectPool("upgrade", this.settings.isLowDetail());
         towerLightningLaserPool = this.assets.loadEffectPool("tower_lightning_laser", this.settings.isLowDetail());
         trapOilPool = this.assets.loadEffectPool("trap_oil", this.settings.isLowDetail());
         vampireDeathPool = this.assets.loadEffectPool("vampire_death", this.settings.isLowDetail());
         flarePool = this.assets.loadEffectPool("flare", this.settings.isLowDetail());
         martyrGroundPool = this.assets.loadEffectPool("martyr_ground", this.settings.isLowDetail());
      }

   }

   @Override
   public void render(float delta) {
      super.render(delta);
      PerfStats.begin("BaseGameplayScreen.render");
      this.animationManager.update(delta);
      // The clear colour depends on the biome. The null checks let a frame render before any world
      // exists.
      if(this.gameWorld != null && this.gameWorld.getMap() == Biome.WINTER) {
         Gdx.gl.glClearColor(0.84705883F, 0.9490196F, 0.9647059F, 1.0F);
      } else if(this.gameWorld != null && this.gameWorld.getMap() == Biome.DARK) {
         Gdx.gl.glClearColor(0.0F, 0.19607843F, 0.0F, 1.0F);
      } else {
         Gdx.gl.glClearColor(0.45F, 0.63F, 0.12F, 1.0F);
      }

      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
      // The camera animation is stepped before update, so camera.combined reflects this frame's
      // position when the ground and world are drawn.
      this.camera.updateAnimation(delta);
      this.camera.update();
      Gdx.gl.glEnable(GL20.GL_CULL_FACE);
      Gdx.gl.glCullFace(GL20.GL_BACK);
      Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
      Gdx.gl20.glDepthFunc(GL20.GL_LEQUAL);
      Gdx.gl20.glDepthMask(true);
      this.shader.begin();
      // The diffuse texture is loaded lazily here. initEnvironment and reloadDiffuseTexture also
      // replace it.
      if(this.diffuseTexture == null) {
         this.reloadDiffuseTexture();
      }

      this.diffuseTexture.bind(0);

      // ShaderProgram throws IllegalArgumentException for a missing uniform. The shader's info is
      // logged first and the exception is then rethrown unchanged.
      try {
         this.shader.setUniformi("u_diffuse", 0);
      } catch (IllegalArgumentException e) {
         CityBuilder.logShaderInfo(this.shader);
         throw e;
      }

      this.shader.setUniformMatrix("u_projView", this.camera.combined);
      this.groundMesh.render(this.shader, GL20.GL_TRIANGLES);
      // The overlay shares texture unit 0 with the ground. Blending is turned on only for this
      // draw.
      if((System.currentTimeMillis() < this.overlayExpireTime || this.restoringWorld) && this.overlayMesh != null) {
         Gdx.gl20.glEnable(GL20.GL_BLEND);
         this.overlayTexture.bind(0);
         this.overlayMesh.render(this.shader, GL20.GL_TRIANGLES);
         Gdx.gl20.glDisable(GL20.GL_BLEND);
      }

      this.shader.end();
      if(this.firstFrame) {
         this.firstFrame = false;
      } else if(this.fixedStepping) {
         // advance the simulation in fixed 25 ms steps
         for(this.accumulatedMillis += this.takeWholeMillis(delta); this.accumulatedMillis > 25L; this.accumulatedMillis -= 25L) {
            // The world is stepped with the simulating flag on every step, but onTick runs only
            // while simulating.
            if(this.isSimulating()) {
               this.onTick(25L);
            }

            this.gameWorld.update(25L, this.isSimulating());
            CityBuilder.advanceSessionClock(25L);
         }
      } else {
         // Variable stepping passes the whole frame delta as one step.
         long elapsed = this.takeWholeMillis(delta);
         // Here the world is updated before onTick, and the whole frame goes by at once. A frame
         // of 0.0167 s with no carried fraction is a 16 ms step, with 0.7 ms carried forward.
         this.gameWorld.update(elapsed, this.isSimulating());
         if(this.isSimulating()) {
            this.onTick(elapsed);
         }

         CityBuilder.advanceSessionClock(elapsed);
      }

      // Display updates get the raw float delta in seconds, and they run on every frame, including
      // the first.
      this.gameWorld.updateDisplay(delta);
      // A second shader pass for entities. u_diffuse is set again because the pass starts over.
      this.shader.begin();
      this.spriteRenderer.begin(this.camera);
      this.shader.setUniformi("u_diffuse", 0);
      this.gameWorld.render(this.camera.combined, this.shader, this.spriteRenderer, this.decalBatch);
      Iterator effectIterator = this.environmentEffects.iterator();

      while(effectIterator.hasNext()) {
         RenderModel effect = (RenderModel)effectIterator.next();
         if(this.gameWorld.getMap() == Biome.DARK) {
            // Only the first mesh part of each environment model gets the brightness.
            UnitView.setBrightness(effect.meshParts.get(0), 1.0F - 0.7F * this.darkenAmount);
         }

         this.spriteRenderer.render(effect);
      }

      this.shader.end();
      this.spriteRenderer.end();
      // Depth writes are turned off for particles, so they are tested against the scene but do not
      // hide one another.
      Gdx.gl20.glDepthMask(false);
      this.gameWorld.renderParticles3D(this.decalBatch);
      // The 2D particles are drawn with front-face culling. The next render sets GL_BACK again
      // before the ground is drawn.
      Gdx.gl.glCullFace(GL20.GL_FRONT);
      this.particleBatch.begin();
      this.gameWorld.renderParticles2D(this.particleBatch);
      this.particleBatch.end();
      PerfStats.end("BaseGameplayScreen.render");
   }

   /** The frame's delta in whole milliseconds; the fraction left over is carried to the next frame. */
   private long takeWholeMillis(float delta) {
      // Example: a carried 0.6 plus 16.7 ms gives 17.3, so 17 is returned and 0.3 is kept.
      float totalMillis = this.accumulatedFraction + delta * 1000.0F;
      long wholeMillis = (long)totalMillis;
      this.accumulatedFraction = totalMillis - (float)wholeMillis;
      return wholeMillis;
   }

   /**
    * Projects a point 3 units above the selected obstacle's bounds into screen space. The label
    * moves up 30 pixels while a clear timer is still running.
    */
   protected void drawObstacleLabel(BitmapFont font) {
      if(this.gameWorld.getSelectedObject() instanceof Obstacle) {
         Obstacle subject = (Obstacle)this.gameWorld.getSelectedObject();
         Vector3 vec = BoundingBoxPool.obtainVector();
         vec.set(subject.getPosition());
         BoundingBox boundingBox = BoundingBoxPool.obtain();
         subject.getBounds(boundingBox);
         vec.y = boundingBox.getHeight() + 3.0F + vec.y;
         this.camera.project(vec);
         // Vectors and boxes come from BoundingBoxPool, a shared temporary pool.
         long remainingTime = BuildTimers.processBuildTimer(subject, this.gameWorld, ((CityBuilder)Gdx.app.getApplicationListener()).getPlayerData(), false, this instanceof EditorHelper);
         if(remainingTime > 0L) {
            vec.y += 30.0F;
         }

         this.drawCenteredText(font, Localizer.getObstacleName(subject.getType()), vec);
      }
   }

   /**
    * Projects a point 3 units above the selected building. The label moves up by the larger of 25
    * and the scaled 25 while construction time remains. A GameException from that lookup leaves
    * the label where it is.
    */
   protected void drawBuildingLabel(BitmapFont font) {
      if(this.gameWorld.getSelectedObject() instanceof Building) {
         Building subject = (Building)this.gameWorld.getSelectedObject();
         Vector3 vec = BoundingBoxPool.obtainVector();
         vec.set(subject.getPosition());
         BoundingBox boundingBox = BoundingBoxPool.obtain();
         subject.getBounds(boundingBox);
         vec.y += 3.0F + boundingBox.getHeight();
         this.camera.project(vec);

         try {
            if(ConstructionTime.getRemainingTime(subject, this.gameWorld, ((CityBuilder)Gdx.app.getApplicationListener()).getPlayerData(), false, this instanceof EditorHelper) > 0L) {
               vec.y += Math.max(25.0F, UiScale.scale(25.0F));
            }
         } catch (GameException ignored) {
         }

         if(subject.getLevel() > 0) {
            // Buildings above level 0 get a name line plus a level line; builder shops get no
            // level line and show the name alone.
            this.drawTwoLineLabel(font, Localizer.getBuildingName(subject.getBuildingType()), subject.getBuildingType() == BuildingType.BUILDER_SHOP?null:Localizer.formatText("LEVEL_X", new Object[]{Integer.valueOf(subject.getLevel())}), vec);
         } else {
            this.drawCenteredText(font, Localizer.getBuildingName(subject.getBuildingType()), vec);
         }

         // The pooled box and vector go back to BoundingBoxPool only after the text has been
         // drawn.
         BoundingBoxPool.free(boundingBox);
         BoundingBoxPool.freeVector(vec);
      }

   }

   /**
    * Centres the text horizontally on position.x. BitmapFont draws from the top of the text, so
    * adding the height puts the text's bottom at position.y.
    */
   protected void drawCenteredText(BitmapFont font, String text, Vector3 position) {
      GlyphLayout bounds = new GlyphLayout(font, text);
      this.spriteBatch.begin();
      font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      float x = position.x - bounds.width / 2.0F;
      float y = position.y;
      font.draw(this.spriteBatch, text, x, y + bounds.height);
      this.spriteBatch.end();
   }

   /**
    * Draws the builder title in light orange, one line below position, and the given text in
    * white, one more line below. Each line is centred by its own measured width.
    */
   protected void drawBuilderFromLabel(BitmapFont font, String text, Vector3 position) {
      GlyphLayout titleBounds = new GlyphLayout(font, builderFromText);
      GlyphLayout textBounds = new GlyphLayout(font, text);
      this.spriteBatch.begin();
      font.setColor(this.uiSkin.getColor("light-orange"));
      font.draw(this.spriteBatch, Localizer.getGenericText("BUILDER_FROM"), position.x - titleBounds.width / 2.0F, position.y - titleBounds.height);
      font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      font.draw(this.spriteBatch, text, position.x - textBounds.width / 2.0F, position.y - titleBounds.height - textBounds.height);
      this.spriteBatch.end();
   }

   /**
    * Measures the subtitle if there is one, otherwise the title, so both line offsets use that
    * height. A yellow subtitle sits one line up. The title, two lines up, is centred by
    * Align.center with a target width of 0.
    */
   protected void drawTwoLineLabel(BitmapFont font, String title, String subtitle, Vector3 position) {
      if(subtitle == null) {
         this.textBoundsCache.setText(font, title);
      } else {
         this.textBoundsCache.setText(font, subtitle);
      }

      this.spriteBatch.begin();
      if(subtitle != null) {
         font.setColor(0.95F, 0.95F, 0.0F, 1.0F);
         font.draw(this.spriteBatch, subtitle, position.x - this.textBoundsCache.width / 2.0F, position.y + this.textBoundsCache.height);
      }

      font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      font.draw(this.spriteBatch, title, position.x, position.y + this.textBoundsCache.height * 2.0F, 0.0F, Align.center, false);
      this.spriteBatch.end();
   }

   /**
    * A hook called with the step length in milliseconds, only while isSimulating returns true. The
    * default does nothing.
    */
   protected void onTick(long elapsedMillis) {
   }

   /**
    * When false, the world still updates but is told it is not simulating, and onTick is skipped.
    */
   protected boolean isSimulating() {
      return true;
   }

   @Override
   public void resize(int width, int height) {
      this.camera.viewportWidth = this.cityBuilder.getStage().getWidth();
      this.camera.viewportHeight = this.cityBuilder.getStage().getHeight();
   }

   @Override
   public InputProcessor[] getInputProcessors() {
      return new InputProcessor[]{this.createGestureDetector(), this};
   }

   protected InputProcessor createGestureDetector() {
      // This screen is passed as the listener, so the detector delivers gestures to the tap, pan
      // and zoom methods below.
      return new GameGestureDetector(UiScale.scale(20.0F), 0.4F, 1.1F, 0.15F, this);
   }

   /**
    * Iterates a copy of the building list, so changes to the world's list during the loop do not
    * affect it. Each builder shop gets one builder.
    */
   protected void spawnBuilderShopUnits(LoadMode loadMode) {
      Iterator iterator = ListUtil.copyOf(this.gameWorld.getBuildings()).iterator();

      while(iterator.hasNext()) {
         Building building = (Building)iterator.next();
         if(building.getBuildingType() == BuildingType.BUILDER_SHOP) {
            this.spawnBuilderFor(building, loadMode);
         }
      }

   }

   /**
    * In low detail no villagers are made. Otherwise eight villagers appear at random x and z in
    * [-115, 115); a nextFloat of 0.5 gives 0.
    */
   protected void spawnVillagers(World world, boolean createViews, LoadMode loadMode) {
      if(!this.settings.isLowDetail()) {
         Random random = new Random();

         for(int i = 0; i < 8; ++i) {
            Unit villager = new Unit(world, this.defaultUnitType);
            villager.setPosition(new Vector3(random.nextFloat() * 230.0F + -115.0F, 0.0F, random.nextFloat() * 230.0F + -115.0F));
            villager.setId(this.nextTempId--);
            world.addUnit(villager);
            // initWorld passes false here, because displayWorldObjects later loads parts for every
            // unit in the world.
            if(createViews) {
               this.viewFactory.loadUnitParts(villager, loadMode);
            }
         }
      }

   }

   @Override
   public void show() {
      this.cityBuilder.onScreenShown();
      // Free look is left whenever the screen is shown, and the HUD is updated to match.
      if(this.camera.isFreeLook()) {
         this.camera.setFreeLook(this.gameWorld, false);
         this.cityBuilder.getHud().setFreeLook(false);
      }

   }

   @Override
   public void hide() {
      this.animationManager.killAll();
   }

   @Override
   public void pause() {
   }

   @Override
   public void resume() {
   }

   /**
    * The gesture callbacks from here on pass straight to the camera and return its result.
    */
   @Override
   public boolean touchDown(float x, float y, int pointer, int button) {
      return this.camera.touchDown(x, y, pointer, button);
   }

   @Override
   public boolean tap(float x, float y, int count, int button) {
      return this.camera.tap(x, y, count, button);
   }

   @Override
   public boolean longPress(float x, float y) {
      return this.camera.longPress(x, y);
   }

   @Override
   public boolean fling(float velocityX, float velocityY, int button) {
      return this.camera.fling(velocityX, velocityY, button);
   }

   @Override
   public boolean pan(float x, float y, float deltaX, float deltaY) {
      return this.camera.pan(x, y, deltaX, deltaY);
   }

   @Override
   public boolean zoom(float initialDistance, float distance) {
      return this.camera.zoom(initialDistance, distance);
   }

   @Override
   public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
      return this.camera.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
   }

   @Override
   public boolean panStop(float x, float y, int pointer, int button) {
      return this.camera.panStop(x, y, pointer, button);
   }

   @Override
   public boolean scrolled(float amountX, float amount) {
      // One scroll step changes the target distance by 10, clamped between 50 and the camera's
      // maximum. For example, 100 with amount 1 gives 110. Returning false leaves the event free
      // for later processors.
      float distance = this.camera.getDistance() + amount * 10;
      float clamped = Math.max(50.0F, Math.min(this.camera.getMaxDistance(), distance));
      CameraTarget target = new CameraTarget();
      target.setDistance(clamped);
      this.camera.animateTo(target);
      return false;
   }

   /**
    * Replaces the environment models with the map's environment and decoration models, and reloads
    * both textures for the current map.
    */
   protected void initEnvironment() {
      PerfStats.begin("BaseGameplay.initEnvironment");
      this.environmentEffects = TerrainBuilder.createEnvironmentModels(this.assets, this.gameWorld.getMap());
      this.environmentEffects.addAll(TerrainBuilder.createDecorationModels(this.assets, this.gameWorld.getMap()));
      this.reloadDiffuseTexture();
      this.reloadTerrainTexture();
      PerfStats.end("BaseGameplay.initEnvironment");
   }

   /**
    * Under NO_LOAD the world is neither cleared nor refilled, and only the environment and views
    * are rebuilt. Under LOAD_ONLY, unit placement, AI registration and activation are skipped.
    */
   public void loadWorldState(WorldDataMessage worldData, AttackType mode, UnitFilter unitFilter, LoadMode loadMode) {
      if(loadMode != LoadMode.NO_LOAD) {
         if(this.restoringWorld) {
            // objects still placed keep their current positions, the others go back to the editor
            Iterator<ActionMessage> buildingIterator = worldData.buildings.iterator();
            // One vector is reused for every conversion. Only x and z are set, so y stays 0.
            Vector3 position = new Vector3();

            while(buildingIterator.hasNext()) {
               ActionMessage buildingData = buildingIterator.next();
               // Any building in the message that no longer exists in the world is rebuilt from
               // its data, handed to objectTracker and removed through the iterator.
               Building2 building = this.gameWorld.getBuildingById(buildingData.id.longValue());
               if(building != null) {
                  position.x = building.getPosition().x;
                  position.z = building.getPosition().z;
                  buildingData.position = ModelConverter.toGridPosition(position);
               } else {
                  Building removed = ModelConverter.buildActionEntity(buildingData, this.gameWorld);
                  this.objectTracker.returnBuilding(removed);
                  buildingIterator.remove();
               }
            }

            Map<Long, SpawnMessage> traps = worldData.traps;
            // Removed keys are collected and taken out only after the loop, while iteration over
            // the entry set is no longer running.
            List<Long> removedIds = new ArrayList<>();

            nextTrap:
            for(Map.Entry<Long, SpawnMessage> entry : traps.entrySet()) {
               for(Trap trap : this.gameWorld.getTraps()) {
                  if(trap.getId() == entry.getValue().id.longValue()) {
                     // A trap still in the world passes its current building id and grid position
                     // back into the message.
                     entry.getValue().buildingId = trap.getBuildingId();
                     position.x = trap.getPosition().x;
                     position.z = trap.getPosition().z;
                     entry.getValue().position = ModelConverter.toGridPosition(position);
                     continue nextTrap;
                  }
               }

               Trap removed = ModelConverter.buildSpawnEntity(entry.getValue(), this.gameWorld);
               this.objectTracker.returnTrap(removed);
               removedIds.add(entry.getKey());
            }

            for(Long id : removedIds) {
               traps.remove(id);
            }
         }

         PerfStats.begin("BaseGameplay.clearWorld");
         // The world is emptied before initWorld, so every entity comes only from the (possibly
         // edited) message.
         this.gameWorld.clearAll();
         PerfStats.end("BaseGameplay.clearWorld");
         PerfStats.begin("BaseGameplay.initWorld");
         this.initWorld(worldData, mode, unitFilter);
         PerfStats.end("BaseGameplay.initWorld");
      }

      // The environment and views are rebuilt in every load mode.
      this.initEnvironment();
      PerfStats.begin("BaseGameplay.initWorldDisplay");
      this.displayWorldObjects(mode, loadMode);
      PerfStats.end("BaseGameplay.initWorldDisplay");
      if(loadMode != LoadMode.LOAD_ONLY) {
         PerfStats.begin("BaseGameplay.initUnitPositions");
         this.updateUnitPositions(mode.isBattle());
         PerfStats.end("BaseGameplay.initUnitPositions");
         PerfStats.begin("BaseGameplay.initWorldAI");
         this.refreshWorldState(mode.isBattle());
         PerfStats.end("BaseGameplay.initWorldAI");
         this.gameWorld.setActive(true);
      }

   }

   /**
    * Outside battles, each unit whose owner id matches a building is moved to a home position that
    * TargetingRules computes. Units with no matching building keep their position.
    */
   private void updateUnitPositions(boolean battle) {
      if(!battle) {
         Iterator iterator = this.gameWorld.getUnits().iterator();

         while(iterator.hasNext()) {
            Unit unit = (Unit)iterator.next();
            Building2 home = this.gameWorld.getBuildingById(unit.getOwnerId());
            if(home != null) {
               Vector3 position = BoundingBoxPool.obtainVector();
               TargetingRules.computeHomePosition(this.gameWorld, home, unit, position);
               unit.setPosition(position);
               BoundingBoxPool.freeVector(position);
            }
         }
      }

   }

   /**
    * The world id is set before any entity is added. Entities whose converted type is DEFAULT are
    * left out.
    */
   protected void initWorld(WorldDataMessage worldData, AttackType mode, UnitFilter unitFilter) {
      this.gameWorld.setWorldId(worldData.worldId);
      this.worldId = worldData.worldId;
      Iterator buildingIterator = worldData.buildings.iterator();

      while(buildingIterator.hasNext()) {
         ActionMessage buildingData = (ActionMessage)buildingIterator.next();
         Building building = ModelConverter.buildActionEntity(buildingData, this.gameWorld);
         if(building.getBuildingType() != BuildingType.DEFAULT) {
            building.setPersistent(true);
            building.setEditMode(this.restoringWorld);
            this.gameWorld.addBuilding(building);
            // Builder records in the message are keyed by the id of the building they belong to.
            KingdomBuilderMessage kingdomBuilder = worldData.kingdomBuilders.get(buildingData.id);
            if(kingdomBuilder != null) {
               this.gameWorld.addBuilder(kingdomBuilder);
            }
         }
      }

      // Castle ids come from a second pass over the raw message data, apart from the first pass
      // that adds buildings.
      HashSet castleIds = new HashSet();
      Iterator iterator = worldData.buildings.iterator();

      while(iterator.hasNext()) {
         ActionMessage buildingData = (ActionMessage)iterator.next();
         if(buildingData.buildingType == BuildingType.KINGDOM_CASTLE) {
            castleIds.add(buildingData.id);
         }
      }

      iterator = worldData.units.iterator();

      while(iterator.hasNext()) {
         UnitDataMessage unitData = (UnitDataMessage)iterator.next();
         if(unitFilter.accept(unitData, castleIds)) {
            Unit unit = ModelConverter.buildUnitMoveEntity(unitData, this.gameWorld);
            if(unit.getType() != UnitType.DEFAULT) {
               // Units that belong to a castle start inside it in every mode except BUILD.
               if(mode != AttackType.BUILD && castleIds.contains(unitData.buildingId)) {
                  unit.setInCastle(true);
               }

               unit.setPersistent(true);
               this.gameWorld.addUnit(unit);
            }
         }
      }

      iterator = worldData.obstacles.iterator();

      while(iterator.hasNext()) {
         ObstacleDataMessage obstacleData = (ObstacleDataMessage)iterator.next();
         Obstacle obstacle = ModelConverter.buildObstacleEntity(obstacleData, this.gameWorld);
         obstacle.setPersistent(true);
         this.gameWorld.addObstacle(obstacle);
      }

      iterator = worldData.traps.values().iterator();

      while(iterator.hasNext()) {
         SpawnMessage trapData = (SpawnMessage)iterator.next();
         Trap trap = ModelConverter.buildSpawnEntity(trapData, this.gameWorld);
         trap.setPersistent(true);
         this.gameWorld.addTrap((Trap2)trap);
         // When visiting, a triggered spike trap is linked to its building, and that building is
         // discarded from the world.
         if(mode == AttackType.VISIT && trap.isTriggered() && trap.getTrapType() == TrapType.SPIKE) {
            Building2 building = this.gameWorld.getBuildingById(trap.getBuildingId());
            if(building != null) {
               this.gameWorld.setTrapBuilding(trap, building);
               this.gameWorld.discardBuilding(building);
            }
         }
      }

      // Resource, storage, unit level, research, trap level and retrain data are applied only
      // outside battles.
      if(!mode.isBattle()) {
         this.gameWorld.setSnapshotTime(worldData.snapshotTime.getTime());
         this.gameWorld.applyResourceState(worldData.resourceState);
         this.gameWorld.applyStorageState(worldData.storageState);
         iterator = worldData.unitCounts.entrySet().iterator();

         Map.Entry entry;
         while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            this.gameWorld.setUnitLevel((UnitType)entry.getKey(), ((Integer)entry.getValue()).intValue());
         }

         this.gameWorld.applyResearchState(worldData.researchState);
         iterator = worldData.trapCounts.entrySet().iterator();

         while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            this.gameWorld.setTrapLevel((TrapType)entry.getKey(), ((Integer)entry.getValue()).intValue());
         }

         this.gameWorld.setRetrainQueue(worldData.extraState);
      }

      // Builders are made in every mode except single-player attacks. They use LOAD_ONLY because
      // displayWorldObjects creates the views later.
      if(this.getGameMode() != AttackType.SINGLE_PLAYER_ATTACK) {
         this.spawnBuilderShopUnits(LoadMode.LOAD_ONLY);
      }

      this.gameWorld.setProtectionTime(worldData.protectionTime.getTime());
      this.gameWorld.applyProtectionState(worldData.protectionState);
      this.gameWorld.setRefreshTime(worldData.refreshTime.getTime());
      this.gameWorld.setStartTime(worldData.troopRequestTime.getTime());
      this.spawnVillagers(this.gameWorld, false, LoadMode.NO_LOAD);
   }

   /**
    * The static battle flag is set before init. Buildings are registered from a copy of the list;
    * units and traps are registered straight from the world's lists.
    */
   protected void refreshWorldState(boolean battleMode) {
      TargetingRules.battleMode = battleMode;
      TargetingRules.init(this.gameWorld);
      Iterator iterator = ListUtil.copyOf(this.gameWorld.getBuildings()).iterator();

      while(iterator.hasNext()) {
         Building building = (Building)iterator.next();
         TargetingRules.register((Entity)building);
      }

      iterator = this.gameWorld.getUnits().iterator();

      while(iterator.hasNext()) {
         Unit unit = (Unit)iterator.next();
         TargetingRules.register((Entity)unit);
      }

      iterator = this.gameWorld.getTraps().iterator();

      while(iterator.hasNext()) {
         Trap trap = (Trap)iterator.next();
         TargetingRules.register((Entity)trap);
      }

   }

   protected void displayWorldObjects(AttackType mode, LoadMode loadMode) {
      PerfStats.begin("BaseGameplay.buildingDisplay");
      Iterator iterator = ListUtil.copyOf(this.gameWorld.getBuildings()).iterator();

      while(iterator.hasNext()) {
         Building building = (Building)iterator.next();
         this.viewFactory.createBuildingView(building, mode, this.uiSkin, this.skin, this.worldGroup, this, loadMode);
      }

      // Wall connectors are refreshed only after every building view exists, and not in LOAD_ONLY
      // mode.
      if(loadMode != LoadMode.LOAD_ONLY) {
         this.gameWorld.refreshAllWallConnectors(loadMode);
      }

      PerfStats.end("BaseGameplay.buildingDisplay");
      PerfStats.begin("BaseGameplay.unitDisplay");
      iterator = this.gameWorld.getUnits().iterator();

      while(iterator.hasNext()) {
         Unit unit = (Unit)iterator.next();
         // In battles each unit gets a full view in worldGroup. Otherwise only its parts are
         // loaded.
         if(mode.isBattle()) {
            this.viewFactory.createUnitView(unit, this.uiSkin, this.worldGroup, loadMode);
         } else {
            this.viewFactory.loadUnitParts(unit, loadMode);
         }
      }

      PerfStats.end("BaseGameplay.unitDisplay");
      PerfStats.begin("BaseGameplay.obstacleDisplay");
      iterator = this.gameWorld.getObstacles().iterator();

      while(iterator.hasNext()) {
         Obstacle obstacle = (Obstacle)iterator.next();
         this.viewFactory.buildObstacle(obstacle, this.uiSkin, this.skin, this.worldGroup, this, loadMode);
      }

      PerfStats.end("BaseGameplay.obstacleDisplay");
      PerfStats.begin("BaseGameplay.trapDisplay");
      iterator = this.gameWorld.getTraps().iterator();

      while(iterator.hasNext()) {
         Trap trap = (Trap)iterator.next();
         this.viewFactory.createTrap(trap, loadMode);
      }

      PerfStats.end("BaseGameplay.trapDisplay");
   }

   // arrow keys tilt and rotate, A and Z zoom, the other letters are debug camera controls
   @Override
   public boolean keyDown(int keycode) {
      // Keys are ignored while a popup is open. Otherwise the camera is switched to user control
      // before the key is applied.
      if(this.cityBuilder.getActivePopup() == null) {
         this.camera.setControl(CameraControl.USER);
         CameraTarget target = new CameraTarget();
         switch(keycode) {
         case Input.Keys.UP:
            // Each key step is 5 degrees of tilt or rotation, or 15 units of distance. For
            // example, a tilt of 40 becomes 35.
            target.setTilt(this.camera.getTilt() - 5.0F);
            this.camera.animateTo(target);
            break;
         case Input.Keys.DOWN:
            target.setTilt(this.camera.getTilt() + 5.0F);
            this.camera.animateTo(target);
            break;
         case Input.Keys.LEFT:
            target.setRotation(this.camera.getRotation() + 5.0F);
            this.camera.animateTo(target);
            break;
         case Input.Keys.RIGHT:
            target.setRotation(this.camera.getRotation() - 5.0F);
            this.camera.animateTo(target);
            break;
         case Input.Keys.A:
            target.setDistance(this.camera.getDistance() - 15.0F);
            this.camera.animateTo(target);
            break;
         case Input.Keys.I:
            this.camera.onDebugKeyI();
            break;
         case Input.Keys.O:
            this.camera.onDebugKeyO();
            break;
         case Input.Keys.P:
            this.camera.onDebugKeyP();
            break;
         case Input.Keys.S:
            this.camera.setFreeLook(this.gameWorld, true);
            this.cityBuilder.getHud().setFreeLook(true);
            break;
         case Input.Keys.U:
            this.camera.onDebugKeyU();
            break;
         case Input.Keys.Z:
            target.setDistance(this.camera.getDistance() + 15.0F);
            this.camera.animateTo(target);
            break;
         default:
            break;
         }
      }

      // Always returns false, so key events go on to later processors.
      return false;
   }

   @Override
   public boolean keyUp(int keycode) {
      return false;
   }

   @Override
   public boolean keyTyped(char character) {
      return false;
   }

   /**
    * Raw pointer events are not used here. Touches reach the screen through the gesture detector
    * instead.
    */
   @Override
   public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   @Override
   public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   @Override
   public boolean touchDragged(int screenX, int screenY, int pointer) {
      return false;
   }

   @Override
   public boolean mouseMoved(int screenX, int screenY) {
      return false;
   }

   public World getWorld() {
      return this.gameWorld;
   }

   /**
    * Rebuilds the overlay from the world, passing in the previous mesh, and shows it for 3000 ms
    * of wall-clock time.
    */
   protected void showTimedOverlay() {
      this.overlayMesh = OverlayMeshBuilder.build(this.gameWorld, false, this.overlayMesh);
      this.overlayExpireTime = System.currentTimeMillis() + 3000L;
   }

   protected void showPersistentOverlay() {
      this.overlayMesh = OverlayMeshBuilder.build(this.gameWorld, true, this.overlayMesh);
      // The current time never reaches Long.MAX_VALUE, so this overlay stays until another call
      // replaces the expiry.
      this.overlayExpireTime = Long.MAX_VALUE;
   }

   public void onWorldEvent(Selectable selected, ActionRequest request) {
   }

   /**
    * The default mode is BUILD. initWorld compares this value with SINGLE_PLAYER_ATTACK to decide
    * whether builders are spawned.
    */
   public AttackType getGameMode() {
      return AttackType.BUILD;
   }

   protected void showQuitConfirm() {
      final ConfirmDialog popup = new ConfirmDialog(this.cityBuilder, Localizer.getGenericText("QUIT_TITLE"), this.uiSkin, "popup_info", Localizer.getGenericText("QUIT_INFO"));
      popup.setListener(new QuitConfirmListener(this, popup));
      popup.show(this.cityBuilder.getStage());
   }

   @Override
   public void dispose() {
      super.dispose();
      // gameWorld and diffuseTexture may be null if the scene was never set up. The texture is
      // nulled after disposal so it is not disposed twice. The overlay texture is released the
      // same way.
      if(this.gameWorld != null) {
         this.gameWorld.dispose();
      }

      // A visited or battle village closes: the targeting rules and the model caches, which its
      // world took over from the player's village, go back to it (its villagers walk, its walls
      // and obstacles show again).
      EditorHelper home = this.cityBuilder.getMainScreen();
      // This is skipped when there is no main screen or when this screen is the main screen. Every
      // cache type is invalidated.
      if(home != null && home != this) {
         home.refreshWorldState(false);
         for(ModelCacheType type : ModelCacheType.values()) {
            this.spriteRenderer.invalidate(type);
         }
      }

      if(this.diffuseTexture != null) {
         CityBuilder.disposeTexture(this.diffuseTexture);
         this.diffuseTexture = null;
      }

      if(this.overlayTexture != null) {
         CityBuilder.disposeTexture(this.overlayTexture);
         this.overlayTexture = null;
      }

   }

   /**
    * With remove set, villagers and builders are first gathered into a separate array, so the
    * world's unit list is not changed while it is iterated. Without it, villagers and builders are
    * spawned with full views.
    */
   public void resetUnits(boolean remove) {
      if(remove) {
         Array removed = new Array();
         Iterator iterator = this.gameWorld.getUnits().iterator();

         while(iterator.hasNext()) {
            Unit unit = (Unit)iterator.next();
            switch(unit.getType()) {
            case VILLAGER:
            case BUILDER:
               removed.add(unit);
            default:
            }
         }

         iterator = removed.iterator();

         while(iterator.hasNext()) {
            Unit unit = (Unit)iterator.next();
            this.gameWorld.removeUnit(unit);
         }
      } else {
         this.spawnVillagers(this.gameWorld, true, LoadMode.FULL);
         this.spawnBuilderShopUnits(LoadMode.FULL);
      }

   }

   /**
    * Buildings are copied first, so the castle id can be looked up in the new world before units
    * are placed.
    */
   protected void loadFromWorld(World source, AttackType mode) {
      this.gameWorld.setWorldId(source.getWorldId());
      this.worldId = source.getWorldId();
      // A copy: a building added here is an event whose handlers may walk the source's buildings.
      java.util.List<Building> buildings = new java.util.ArrayList<>();
      source.getBuildings().forEach(buildings::add);
      Iterator iterator = buildings.iterator();

      while(iterator.hasNext()) {
         Building building = (Building)iterator.next();
         building = this.copyBuilding(building);
         building.setPersistent(true);
         this.gameWorld.addBuilding(building);
      }

      long castleId = LeagueUtils.getCastleId(this.gameWorld);
      iterator = source.getUnits().iterator();

      while(iterator.hasNext()) {
         Unit unit = (Unit)iterator.next();
         unit = this.copyUnit(unit);
         // A copied unit owned by the castle starts inside it, except in BUILD mode.
         if(unit.getOwnerId() == castleId && mode != AttackType.BUILD) {
            unit.setInCastle(true);
         }

         unit.setPersistent(true);
         this.gameWorld.addUnit(unit);
      }

      iterator = source.getObstacles().iterator();

      while(iterator.hasNext()) {
         Obstacle obstacle = (Obstacle)iterator.next();
         obstacle = this.copyObstacle(obstacle);
         obstacle.setPersistent(true);
         this.gameWorld.addObstacle(obstacle);
      }

      iterator = source.getTraps().iterator();

      while(iterator.hasNext()) {
         Trap trap = (Trap)iterator.next();
         // The trap's building is read from the source before the trap is copied. Its copy is
         // linked to the trap but is not added to the world's building list.
         Building2 trapBuilding = source.getTrapBuilding(trap);
         trap = this.copyTrap(trap);
         trap.setPersistent(true);
         this.gameWorld.addTrap((Trap2)trap);
         if(trapBuilding != null) {
            Building buildingCopy = this.copyBuilding((Building)trapBuilding);
            buildingCopy.setPersistent(true);
            this.gameWorld.setTrapBuilding(trap, buildingCopy);
         }
      }

      // Views are built in full and the world is activated.
      this.displayWorldObjects(mode, LoadMode.FULL);
      this.gameWorld.setActive(true);
   }

   /**
    * The copy keeps the id, type, position, rotation and clear end time, and belongs to this
    * screen's world.
    */
   private Obstacle copyObstacle(Obstacle original) {
      Obstacle copy = new Obstacle(this.gameWorld);
      copy.setId(original.getId());
      copy.setType(original.getType());
      copy.setPosition(original.getPosition());
      copy.setRotation(original.getRotation());
      copy.setClearEndTime(original.getClearEndTime());
      return copy;
   }

   /**
    * Only the type, id, position, owner and rotation carry over, and the copy is always
    * persistent.
    */
   private Unit copyUnit(Unit original) {
      Unit copy = new Unit(this.gameWorld, original.getType());
      copy.setId(original.getId());
      copy.setPosition(original.getPosition());
      // The unit's animation state lives in its view, which the copy gets anew.
      copy.setOwnerId(original.getOwnerId());
      copy.setRotation(original.getRotation());
      copy.setPersistent(true);
      return copy;
   }

   /**
    * Unlike the other copies, persistence is taken from the original rather than forced to true.
    */
   private Building copyBuilding(Building original) {
      Building copy = new Building(this.gameWorld);
      copy.setId(original.getId());
      copy.setPosition(original.getPosition());
      copy.setLevel(original.getLevel());
      copy.setBuildingType(original.getBuildingType());
      copy.setPersistent(original.isPersistent());
      copy.setUpgradeEndTime(original.getUpgradeEndTime());
      copy.setHealth(original.getHealth());
      copy.setBuildEndTime(original.getBuildEndTime());
      copy.setEditMode(original.isEditMode());
      // The damage state lives in the building's view, which the copy gets anew.
      copy.setRotation(original.getRotation());
      copy.setStoredResources(original.getStoredResources());
      copy.setOvertimeEndTime(original.getOvertimeEndTime());
      copy.setUnitQueue(original.getUnitQueue());
      return copy;
   }

   /**
    * The trap keeps its building id and triggered state, so initWorld-style links can be rebuilt
    * from them.
    */
   private Trap copyTrap(Trap original) {
      Trap copy = new Trap(this.gameWorld, original.getTrapType());
      copy.setId(original.getId());
      copy.setPosition(original.getPosition());
      copy.setRotation(original.getRotation());
      copy.setBuildingId(original.getBuildingId());
      copy.setTriggered(original.isTriggered());
      copy.setPersistent(true);
      return copy;
   }

   /**
    * Disposes the current ground texture before loading the one for the world's current map;
    * render reloads it if it is null.
    */
   public void reloadDiffuseTexture() {
      if(this.diffuseTexture != null) {
         CityBuilder.disposeTexture(this.diffuseTexture);
         this.diffuseTexture = null;
      }

      this.diffuseTexture = this.viewFactory.loadGroundTexture(this.gameWorld.getMap());
   }

   /**
    * Fills overlayTexture with the map's outline texture, disposing the previous one first. render
    * binds it for the overlay mesh.
    */
   public void reloadTerrainTexture() {
      if(this.overlayTexture != null) {
         CityBuilder.disposeTexture(this.overlayTexture);
         this.overlayTexture = null;
      }

      this.overlayTexture = this.viewFactory.loadOutlineTexture(this.gameWorld.getMap());
   }

   public void setDarkenAmount(float darkenAmount) {
      this.darkenAmount = darkenAmount;
   }

   public float getDarkenAmount() {
      return this.darkenAmount;
   }

   /**
    * Implemented by subclasses to load a level from a list of messages in the given load mode,
    * returning a success flag.
    */
   public abstract boolean loadLevel(List<GruntMessage> entries, LoadMode loadMode);
}
