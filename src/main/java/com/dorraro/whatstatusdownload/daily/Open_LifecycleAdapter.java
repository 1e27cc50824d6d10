/*
 * Routes process lifecycle events to Open. Only a specific ON_START event reaches owner.onStart,
 * and the pass made for any event returns at once.
 */
package com.dorraro.whatstatusdownload.daily;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Open_LifecycleAdapter implements GeneratedAdapter {
  public final Open owner;

  public Open_LifecycleAdapter(Open owner) {
    this.owner = owner;
  }

  @Override
  public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger, onStart is called directly, with no check for a repeated call.
      if (hasLogger) {
        // The logger remembers called methods so onStart runs only once per event
        if (!logger.approveCall("onStart", 1)) {
          return;
        }
      }
      owner.onStart();
    }
  }
}
