/*
 * Java peer for a managed content page renderer with no behaviour of its own beyond the
 * superclass. The static block registers the class with the Mono runtime on load. Each constructor
 * calls the superclass first and then activates the managed object with the same arguments. A
 * lazily created list keeps objects passed to it reachable until cleared.
 */
package garvelix;

public class UseContentPageRenderer
	extends crc643f46942d9dd1fff9.PageRenderer
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Holds no method entries, so registration binds the type alone.
	 */
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		// First argument is the managed type name with its assembly, which the runtime uses to
		// pair this class with that type.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseContentPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", UseContentPageRenderer.class, __md_methods);
	}


	public UseContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// The class check stops a subclass from being activated as this managed type.
		if (getClass () == UseContentPageRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseContentPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	/**
	 * Two-argument form; its signature string drops the Int32 part to match the shorter array.
	 */
	public UseContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseContentPageRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseContentPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public UseContentPageRenderer (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseContentPageRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseContentPageRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Stays null until monodroidAddReference is first called.
	 */
	private java.util.ArrayList refList;
	/**
	 * Appends without checking for duplicates, so adding the same object twice keeps two entries.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears entries but keeps the list allocated; a null list is left alone.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
