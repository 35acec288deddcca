/*
 * Stand-in for the Apple Event Manager (ApplicationServices): descriptors,
 * lists, Apple events and their handlers. An AEDesc is 8 big-endian bytes, a
 * type and a handle in the arena that holds the data. A list's data is its
 * items one after the other, each a type, a size and the data padded to 4
 * bytes; a record's items also start with a keyword; an Apple event's data is
 * its class and ID, then its parameters as a record. AESend delivers an event
 * to this process's handler for its class and ID; coercion handlers installed
 * for a pair of types are called when an item is asked for as the other
 * type. See jdirect.h.
 */
#include "jdirect.h"
#include <stdlib.h>

#define errAECoercionFail (-1700)
#define errAEDescNotFound (-1701)
#define errAEWrongDataType (-1703)
#define errAEIllegalIndex (-1719)
#define errAEEventNotHandled (-1708)
#define typeWildCard 0x2A2A2A2Au
#define typeAEList 0x6C697374u   /* 'list' */
#define typeAERecord 0x7265636Fu /* 'reco' */
#define typeAppleEvent 0x61657674u /* 'aevt' */
#define typeNull 0x6E756C6Cu
#define keyEventClassAttr 0x6576636Cu
#define keyEventIDAttr 0x65766964u

#define MAX_HANDLERS 64

static struct { uint32_t cls, id; jint proc, refcon; } handlers[MAX_HANDLERS];
static int handler_count;
static struct { uint32_t from, to; jint proc, refcon; } coercions[MAX_HANDLERS];
static int coercion_count;

typedef struct { uint32_t type; jint handle; } desc;

static desc get_desc(JNIEnv *env, jbyteArray array)
{
    uint8_t b[8] = { 0 };
    desc d = { typeNull, 0 };
    if (array && (*env)->GetArrayLength(env, array) >= 8) {
        (*env)->GetByteArrayRegion(env, array, 0, 8, (jbyte *)b);
        d.type = jd_get32(b);
        d.handle = (jint)jd_get32(b + 4);
    }
    return d;
}

static void put_desc(JNIEnv *env, jbyteArray array, desc d)
{
    uint8_t b[8];
    jd_put32(b, d.type);
    jd_put32(b + 4, (uint32_t)d.handle);
    if (array) (*env)->SetByteArrayRegion(env, array, 0, 8, (jbyte *)b);
}

static jint data_size(desc d) { return d.handle ? jd_block_size(jd_handle_data(d.handle)) : 0; }

static uint8_t *data_of(JNIEnv *env, desc d) { return d.handle ? jd_mem(env, jd_handle_data(d.handle), data_size(d)) : NULL; }

static desc new_desc(JNIEnv *env, uint32_t type, const uint8_t *bytes, jint size)
{
    desc d = { type, jd_new_handle(size) };
    if (d.handle && size) memcpy(jd_mem(env, jd_handle_data(d.handle), size), bytes, size);
    return d;
}

static int is_record(uint32_t type) { return type == typeAERecord || type == typeAppleEvent; }

/* An item of a list, record or Apple event: its keyword, type and data. */
typedef struct { uint32_t key, type; jint size; uint8_t *data; } item;

/* Finds the index-th item (from 1), or with key (index 0), of a list or record's data. */
static int find_item(uint32_t type, uint8_t *data, jint size, int index, uint32_t key, item *out)
{
    int keyed = is_record(type), at = type == typeAppleEvent ? 8 : 0;
    for (int n = 1; at + (keyed ? 12 : 8) <= size; n++) {
        out->key = keyed ? jd_get32(data + at) : 0;
        out->type = jd_get32(data + at + (keyed ? 4 : 0));
        out->size = (jint)jd_get32(data + at + (keyed ? 8 : 4));
        out->data = data + at + (keyed ? 12 : 8);
        if (index ? n == index : out->key == key) return 1;
        at += (keyed ? 12 : 8) + ((out->size + 3) & ~3);
    }
    return 0;
}

/* Appends an item to the data of a list or record. */
static jint append_item(JNIEnv *env, desc d, uint32_t key, uint32_t type, const uint8_t *bytes, jint size)
{
    int keyed = is_record(d.type);
    jint old = data_size(d), head = keyed ? 12 : 8, added = head + ((size + 3) & ~3);
    uint8_t *copy = malloc(size + 1);
    memcpy(copy, bytes, size); /* bytes may lie in the handle that moves */
    jint err = jd_set_handle_size(d.handle, old + added);
    if (err == noErr) {
        uint8_t *p = data_of(env, d) + old;
        memset(p, 0, added);
        if (keyed) jd_put32(p, key);
        jd_put32(p + head - 8, type);
        jd_put32(p + head - 4, (uint32_t)size);
        memcpy(p + head, copy, size);
    }
    free(copy);
    return err;
}

/* The item's data as desired: as it is, a single item wrapped in a list, or through a coercion handler. */
static jint coerce(JNIEnv *env, item *it, uint32_t desired, desc *out)
{
    for (int i = 0; i < coercion_count; i++) {
        if (coercions[i].from != it->type || coercions[i].to != desired) continue;
        jint data = jd_alloc(it->size), result = jd_alloc(8), err = memFullErr;
        if (data && result) {
            memcpy(jd_mem(env, data, it->size), it->data, it->size);
            jlong args[6] = { it->type, data, it->size, desired, coercions[i].refcon, result };
            err = (jshort)jd_call_closure(env, coercions[i].proc, args);
            out->type = jd_get32(jd_mem(env, result, 8));
            out->handle = (jint)jd_get32(jd_mem(env, result, 8) + 4);
        }
        jd_free(data);
        jd_free(result);
        return err;
    }
    if (desired == it->type || desired == typeWildCard) {
        *out = new_desc(env, it->type, it->data, it->size);
        return out->handle ? noErr : memFullErr;
    }
    if (desired == typeAEList) {
        *out = new_desc(env, typeAEList, NULL, 0);
        return out->handle ? append_item(env, *out, 0, it->type, it->data, it->size) : memFullErr;
    }
    return errAECoercionFail;
}

/* ---------------------------------------------------------------- descriptors */

static jshort AECreateDesc(JNIEnv *env, jclass c, jint type, jbyteArray data, jint size, jbyteArray result)
{
    uint8_t *bytes = malloc(size + 1);
    if (size > 0 && !jd_array_image(env, data, 0, size, bytes, 0)) { free(bytes); return paramErr; }
    desc d;
    JD_LOCKED(env, c, d = new_desc(env, type, bytes, size > 0 ? size : 0));
    free(bytes);
    put_desc(env, result, d);
    return d.handle ? noErr : memFullErr;
}

static jshort AEDisposeDesc(JNIEnv *env, jclass c, jbyteArray array)
{
    desc d = get_desc(env, array), null = { typeNull, 0 };
    JD_LOCKED(env, c, if (d.handle) jd_dispose_handle(d.handle));
    put_desc(env, array, null);
    return noErr;
}

static jshort AECreateList(JNIEnv *env, jclass c, jbyteArray factoring, jint size, jboolean isRecord, jbyteArray result)
{
    desc d;
    JD_LOCKED(env, c, d = new_desc(env, isRecord ? typeAERecord : typeAEList, NULL, 0));
    put_desc(env, result, d);
    return d.handle ? noErr : memFullErr;
}

static jshort AECountItems(JNIEnv *env, jclass c, jbyteArray list, jintArray count)
{
    desc d = get_desc(env, list);
    if (d.type != typeAEList && d.type != typeAERecord) return errAEWrongDataType;
    item it;
    jint n = 0;
    JD_LOCKED(env, c, { uint8_t *data = data_of(env, d); while (data && find_item(d.type, data, data_size(d), n + 1, 0, &it)) n++; });
    jd_set_int(env, count, n);
    return noErr;
}

static jshort get_nth(JNIEnv *env, jclass c, jbyteArray list, jint index, jint desired, jintArray keyword, desc *out)
{
    desc d = get_desc(env, list);
    if (d.type != typeAEList && d.type != typeAERecord) return errAEWrongDataType;
    item it;
    jshort err;
    int entered = jd_enter(env, c);
    uint8_t *data = data_of(env, d);
    if (index < 1 || !data || !find_item(d.type, data, data_size(d), index, 0, &it)) err = errAEIllegalIndex;
    else {
        err = coerce(env, &it, desired, out);
        jd_set_int(env, keyword, it.key);
    }
    jd_leave(env, entered);
    return err;
}

static jshort AEGetNthDesc(JNIEnv *env, jclass c, jbyteArray list, jint index, jint desired, jintArray keyword, jbyteArray result)
{
    desc d;
    jshort err = get_nth(env, c, list, index, desired, keyword, &d);
    if (err == noErr) put_desc(env, result, d);
    return err;
}

static jshort AEGetNthPtr(JNIEnv *env, jclass c, jbyteArray list, jint index, jint desired, jintArray keyword,
                          jintArray typeCode, jbyteArray data, jint maximumSize, jintArray actualSize)
{
    desc d;
    jshort err = get_nth(env, c, list, index, desired, keyword, &d);
    if (err != noErr) return err;
    jint size = data_size(d), n = size < maximumSize ? size : maximumSize;
    jd_set_int(env, typeCode, d.type);
    jd_set_int(env, actualSize, size);
    if (n > 0) jd_array_image(env, data, 0, n, data_of(env, d), 1);
    JD_LOCKED(env, c, jd_dispose_handle(d.handle));
    return noErr;
}

static jshort AEPutPtr(JNIEnv *env, jclass c, jbyteArray list, jint index, jint type, jbyteArray data, jint size)
{
    desc d = get_desc(env, list);
    if (d.type != typeAEList) return errAEWrongDataType;
    uint8_t *bytes = malloc(size + 1);
    if (size > 0 && !jd_array_image(env, data, 0, size, bytes, 0)) { free(bytes); return paramErr; }
    jshort err;
    JD_LOCKED(env, c, err = append_item(env, d, 0, type, bytes, size > 0 ? size : 0));
    free(bytes);
    return err;
}

/* ---------------------------------------------------------------- Apple events */

static jshort AECreateAppleEvent(JNIEnv *env, jclass c, jint cls, jint id, jbyteArray target, jshort returnID,
                                 jint transactionID, jbyteArray result)
{
    uint8_t header[8];
    jd_put32(header, cls);
    jd_put32(header + 4, id);
    desc d;
    JD_LOCKED(env, c, d = new_desc(env, typeAppleEvent, header, 8));
    put_desc(env, result, d);
    return d.handle ? noErr : memFullErr;
}

static jshort AEPutParamDesc(JNIEnv *env, jclass c, jbyteArray event, jint key, jbyteArray parameter)
{
    desc e = get_desc(env, event), p = get_desc(env, parameter);
    if (!is_record(e.type)) return errAEWrongDataType;
    jshort err;
    JD_LOCKED(env, c, err = append_item(env, e, key, p.type, data_of(env, p), data_size(p)));
    return err;
}

/* The AEDesc at an address, as a handler receives an Apple event. */
static desc desc_at(JNIEnv *env, jint address)
{
    uint8_t *p = jd_mem(env, address, 8);
    desc d = { typeNull, 0 };
    if (p) {
        d.type = jd_get32(p);
        d.handle = (jint)jd_get32(p + 4);
    }
    return d;
}

static jshort AEGetParamDesc(JNIEnv *env, jclass c, jint event, jint key, jint desired, jbyteArray result)
{
    desc e = desc_at(env, event), d;
    if (!is_record(e.type)) return errAEWrongDataType;
    item it;
    jshort err;
    int entered = jd_enter(env, c);
    uint8_t *data = data_of(env, e);
    err = data && find_item(e.type, data, data_size(e), 0, key, &it) ? coerce(env, &it, desired, &d) : errAEDescNotFound;
    jd_leave(env, entered);
    if (err == noErr) put_desc(env, result, d);
    return err;
}

/* The event class and ID attributes, as typeType. */
static jshort AEGetAttributePtr(JNIEnv *env, jclass c, jint event, jint key, jint desired, jintArray typeCode,
                                jbyteArray data, jint maximumSize, jintArray actualSize)
{
    desc e = desc_at(env, event);
    if (e.type != typeAppleEvent || data_size(e) < 8) return errAEWrongDataType;
    if ((uint32_t)key != keyEventClassAttr && (uint32_t)key != keyEventIDAttr) return errAEDescNotFound;
    uint8_t value[4];
    JD_LOCKED(env, c, memcpy(value, data_of(env, e) + ((uint32_t)key == keyEventIDAttr ? 4 : 0), 4));
    jd_set_int(env, typeCode, 0x74797065 /* 'type' */);
    jd_set_int(env, actualSize, 4);
    if (maximumSize > 0) jd_array_image(env, data, 0, maximumSize < 4 ? maximumSize : 4, value, 1);
    return noErr;
}

static jshort AEInstallEventHandler(JNIEnv *env, jclass c, jint cls, jint id, jint proc, jint refcon, jboolean isSys)
{
    int i, entered = jd_enter(env, c);
    for (i = 0; i < handler_count; i++)
        if (handlers[i].cls == (uint32_t)cls && handlers[i].id == (uint32_t)id) break;
    if (i < MAX_HANDLERS) {
        handlers[i].cls = cls;
        handlers[i].id = id;
        handlers[i].proc = proc;
        handlers[i].refcon = refcon;
        if (i == handler_count) handler_count++;
    }
    jd_leave(env, entered);
    return i < MAX_HANDLERS ? noErr : memFullErr;
}

static jshort AEInstallCoercionHandler(JNIEnv *env, jclass c, jint from, jint to, jint proc, jint refcon,
                                       jboolean fromTypeIsDesc, jboolean isSys)
{
    int i, entered = jd_enter(env, c);
    for (i = 0; i < coercion_count; i++)
        if (coercions[i].from == (uint32_t)from && coercions[i].to == (uint32_t)to) break;
    if (i < MAX_HANDLERS && !fromTypeIsDesc) {
        coercions[i].from = from;
        coercions[i].to = to;
        coercions[i].proc = proc;
        coercions[i].refcon = refcon;
        if (i == coercion_count) coercion_count++;
    }
    jd_leave(env, entered);
    /* only handlers that take the data itself are called here */
    return fromTypeIsDesc ? paramErr : i < MAX_HANDLERS ? noErr : memFullErr;
}

/* Delivers the event to this process's handler for its class and ID, or for any ID of its class. */
static jshort AESend(JNIEnv *env, jclass c, jbyteArray event, jbyteArray reply, jint sendMode, jshort priority,
                     jint timeout, jint idleProc, jint filterProc)
{
    desc e = get_desc(env, event);
    if (e.type != typeAppleEvent || data_size(e) < 8) return errAEWrongDataType;
    int entered = jd_enter(env, c), h = -1;
    uint32_t cls = jd_get32(data_of(env, e)), id = jd_get32(data_of(env, e) + 4);
    for (int i = 0; i < handler_count; i++)
        if (handlers[i].cls == cls && (handlers[i].id == id || (h < 0 && handlers[i].id == typeWildCard))) h = i;
    jshort err = errAEEventNotHandled;
    if (h >= 0) {
        uint8_t header[8] = { 'a', 'e', 'v', 't', 'a', 'n', 's', 'r' };
        desc r = new_desc(env, typeAppleEvent, header, 8);
        jint records = jd_alloc(16);
        if (!r.handle || !records) err = memFullErr;
        else {
            uint8_t *p = jd_mem(env, records, 16);
            jd_put32(p, e.type);
            jd_put32(p + 4, (uint32_t)e.handle);
            jd_put32(p + 8, r.type);
            jd_put32(p + 12, (uint32_t)r.handle);
            jlong args[3] = { records, records + 8, handlers[h].refcon };
            err = (jshort)jd_call_closure(env, handlers[h].proc, args);
        }
        jd_free(records);
        if (reply && r.handle) put_desc(env, reply, r);
        else if (r.handle) jd_dispose_handle(r.handle);
    }
    jd_leave(env, entered);
    return err;
}

const jd_function jd_apple_event_functions[] = {
    { APPLICATION_SERVICES, "AECreateDesc", "(I[BI[B)S", AECreateDesc },
    { APPLICATION_SERVICES, "AEDisposeDesc", "([B)S", AEDisposeDesc },
    { APPLICATION_SERVICES, "AECreateList", "([BIZ[B)S", AECreateList },
    { APPLICATION_SERVICES, "AECountItems", "([B[I)S", AECountItems },
    { APPLICATION_SERVICES, "AEGetNthDesc", "([BII[I[B)S", AEGetNthDesc },
    { APPLICATION_SERVICES, "AEGetNthPtr", "([BII[I[I[BI[I)S", AEGetNthPtr },
    { APPLICATION_SERVICES, "AEPutPtr", "([BII[BI)S", AEPutPtr },
    { APPLICATION_SERVICES, "AECreateAppleEvent", "(II[BSI[B)S", AECreateAppleEvent },
    { APPLICATION_SERVICES, "AEPutParamDesc", "([BI[B)S", AEPutParamDesc },
    { APPLICATION_SERVICES, "AEGetParamDesc", "(III[B)S", AEGetParamDesc },
    { APPLICATION_SERVICES, "AEGetAttributePtr", "(III[I[BI[I)S", AEGetAttributePtr },
    { APPLICATION_SERVICES, "AEInstallEventHandler", "(IIIIZ)S", AEInstallEventHandler },
    { APPLICATION_SERVICES, "AEInstallCoercionHandler", "(IIIIZZ)S", AEInstallCoercionHandler },
    { APPLICATION_SERVICES, "AESend", "([B[BISIII)S", AESend },
    { 0 }
};
