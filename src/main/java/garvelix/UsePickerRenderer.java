/*
 * Java peer for a managed picker renderer with no overridden view behaviour. Loading the class
 * registers it with the Mono runtime. Each constructor builds the view through the superclass and
 * then activates the paired managed object with the same arguments. A lazily created list keeps
 * objects passed to it reachable until cleared.
 */
package garvelix;

public class UsePickerRenderer
	extends crc643f46942d9dd1fff9.PickerRenderer
	implements
		mono.android.IGCUserPeer
{
	/**
	 * No method entries, so only the type pairing is registered.
	 */
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		// Pairs this Java class with the managed type named in the first string before any
		// instance is built.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UsePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", UsePickerRenderer.class, __md_methods);
	}


	public UsePickerRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// Skipped for subclasses so this class never activates a subclass instance as its own
		// managed type.
		if (getClass () == UsePickerRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UsePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public UsePickerRenderer (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UsePickerRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UsePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public UsePickerRenderer (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UsePickerRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UsePickerRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Null until the first reference is added.
	 */
	private java.util.ArrayList refList;
	/**
	 * Appends every object given, without de-duplication.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears but keeps the list; safe when nothing was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
