// Stand-in for the Easy Android Animations library: the base of its view animations.
package com.easyandroidanimations.library;

public abstract class Animation {
}
