/*
 * Maps color resource names to integer identifiers that code passes to resource lookups; the class
 * holds only constants and no behavior.
 */
package com.google.android.gms;

public final class R$color {
  public static final int common_action_bar_splitter = 0x7f040009;
  public static final int common_signin_btn_dark_text_default = 0x7f040000;
  public static final int common_signin_btn_dark_text_disabled = 0x7f040002;
  public static final int common_signin_btn_dark_text_focused = 0x7f040003;
  public static final int common_signin_btn_dark_text_pressed = 0x7f040001;
  public static final int common_signin_btn_default_background = 0x7f040008;
  public static final int common_signin_btn_light_text_default = 0x7f040004;
  public static final int common_signin_btn_light_text_disabled = 0x7f040006;
  public static final int common_signin_btn_light_text_focused = 0x7f040007;
  public static final int common_signin_btn_light_text_pressed = 0x7f040005;
  /**
   * These two are given in decimal rather than hex like the others, and all are compile-time
   * constants that callers copy in when they are compiled.
   */
  public static final int common_signin_btn_text_dark = 2130968603;
  public static final int common_signin_btn_text_light = 2130968604;
}
