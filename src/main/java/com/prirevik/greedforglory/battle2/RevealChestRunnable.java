/*
 * Switches the chest screen to its opened state. The locked chest image takes the opened-chest
 * drawable, the glow and both shines appear, the diamond, next-chest and kingdom buttons are
 * enabled, and the chest-opened sound plays. It only touches the screen's actors and the audio.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;

/**
 * The end of the opening animation: the chest shows open with its glow and shine, the buttons
 * that go on are enabled, and the opening sounds.
 */
class RevealChestRunnable implements Runnable {
    final OpenTreasureScreen screen;

    RevealChestRunnable(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.chestLockedImage.setDrawable(this.screen.skin.getDrawable("treasure/Treasure_Chest_Opened"));
        this.screen.chestGlowImage.setVisible(true);
        this.screen.shine1Image.setVisible(true);
        this.screen.shine2Image.setVisible(true);
        this.screen.openDiamondButton.setDisabled(false);
        this.screen.nextTreasureButton.setDisabled(false);
        this.screen.kingdomButton.setDisabled(false);
        this.screen.cityBuilder.getAudio().playSound(ActionEvents.CHEST_OPENED);
    }
}
