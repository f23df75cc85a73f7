/*
 * Enumerates three aspect ratios: four-by-three, square and sixteen-by-nine.
 */
package com.cj.showshow.Camera;

public enum AspectRatio
{
    RATIO_4_3,
    RATIO_1_1,
    Ratio_16_9,
    ;
}
