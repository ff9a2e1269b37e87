// Stand-in for the Xamarin/Mono host's mono.android.IGCUserPeer (not the real one): the interface every Java peer of a
// managed object implements.
package mono.android;

/**
 * A Java peer of a managed object. The host's garbage-collection bridge keeps the objects a peer references reachable
 * through these two calls.
 */
public interface IGCUserPeer {
    /** Keeps {@code obj} reachable for as long as this peer is. */
    void monodroidAddReference(Object obj);

    /** Drops every object added through {@link #monodroidAddReference}. */
    void monodroidClearReferences();
}
