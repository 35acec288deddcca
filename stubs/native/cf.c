/*
 * Stand-in for CoreFoundation (through CoreServices): strings, arrays,
 * dictionaries, booleans, URLs and the main bundle, as entries of a table
 * with their contents, counted by CFRelease. Containers retain their values.
 * The main bundle is the folder the program runs in; a URL holds its string.
 * Also Launch Services' LSOpenCFURLRef, which only writes the URL it is asked
 * to open to standard error. See jdirect.h.
 */
#include "jdirect.h"
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/stat.h>
#include <unistd.h>

enum { CF_STRING = 7, CF_DICTIONARY = 17, CF_ARRAY = 18, CF_BOOLEAN = 21, CF_URL = 29, CF_BUNDLE = 31 };

#define CF_BASE 0x43460000
#define MAX_OBJECTS 8192

typedef struct {
    int type, retain;
    jint count;
    jchar *chars;        /* string, or the path of a URL */
    jint *items, *keys;  /* array items or dictionary values; dictionary keys */
    jboolean value;
} cfobject;

static cfobject objects[MAX_OBJECTS];
static pthread_mutex_t cf_mutex = PTHREAD_MUTEX_INITIALIZER;

static cfobject *object_of(jint ref, int type)
{
    int i = ref - CF_BASE;
    if (i < 0 || i >= MAX_OBJECTS || !objects[i].retain) return NULL;
    return (type && objects[i].type != type) ? NULL : &objects[i];
}

static jint new_object(int type)
{
    pthread_mutex_lock(&cf_mutex);
    int i = 0;
    while (i < MAX_OBJECTS && objects[i].retain) i++;
    if (i < MAX_OBJECTS) {
        memset(&objects[i], 0, sizeof objects[i]);
        objects[i].type = type;
        objects[i].retain = 1;
    }
    pthread_mutex_unlock(&cf_mutex);
    return i < MAX_OBJECTS ? CF_BASE + i : 0;
}

static void retain(jint ref)
{
    cfobject *o = object_of(ref, 0);
    if (o) o->retain++;
}

static void release(jint ref)
{
    cfobject *o = object_of(ref, 0);
    if (!o || --o->retain > 0) return;
    for (jint k = 0; o->items && k < o->count; k++) release(o->items[k]);
    for (jint k = 0; o->keys && k < o->count; k++) release(o->keys[k]);
    free(o->chars);
    free(o->items);
    free(o->keys);
}

static jint new_string(const jchar *chars, jint length)
{
    jint ref = new_object(CF_STRING);
    cfobject *o = object_of(ref, CF_STRING);
    if (o) {
        o->chars = malloc((length + 1) * sizeof(jchar));
        memcpy(o->chars, chars, length * sizeof(jchar));
        o->count = length;
    }
    return ref;
}

/* A string or URL object holding a file system path. */
static jint new_path(JNIEnv *env, int type, const char *path)
{
    jstring s = (*env)->NewStringUTF(env, path);
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *chars = (*env)->GetStringChars(env, s, NULL);
    jint ref = new_string(chars, n);
    (*env)->ReleaseStringChars(env, s, chars);
    cfobject *o = object_of(ref, 0);
    if (o) o->type = type;
    return ref;
}

static int equal(jint a, jint b)
{
    cfobject *x = object_of(a, CF_STRING), *y = object_of(b, CF_STRING);
    if (!x || !y) return a == b;
    return x->count == y->count && !memcmp(x->chars, y->chars, x->count * sizeof(jchar));
}

/* ---------------------------------------------------------------- types */

static jint CFStringGetTypeID(JNIEnv *env, jclass c) { return CF_STRING; }
static jint CFArrayGetTypeID(JNIEnv *env, jclass c) { return CF_ARRAY; }
static jint CFDictionaryGetTypeID(JNIEnv *env, jclass c) { return CF_DICTIONARY; }
static jint CFBooleanGetTypeID(JNIEnv *env, jclass c) { return CF_BOOLEAN; }

static jint CFGetTypeID(JNIEnv *env, jclass c, jint ref)
{
    cfobject *o;
    jint type;
    JD_LOCKED(env, c, type = (o = object_of(ref, 0)) ? o->type : 0);
    return type;
}

static void CFRelease(JNIEnv *env, jclass c, jint ref)
{
    JD_LOCKED(env, c, release(ref));
}

/* ---------------------------------------------------------------- strings */

static jint CFStringCreateWithCharacters(JNIEnv *env, jclass c, jint allocator, jcharArray chars, jint length)
{
    if (length < 0 || length > (*env)->GetArrayLength(env, chars)) return 0;
    jchar *buffer = malloc((length + 1) * sizeof(jchar));
    (*env)->GetCharArrayRegion(env, chars, 0, length, buffer);
    jint ref;
    JD_LOCKED(env, c, ref = new_string(buffer, length));
    free(buffer);
    return ref;
}

static jint CFStringGetLength(JNIEnv *env, jclass c, jint ref)
{
    cfobject *o;
    jint n;
    JD_LOCKED(env, c, n = (o = object_of(ref, CF_STRING)) ? o->count : 0);
    return n;
}

/* The range is passed by value: its location in the high word, its length in the low one. */
static void CFStringGetCharacters(JNIEnv *env, jclass c, jint ref, jlong range, jcharArray buffer)
{
    jint location = (jint)(range >> 32), length = (jint)range;
    int entered = jd_enter(env, c);
    cfobject *o = object_of(ref, CF_STRING);
    if (o && location >= 0 && length >= 0 && location + length <= o->count)
        (*env)->SetCharArrayRegion(env, buffer, 0, length, o->chars + location);
    jd_leave(env, entered);
}

/* ---------------------------------------------------------------- arrays and dictionaries */

static jint *copy_refs(JNIEnv *env, jintArray refs, jint count)
{
    jint *copy = malloc((count + 1) * sizeof(jint));
    if (count) (*env)->GetIntArrayRegion(env, refs, 0, count, copy);
    for (jint k = 0; k < count; k++) retain(copy[k]);
    return copy;
}

static jint CFArrayCreate(JNIEnv *env, jclass c, jint allocator, jintArray values, jint count, jint callbacks)
{
    if (count < 0 || (count && count > (*env)->GetArrayLength(env, values))) return 0;
    int entered = jd_enter(env, c);
    jint ref = new_object(CF_ARRAY);
    cfobject *o = object_of(ref, CF_ARRAY);
    if (o) {
        o->items = copy_refs(env, values, count);
        o->count = count;
    }
    jd_leave(env, entered);
    return ref;
}

static jint CFArrayGetCount(JNIEnv *env, jclass c, jint ref)
{
    cfobject *o;
    jint n;
    JD_LOCKED(env, c, n = (o = object_of(ref, CF_ARRAY)) ? o->count : 0);
    return n;
}

static jint CFArrayGetValueAtIndex(JNIEnv *env, jclass c, jint ref, jint index)
{
    cfobject *o;
    jint item;
    JD_LOCKED(env, c, item = ((o = object_of(ref, CF_ARRAY)) && index >= 0 && index < o->count) ? o->items[index] : 0);
    return item;
}

static jint CFDictionaryCreate(JNIEnv *env, jclass c, jint allocator, jintArray keys, jintArray values, jint count,
                               jint keyCallbacks, jint valueCallbacks)
{
    if (count < 0 || (count && (count > (*env)->GetArrayLength(env, keys) || count > (*env)->GetArrayLength(env, values))))
        return 0;
    int entered = jd_enter(env, c);
    jint ref = new_object(CF_DICTIONARY);
    cfobject *o = object_of(ref, CF_DICTIONARY);
    if (o) {
        o->keys = copy_refs(env, keys, count);
        o->items = copy_refs(env, values, count);
        o->count = count;
    }
    jd_leave(env, entered);
    return ref;
}

static jint CFDictionaryGetCount(JNIEnv *env, jclass c, jint ref)
{
    cfobject *o;
    jint n;
    JD_LOCKED(env, c, n = (o = object_of(ref, CF_DICTIONARY)) ? o->count : 0);
    return n;
}

/* Keys that are strings match by their characters. */
static jint CFDictionaryGetValue(JNIEnv *env, jclass c, jint ref, jint key)
{
    jint value = 0;
    int entered = jd_enter(env, c);
    cfobject *o = object_of(ref, CF_DICTIONARY);
    for (jint k = 0; o && k < o->count && !value; k++)
        if (equal(o->keys[k], key)) value = o->items[k];
    jd_leave(env, entered);
    return value;
}

static jboolean CFBooleanGetValue(JNIEnv *env, jclass c, jint ref)
{
    cfobject *o;
    jboolean value;
    JD_LOCKED(env, c, value = (o = object_of(ref, CF_BOOLEAN)) ? o->value : JNI_FALSE);
    return value;
}

/* ---------------------------------------------------------------- bundles and URLs */

static jint CFBundleGetMainBundle(JNIEnv *env, jclass c)
{
    static jint bundle;
    char path[PATH_MAX];
    int entered = jd_enter(env, c);
    if (!bundle && getcwd(path, sizeof path)) bundle = new_path(env, CF_BUNDLE, path);
    jd_leave(env, entered);
    return bundle;
}

/* A new URL holding the characters of an entry of the type given; 0 if ref is none. */
static jint url_of(jint ref, int type)
{
    jint url = 0;
    cfobject *o = object_of(ref, type);
    if (o && (url = new_string(o->chars, o->count))) object_of(url, 0)->type = CF_URL;
    return url;
}

static jint CFBundleCopyBundleURL(JNIEnv *env, jclass c, jint bundle)
{
    jint url;
    JD_LOCKED(env, c, url = url_of(bundle, CF_BUNDLE));
    return url;
}

/* The path of a file URL, whatever the path style asked. */
static jint CFURLCopyFileSystemPath(JNIEnv *env, jclass c, jint url, jint pathStyle)
{
    jint path = 0;
    int entered = jd_enter(env, c);
    cfobject *o = object_of(url, CF_URL);
    if (o) path = new_string(o->chars, o->count);
    jd_leave(env, entered);
    return path;
}

/* A string's, URL's or bundle's characters in UTF-8; free it. NULL when ref is no such entry. */
static char *utf8_of(JNIEnv *env, jint ref)
{
    cfobject *o = object_of(ref, 0);
    if (!o || !o->chars) return NULL;
    jstring s = (*env)->NewString(env, o->chars, o->count);
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static jint CFURLCreateWithString(JNIEnv *env, jclass c, jint allocator, jint string, jint baseURL)
{
    jint url;
    JD_LOCKED(env, c, url = url_of(string, CF_STRING));
    return url;
}

/* The URL's path, NUL-terminated, if it fits in the buffer. */
static jboolean CFURLGetFileSystemRepresentation(JNIEnv *env, jclass c, jint url, jboolean resolve, jbyteArray buffer, jint maxBufLen)
{
    int entered = jd_enter(env, c);
    char *path = object_of(url, CF_URL) ? utf8_of(env, url) : NULL;
    jd_leave(env, entered);
    jint n = path ? (jint)strlen(path) + 1 : 0;
    jboolean fits = path && n <= maxBufLen && n <= (*env)->GetArrayLength(env, buffer);
    if (fits) (*env)->SetByteArrayRegion(env, buffer, 0, n, (const jbyte *)path);
    free(path);
    return fits;
}

/* The file name.type (or name, without a type) in the bundle's Contents/Resources folder; 0 if there is none. */
static jint CFBundleCopyResourceURL(JNIEnv *env, jclass c, jint bundle, jint resourceName, jint resourceType, jint subDirName)
{
    jint url = 0;
    struct stat st;
    int entered = jd_enter(env, c);
    char *folder = object_of(bundle, CF_BUNDLE) ? utf8_of(env, bundle) : NULL;
    char *name = utf8_of(env, resourceName), *type = resourceType ? utf8_of(env, resourceType) : NULL;
    char path[PATH_MAX];
    if (folder && name && (!resourceType || type)
        && snprintf(path, sizeof path, "%s/Contents/Resources/%s%s%s", folder, name, type ? "." : "", type ? type : "") < (int)sizeof path
        && stat(path, &st) == 0)
        url = new_path(env, CF_URL, path);
    free(folder);
    free(name);
    free(type);
    jd_leave(env, entered);
    return url;
}

static jint LSOpenCFURLRef(JNIEnv *env, jclass c, jint url, jintArray launchedApp)
{
    char *string;
    JD_LOCKED(env, c, string = utf8_of(env, url));
    if (!string) return paramErr;
    fprintf(stderr, "LSOpenCFURLRef: %s\n", string);
    free(string);
    return noErr;
}

const jd_function jd_cf_functions[] = {
    { CORE_SERVICES, "CFStringGetTypeID", "()I", CFStringGetTypeID },
    { CORE_SERVICES, "CFArrayGetTypeID", "()I", CFArrayGetTypeID },
    { CORE_SERVICES, "CFDictionaryGetTypeID", "()I", CFDictionaryGetTypeID },
    { CORE_SERVICES, "CFBooleanGetTypeID", "()I", CFBooleanGetTypeID },
    { CORE_SERVICES, "CFGetTypeID", "(I)I", CFGetTypeID },
    { CORE_SERVICES, "CFRelease", "(I)V", CFRelease },
    { CORE_SERVICES, "CFStringCreateWithCharacters", "(I[CI)I", CFStringCreateWithCharacters },
    { CORE_SERVICES, "CFStringGetLength", "(I)I", CFStringGetLength },
    { CORE_SERVICES, "CFStringGetCharacters", "(IJ[C)V", CFStringGetCharacters },
    { CORE_SERVICES, "CFArrayCreate", "(I[III)I", CFArrayCreate },
    { CORE_SERVICES, "CFArrayGetCount", "(I)I", CFArrayGetCount },
    { CORE_SERVICES, "CFArrayGetValueAtIndex", "(II)I", CFArrayGetValueAtIndex },
    { CORE_SERVICES, "CFDictionaryCreate", "(I[I[IIII)I", CFDictionaryCreate },
    { CORE_SERVICES, "CFDictionaryGetCount", "(I)I", CFDictionaryGetCount },
    { CORE_SERVICES, "CFDictionaryGetValue", "(II)I", CFDictionaryGetValue },
    { CORE_SERVICES, "CFBooleanGetValue", "(I)Z", CFBooleanGetValue },
    { CORE_SERVICES, "CFBundleGetMainBundle", "()I", CFBundleGetMainBundle },
    { CORE_SERVICES, "CFBundleCopyBundleURL", "(I)I", CFBundleCopyBundleURL },
    { CORE_SERVICES, "CFURLCopyFileSystemPath", "(II)I", CFURLCopyFileSystemPath },
    { CORE_SERVICES, "CFURLCreateWithString", "(III)I", CFURLCreateWithString },
    { CORE_SERVICES, "CFURLGetFileSystemRepresentation", "(IZ[BI)Z", CFURLGetFileSystemRepresentation },
    { CORE_SERVICES, "CFBundleCopyResourceURL", "(IIII)I", CFBundleCopyResourceURL },
    { APPLICATION_SERVICES, "LSOpenCFURLRef", "(I[I)I", LSOpenCFURLRef },
    { 0 }
};
