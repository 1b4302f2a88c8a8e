// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.annotations;

/** A method block of the component. */
public @interface SimpleFunction {
    String description();
}
