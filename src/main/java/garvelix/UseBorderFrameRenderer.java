/*
 * Binds an Android frame view to a managed renderer object. Loading the class registers it with
 * the Mono runtime. Each constructor lets the superclass build the view, then asks the runtime to
 * create the matching managed object with the same arguments. No view methods are overridden, and
 * the reference list keeps objects handed to it reachable until it is cleared.
 */
package garvelix;

public class UseBorderFrameRenderer
	extends crc643f46942d9dd1fff9.FrameRenderer
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Newline-terminated entries naming native methods to bind; this class lists none, so no call
	 * is forwarded to managed code from here.
	 */
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		// Maps this Java class to the managed type named in the first string; class initialization
		// runs this before any constructor can.
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseBorderFrameRenderer, Useall.E2.Comercial.AV.Mobile.Droid", UseBorderFrameRenderer.class, __md_methods);
	}


	public UseBorderFrameRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle) throws java.lang.Throwable
	{
		// The colon-separated signature passed to Activate lists managed parameter types in order,
		// here Context, IAttributeSet and Int32, matching context, attrs and defStyle in the
		// argument array.
		super (context, attrs, defStyle);
		// Only the exact class activates a managed peer here; a Java subclass skips this step and
		// leaves activation to itself.
		if (getClass () == UseBorderFrameRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseBorderFrameRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public UseBorderFrameRenderer (android.content.Context context, android.util.AttributeSet attrs) throws java.lang.Throwable
	{
		super (context, attrs);
		if (getClass () == UseBorderFrameRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseBorderFrameRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public UseBorderFrameRenderer (android.content.Context context) throws java.lang.Throwable
	{
		super (context);
		if (getClass () == UseBorderFrameRenderer.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseBorderFrameRenderer, Useall.E2.Comercial.AV.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Created on the first added reference and never set back to null.
	 */
	private java.util.ArrayList refList;
	/**
	 * Keeps a strong reference to each object passed in, duplicates and null included.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it for reuse; does nothing if nothing was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
