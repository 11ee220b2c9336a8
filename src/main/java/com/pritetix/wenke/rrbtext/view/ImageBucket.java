/*
 * Plain holder for one image album; count is stored separately from imageList's size.
 */
package com.pritetix.wenke.rrbtext.view;

import java.util.List;

public class ImageBucket {
	/**
	 * 图片的数量
	 */
	public int count = 0;
	/**
	 * 图集名称
	 */
	public String bucketName;
	/**
	 * 包含的图片列表
	 */
	public List<ImageItem> imageList;
}
