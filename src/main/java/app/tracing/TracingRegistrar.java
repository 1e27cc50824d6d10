/*
 * Rebuilds a registrar's component list so that each named component has its factory wrapped in a
 * TracedComponent labelled with that name. Unnamed components pass through as they are, and the
 * list keeps the registrar's order.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;

public final class TracingRegistrar implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = componentRegistrar.getComponents();
        ArrayList arrayList = new ArrayList();
        for (Component<?> component : components) {
            String name = component.getName();
            // Only named components get a traced factory
            if (name != null) {
                TracedComponent tracedComponent = new TracedComponent(name, component);
                // What goes into the list is the value returned by withFactory, so callers see the
                // traced factory only through the list this method returns.
                component = component.withFactory(tracedComponent);
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
