// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** What holds components: it gives them their screen and the Android context. */
public interface ComponentContainer {
    Form $form();

    Activity $context();
}
