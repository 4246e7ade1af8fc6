/*
 * Sends kingdom membership actions to the server through the running game's network link; each
 * method builds one message and sends it. sendKingdomSwitch also shows a notice first. Several
 * parameters are accepted but not copied into the messages, so the server receives only the ids
 * that are set below.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.AcceptKingdomMemberMessage;
import com.prirevik.greedforglory.battle.CloseInboxMessageMessage;
import com.prirevik.greedforglory.battle.JoinKingdomMessage;
import com.prirevik.greedforglory.battle.SendInviteMessage;
import com.prirevik.greedforglory.kw.CityBuilder;

public class KingdomMessages {

    public static void sendKingdomLeave(long memberId) {
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();

        CloseInboxMessageMessage msg = new CloseInboxMessageMessage();
        // The member id is sent as the message id of a close-inbox message.
        msg.messageId = memberId;
        game.getNetwork().send(msg);
    }

    public static void sendKingdomSwitch(long playerId, long kingdomId) {
        // The notice is shown before the join request goes out, so it appears whether or not the
        // server accepts the switch.
        ErrorPopup.show(Localizer.getGenericText("SWITCH_KINGDOM_NOTIF"), false);

        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();

        JoinKingdomMessage msg = new JoinKingdomMessage();
        msg.kingdomId = kingdomId;
        msg.joinNow = true;
        game.getNetwork().send(msg);
    }

    public static void sendKingdomSelect(long kingdomId, long memberId) {
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();

        AcceptKingdomMemberMessage msg = new AcceptKingdomMemberMessage();
        // Only the member id is sent; kingdomId does not go into the message.
        msg.memberId = memberId;
        game.getNetwork().send(msg);
    }

    public static void sendKingdomRequest(long playerId, long friendId) {
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();

        SendInviteMessage invite = new SendInviteMessage();
        // The invite goes to friendId; playerId is not sent.
        invite.playerId = friendId;
        game.getNetwork().send(invite);
    }
}
