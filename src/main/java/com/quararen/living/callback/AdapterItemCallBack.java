package com.quararen.living.callback;

/** A choice made in a list dialog, handed back by its text. */
public interface AdapterItemCallBack {
    void onItemClick(String text);
}
