// Stand-in for the U8 framework's init result, the argument of IU8SDKListener.onInitResult; the
// project reads nothing from it.
package com.u8.sdk;

public class InitResult {
}
