// Stand-in for the Xamarin/Mono host (its Xamarin.Forms PageRenderer peer), not the real renderer: a plain ViewGroup.
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base of an app's PageRenderer peer. It lays out no children: the host's renderer would.
 */
public class PageRenderer extends ViewGroup {
    public PageRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PageRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRenderer(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
