/*
 * Names four rules for picking an effective resolution from frame and user values.
 */
package com.cj.showshow.Camera;

public enum CalculateType
{
    Min,     //帧分辨率最小值和用户选择有效最小值，取最小者
    Max,     //帧分辨率最大值和用户选择有效最大值，取最大者
    Larger,  //在帧分辨率和用户选择有效分辨率中，取高的那个作为有效分辨率
    Lower,   //在帧分辨率和用户选择有效分辨率中，取低的那个作为有效分辨率
    ;
}
