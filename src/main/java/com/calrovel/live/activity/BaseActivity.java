package com.calrovel.live.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's plain screens (no view model, no toolbar of the base): each sets its own
 * content view in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
}
