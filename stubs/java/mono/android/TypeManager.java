// Stand-in for the Xamarin/Mono host's mono.android.TypeManager (not the real one): it records the managed peer each
// Java instance activates instead of creating a managed object.
package mono.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Activates the managed peers of Java instances.
 */
public final class TypeManager {
    /**
     * One activation: the managed type, the managed constructor's parameter types joined by ':' (e.g.
     * "Android.Content.Context, Mono.Android"; empty for no parameters) and the arguments passed to it.
     */
    public record Activation(String typeName, String signature, List<Object> args) {
    }

    // Weak keys: a record lives as long as its instance does.
    static final Map<Object, List<Activation>> sActivations = new WeakHashMap<>();

    private TypeManager() {
    }

    /** Activates the managed peer of {@code instance}, of type {@code typeName}, through the constructor {@code signature}. */
    public static synchronized void Activate(String typeName, String signature, Object instance, Object[] args) {
        sActivations.computeIfAbsent(instance, k -> new ArrayList<>())
                .add(new Activation(typeName, signature, Arrays.asList(args.clone())));
    }

    /** Returns the activations of {@code instance} in order; empty when it activated none. */
    public static synchronized List<Activation> getActivations(Object instance) {
        return List.copyOf(sActivations.getOrDefault(instance, List.of()));
    }
}
