/*
 * Lazily creates one shared SGApp that stores a MainActivity.SGHandler so other code can fetch it
 * later.
 */
package com.garrera.uoopay;

public class SGApp {
    private MainActivity.SGHandler handler = null;
    private static SGApp instance = null;
    public static String CHANNEL_PACKAGE;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SGApp getInstance(){
        if( instance == null ){
            instance = new SGApp();
        }
        return instance;
    }

    public void setHandler(MainActivity.SGHandler handler) {
        this.handler = handler;
    }

    public MainActivity.SGHandler getHandler() {
        return handler;
    }

}
