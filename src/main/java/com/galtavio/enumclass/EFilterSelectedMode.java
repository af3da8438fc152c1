package com.galtavio.enumclass;

/**
 * 滤镜的三种模式
 */
public enum EFilterSelectedMode {
    /**
     * Which layer a filter applies to: foreground, background, or both.
     */
    FORGROUND,//前景
    BACKGROUND,//背景
    BOTH;//两个都有
}
