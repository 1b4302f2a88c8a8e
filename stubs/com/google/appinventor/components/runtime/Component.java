// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.runtime;

/** What every component of an app is. */
public interface Component {
}
