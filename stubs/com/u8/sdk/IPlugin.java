// Stand-in for the U8 framework's plugin base interface (the framework is outside code that no
// registry serves): every channel plugin answers which of its methods it supports.
package com.u8.sdk;

public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
