/*
 * Java peer for a scale gesture listener declared inside the managed image renderer type, as the
 * '+' in its registered name shows. Loading registers the class and its onScale binding; the
 * no-argument constructor activates the managed object. Each scale callback is passed to managed
 * code, and a reference list keeps handed-over objects reachable.
 */
package garvelix;

public class UseImageRender_ScaleListener
	extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its native method bindings with the Mono runtime.
	static {
		// "(Landroid/view/ScaleGestureDetector;)Z" takes the detector and returns a boolean,
		// matching n_onScale.
		__md_methods = 
			"n_onScale:(Landroid/view/ScaleGestureDetector;)Z:GetOnScale_Landroid_view_ScaleGestureDetector_Handler\n" +
			"";
		mono.android.Runtime.register ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender+ScaleListener, Useall.E2.Comercial.AV.Mobile.Droid", UseImageRender_ScaleListener.class, __md_methods);
	}


	public UseImageRender_ScaleListener () throws java.lang.Throwable
	{
		super ();
		// The empty signature and empty array select the managed parameterless constructor.
		if (getClass () == UseImageRender_ScaleListener.class)
			mono.android.TypeManager.Activate ("Useall.E2.Comercial.AV.Mobile.Droid.Renderer.UseImageRender+ScaleListener, Useall.E2.Comercial.AV.Mobile.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Returns the managed handler's result, which the gesture detector uses to decide whether the
	 * scale step was consumed.
	 */
	public boolean onScale (android.view.ScaleGestureDetector detector)
	{
		return n_onScale (detector);
	}

	private native boolean n_onScale (android.view.ScaleGestureDetector detector);

	/**
	 * Created on first add; stays null otherwise.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears entries while keeping the list, or does nothing when none was created.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
