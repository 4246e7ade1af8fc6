/*
 * Maps drawable resource names to integer identifiers for sign-in button icon and text images,
 * which the names split into dark and light variants for normal, focused, pressed and disabled
 * states. The class is a pure constant holder with no state or methods.
 */
package com.google.android.gms;

/**
 * Each field is a compile-time constant, so referencing code copies the number in when it is
 * compiled; renumbering here without rebuilding that code leaves it using the old identifier.
 */
public final class R$drawable {
  /**
   * Values rise by one in alphabetical order of the names, from 2130837560 here to 2130837583 on
   * the last entry.
   */
  public static final int common_signin_btn_icon_dark = 2130837560;
  public static final int common_signin_btn_icon_disabled_dark = 2130837561;
  public static final int common_signin_btn_icon_disabled_focus_dark = 2130837562;
  public static final int common_signin_btn_icon_disabled_focus_light = 2130837563;
  public static final int common_signin_btn_icon_disabled_light = 2130837564;
  public static final int common_signin_btn_icon_focus_dark = 2130837565;
  public static final int common_signin_btn_icon_focus_light = 2130837566;
  public static final int common_signin_btn_icon_light = 2130837567;
  public static final int common_signin_btn_icon_normal_dark = 2130837568;
  public static final int common_signin_btn_icon_normal_light = 2130837569;
  public static final int common_signin_btn_icon_pressed_dark = 2130837570;
  public static final int common_signin_btn_icon_pressed_light = 2130837571;
  public static final int common_signin_btn_text_dark = 2130837572;
  public static final int common_signin_btn_text_disabled_dark = 2130837573;
  public static final int common_signin_btn_text_disabled_focus_dark = 2130837574;
  public static final int common_signin_btn_text_disabled_focus_light = 2130837575;
  public static final int common_signin_btn_text_disabled_light = 2130837576;
  public static final int common_signin_btn_text_focus_dark = 2130837577;
  public static final int common_signin_btn_text_focus_light = 2130837578;
  public static final int common_signin_btn_text_light = 2130837579;
  public static final int common_signin_btn_text_normal_dark = 2130837580;
  public static final int common_signin_btn_text_normal_light = 2130837581;
  public static final int common_signin_btn_text_pressed_dark = 2130837582;
  public static final int common_signin_btn_text_pressed_light = 2130837583;
}
