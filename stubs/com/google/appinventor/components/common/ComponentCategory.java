// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.common;

/** The designer's palette group of a component. */
public enum ComponentCategory {
    EXTENSION
}
