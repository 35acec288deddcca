/*
 * Stand-in for the File and Folder Managers (CoreServices) over this
 * machine's files. One volume, -100, holds the whole tree. A directory ID or
 * file ID stands for a path in a table (2 is "/"). An FSSpec is the volume,
 * the parent directory's ID and the name as a Pascal string of the file
 * name's UTF-8 bytes; a name over 63 bytes is given as '#' and the item's ID
 * in hex. An FSRef is 'FSRF' and the item's ID. A file's Finder info (type,
 * creator, flags) is kept in its extended attribute user.com.apple.FinderInfo,
 * 32 bytes as on Mac OS X. See jdirect.h.
 */
#include "jdirect.h"
#include <errno.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/stat.h>
#include <sys/xattr.h>
#include <unistd.h>

#define ioErr (-36)
#define bdNamErr (-37)
#define fnfErr (-43)
#define dirNFErr (-120)
#define kVolume (-100)
#define kRootID 2
#define FINDER_INFO "user.com.apple.FinderInfo"

static char **paths;
static int path_count;
static pthread_mutex_t paths_mutex = PTHREAD_MUTEX_INITIALIZER;

static jint id_of(const char *path)
{
    if (!strcmp(path, "/")) return kRootID;
    pthread_mutex_lock(&paths_mutex);
    int i = 0;
    while (i < path_count && strcmp(paths[i], path)) i++;
    if (i == path_count) {
        paths = realloc(paths, (path_count + 1) * sizeof *paths);
        paths[path_count++] = strdup(path);
    }
    pthread_mutex_unlock(&paths_mutex);
    return 100 + i;
}

/* Paths stay in the table for good, so the result stays valid. */
static const char *path_of(jint id)
{
    if (id == kRootID) return "/";
    pthread_mutex_lock(&paths_mutex);
    const char *p = (id >= 100 && id - 100 < path_count) ? paths[id - 100] : NULL;
    pthread_mutex_unlock(&paths_mutex);
    return p;
}

static int exists(const char *path, int *directory)
{
    struct stat st;
    if (stat(path, &st)) return 0;
    if (directory) *directory = S_ISDIR(st.st_mode);
    return 1;
}

/* The parent directory of a path without a trailing slash. */
static void parent_of(const char *path, char *parent)
{
    const char *slash = strrchr(path, '/');
    size_t n = slash && slash != path ? (size_t)(slash - path) : 1;
    memcpy(parent, path, n);
    parent[n] = 0;
}

/* Fills an FSSpec for a path whose parent directory exists. */
static jshort spec_of(const char *path, uint8_t *spec)
{
    char parent[PATH_MAX];
    parent_of(path, parent);
    if (!exists(parent, NULL)) return dirNFErr;
    const char *name = strrchr(path, '/') + 1;
    memset(spec, 0, 70);
    jd_put16(spec, (uint16_t)kVolume);
    jd_put32(spec + 2, (uint32_t)id_of(parent));
    if (strlen(name) > 63) snprintf((char *)spec + 7, 63, "#%X", (unsigned)id_of(path));
    else strcpy((char *)spec + 7, name);
    spec[6] = (uint8_t)strlen((char *)spec + 7);
    return noErr;
}

static void join(char *path, const char *dir, const uint8_t *name, int n)
{
    snprintf(path, PATH_MAX, "%s%s%.*s", dir, strcmp(dir, "/") ? "/" : "", n, name);
}

/*
 * The path of directory dirID and name: a leaf name, or a partial path of
 * components after a ':', where an empty component is the parent. An empty
 * name, or one ending in ':', is the directory reached. A name '#' and a hex
 * ID is the item with that ID.
 */
static jshort resolve(jint dirID, const uint8_t *pname, char *path)
{
    int n = pname ? pname[0] : 0;
    const uint8_t *s = pname + 1;
    char buffer[PATH_MAX];
    const char *dir = dirID ? path_of(dirID) : getcwd(buffer, sizeof buffer);
    if (!dir) return dirNFErr;
    if (n > 1 && n < 16 && s[0] == '#') {
        char hex[16] = { 0 }, *end;
        memcpy(hex, s + 1, n - 1);
        const char *p = path_of((jint)strtol(hex, &end, 16));
        if (p && !*end) { strcpy(path, p); return noErr; }
    }
    strcpy(path, dir);
    int at = (n > 0 && s[0] == ':') ? 1 : 0;
    while (at <= n) {
        int end = at;
        while (end < n && s[end] != ':') end++;
        if (end == at && end < n) {
            char parent[PATH_MAX];
            parent_of(path, parent);
            strcpy(path, parent);
        } else if (end > at) {
            char next[PATH_MAX];
            join(next, path, s + at, end - at);
            strcpy(path, next);
        }
        if (end < n && !exists(path, NULL)) return dirNFErr;
        at = end + 1;
    }
    return noErr;
}

static jshort path_of_spec(JNIEnv *env, jbyteArray array, char *path)
{
    uint8_t spec[70];
    (*env)->GetByteArrayRegion(env, array, 0, 70, (jbyte *)spec);
    return resolve((jint)jd_get32(spec + 2), spec + 6, path);
}

static void make_ref(JNIEnv *env, jbyteArray ref, const char *path)
{
    uint8_t bytes[80] = { 'F', 'S', 'R', 'F' };
    jd_put32(bytes + 4, (uint32_t)id_of(path));
    if (ref) (*env)->SetByteArrayRegion(env, ref, 0, 80, (jbyte *)bytes);
}

static const char *path_of_ref(JNIEnv *env, jbyteArray ref)
{
    uint8_t bytes[8];
    (*env)->GetByteArrayRegion(env, ref, 0, 8, (jbyte *)bytes);
    return memcmp(bytes, "FSRF", 4) ? NULL : path_of((jint)jd_get32(bytes + 4));
}

/* ---------------------------------------------------------------- paths, refs and specs */

static jint FSPathMakeRef(JNIEnv *env, jclass c, jbyteArray path, jbyteArray ref, jbyteArray isDirectory)
{
    char given[PATH_MAX], real[PATH_MAX];
    jsize n = (*env)->GetArrayLength(env, path);
    if (n >= PATH_MAX) return bdNamErr;
    (*env)->GetByteArrayRegion(env, path, 0, n, (jbyte *)given);
    given[n] = 0;
    if (!realpath(given, real)) return fnfErr;
    int directory;
    exists(real, &directory);
    JD_LOCKED(env, c, make_ref(env, ref, real));
    if (isDirectory) (*env)->SetByteArrayRegion(env, isDirectory, 0, 1, (jbyte *)&(jbyte){ (jbyte)directory });
    return noErr;
}

/* The file's spec and parent; the other kinds of information are not given here. */
static jshort FSGetCatalogInfo(JNIEnv *env, jclass c, jbyteArray ref, jint whichInfo, jint catalogInfo,
                               jbyteArray name, jbyteArray fileSpec, jbyteArray parentRef)
{
    jshort err = noErr;
    int entered = jd_enter(env, c);
    const char *path = path_of_ref(env, ref);
    uint8_t spec[70];
    if (!path || !exists(path, NULL)) err = fnfErr;
    else if (fileSpec && (err = spec_of(path, spec)) == noErr) (*env)->SetByteArrayRegion(env, fileSpec, 0, 70, (jbyte *)spec);
    if (err == noErr && parentRef) {
        char parent[PATH_MAX];
        parent_of(path, parent);
        make_ref(env, parentRef, parent);
    }
    jd_leave(env, entered);
    return err;
}

static jshort FSMakeFSSpec(JNIEnv *env, jclass c, jshort vRefNum, jint dirID, jbyteArray fileName, jbyteArray specArray)
{
    uint8_t name[256] = { 0 }, spec[70];
    jsize n = (*env)->GetArrayLength(env, fileName);
    (*env)->GetByteArrayRegion(env, fileName, 0, n < 256 ? n : 256, (jbyte *)name);
    char path[PATH_MAX];
    jshort err;
    int entered = jd_enter(env, c);
    if ((err = resolve(dirID, name, path)) == noErr && (err = spec_of(path, spec)) == noErr) {
        (*env)->SetByteArrayRegion(env, specArray, 0, 70, (jbyte *)spec);
        if (!exists(path, NULL)) err = fnfErr;
    }
    jd_leave(env, entered);
    return err;
}

static jshort FSpMakeFSRef(JNIEnv *env, jclass c, jbyteArray spec, jbyteArray ref)
{
    char path[PATH_MAX];
    jshort err;
    int entered = jd_enter(env, c);
    if ((err = path_of_spec(env, spec, path)) == noErr) {
        if (exists(path, NULL)) make_ref(env, ref, path);
        else err = fnfErr;
    }
    jd_leave(env, entered);
    return err;
}

static jint FSRefMakePath(JNIEnv *env, jclass c, jbyteArray ref, jbyteArray path, jint maxPathSize)
{
    jint err = noErr;
    int entered = jd_enter(env, c);
    const char *p = path_of_ref(env, ref);
    jint n = p ? (jint)strlen(p) + 1 : 0;
    if (!p) err = fnfErr;
    else if (n > maxPathSize || n > (*env)->GetArrayLength(env, path)) err = paramErr;
    else (*env)->SetByteArrayRegion(env, path, 0, n, (const jbyte *)p);
    jd_leave(env, entered);
    return err;
}

/* ---------------------------------------------------------------- Finder info */

static void get_finder_info(const char *path, uint8_t *info)
{
    memset(info, 0, 32);
    getxattr(path, FINDER_INFO, info, 32);
}

static jshort set_finder_info(const char *path, const uint8_t *first16)
{
    uint8_t info[32];
    get_finder_info(path, info);
    memcpy(info, first16, 16);
    return setxattr(path, FINDER_INFO, info, 32, 0) ? ioErr : noErr;
}

/* A file's FInfo, read or written; a folder has none. */
static jshort file_info(JNIEnv *env, jclass c, jbyteArray spec, jbyteArray fndrInfo, int set)
{
    char path[PATH_MAX];
    uint8_t info[32];
    int directory, entered = jd_enter(env, c);
    jshort err = path_of_spec(env, spec, path);
    if (err == noErr && (!exists(path, &directory) || directory)) err = fnfErr;
    if (err == noErr && set) {
        (*env)->GetByteArrayRegion(env, fndrInfo, 0, 16, (jbyte *)info);
        err = set_finder_info(path, info);
    } else if (err == noErr) {
        get_finder_info(path, info);
        (*env)->SetByteArrayRegion(env, fndrInfo, 0, 16, (jbyte *)info);
    }
    jd_leave(env, entered);
    return err;
}

static jshort FSpGetFInfo(JNIEnv *env, jclass c, jbyteArray spec, jbyteArray fndrInfo)
{
    return file_info(env, c, spec, fndrInfo, 0);
}

static jshort FSpSetFInfo(JNIEnv *env, jclass c, jbyteArray spec, jbyteArray fndrInfo)
{
    return file_info(env, c, spec, fndrInfo, 1);
}

/*
 * A CInfoPBRec in memory: ioResult at 16, ioNamePtr at 18, ioVRefNum at 22,
 * ioFDirIndex at 28, ioFlAttrib at 30, the Finder info at 32, ioDirID at 48,
 * ioFlParID at 100. Only items named by ioNamePtr are looked up.
 */
static jshort cat_info(JNIEnv *env, jint block, int set)
{
    uint8_t *pb = jd_mem(env, block, 108);
    if (!pb) return paramErr;
    jint namePtr = (jint)jd_get32(pb + 18);
    uint8_t *name = namePtr ? jd_mem(env, namePtr, 64) : NULL;
    char path[PATH_MAX];
    int directory;
    jshort err = (jshort)jd_get16(pb + 28) != 0 ? paramErr : resolve((jint)jd_get32(pb + 48), name, path);
    if (err == noErr && !exists(path, &directory)) err = fnfErr;
    if (err == noErr && set) err = set_finder_info(path, pb + 32);
    else if (err == noErr) {
        uint8_t info[32];
        char parent[PATH_MAX];
        get_finder_info(path, info);
        memcpy(pb + 32, info, 16);
        pb[30] = directory ? 0x10 : 0;
        jd_put32(pb + 48, (uint32_t)id_of(path));
        parent_of(path, parent);
        jd_put32(pb + 100, (uint32_t)id_of(parent));
    }
    jd_put16(pb + 16, (uint16_t)err);
    return err;
}

static jshort PBGetCatInfoSync(JNIEnv *env, jclass c, jint block)
{
    jshort err;
    JD_LOCKED(env, c, err = cat_info(env, block, 0));
    return err;
}

static jshort PBSetCatInfoSync(JNIEnv *env, jclass c, jint block)
{
    jshort err;
    JD_LOCKED(env, c, err = cat_info(env, block, 1));
    return err;
}

/* ---------------------------------------------------------------- folders */

/* The temporary items folder ('temp'), $TMPDIR or /tmp; no other folder is known here. */
static jshort FindFolder(JNIEnv *env, jclass c, jshort vRefNum, jint folderType, jboolean create,
                         jshortArray foundVRefNum, jintArray foundDirID)
{
    const char *tmp = getenv("TMPDIR");
    char real[PATH_MAX];
    if ((uint32_t)folderType != 0x74656D70 /* 'temp' */) return fnfErr;
    if (!tmp || !*tmp) tmp = "/tmp";
    if (create && mkdir(tmp, 0700) && errno != EEXIST) return ioErr;
    if (!realpath(tmp, real)) return fnfErr;
    jint id;
    JD_LOCKED(env, c, id = id_of(real));
    jshort volume = kVolume;
    (*env)->SetShortArrayRegion(env, foundVRefNum, 0, 1, &volume);
    jd_set_int(env, foundDirID, id);
    return noErr;
}

const jd_function jd_file_functions[] = {
    { CORE_SERVICES, "FSPathMakeRef", "([B[B[B)I", FSPathMakeRef },
    { CORE_SERVICES, "FSGetCatalogInfo", "([BII[B[B[B)S", FSGetCatalogInfo },
    { CORE_SERVICES, "FSMakeFSSpec", "(SI[B[B)S", FSMakeFSSpec },
    { CORE_SERVICES, "FSpMakeFSRef", "([B[B)S", FSpMakeFSRef },
    { CORE_SERVICES, "FSRefMakePath", "([B[BI)I", FSRefMakePath },
    { CORE_SERVICES, "FSpGetFInfo", "([B[B)S", FSpGetFInfo },
    { CORE_SERVICES, "FSpSetFInfo", "([B[B)S", FSpSetFInfo },
    { CORE_SERVICES, "PBGetCatInfoSync", "(I)S", PBGetCatInfoSync },
    { CORE_SERVICES, "PBSetCatInfoSync", "(I)S", PBSetCatInfoSync },
    { CORE_SERVICES, "FindFolder", "(SIZ[S[I)S", FindFolder },
    { 0 }
};
