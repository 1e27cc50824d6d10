package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import m7.a_2;
import m7.e_2;

public final class TracingRegistrar implements e_2 {
    @Override
    public final List<a_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<a_2<?>> components = componentRegistrar.getComponents();
        ArrayList arrayList = new ArrayList();
        for (a_2<?> component : components) {
            String str = component.a;
            // Only named components get a traced factory
            if (str != null) {
                TracedComponent tracedComponent = new TracedComponent(str, component);
                // Every field is copied except the factory, which becomes the traced wrapper.
                // Unnamed components pass through unchanged, and the list keeps its order.
                component = new a_2<>(str, component.b, component.c, component.d, component.e, tracedComponent, component.g);
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
