/*
 * Chooses the tutorial step to show from the state of the city and reports progress to a
 * TutorialListener. The step sequence follows the TutorialStep declaration order through nextStep
 * and previousStep, and isBeyond keeps START and END as the ends. advanceTutorial and advanceFrom
 * count the city's buildings and knights, pass steps whose buildings already exist, and send the
 * player back to a building that is missing. Passed steps are reported through onStepSelected, and
 * reaching END through onStepChanged. No mutable state is kept; the fixed step sets only classify
 * steps.
 */
package com.prirevik.greedforglory.assets;

import com.prirevik.greedforglory.attack.TutorialListener;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

import java.util.EnumSet;
import java.util.Set;

public class TutorialSteps {

    /**
     * Build steps; NEW_BUILDER is one, and buildingForStep maps it to BUILDER_SHOP.
     */
    private static final Set<TutorialStep> buildSteps = EnumSet.of(TutorialStep.BUILD_BALLISTA, TutorialStep.BUILD_BARRACKS,
        TutorialStep.BUILD_HOARD, TutorialStep.BUILD_QUARRY, TutorialStep.BUILD_STOCKPILE, TutorialStep.NEW_BUILDER);

    /**
     * Place steps; FINISH_BUILDER counts as one here, not as a finish step.
     */
    private static final Set<TutorialStep> placeSteps = EnumSet.of(TutorialStep.PLACE_BALLISTA, TutorialStep.PLACE_BARRACKS,
        TutorialStep.PLACE_HOARD, TutorialStep.PLACE_QUARRY, TutorialStep.PLACE_STOCKPILE, TutorialStep.FINISH_BUILDER);

    /**
     * Finish steps, read by isFinishStep; for these steps skipCompletedSteps counts only finished
     * buildings. UPGRADE_FINISH is included, FINISH_BUILDER is not.
     */
    private static final Set<TutorialStep> finishBuildingSteps = EnumSet.of(TutorialStep.FINISH_BALLISTA, TutorialStep.FINISH_BARRACKS,
        TutorialStep.FINISH_HOARD, TutorialStep.FINISH_STOCKPILE, TutorialStep.FINISH_QUARRY, TutorialStep.UPGRADE_FINISH);

    private static final Set<TutorialStep> attackOrcSteps = EnumSet.of(TutorialStep.ORC_ATTACK, TutorialStep.ATTACK_ORCS);

    /**
     * ORC_ATTACK is in both this set and attackOrcSteps.
     */
    private static final Set<TutorialStep> orcGoldSteps = EnumSet.of(TutorialStep.ORC_GOLD, TutorialStep.ORC_ATTACK, TutorialStep.ORC);

    /**
     * Backs isIntroStep, which is true for exactly these thirteen steps.
     */
    private static final Set<TutorialStep> nonEndSteps = EnumSet.of(TutorialStep.START, TutorialStep.INTRO, TutorialStep.ORC, TutorialStep.ORC_ATTACK,
        TutorialStep.REPAIR_ORC_ATTACK, TutorialStep.ATTACK_ORCS, TutorialStep.IRON_INTRO, TutorialStep.STOCKPILE_INTRO, TutorialStep.ORC_GOLD,
        TutorialStep.TRAIN_COMPLETE, TutorialStep.ATTACK_FINISH, TutorialStep.UPGRADE_COMPLETE, TutorialStep.GOODBYE);

    /**
     * Backs isNotEndingStep, which is false only for these steps; this set is not the complement
     * of nonEndSteps, since steps such as BUILD_BALLISTA are in neither set.
     */
    private static final Set<TutorialStep> endingSteps = EnumSet.of(TutorialStep.FINISH_BUILDER, TutorialStep.PLACE_QUARRY, TutorialStep.FINISH_QUARRY,
        TutorialStep.PLACE_STOCKPILE, TutorialStep.FINISH_STOCKPILE, TutorialStep.PLACE_HOARD, TutorialStep.FINISH_HOARD, TutorialStep.PLACE_BARRACKS,
        TutorialStep.FINISH_BARRACKS, TutorialStep.FINISH_TRAINING, TutorialStep.ATTACK_INTRO, TutorialStep.UPGRADE_FINISH, TutorialStep.END);

    /**
     * Backs isUpgradeStep; GOODBYE and SKIP are included.
     */
    private static final Set<TutorialStep> upgradeSteps = EnumSet.of(TutorialStep.UPGRADE_INTRO, TutorialStep.UPGRADE_FINISH,
        TutorialStep.UPGRADE_COMPLETE, TutorialStep.GOODBYE, TutorialStep.SKIP);

    /**
     * Follows declaration order, except that START and GOODBYE are mapped explicitly and END
     * throws because it has no successor. Reordering the TutorialStep constants changes every
     * other transition, including the walks in advanceTo and skipCompletedSteps.
     */
    public static TutorialStep nextStep(TutorialStep current) {
        if (current == TutorialStep.START) {
            return TutorialStep.INTRO;
        }

        if (current == TutorialStep.GOODBYE) {
            return TutorialStep.END;
        }

        if (current == TutorialStep.END) {
            throw new IllegalArgumentException("There is no step after END");
        }

        return TutorialStep.values()[current.ordinal() + 1];
    }

    /**
     * Mirror of nextStep: INTRO and END are mapped explicitly, START throws, and any other step
     * gives the constant declared just before it.
     */
    public static TutorialStep previousStep(TutorialStep current) {
        if (current == TutorialStep.INTRO) {
            return TutorialStep.START;
        }

        if (current == TutorialStep.END) {
            return TutorialStep.GOODBYE;
        }

        if (current == TutorialStep.START) {
            throw new IllegalArgumentException("There is no step before START");
        }

        return TutorialStep.values()[current.ordinal() - 1];
    }

    public static boolean isUpgradeStep(TutorialStep step) {
        return upgradeSteps.contains(step);
    }

    public static boolean isOrcGoldStep(TutorialStep step) {
        return orcGoldSteps.contains(step);
    }

    /**
     * Named for intro steps but true exactly for the members of nonEndSteps.
     */
    public static boolean isIntroStep(TutorialStep step) {
        return nonEndSteps.contains(step);
    }

    public static boolean isNotEndingStep(TutorialStep step) {
        return !endingSteps.contains(step);
    }

    public static boolean isAttackOrcStep(TutorialStep step) {
        return attackOrcSteps.contains(step);
    }

    public static boolean isBuildStep(TutorialStep step) {
        return buildSteps.contains(step);
    }

    /**
     * @return Returns the building type of a build step, DEFAULT for other steps
     */
    public static BuildingType buildingForStep(TutorialStep step) {
        // BUILD_STOCKPILE maps to IRON_PIT, as in buildingOfStep; a null step throws
        // NullPointerException from the enum switch.
        switch (step) {
            case BUILD_BALLISTA:
                return BuildingType.BALLISTA;
            case BUILD_BARRACKS:
                return BuildingType.BARRACKS;
            case BUILD_HOARD:
                return BuildingType.GOLD_HOARD;
            case BUILD_QUARRY:
                return BuildingType.IRON_QUARRY;
            case BUILD_STOCKPILE:
                return BuildingType.IRON_PIT;
            case NEW_BUILDER:
                return BuildingType.BUILDER_SHOP;
            default:
                return BuildingType.DEFAULT;
        }
    }

    public static boolean isPlaceStep(TutorialStep step) {
        return placeSteps.contains(step);
    }

    public static boolean isFinishStep(TutorialStep step) {
        return finishBuildingSteps.contains(step);
    }

    public static boolean isEnterName(TutorialStep step) {
        return step == TutorialStep.ENTER_NAME;
    }

    /**
     * Advances tutorial based on what buildings have been created so far
     */
    public static TutorialStep advanceTutorial(TutorialStep currentStep, CityBuilder cityBuilder, GameState city, Player player, TutorialListener listener) {
        // The stages run in a fixed order, and each reads the newStep left by the one before: an
        // early exit above level 1, passing the build and place steps of existing buildings,
        // settling finish steps, skipCompletedSteps, then sending the player back to a missing
        // building. Passed steps are reported to the listener as they go.
        TutorialStep newStep = currentStep;

        // Skip the rest of the tutorial once the level is past the first
        if (city.getTownCenterLevel() > 1) {
            // Mark every remaining step
            if (currentStep != TutorialStep.END) {
                // Each step from currentStep up to END, with END excluded, is reported; when
                // currentStep is already END, nothing is reported and END is returned.
                for (TutorialStep tempStep = currentStep; tempStep != TutorialStep.END; tempStep = TutorialSteps.nextStep(tempStep)) {
                    listener.onStepSelected(tempStep);
                }
                newStep = TutorialStep.END;

                // Tutorial is finished
                listener.onStepChanged(TutorialStep.END);
            }

            return newStep;
        }

        // Skip past build and place steps for buildings that already exist
        if (newStep == TutorialStep.BUILD_BALLISTA || newStep == TutorialStep.PLACE_BALLISTA) {
            if (countBuildings(city, BuildingType.BALLISTA, false) > 0) {
                newStep = TutorialSteps.advanceTo(newStep, TutorialSteps.nextStep(TutorialStep.FINISH_BALLISTA), listener);
            }
        }
        // Each check tests the newStep left by the previous one, so one call can pass several
        // buildings when one building's steps lead into another's.
        if (newStep == TutorialStep.BUILD_HOARD || newStep == TutorialStep.PLACE_HOARD) {
            if (countBuildings(city, BuildingType.GOLD_HOARD, false) > 0) {
                newStep = TutorialSteps.advanceTo(newStep, TutorialSteps.nextStep(TutorialStep.FINISH_HOARD), listener);
            }
        }
        if (newStep == TutorialStep.BUILD_QUARRY || newStep == TutorialStep.PLACE_QUARRY) {
            if (countBuildings(city, BuildingType.IRON_QUARRY, false) > 0) {
                newStep = TutorialSteps.advanceTo(newStep, TutorialSteps.nextStep(TutorialStep.FINISH_QUARRY), listener);
            }
        }
        if (newStep == TutorialStep.BUILD_STOCKPILE || newStep == TutorialStep.PLACE_STOCKPILE) {
            if (countBuildings(city, BuildingType.IRON_PIT, false) > 0) {
                newStep = TutorialSteps.advanceTo(newStep, TutorialSteps.nextStep(TutorialStep.FINISH_STOCKPILE), listener);
            }
        }
        if (newStep == TutorialStep.BUILD_BARRACKS || newStep == TutorialStep.PLACE_BARRACKS) {
            if (countBuildings(city, BuildingType.BARRACKS, false) > 0) {
                newStep = TutorialSteps.advanceTo(newStep, TutorialSteps.nextStep(TutorialStep.FINISH_BARRACKS), listener);
            }
        }

        // On a finish step, go back if the building is gone or move on if one is finished
        if (newStep == TutorialStep.FINISH_QUARRY) {
            // If none exist, tell them to build another one
            if (countBuildings(city, BuildingType.IRON_QUARRY, false) == 0) {
                // Going back reports nothing to the listener. A quarry still under construction
                // matches neither branch, so the step stays on FINISH_QUARRY.
                newStep = TutorialStep.PLACE_QUARRY;
            } else if (countBuildings(city, BuildingType.IRON_QUARRY, true) > 0) {
                // Move on to the next step
                newStep = advanceTo(newStep, nextStep(newStep), listener);
            }
        }
        // The same three outcomes as for the quarry, applied to iron pits.
        if (newStep == TutorialStep.FINISH_STOCKPILE) {
            if (countBuildings(city, BuildingType.IRON_PIT, false) == 0) {
                newStep = TutorialStep.PLACE_STOCKPILE;
            } else if (countBuildings(city, BuildingType.IRON_PIT, true) > 0) {
                // Move on to the next step
                newStep = advanceTo(newStep, nextStep(newStep), listener);
            }
        }
        if (newStep == TutorialStep.FINISH_HOARD) {
            if (countBuildings(city, BuildingType.GOLD_HOARD, false) == 0) {
                newStep = TutorialStep.PLACE_HOARD;
            } else if (countBuildings(city, BuildingType.GOLD_HOARD, true) > 0) {
                // Move on to the next step
                newStep = advanceTo(newStep, nextStep(newStep), listener);
            }
        }
        if (newStep == TutorialStep.FINISH_BARRACKS) {
            if (countBuildings(city, BuildingType.BARRACKS, false) == 0) {
                newStep = TutorialStep.PLACE_BARRACKS;
            } else if (countBuildings(city, BuildingType.BARRACKS, true) > 0) {
                // Move on to the next step
                newStep = advanceTo(newStep, nextStep(newStep), listener);
            }
        }
        // Example: with two ballistas, one of them finished, the total is 2 and the finished count
        // is 1, so FINISH_BALLISTA is reported and the step after it is kept.
        if (newStep == TutorialStep.FINISH_BALLISTA) {
            if (countBuildings(city, BuildingType.BALLISTA, false) == 0) {
                newStep = TutorialStep.PLACE_BALLISTA;
            } else if (countBuildings(city, BuildingType.BALLISTA, true) > 0) {
                // Move on to the next step
                newStep = advanceTo(newStep, nextStep(newStep), listener);
            }
        }

        // Skip steps whose buildings are already there
        newStep = TutorialSteps.skipCompletedSteps(city, player, newStep, listener);

        // Send the player back to the step for a building that is missing
        if (TutorialSteps.isBeyond(newStep, TutorialStep.UPGRADE_COMPLETE) && city.getTownCenterLevel() < 2) {
            // Only levels of 1 or below reach this point, so the level test holds and any step
            // past UPGRADE_COMPLETE returns to UPGRADE_INTRO. The chain applies at most one rule,
            // in this order, and none of the rules reports to the listener; when several buildings
            // are missing, the first rule listed wins.
            newStep = TutorialStep.UPGRADE_INTRO;
        } else if (TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_BUILDER) && countBuildings(city, BuildingType.BUILDER_SHOP, false) < 2) {
            // Fewer than two builder shops past this step
            newStep = TutorialStep.NEW_BUILDER;
        } else if (TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_BALLISTA) && countBuildings(city, BuildingType.BALLISTA, false) < 1) {
            // Example: on a step past FINISH_BALLISTA but not past UPGRADE_COMPLETE, with two
            // builder shops and no ballista, the result is BUILD_BALLISTA.
            newStep = TutorialStep.BUILD_BALLISTA;
        } else if (TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_HOARD) && countBuildings(city, BuildingType.GOLD_HOARD, false) < 1) {
            newStep = TutorialStep.BUILD_HOARD;
        } else if (TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_QUARRY) && countBuildings(city, BuildingType.IRON_QUARRY, false) < 1) {
            newStep = TutorialStep.BUILD_QUARRY;
        } else if (TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_STOCKPILE) && countBuildings(city, BuildingType.IRON_PIT, false) < 1) {
            newStep = TutorialStep.BUILD_STOCKPILE;
        } else if ((TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_BARRACKS) || TutorialSteps.isBeyond(newStep, TutorialStep.FINISH_TRAINING))
            && countBuildings(city, BuildingType.BARRACKS, false) == 0) {
            // Fires past either FINISH_BARRACKS or FINISH_TRAINING when no barracks exists in any
            // state.
            newStep = TutorialStep.BUILD_BARRACKS;
        } else {
            // Go back a single step to the start of the current building's steps
            switch (newStep) {
                // Reached only when no rule above fired; place steps restart at their build step,
                // DEPLOY_WIZARDS restarts at ATTACK_ORCS, and all other steps are kept.
                case PLACE_BALLISTA:
                    newStep = TutorialStep.BUILD_BALLISTA;
                    break;
                case PLACE_HOARD:
                    newStep = TutorialStep.BUILD_HOARD;
                    break;
                case PLACE_BARRACKS:
                    newStep = TutorialStep.BUILD_BARRACKS;
                    break;
                case PLACE_QUARRY:
                    newStep = TutorialStep.BUILD_QUARRY;
                    break;
                case PLACE_STOCKPILE:
                    newStep = TutorialStep.BUILD_STOCKPILE;
                    break;
                case DEPLOY_WIZARDS:
                    newStep = TutorialStep.ATTACK_ORCS;
                    break;
                case FINISH_BUILDER:
                    newStep = TutorialStep.NEW_BUILDER;
                    break;
                default:
                    // no op
                    break;
            }
        }

        return newStep;
    }

    /**
     * Marks each step from start up to (not including) newStep as selected and returns newStep.
     */
    private static TutorialStep advanceTo(TutorialStep start, TutorialStep newStep, TutorialListener listener) {
        // Nothing is reported when start equals newStep. newStep must lie ahead of start;
        // otherwise the walk runs on to END and nextStep throws.
        for (TutorialStep tempStep = start; tempStep != newStep; tempStep = TutorialSteps.nextStep(tempStep)) {
            listener.onStepSelected(tempStep);
        }

        return newStep;
    }

    /**
     * Compares two steps, treating START as the first and END as the last step.
     *
     * @return Returns true if the step is farther along than the requestedStep. False if equal.
     */
    public static boolean isBeyond(TutorialStep currentStep, TutorialStep requestedStep) {
        // The special cases come first and their order matters, so START and END compare correctly
        // whatever their ordinals. For example, isBeyond(END, END) is false because the END
        // request is tested first, and isBeyond(END, INTRO) is true. Other pairs compare ordinals
        // strictly, so equal steps give false.
        if (currentStep == TutorialStep.START) {
            // First step so impossible to be beyond
            return false;
        } else if (requestedStep == TutorialStep.END) {
            // Last step so impossible to be beyond
            return false;
        } else if (currentStep == TutorialStep.END || requestedStep == TutorialStep.START) {
            // END is beyond and START is behind every other step
            return true;
        } else if (currentStep.ordinal() <= requestedStep.ordinal()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null for every step not listed; FINISH_TRAINING and TRAIN_TROOPS_INTRO give BARRACKS, both
     * upgrade steps give TOWN_CENTER, and FINISH_BUILDER is covered even though it is in
     * placeSteps.
     */
    public static BuildingType buildingOfFinishStep(TutorialStep step) {
        switch (step) {
            case FINISH_BARRACKS:
            case TRAIN_TROOPS_INTRO:
                return BuildingType.BARRACKS;
            case FINISH_BALLISTA:
                return BuildingType.BALLISTA;
            case FINISH_HOARD:
                return BuildingType.GOLD_HOARD;
            case FINISH_QUARRY:
                return BuildingType.IRON_QUARRY;
            case FINISH_STOCKPILE:
                return BuildingType.IRON_PIT;
            case FINISH_TRAINING:
                return BuildingType.BARRACKS;
            case UPGRADE_INTRO:
                return BuildingType.TOWN_CENTER;
            case UPGRADE_FINISH:
                return BuildingType.TOWN_CENTER;
            case FINISH_BUILDER:
                return BuildingType.BUILDER_SHOP;
            default:
                break;
        }

        return null;
    }

    /**
     * Gives the building whose presence lets skipCompletedSteps pass a step; a null result stops
     * that loop. Intro steps are tied to buildings too, such as ORC_GOLD to BARRACKS and
     * IRON_INTRO to GOLD_HOARD, while ballista, training and upgrade steps give null.
     */
    public static BuildingType buildingOfStep(TutorialStep step) {
        switch (step) {
            case BUILD_BARRACKS:
            case FINISH_BARRACKS:
            case PLACE_BARRACKS:
            case ORC_GOLD:
                return BuildingType.BARRACKS;
            case BUILD_HOARD:
            case FINISH_HOARD:
            case PLACE_HOARD:
            case IRON_INTRO:
                return BuildingType.GOLD_HOARD;
            case BUILD_QUARRY:
            case FINISH_QUARRY:
            case PLACE_QUARRY:
                return BuildingType.IRON_QUARRY;
            case BUILD_STOCKPILE:
            case FINISH_STOCKPILE:
            case PLACE_STOCKPILE:
            case STOCKPILE_INTRO:
                return BuildingType.IRON_PIT;
            case FINISH_BUILDER:
            case NEW_BUILDER:
                return BuildingType.BUILDER_SHOP;
            default:
                break;
        }

        return null;
    }

    /**
     * Tells the listener about a finished building: on its own finish step, or when it is the only
     * finished building of its type.
     */
    public static void checkBuildingFinished(final Building2 building, final TutorialStep currentStep, TutorialListener listener) {
        // Only the five types listed act; others, such as BUILDER_SHOP, produce no call. Example:
        // a hoard finishing on FINISH_HOARD calls onAttackOrcs; on any other step it calls
        // onStepChanged(FINISH_HOARD) only while at most one finished hoard is counted, zero
        // included, so a second finished hoard reports nothing.
        final BuildingType buildingType = building.getBuildingType();

        switch (buildingType) {
            case BALLISTA:
                if (currentStep == TutorialStep.FINISH_BALLISTA) {
                    listener.onAttackOrcs();
                } else if (countBuildings(building.getGameState(), buildingType, true) <= 1) {
                    listener.onStepChanged(TutorialStep.FINISH_BALLISTA);
                }

                break;
            case GOLD_HOARD:
                if (currentStep == TutorialStep.FINISH_HOARD) {
                    listener.onAttackOrcs();
                } else if (countBuildings(building.getGameState(), buildingType, true) <= 1) {
                    listener.onStepChanged(TutorialStep.FINISH_HOARD);
                }

                break;
            case IRON_PIT:
                if (currentStep == TutorialStep.FINISH_STOCKPILE) {
                    listener.onAttackOrcs();
                } else if (countBuildings(building.getGameState(), buildingType, true) <= 1) {
                    listener.onStepChanged(TutorialStep.FINISH_STOCKPILE);
                }

                break;
            case IRON_QUARRY:
                if (currentStep == TutorialStep.FINISH_QUARRY) {
                    listener.onAttackOrcs();
                } else if (countBuildings(building.getGameState(), buildingType, true) <= 1) {
                    listener.onStepChanged(TutorialStep.FINISH_QUARRY);
                }

                break;
            case BARRACKS:
                if (currentStep == TutorialStep.FINISH_BARRACKS) {
                    listener.onAttackOrcs();
                } else if (countBuildings(building.getGameState(), buildingType, true) <= 1) {
                    listener.onStepChanged(TutorialStep.FINISH_BARRACKS);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Counts buildings of the given type; with finishedCounts set, only finished ones are counted.
     */
    private static int countBuildings(GameState city, BuildingType buildingType, boolean finishedCounts) {
        // Scans all buildings once; a building is finished when its build end time is zero or
        // less. Example: quarries with end times 0 and 500 give 2 unfiltered and 1 finished; an
        // empty city gives 0.
        int count = 0;

        for (Building2 building : city.getBuildings()) {
            if (building.getBuildingType() == buildingType) {
                if (!finishedCounts || building.getBuildEndTime() <= 0) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Puts the tutorial in the next step of the given step plus any steps that it can just mark
     * completed right away
     */
    public static TutorialStep advanceFrom(GameState city, Player player, TutorialStep step, TutorialListener listener) {
        // The step must not be END, because nextStep throws there. The onStepSelected calls for
        // skipped steps come first, then onStepTransition from step to the target, then
        // onStepChanged(END) only if END was reached.
        TutorialStep nextStep = TutorialSteps.skipCompletedSteps(city, player, TutorialSteps.nextStep(step), listener);
        listener.onStepTransition(step, nextStep);

        if (nextStep == TutorialStep.END) {
            listener.onStepChanged(TutorialStep.END);
        }

        return nextStep;
    }

    /**
     * Moves past steps whose requirements are already met and returns the first step that is not.
     */
    private static TutorialStep skipCompletedSteps(GameState city, Player player, TutorialStep step, TutorialListener listener) {
        // Each pass either moves one step on and loops, or breaks; END has no building in
        // buildingOfStep, so the loop stops there at the latest.
        for (;;) {
            if (step == TutorialStep.FINISH_TRAINING || step == TutorialStep.TRAIN_TROOPS_INTRO) {
                // Check if there's 20 knights
                int count = 0;

                for (Unit2 unit : city.getUnits()) {
                    count = unit.getType() == UnitType.KNIGHT ? count + 1 : count;
                }

                // Counts KNIGHT units in any state; with fewer than 20, the step falls through to
                // the building check, where buildingOfStep gives null for both steps and the loop
                // stops.
                if (count >= 20) {
                    // Mark as complete
                    listener.onStepSelected(step);

                    // The training step is reported before moving on, and the loop then checks the
                    // new step from the top.
                    step = nextStep(step);

                    continue;
                }
            }

            BuildingType buildingType = buildingOfStep(step);
            // Builder shop steps need two shops, others need one. includeFinished is passed as
            // finishedCounts, so finish steps count only finished buildings and other steps count
            // any. Example: on NEW_BUILDER with one finished shop and one under construction, the
            // count is 2, so NEW_BUILDER is passed, and FINISH_BUILDER likewise, since it is not a
            // finish step.
            int neededCount = buildingType == BuildingType.BUILDER_SHOP ? 2 : 1;
            boolean includeFinished = isFinishStep(step);

            if (buildingType == null || countBuildings(city, buildingType, includeFinished) < neededCount) {
                break;
            }

            boolean marked = false;

            // Only these steps are marked when skipped
            switch (step) {
                case IRON_INTRO:
                case ORC_GOLD:
                case STOCKPILE_INTRO:
                    marked = true;
                    break;
                default:
                    break;
            }

            // Other passed steps move on with no listener call, unlike in advanceTo, which reports
            // each step.
            if (marked) {
                listener.onStepSelected(step);
            }

            step = nextStep(step);
        }

        return step;
    }

    public static boolean isTutorialDone(CityBuilder cityBuilder) {
        // A missing tutorial (before the login) counts as a finished tutorial.
        return cityBuilder.getTutorial() == null || cityBuilder.getTutorial().currentStep == TutorialStep.END;
    }
}
