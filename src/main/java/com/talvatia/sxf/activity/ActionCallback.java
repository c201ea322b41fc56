/*
 * A single no-argument completion hook, called when some action is done.
 */
package com.talvatia.sxf.activity;

public interface ActionCallback {
    void onDone();
}
