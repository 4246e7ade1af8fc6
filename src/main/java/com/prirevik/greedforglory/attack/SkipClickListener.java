/*
 * Handles the skip button for the checked stage of a CampaignPathGroup, and does nothing when the
 * group has no campaign listener. Kingdom stages either send a completion request without diamonds
 * or push the screen where the player can meet the goal. Every other stage type is passed to the
 * listener's onStageTapped.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.battle2.FindWarScreen;
import com.prirevik.greedforglory.kw.battle2.JoinKingdomScreen;
import com.prirevik.greedforglory.kw.battle2.WarDetailScreen;
import com.prirevik.greedforglory.battle2.WarTab;

class SkipClickListener extends ChangeListener {
    final CampaignPathGroup owner;

    SkipClickListener(CampaignPathGroup owner){
        this.owner = owner;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (owner.listener != null) {
            StageNode selected = (StageNode) owner.stageButtons.getChecked().getParent();
            switch (selected.getStatus().stageType) {
                case JOIN_KINGDOM:
                    // Acts only while the stage has no completions: with a kingdom already joined
                    // it sends the request, otherwise it opens the join screen.
                    if (selected.getStatus().completions.intValue() <= 0) {
                        if (owner.game.getPlayerData().getKingdomId() > 0) {
                            owner.sendStageRequest(selected.getStatus().levelId, false);
                        } else {
                            owner.game.pushScreen(new JoinKingdomScreen(owner.game), true);
                        }
                    }
                    break;
                // Acts only while uncompleted. The screen follows the order used in
                // getStageLabelKey: no kingdom opens the join screen, war id -1 opens the find-war
                // screen with -1, a positive war id opens that war's details with four tabs, and
                // anything else opens the find-war screen with zeros.
                case WIN_KINGDOM_WAR:
                    if (selected.getStatus().completions.intValue() <= 0) {
                        // A winning score sends the request, but the chain below still runs, so
                        // the same press also pushes a screen.
                        if(owner.game.getPlayerData().getWarScore() > owner.game.getPlayerData().getOpponentScore()){
                            owner.sendStageRequest(selected.getStatus().levelId, false);
                        }
                        // Straight forward case: Not in a kingdom yet.
                        if(owner.game.getPlayerData().getKingdomId() <= 0) {
                            owner.game.pushScreen(new JoinKingdomScreen(owner.game), true);
                        } else if(owner.game.getPlayerData().getCurrentWarId() == -1){
                            owner.game.pushScreen(new FindWarScreen(owner.game, -1L, 0L), true);
                        } else if(owner.game.getPlayerData().getCurrentWarId() > 0){
                            owner.game.pushScreen( new WarDetailScreen(owner.game, owner.game.getPlayerData().getCurrentWarId(), 0L, WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS, WarTab.INFO), true);
                        } else {
                            if(owner.game.getPlayerData().getKingdomRank() == KingdomRank.RULER){
                                owner.game.pushScreen( new FindWarScreen(owner.game, 0L, 0L), true);
                            } else {
                                owner.game.pushScreen( new FindWarScreen(owner.game, 0L, 0L), true);
                            }
                        }
                    }
                    break;
                default:
                    owner.listener.onStageTapped(selected.getStatus());
                    break;
            }

        }
    }
}
