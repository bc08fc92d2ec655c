/*
 * Shows the about layout and nothing more; it holds no state and handles no input.
 */
package com.valrolio.magnetometer;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen: the app's name and what it does.
 */
public class Magabb extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magabbfrm);
    }
}
