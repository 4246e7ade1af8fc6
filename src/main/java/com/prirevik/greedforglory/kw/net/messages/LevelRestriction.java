/*
 * Names what can bar a campaign level; NONE is the only constant, so the only text key is
 * NONE_INFO.
 */
package com.prirevik.greedforglory.kw.net.messages;

/**
 * What keeps a campaign level from being played; its name() + "_INFO" is the text key shown in its
 * place.
 */
public enum LevelRestriction {
    NONE;
}
