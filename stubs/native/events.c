/*
 * Stand-in for the Carbon Event Manager (Carbon): events with their
 * parameters, event targets, and handlers installed on them, which
 * SendEventToEventTarget calls through their procedure pointers, most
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
#define MAX_TARGETS 256
#define TARGET_BASE 0x54000000
#define MAX_HANDLERS 512
#define HANDLER_BASE 0x48000000
#define MAX_TYPES 32
#define MAX_CALLS 64
#define CALL_BASE 0x43000000

typedef struct { uint32_t name, type; jint size; uint8_t *data; } parameter;

static struct {
    int retain;
    uint32_t cls, kind, attributes;
    double when;
    int count;
    parameter params[MAX_PARAMS];
} events[MAX_EVENTS];

static struct { uint32_t kind; jint object; } targets[MAX_TARGETS];
static int target_count;

static struct {
    int used;
    jint target, proc, user_data;
    int count;
    uint32_t types[MAX_TYPES][2];
} handlers[MAX_HANDLERS];
static int handler_count;

static struct { int used; jint target; int next; } calls[MAX_CALLS];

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

static jint target_of(uint32_t kind, jint object)
{
    for (int i = 0; i < target_count; i++)
        if (targets[i].kind == kind && targets[i].object == object) return TARGET_BASE + i;
    if (target_count == MAX_TARGETS) return 0;
    targets[target_count].kind = kind;
    targets[target_count].object = object;
    return TARGET_BASE + target_count++;
}

/* ---------------------------------------------------------------- events */

static jint CreateEvent(JNIEnv *env, jclass c, jint allocator, jint cls, jint kind, jdouble when, jint attributes, jintArray out)
{
    jint ref;
    JD_LOCKED(env, c, ref = new_event(cls, kind, when, attributes));
    jd_set_int(env, out, ref);
    return ref ? noErr : memFullErr;
}

static jint CopyEvent(JNIEnv *env, jclass c, jint event)
{
    jint copy = 0;
    int entered = jd_enter(env, c), i = event_index(event);
    if (i >= 0 && (copy = new_event(events[i].cls, events[i].kind, events[i].when, events[i].attributes))) {
        int j = copy - EVENT_BASE;
        for (int p = 0; p < events[i].count; p++) {
            events[j].params[p] = events[i].params[p];
            events[j].params[p].data = malloc(events[i].params[p].size + 1);
            memcpy(events[j].params[p].data, events[i].params[p].data, events[i].params[p].size);
        }
        events[j].count = events[i].count;
    }
    jd_leave(env, entered);
    return copy;
}

static jint RetainEvent(JNIEnv *env, jclass c, jint event)
{
    int i;
    JD_LOCKED(env, c, if ((i = event_index(event)) >= 0) events[i].retain++);
    return event;
}

static jint GetEventRetainCount(JNIEnv *env, jclass c, jint event)
{
    int i, count;
    JD_LOCKED(env, c, count = (i = event_index(event)) >= 0 ? events[i].retain : 0);
    return count;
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

static jdouble GetEventTime(JNIEnv *env, jclass c, jint event)
{
    int i;
    jdouble when;
    JD_LOCKED(env, c, when = (i = event_index(event)) >= 0 ? events[i].when : 0);
    return when;
}

static parameter *find_parameter(int i, uint32_t name)
{
    for (int p = 0; p < events[i].count; p++)
        if (events[i].params[p].name == name) return &events[i].params[p];
    return NULL;
}

/* The data comes from a Java array's image, or from memory when array is NULL. */
static jint set_parameter(JNIEnv *env, jclass c, jint event, jint name, jint type, jint size, jarray array, jint address)
{
    if (size < 0) return paramErr;
    uint8_t *data = malloc(size + 1);
    if (size && !(array ? jd_array_image(env, array, 0, size, data, 0) : (jd_mem(env, address, size) && memcpy(data, jd_mem(env, address, size), size)))) {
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

static jint SetEventParameterArray(JNIEnv *env, jclass c, jint event, jint name, jint type, jint size, jarray data)
{
    return set_parameter(env, c, event, name, type, size, data, 0);
}

static jint SetEventParameterPtr(JNIEnv *env, jclass c, jint event, jint name, jint type, jint size, jint data)
{
    return set_parameter(env, c, event, name, type, size, NULL, data);
}

/* Copies at most bufferSize bytes into a Java array's image, or into memory when array is NULL. */
static jint get_parameter(JNIEnv *env, jclass c, jint event, jint name, jint desired, jintArray actualType,
                          jint bufferSize, jintArray actualSize, jarray array, jint address)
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
        else if (n > 0 && address) {
            uint8_t *m = jd_mem(env, address, n);
            if (m) memcpy(m, copy, n);
        }
    }
    free(copy);
    return err;
}

static jint GetEventParameterArray(JNIEnv *env, jclass c, jint event, jint name, jint desired, jintArray actualType,
                                   jint bufferSize, jintArray actualSize, jarray data)
{
    return get_parameter(env, c, event, name, desired, actualType, bufferSize, actualSize, data, 0);
}

static jint GetEventParameterPtr(JNIEnv *env, jclass c, jint event, jint name, jint desired, jintArray actualType,
                                 jint bufferSize, jintArray actualSize, jint data)
{
    return get_parameter(env, c, event, name, desired, actualType, bufferSize, actualSize, NULL, data);
}

/* ---------------------------------------------------------------- targets and handlers */

static jint GetApplicationEventTarget(JNIEnv *env, jclass c)
{
    jint t;
    JD_LOCKED(env, c, t = target_of(0x6170706C /* 'appl' */, 0));
    return t;
}

static jint GetWindowEventTarget(JNIEnv *env, jclass c, jint window)
{
    jint t;
    JD_LOCKED(env, c, t = target_of(0x77696E64 /* 'wind' */, window));
    return t;
}

static jint GetControlEventTarget(JNIEnv *env, jclass c, jint control)
{
    jint t;
    JD_LOCKED(env, c, t = target_of(0x636E746C /* 'cntl' */, control));
    return t;
}

static jint GetMenuEventTarget(JNIEnv *env, jclass c, jint menu)
{
    jint t;
    JD_LOCKED(env, c, t = target_of(0x6D656E75 /* 'menu' */, menu));
    return t;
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

static jint AddEventTypesToHandler(JNIEnv *env, jclass c, jint ref, jint count, jbyteArray list)
{
    int h;
    jint err;
    JD_LOCKED(env, c, err = (h = handler_index(ref)) >= 0 ? add_types(env, h, count, list) : paramErr);
    return err;
}

static int handles(int h, jint target, int e)
{
    if (!handlers[h].used || handlers[h].target != target) return 0;
    for (int k = 0; k < handlers[h].count; k++)
        if (handlers[h].types[k][0] == events[e].cls && handlers[h].types[k][1] == events[e].kind) return 1;
    return 0;
}

/* Calls the target's handlers for the event from handler index start down, until one handles it. */
static jint dispatch(JNIEnv *env, jclass c, jint event, jint target, int start)
{
    int entered = jd_enter(env, c), e = event_index(event);
    jint result = e >= 0 ? eventNotHandledErr : paramErr;
    for (int h = start; e >= 0 && h >= 0 && result == eventNotHandledErr; h--) {
        if (!handles(h, target, e)) continue;
        int k = 0;
        while (k < MAX_CALLS && calls[k].used) k++;
        if (k == MAX_CALLS) {
            result = memFullErr;
            break;
        }
        calls[k].used = 1;
        calls[k].target = target;
        calls[k].next = h - 1;
        jlong args[3] = { CALL_BASE + k, event, handlers[h].user_data };
        events[e].retain++;
        result = (jint)jd_call_closure(env, handlers[h].proc, args);
        release_event(e);
        calls[k].used = 0;
    }
    jd_leave(env, entered);
    return result;
}

static jint SendEventToEventTarget(JNIEnv *env, jclass c, jint event, jint target)
{
    return dispatch(env, c, event, target, handler_count - 1);
}

static jint CallNextEventHandler(JNIEnv *env, jclass c, jint callRef, jint event)
{
    int k = callRef - CALL_BASE;
    if (k < 0 || k >= MAX_CALLS || !calls[k].used) return paramErr;
    return dispatch(env, c, event, calls[k].target, calls[k].next);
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

#define PARAMETER_SETTERS(A) \
    { CARBON, "SetEventParameter", "(IIII[" A ")I", SetEventParameterArray }, \
    { CARBON, "GetEventParameter", "(III[II[I[" A ")I", GetEventParameterArray }

const jd_function jd_event_functions[] = {
    { CARBON, "CreateEvent", "(IIIDI[I)I", CreateEvent },
    { CARBON, "CopyEvent", "(I)I", CopyEvent },
    { CARBON, "RetainEvent", "(I)I", RetainEvent },
    { CARBON, "GetEventRetainCount", "(I)I", GetEventRetainCount },
    { CARBON, "ReleaseEvent", "(I)V", ReleaseEvent },
    { CARBON, "GetEventClass", "(I)I", GetEventClass },
    { CARBON, "GetEventKind", "(I)I", GetEventKind },
    { CARBON, "GetEventTime", "(I)D", GetEventTime },
    { CARBON, "SetEventParameter", "(IIIII)I", SetEventParameterPtr },
    { CARBON, "GetEventParameter", "(III[II[II)I", GetEventParameterPtr },
    PARAMETER_SETTERS("B"), PARAMETER_SETTERS("S"), PARAMETER_SETTERS("C"), PARAMETER_SETTERS("I"),
    PARAMETER_SETTERS("J"), PARAMETER_SETTERS("F"), PARAMETER_SETTERS("D"),
    { CARBON, "GetApplicationEventTarget", "()I", GetApplicationEventTarget },
    { CARBON, "GetWindowEventTarget", "(I)I", GetWindowEventTarget },
    { CARBON, "GetControlEventTarget", "(I)I", GetControlEventTarget },
    { CARBON, "GetMenuEventTarget", "(I)I", GetMenuEventTarget },
    { CARBON, "InstallEventHandler", "(III[BI[I)I", InstallEventHandler },
    { CARBON, "RemoveEventHandler", "(I)I", RemoveEventHandler },
    { CARBON, "AddEventTypesToHandler", "(II[B)I", AddEventTypesToHandler },
    { CARBON, "SendEventToEventTarget", "(II)I", SendEventToEventTarget },
    { CARBON, "CallNextEventHandler", "(II)I", CallNextEventHandler },
    { CARBON, "NewEventHandlerUPP", "(I)I", NewUPP },
    { CARBON, "DisposeEventHandlerUPP", "(I)V", DisposeUPP },
    { CORE_SERVICES, "TickCount", "()I", TickCount },
    { 0 }
};
