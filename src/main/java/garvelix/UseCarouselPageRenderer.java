/*
 * Java peer for a managed carousel page renderer that hands two view callbacks to managed code.
 * Loading the class registers it and its native bindings with the Mono runtime. Constructors build
 * the view through the superclass and then create the managed object. onAttachedToWindow and
 * onLayout each call a native method whose body lives on the managed side, so their behaviour is
 * decided there.
 */
package garvelix;

public class UseCarouselPageRenderer
	extends crc643f46942d9dd1fff9.CarouselPageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its native method bindings with the Mono runtime.
	static {
		// Each entry is name, JNI signature and handler, separated by colons; "(ZIIII)V" means one
		// boolean and four ints returning void, matching n_onLayout's parameters.
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n" +
			"";
		// Registration must list every native method declared below, or calling one would find no
		// bound implementation.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseCarouselPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", UseCarouselPageRenderer.class, __md_methods);
	}


	public UseCarouselPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// Skipped for subclasses so a subclass instance is not activated here as this managed
		// type.
		if (getClass () == UseCarouselPageRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseCarouselPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public UseCarouselPageRenderer (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseCarouselPageRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseCarouselPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public UseCarouselPageRenderer (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseCarouselPageRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseCarouselPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * Forwards the attach callback to managed code without calling the superclass here; any call
	 * up the chain is left to the managed handler.
	 */
	public void onAttachedToWindow ()
	{
		n_onAttachedToWindow ();
	}

	private native void n_onAttachedToWindow ();


	/**
	 * Passes the layout flag and the four edge coordinates unchanged to the managed handler.
	 */
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

	/**
	 * Allocated lazily on the first added reference.
	 */
	private java.util.ArrayList refList;
	/**
	 * Holds each object passed in, duplicates included, until cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Safe to call before any add; the list is emptied, not discarded.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
