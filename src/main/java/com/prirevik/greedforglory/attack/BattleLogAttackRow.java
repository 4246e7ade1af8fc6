/*
 * Builds and refreshes one battle-log row for an attack the player made, using the fields of an
 * AttackRecord. The row has a portrait background, a text block with the defender's name, clan,
 * honor and date, a column with stars, honor change and rewards, and a replay column. buildLayout
 * creates the widget tree once from the record given at construction. setEntry later rewrites the
 * same widgets for another record, so it relies on outcomeIcon, scoreTable, diamondTable and both
 * flag icons, which only buildLayout assigns. Campaign records show diamonds instead of the honor
 * change, use the green background, and hide the avatar and the outcome icon.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.common.gdx.ui.Cells;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

public class BattleLogAttackRow extends BattleLogAttackRowBase {

    /**
     * Shows the signed honor change for non-campaign records; it shares one Stack slot with
     * diamondTable, and only one of the two is visible.
     */
    private Table scoreTable;
    /**
     * Text is set in buildLayout and setEntry; negative values switch it to redStyle.
     */
    protected Label scoreLabel;
    protected Label goldLabel;
    protected Label ironLabel;
    protected Label diamondLabel;
    /**
     * Shows the diamond reward for campaign records, in place of scoreTable.
     */
    private Table diamondTable;

    /**
     * playerId is the player whose battle log holds this row; setEntry compares it with defenderId.
     */
    public BattleLogAttackRow(AssetManager2 assets, AttackRecord entry, boolean isOwnEntry, long playerId) {
        super(assets, entry, isOwnEntry, playerId);
    }

    /**
     * Runs after super.loadStyles, so whiteBackground is already loaded; buildLayout later
     * replaces this portrait with a new Image.
     */
    @Override
    protected void loadStyles() {
        super.loadStyles();
        this.portrait = new Image(whiteBackground);
    }

    /**
     * The win flag for the result badge depends on the record type. For a campaign it is stars >
     * 0, and for any other attack it is attackHonorDelta > 0. So an honor change of 0 passes
     * false, and 1 star on a campaign passes true.
     */
    @Override
    protected void createWidgets() {
        super.createWidgets();
        this.scoreLabel = new Label("", yellowStyle);
        this.goldLabel = new Label("", whiteStyle);
        this.ironLabel = new Label("", whiteStyle);
        this.diamondLabel = new Label("", whiteStyle);
        if (entry.isCampaign) {
            this.resultBadge = new ResultBadge(assets, true, entry.stars > 0, isOwnEntry);
        } else {
            this.resultBadge = new ResultBadge(assets, true, entry.attackHonorDelta > 0, isOwnEntry);
        }
    }

    /**
     * Every widget that buildLayout places must already exist from createWidgets, because this
     * runs after it and adds them to tables directly.
     */
    @Override
    void buildLayout() {
        this.nameLabel.setText(entry.defenderClanName);
        this.resourceBar = new FlagIcon(assets, entry.defenderCounter, true);
        this.smallResourceBar = new FlagIcon(assets, entry.attackerFlag, true);
        this.smallResourceBar.setIconScale(0.86f);
        this.valueLabel.setText(numberFormat.format(entry.defenderHonor));
        // The clan name and the defender flag are hidden when defenderClanId is 0.
        this.nameLabel.setVisible(entry.defenderClanId != 0);
        this.resourceBar.setVisible(entry.defenderClanId != 0);
        this.scoreLabel.setText(Integer.toString(entry.attackHonorDelta));
        // A delta of -15 is drawn in redStyle; 0 and any positive delta stay yellow.
        this.scoreLabel.setStyle(entry.attackHonorDelta < 0 ? redStyle : yellowStyle);
        this.goldLabel.setText(numberFormat.format(entry.gold));
        this.ironLabel.setText(numberFormat.format(entry.iron));
        this.diamondLabel.setText(numberFormat.format(entry.diamonds));
        this.shareButton.setAvatar(entry.defenderAppearance);
        this.shareButton.setFlagIcon(resourceBar);

        // The portrait is chosen from the record, replacing the one from loadStyles.
        if (entry.isCampaign) {
            this.portrait = new Image(greenBackground);
        } else {
            this.portrait = new Image(whiteBackground);
        }
        // It is added to this Stack before rowTable, so it is drawn underneath the rest of the row
        // as its background.
        add(portrait);

        // Build big table
        rowTable = new Table().pad(UiScale.scale(10));
        add(rowTable);

        // Left group
        Table contentTable = new Table();
        Table leftGroup1 = new Table();
        Table leftGroup2 = new Table();
        Table leftGroup = new Table();
        // leftGroup stacks two lines: the title, outcome icon and honor over the clan name and
        // date.
        leftGroup.add(leftGroup1).expandX().fillX();
        leftGroup.row();
        leftGroup.add(leftGroup2).fillX().expandX();

        // Build up the text columns
        leftGroup1.add(titleLabel);
        // outcomeIcon is created only here, so setEntry and getOutcomeStagePosition need
        // buildLayout to have run first.
        outcomeIcon = new Image(menuIcon);
        leftGroup1.add(outcomeIcon).padLeft(UiScale.scale(5));
        leftGroup1.add(valueLabel).expandX().right().padRight(UiScale.scale(4));
        leftGroup1.add(new Image(honorIcon));
        leftGroup2.add(nameLabel);
        leftGroup2.add(dateLabel).expandX().right();

        // Configure label text
        if (entry.isCampaign) {
            String title = Localizer.getCampaignText(entry.defenderName);
            this.titleLabel.setText(title);
        } else {
            this.titleLabel.setText(entry.defenderName);
        }

        Table rightGroup = new Table();
        Table imageTable = new Table();
        Table goldTable = new Table();
        this.scoreTable = new Table();
        this.diamondTable = new Table();
        scoreTable.add(new Image(honorIcon)).expandX().right().padRight(UiScale.scale(4));
        scoreTable.add(scoreLabel).expandX().left();
        diamondTable.add(new Image(diamondIcon));
        diamondTable.add(diamondLabel).padTop(UiScale.scale(-10));
        goldTable.add(new Image(coinIcon));
        goldTable.add(goldLabel).padTop(UiScale.scale(-10));
        imageTable.add(new Image(ironIcon));
        imageTable.add(ironLabel).padTop(UiScale.scale(-10));
        // diamondTable and scoreTable overlap in the same Stack; the branch below makes exactly
        // one of them visible.
        Stack scoreStack = new Stack();
        scoreStack.add(diamondTable);
        scoreStack.add(scoreTable);
        // Campaign rows show diamonds and hide both the honor change and the outcome icon; other
        // rows do the opposite.
        if(entry.isCampaign) {
            diamondTable.setVisible(true);
            scoreTable.setVisible(false);
            outcomeIcon.setVisible(false);
        } else {
            diamondTable.setVisible(false);
            scoreTable.setVisible(true);
            outcomeIcon.setVisible(true);
        }
        Stack rewardStack = new Stack();
        Stack resourceStack = new Stack();
        Table resourceTable = new Table();
        resourceTable.add(goldTable);
        resourceTable.row();
        resourceTable.add(imageTable);
        resourceStack.add(resourceTable);
        Table resourceTable2 = new Table();
        resourceTable2.add(scoreStack);
        resourceTable2.row();
        resourceTable2.add(resourceStack).padTop(UiScale.scale(3));
        rewardStack.add(resourceTable2);

        rightGroup.add(statsRow);
        rightGroup.row();
        rightGroup.add(rewardStack).padTop(UiScale.scale(5));

        // Replay stack
        Table replayAvailable = new Table();
        replayAvailable.add(resultBadge);
        replayAvailable.row();
        Stack replayStack = new Stack();
        replayStack.add(replayButton);
        replayStack.add(replayUnavailableLabel);
        replayAvailable.add(replayStack);

        // Depending on the replay status, the replay could be unavailable
        if (entry.replayStatus == 10) {
            // Only replayStatus 10 shows the replay button; any other value shows the unavailable
            // label, which sits in the same Stack slot.
            replayButton.setVisible(true);
            replayUnavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            replayUnavailableLabel.setVisible(true);
        }

        // The three preferred heights are read at this point in the build, so cells added later do
        // not count; contentTable has no cells yet here.
        float maxHeight = Math.max(contentTable.getPrefHeight(), Math.max(rightGroup.getPrefHeight(), replayAvailable.getPrefHeight()));

        // The avatar is sized as a square whose side equals the preferred height of the two text
        // lines.
        contentTable.add(shareButton).width(leftGroup.getPrefHeight()).height(leftGroup.getPrefHeight());
        contentTable.add(leftGroup).expandX().fillX().padLeft(UiScale.scale(5));
        contentTable.row();
        contentTable.add(unitsTable).expandX().left().colspan(2).padLeft(UiScale.scale(5));


        // This must come after contentTable.add(shareButton). Before that the button has no
        // parent, and getParent().getCell would fail.
        if (entry.isCampaign) {
            shareButton.setVisible(false);
            Cells.setIgnored(((Table)shareButton.getParent()).getCell(shareButton), true);
        } else {
            shareButton.setVisible(true);
            Cells.setIgnored(((Table)shareButton.getParent()).getCell(shareButton), false);
        }

        // rowTable holds five columns in order: content, divider, stats and rewards, divider, and
        // the replay column. Both dividers use maxHeight.
        rowTable.add(contentTable).expandX().fillX();
        rowTable.add(new Image(dividerIcon)).padLeft(UiScale.scale(10)).padRight(UiScale.scale(10)).height(maxHeight);
        rowTable.add(rightGroup).expandY().fillY();
        rowTable.add(new Image(dividerIcon)).padLeft(UiScale.scale(10)).padRight(UiScale.scale(10)).height(maxHeight);
        rowTable.add(replayAvailable);

        // Runs last, after smallResourceBar has been created above.
        updateUnits(entry.slots, entry.attackerFlag);
    }

    /**
     * Rewrites every text, flag, visibility and badge from the new record, so a built row can show
     * a different entry. Part of the rule for the outcome icon differs from buildLayout, because
     * this method also compares defenderId with playerId.
     */
    @Override
    public void setEntry(AttackRecord entry, boolean isOwnEntry) {
        this.entry = entry;
        this.isOwnEntry = isOwnEntry;
        // The outcome icon shows unless this is a campaign entry, as in buildLayout, or the
        // defender is the player this row was created for.
        this.outcomeIcon.setVisible(!entry.isCampaign && entry.defenderId != this.playerId);


        // Same replay rule as buildLayout: only status 10 shows the button.
        if (entry.replayStatus == 10) {
            replayButton.setVisible(true);
            replayUnavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            replayUnavailableLabel.setVisible(true);
        }

        updateUnits(entry.slots, entry.attackerFlag);

        // The campaign switch here repeats the one in buildLayout: title source, diamonds or
        // score, and the avatar with its cell flag.
        if (entry.isCampaign) {
            String title = Localizer.getCampaignText(entry.defenderName);
            this.titleLabel.setText(title);
            this.diamondTable.setVisible(true);
            this.scoreTable.setVisible(false);
            this.shareButton.setVisible(false);
            Cells.setIgnored(((Table)shareButton.getParent()).getCell(shareButton), true);
        } else {
            this.titleLabel.setText(entry.defenderName);
            this.diamondTable.setVisible(false);
            this.scoreTable.setVisible(true);
            this.shareButton.setVisible(true);
            Cells.setIgnored(((Table)shareButton.getParent()).getCell(shareButton), false);
        }
        this.nameLabel.setText(entry.defenderClanName);
        this.resourceBar.setFlag(entry.defenderCounter, true);
        this.smallResourceBar.setFlag(entry.attackerFlag, true);
        this.valueLabel.setText(numberFormat.format(entry.defenderHonor));
        this.shareButton.setAvatar(entry.defenderAppearance);
        this.nameLabel.setVisible(entry.defenderClanId != 0);
        this.resourceBar.setVisible(entry.defenderClanId != 0);
        this.scoreLabel.setText(Integer.toString(entry.attackHonorDelta));
        this.scoreLabel.setStyle(entry.attackHonorDelta < 0 ? redStyle : yellowStyle);
        this.goldLabel.setText(numberFormat.format(entry.gold));
        this.ironLabel.setText(numberFormat.format(entry.iron));
        this.diamondLabel.setText(numberFormat.format(entry.diamonds));

        // The date is recomputed because createWidgets set it from the record present at
        // construction.
        this.dateLabel.setText(Localizer.getTimeAgo(entry.battleDate.getTime()));
        // The portrait Image is already in the Stack, so only its drawable is swapped here;
        // buildLayout adds a new Image instead.
        if (entry.isCampaign) {
            this.portrait.setDrawable(greenBackground);
            // The badge's win flag follows the same rule as in createWidgets: stars for campaigns,
            // a positive honor change otherwise.
            this.resultBadge.update(true, entry.stars > 0, isOwnEntry);
        } else {
            this.portrait.setDrawable(whiteBackground);
            this.resultBadge.update(true, entry.attackHonorDelta > 0, isOwnEntry);
        }
        this.statsRow.update(entry.stars, entry.destruction);
    }
}
