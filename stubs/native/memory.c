/*
 * Stand-in for the Memory Manager (CoreServices): pointers and handles in
 * the runtime's arena. See jdirect.h.
 */
#include "jdirect.h"

static jint NewPtr(JNIEnv *env, jclass c, jint size)
{
    jint p;
    JD_LOCKED(env, c, p = jd_alloc(size));
    return p;
}

static void DisposePtr(JNIEnv *env, jclass c, jint p)
{
    JD_LOCKED(env, c, jd_free(p));
}

static jint TempNewHandle(JNIEnv *env, jclass c, jint size, jshortArray result)
{
    jint h;
    JD_LOCKED(env, c, h = jd_new_handle(size));
    jshort err = h ? noErr : memFullErr;
    (*env)->SetShortArrayRegion(env, result, 0, 1, &err);
    return h;
}

static void DisposeHandle(JNIEnv *env, jclass c, jint h)
{
    JD_LOCKED(env, c, jd_dispose_handle(h));
}

static void SetHandleSize(JNIEnv *env, jclass c, jint h, jint size)
{
    JD_LOCKED(env, c, jd_set_handle_size(h, size));
}

static jint GetHandleSize(JNIEnv *env, jclass c, jint h)
{
    jint size;
    JD_LOCKED(env, c, size = jd_block_size(jd_handle_data(h)));
    return size;
}

const jd_function jd_memory_functions[] = {
    { CORE_SERVICES, "NewPtr", "(I)I", NewPtr },
    { CORE_SERVICES, "DisposePtr", "(I)V", DisposePtr },
    { CORE_SERVICES, "TempNewHandle", "(I[S)I", TempNewHandle },
    { CORE_SERVICES, "DisposeHandle", "(I)V", DisposeHandle },
    { CORE_SERVICES, "SetHandleSize", "(II)V", SetHandleSize },
    { CORE_SERVICES, "GetHandleSize", "(I)I", GetHandleSize },
    { 0 }
};
