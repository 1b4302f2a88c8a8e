// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.annotations;

/** Where the designer lists a property. */
public enum PropertyCategory {
    BEHAVIOR
}
