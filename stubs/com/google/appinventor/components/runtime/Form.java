// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** An app's screen: an Activity that is the container of its own components. */
public class Form extends Activity implements ComponentContainer {
    @Override
    public Form $form() {
        return this;
    }

    @Override
    public Activity $context() {
        return this;
    }
}
