/*
 * Java peer for a managed image renderer that routes touch handling and child drawing to managed
 * code. Loading the class registers it and two native bindings with the Mono runtime. Constructors
 * build the view through the superclass, then activate the managed object. onTouchEvent and
 * drawChild return whatever their managed handlers decide, and a reference list keeps handed-over
 * objects reachable until cleared.
 */
package garvelix;

public class UseImageRender
	extends crc643f46942d9dd1fff9.ImageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its native method bindings with the Mono runtime.
	static {
		// Entries are name, JNI signature and handler; "(Landroid/view/MotionEvent;)Z" takes a
		// MotionEvent and returns a boolean, and the trailing "J" in the drawChild signature is
		// the long drawingTime.
		__md_methods = 
			"n_onTouchEvent:(Landroid/view/MotionEvent;)Z:GetOnTouchEvent_Landroid_view_MotionEvent_Handler\n" +
			"n_drawChild:(Landroid/graphics/Canvas;Landroid/view/View;J)Z:GetDrawChild_Landroid_graphics_Canvas_Landroid_view_View_JHandler\n" +
			"";
		// Each native method declared below needs a matching entry here, or calling it finds no
		// implementation.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender, Useall.E2.Comercial.AV.Mobile.Droid", UseImageRender.class, __md_methods);
	}


	public UseImageRender (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// Subclasses skip activation, so this runs only for an exact instance of this class.
		if (getClass () == UseImageRender.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public UseImageRender (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseImageRender.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public UseImageRender (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseImageRender.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * The returned boolean comes from the managed handler and reports to Android whether the event
	 * was consumed; the superclass version is not called here.
	 */
	public boolean onTouchEvent (android.view.MotionEvent event)
	{
		return n_onTouchEvent (event);
	}

	private native boolean n_onTouchEvent (android.view.MotionEvent event);


	/**
	 * Passes canvas, child and drawing time through unchanged and returns the managed handler's
	 * result.
	 */
	public boolean drawChild (android.graphics.Canvas canvas, android.view.View child, long drawingTime)
	{
		return n_drawChild (canvas, child, drawingTime);
	}

	private native boolean n_drawChild (android.graphics.Canvas canvas, android.view.View child, long drawingTime);

	/**
	 * Allocated on first add.
	 */
	private java.util.ArrayList refList;
	/**
	 * Holds each object given until cleared, repeats included.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list if it exists and keeps it for later adds.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
