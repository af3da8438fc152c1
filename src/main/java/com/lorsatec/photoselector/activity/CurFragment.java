/*
 * Declares an enum with two constants, folder and files.
 */
package com.lorsatec.photoselector.activity;

public enum CurFragment{
	folder ,files
}
