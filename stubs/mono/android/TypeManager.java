// Stand-in for the managed runtime's TypeManager, which can't be had here. There is no managed
// code: activating a peer writes one log line.
package mono.android;

import android.util.Log;

import java.util.Arrays;

public final class TypeManager {
    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
        Log.i(Runtime.TAG, "Activate " + typeName + " (" + signature + ") " + Arrays.deepToString(args));
    }
}
