/*
 * Lists the categories of online resources the app can fetch, one constant per kind.
 */
package com.lanvevo.ResourceOnlineLibrary;

/** 网络资源类别. */
public enum EOnlineResType {
	LIGHT_FILTER,
	//画中画
	PIP_SCENE,
	//画中画
	PIP_SCENE2,
	FILTER_FRAME,
	//拼图样式
	FREE_COLLAGE_STYLE,
	GIF_EFFECT,
	MAG_MASK_INFO,
	MAG_COMIC_MASKGRAIN,
	TIEZHI,
	MOSAIC
}
