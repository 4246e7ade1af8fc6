/*
 * Base battle screen that manages deploying troops from flags. During setup, queueBuildingSpawns
 * and queueUnits split the world's combatant units into a kingdom queue and deployable flags with
 * per-type counts, build a merc queue from a barracks slot, and add one placeholder flag for each
 * queue; loadUnits then builds views for all of them. The player picks a troop card, tryDeployAt
 * checks the tapped ground point, and deploySelected spawns the first matching flag and updates
 * flagCounts and deployedCounts. Deploying a kingdom or merc placeholder starts a 175 timer, and
 * onTick then releases that queue's units one by one at the placed flag. With autoDeploy set, the
 * first deployment starts the battle.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.ErrorCodes;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.ResourceBar2;
import com.prirevik.greedforglory.attack.TroopCard;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BattleCounter;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.CameraFocus;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GestureInputHandler;
import com.prirevik.greedforglory.kw.Log;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectAmountEvent;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.util.ArrayList;
import java.util.List;

public abstract class DeployPanel extends AbstractBattleScreen
{
	/** Logging tag */
	private static final String LOG_TAG = DeployPanel.class.toString();
	
	/** Time left until the next queued kingdom unit spawns */
	private long kingdomSpawnTimer;
	/** Deployed kingdom flag that queued kingdom units spawn at */
	private Unit kingdomSpawnBuilding;
	/** Time left until the next queued merc unit spawns */
	private long mercSpawnTimer;
	/** Deployed merc flag that queued merc units spawn at */
	private Unit mercSpawnBuilding;

	/** True if the first deployment starts the battle */
	protected boolean				autoDeploy	= true;
	protected int					ironCap;
	protected int					goldCap;

	/**
	 * Battle bar: on every resource event, ResourceChangeListener sets it to the battle's coins
	 * and iron.
	 */
	protected ResourceBar2			resourceBar;
	/**
	 * HUD bar: shows the player's own gold and iron totals, and only the matching gold or iron
	 * event updates it.
	 */
	protected ResourceBar2			hudResourceBar;
	
	/** Stores a list of flags along with the count for each */
	protected Array<BarracksSlot>	flagCounts			= new Array<BarracksSlot>();
	/** Stores a list of deployed units along with the count for each */
	protected List<BarracksSlot>	deployedCounts		= new ArrayList<BarracksSlot>();
	/** Stores a list of all deployable flags (includes kingdom and merc flags) */
	protected Array<Unit>			deployableFlags		= new Array<Unit>();
	/** Stores a list of kingdom units that are waiting to be spawned */
	protected Array<Unit>			kingdomQueue		= new Array<Unit>();
	/** Stores a list of mercenary units that are waiting to be spawned */
	protected Array<Unit>			mercQueue			= new Array<Unit>();
	
	/** The mercenary barracks slot whose units are queued for deployment */
	protected BarracksSlot			mercSpawnInfo;
	
	/** The scroll pane for the lower-left panel */
	protected ScrollPane			flagScrollPane;
	
	/** The group of buttons for the different kinds of flags on the left panel */
	protected ButtonGroup			flagButtonGroup		= new ButtonGroup();

	protected ImageButton actionButton;
	protected Table buttonTable;
	/**
	 * Fades out when the last flag is deployed, and RemoveFlagTask then removes it along with
	 * flagStack.
	 */
	protected Image placeholderImage;
	protected Stack flagStack;
	protected boolean flagged = false;

	/**
	 * This handler serves as the screen's gesture detector and is also updated every frame in
	 * render.
	 */
	private GestureInputHandler gestureInputHandler;

	public DeployPanel(CityBuilder cityBuilder, String screenName) {

		super(cityBuilder, screenName);
		this.gestureInputHandler = new GestureInputHandler(this, this);
		queueAsset(ActionEvents.FLAG_PLACED, Sound.class);
		queueAsset(ActionEvents.UNIT_SPAWN, Sound.class);
		queueAsset(ActionEvents.BATTLE_STARTED, Sound.class);

		// Resource events refresh the resource bars, and building amount events trigger hit and
		// death effects through the listeners, which read this panel's fields.
		registerHandler(SourceConfigEvent.class, new ResourceChangeListener(this, cityBuilder));
		registerHandler(SubjectAmountEvent.class, new BuildingEventListener(this));
	}

	/**
	 * Sets the slot's level to the player's level for its unit type and returns the same slot; a
	 * null slot gives null, and no other field changes.
	 */
	public static BarracksSlot applyCapacity(BarracksSlot bs, GameState state) {
		if (bs == null)
			return null;
		else
			bs.level = state.getUnitLevel(bs.unitType);
			return bs;
	}

	/**
	 * The mercenaries a kingdom flag brings: none without a flag; a flag names the unit type its
	 * mercenaries are, at the player's level for that type.
	 */
	public static BarracksSlot getKingdomFlagSlot(BattleCounter flag, GameState state) {
		if (flag == null || flag.value.isEmpty()) {
			return null;
		}
		BarracksSlot slot = new BarracksSlot();
		slot.unitType = UnitType.valueOf(flag.value);
		// Uses the group size when it is positive and one otherwise, so a group size of 0 gives a
		// count of 1.
		slot.count = UnitStats.getGroupSize(slot.unitType) > 0 ? UnitStats.getGroupSize(slot.unitType) : 1;
		return applyCapacity(slot, state);
	}

	protected void queueBuildingSpawns(World world, BarracksSlot heSlot) {
		
		// LeagueUtils.getCastleId supplies the timestamp that queueUnits uses to mark units as
		// kingdom units.
		Iterable<Unit> units = world.getUnits();
		
		// Add any kingdom units to the kingdom queue; others are available for deployment
		queueUnits(units, LeagueUtils.getCastleId(world), heSlot);
	}
	
	/**
	 * Only combatant units are used. Units whose timestamp equals castleId go to the kingdom
	 * queue. The rest become deployable flags, counted per unit type in flagCounts.
	 */
	protected void queueUnits(Iterable<Unit> units, long castleId, BarracksSlot heSlot) {
		for (Unit unit : units) {
			if (!UnitStats.isCombatant(unit.getType())) {
				continue;
			}
			if (unit.getTimestamp() == castleId) {
				kingdomQueue.add(unit);
			} else {
				deployableFlags.add(unit);
				boolean foundInList = false;
				for (BarracksSlot slot : flagCounts) {
					if (slot.unitType == unit.getType()) {
						slot.count++;
						foundInList = true;
						break;
					}
				}
				if (!foundInList) {
					BarracksSlot slot = new BarracksSlot();
					slot.unitType = unit.getType();
					slot.count = 1;
					flagCounts.add(slot);
				}
			}
		}
		// Sorting by ascending barracks level happens before the placeholder entries are added, so
		// the kingdom and merc entries always come after every regular flag type.
		flagCounts.sort(new FlagComparator(this));

		// However many kingdom units are queued, a single placeholder flag and count entry stand
		// for them all; deploying that flag releases the whole queue through onTick.
		if (kingdomQueue.size > 0) {
			Unit placeholderFlag = new Unit(null, UnitType.KINGDOM_FLAG);
			deployableFlags.add(placeholderFlag);
			BarracksSlot slot = new BarracksSlot();
			slot.unitType = UnitType.KINGDOM_FLAG;
			slot.count = 1;
			flagCounts.add(slot);
		}
		
		if (heSlot != null) {
			// Each copy takes the slot's level, full health and the deployed flag, then waits in
			// mercQueue; mercSpawnInfo ends up pointing at heSlot.
			for (int i = 0; i < heSlot.count; i++) {
				Unit slotUnit = new Unit(null, heSlot.unitType);
				slotUnit.setLevel(heSlot.level);
				slotUnit.setHealth(slotUnit.getMaxHealth());
				slotUnit.setDeployed(true);
				mercQueue.add(slotUnit);
				mercSpawnInfo = heSlot;
			}
			Unit placeholderFlag = new Unit(null, UnitType.MERC_FLAG);
			deployableFlags.add(placeholderFlag);
			// heSlot itself joins flagCounts, not a new slot, so later count changes there also
			// show in the caller's slot.
			flagCounts.add(heSlot);
		}
	}
	
	/**
	 * Placeholders and queued units get views as well, so queued units already have one before
	 * onTick spawns them.
	 */
	protected void loadUnits(LoadMode loadMode) {
		for (Unit unit : deployableFlags) {
			loadUnit(unit, loadMode);
		}
		for (Unit unit : kingdomQueue) {
			loadUnit(unit, loadMode);
		}
		for (Unit unit : mercQueue) {
			loadUnit(unit, loadMode);
		}
	}
	
	protected void loadUnit(Unit unit, LoadMode loadMode) {
		// With NO_LOAD the existing animator is not loaded, but a view is created in every mode.
		if (loadMode != LoadMode.NO_LOAD) {
			Animator animator = unit.getView();
			if (animator != null) {
				animator.load();
			}
		}
		viewFactory.createUnitView(unit, uiSkin, worldGroup, loadMode);
	}

	@Override
	public void focusOnCenter() {
		// The wizard deployment tutorial step brings the camera closer
		float heightReduction;
		// In the wizard step, a reduction of 120 gives distance 85 and Y offset 105; otherwise 40
		// gives distance 165 and offset 185.
		if (cityBuilder.getTutorial().currentStep == TutorialStep.DEPLOY_WIZARDS) {
			heightReduction = 120;
		} else {
			heightReduction = 40;
		}
		camera.setDistance(225 - heightReduction - 20);
		
		// Focus on the center of the Kingdom
		final CameraFocus focus = new CameraFocus();
		focus.setSmoothing(0.05f);
		
		focus.setOffsetY(225 - heightReduction);
		focus.setOffsetZ(40);
		
		final Iterable<Building> buildings = gameWorld.getBuildings();
		// The focus center is the mean x and z of all buildings except walls.
		float count = 0, x = 0, z = 0;
		for (Building building : buildings) {
			if (building.getBuildingType() == BuildingType.WALL) {
				continue;
			}
			Vector3 pos = building.getPosition();
			x += pos.x;
			z += pos.z;
			count++;
		}
		
		focus.setCenterX(x / count);
		focus.setCenterZ(z / count);
		camera.setTarget(focus);
	}
	
	@Override
	protected InputProcessor createGestureDetector() {
		return gestureInputHandler;
	}
	
	public boolean tryDeployAt(UnitType selectedFlagType, float x, float y, Vector3 out_position) {
		boolean deployable = false;
		if (selectedFlagType != null) {
			Ray pickRay = camera.getPickRay(x, y);
			// Fills out_position with the point where the tap ray meets the horizontal ground
			// plane; a miss only logs a warning and returns false.
			if (Intersector.intersectRayPlane(pickRay, new Plane(Vector3.Y, 1.0f), out_position)) {
				int unitCount = UnitStats.getGroupSize(selectedFlagType);
				if (unitCount > 0) {
					// For a group, the deployer shifts by minus half the group size using integer
					// division (5 units give -2), and validity is checked for the whole group.
					battle.getDeployer().setPosition(out_position, -(unitCount/2));
					deployable = battle.getDeployer().isValidPosition(out_position.x, out_position.z, unitCount);
				} else {
					battle.getDeployer().setPosition(out_position);
					deployable = battle.getDeployer().isValidPosition(out_position.x, out_position.z);
				}
			} else {
				Log.warn(LOG_TAG, "Tap location did not intersect with ground plane");
			}
		}
		return deployable;
	}
	
	public boolean hasPendingUnits() {
		// Placeholder kingdom and merc flags count too, so this stays true until they are deployed
		// as well.
		return deployableFlags.size > 0;
	}
	
	public UnitType getSelectedFlagType() {
		Button activeButton = flagButtonGroup.getChecked();
		
		if (activeButton == null) {
			final ErrorCode message = ErrorCode.SELECT_UNIT_TO_DEPLOY;
			ErrorPopup.showPopup(ErrorCodes.Messages.getMessage(Localizer.getCurrentLanguage(), message), true, false);
			return null;
		} else {
			// Each flag button sits inside a TroopCard, which decides the flag type; a mercenary
			// card always maps to MERC_FLAG.
			TroopCard flagButton = (TroopCard) activeButton.getParent();
			if (flagButton.isMercenary()) {
				return UnitType.MERC_FLAG;
			} else {
				return flagButton.getUnit().unitType;
			}
		}
	}
	
	public void deploySelected(Vector3 worldPosition) {
		UnitType selectedFlagType = getSelectedFlagType();
		if (selectedFlagType != null) {
			TroopCard flagButton = (TroopCard) flagButtonGroup.getChecked().getParent();
			Unit selectedFlag = null;
			// Takes the first remaining flag unit of the selected type, and does nothing if none
			// is left.
			for (Unit unit : deployableFlags) {
				if (unit.getType() == selectedFlagType) {
					selectedFlag = unit;
					break;
				}
			}
			if (selectedFlag != null) {
				// Only a deployment made while autoDeploy is set and the battle is not yet running
				// activates and starts the battle.
				if (autoDeploy && !battle.isRunning()) {
					battle.setActive(true);
					startBattle();
				}
				// The flag is removed by identity, so other flags of the same type stay in the
				// list.
				deployableFlags.removeValue(selectedFlag, true);
				// There is no break, so every count entry with this type loses one.
				for (BarracksSlot slot : flagCounts) {
					if (slot.unitType == selectedFlagType) {
						slot.count--;
					}
				}
				if (selectedFlagType == UnitType.MERC_FLAG) {
					flagButton.clearAvailable();
				}
				flagButton.refresh();
				boolean added = false;
				for (BarracksSlot slot : deployedCounts) {
					if (slot.unitType == selectedFlagType) {
						slot.count++;
						added = true;
						break;
					}
				}
				if (!added) {
					BarracksSlot slot = new BarracksSlot();
					slot.unitType = selectedFlagType;
					// Types that UnitStats reports as flag units start at zero, because onTick
					// adds one to the kingdom or merc entry for each unit it spawns.
					slot.count = UnitStats.isFlagUnit(selectedFlagType) ? 0 : 1;
					deployedCounts.add(slot);
				}
				// No source type is passed here, unlike the queued spawns in onTick.
				spawnUnit(selectedFlag, worldPosition.x, worldPosition.z, null);
				// Once the last flag is placed, the flag panel fades out over a quarter second and
				// is removed from the stage.
				if (deployableFlags.size == 0 && flagScrollPane != null) {
					flagScrollPane.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.removeActor()));
				}

				if (deployableFlags.size == 0 && placeholderImage != null) {
					placeholderImage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.run(new RemoveFlagTask(this))));
				}
				// Placing a kingdom or merc flag makes it the spawn point for its queue.
				switch (selectedFlag.getType()) {
					case KINGDOM_FLAG: {
						startKingdomSpawn(selectedFlag);
						break;
					}
					case MERC_FLAG: {
						startMercSpawn(selectedFlag);
						break;
					}
					default:
						break;
				}
			}
		}
	}
	
	private void startKingdomSpawn(Unit sourceBuilding) {
		// The timer uses the same units as gameDelta, and the first queued unit appears only once
		// the timer drops below zero, that is after more than 175 has elapsed.
		kingdomSpawnTimer = 175;
		kingdomSpawnBuilding = sourceBuilding;
	}
	
	private void startMercSpawn(Unit sourceBuilding) {
		mercSpawnTimer = 175;
		mercSpawnBuilding = sourceBuilding;
	}

	@Override
	protected void onTick(long gameDelta) {
		super.onTick(gameDelta);
		if (kingdomSpawnBuilding != null) {
			kingdomSpawnTimer -= gameDelta;
			// A loop rather than an if, so one long tick can spawn several units: from 175, a
			// delta of 400 gives -225, which spawns at -50 and again at 125, two units in all.
			while (kingdomSpawnTimer < 0) {
				kingdomSpawnTimer += 175;
				if (kingdomQueue.size == 0) {
					// An empty queue pushes the timer far ahead instead of clearing the spawn
					// flag, so no more spawns happen even though countdown continues.
					kingdomSpawnTimer = 100000000;
				} else {
					Unit unit = kingdomQueue.removeIndex(0);
					// The spawn position is read from the placed flag each time.
					final Vector3 position = kingdomSpawnBuilding.getPosition();
					spawnUnit(unit, position.x, position.z, UnitType.KINGDOM_FLAG);

					// Only the first kingdom flag entry is counted up.
					for (BarracksSlot slot : deployedCounts) {
						if (slot.unitType == UnitType.KINGDOM_FLAG) {
							slot.count++;
							break;
						}
					}
				}
			}
		}
		if (mercSpawnBuilding != null) {
			mercSpawnTimer -= gameDelta;
			while (mercSpawnTimer < 0) {
				mercSpawnTimer += 175;
				if (mercQueue.size == 0) {
					// The merc queue follows the same timing and parking rules as the kingdom
					// queue above.
					mercSpawnTimer = 100000000;
				} else {
					Unit unit = mercQueue.removeIndex(0);
					final Vector3 position = mercSpawnBuilding.getPosition();
					spawnUnit(unit, position.x, position.z, UnitType.MERC_FLAG);
					
					for (BarracksSlot slot : deployedCounts) {
						if (slot.unitType == UnitType.MERC_FLAG) {
							slot.count++;
							break;
						}
					}					
				}
			}
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The gesture handler is advanced every frame after the base screen renders.
		this.gestureInputHandler.update(delta);
	}

	/**
	 * Returns the number of spawns for a building at the given event amount; BuildingEventListener
	 * plays effects only when this is positive.
	 */
	protected abstract int getSpawnCount(Building building, float size);
}
