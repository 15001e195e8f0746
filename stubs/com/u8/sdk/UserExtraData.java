// Stand-in for the U8 framework's extra user data (game role data a user plugin may submit); the
// project only names the type.
package com.u8.sdk;

public class UserExtraData {
}
