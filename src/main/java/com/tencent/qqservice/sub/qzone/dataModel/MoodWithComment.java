package com.tencent.qqservice.sub.qzone.dataModel;

import cannon.Mood;

import java.util.List;

/**
 * A cached mood with its comments, newest first.
 */
public class MoodWithComment {
	public Mood mood;
	public List comments;
}
