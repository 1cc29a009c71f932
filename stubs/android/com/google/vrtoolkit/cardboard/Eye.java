// Stand-in for the Cardboard SDK's Eye (a device): a StereoRenderer parameter type; no members are used.
package com.google.vrtoolkit.cardboard;

public final class Eye {
    private Eye() {
    }
}
