/*
 * Stand-in for the host: the JDirect runtime of the Mac OS X Java VM and the
 * toolbox functions (Carbon, CoreFoundation, ApplicationServices,
 * CoreServices, libSystem, the JavaVM framework's private libraries) that the
 * project's jobs reach. None of the host exists here; this library lets the
 * project's own code run on it, plainly: results are noErr, out-parameters
 * are filled from the inputs, refs are small ints from tables, memory is an
 * arena that 32-bit ints address, and nothing is drawn.
 *
 * This header is shared by the runtime (runtime.c) and the toolbox files.
 */
#ifndef JDIRECT_STANDIN_H
#define JDIRECT_STANDIN_H

#include <jni.h>
#include <stdint.h>
#include <string.h>

/* A toolbox function, bound by name to the JDirect classes whose libraries hold it. */
typedef struct {
    const char *library;   /* a part of the library's path, one of those below */
    const char *name;
    const char *signature; /* JNI signature of the Java declaration */
    void *function;
} jd_function;

#define CARBON "/Carbon.framework/"
#define APPLICATION_SERVICES "/ApplicationServices.framework/"
#define CORE_SERVICES "/CoreServices.framework/"
#define LIBSYSTEM "/libSystem."

/* Memory: 32-bit addresses into the arena; 0 is NULL. The arena holds a big-endian image. */
uint8_t *jd_mem(JNIEnv *env, jint address, jint length); /* NULL, with an exception thrown, if out of range */
jint jd_alloc(jint size);                                /* 0 when full */
void jd_free(jint address);
jint jd_block_size(jint address);
jint jd_new_handle(jint size);
jint jd_handle_data(jint handle);                        /* the master pointer's target */
jint jd_set_handle_size(jint handle, jint size);         /* 0 or memFullErr */
void jd_dispose_handle(jint handle);

uint32_t jd_get32(const uint8_t *p);
void jd_put32(uint8_t *p, uint32_t v);
uint16_t jd_get16(const uint8_t *p);
void jd_put16(uint8_t *p, uint16_t v);

/* Bytes [offset, offset+n) of a Java array's big-endian image, read (write 0) or written; 0 and an exception if out of range. */
int jd_array_image(JNIEnv *env, jarray array, jint offset, jint n, uint8_t *bytes, int write);
/* Stores an out-parameter's value in element 0, unless the array is null. */
void jd_set_int(JNIEnv *env, jintArray out, jint value);

/* The Carbon lock around a call, when the calling class was bound with the lock flag. */
int jd_enter(JNIEnv *env, jclass caller);
void jd_leave(JNIEnv *env, int entered);
#define JD_LOCKED(env, cls, statement) do { int jd_entered_ = jd_enter(env, cls); statement; jd_leave(env, jd_entered_); } while (0)

/* Calls a method closure as the toolbox calls a procedure pointer. Integer arguments only. */
jlong jd_call_closure(JNIEnv *env, jint proc, const jlong *args);

/* A Java array argument's bytes, in and out; NULL array gives NULL. */
#define JD_BYTES(env, array) ((array) ? (jbyte *)(*(env))->GetByteArrayElements(env, array, NULL) : NULL)
#define JD_RELEASE(env, array, bytes) do { if (array) (*(env))->ReleaseByteArrayElements(env, array, bytes, 0); } while (0)

#define noErr 0
#define paramErr (-50)
#define memFullErr (-108)

#endif
