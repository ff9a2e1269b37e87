/*
 * Checks that the Java peer classes register with the runtime, activate a managed peer from their
 * constructors and hold references for it. One test reads each class's Registration and compares
 * its managed type name and bound native names. Another reads TypeManager activations to see that
 * each constructor records one, with its parameter signature and arguments. The last adds an
 * object through monodroidAddReference and watches it through a WeakReference across repeated GC
 * calls, expecting it kept until monodroidClearReferences.
 */
package garvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Java peers register, activate and keep references as the host expects. */
@RunWith(RobolectricTestRunner.class)
public class PeerTest {
    /**
     * Assembly suffix that follows every managed type name after a comma, as in an
     * assembly-qualified name.
     */
    static final String APP = ", Useall.E2.Comercial.AV.Mobile.Droid";
    static final String CONTEXT = "Android.Content.Context, Mono.Android";
    /**
     * Parameter types of a constructor signature are joined by ':', so this is the signature of
     * the (Context, AttributeSet) constructor.
     */
    static final String ATTRS = CONTEXT + ":Android.Util.IAttributeSet, Mono.Android";

    @Test
    public void loadingRegistersManagedTypeAndNatives() throws Exception {
        // Java class, managed type (a nested type after '+'), bound natives.
        String[][] peers = {
            {"UseBorderFrameRenderer", "UseBorderFrameRenderer"},
            {"UseCarouselPageRenderer", "UseCarouselPageRenderer", "n_onAttachedToWindow", "n_onLayout"},
            {"UseContentPageRenderer", "UseContentPageRenderer"},
            {"UseDatePickerRenderer", "UseDatePickerRenderer"},
            {"UseEditorRenderer", "UseEditorRenderer"},
            {"UseEntryRender", "UseEntryRender"},
            {"UseImageRender", "UseImageRender", "n_onTouchEvent", "n_drawChild"},
            {"UseImageRender_ScaleListener", "UseImageRender+ScaleListener", "n_onScale"},
            {"UsePickerRenderer", "UsePickerRenderer"},
        };
        // Each row is the Java class, the managed name under Renderer, then the natives in
        // registration order; a two-element row expects none, since subList(2, 2) is empty.
        for (String[] p : peers) {
            Runtime.Registration r = Runtime.getRegistration(Class.forName("garvelix." + p[0]));
            assertEquals("Useall.E2.Comercial.AV.Mobile.Droid.Renderer." + p[1] + APP, r.managedType());
            // For UseImageRender_ScaleListener the expected type ends in
            // "UseImageRender+ScaleListener" plus APP, with natives [n_onScale].
            assertEquals(Arrays.asList(p).subList(2, p.length), r.natives().stream().map(Runtime.Native::name).toList());
        }
    }

    @Test
    public void eachConstructorActivatesOnePeerButNotForASubclass() throws Throwable {
        Context c = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        assertActivated(new UseImageRender(c), CONTEXT, c);
        assertActivated(new UseImageRender(c, attrs), ATTRS, c, attrs);
        // The int parameter adds ":System.Int32, mscorlib" to the signature, and the boxed 7 must
        // equal the recorded argument.
        assertActivated(new UseImageRender(c, attrs, 7), ATTRS + ":System.Int32, mscorlib", c, attrs, 7);
        // A subclass activates its own managed type from its own constructor; the parent's skips it.
        assertTrue(TypeManager.getActivations(new UseImageRender(c) { }).isEmpty());
    }

    /**
     * Exactly one activation, always of the UseImageRender managed type, whatever the constructor.
     */
    static void assertActivated(Object peer, String signature, Object... args) {
        List<TypeManager.Activation> a = TypeManager.getActivations(peer);
        assertEquals(1, a.size());
        assertEquals("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender" + APP, a.get(0).typeName());
        assertEquals(signature, a.get(0).signature());
        assertEquals(Arrays.asList(args), a.get(0).args());
    }

    @Test
    public void referencesAreKeptUntilCleared() throws Throwable {
        Context c = RuntimeEnvironment.getApplication();
        IGCUserPeer[] peers = {new UseBorderFrameRenderer(c), new UseCarouselPageRenderer(c), new UseContentPageRenderer(c),
            new UseDatePickerRenderer(c), new UseEditorRenderer(c), new UseEntryRender(c), new UseImageRender(c),
            new UseImageRender_ScaleListener(), new UsePickerRenderer(c)};
        for (IGCUserPeer peer : peers) {
            peer.monodroidClearReferences(); // nothing added yet: a no-op
            WeakReference<Object> added = add(peer);
            // A few GC passes; the peer's strong hold is what keeps the object alive here, since
            // the test keeps only a weak reference.
            collect(added, 3);
            assertNotNull(added.get());
            peer.monodroidClearReferences();
            // More tries once cleared, as System.gc is only a request; the loop exits as soon as
            // the referent is gone.
            collect(added, 50);
            assertNull(added.get());
        }
    }

    static WeakReference<Object> add(IGCUserPeer peer) {
        Object obj = new Object();
        peer.monodroidAddReference(obj);
        return new WeakReference<>(obj);
    }

    static void collect(WeakReference<Object> ref, int tries) {
        // Stops at the first pass where the referent is gone; with tries of 0 no GC is requested.
        for (int i = 0; i < tries && ref.get() != null; i++)
            System.gc();
    }
}
