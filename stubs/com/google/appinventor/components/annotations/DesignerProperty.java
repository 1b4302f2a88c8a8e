// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.annotations;

/** A property that the builder's designer shows, with its editor and default value. */
public @interface DesignerProperty {
    String defaultValue();
    String editorType();
}
