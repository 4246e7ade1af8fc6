/*
 * Keeps the screen up to date when a building changes: its view, wall connectors, HUD resource
 * caps, completion sounds, tutorial progress and the selected building's details. Events are
 * ignored until the screen reports it is ready, and the event subject is cast to Building. The
 * event's modifier picks which updates run. A town center level change also scans the limit of
 * every building type.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SubjectModifierEvent;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.TutorialSteps;
import com.prirevik.greedforglory.render.model.ModelCacheType;

class BuildingEventListener2 implements EventHandler<SubjectModifierEvent> {
	final EditorHelper screen;
	final CityBuilder cityBuilder;

	BuildingEventListener2(EditorHelper screen, CityBuilder cityBuilder) {
		this.screen = screen;
		this.cityBuilder = cityBuilder;
	}

	@Override
	public void handle(SubjectModifierEvent event) {
		if (this.screen.isReady()) {
			Building thisBuilding = (Building) event.getSubject();
			switch (event.getModifier()) {
				case LEVEL:
					// A level change rebuilds the building's view with a full load so the new
					// level's appearance is shown.
					this.screen.viewFactory.createBuildingView(thisBuilding, this.screen.getGameMode(), this.screen.uiSkin, this.screen.uiSkin, this.screen.worldGroup, this.screen, LoadMode.FULL);
					if (thisBuilding.getBuildingType() == BuildingType.WALL) {
						// Walls join their neighbours, so the connectors are rebuilt and the
						// cached wall models are invalidated so they get redrawn.
						this.screen.gameWorld.rebuildWallConnectors(thisBuilding);
						this.screen.spriteRenderer.invalidate(ModelCacheType.WALLS);
					}
					if (event.getSubject().getBuildingType() == BuildingType.TOWN_CENTER) {
						if (this.cityBuilder.getTutorial().currentStep == TutorialStep.UPGRADE_FINISH) {
							this.screen.tutorialHelper.advance();
						}
						// Highlight the create button for every building type whose limit grew with this level
						for (BuildingType buildingType : BuildingType.values()) {
							// Compares the limit one level below with the current one; for
							// example, a limit of 2 at level 3 and 3 at level 4 marks that type as
							// newly available.
							int oldLimit = BuildingStats.getLimit(buildingType, thisBuilding.getLevel() - 1, this.cityBuilder.getPlayerData());
							int newLimit = BuildingStats.getLimit(buildingType, thisBuilding.getLevel(), this.cityBuilder.getPlayerData());
							if (newLimit > oldLimit) {
								this.cityBuilder.getNewBuildingTypes().add(buildingType);
								this.screen.createButton.setHighlighted(true);
							}
						}
						// Reaching level 2 of the town center sends the TutorialFinished platform
						// event.
						if (event.getSubject().getLevel() == 2) {
							this.cityBuilder.onPlatformEventLater("TutorialFinished");
						}
					}
					// Changing a gold hoard or iron pit changes that resource's cap, so the HUD
					// cap is recomputed from the whole world; with no HUD, nothing is updated.
					if (event.getSubject().getBuildingType() == BuildingType.GOLD_HOARD) {
						if (this.screen.hud != null) {
							this.screen.hud.setGoldCap(BuildingIncome.getResourceCap(ResourceType.GOLD, this.screen.gameWorld));
						}
					} else if (event.getSubject().getBuildingType() == BuildingType.IRON_PIT && this.screen.hud != null) {
						this.screen.hud.setIronCap(BuildingIncome.getResourceCap(ResourceType.IRON, this.screen.gameWorld));
					}
					// Walls finish silently; the castle has its own completion sound, and every
					// other building plays the generic one at half volume.
					if (thisBuilding.getBuildingType() != BuildingType.WALL) {
						if (thisBuilding.getBuildingType() == BuildingType.KINGDOM_CASTLE) {
							this.screen.audioManager.playSound(ActionEvents.CASTLE_COMPLETE);
						} else {
							this.screen.audioManager.playSound(ActionEvents.BUILDING_COMPLETE, 0.5f);
						}
					}
					if (thisBuilding == this.screen.gameWorld.getSelectedObject()) {
						this.screen.refreshBuilding(thisBuilding);
						break;
					}
					break;
				case BUILD_END_TIME:
					if (thisBuilding == this.screen.gameWorld.getSelectedObject()) {
						this.screen.refreshBuilding(thisBuilding);
					}
					if (event.getSubject().getBuildingType() == BuildingType.GOLD_HOARD) {
						if (this.screen.hud != null) {
							this.screen.hud.setGoldCap(BuildingIncome.getResourceCap(ResourceType.GOLD, this.screen.gameWorld));
						}
					} else if (event.getSubject().getBuildingType() == BuildingType.IRON_PIT && this.screen.hud != null) {
						this.screen.hud.setIronCap(BuildingIncome.getResourceCap(ResourceType.IRON, this.screen.gameWorld));
					}
					// This sound plays only when the build end time is exactly 0, and never for
					// walls.
					if (thisBuilding.getBuildEndTime() == 0 && thisBuilding.getBuildingType() != BuildingType.WALL) {
						this.screen.audioManager.playSound(ActionEvents.BUILDING_COMPLETE, 0.5f);
					}
					break;
				case UPGRADE_END_TIME:
					// Only a town center at the upgrade intro step advances the tutorial, and it
					// also reveals the upgrade hint if that hint exists.
					if (this.cityBuilder.getTutorial().currentStep == TutorialStep.UPGRADE_INTRO && event.getSubject().getBuildingType() == BuildingType.TOWN_CENTER) {
						this.screen.tutorialHelper.advance();
						if (this.screen.upgradeHint != null) {
							this.screen.upgradeHint.setVisible(true);
						}
					}
					break;
				case TIMER_TOTAL_TIME:
					// The tutorial check runs only when the build end time is not positive and the
					// tutorial is not at END; the HUD is refreshed in every case.
					if (event.getSubject().getBuildEndTime() <= 0) {
						TutorialStep step = this.cityBuilder.getTutorial().currentStep;
						if (step != TutorialStep.END) {
							TutorialSteps.checkBuildingFinished(event.getSubject(), step, this.screen.tutorialHelper);
						}
					}
					this.screen.refreshHud();
					break;
				case OVERTIME_RESOURCES:
					// A selected building is refreshed only while it has overtime resources;
					// otherwise control falls through to default and nothing happens.
					if (this.screen.gameWorld.getSelectedObject() == thisBuilding && thisBuilding.isOvertimeResources()) {
						this.screen.refreshBuilding(thisBuilding);
						break;
					}
				default:
					break;
			}
		}
	}
}
