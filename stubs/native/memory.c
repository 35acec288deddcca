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

static jint GetHandleSize(JNIEnv *env, jclass c, jint h)
{
    jint size;
    JD_LOCKED(env, c, size = jd_block_size(jd_handle_data(h)));
    return size;
}

const jd_function jd_memory_functions[] = {
    { CORE_SERVICES, "NewPtr", "(I)I", NewPtr },
    { CORE_SERVICES, "DisposePtr", "(I)V", DisposePtr },
    { CORE_SERVICES, "GetHandleSize", "(I)I", GetHandleSize },
    { 0 }
};
