package com.tencent.qqservice.sub.qzone.dataModel;

import cannon.Photo;

import java.util.List;

/**
 * A cached photo with its comments.
 */
public class PhotoWithComment {
	public Photo photo;
	public List commentList;
}
