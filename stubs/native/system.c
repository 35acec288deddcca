/*
 * Stand-in for libSystem: the C library calls that JDirect classes bind, done by this
 * machine's C library. See jdirect.h.
 */
#include "jdirect.h"
#include <sys/stat.h>

static jint chmod_(JNIEnv *env, jclass c, jbyteArray path, jint mode)
{
    jbyte *p = JD_BYTES(env, path);
    jint result = p ? chmod((const char *)p, (mode_t)mode) : -1;
    JD_RELEASE(env, path, p);
    return result;
}

const jd_function jd_system_functions[] = {
    { LIBSYSTEM, "chmod", "([BI)I", chmod_ },
    { 0 }
};
