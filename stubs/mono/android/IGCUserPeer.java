// Stand-in for the managed runtime's IGCUserPeer interface, which can't be had here: the
// members that LaunchActivity implements.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
