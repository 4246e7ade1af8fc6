/*
 * Lists the tutorial's steps. RecordTutorialStepCompleteMessage carries one of them through
 * GruntIO.readEnum and writeEnum, with START as its default. Because the order carries meaning,
 * inserting or moving a constant shifts every later ordinal and changes which step follows, which
 * precedes, and how steps compare.
 */
package com.prirevik.greedforglory.battle;

/** A step of the new player's tutorial, in the order the tutorial runs. */
public enum TutorialStep {
    /**
     * TutorialSteps moves to the next and previous step by ordinal and compares steps by ordinal,
     * so the order is the tutorial's: each building's BUILD, PLACE and FINISH steps follow each
     * other, START is first and END last. SKIP sits between GOODBYE and END, which the normal run
     * passes over (GOODBYE leads straight to END).
     */
    START,
    INTRO,
    ENTER_NAME,
    ORC,
    ORC_ATTACK,
    REPAIR_ORC_ATTACK,
    BUILD_BALLISTA,
    PLACE_BALLISTA,
    FINISH_BALLISTA,
    ATTACK_ORCS,
    DEPLOY_WIZARDS,
    ORC_GOLD,
    BUILD_BARRACKS,
    PLACE_BARRACKS,
    FINISH_BARRACKS,
    TRAIN_TROOPS_INTRO,
    FINISH_TRAINING,
    TRAIN_COMPLETE,
    ATTACK_INTRO,
    ATTACK_FINISH,
    IRON_INTRO,
    BUILD_HOARD,
    PLACE_HOARD,
    FINISH_HOARD,
    BUILD_QUARRY,
    PLACE_QUARRY,
    FINISH_QUARRY,
    STOCKPILE_INTRO,
    BUILD_STOCKPILE,
    PLACE_STOCKPILE,
    FINISH_STOCKPILE,
    NEW_BUILDER,
    FINISH_BUILDER,
    UPGRADE_INTRO,
    UPGRADE_FINISH,
    UPGRADE_COMPLETE,
    GOODBYE,
    SKIP,
    END;
}
