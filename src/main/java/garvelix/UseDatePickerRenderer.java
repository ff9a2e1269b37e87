/*
 * Java peer for a managed date picker renderer whose view behaviour comes entirely from the
 * superclass. Loading the class registers it with the Mono runtime. Each constructor builds the
 * view through the superclass, then asks the runtime to create the paired managed object from the
 * same arguments. The reference list keeps objects handed over reachable until cleared.
 */
package garvelix;

public class UseDatePickerRenderer
	extends crc643f46942d9dd1fff9.DatePickerRenderer
	implements
		mono.android.IGCUserPeer
{
	/**
	 * No native method entries are listed, so no call is routed to managed code from this class.
	 */
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		// Pairs this class with the managed type named in the first string, before any instance
		// exists.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseDatePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", UseDatePickerRenderer.class, __md_methods);
	}


	public UseDatePickerRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// Activation runs only when the object is exactly this class, not a Java subclass.
		if (getClass () == UseDatePickerRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseDatePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public UseDatePickerRenderer (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseDatePickerRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseDatePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * The single-argument signature names only Context, matching the one-element array.
	 */
	public UseDatePickerRenderer (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseDatePickerRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseDatePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Allocated on the first add and reused afterwards.
	 */
	private java.util.ArrayList refList;
	/**
	 * Keeps each passed object strongly reachable, null and duplicates included.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * No-op when nothing was added; otherwise empties the list without dropping it.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
