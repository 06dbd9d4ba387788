/*
 * Stand-in for the managed runtime's native side, which can't be had here. Runtime.bind
 * registers, through RegisterNatives, the handler that a connector names. Each handler does what
 * a managed override that only calls base does: it logs its call through Runtime.log, then calls
 * the same method of the wrapper's Java superclass non-virtually.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

static jclass runtime_class;
static jmethodID log_method;
static jclass wrapper_base;

/* Logs the call of native method n_<name>, then calls <name> of the wrapper's superclass. */
static void log_and_call_base(JNIEnv *env, jobject self, const char *native_name, const char *signature,
                              jobjectArray args, ...)
{
    (*env)->CallStaticVoidMethod(env, runtime_class, log_method, (*env)->NewStringUTF(env, native_name), args);
    if ((*env)->ExceptionCheck(env))
        return;
    jmethodID base = (*env)->GetMethodID(env, wrapper_base, native_name + 2, signature);
    va_list base_args;
    va_start(base_args, args);
    (*env)->CallNonvirtualVoidMethodV(env, self, wrapper_base, base, base_args);
    va_end(base_args);
}

static jobjectArray new_args(JNIEnv *env, int count)
{
    return (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
}

static void on_create(JNIEnv *env, jobject self, jobject bundle)
{
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, bundle);
    log_and_call_base(env, self, "n_onCreate", "(Landroid/os/Bundle;)V", args, bundle);
}

static void on_request_permissions_result(JNIEnv *env, jobject self, jint request_code,
                                          jobjectArray permissions, jintArray grant_results)
{
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID value_of = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, (*env)->CallStaticObjectMethod(env, integer, value_of, request_code));
    (*env)->SetObjectArrayElement(env, args, 1, permissions);
    (*env)->SetObjectArrayElement(env, args, 2, grant_results);
    log_and_call_base(env, self, "n_onRequestPermissionsResult", "(I[Ljava/lang/String;[I)V", args,
                      request_code, permissions, grant_results);
}

static const struct {
    const char *connector;
    void *handler;
} handlers[] = {
    { "GetOnCreate_Landroid_os_Bundle_Handler", (void *) on_create },
    { "GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler", (void *) on_request_permissions_result },
};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass wrapper,
                                                      jstring name, jstring signature, jstring connector)
{
    if (runtime_class == NULL) {
        runtime_class = (*env)->NewGlobalRef(env, runtime);
        log_method = (*env)->GetStaticMethodID(env, runtime, "log", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    }
    if (wrapper_base == NULL)
        wrapper_base = (*env)->NewGlobalRef(env, (*env)->GetSuperclass(env, wrapper));
    const char *wanted = (*env)->GetStringUTFChars(env, connector, NULL);
    void *handler = NULL;
    for (size_t i = 0; i < sizeof handlers / sizeof handlers[0]; i++)
        if (strcmp(handlers[i].connector, wanted) == 0)
            handler = handlers[i].handler;
    (*env)->ReleaseStringUTFChars(env, connector, wanted);
    if (handler == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), "no handler for this connector");
        return;
    }
    JNINativeMethod method = {
        (char *) (*env)->GetStringUTFChars(env, name, NULL),
        (char *) (*env)->GetStringUTFChars(env, signature, NULL),
        handler,
    };
    (*env)->RegisterNatives(env, wrapper, &method, 1);
    (*env)->ReleaseStringUTFChars(env, name, method.name);
    (*env)->ReleaseStringUTFChars(env, signature, method.signature);
}
