// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.runtime;

/** Base of the components that have no view on their screen. */
public abstract class AndroidNonvisibleComponent {
    protected AndroidNonvisibleComponent(Form form) {
    }
}
