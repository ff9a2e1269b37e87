// Stand-in for the Xamarin/Mono host's mono.android.Runtime (not the real runtime): it records each registration and
// resolves its native methods as binding them would, but binds nothing, since the managed handlers live in the host.
package mono.android;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers Java peer classes with their managed types and native method tables.
 */
public final class Runtime {
    /** A native method of a peer class, bound to the named managed handler. */
    public record Native(String name, String signature, String handler, Method method) {
    }

    /** What a peer class registered: its managed type, the class itself and its bound natives in table order. */
    public record Registration(String managedType, Class<?> javaClass, List<Native> natives) {
    }

    static final Map<Class<?>, Registration> sRegistrations = new HashMap<>();

    private Runtime() {
    }

    /**
     * Registers {@code javaClass} as the peer of {@code managedType}. {@code methods} holds one
     * "name:signature:handler" entry per line, e.g. "n_onScale:(Landroid/view/ScaleGestureDetector;)Z:GetOnScale_Handler";
     * it may be empty. Each entry must name a native method the class declares with that JNI signature.
     *
     * @throws NoSuchMethodError when an entry has no such native method, as binding it would fail
     */
    public static synchronized void register(String managedType, Class<?> javaClass, String methods) {
        List<Native> natives = new ArrayList<>();
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty())
                continue;
            // The handler may itself hold ':' (a handler with its declaring type), so split at the first two only.
            String[] parts = entry.split(":", 3);
            natives.add(new Native(parts[0], parts[1], parts[2], findNative(javaClass, parts[0], parts[1])));
        }
        sRegistrations.put(javaClass, new Registration(managedType, javaClass, List.copyOf(natives)));
    }

    /** Returns what {@code javaClass} registered, or null when it has not registered (or not loaded) yet. */
    public static synchronized Registration getRegistration(Class<?> javaClass) {
        return sRegistrations.get(javaClass);
    }

    static Method findNative(Class<?> javaClass, String name, String signature) {
        for (Method m : javaClass.getDeclaredMethods()) {
            if (Modifier.isNative(m.getModifiers()) && m.getName().equals(name) && signature.equals(
                    MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString()))
                return m;
        }
        throw new NoSuchMethodError(javaClass.getName() + "." + name + signature);
    }
}
