package com.mirono.tvutils;

import android.app.Activity;

/**
 * The launcher activity. Activities opened from it on are forwarded to the ActivityApi.
 */
public class MainActivity extends Activity {
}
