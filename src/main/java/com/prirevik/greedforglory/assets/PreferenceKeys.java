package com.prirevik.greedforglory.assets;

/** Keys of the values kept in the "cbPrefs" preferences; a key's name() is the stored key. */
public enum PreferenceKeys {
    /** How many attacks the player has started (int). */
    NUM_ATTACKS,
    /** The referral code the player entered in the tutorial (String). */
    REFERRAL_CODE,
    /** How many times the game has logged in (int); the rate-the-game popup shows it. */
    SESSION_COUNT
}
