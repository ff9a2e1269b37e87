// Stand-in for the Xamarin/Mono host (its Xamarin.Forms CarouselPageRenderer peer), not the real renderer: a plain ViewGroup.
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base of an app's CarouselPageRenderer peer. It lays out no children: the host's renderer would.
 */
public class CarouselPageRenderer extends ViewGroup {
    public CarouselPageRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CarouselPageRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselPageRenderer(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
