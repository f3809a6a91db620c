package com.cynemex.ai48.ui;

/** The decks of the history that were saved to a file; a tap opens the file. */
public class HistoryRecordFragment extends HistoryFragment {

    public static HistoryRecordFragment newFragment() {
        return new HistoryRecordFragment();
    }

    @Override
    protected boolean savedOnly() {
        return true;
    }
}
