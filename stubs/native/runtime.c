/*
 * Stand-in for the host's JDirect runtime (the VM's library "JDirect"): the
 * natives of Accessor, ArrayCopy, Linkage (binding and method closures) and
 * CarbonLock, and the memory arena that 32-bit addresses point into. See
 * jdirect.h.
 */
#include "jdirect.h"
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/mman.h>

/* ---------------------------------------------------------------- arena */

#define ARENA_SIZE (64 << 20)
#define HEADER 8              /* capacity, then used flag and logical size */
#define USED 0x80000000u

static uint8_t *arena;
static uint32_t arena_top = 16;  /* address 0 stays NULL */
static pthread_mutex_t arena_mutex = PTHREAD_MUTEX_INITIALIZER;

uint32_t jd_get32(const uint8_t *p) { return ((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | p[3]; }
void jd_put32(uint8_t *p, uint32_t v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }
uint16_t jd_get16(const uint8_t *p) { return (uint16_t)((p[0] << 8) | p[1]); }
void jd_put16(uint8_t *p, uint16_t v) { p[0] = v >> 8; p[1] = v; }

/* Header words are host-order; they are not part of any block's image. */
static uint32_t *header(uint32_t address) { return (uint32_t *)(arena + address - HEADER); }

uint8_t *jd_mem(JNIEnv *env, jint address, jint length)
{
    if (address <= 0 || length < 0 || (int64_t)address + length > ARENA_SIZE) {
        char message[64];
        snprintf(message, sizeof message, "invalid address 0x%x (+%d)", (unsigned)address, (int)length);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/InternalError"), message);
        return NULL;
    }
    return arena + address;
}

jint jd_alloc(jint size)
{
    if (size < 0) return 0;
    uint32_t need = ((uint32_t)size + 7) & ~7u, found = 0;
    pthread_mutex_lock(&arena_mutex);
    /* first fit among the freed blocks, joining free neighbours on the way */
    for (uint32_t a = 16 + HEADER; a < arena_top; a += header(a)[0] + HEADER) {
        uint32_t *h = header(a);
        if (h[1] & USED) continue;
        while (a + h[0] + HEADER < arena_top && !(header(a + h[0] + HEADER)[1] & USED))
            h[0] += header(a + h[0] + HEADER)[0] + HEADER;
        if (h[0] >= need) { found = a; break; }
    }
    if (!found && arena_top + HEADER + need <= ARENA_SIZE) {
        found = arena_top + HEADER;
        header(found)[0] = need;
        arena_top = found + need;
    }
    if (found) {
        header(found)[1] = USED | (uint32_t)size;
        memset(arena + found, 0, header(found)[0]);
    }
    pthread_mutex_unlock(&arena_mutex);
    return (jint)found;
}

void jd_free(jint address)
{
    if (address <= 0 || (uint32_t)address >= arena_top) return;
    pthread_mutex_lock(&arena_mutex);
    header(address)[1] = 0;
    pthread_mutex_unlock(&arena_mutex);
}

jint jd_block_size(jint address)
{
    return (address > 0 && (uint32_t)address < arena_top) ? (jint)(header(address)[1] & ~USED) : 0;
}

jint jd_new_handle(jint size)
{
    jint master = jd_alloc(4), data = jd_alloc(size);
    if (!master || !data) { jd_free(master); jd_free(data); return 0; }
    jd_put32(arena + master, (uint32_t)data);
    return master;
}

jint jd_handle_data(jint handle)
{
    return (handle > 0 && (uint32_t)handle < arena_top) ? (jint)jd_get32(arena + handle) : 0;
}

jint jd_set_handle_size(jint handle, jint size)
{
    jint data = jd_handle_data(handle);
    if (!data || size < 0) return paramErr;
    if ((uint32_t)size <= header(data)[0]) {
        header(data)[1] = USED | (uint32_t)size;
        return noErr;
    }
    jint moved = jd_alloc(size);
    if (!moved) return memFullErr;
    memcpy(arena + moved, arena + data, jd_block_size(data));
    jd_free(data);
    jd_put32(arena + handle, (uint32_t)moved);
    return noErr;
}

void jd_dispose_handle(jint handle)
{
    jd_free(jd_handle_data(handle));
    jd_free(handle);
}

/* ---------------------------------------------------------------- Accessor */

/* Byte k of a Java array's big-endian image, for elements of width w. */
static int image_index(int k, int w)
{
#if __BYTE_ORDER__ == __ORDER_LITTLE_ENDIAN__
    return (k / w) * w + (w - 1 - k % w);
#else
    (void)w;
    return k;
#endif
}

static int array_bytes(JNIEnv *env, jarray array, int w, jint offset, int n, uint8_t *bytes, int write)
{
    jsize length = (*env)->GetArrayLength(env, array);
    if (offset < 0 || (int64_t)offset + n > (int64_t)length * w) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException"), NULL);
        return 0;
    }
    uint8_t *elements = (*env)->GetPrimitiveArrayCritical(env, array, NULL);
    for (int i = 0; i < n; i++) {
        if (write) elements[image_index(offset + i, w)] = bytes[i];
        else bytes[i] = elements[image_index(offset + i, w)];
    }
    (*env)->ReleasePrimitiveArrayCritical(env, array, elements, write ? 0 : JNI_ABORT);
    return 1;
}

int jd_array_image(JNIEnv *env, jarray array, jint offset, jint n, uint8_t *bytes, int write)
{
    static const char *const classes[] = { "[B", "[S", "[C", "[I", "[J", "[F", "[D" };
    static const int widths[] = { 1, 2, 2, 4, 8, 4, 8 };
    for (int i = 0; i < 7; i++)
        if ((*env)->IsInstanceOf(env, array, (*env)->FindClass(env, classes[i])))
            return array_bytes(env, array, widths[i], offset, n, bytes, write);
    return 0;
}

void jd_set_int(JNIEnv *env, jintArray out, jint value)
{
    if (out) (*env)->SetIntArrayRegion(env, out, 0, 1, &value);
}

static uint64_t from_be(const uint8_t *b, int n) { uint64_t v = 0; for (int i = 0; i < n; i++) v = (v << 8) | b[i]; return v; }
static void to_be(uint8_t *b, int n, uint64_t v) { for (int i = n - 1; i >= 0; i--) { b[i] = (uint8_t)v; v >>= 8; } }

static jboolean Boolean_of(uint64_t v) { return v != 0; }
static jbyte Byte_of(uint64_t v) { return (jbyte)v; }
static jchar Char_of(uint64_t v) { return (jchar)v; }
static jshort Short_of(uint64_t v) { return (jshort)v; }
static jint Int_of(uint64_t v) { return (jint)(uint32_t)v; }
static jlong Long_of(uint64_t v) { return (jlong)v; }
static jfloat Float_of(uint64_t v) { uint32_t u = (uint32_t)v; jfloat f; memcpy(&f, &u, 4); return f; }
static jdouble Double_of(uint64_t v) { jdouble d; memcpy(&d, &v, 8); return d; }
static uint64_t Boolean_bits(jboolean x) { return x ? 1 : 0; }
static uint64_t Byte_bits(jbyte x) { return (uint8_t)x; }
static uint64_t Char_bits(jchar x) { return x; }
static uint64_t Short_bits(jshort x) { return (uint16_t)x; }
static uint64_t Int_bits(jint x) { return (uint32_t)x; }
static uint64_t Long_bits(jlong x) { return (uint64_t)x; }
static uint64_t Float_bits(jfloat x) { uint32_t u; memcpy(&u, &x, 4); return u; }
static uint64_t Double_bits(jdouble x) { uint64_t u; memcpy(&u, &x, 8); return u; }

#define ACCESSOR(name) Java_com_apple_mrj_internal_jdirect_Accessor_##name

#define ARRAY_ACCESSORS(V, ctype, n, vsig, A, w) \
JNIEXPORT ctype JNICALL ACCESSOR(get##V##FromArray___3##A##I)(JNIEnv *env, jclass c, jarray a, jint off) \
{ uint8_t b[8]; return array_bytes(env, a, w, off, n, b, 0) ? V##_of(from_be(b, n)) : 0; } \
JNIEXPORT void JNICALL ACCESSOR(set##V##InArray___3##A##I##vsig)(JNIEnv *env, jclass c, jarray a, jint off, ctype x) \
{ uint8_t b[8]; to_be(b, n, V##_bits(x)); array_bytes(env, a, w, off, n, b, 1); }

#define ACCESSORS(V, ctype, n, vsig) \
ARRAY_ACCESSORS(V, ctype, n, vsig, B, 1) ARRAY_ACCESSORS(V, ctype, n, vsig, S, 2) \
ARRAY_ACCESSORS(V, ctype, n, vsig, C, 2) ARRAY_ACCESSORS(V, ctype, n, vsig, I, 4) \
ARRAY_ACCESSORS(V, ctype, n, vsig, J, 8) ARRAY_ACCESSORS(V, ctype, n, vsig, F, 4) \
ARRAY_ACCESSORS(V, ctype, n, vsig, D, 8) \
JNIEXPORT ctype JNICALL ACCESSOR(get##V##FromPointer)(JNIEnv *env, jclass c, jint p, jint off) \
{ uint8_t *m = jd_mem(env, p + off, n); return m ? V##_of(from_be(m, n)) : 0; } \
JNIEXPORT void JNICALL ACCESSOR(set##V##InPointer)(JNIEnv *env, jclass c, jint p, jint off, ctype x) \
{ uint8_t *m = jd_mem(env, p + off, n); if (m) to_be(m, n, V##_bits(x)); } \
JNIEXPORT ctype JNICALL ACCESSOR(get##V##FromHandle)(JNIEnv *env, jclass c, jint h, jint off) \
{ uint8_t *m = jd_mem(env, jd_handle_data(h) + off, n); return m ? V##_of(from_be(m, n)) : 0; } \
JNIEXPORT void JNICALL ACCESSOR(set##V##InHandle)(JNIEnv *env, jclass c, jint h, jint off, ctype x) \
{ uint8_t *m = jd_mem(env, jd_handle_data(h) + off, n); if (m) to_be(m, n, V##_bits(x)); }

ACCESSORS(Boolean, jboolean, 1, Z)
ACCESSORS(Byte, jbyte, 1, B)
ACCESSORS(Char, jchar, 2, C)
ACCESSORS(Short, jshort, 2, S)
ACCESSORS(Int, jint, 4, I)
ACCESSORS(Long, jlong, 8, J)
ACCESSORS(Float, jfloat, 4, F)
ACCESSORS(Double, jdouble, 8, D)

/* ---------------------------------------------------------------- ArrayCopy */

static void copy_array_memory(JNIEnv *env, jarray array, int w, jint array_off, jint address, jint len, int to_memory)
{
    uint8_t *m = jd_mem(env, address, len);
    if (m) array_bytes(env, array, w, array_off, len, m, !to_memory);
}

#define ARRAYCOPY(name) Java_com_apple_mrj_internal_jdirect_ArrayCopy_##name

JNIEXPORT void JNICALL ARRAYCOPY(copyArrayToPointer___3BIIII)(JNIEnv *env, jclass c, jbyteArray src, jint so, jint p, jint po, jint len)
{ copy_array_memory(env, src, 1, so, p + po, len, 1); }

JNIEXPORT void JNICALL ARRAYCOPY(copyArrayToPointer___3CIIII)(JNIEnv *env, jclass c, jcharArray src, jint so, jint p, jint po, jint len)
{ copy_array_memory(env, src, 2, so, p + po, len, 1); }

JNIEXPORT void JNICALL ARRAYCOPY(copyPointerToArray)(JNIEnv *env, jclass c, jint p, jint po, jbyteArray dst, jint dof, jint len)
{ copy_array_memory(env, dst, 1, dof, p + po, len, 0); }

JNIEXPORT void JNICALL ARRAYCOPY(copyArrayToHandle)(JNIEnv *env, jclass c, jbyteArray src, jint so, jint h, jint ho, jint len)
{ copy_array_memory(env, src, 1, so, jd_handle_data(h) + ho, len, 1); }

JNIEXPORT void JNICALL ARRAYCOPY(copyHandleToArray)(JNIEnv *env, jclass c, jint h, jint ho, jbyteArray dst, jint dof, jint len)
{ copy_array_memory(env, dst, 1, dof, jd_handle_data(h) + ho, len, 0); }

/* ---------------------------------------------------------------- CarbonLock */

static jobject lock_object;
static __thread int lock_depth;

static jobject carbon_lock(JNIEnv *env)
{
    if (!lock_object) {
        jclass c = (*env)->FindClass(env, "com/apple/mrj/macos/carbon/CarbonLock");
        jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getInstance", "()Ljava/lang/Object;") : NULL;
        jobject o = m ? (*env)->CallStaticObjectMethod(env, c, m) : NULL;
        if (o) lock_object = (*env)->NewGlobalRef(env, o);
    }
    return lock_object;
}

static void lock_enter(JNIEnv *env)
{
    jobject o = carbon_lock(env);
    if (o && (*env)->MonitorEnter(env, o) == JNI_OK) lock_depth++;
}

static int lock_exit(JNIEnv *env)
{
    if (lock_depth == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalMonitorStateException"),
                         "the Carbon lock is not held by this thread");
        return 0;
    }
    lock_depth--;
    (*env)->MonitorExit(env, carbon_lock(env));
    return 1;
}

#define CARBONLOCK(name) Java_com_apple_mrj_macos_carbon_CarbonLock_##name

JNIEXPORT void JNICALL CARBONLOCK(acquire)(JNIEnv *env, jclass c) { lock_enter(env); }

JNIEXPORT void JNICALL CARBONLOCK(release)(JNIEnv *env, jclass c) { lock_exit(env); }

JNIEXPORT jint JNICALL CARBONLOCK(releaseAll)(JNIEnv *env, jclass c)
{
    int depth = lock_depth;
    while (lock_depth > 0) lock_exit(env);
    return depth;
}

JNIEXPORT void JNICALL CARBONLOCK(reacquire)(JNIEnv *env, jclass c, jint depth)
{
    while (depth-- > 0) lock_enter(env);
}

/* No toolbox run loop runs here, so none waits for the lock to be woken. */
JNIEXPORT void JNICALL CARBONLOCK(slamRunLoop)(JNIEnv *env, jclass c) {}

/* ---------------------------------------------------------------- Linkage */

extern const jd_function jd_memory_functions[], jd_event_functions[], jd_apple_event_functions[], jd_file_functions[],
    jd_system_functions[], jd_cf_functions[];

static const jd_function *const tables[] = {
    jd_memory_functions, jd_event_functions, jd_apple_event_functions, jd_file_functions, jd_system_functions,
    jd_cf_functions,
};

#define MAX_BOUND 512
static struct { jclass cls; jboolean lock; } bound[MAX_BOUND];
static int bound_count;
static pthread_mutex_t bound_mutex = PTHREAD_MUTEX_INITIALIZER;

/* Whether a library path holds the functions of a library; umbrella frameworks hold their subframeworks'. */
static int serves(const char *path, const char *library)
{
    static const char *const umbrellas[][3] = {
        { CARBON, APPLICATION_SERVICES, CORE_SERVICES },
        { APPLICATION_SERVICES, CORE_SERVICES, NULL },
    };
    if (strstr(path, library)) return 1;
    for (size_t i = 0; i < sizeof umbrellas / sizeof umbrellas[0]; i++)
        if (strstr(path, umbrellas[i][0]))
            for (int j = 1; j < 3; j++)
                if (umbrellas[i][j] && !strcmp(umbrellas[i][j], library)) return 1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_apple_mrj_internal_jdirect_Linkage_bind(JNIEnv *env, jclass linkage, jclass cls, jobjectArray paths, jboolean lock)
{
    pthread_mutex_lock(&bound_mutex);
    if (bound_count < MAX_BOUND) {
        bound[bound_count].cls = (*env)->NewGlobalRef(env, cls);
        bound[bound_count++].lock = lock;
    }
    pthread_mutex_unlock(&bound_mutex);

    jsize count = (*env)->GetArrayLength(env, paths);
    for (size_t t = 0; t < sizeof tables / sizeof tables[0]; t++) {
        for (const jd_function *f = tables[t]; f->name; f++) {
            int found = 0;
            for (jsize i = 0; i < count && !found; i++) {
                jstring s = (*env)->GetObjectArrayElement(env, paths, i);
                const char *path = (*env)->GetStringUTFChars(env, s, NULL);
                found = serves(path, f->library);
                (*env)->ReleaseStringUTFChars(env, s, path);
                (*env)->DeleteLocalRef(env, s);
            }
            if (!found) continue;
            JNINativeMethod method = { (char *)f->name, (char *)f->signature, f->function };
            /* a class that declares no such method refuses it */
            if ((*env)->RegisterNatives(env, cls, &method, 1) != JNI_OK) (*env)->ExceptionClear(env);
        }
    }
}

int jd_enter(JNIEnv *env, jclass caller)
{
    jboolean lock = JNI_FALSE;
    pthread_mutex_lock(&bound_mutex);
    for (int i = 0; i < bound_count; i++)
        if ((*env)->IsSameObject(env, bound[i].cls, caller)) { lock = bound[i].lock; break; }
    pthread_mutex_unlock(&bound_mutex);
    if (lock) lock_enter(env);
    return lock;
}

void jd_leave(JNIEnv *env, int entered)
{
    if (entered) lock_exit(env);
}

/* ---------------------------------------------------------------- method closures */

#define CLOSURE_BASE 0x7F000000
#define MAX_CLOSURES 1024

static struct { jobject target; jmethodID method; char signature[32]; jboolean lock; } closures[MAX_CLOSURES];
static pthread_mutex_t closure_mutex = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jlong JNICALL Java_com_apple_mrj_internal_jdirect_Linkage_00024PlatformLinker_createMethodClosure(
    JNIEnv *env, jobject self, jobject target, jstring name, jstring signature, jboolean lock)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *s = (*env)->GetStringUTFChars(env, signature, NULL);
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), n, s);
    jlong proc = 0;
    if (method && strlen(s) < sizeof closures[0].signature) {
        pthread_mutex_lock(&closure_mutex);
        for (int i = 0; i < MAX_CLOSURES; i++) {
            if (closures[i].target) continue;
            closures[i].target = (*env)->NewGlobalRef(env, target);
            closures[i].method = method;
            strcpy(closures[i].signature, s);
            closures[i].lock = lock;
            proc = CLOSURE_BASE + i * 16;
            break;
        }
        pthread_mutex_unlock(&closure_mutex);
    }
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, signature, s);
    return proc;
}

static int closure_index(jint proc)
{
    int i = (proc - CLOSURE_BASE) / 16;
    return (proc >= CLOSURE_BASE && i < MAX_CLOSURES && closures[i].target) ? i : -1;
}

JNIEXPORT void JNICALL Java_com_apple_mrj_internal_jdirect_Linkage_00024PlatformLinker_disposeMethodClosure(
    JNIEnv *env, jobject self, jlong proc)
{
    pthread_mutex_lock(&closure_mutex);
    int i = closure_index((jint)proc);
    if (i >= 0) {
        (*env)->DeleteGlobalRef(env, closures[i].target);
        closures[i].target = NULL;
    }
    pthread_mutex_unlock(&closure_mutex);
}

jlong jd_call_closure(JNIEnv *env, jint proc, const jlong *args)
{
    pthread_mutex_lock(&closure_mutex);
    int i = closure_index(proc);
    jobject target = i >= 0 ? (*env)->NewLocalRef(env, closures[i].target) : NULL;
    jmethodID method = i >= 0 ? closures[i].method : NULL;
    char signature[32];
    jboolean lock = i >= 0 && closures[i].lock;
    if (i >= 0) strcpy(signature, closures[i].signature);
    pthread_mutex_unlock(&closure_mutex);
    if (!target) return paramErr;

    jvalue values[16];
    int n = 0;
    const char *p = signature + 1;
    for (; *p != ')' && n < 16; p++, n++) {
        switch (*p) {
        case 'Z': values[n].z = args[n] != 0; break;
        case 'B': values[n].b = (jbyte)args[n]; break;
        case 'C': values[n].c = (jchar)args[n]; break;
        case 'S': values[n].s = (jshort)args[n]; break;
        case 'I': values[n].i = (jint)args[n]; break;
        default: values[n].j = args[n]; break;
        }
    }
    if (lock) lock_enter(env);
    jlong result = 0;
    switch (p[1]) {
    case 'V': (*env)->CallVoidMethodA(env, target, method, values); break;
    case 'Z': result = (*env)->CallBooleanMethodA(env, target, method, values); break;
    case 'B': result = (*env)->CallByteMethodA(env, target, method, values); break;
    case 'C': result = (*env)->CallCharMethodA(env, target, method, values); break;
    case 'S': result = (*env)->CallShortMethodA(env, target, method, values); break;
    case 'I': result = (*env)->CallIntMethodA(env, target, method, values); break;
    default: result = (*env)->CallLongMethodA(env, target, method, values); break;
    }
    if ((*env)->ExceptionCheck(env)) {
        /* the toolbox has no way to take an exception: report it, as the VM does */
        (*env)->ExceptionDescribe(env);
        result = 0;
    }
    if (lock) lock_exit(env);
    (*env)->DeleteLocalRef(env, target);
    return result;
}

/* ---------------------------------------------------------------- loading */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    arena = mmap(NULL, ARENA_SIZE, PROT_READ | PROT_WRITE, MAP_PRIVATE | MAP_ANONYMOUS | MAP_NORESERVE, -1, 0);
    return arena == MAP_FAILED ? JNI_ERR : JNI_VERSION_1_8;
}
