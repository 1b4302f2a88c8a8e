// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.annotations;

/** Marks a component class; external for an extension. */
public @interface SimpleObject {
    boolean external();
}
