/*
 * Maps string resource names to integer identifiers for titles, messages and button labels about
 * installing, enabling or updating the library, and for sign-in button text, going by the names.
 * Code refers to these constants and resolves the text through the resource system.
 */
package com.google.android.gms;

/**
 * Fields are sorted by name but their values are not: install_title holds 2131099648, the lowest,
 * and auth_client_using_bad_version_title holds 2131099663, just below the other auth_client
 * values.
 */
public final class R$string {
  public static final int auth_client_needs_enabling_title = 2131099664;
  public static final int auth_client_needs_installation_title = 2131099665;
  public static final int auth_client_needs_update_title = 2131099666;
  public static final int auth_client_play_services_err_notification_msg = 2131099667;
  public static final int auth_client_requested_by_msg = 2131099668;
  public static final int auth_client_using_bad_version_title = 2131099663;
  public static final int common_google_play_services_enable_button = 2131099654;
  public static final int common_google_play_services_enable_text = 2131099653;
  public static final int common_google_play_services_enable_title = 2131099652;
  public static final int common_google_play_services_install_button = 2131099651;
  public static final int common_google_play_services_install_text_phone = 2131099649;
  public static final int common_google_play_services_install_text_tablet = 2131099650;
  public static final int common_google_play_services_install_title = 2131099648;
  public static final int common_google_play_services_unknown_issue = 2131099657;
  public static final int common_google_play_services_unsupported_text = 2131099659;
  public static final int common_google_play_services_unsupported_title = 2131099658;
  public static final int common_google_play_services_update_button = 2131099660;
  public static final int common_google_play_services_update_text = 2131099656;
  public static final int common_google_play_services_update_title = 2131099655;
  public static final int common_signin_button_text = 2131099661;
  public static final int common_signin_button_text_long = 2131099662;
}
