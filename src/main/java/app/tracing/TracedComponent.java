/*
 * Runs a component's own factory inside an Android trace section labelled with sectionName, so
 * creating that component shows up as a named span in system traces.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory that wraps the wrapped component's factory in a trace section.
 */
public final class TracedComponent implements ComponentFactory {

    public final String sectionName;
    public final Component<?> component;

    public TracedComponent(String sectionName, Component<?> component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(sectionName);
            // The section closes in finally, so it ends whether the wrapped factory returns or
            // throws.
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
