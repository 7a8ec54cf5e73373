package com.lorredex.push.example;

import android.app.Activity;

/**
 * The example app's activity that its notifications open.
 */
public class ExampleActivity extends Activity
{
}
