/*
 * Kinds of sticker content: a library sticker, text or an image.
 */
package com.lanvevo.model.res.collage;

public enum StickerType {
    Type_TieZhi,
    Type_Text,
    Type_Image,

}
