package com.evrifen.callvoicechanger.mycretion;

import com.evrifen.callvoicechanger.SavedVoiceList;

/**
 * The user's creations: the saved-voice list, opened after a save and when all slots are taken.
 */
public class MyCreationActivity extends SavedVoiceList {
}
