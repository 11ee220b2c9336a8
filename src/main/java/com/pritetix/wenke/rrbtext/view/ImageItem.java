package com.pritetix.wenke.rrbtext.view;

/**
 * 相册里的一张图片 (ImageBucket 的一项); 它的调用方只用这个类型。
 */
public class ImageItem {
}
