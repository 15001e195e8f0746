/*
 * Lets a subclass name some of its public methods and have them called by string through the IExt
 * callMethod overloads. Names gathered by exportMethods wait in a pending list until commitExports
 * resolves each one to a method by reflection and works out its props. Only then can they be
 * called, listed or reported as supported. invoke builds the argument list from the props, so one
 * call shape fits every exported signature, and returns the result as a String.
 */
package com.u8.sdk.impl;

import android.util.Log;

import com.u8.sdk.IExt;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extension plugin base: a subclass exports some of its public methods by name, and callers reach
 * them through callMethod. A method's props come from its Java signature and its name's prefix:
 * VOID (1) for a void method; ASYNC (2) when the first parameter is an IExt.MethodCallback,
 * followed by the cookie String that the callback hands back; ARGS (4) when the last parameter is
 * String...; a '#' prefix adds NONLOGIN (8, only before login), '@' adds LOGIN (16, only after
 * login), '*' adds no state flag (callable in any state; the method checks for itself).
 */
public class SimpleDefaultExt implements IExt {
    public static final int PROP_VOID = 0x0001;
    public static final int PROP_ASYNC = 0x0002;
    public static final int PROP_ARGS = 0x0004;
    public static final int PROP_NONLOGIN = 0x0008;
    public static final int PROP_LOGIN = 0x0010;

    /**
     * Grows with each exportMethods call and is never cleared; the two maps below are rebuilt from
     * it on each commit and always hold the same keys.
     */
    private final List<String> pendingExports = new ArrayList<>();
    private final Map<String, Method> exportedMethods = new LinkedHashMap<>();
    private final Map<String, Integer> exportedProps = new LinkedHashMap<>();

    /** Names to export, each with an optional prefix; empty names are ignored. */
    protected void exportMethods(String... names) {
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                pendingExports.add(name);
            }
        }
    }

    /** Makes the exported names callable, each with its props; a name with no fitting public method is left out. */
    protected void commitExports() {
        // Clearing first makes each commit start over from the whole pending list, so a second
        // commit after more exportMethods calls gives the earlier names plus the new ones.
        exportedMethods.clear();
        exportedProps.clear();
        for (String entry : pendingExports) {
            int props = 0;
            int i = 0;
            // Prefix characters are consumed in any mix and order: "#@*foo" gives NONLOGIN|LOGIN
            // (24) and the name foo, while a name made only of prefixes, such as "#", ends up
            // empty and is skipped.
            for (; i < entry.length(); ++i) {
                char c = entry.charAt(i);
                if (c == '#') {
                    props |= PROP_NONLOGIN;
                } else if (c == '@') {
                    props |= PROP_LOGIN;
                } else if (c != '*') {
                    break;
                }
            }
            String name = entry.substring(i);
            Method method = findMethod(name);
            if (name.isEmpty() || method == null) {
                Log.w("U8SDK", "ext method not exported: " + entry);
                continue;
            }
            exportedMethods.put(name, method);
            exportedProps.put(name, props | signatureProps(method));
        }
    }

    private Method findMethod(String name) {
        // getMethods includes the public methods this class declares, so hooks such as login can
        // be exported; if several overloads of one name are callable, the first one listed is
        // taken.
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(name) && signatureProps(m) >= 0) {
                return m;
            }
        }
        return null;
    }

    /** VOID/ASYNC/ARGS of a signature, or -1 for one that callMethod cannot call. */
    private static int signatureProps(Method m) {
        Class<?>[] types = m.getParameterTypes();
        int props = m.getReturnType() == void.class ? PROP_VOID : 0;
        int n = types.length;
        int first = 0;
        // Examples: void f() gives 1, String f(MethodCallback, String) gives 2 and void
        // f(MethodCallback, String, String...) gives 7; f(String) leaves one parameter uncounted
        // and gives -1, as share does.
        if (n >= 2 && types[0] == IExt.MethodCallback.class && types[1] == String.class) {
            props |= PROP_ASYNC;
            first = 2;
        }
        if (n > first && types[n - 1] == String[].class) {
            props |= PROP_ARGS;
            --n;
        }
        return n == first ? props : -1;
    }

    private String invoke(String name, IExt.MethodCallback callback, String cookie, String[] params) {
        Method method = exportedMethods.get(name);
        if (method == null) {
            return null;
        }
        // Never null here, because every name in exportedMethods was put into exportedProps in the
        // same step.
        int props = exportedProps.get(name);
        List<Object> args = new ArrayList<>();
        // Arguments the signature does not take are dropped, so callMethod("login", "x") calls
        // login() and ignores "x"; a null params array becomes an empty one.
        if ((props & PROP_ASYNC) != 0) {
            args.add(callback);
            args.add(cookie);
        }
        if ((props & PROP_ARGS) != 0) {
            args.add(params == null ? new String[0] : params);
        }
        try {
            // A void method yields null, just as an unknown name or a method that threw does, so a
            // null result alone does not tell these cases apart.
            Object ret = method.invoke(this, args.toArray());
            return ret == null ? null : ret.toString();
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e("U8SDK", "ext method " + name + " failed", e);
            return null;
        }
    }

    @Override
    public String callMethod(String method) {
        return invoke(method, null, null, null);
    }

    @Override
    public String callMethod(String method, MethodCallback callback, String cookie) {
        return invoke(method, callback, cookie, null);
    }

    @Override
    public String callMethod(String method, String... params) {
        return invoke(method, null, null, params);
    }

    @Override
    public String callMethod(String method, MethodCallback callback, String cookie, String... params) {
        return invoke(method, callback, cookie, params);
    }

    @Override
    public String[] getAllMethods() {
        List<String> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : exportedProps.entrySet()) {
            // Entries come out in commit order as name=props, for example login=1.
            all.add(e.getKey() + "=" + e.getValue());
        }
        return all.toArray(new String[0]);
    }

    @Override
    public int getMethodProps(String method) {
        Integer props = exportedProps.get(method);
        return props == null ? -1 : props;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return exportedProps.containsKey(method);
    }

    /** Support at a level of the caller's choosing; here every level asks the same question. */
    public boolean isSupportMethod(int level, String method) {
        return isSupportMethod(method);
    }

    // The SDK hooks an implementation overrides; by default they do nothing.

    public void initSDK(SDKParams sdkParams) {
    }

    public void login() {
    }

    public void recover(String data) {
    }

    public void logout() {
    }

    public void pay(PayParams payParams) {
    }

    public void share(byte[] data, int width, int height, String title, String content, String jobId) {
    }

    public void showWidget(String... args) {
    }

    public void openMyKidAfterUnlock(String... args) {
    }

    public void openMyKidWhenNoKid(String... args) {
    }
}
