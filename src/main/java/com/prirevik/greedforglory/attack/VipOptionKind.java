package com.prirevik.greedforglory.attack;

/** What a VIP option card in the shop offers. */
public enum VipOptionKind {
    /** Opens the list of VIP purchases. */
    VIEW_VIP_OPTIONS
}
