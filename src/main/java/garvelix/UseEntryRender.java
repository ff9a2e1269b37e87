/*
 * Java peer for a managed single-line entry renderer. Loading registers the class with the Mono
 * runtime. Each constructor builds the view via the superclass and then activates the paired
 * managed object with the same arguments. No view methods are overridden, and a reference list
 * keeps handed-over objects reachable until cleared.
 */
package garvelix;

public class UseEntryRender
	extends crc643f46942d9dd1fff9.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
	/**
	 * No native methods are listed, so the managed type is registered without method bindings.
	 */
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		// The first string pairs this Java class with a managed type in the named assembly.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEntryRender, Useall.E2.Comercial.AV.Mobile.Droid", UseEntryRender.class, __md_methods);
	}


	public UseEntryRender (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		super (context, attrs, defStyle);
		// Only the exact class activates here; subclasses are left to activate on their own.
		if (getClass () == UseEntryRender.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEntryRender, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public UseEntryRender (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseEntryRender.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEntryRender, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * Context-only form; its signature holds just the Context part.
	 */
	public UseEntryRender (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseEntryRender.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseEntryRender, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Built lazily on the first add.
	 */
	private java.util.ArrayList refList;
	/**
	 * Stores each object given, duplicates and null allowed.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears without releasing the list; a no-op before any add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
