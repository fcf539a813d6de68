package com.tencent.hd.qzone.feeddetail;

/**
 * The interface that provide the action items
 * Tags: feed detail
 *
 */
public interface OnDetailActionExecuteListener 
{
	public int getActionCount();
	public String getActionTitle();
	/**
	 * Paired with getActionCount, which bounds the index.
	 */
	public Object getActionItem(int index);
	public int getActionType();
}
