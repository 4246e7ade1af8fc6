/*
 * Applies one player's kingdom builder to another player's building and can later undo its effect.
 * applyKingdomBuilder first checks that the sender's builder is free. It then calls
 * applyBuilderToReceiver, which halves the building's running build or upgrade timer, records the
 * builder on the receiver and returns the time taken off. Only a positive result sets the sender's
 * busy timers, shows the popup and notification, and adds achievement progress.
 * doubleRemainingTimers reverses the cut by doubling what is left and clears the receiver's
 * builders. sendKingdomBuilder applies the builder locally with the current player as sender, then
 * sends an ApplyKingdomBuilderMessage.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ApplyKingdomBuilderMessage;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.KingdomBuilderMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class KingdomBuilderService {
    private static final Logger LOGGER = Logger.getLogger(KingdomBuilderService.class.getName());


    /**
     * Returns the time taken off the receiver's timer, or 0 when nothing was applied; 0 means the
     * sender's state, achievements and notifications are left untouched.
     */
    public static long applyKingdomBuilder(GameState sender, GameState receiver, Player senderPlayer,
                                           long applyTime, KingdomBuilderMessage message, long curTime) {
        long remainingTime;
        if (sender.getKingdomBuilderFreeTime() > curTime) {
            // the sender's builder is still busy, so another one is not applied
            LOGGER.warning("Unable to doApplyKingdomBuilder. Sender's kingdom builder is not free yet.");
            remainingTime = 0L;
        } else {
            // A result of 0 covers every refusal in applyBuilderToReceiver: a builder already on
            // that building, an unknown building id, no running timer, or a timer that has already
            // ended.
            remainingTime = applyBuilderToReceiver(receiver, message, curTime);

            if (remainingTime > 0L) {
                applyBuilderTimers(sender, message, applyTime, curTime, remainingTime);

                // The popup and the ready notification are only raised when BuildingFlags is off;
                // the sender's timers are set either way.
                if (!BuildingFlags.isEnabled()) {
                    Building2 building = receiver.getBuildingById(message.buildingId);
                    if (building != null) {
                        ErrorPopup.show(Localizer.formatText("KINGDOM_BUILDER_USED_POPUP", Localizer.getBuildingName(building.getBuildingType())), false);
                    }

                    // Uses the free time that applyBuilderTimers has just stored, so the two steps
                    // must stay in this order.
                    NotificationScheduler.scheduleKdBuilderReady(sender.getKingdomBuilderFreeTime());
                }
                senderPlayer.getAchievements().addProgress(senderPlayer, AchievementType.SOCIAL_SCIENCE, 1);
            }
        }

        return remainingTime;
    }

    /**
     * The sender stays busy for as long as the time cut from the receiver; for example, cutting
     * 300 at curTime 400 makes the builder free again at 700.
     */
    private static void applyBuilderTimers(GameState sender, KingdomBuilderMessage message, long applyTime, long curTime, long remainingTime) {
        sender.setKingdomBuilderFreeTime(curTime + remainingTime);
        sender.setKingdomBuilderApplyTime(applyTime);
    }

    // halves what is left of the building's build or upgrade timer and returns the time taken off
    public static long applyBuilderToReceiver(GameState receiver, KingdomBuilderMessage message, long curTime) {
        long remainingTime = 0;
        // A building can hold only one builder at a time, so a second application is refused here.
        if (receiver.getBuilderFor(message.buildingId) != null) {
            // we don't want to reduce the time. We will just not allow another build to be applied.
            LOGGER.warning("Unable to applyKingdomBuilderToReceiver. Already had a builder.");

        } else {
            Building2 building = receiver.getBuildingById(message.buildingId);
            if (building == null) {
                LOGGER.warning("Unable to applyKingdomBuilderToReceiver. Building is null.");
            } else if (building.getBuildEndTime() != 0L) {
                // For example, an end of 1000 at curTime 400 leaves 600; halving gives 300, the
                // new end is 700, and 300 is returned.
                remainingTime = building.getBuildEndTime() - curTime;

                if (remainingTime <= 0L) {
                    // we don't want to reduce the time. We will just not allow another build to be applied.
                    LOGGER.warning("Unable to applyKingdomBuilderToReceiver. BuildEndTime is past apply time.");
                    remainingTime = 0L;
                } else {
                    remainingTime /= 2L;
                    building.setBuildEndTime(building.getBuildEndTime() - remainingTime);

                    // Recording the message is what lets the check above refuse a second builder
                    // and lets doubleRemainingTimers find this building later.
                    receiver.addBuilder(message);
                }
            } else if (building.getUpgradeEndTime() != 0L) {
                // Build takes priority: the upgrade timer is only used when the build end time is
                // 0.
                remainingTime = building.getUpgradeEndTime() - curTime;
                if (remainingTime <= 0L) {
                    // we don't want to reduce the time. We will just not allow another build to be applied.
                    LOGGER.warning("Unable to applyKingdomBuilderToReceiver. UpgradeEndTime is past apply time.");
                    remainingTime = 0L;
                } else {
                    remainingTime /= 2L;
                    building.setUpgradeEndTime(building.getUpgradeEndTime() - remainingTime);

                    // For the training grounds, the player's research end moves back by the same
                    // amount, but only when a research is running (a non-zero end).
                    if (building.getBuildingType() == BuildingType.TRAINING_GROUNDS) {
                        long leftover = receiver.getResearchEndTime();
                        if (leftover != 0L) {
                            receiver.setResearchEndTime(leftover - remainingTime);
                        }
                    }

                    // The boost end only moves when it is still in the future, so an expired boost
                    // is not pushed further into the past.
                    long secondaryLeftover = building.getBoostEndTime();
                    if (secondaryLeftover > curTime) {
                        building.setBoostEndTime(secondaryLeftover - remainingTime);
                    }

                    receiver.addBuilder(message);
                }
            } else {
                // we don't want to reduce the time. We will just not allow another build to be applied.
                LOGGER.warning("Unable to applyKingdomBuilderToReceiver. Timers are all 0.");
            }
        }
        return remainingTime;
    }

    // doubles what is left of each builder-shortened timer, removes all builders and returns their senders
    public static List<Long> doubleRemainingTimers(GameState receiver, long curTime) {
        // Only senders whose building still had a running timer are returned; a sender may appear
        // more than once if it helped several buildings.
        List<Long> senderIds = new LinkedList<Long>();
        // The ids are collected and removed after the loop so that the builders collection is not
        // changed while its values are being iterated.
        List<Long> buildingIds = new LinkedList<Long>();
        for (KingdomBuilderMessage message : receiver.getBuilders().values()) {
            buildingIds.add(message.buildingId);
            Building2 building = receiver.getBuildingById(message.buildingId);
            if (building != null) {
                if (building.getBuildEndTime() != 0L) {
                    long remainingTime = building.getBuildEndTime() - curTime;
                    if (remainingTime > 0L) {
                        senderIds.add(message.senderId);
                        // Doubling what is left undoes the halving when it runs at the moment of
                        // the apply: end 700 at curTime 400 leaves 300, so the end goes back to
                        // 1000. Run later, it pushes the end further out than the original.
                        building.setBuildEndTime(curTime + remainingTime * 2);
                        NotificationScheduler.scheduleBuildingFinish(building);
                    }
                } else if (building.getUpgradeEndTime() != 0L) {
                    long remainingTime = building.getUpgradeEndTime() - curTime;
                    if (remainingTime > 0L) {
                        senderIds.add(message.senderId);
                        building.setUpgradeEndTime(curTime + remainingTime * 2);

                        if (building.getBuildingType() == BuildingType.TRAINING_GROUNDS) {
                            long trainingGroundsRemainingTime = receiver.getResearchEndTime();
                            if (trainingGroundsRemainingTime != 0L) {
                                // Research and boost ends are pushed forward by the remaining
                                // time, not doubled, which mirrors the single subtraction made
                                // when the builder was applied.
                                receiver.setResearchEndTime(trainingGroundsRemainingTime + remainingTime);
                            }
                        }

                        long secondaryLeftover = building.getBoostEndTime();
                        if (secondaryLeftover > curTime) {
                            building.setBoostEndTime(secondaryLeftover + remainingTime);
                        }

                        NotificationScheduler.scheduleBuildingUpgrade(building);
                    }
                }
            }
        }

        // Every recorded builder is removed, including ones whose building was missing or whose
        // timer had already ended.
        for (Long buildingId : buildingIds) {
            receiver.removeBuilder(buildingId);
        }

        return senderIds;
    }

    public static void sendKingdomBuilder(GameState receiver, Player receiverPlayerData, long applyTime, long buildingId) {
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        // Game time comes from GameClock, and the same value feeds both the local apply and the
        // sentAt date below.
        long curTime = GameClock.toGameTime(System.currentTimeMillis());

        KingdomBuilderMessage builder = new KingdomBuilderMessage();
        builder.senderId = game.getPlayerData().getId();
        builder.senderName = game.getPlayerData().getName();
        builder.buildingId = buildingId;

        // Applied locally, with this player's own world and record as sender, before the message goes out; the
        // message is sent even when nothing was applied.
        applyKingdomBuilder(game.getMainScreen().getWorld(), receiver, game.getPlayerData(), applyTime, builder, curTime);

        ApplyKingdomBuilderMessage msg = new ApplyKingdomBuilderMessage();
        msg.buildingId = buildingId;
        msg.applyTime = applyTime;
        msg.sentAt = new Date(curTime);
        game.getNetwork().send(msg);
    }
}
