package garvelix;

import android.content.Context;
import java.util.stream.Collectors;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the Xamarin peers through the stand-ins: constructs each one (loading its class registers
 * it) and prints what it registered and activated. Run with {@code mvn -q -Pexample test}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void hostPeers() throws Throwable {
        Context c = RuntimeEnvironment.getApplication();
        Object[] peers = {new UseBorderFrameRenderer(c), new UseCarouselPageRenderer(c), new UseContentPageRenderer(c),
            new UseDatePickerRenderer(c), new UseEditorRenderer(c), new UseEntryRender(c), new UseImageRender(c),
            new UseImageRender_ScaleListener(), new UsePickerRenderer(c)};
        for (Object peer : peers) {
            Runtime.Registration r = Runtime.getRegistration(peer.getClass());
            System.out.println(peer.getClass().getName() + " registered as " + r.managedType());
            for (Runtime.Native n : r.natives())
                System.out.println("  binds " + n.name() + n.signature() + " to " + n.handler());
            for (TypeManager.Activation a : TypeManager.getActivations(peer))
                System.out.println("  activated " + a.typeName() + " (" + a.signature() + ") with ["
                        + a.args().stream().map(x -> x == null ? "null" : x.getClass().getName())
                                .collect(Collectors.joining(", ")) + "]");
        }
    }
}
