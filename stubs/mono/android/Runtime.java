// Stand-in for the managed runtime's Runtime, which can't be had here. register binds each
// listed native method, through JNI's RegisterNatives, to a handler in stubs/runtime.c that
// logs its call and then runs the wrapper's Java superclass method, as a managed override
// that only calls base would.
package mono.android;

import android.util.Log;

import java.util.Arrays;

public final class Runtime {
    static final String TAG = "monoruntime";

    static {
        System.loadLibrary("monoruntime");
    }

    private Runtime() {
    }

    /** Binds each line of methods, name:JNI signature:connector, to the connector's handler. */
    public static void register(String managedType, Class<?> javaClass, String methods) {
        for (String line : methods.split("\n")) {
            if (line.isEmpty())
                continue;
            String[] parts = line.split(":");
            bind(javaClass, parts[0], parts[1], parts[2]);
        }
    }

    private static native void bind(Class<?> javaClass, String name, String signature, String connector);

    /** Called by the native handlers: one log line naming the method and its arguments. */
    private static void log(String method, Object[] args) {
        Log.i(TAG, method + " " + Arrays.deepToString(args));
    }
}
