/*
 * Empty marker interface; StatusEffect implements it, so every status effect carries this type.
 */
package com.prirevik.greedforglory.kw.game.status;

public interface EffectMarker {

}
