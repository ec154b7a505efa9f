package com.calrovel.live.room.chat;

import com.calrovel.live.room.dialog.WebFullFragmentDialog;

/**
 * The pollen exchange page in a full-screen web dialog. ChatFansDialogFragment keeps a field of it
 * that nothing sets: its exchange button opens the same page in a WebFullFragmentDialog.
 */
public class PollenExchangeDialogFragment extends WebFullFragmentDialog {
}
