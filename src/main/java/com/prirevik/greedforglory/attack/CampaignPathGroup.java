/*
 * Lays out one campaign as a vertical path of stage buttons drawn over a header, repeated path
 * images and a footer. A skip button, a diamond-skip row and a tutorial arrow are placed under
 * whichever stage is checked. Subclasses supply the artwork through loadImages and each slot's
 * coordinates through getStageX/Y and getStageWidth/Height. The constructor pairs each level
 * status from player data with a StageNode, which buildChildren creates; refresh later swaps in
 * new statuses by index. Checking a stage in the ButtonGroup reaches StageSelectionHandler, which
 * calls selectStage, while the skip and diamond listeners call sendStageRequest or push screens.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.util.Pair;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.CompleteCampaignQuestMessage;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.kw.battle.messages.StageType;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.CityBuilder;

public abstract class CampaignPathGroup extends WidgetGroup {

    /**
     * Static, so it is computed once from the screen height when the class loads; this band is
     * reserved below the footer image.
     */
    private static final float footerHeight = GameScreen.getScreenHeight() / 3f;

    protected CityBuilder game;
    protected AssetManager2 assets;
    protected CampaignListener listener;
    protected Image headerImage;
    protected Image footerImage;
    protected Image[] pathImages;
    protected Drawable pathDrawable;
    protected ButtonGroup stageButtons;
    protected TextButton skipButton;
    protected Button diamondButton;
    protected Stack skipStack;
    protected int totalSteps;
    protected int completedSteps;
    protected Image arrowImage;
    protected UnitKind mapTheme;
    /**
     * Each pair holds a level's latest status and its StageNode. The node stays null until
     * buildChildren fills it, and refresh replaces the status in place by index.
     */
    protected Array<Pair<LevelStatusMessage, StageNode>> stages;
    protected StageSelectionListener selectionListener;

    public CampaignPathGroup(CityBuilder game, AssetManager2 assets, UnitKind theme, CampaignListener listener) {
        this.game = game;
        this.assets = assets;
        this.listener = listener;
        this.mapTheme = theme;

        // Level statuses are looked up by the theme's ordinal.
        Array<LevelStatusMessage> levelStatuses = game.getPlayerData().getLevelStatuses(theme.ordinal());
        stages = new Array<Pair<LevelStatusMessage, StageNode>>(levelStatuses.size);
        for(LevelStatusMessage statusMessage : levelStatuses) {
            stages.add(new Pair<LevelStatusMessage, StageNode>(statusMessage, null));
        }
        // The handler must exist before buildChildren runs, because every StageNode is built with
        // it.
        this.selectionListener = new StageSelectionHandler(this);
        buildChildren();
    }
    /**
     * Earlier actions are cleared before the endless 10-unit left-right bob starts, so repeated
     * calls do not pile motions on top of each other. Hiding the arrow leaves any running action
     * in place.
     */
    public void setArrowVisible(boolean visible){
        arrowImage.setVisible(visible);
        if(visible){
            arrowImage.clearActions();
            arrowImage.addAction(Actions.repeat(-1, Actions.sequence(
                    Actions.moveBy(UiScale.scale(10), 0, 0.5f),
                    Actions.moveBy(UiScale.scale(-10), 0, 0.5f))));
        }
    }

    /**
     * Loads the header, footer, and path images to be built.
     */
    protected abstract void loadImages();
    protected abstract float getStageWidth();
    public abstract float getStageX(int i);
    protected abstract float getStageHeight();
    public abstract float getStageY(int i);

    /**
     * loadImages must run first: headerImage, footerImage and pathDrawable are read later in this
     * method and in layout.
     */
    protected void buildChildren() {
        loadImages();
        arrowImage = new Image(assets.getDrawable("tutorial/tutorial_arrow"));
        arrowImage.setSize(arrowImage.getPrefWidth(), arrowImage.getPrefHeight());
        arrowImage.setOrigin(arrowImage.getWidth() / 2f, arrowImage.getHeight() / 2f);
        arrowImage.rotateBy(-90);
        arrowImage.setVisible(false);

        // Build the skip button
        skipButton = new TextButton("", new TextButtonStyle(
                assets.getDrawable("buttons/button_orange_flat"),
                assets.getDrawable("buttons/button_orange_flat_down"),
                null, assets.getFont("pb-shadow-24")));
        skipButton.addListener(new SkipClickListener(this));

        diamondButton = new Button(assets.getDrawable("buttons/button_diamond_flat"),
                assets.getDrawable("buttons/button_diamond_flat_down"));
        diamondButton.addListener(new DiamondClickListener(this));

        skipStack = new Stack();
        Table diamondRoot = new Table();
        skipStack.add(diamondButton);
        skipStack.add(diamondRoot);
        diamondRoot.setTouchable(Touchable.disabled);
        diamondRoot.add().expandX();
        diamondRoot.add(new Label(Localizer.getGenericText("CAMPAIGN_SKIP"),
                new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white")))).center().expandX();
        diamondRoot.add(new Image(assets.getDrawable("common/icon_diamond_large"))).padLeft(UiScale.scale(5));
        diamondRoot.add(new Label("50", assets)).left().expandX();


        addActor(headerImage);
        addActor(footerImage);
        // One path image is made per ten stages, after two are set aside. For example, 23 stages
        // give (23-2)/10 = 2 images, and fewer than 12 stages give none.
        pathImages = new Image[(stages.size - 2)/10];
        for (int i = 0; i < pathImages.length; ++i) {
            pathImages[i] = new Image(pathDrawable);
            addActor(pathImages[i]);
        }


        // Now instantiate the stage buttons
        stageButtons = new ButtonGroup();
        // The minimum check count is 0 while buttons are added, so no check is forced early. It is
        // raised to 1 once the initial stage is checked, so the user cannot uncheck the last
        // checked stage.
        stageButtons.setMinCheckCount(0);
        totalSteps = 0;
        completedSteps = 0;
        StageNode pendingStage = null;
        Button firstChecked = null;
        // A stage of type NONE counts three steps and adds its full completion count; any other
        // type counts one step and adds at most one. For example, a NONE stage with 2 completions
        // plus a JOIN_KINGDOM stage with 5 completions give totalSteps 4 and completedSteps 3.
        for (Pair<LevelStatusMessage, StageNode> stage : stages) {
            final LevelStatusMessage status = stage.getFirst();
            if (status.stageType == StageType.NONE) {
                totalSteps += 3;
                completedSteps += status.completions.intValue();
            } else {
                ++totalSteps;
                completedSteps += Math.min(status.completions.intValue(), 1);
            }
            pendingStage = new StageNode(assets, status, selectionListener);
            stageButtons.add(pendingStage.getButton());
            // The first stage with zero completions becomes the checked one. Before it, only
            // completed stages that are not NONE get setLocked(false); every stage after it gets
            // setLocked(false), and the checked stage itself keeps the lock state StageNode gave
            // it.
            if (firstChecked == null) {
                if (status.completions.intValue() == 0) {
                    firstChecked = pendingStage.getButton();
                } else {
                    if (status.stageType != StageType.NONE) {
                        pendingStage.setLocked(false);
                    }
                }
            } else {
                pendingStage.setLocked(false);
            }
            stage.setSecond(pendingStage);
            addActor(pendingStage);
        }


        // When every stage has completions, the last stage is checked instead.
        if (firstChecked == null && pendingStage != null) {
            // The last one will do
            firstChecked = pendingStage.getButton();
        }
        if (firstChecked != null) {
            firstChecked.setChecked(true);
        }
        stageButtons.setMinCheckCount(1);

        // The skip controls are added only when the campaign has stages.
        if(stages.size > 0){
            addActor(skipButton);
            addActor(skipStack);
        }

        // The arrow is added last so it draws above every other child.
        addActor(arrowImage);
    }
    /**
     * The diamond listener passes useDiamonds true and the skip listener passes false; the message
     * goes out through the game's network.
     */
    final void sendStageRequest(String levelId, boolean useDiamonds){
        // Request completion of the level, optionally paying with diamonds.
        CompleteCampaignQuestMessage questMessage = new CompleteCampaignQuestMessage();
        questMessage.levelId = levelId;
        questMessage.useDiamonds = useDiamonds;
        game.getNetwork().send(questMessage);

    }
    /**
     * Recomputes the step totals the same way buildChildren does and pushes each new status into
     * its pair and node, matching them by position only.
     */
    public void refresh(){
        Array<LevelStatusMessage> levelStatuses = game.getPlayerData().getLevelStatuses(mapTheme.ordinal());
        // Only as many entries as both arrays hold are walked, so extra statuses beyond the built
        // nodes are ignored.
        int count = levelStatuses.size > stages.size ? stages.size : levelStatuses.size;
        totalSteps = 0;
        completedSteps = 0;
        boolean placedCheck = false;
        StageNode checkedNode = null;
        for(int i = 0; i < count; ++i){
            LevelStatusMessage levelStatus = levelStatuses.get(i);
            if (levelStatus.stageType == StageType.NONE) {
                totalSteps += 3;
                completedSteps += levelStatus.completions.intValue();
            } else {
                ++totalSteps;
                completedSteps += Math.min(levelStatus.completions.intValue(), 1);
            }
            Pair<LevelStatusMessage, StageNode> stage = stages.get(i);
            if(!stage.getFirst().levelId.equals(levelStatus.levelId)){
                // Mismatched level ids are not handled.
            }

            stage.setFirst(levelStatus);
            stage.getSecond().setStatus(levelStatus);
            // Lock outcomes: a completed stage that is not NONE is unlocked. A NONE stage with
            // completions is locked. The first stage with zero completions is locked and becomes
            // the checked node. Each later stage with zero completions is unlocked.
            boolean complete = levelStatus.stageType != StageType.NONE && levelStatus.completions.intValue() > 0;
            if(!complete && (!placedCheck || levelStatus.completions.intValue() > 0)){
                if(levelStatus.completions.intValue() == 0){
                    checkedNode = stage.getSecond();
                    placedCheck = true;
                }
                stage.getSecond().setLocked(true);
            } else {
                stage.getSecond().setLocked(false);
            }
            // Once a checked node has been found, selectStage runs for it on that iteration and on
            // each later one.
            if (checkedNode != null) {
                selectStage(checkedNode);
            }
        }
    }

    @Override
    public float getPrefWidth() {
        // The width is capped at 75% of the screen width and at the header's own width.
        return Math.min(GameScreen.getScreenWidth() * .75f, headerImage.getPrefWidth());
    }

    @Override
    public float getPrefHeight() {
        // The height stacks the header, all path images, the footer image and the footer band. For
        // example, a 300 header, a 200 footer image, two 500 path images and a 900 screen give
        // 300+200+1000+300 = 1800.
        return headerImage.getPrefHeight() + footerImage.getPrefHeight() + pathImages.length * pathDrawable.getMinHeight() +
            footerHeight;
    }

    @Override
    public void layout() {
        int i = 0;
        float groupWidth = getPrefWidth();
        // Subclass slot coordinates are scaled to the drawn path: the horizontal factor is the
        // displayed path width over getStageWidth, and the vertical factor is the path height over
        // getStageHeight. For example, a 600-wide path in a 450-wide group with a stage width of
        // 300 gives 1.5.
        float horizontalScaleFactor = Math.min(groupWidth, pathDrawable.getMinWidth()) / getStageWidth();
        float verticalScaleFactor = pathDrawable.getMinHeight() / getStageHeight();

        // Keep the header and footer within the group width
        headerImage.setSize(Math.min(groupWidth, headerImage.getPrefWidth()), headerImage.getPrefHeight());
        footerImage.setSize(Math.min(groupWidth, footerImage.getPrefWidth()), footerImage.getPrefHeight());
        // With y growing upward, the header sits at the top and the footer image sits just above
        // the footer band. Path images are stacked upward from the footer image's top edge.
        headerImage.setPosition(0, getPrefHeight() - headerImage.getHeight());
        footerImage.setPosition(0, footerHeight);
        skipButton.setSize(skipButton.getPrefWidth(), skipButton.getPrefHeight());
        skipStack.setSize(skipStack.getPrefWidth(), skipStack.getPrefHeight());

        for (i = 0; i < pathImages.length; ++i) {
            pathImages[i].setSize(Math.min(groupWidth, pathDrawable.getMinWidth()), pathDrawable.getMinHeight());
            pathImages[i].setPosition(0, footerImage.getHeight() + i * pathDrawable.getMinHeight() + footerHeight);
        }

        i = 0;
        // Each node is centred horizontally on its computed point and vertically on its button's
        // preferred height. The checked node re-runs selectStage and reports its position to the
        // listener on every layout pass.
        for (StageNode stage : Pair.seconds(stages)) {
            final Vector2 position = computeStagePosition(i, horizontalScaleFactor, verticalScaleFactor);
            stage.setSize(stage.getPrefWidth(), stage.getPrefHeight());
            stage.setPosition(position.x - stage.getWidth() / 2, position.y - stage.getButton().getPrefHeight() / 2);
            ++i;
            if (stage.getButton().isChecked()) {
                selectStage(stage);

                if (this.listener != null) {
                    this.listener.onStageTappedAt(stage.getStatus(), new Vector2(stage.getX(), stage.getY()));
                }
            }
        }
    }
    /**
     * Checks the node's button, then shows the skip button only for skippable stages, labelled
     * from getStageLabelKey and centred under the node. The diamond row goes one unit below the
     * skip button for stages that are not NONE and whose key is not COMPLETE. The arrow sits right
     * of the skip button, centred on it vertically.
     */
    void selectStage(StageNode selectedNode){
        // Align the skip button and its label
        selectedNode.getButton().setChecked(true);
        boolean skip = selectedNode.isSkippable();
        skipButton.setVisible(skip);
        // The diamond row is hidden first, so only the branch below can show it again.
        skipStack.setVisible(false);
        if (skip) {
            String labelKey = getStageLabelKey(selectedNode);
            skipButton.setText(Localizer.getGenericText(labelKey));
            skipButton.setPosition(selectedNode.getX() + selectedNode.getPrefWidth() / 2 - skipButton.getWidth() / 2, selectedNode.getY() - skipButton.getHeight());

            // Offer the diamond skip below the button unless the stage is complete
            if (selectedNode.getStatus().stageType != StageType.NONE) {
                if (!labelKey.equals("COMPLETE")) {
                    skipStack.setVisible(true);
                    skipStack.setPosition(skipButton.getX(), skipButton.getY() - skipButton.getHeight() - 1);
                }
            }

            arrowImage.setPosition(skipButton.getX() + skipButton.getWidth(), skipButton.getY() + (skipButton.getHeight() - arrowImage.getHeight()) / 2f);
        }
    }

    /**
     * JOIN_KINGDOM reads COMPLETE once the kingdom id is above 0. WIN_KINGDOM_WAR checks in order:
     * a war score above the opponent's gives COMPLETE, no kingdom gives JOIN_KINGDOM, war id -1
     * gives WAIT_FOR_WAR, a positive war id gives WAR_ATTACK, and otherwise a RULER gets START_WAR
     * and anyone else REQUEST_WAR. All other types read ATTACK.
     */
    private String getStageLabelKey(StageNode selectedNode) {
        String labelKey;
        switch (selectedNode.getStatus().stageType) {
            case JOIN_KINGDOM:
                labelKey = (game.getPlayerData().getKingdomId() > 0) ? "COMPLETE" : "JOIN_KINGDOM";
                break;
            case WIN_KINGDOM_WAR:
                labelKey = game.getPlayerData().getWarScore() > game.getPlayerData().getOpponentScore() ? "COMPLETE" :
                         (game.getPlayerData().getKingdomId() <= 0) ? "JOIN_KINGDOM" :
                         (game.getPlayerData().getCurrentWarId() == -1) ? "WAIT_FOR_WAR" :
                         (game.getPlayerData().getCurrentWarId() > 0) ? "WAR_ATTACK" :
                         (game.getPlayerData().getKingdomRank() == KingdomRank.RULER ? "START_WAR" : "REQUEST_WAR"); // declare war or request war
                break;
            default:
                labelKey = "ATTACK";
                break;
        }
        return labelKey;
    }

    /**
     * Stage 0 uses slot 0, measured down from the group's top. A later stage uses slot 1 to 10
     * within its path image, and the last stage uses slot 11. Its y is offset by the header plus
     * the path images above it. For example, stage 10 maps to slot 10 on image 0, stage 11 to slot
     * 1 on image 1, and stage 20 to slot 10 on image (20-1)/10 = 1.
     */
    private Vector2 computeStagePosition(int stageIndex, float horizontalScaleFactor, float verticalScaleFactor) {
        int i;
        int pathIndex;
        final int pathNodeCount = 10;
        final Vector2 position = new Vector2(0, 0);
        if (stageIndex == 0) {
            // We are the first stage
            position.x = getStageX(0) * horizontalScaleFactor;
            position.y = getPrefHeight() - getStageY(0) * verticalScaleFactor;
        } else {
            // Compute which stage we are in the current path image, and the current path image
                if (stageIndex == stages.size - 1) {
                    i = 11;
                } else {
                    pathIndex = stageIndex % pathNodeCount;
                    i = pathIndex == 0 ? pathNodeCount : pathIndex;
                }
            // This is computed for every stage after the first, including the last one.
            pathIndex = (stageIndex - 1) / pathNodeCount;
            float pathOffset = headerImage.getPrefHeight() + pathIndex * pathDrawable.getMinHeight();
            position.x = getStageX(i) * horizontalScaleFactor;
            position.y = getPrefHeight() - pathOffset - getStageY(i) * verticalScaleFactor;
        }
        return position;
    }

    /**
     * Returns the position of the checked stage, or null if none is checked.
     */
    public Vector2 getCheckedPosition() {
        // A position is returned only when the checked button's parent is a StageNode; it is that
        // node's position within this group.
        Button targetButton = stageButtons.getChecked();
        if (targetButton != null && targetButton.getParent() instanceof StageNode) {
            return new Vector2(targetButton.getParent().getX(), targetButton.getParent().getY());
        }
        return null;
    }

    /**
     * Needs at least one step, so a campaign with no stages never counts as complete.
     */
    public boolean isComplete() {
        return completedSteps >= totalSteps && totalSteps > 0;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getCompletedSteps() {
        return completedSteps;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Nothing is drawn when there are no stages; otherwise validate applies any pending layout
        // before the children draw.
        if(stages.size == 0) return;
        validate();
        super.draw(batch, alpha);
    }

    public Drawable getHighlightDrawable() {
        return null;
    }

}
