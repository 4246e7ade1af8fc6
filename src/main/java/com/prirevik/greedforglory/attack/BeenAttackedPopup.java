/*
 * Builds a popup that cannot be closed and that reports the attacks in attackHistory. A single
 * loop over the records adds one row per attack to a list that scrolls vertically and also adds up
 * the gold, iron and glory totals. A bottom bar then shows those totals beside an OK button. When
 * fromLogin is true a different subheader text is shown.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.AttackRecord;

import java.util.List;

public class BeenAttackedPopup extends PopupWindow {
    
    public BeenAttackedPopup(CityBuilder game, List<AttackRecord> attackHistory, AssetManager2 assets, float parentWidth, float parentHeight, Skin skin, boolean fromLogin) {
        super(assets, parentWidth, parentHeight, "beenAttackedWindow");
        // With the window not closable, the OK button's DismissClickListener is the way out shown
        // here.
        this.setClosable(false);
        
        // Create the header
        this.titleTable.add(new Label(Localizer.getGenericText("ATTACKED_HEADER"), assets, "popup-title")).expandY();
        
        Image innerBg = new Image(assets.getDrawable("popup/attacked_bg"));
        
        // Create the attacks list
        Stack attacksStack = new Stack();
        Table attacksTable = new Table().pad(20.0f, 20.0f, 20.0f, 20.0f);
        ScrollPane attacksScrollPane = new ScrollPane(attacksTable);
        // Horizontal scrolling is off and vertical scrolling is on, so long histories scroll down
        // while rows keep the list width.
        attacksScrollPane.setScrollingDisabled(true, false);
        Table tmpTable = new Table().pad(20.0f, 0f, 20.0f, 0f);
        tmpTable.add(attacksScrollPane).expand().fill();
        attacksStack.add(tmpTable);
        
        if (fromLogin) {
            attacksTable.add(new Label(Localizer.getGenericText("ATTACKED_ONLINE_SUBHEADER"), assets, "attacked-resources-subheader")).top();
        } else {
            attacksTable.add(new Label(Localizer.getGenericText("ATTACKED_SUBHEADER"), assets, "attacked-resources-subheader")).top();
        }
        attacksTable.row();
        
        LabelStyle headerStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white"));
        LabelStyle lightStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        LabelStyle darkStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        
        // Totals start at zero, so an empty history shows 0 for gold, iron and glory.
        int goldLost = 0;
        int ironLost = 0;
        int gloryChange = 0;
        
        for (AttackRecord attack : attackHistory) {
            // Losses are added as negatives: two attacks taking 100 and 50 gold give goldLost =
            // -150, which is the value formatted below.
            goldLost -= attack.goldLost.intValue();
            ironLost -= attack.ironLost.intValue();
            gloryChange += attack.gloryGained.intValue();
            
            Table attackIndexTable = new Table();
            attackIndexTable.setBackground(assets.getDrawable("battle_menu/log_bg_white"));
            AvatarView attackerAvatar = new AvatarView(assets);
            FlagIcon attackerFlag = new FlagIcon(assets, null, true);
            attackerFlag.setFlag(attack.attackerFlag, true);
            // The flag is shown only when the record's flagId is non-zero.
            attackerFlag.setVisible(attack.flagId.longValue() != 0L);
            attackerAvatar.setAvatarId(attack.avatarId);
            attackerAvatar.setFlagIcon(attackerFlag);
            // The elapsed time is the current time minus the attack time, formatted by Localizer
            // and placed into the TIME_AGO text.
            String timeAgo = Localizer.formatDuration(System.currentTimeMillis() - attack.attackTime.getTime(), 2);
            Table attackerInfoTable = new Table();
            attackerInfoTable.add(new Label(attack.attackerName, headerStyle)).colspan(2).expandX().fillX().left();
            attackerInfoTable.row();
            attackerInfoTable.add(new Label(attack.attackerClan, lightStyle)).expandX().fillX().left();
            attackerInfoTable.add(new Label(Localizer.formatText("TIME_AGO", new Object[]{timeAgo}), darkStyle));
            // The badge receives whether this attack gained glory (gloryGained > 0).
            ResultBadge badge = new ResultBadge(assets, false, attack.gloryGained.intValue() > 0, true);
            // The avatar cell is a square whose side is the info table's preferred height, so it
            // matches the name and clan lines beside it.
            attackIndexTable.add(attackerAvatar).width(attackerInfoTable.getPrefHeight()).height(attackerInfoTable.getPrefHeight());
            attackIndexTable.add(attackerInfoTable).expandX().fillX();
            attackIndexTable.add(badge);
            attacksTable.add(attackIndexTable).fillX().expandX().top();
            attacksTable.row();
        }
        
        attacksTable.row();
        // An empty cell that expands vertically pushes the rows to the top when the list is
        // shorter than the view.
        attacksTable.add().expandY();
        
        // Create the bottom info bar
        Stack lightStack = new Stack();
        Table lightTable = new Table();
        Image lightBg = new Image(assets.getDrawable("popup/attacked_resources_bg"));
        lightStack.add(lightBg);
        lightStack.add(lightTable);
        
        Table goldTable = new Table();
        goldTable.add(new Label(Localizer.getGenericText("GOLD_LOST"), assets, "attacked-resources-subheader")).expand().colspan(2);
        goldTable.row();
        goldTable.add(new Image(assets.getDrawable("common/icon_coin_small"))).padTop(10.0f);
        goldTable.add(new Label(NumberFormatter.format(goldLost), assets));
        
        lightTable.add(goldTable).expand();
        
        Table ironTable = new Table();
        ironTable.add(new Label(Localizer.getGenericText("IRON_LOST"), assets, "attacked-resources-subheader")).expand().colspan(2);
        ironTable.row();
        ironTable.add(new Image(assets.getDrawable("common/icon_iron_small"))).padTop(10.0f);
        ironTable.add(new Label(NumberFormatter.format(ironLost), assets));
        
        lightTable.add(ironTable).expand();
        
        Stack gloryStack = new Stack();
        Table gloryTable = new Table();

        Image gloryBg = new Image(assets.getDrawable("popup/attacked_honor_bg"));
        gloryStack.add(gloryBg);
        gloryStack.add(gloryTable);
        
        Table gloryInfoTable = new Table();
        gloryInfoTable.add(new Label(Localizer.getGenericText("GLORY_LOWER_LABEL"), assets, "attacked-resources-subheader"));
        gloryInfoTable.row();
        // The glory total is yellow when zero or above and red when below zero.
        gloryInfoTable.add(new Label(NumberFormatter.format(gloryChange), new LabelStyle(assets.getFont("pb-shadow-30"), assets.getColor(gloryChange >= 0 ? "soft-yellow" : "soft-red")))).padLeft(10.0f);

        gloryTable.add(new Image(assets.getDrawable("play/icon_honor")));
        gloryTable.add(gloryInfoTable).expand();
        
        TextButton okayButton = new TextButton(Localizer.getGenericText("OKAY"), assets, "orange_button");
        okayButton.addListener(new DismissClickListener(this));
        
        Table middleContentTable = new Table();

        // Index 0 puts the background first in the stack, so it is drawn behind the scrolling list
        // added earlier.
        attacksStack.addActorAt(0, innerBg);
        middleContentTable.add(attacksStack).expand().fill();
        
        Table bottomContent = new Table();
        bottomContent.add(lightStack);
        bottomContent.add(gloryStack);
        // The OK button takes the leftover width and sits at the right edge of the bottom bar.
        bottomContent.add(okayButton).expand().right();
        
        this.contentTable.pad(20.0f, 20.0f, 20.0f, 20.0f);
        this.contentTable.add(middleContentTable).expand().fill();
        this.contentTable.row();
        this.contentTable.add(bottomContent).expandX().fillX();
    }
}
