// Stand-in for the Facebook SDK's CallbackManager. This stand-in starts no Facebook screen, so no
// activity result is ever one of its own: onActivityResult handles none.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, while the SDK's manager passes its own request codes to the
                    // registered callbacks.
                    return false;
                }
            };
        }
    }
}
