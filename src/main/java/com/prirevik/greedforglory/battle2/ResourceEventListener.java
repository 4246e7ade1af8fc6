/*
 * Keeps the screen in step with the player's data after a config event: HUD resource counts, the
 * appearance and kingdom panels, the name label, the shield timer and, on a language change, the
 * localized text. The event's config value picks a single case, which reads the current value from
 * the player data rather than from the event. Panels that may be absent are checked for null
 * before they are used.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.attack.KingdomPanel;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.BuildingView;
import com.prirevik.greedforglory.battle.AchievementLevel;
import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;

class ResourceEventListener implements EventHandler<SourceConfigEvent> {
	final EditorHelper screen;
	final CityBuilder cityBuilder;

	ResourceEventListener(EditorHelper screen, CityBuilder cityBuilder) {
		this.screen = screen;
		this.cityBuilder = cityBuilder;
	}

	@Override
	public void handle(SourceConfigEvent event) {
		int gold;
		int iron;
		switch (event.getConfig()) {
			case GOLD:
				gold = this.cityBuilder.getPlayerData().getGold();
				if (this.screen.hud != null) {
					// Gold and iron both pass true as the second argument, while diamonds use the
					// one-argument form.
					this.screen.hud.setGold(gold, true);
					break;
				}
				break;
			case IRON:
				iron = this.cityBuilder.getPlayerData().getIron();
				if (this.screen.hud != null) {
					this.screen.hud.setIron(iron, true);
					break;
				}
				break;
			case DIAMONDS:
				if (this.screen.hud != null) {
					this.screen.hud.setDiamonds(this.cityBuilder.getPlayerData().getDiamonds());
					break;
				}
				break;
			case DISPLAY:
				if (this.screen.displayPanel != null) {
					this.screen.displayPanel.update(this.cityBuilder.getPlayerData().getAppearance());
				}
				this.screen.kingdomPanel.update(this.cityBuilder.getPlayerData().getAppearance());
				break;
			case KINGDOM:
				if (this.screen.kingdomWarPanel != null) {
					// The war panel is updated with the player data and then refreshed; the flag
					// and war cases use the same pair of calls.
					this.screen.kingdomWarPanel.update(this.cityBuilder.getPlayerData());
					this.screen.kingdomWarPanel.refresh();
				}
				// Joining a kingdom unlocks the bronze level of the join achievement
				if (this.cityBuilder.getPlayerData().getKingdomId() > 0) {
					for (AchievementMessage achievement : this.cityBuilder.getAchievements()) {
						// Only achievements still at NONE are raised, so a higher level is never
						// lowered back to bronze; this check runs on every kingdom event while the
						// id is positive.
						if (achievement.type == AchievementType.JOIN_KINGDOM && achievement.level == AchievementLevel.NONE) {
							achievement.level = AchievementLevel.BRONZE;
						}
					}
				}
				if (this.screen.kingdomPanel != null) {
					this.screen.kingdomPanel.update(this.cityBuilder.getPlayerData().getKingdomFlag(), this.cityBuilder.getPlayerData().getKingdomId());
					break;
				}
				break;
			case KINGDOM_FLAG:
				if (this.screen.kingdomWarPanel != null) {
					this.screen.kingdomWarPanel.update(this.cityBuilder.getPlayerData());
					this.screen.kingdomWarPanel.refresh();
				}
				if (this.screen.kingdomPanel != null) {
					this.screen.kingdomPanel.update(this.cityBuilder.getPlayerData().getKingdomFlag(), this.cityBuilder.getPlayerData().getKingdomId());
					break;
				}
				break;
			case KINGDOM_WAR:
				if (this.screen.kingdomWarPanel != null) {
					this.screen.kingdomWarPanel.update(this.cityBuilder.getPlayerData());
					this.screen.kingdomWarPanel.refresh();
					break;
				}
				break;
			case NAME:
				// nameLabel is used without a null check, so it must exist when a name change
				// arrives.
				this.screen.nameLabel.setText(this.cityBuilder.getPlayerData().getName());
				break;
			case SHIELD_END_TIME:
				if (this.cityBuilder.getPlayerData().getShieldEndTime() > 0) {
					// Stores the time remaining, not the end time: an end of 5000 with a game-time
					// now of 3000 gives 2000. A non-positive end time stores 0.
					this.screen.shieldEndTime = this.cityBuilder.getPlayerData().getShieldEndTime() - GameClock.toGameTime(System.currentTimeMillis());
				} else {
					this.screen.shieldEndTime = 0;
				}
				// Called after both branches so the timer display matches the new value.
				this.screen.updateShieldTimer();
				break;
			case LANGUAGE:
				this.screen.createButton.setText(Localizer.getGenericText("CREATE"));
				this.screen.attackButton.setText(Localizer.getGenericText("ATTACK"));
				// Each building view is refreshed so the text it shows is redrawn in the new
				// language; other view types are skipped.
				for (Building board : this.screen.gameWorld.getBuildings()) {
					Animator animator = board.getView();
					if (animator instanceof BuildingView) {
						((BuildingView) animator).refresh();
					}
				}
				// The kingdom panel is rebuilt rather than refreshed, then set as the scroll
				// pane's widget, replacing the previous panel.
				this.screen.kingdomPanel = new KingdomPanel(this.screen.skin, this.cityBuilder);
				this.screen.kingdomPanel.init();
				this.cityBuilder.switchScreen(this.screen.kingdomPanel);
				this.screen.scrollPane.setWidget(this.screen.kingdomPanel);
				break;
			default:
				break;
		}
	}
}
