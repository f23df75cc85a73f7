/*
 * A single process-wide instance owns a SparseArray of per-face point arrays, and every access
 * locks on that array itself.
 */
package com.cj.showshow.Filter;

import android.util.SparseArray;

/**
 * Holds the face landmarks found in the current preview frame, one point array per face.
 */
public class LandmarkEngine {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final LandmarkEngine s_Instance = new LandmarkEngine();

    private final SparseArray<float[]> m_FaceLandmarks = new SparseArray<float[]>();

    private LandmarkEngine() {
    }

    public static LandmarkEngine getInstance() {
        return s_Instance;
    }

    /** Drops the landmarks of every face. */
    public void clearAll() {
        // Locks the array object itself, because SparseArray does no locking of its own.
        synchronized (m_FaceLandmarks) {
            m_FaceLandmarks.clear();
        }
    }
}
