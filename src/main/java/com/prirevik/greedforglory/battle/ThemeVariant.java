/*
 * Two fixed theme choices: a default and a winter holiday variant.
 */
package com.prirevik.greedforglory.battle;

public enum ThemeVariant {
  DEFAULT,  WINTER_HOLIDAY;
}
