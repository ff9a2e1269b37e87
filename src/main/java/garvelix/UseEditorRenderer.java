/*
 * Java peer for a managed multi-line editor renderer. The static block registers the class with
 * the Mono runtime when loaded. Constructors let the superclass build the view, then create the
 * managed object with matching arguments. No methods are overridden, and a lazily built list keeps
 * objects handed to it reachable until cleared.
 */
package garvelix;

public class UseEditorRenderer
	extends crc643f46942d9dd1fff9.EditorRenderer
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty binding list: the type is registered but forwards no method calls.
	 */
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		// Must run before construction, which class loading ensures, since activation relies on
		// this pairing.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEditorRenderer, Useall.E2.Comercial.AV.Mobile.Droid", UseEditorRenderer.class, __md_methods);
	}


	public UseEditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// A Java subclass skips this, so activation happens at most once per construction here.
		if (getClass () == UseEditorRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEditorRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	/**
	 * Same sequence as above with the two-part signature.
	 */
	public UseEditorRenderer (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseEditorRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEditorRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public UseEditorRenderer (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseEditorRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEditorRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Null until a reference is first added.
	 */
	private java.util.ArrayList refList;
	/**
	 * Adds every object given, including repeats, without checks.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Leaves the list allocated after emptying it; nothing happens if it was never created.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
