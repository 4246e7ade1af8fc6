package com.prirevik.greedforglory.kw.game.event;

/**
 * Event that includes an optional position and unit
 * 
 *
 */
public class UnitEvent extends UnitPositionEvent {}
