/*
 * Static helpers that act on other players from the kingdom UI, each fetching the running
 * CityBuilder from the libGDX application listener. They send network messages for visiting,
 * accepting, removing and inviting members, and keep the local player state in step. The kick and
 * silence commands only open dialogs; KickConfirmListener and ChatSilenceListener send the
 * messages once the user answers. Invites are rate-limited by a timestamp kept in the player
 * state.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.ConfirmDialog;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.InputDialog;
import com.prirevik.greedforglory.battle.BlockUserMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.SendInviteMessage;
import com.prirevik.greedforglory.battle.UnblockUserMessage;
import com.prirevik.greedforglory.battle.VisitVillageMessage;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.battle2.CityScreen;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.battle2.VisitVillageScreen;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.ValueEvent;

import java.util.concurrent.TimeUnit;

public class KingdomMemberCommands {
	/**
	 * Three minutes in milliseconds (180000), compared against game-time values from GameClock.
	 */
	private static final long INVITE_COOLDOWN_MILLIS = TimeUnit.MILLISECONDS.convert(3, TimeUnit.MINUTES);

	/**
	 * Enter the provided kingdom
	 */
	public static void enterKingdom(long villageId) {
		// The cast requires the application listener to be the CityBuilder, otherwise it throws
		// ClassCastException.
		CityBuilder builder = (CityBuilder) Gdx.app.getApplicationListener();
		VisitVillageMessage msg = new VisitVillageMessage();
		msg.playerId = villageId;
		// An ErrorResponseMessage reply to this visit request is handled by an
		// ErrorResponseHandler.
		msg.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(builder, true));
		builder.getNetwork().send(msg);
		// The main screen is suspended before the visit screen is pushed, and its world is still
		// read below to build the CityScreen.
		builder.getMainScreen().suspend();

		CityScreen cityScreen = new CityScreen(builder, builder.getMainScreen().getWorld());
		// Read before pushScreen replaces the current screen; the actions menu appears only when
		// the visit starts from a gameplay screen, and the next line requires that screen to be a
		// GameScreen.
		boolean showActionsMenu = (builder.getScreen() instanceof BaseGameplayScreen);
		VisitVillageScreen visitVillageScreen = new VisitVillageScreen(builder, (GameScreen) builder.getScreen(), cityScreen, true, showActionsMenu);
		builder.pushScreen(visitVillageScreen, true);
	}

	public static void acceptKingdomMember(long playerId) {
		CityBuilder builder = (CityBuilder)Gdx.app.getApplicationListener();
		// The member is stored locally with value 0 before the message is sent, and a ValueEvent
		// carrying the id then notifies EventBus listeners.
		builder.getPlayerState().kingdomMembers.put(playerId, 0);
		BlockUserMessage msg = new BlockUserMessage();
		msg.playerId = playerId;
		builder.getNetwork().send(msg);
		EventBus.dispatch(new ValueEvent(playerId));
	}

	public static void removeKingdomMember(long playerId) {
		CityBuilder builder = (CityBuilder)Gdx.app.getApplicationListener();
		builder.getPlayerState().kingdomMembers.remove(playerId);
		UnblockUserMessage msg = new UnblockUserMessage();
		msg.playerId = playerId;
		builder.getNetwork().send(msg);
	}

	public static boolean sendKingdomInvite(long playerId) {
		CityBuilder builder = (CityBuilder)Gdx.app.getApplicationListener();
		// Rejects the invite when less than three minutes of game time have passed, e.g. a last
		// invite at 1,000,000 blocks new ones until game time reaches 1,180,000.
		if(builder.getPlayerState().lastInviteTime + INVITE_COOLDOWN_MILLIS > GameClock.toGameTime(System.currentTimeMillis())) {
			ErrorPopup.showError(Localizer.getGenericText("INVITE_TOO_FAST"), false);
		}
		else {
			SendInviteMessage msg = new SendInviteMessage();
			msg.playerId = playerId;
    	    builder.getNetwork().send(msg);
    		// The cooldown restarts only when an invite is actually sent.
    		builder.getPlayerState().lastInviteTime = GameClock.toGameTime(System.currentTimeMillis());
		}
		// Returns true in both branches, so the result does not tell whether the invite went out.
		return true;
	}

	public static void confirmKickFromKingdom(Skin skin, long playerId) {
		CityBuilder builder = (CityBuilder)Gdx.app.getApplicationListener();
		ConfirmDialog dialog = new ConfirmDialog(builder, Localizer.getGenericText("KICK_FROM_KINGDOM_CONFIRM_TITLE"), skin, "popup_info", Localizer.getGenericText("KICK_FROM_KINGDOM_CONFIRM_DESC"));
		dialog.setListener(new KickConfirmListener(playerId, builder, dialog));
		dialog.show(builder.getStage());
	}

	public static void promptChatSilence(Skin skin, long playerId) {
		CityBuilder builder = (CityBuilder)Gdx.app.getApplicationListener();
		// ChatSilenceListener sends the parsed number unchanged, so -1 and 0 reach the server as
		// typed; the default text is 5.
		InputDialog dialog = new InputDialog(builder, "Chat Silence", skin, "popup_info", "Duration? -1 = permanent, 0 = un-silence, 1 = 1 minute, etc.", "5");
		dialog.setListener(new ChatSilenceListener(dialog, playerId, builder));
		dialog.show(builder.getStage());
	}
}
