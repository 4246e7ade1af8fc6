package com.prirevik.greedforglory.client.battle.data;

/** The battle data an item carries (ItemInfo.getData); nothing reads its contents yet. */
public interface BattleData {
}
