/*
 * Caches pages of blog titles for a user and owner and reads them back through a database cursor.
 * buildBlogTitleListRequest encodes a page request; handleBlogTitleList adjusts the reply's
 * publish times, saves the titles through BlogManager, keeps a trailing placeholder row while
 * further pages remain and then notifies the handler. The read helpers treat a row with moreFlag 1
 * as that placeholder, not as a title.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cannon.BlogTitle;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceUtil;
import com.tencent.qqservice.sub.qzone.database.BlogData;
import com.tencent.qqservice.sub.qzone.localCache.BlogManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class updateBlogList {
	/**
	 * Keyed by a handler's hashCode and cleared on every reply, so it holds at most the page
	 * number of the most recent handler.
	 */
	static HashMap pageNumByHandler = new HashMap();

	public static int getPageNum(Handler aim, Cursor cur) {
		if (!pageNumByHandler.containsKey(aim.hashCode()))
			return 0;
		return ((Integer) pageNumByHandler.get(aim.hashCode())).intValue();
	}

	public static Cursor queryBlogCursor(Long uin, Long host) {
		return BlogManager.getInstance().queryBlogs(String.valueOf(uin),
				String.valueOf(host));
	}

	public static BlogTitle getBlogTitleAt(Cursor cur, int pos) {
		BlogTitle bt = null;
		if (cur == null || cur.getCount() <= pos)
			return bt;
		// moveToFirst followed by a relative move of pos lands on row pos no matter where the
		// cursor was.
		cur.moveToFirst();
		cur.move(pos);
		BlogData blog = new BlogData();
		blog.id = cur.getInt(0);
		blog.blogId = cur.getInt(1);
		blog.uin = cur.getString(2);
		blog.ownerUin = cur.getString(3);
		blog.pubDate = cur.getInt(4);
		blog.moreFlag = cur.getInt(5);
		blog.topFlag = cur.getInt(6);
		blog.size = cur.getInt(7);
		blog.data = cur.getBlob(8);

		// the "more" placeholder row carries no title
		if (blog.moreFlag == 1)
			return null;
		bt = BlogManager.getInstance().decodeBlogTitle(blog.data);

		// Adds back the offset handleBlogTitleList subtracts for unflagged titles, so a cached
		// pubTime of 5 reads as 1000000005.
		if (!QZServiceUtil.hasFlag(bt.flag)) {
			bt.pubTime += 1000000000;
		}
		return bt;
	}

	public static int getRealCount(Cursor cur) {
		if (cur == null || cur.getCount() == 0)
			return 0;
		// A trailing placeholder row is not counted: 31 rows ending in one give 30.
		if (isLastPage(cur))
			return cur.getCount() - 1;
		return cur.getCount();
	}

	public static boolean isLastPage(Cursor cur) {
		if (cur == null || cur.getCount() == 0)
			return false;
		// True when the last row is a moreFlag row, because for an in-range position
		// getBlogTitleAt returns null only for such a row.
		return getBlogTitleAt(cur, cur.getCount() - 1) == null;

	}

	public static byte[] buildBlogTitleListRequest(long from, long uin, int pn,
			int count) {
		UniPacket sPacket = QZRequest.createPacket(String.valueOf(from));
		UniAttribute req_package = new UniAttribute();
		sPacket.setServantName("BlogServer");
		sPacket.setFuncName("getBlogTitleList");

		// The inner attribute carries the page number pn and page size ps and is stored as encoded
		// bytes under cannon in the outer packet.
		UniAttribute cannon = new UniAttribute();
		cannon.setEncodeName("utf8");
		cannon.put("uin", uin);
		cannon.put("pn", pn);
		cannon.put("ps", count);
		cannon.put("cat", "");
		cannon.put("sort", 0);
		cannon.put("picw", 100);
		cannon.put("pich", 100);

		sPacket.put("mask", 2);
		sPacket.put("cannon", cannon.encode());

		return QZRequest.wrapWithLength(sPacket.encode());
	}

	@SuppressWarnings("unchecked")
	public static void handleBlogTitleList(Handler aim, Bundle requestBundle,
			UniAttribute uniAttribute) {

		List<BlogTitle> titlelist = (List<BlogTitle>) uniAttribute
				.get("titlelist");
		int total = ((Integer) uniAttribute.get("total")).intValue();
		StatusManager.getInstance().saveStatusType10(
				String.valueOf(requestBundle.getLong("uin")),
				String.valueOf(requestBundle.getLong("ownerUin")),
				"updateBlogList", total);
		pageNumByHandler.clear();
		pageNumByHandler.put(aim.hashCode(), requestBundle.getInt("pageNum"));
		boolean hasMore;
		// Ceiling of total over a page size of 30: total 65 gives 2 plus 1 = 3, total 60 gives 2,
		// total 0 gives 0.
		int lastPage = total / 30;
		if (total % 30 != 0)
			lastPage++;

		for (int i = 0; i < titlelist.size(); i++) {
			if (!QZServiceUtil.hasFlag(titlelist.get(i).flag)) {
				// The offset is removed, and times below it are clamped to 0 rather than going
				// negative.
				if (titlelist.get(i).pubTime >= 1000000000)
					titlelist.get(i).pubTime -= 1000000000;
				else
					titlelist.get(i).pubTime = 0;
			}
		}
		if (requestBundle.getInt("pageNum") < lastPage) {
			BlogTitle more = new BlogTitle();
			more.blogId = -1;
			// One less than the last title's time, so the placeholder sorts after it.
			more.pubTime = titlelist.get(titlelist.size() - 1).pubTime - 1;
			titlelist.add(more);
		}
		boolean first = requestBundle.getInt("pageNum") <= 1;
		hasMore = requestBundle.getInt("pageNum") < lastPage;
		// After inversion the flag passed to saveBlogTitles is true exactly when pageNum >=
		// lastPage, that is, when no page remains.
		hasMore = !hasMore;
		BlogManager
				.getInstance()
				.saveBlogTitles(
						titlelist,
						String.valueOf(requestBundle.getLong("uin")),
						String.valueOf(requestBundle.getLong("ownerUin")),
						first, hasMore);
		Cursor cur = null;
		try {
			cur = updateBlogList.queryBlogCursor(requestBundle
					.getLong("uin"), requestBundle.getLong("ownerUin"));

			// Without a trailing placeholder and with fewer cached rows than total, one is added
			// just below the last row's pubDate while pages remain; with one present at the last
			// page, the id -1 row is deleted.
			if (!updateBlogList.isLastPage(cur) && cur != null
					&& cur.getCount() > 0 && cur.getCount() < total) {
				if (requestBundle.getInt("pageNum") < lastPage) {
					cur.moveToLast();

					int oldestTime = cur.getInt(4);
					List outdated = new ArrayList();
					BlogTitle newData = new BlogTitle();
					newData.blogId = -1;
					newData.pubTime = oldestTime - 1;
					outdated.add(newData);

					BlogManager
							.getInstance()
							.saveBlogTitles(
									outdated,
									String.valueOf(requestBundle.getLong("uin")),
									String.valueOf(requestBundle
											.getLong("ownerUin")), false, hasMore);
				}
			}

			else if (updateBlogList.isLastPage(cur) && cur != null
					&& requestBundle.getInt("pageNum") >= lastPage) {
				BlogManager.getInstance().deleteBlog(
						String.valueOf(requestBundle.getLong("uin")),
						String.valueOf(requestBundle.getLong("ownerUin")), -1);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cur != null)
					cur.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Runs even after an exception in the cache work, so the handler still receives
				// 3062 and 30526 with the request bundle.
				if (aim != null) {
					Message responseMsg = aim
							.obtainMessage(3062);
					responseMsg.setData(requestBundle);
					aim.sendMessage(responseMsg);
					Message uiMsg = aim
							.obtainMessage(30526);
					uiMsg.setData(requestBundle);
					aim.sendMessage(uiMsg);
				}
				QZRequest.notifyHandlersWithBundle(aim,
						3062, requestBundle,
						"QzoneService.FSgetBlogTitleList");
			}
		}
	}
}
