/*
 * Replaces the AppearanceGraphics held by AbstractTheme with a dynamic proxy that records each
 * call and returns a default value, so tests can check which appearance calls the code under test
 * made. The graphics it replaces is captured when the fake is constructed, so install must come
 * before the code under test runs and uninstall after it. argsOf filters the shared call list by
 * method name.
 */
package com.apple.mrj.swing;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tests' own AppearanceGraphics: it keeps every call as {name, args...} and answers 0, false or null. */
class FakeAppearance {
    final List<Object[]> calls = new ArrayList<>();
    private final AppearanceGraphics previous = AbstractTheme.sAppearanceGraphics;

    static FakeAppearance install() {
        FakeAppearance fake = new FakeAppearance();
        AbstractTheme.setAppearanceGraphics((AppearanceGraphics) Proxy.newProxyInstance(AppearanceGraphics.class.getClassLoader(),
                new Class<?>[] { AppearanceGraphics.class }, (proxy, method, args) -> {
                    // List.of is immutable, so it is copied into an ArrayList before the arguments
                    // are added; args is null for a method without parameters.
                    List<Object> call = new ArrayList<>(List.of(method.getName()));
                    if (args != null)
                        call.addAll(Arrays.asList(args));
                    fake.calls.add(call.toArray());
                    Class<?> type = method.getReturnType();
                    // A proxy that returns null for a primitive return type throws
                    // NullPointerException, so a one-element array of that type is made and its
                    // element read, which gives the type's zero (0, false, '\0'); object and void
                    // methods get null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }));
        return fake;
    }

    /** The arguments of every call of the named method, in order. */
    List<List<Object>> argsOf(String name) {
        List<List<Object>> result = new ArrayList<>();
        for (Object[] call : calls)
            if (call[0].equals(name))
                result.add(Arrays.asList(call).subList(1, call.length));
        return result;
    }

    void uninstall() {
        AbstractTheme.setAppearanceGraphics(previous);
    }
}
