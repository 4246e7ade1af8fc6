/*
 * Four battle modes: normal and shielded, each with a war variant.
 */
package com.prirevik.greedforglory.battle2;

enum BattleMode {
	NORMAL,
	SHIELD,
	WAR_NORMAL,
	WAR_SHIELD
}
