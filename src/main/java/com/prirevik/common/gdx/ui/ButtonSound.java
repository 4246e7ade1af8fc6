/*
 * One static, writable field that any code can read and set; the class itself cannot be
 * instantiated.
 */
package com.prirevik.common.gdx.ui;

import com.badlogic.gdx.audio.Sound;

/** The sound a button press plays; null while sound is off. */
public final class ButtonSound {

    public static Sound clickSound;

    private ButtonSound() {
    }
}
