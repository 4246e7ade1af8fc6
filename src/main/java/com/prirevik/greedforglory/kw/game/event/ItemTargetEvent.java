package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Unit2;

/**
 * Event for units that include an item
 * 
 *
 */
public class ItemTargetEvent extends GenericComponent<Unit2> {}
