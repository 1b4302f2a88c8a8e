// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.annotations;

/** Libraries that the builder packs into an app that uses the component. */
public @interface UsesLibraries {
    String libraries();
}
