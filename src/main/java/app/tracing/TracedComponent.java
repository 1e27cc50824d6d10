package app.tracing;

import android.os.Trace;

import m7.a_2;
import m7.b_2;
import m7.d_2;

/**
 * Component factory that wraps the wrapped component's factory in a trace section.
 */
public final class TracedComponent implements d_2 {

    /**
     * Trace section label, used only as the name passed to Trace.beginSection.
     */
    public final String sectionName;
    public final a_2<?> component;

    public TracedComponent(String sectionName, a_2<?> component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public final Object a(b_2 container) {
        String str = this.sectionName;
        a_2<?> delegate = this.component;
        try {
            // The section is ended in finally, so it is closed even when the wrapped factory
            // throws.
            Trace.beginSection(str);
            return delegate.f.a(container);
        } finally {
            Trace.endSection();
        }
    }
}
