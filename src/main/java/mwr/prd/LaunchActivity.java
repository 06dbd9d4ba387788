/*
 * Bridges this Android activity to a managed .NET peer through the Mono runtime. The static block
 * registers the native method table, the constructors activate the peer, and the lifecycle
 * callbacks forward their arguments to the native methods.
 */
package mwr.prd;

import android.os.Bundle;

import crc643f46942d9dd1fff9.FormsAppCompatActivity;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class LaunchActivity extends FormsAppCompatActivity implements IGCUserPeer {
    /**
     * Each newline-ended entry pairs a native method name and its JNI signature with a handler
     * name.
     */
    public static final String __md_methods = 
          "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
          "n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" + 
          "";
    private ArrayList<Object> refList;

    static {
        // Runs once at class load, before any constructor, so the native methods are bound before
        // onCreate reaches them.
        mono.android.Runtime.register ("MWR.Droid.MainActivity, MWR.Android", LaunchActivity.class, __md_methods);
    }

    private native void n_onCreate (Bundle savedInstanceState);
    private native void n_onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults);

    public LaunchActivity ()
    {
        super ();
        // Only exact instances activate here; subclasses skip this activation.
        if (getClass () == LaunchActivity.class)
            TypeManager.Activate ("MWR.Droid.MainActivity, MWR.Android", "", this, new Object[0]);
    }

    public LaunchActivity (int contentLayoutId)
    {
        super (contentLayoutId);
        if (getClass () == LaunchActivity.class)
            TypeManager.Activate ("MWR.Droid.MainActivity, MWR.Android", "System.Int32, mscorlib", this, new Object[] { contentLayoutId });
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        // The superclass onCreate is not called here; only the managed side receives the bundle.
        n_onCreate (savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
    {
        n_onRequestPermissionsResult (requestCode, permissions, grantResults);
    }

    @Override
    public void monodroidAddReference (Object obj)
    {
        if (refList == null)
            refList = new ArrayList<> ();
        // The list is created on first use, so it stays null until a reference is added.
        refList.add (obj);
    }

    @Override
    public void monodroidClearReferences ()
    {
        if (refList != null)
            refList.clear ();
    }

}
