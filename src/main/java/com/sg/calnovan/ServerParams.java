/*
 * Rewrites the SDK's stored server URLs so that they all point at the one host given at startup.
 * The constructor takes the scheme and host out of the given server. For each key in SERVER_KEYS
 * it then reads the current URL, keeps that URL's port and path, and writes it back under the new
 * host.
 */
package com.sg.calnovan;

import java.util.regex.Matcher;

/**
 * The startup parameters' server settings. A non-empty server (such as "http://127.0.0.1") gives
 * every server URL of com.u8.sdk.ServerParams its scheme and host; each URL keeps its own port and
 * path. The game server class and the game are read by SGAgent from the same parameters.
 */
public class ServerParams {
    private static final String[] SERVER_KEYS = {
            com.u8.sdk.ServerParams.PAR_U8SERVER,
            com.u8.sdk.ServerParams.PAR_EXSERVER,
            com.u8.sdk.ServerParams.PAR_SGSERVER,
            com.u8.sdk.ServerParams.PAR_GMSERVER,
            com.u8.sdk.ServerParams.PAR_CORPSITE,
            com.u8.sdk.ServerParams.PAR_PAYSERVER,
            com.u8.sdk.ServerParams.PAR_LOGINSERVER,
            com.u8.sdk.ServerParams.PAR_LOGSERVER,
            com.u8.sdk.ServerParams.PAR_RELAYSERVER,
            com.u8.sdk.ServerParams.PAR_NEWGMSERVER,
    };

    public ServerParams(String server, String gameServerClass, String game) {
        if (server == null || server.trim().isEmpty()) {
            return;
        }
        // scheme (optional) and host of the given server; its port and path are not used
        Matcher s = SGRegUtil.regMatch("^\\s*(?:([A-Za-z][A-Za-z0-9+.-]*)://)?([^:/\\s]+)", server);
        if (s == null) {
            return;
        }
        for (String key : SERVER_KEYS) {
            // A stored URL without a scheme does not match and is left as it is; group 2 captures
            // everything after the host, port included.
            Matcher url = SGRegUtil.regMatch("^([A-Za-z][A-Za-z0-9+.-]*)://[^:/]+(.*)$",
                    com.u8.sdk.ServerParams.getString(key));
            if (url != null) {
                String scheme = s.group(1) != null ? s.group(1) : url.group(1);
                com.u8.sdk.ServerParams.setString(key, scheme + "://" + s.group(2) + url.group(2));
            }
        }
    }
}
