/*
 * Caches blog titles and blog details per user and owner through BlogDataDAO, and decodes them
 * back. Each cannon object is serialized through UniAttribute in utf8, under "blogTitle" or
 * "blogInfo", and the decode methods read the same keys. A BlogData row has three byte slots: data
 * for a title, dataDetail for a BlogInfo, and dataCmt for extra bytes. Each save method fills one
 * slot and sets the others to null with a size of 0. saveBlogTitles builds rows from a list and
 * calls syncBlogs, while saveBlogInfo and saveBlogExtra each pass a single row to saveBlog.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.database.Cursor;

import cannon.BlogInfo;
import cannon.BlogTitle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.QZServiceUtil;
import com.tencent.qqservice.sub.qzone.database.BlogData;
import com.tencent.qqservice.sub.qzone.database.BlogDataDAO;

import java.util.ArrayList;
import java.util.List;

public class BlogManager
{
  /**
   * Created lazily and without synchronization, so concurrent first calls may create separate
   * instances.
   */
  private static BlogManager instance;
  private final String tag = getClass().getSimpleName();
  
  static
  {
    instance = null;
  }
  
  public static BlogManager getInstance()
  {
    if (instance == null) {
      instance = new BlogManager();
    }
    return instance;
  }
  
  private byte[] encodeBlogInfo(BlogInfo paramBlogInfo)
  {
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("blogInfo", paramBlogInfo);
    return localUniAttribute.encode();
  }
  
  private byte[] encodeBlogTitle(BlogTitle paramBlogTitle)
  {
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("blogTitle", paramBlogTitle);
    return localUniAttribute.encode();
  }
  
  /**
   * Returns null when no row exists, or when the row has no detail bytes, for example a row
   * written only by saveBlogTitles or saveBlogExtra.
   */
  public BlogInfo getBlogInfo(String paramString1, String paramString2, int paramInt)
  {
    BlogInfo localBlogInfo = null;
    BlogData localBlogData = BlogDataDAO.getInstance().getBlog(paramString1, paramString2, paramInt);
    if ((localBlogData == null) || (localBlogData.dataDetail == null)) {
      return localBlogInfo;
    }
    localBlogInfo = decodeBlogInfo(localBlogData.dataDetail);
    return localBlogInfo;
  }
  
  public BlogInfo decodeBlogInfo(byte[] paramArrayOfByte)
  {
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.decode(paramArrayOfByte);
    return (BlogInfo)localUniAttribute.get("blogInfo");
  }
  
  public BlogTitle decodeBlogTitle(byte[] paramArrayOfByte)
  {
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.decode(paramArrayOfByte);
    return (BlogTitle)localUniAttribute.get("blogTitle");
  }
  
  public BlogData getBlogData(String paramString1, String paramString2, int paramInt)
  {
    return BlogDataDAO.getInstance().getBlog(paramString1, paramString2, paramInt);
  }
  
  public void deleteBlog(String paramString1, String paramString2, int paramInt)
  {
    // Only the uin is passed through String.valueOf, so a null uin reaches the DAO as the text
    // "null", while the owner is passed unchanged.
    String str = String.valueOf(paramString1);
    BlogDataDAO.getInstance().deleteBlog(str, paramString2, paramInt);
  }
  
  public Cursor queryBlogs(String paramString1, String paramString2)
  {
    return BlogDataDAO.getInstance().queryRecentBlogs(paramString1, paramString2);
  }
  
  /**
   * paramArrayOfByte must not be null, because its length is read directly; pubDate and the flags
   * are left at their defaults.
   */
  public void saveBlogExtra(String paramString1, String paramString2, int paramInt, byte[] paramArrayOfByte)
  {
    BlogData localBlogData = new BlogData();
    localBlogData.blogId = paramInt;
    localBlogData.uin = paramString1;
    localBlogData.ownerUin = paramString2;
    localBlogData.data = null;
    localBlogData.size = 0;
    localBlogData.dataDetail = null;
    localBlogData.sizeDetail = 0;
    localBlogData.dataCmt = paramArrayOfByte;
    int i = paramArrayOfByte.length;
    localBlogData.sizeCmt = i;
    BlogDataDAO.getInstance().saveBlog(localBlogData);
  }
  
  public void saveBlogInfo(String paramString1, String paramString2, BlogInfo paramBlogInfo)
  {
    BlogData localBlogData = new BlogData();
    int i = paramBlogInfo.blogId;
    localBlogData.blogId = i;
    localBlogData.uin = paramString1;
    localBlogData.ownerUin = paramString2;
    int j = paramBlogInfo.pubTime;
    localBlogData.pubDate = j;
    // Flagged blogs keep their real publish time and get topFlag 1.
    if (QZServiceUtil.hasFlag(paramBlogInfo.flag))
    {
      localBlogData.topFlag = 1;
    }
    else
    {
      localBlogData.topFlag = 0;
      // shifts entries without the flag below flagged ones
      int i1 = localBlogData.pubDate;
      // For example, an unflagged pubTime of 1500000000 becomes 500000000, while a flagged entry
      // with 1400000000 keeps that value and so compares higher.
      localBlogData.pubDate = (i1 - 1000000000);
    }
    localBlogData.data = null;
    localBlogData.size = 0;
    byte[] arrayOfByte1 = encodeBlogInfo(paramBlogInfo);
    localBlogData.dataDetail = arrayOfByte1;
    int k = localBlogData.dataDetail.length;
    localBlogData.sizeDetail = k;
    localBlogData.dataCmt = null;
    localBlogData.sizeCmt = 0;
    BlogDataDAO.getInstance().saveBlog(localBlogData);
  }
  
  public void saveBlogTitles(List paramList, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramList == null) || (paramList.size() <= 0)) {
      return;
    }
    try
    {
      ArrayList localArrayList = new ArrayList();
      // i carries the topFlag of the last real entry seen, so a placeholder takes the flag of the
      // entry before it, or 0 if it comes first.
      int i = 0;
      for (int j = 0; j < paramList.size(); j++)
      {
        BlogData localBlogData = new BlogData();
        localBlogData.uin = paramString1;
        localBlogData.ownerUin = paramString2;
        int k = ((BlogTitle)paramList.get(j)).pubTime;
        localBlogData.pubDate = k;
        int m = ((BlogTitle)paramList.get(j)).blogId;
        localBlogData.blogId = m;
        // a blog id of -1 marks the "more" placeholder entry
        if (-1 == localBlogData.blogId)
        {
          localBlogData.moreFlag = 1;
          localBlogData.data = null;
          // A size of -1 always passes the size check below, so the placeholder is always kept.
          localBlogData.size = -1;
          int n = i;
          localBlogData.topFlag = n;
        }
        else
        {
          localBlogData.moreFlag = 0;
          // Unlike saveBlogInfo, this does not shift pubDate for unflagged titles; only topFlag
          // records the flag.
          localBlogData.topFlag = QZServiceUtil.hasFlag(((BlogTitle)paramList.get(j)).flag) ? 1 : 0;
          byte[] arrayOfByte = encodeBlogTitle((BlogTitle)paramList.get(j));
          localBlogData.data = arrayOfByte;
          int i1 = localBlogData.data.length;
          localBlogData.size = i1;
          i = localBlogData.topFlag;
        }
        // entries larger than 20 KB are not cached
        if (localBlogData.size <= 20480) {
          localArrayList.add(localBlogData);
        }
      }
      // paramString1 and paramString2 are the same uin and owner stored on every row; the two
      // flags pass through unchanged.
      BlogDataDAO.getInstance().syncBlogs(paramString1, paramString2, localArrayList, paramBoolean1, paramBoolean2);
    }
    catch (Exception localException)
    {
      // caching failures are ignored
    }
  }
}
