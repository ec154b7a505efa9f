package com.calrovel.live.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's plain fragments: each is the click listener of its own views.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
