package com.cj.showshow.Camera;

/**
 * Camera settings shared by the recording screens, the preview fragment and the renderer.
 */
public class CameraParam {

    private static final CameraParam s_Instance = new CameraParam();

    /** Beauty filter strengths, 0..1, set from the fragment's sliders. */
    public static class BeautyParam {
        public float beautyIntensity = 0.0f;
        public float complexionIntensity = 0.0f;
    }

    public boolean drawFacePoints = false;
    public boolean showFps = false;
    /** Screen brightness 0..255, -1 follows the system's automatic mode. */
    public int brightness = -1;
    public boolean audioPermitted = false;
    public boolean recordAudio = true;
    public boolean luminousEnhancement = false;
    /** Width over height of the portrait preview, e.g. 9/16 for 16:9. */
    public float currentRatio = 9.0f / 16.0f;
    public GalleryType mGalleryType = GalleryType.VIDEO;
    public BeautyParam beauty = new BeautyParam();
    public int previewWidth = 1280;
    public int previewHeight = 720;
    /** Rotation of the camera image; 90 and 270 make the recorded size portrait. */
    public int orientation = 90;

    private CameraParam() {
    }

    public static CameraParam getInstance() {
        return s_Instance;
    }

    public void setAspectRatio(AspectRatio ratio) {
        if (ratio == AspectRatio.RATIO_4_3) {
            currentRatio = 3.0f / 4.0f;
        } else if (ratio == AspectRatio.RATIO_1_1) {
            currentRatio = 1.0f;
        } else {
            currentRatio = 9.0f / 16.0f;
        }
    }
}
