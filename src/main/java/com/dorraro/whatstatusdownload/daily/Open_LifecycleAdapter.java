package com.dorraro.whatstatusdownload.daily;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

/**
 * Routes lifecycle events to Open. Only ON_START is handled, and onAny calls return at once.
 */
public class Open_LifecycleAdapter implements GeneratedAdapter {
  public final Open owner;

  public Open_LifecycleAdapter(Open owner) {
    this.owner = owner;
  }

  @Override
  public final void a(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger, onStart runs on every ON_START dispatch.
      if (hasLogger) {
        // The logger remembers called methods so onStart runs only once per event
        Integer calls = (Integer) ((Map) logger.r).get("onStart");
        int mask = calls != null ? calls : 0;
        boolean alreadyCalled = (mask & 1) != 0;
        ((Map) logger.r).put("onStart", mask | 1);
        if (alreadyCalled) {
          return;
        }
      }
      owner.onStart();
    }
  }
}
