/*
 * Stand-in for the Carbon Event Manager (Carbon): events with their
 * parameters, the application's event target, and handlers installed on it,
 * which SendEventToEventTarget calls through their procedure pointers, most
 * recently installed first. No event loop runs here. Also TickCount. See
 * jdirect.h.
 */
#include "jdirect.h"
#include <stdlib.h>
#include <time.h>

#define eventNotHandledErr (-9874)
#define eventParameterNotFoundErr (-9870)
#define errAECoercionFail (-1700)
#define typeWildCard 0x2A2A2A2A

#define MAX_EVENTS 256
#define MAX_PARAMS 16
#define EVENT_BASE 0x45000000
#define APPLICATION_TARGET 0x54000001
#define MAX_HANDLERS 512
#define HANDLER_BASE 0x48000000
#define MAX_TYPES 32

typedef struct { uint32_t name, type; jint size; uint8_t *data; } parameter;

static struct {
    int retain;
    uint32_t cls, kind, attributes;
    double when;
    int count;
    parameter params[MAX_PARAMS];
} events[MAX_EVENTS];

static struct {
    int used;
    jint target, proc, user_data;
    int count;
    uint32_t types[MAX_TYPES][2];
} handlers[MAX_HANDLERS];
static int handler_count;

static int event_index(jint ref)
{
    int i = ref - EVENT_BASE;
    return (i >= 0 && i < MAX_EVENTS && events[i].retain > 0) ? i : -1;
}

static jint new_event(uint32_t cls, uint32_t kind, double when, uint32_t attributes)
{
    for (int i = 0; i < MAX_EVENTS; i++) {
        if (events[i].retain) continue;
        memset(&events[i], 0, sizeof events[i]);
        events[i].retain = 1;
        events[i].cls = cls;
        events[i].kind = kind;
        events[i].when = when;
        events[i].attributes = attributes;
        return EVENT_BASE + i;
    }
    return 0;
}

static void release_event(int i)
{
    if (--events[i].retain > 0) return;
    for (int p = 0; p < events[i].count; p++) free(events[i].params[p].data);
    events[i].count = 0;
}

/* ---------------------------------------------------------------- events */

static jint CreateEvent(JNIEnv *env, jclass c, jint allocator, jint cls, jint kind, jdouble when, jint attributes, jintArray out)
{
    jint ref;
    JD_LOCKED(env, c, ref = new_event(cls, kind, when, attributes));
    jd_set_int(env, out, ref);
    return ref ? noErr : memFullErr;
}

static void ReleaseEvent(JNIEnv *env, jclass c, jint event)
{
    int i;
    JD_LOCKED(env, c, if ((i = event_index(event)) >= 0) release_event(i));
}

static jint GetEventClass(JNIEnv *env, jclass c, jint event)
{
    int i;
    jint cls;
    JD_LOCKED(env, c, cls = (i = event_index(event)) >= 0 ? (jint)events[i].cls : 0);
    return cls;
}

static jint GetEventKind(JNIEnv *env, jclass c, jint event)
{
    int i;
    jint kind;
    JD_LOCKED(env, c, kind = (i = event_index(event)) >= 0 ? (jint)events[i].kind : 0);
    return kind;
}

static parameter *find_parameter(int i, uint32_t name)
{
    for (int p = 0; p < events[i].count; p++)
        if (events[i].params[p].name == name) return &events[i].params[p];
    return NULL;
}

/* The data is the first size bytes of a Java array's image. */
static jint SetEventParameter(JNIEnv *env, jclass c, jint event, jint name, jint type, jint size, jarray array)
{
    if (size < 0) return paramErr;
    uint8_t *data = malloc(size + 1);
    if (size && !jd_array_image(env, array, 0, size, data, 0)) {
        free(data);
        return paramErr;
    }
    jint err = noErr;
    int entered = jd_enter(env, c), i = event_index(event);
    parameter *p = i >= 0 ? find_parameter(i, name) : NULL;
    if (i < 0) err = paramErr;
    else if (!p && events[i].count == MAX_PARAMS) err = memFullErr;
    else {
        if (!p) p = &events[i].params[events[i].count++];
        else free(p->data);
        p->name = name;
        p->type = type;
        p->size = size;
        p->data = data;
        data = NULL;
    }
    jd_leave(env, entered);
    free(data);
    return err;
}

/* Copies at most bufferSize bytes into a Java array's image; a null array asks for the type and size only. */
static jint GetEventParameter(JNIEnv *env, jclass c, jint event, jint name, jint desired, jintArray actualType,
                              jint bufferSize, jintArray actualSize, jarray array)
{
    jint err = noErr, type = 0, size = 0;
    uint8_t *copy = NULL;
    int entered = jd_enter(env, c), i = event_index(event);
    parameter *p = i >= 0 ? find_parameter(i, name) : NULL;
    if (i < 0) err = paramErr;
    else if (!p) err = eventParameterNotFoundErr;
    else if ((uint32_t)desired != p->type && desired != typeWildCard) err = errAECoercionFail;
    else {
        type = p->type;
        size = p->size;
        copy = malloc(size + 1);
        memcpy(copy, p->data, size);
    }
    jd_leave(env, entered);
    if (err == noErr) {
        jint n = size < bufferSize ? size : bufferSize;
        jd_set_int(env, actualType, type);
        jd_set_int(env, actualSize, size);
        if (n > 0 && array) jd_array_image(env, array, 0, n, copy, 1);
    }
    free(copy);
    return err;
}

/* ---------------------------------------------------------------- targets and handlers */

/* The only event target here. */
static jint GetApplicationEventTarget(JNIEnv *env, jclass c)
{
    return APPLICATION_TARGET;
}

static int handler_index(jint ref)
{
    int i = ref - HANDLER_BASE;
    return (i >= 0 && i < handler_count && handlers[i].used) ? i : -1;
}

/* Adds EventTypeSpecs: each an event class and kind, big-endian. */
static jint add_types(JNIEnv *env, int h, jint count, jbyteArray list)
{
    if (count < 0 || handlers[h].count + count > MAX_TYPES) return paramErr;
    uint8_t *specs = malloc(8 * count + 1);
    if (count && !jd_array_image(env, list, 0, 8 * count, specs, 0)) {
        free(specs);
        return paramErr;
    }
    for (int k = 0; k < count; k++) {
        handlers[h].types[handlers[h].count][0] = jd_get32(specs + 8 * k);
        handlers[h].types[handlers[h].count++][1] = jd_get32(specs + 8 * k + 4);
    }
    free(specs);
    return noErr;
}

static jint InstallEventHandler(JNIEnv *env, jclass c, jint target, jint proc, jint count, jbyteArray list, jint userData, jintArray out)
{
    jint err = memFullErr, ref = 0;
    int entered = jd_enter(env, c);
    if (handler_count < MAX_HANDLERS) {
        int h = handler_count;
        memset(&handlers[h], 0, sizeof handlers[h]);
        handlers[h].target = target;
        handlers[h].proc = proc;
        handlers[h].user_data = userData;
        if ((err = add_types(env, h, count, list)) == noErr) {
            handlers[h].used = 1;
            handler_count++;
            ref = HANDLER_BASE + h;
        }
    }
    jd_leave(env, entered);
    jd_set_int(env, out, ref);
    return err;
}

static jint RemoveEventHandler(JNIEnv *env, jclass c, jint ref)
{
    int h;
    JD_LOCKED(env, c, if ((h = handler_index(ref)) >= 0) handlers[h].used = 0);
    return h >= 0 ? noErr : paramErr;
}

static int handles(int h, jint target, int e)
{
    if (!handlers[h].used || handlers[h].target != target) return 0;
    for (int k = 0; k < handlers[h].count; k++)
        if (handlers[h].types[k][0] == events[e].cls && handlers[h].types[k][1] == events[e].kind) return 1;
    return 0;
}

/*
 * Calls the target's handlers for the event, the most recently installed first, until one
 * handles it. A handler's call ref is its own ref.
 */
static jint SendEventToEventTarget(JNIEnv *env, jclass c, jint event, jint target)
{
    int entered = jd_enter(env, c), e = event_index(event);
    jint result = e >= 0 ? eventNotHandledErr : paramErr;
    for (int h = handler_count - 1; e >= 0 && h >= 0 && result == eventNotHandledErr; h--) {
        if (!handles(h, target, e)) continue;
        jlong args[3] = { HANDLER_BASE + h, event, handlers[h].user_data };
        events[e].retain++;
        result = (jint)jd_call_closure(env, handlers[h].proc, args);
        release_event(e);
    }
    jd_leave(env, entered);
    return result;
}

/* A UPP is the procedure pointer itself on Mac OS X. */
static jint NewUPP(JNIEnv *env, jclass c, jint proc) { return proc; }
static void DisposeUPP(JNIEnv *env, jclass c, jint upp) {}

/* Ticks (sixtieths of a second) since this library loaded. */
static jint TickCount(JNIEnv *env, jclass c)
{
    static struct timespec start;
    struct timespec now;
    if (!start.tv_sec) clock_gettime(CLOCK_MONOTONIC, &start);
    clock_gettime(CLOCK_MONOTONIC, &now);
    return (jint)((now.tv_sec - start.tv_sec) * 60 + (now.tv_nsec - start.tv_nsec) / 16666667);
}

const jd_function jd_event_functions[] = {
    { CARBON, "CreateEvent", "(IIIDI[I)I", CreateEvent },
    { CARBON, "ReleaseEvent", "(I)V", ReleaseEvent },
    { CARBON, "GetEventClass", "(I)I", GetEventClass },
    { CARBON, "GetEventKind", "(I)I", GetEventKind },
    { CARBON, "SetEventParameter", "(IIII[B)I", SetEventParameter },
    { CARBON, "SetEventParameter", "(IIII[C)I", SetEventParameter },
    { CARBON, "GetEventParameter", "(III[II[I[B)I", GetEventParameter },
    { CARBON, "GetEventParameter", "(III[II[I[C)I", GetEventParameter },
    { CARBON, "GetApplicationEventTarget", "()I", GetApplicationEventTarget },
    { CARBON, "InstallEventHandler", "(III[BI[I)I", InstallEventHandler },
    { CARBON, "RemoveEventHandler", "(I)I", RemoveEventHandler },
    { CARBON, "SendEventToEventTarget", "(II)I", SendEventToEventTarget },
    { CARBON, "NewEventHandlerUPP", "(I)I", NewUPP },
    { CARBON, "DisposeEventHandlerUPP", "(I)V", DisposeUPP },
    { CORE_SERVICES, "TickCount", "()I", TickCount },
    { 0 }
};
