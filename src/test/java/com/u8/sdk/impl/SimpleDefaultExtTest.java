/*
 * Drives a SimpleDefaultExt subclass through SGAgent.runExtMethod. The nested Plugin exports names
 * with '#', '@' and '*' prefixes, plus some that match no usable method. A proxy stands in for
 * SGClient, and U8Ext builds the plugin from settings. The test expects the '?' listing, the
 * results of calls and their refusal codes, and how a running login changes them.
 */
package com.u8.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sg.calnovan.SGAgent;
import com.u8.sdk.IExt;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.SDKParams;
import com.u8.sdk.plugin.U8Ext;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An extension plugin's exports, their props and the refusals, as SGAgent.runExtMethod sees them. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDefaultExtTest {
    public static class Plugin extends SimpleDefaultExt {
        public Plugin(Activity activity) {
            // Nothing is named missing, "" names nothing, and odd takes an int. The listing below
            // leaves all three out, and calling odd is refused.
            exportMethods("plain", "#before", "@after", "both", "*raw", "", "missing", "odd");
            commitExports();
        }

        public String plain() { return "p"; }

        public void before(String... args) { }

        public void after(IExt.MethodCallback callback, String cookie) { }

        /**
         * In the call below, cookie "k" and args a and "b c" give "k:a,b c"; the quoted words stay
         * one argument.
         */
        public String both(IExt.MethodCallback callback, String cookie, String... args) {
            return cookie + ":" + String.join(",", args);
        }

        public String raw() { return "r"; }

        public String odd(int x) { return "o"; }
    }

    @Test
    public void propsAndRefusals() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SGAgent agent = new SGAgent();
        // SGClient methods that return boolean answer true, and all others answer null.
        agent.onCreate(activity, (SGAgent.SGClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SGAgent.SGClient.class}, (p, m, a) -> m.getReturnType() == boolean.class ? true : null));
        // Runs whatever is queued on the main looper before the plugin is loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // the framework's own way to a plugin: the settings name the class, U8Ext builds it
        PluginFactory.getInstance().loadPluginInfo(new SDKParams(Map.of("U8_PLUGIN_EXT", Plugin.class.getName())));
        U8Ext.getInstance().init();

        // Expected in name order, without the export prefixes or the callback parameter.
        assertEquals("*svoid after(String cookie)=19\n"
                + "void before(String ... args)=13\n"
                + "String both(String cookie, String ... args)=6\n"
                + "String plain()=0\n"
                + "String raw()=0\n", agent.runExtMethod(null, "?"));
        assertEquals("*sString both(String cookie, String ... args)=6", agent.runExtMethod(null, "?both"));

        // plain takes no arguments, yet the cookie and the extra word still give its result.
        assertEquals("*sp", agent.runExtMethod("ignored", "plain x"));
        assertEquals("@sk:a,b c", agent.runExtMethod("k", "both a \"b c\""));
        assertEquals("*v", agent.runExtMethod(null, "before 1"));
        // The same both method, called with a null cookie, is refused.
        assertEquals("!c", agent.runExtMethod(null, "both"));
        assertEquals("!i", agent.runExtMethod("k", "after"));
        assertEquals("!b", agent.runExtMethod(null, "odd 1"));
        assertEquals("!b", agent.runExtMethod(null, "login"));

        // while a login runs, a before-login method is refused; a '*' one is not
        agent.login();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(SGAgent.USRSTATE_LOGINING, agent.getUsrState());
        assertEquals("!o", agent.runExtMethod(null, "before"));
        assertEquals("*sr", agent.runExtMethod(null, "raw"));
    }
}
