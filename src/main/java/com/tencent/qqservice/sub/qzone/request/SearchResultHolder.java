/*
 * Plain holder for one search result; the constructor leaves items null and sets every string
 * field to an empty string.
 */
package com.tencent.qqservice.sub.qzone.request;

import java.util.List;

class SearchResultHolder {
	List items;
	String title;
	String url;
	String message;
	String type;
	String summary;
	SearchResultHolder()	{
		items = null;
		title = "";
		url = "";
		message = "";
		type = "";
		summary = "";
	}
	
}
