package com.calrovel.live.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's plain screens (fragment hosts, cancel account): an AppCompat activity.
 */
public class BaseActivity extends AppCompatActivity {
}
