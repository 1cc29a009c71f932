// Stand-in for the Cardboard SDK's CardboardView (a device: the headset's stereo GL view). Only its
// renderer interface is used; no CardboardView is created, so no renderer is called.
package com.google.vrtoolkit.cardboard;

import javax.microedition.khronos.egl.EGLConfig;

public final class CardboardView {
    private CardboardView() {
    }

    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }
}
