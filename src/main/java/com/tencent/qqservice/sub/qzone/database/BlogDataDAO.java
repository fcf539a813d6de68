/*
 * Caches blog entries in the SQLite table tbl_blog, one row per blog, identified by poster uin,
 * owner uin and the server's blog index. Each row holds three size/blob pairs: a list summary, a
 * detail page and a comment list, so each can be filled at a different time. saveBlog merges
 * partial data into an existing row or inserts a new one. syncBlogs reconciles a page of server
 * items against the cached rows in the page's time window, and queryRecentBlogs reads rows back.
 * Each query method runs inside its own transaction, prints any exception, and ends the
 * transaction in finally.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlogDataDAO extends BaseDAO
{
	static BlogDataDAO instance = null;
	protected Context context = null;
	
	private String idColumn = "blog_id"; 			// 本地数据库中的id，不对应于好友动态id
	private String indexColumn = "blog_index";		// 好友动态id (服务器记录的id)
	private String uinColumn = "blog_uin";			// 好友uin (发表动态的好友)
	private String ownerUinColumn = "blog_ownerUin";// 所有者uin
	
	private String pubDateColumn = "blog_pubdate";	// 发表时间
	public String flagColumn = "blog_flag";			// 同步标识
	public String typeColumn = "blog_type";			// 日志类型
	
	// for blog list
	private String sizeColumn = "blog_size";		// 摘要大小
	private String dataColumn = "blog_data";		// 摘要数据
	
	// for blog page, blog detail
	private String sizeDetailColumn = "blog_sizeDetail";
	private String dataDetailColumn = "blog_dataDetail"; 
	
	// for blog page, blog stat
	private String sizeCmtColumn = "blog_sizeCmt";	// 动态回复数据大小
	private String dataCmtColumn = "blog_dataCmt"; 	// 动态回复数据

	public BlogDataDAO(Context context)
	{
		super(context);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances; the shared instance
	 * is built with a null context.
	 */
	public synchronized static BlogDataDAO getInstance()
	{
		if (instance == null)
			instance = new BlogDataDAO(null);
		return instance;
	}
	
	@Override
	public void save(BaseData data)
	{
		// isUpdateNeeded returns false, so once the cast succeeds save always reaches insertBlog
		// and never updateData.
		if (isUpdateNeeded((FeedData)data))
		{
			updateData(data);
		}
		else
			insertBlog(data);
	}

	public boolean isUpdateNeeded(BaseData data)
	{
		return false;
	}

	protected void insertBlog(BaseData data)
	{
		// With no open database the insert is skipped silently: no row is written and no error is
		// raised.
		if (database == null)
		{
			return;
		}

		// blog_id is left out of the values, so SQLite assigns the INTEGER PRIMARY KEY itself.
		// moreFlag is stored in the flag column and topFlag in the type column.
		BlogData m = (BlogData)data;
		ContentValues cv = new ContentValues();
		cv.put(this.indexColumn, m.blogId);
		cv.put(this.uinColumn, m.uin);
		cv.put(this.ownerUinColumn, m.ownerUin);
		cv.put(this.pubDateColumn, m.pubDate);
		cv.put(this.flagColumn, m.moreFlag);

		cv.put(this.typeColumn, m.topFlag);
		cv.put(this.sizeColumn, m.size);
		cv.put(this.dataColumn, m.data);
		
		cv.put(this.sizeDetailColumn, m.sizeDetail);
		cv.put(this.dataDetailColumn, m.dataDetail);

		cv.put(this.sizeCmtColumn, m.sizeCmt);
		cv.put(this.dataCmtColumn, m.dataCmt);

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so id is 0 when the
		// insert failed.
		long id = database.insert("tbl_blog", null, cv) + 1;
	}

	/**
	 * Returns the first row matching uin, owner and server index, or null when there is none or a
	 * query fails. Columns are read by position, so they must follow the declaration order in
	 * createTable.
	 */
	public BlogData getBlog(String uin, String ownerUin, int index)
	{
		BlogData m = null;
		Cursor c = null;
		
		try
		{
			database.beginTransaction();
			
			String sql = "SELECT * FROM tbl_blog"
			+ " WHERE " + this.uinColumn 
			+ " = ? AND " + this.ownerUinColumn + " = ?" 
			+ " AND " + this.indexColumn + " = " + index;
			
			c = database.rawQuery(sql, new String[] { uin, ownerUin });
			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();
				
				m = new BlogData();
				m.id = c.getInt(0);
				m.blogId = c.getInt(1);
				m.uin = c.getString(2);
				m.ownerUin = c.getString(3);
				m.pubDate = c.getInt(4);
				m.moreFlag = c.getInt(5);
				
				m.topFlag = c.getInt(6);
				m.size = c.getInt(7);
				m.data = c.getBlob(8);

				m.sizeDetail = c.getInt(9);
				m.dataDetail = c.getBlob(10);

				m.sizeCmt = c.getInt(11);
				m.dataCmt = c.getBlob(12);
			}
			
			// Closing here and nulling c stops the finally block from closing the same cursor
			// again.
			if (c != null)
			{
				c.close();
				c = null;
			}
			
			database.setTransactionSuccessful();
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
        	try 
        	{
	        	if (c != null)
	        	{
	                c.close();
	        	}
	        	if (this.database != null)
	        	{
	        		this.database.endTransaction();
	        	}
			} 
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return m;
	}

	protected void updateData(BaseData data)
	{

	}

	/**
	 * Column order here fixes the positions read elsewhere: 0 local id, 1 server index, 4 pubdate,
	 * 5 flag, and 8, 10 and 12 for the three blobs. Inserting a column before these would shift
	 * getBlog and syncBlogs.
	 */
	public void createTable()
	{
		if (database != null)
		{
			String sql = "CREATE TABLE IF NOT EXISTS tbl_blog" +
			" (" + this.idColumn + " INTEGER PRIMARY KEY" +	
			"," + this.indexColumn + " INTEGER" +
			"," + this.uinColumn + " VARCHAR" +
			"," + this.ownerUinColumn + " VARCHAR" +
			
			"," + this.pubDateColumn + " INTEGER" +
			"," + this.flagColumn + " INTEGER" +
			"," + this.typeColumn + " INTEGER" +

			"," + this.sizeColumn + " INTEGER" +
			"," + this.dataColumn + " BLOB" +
			"," + this.sizeDetailColumn + " INTEGER" +
			"," + this.dataDetailColumn + " BLOB" +
			"," + this.sizeCmtColumn + " INTEGER" +
			"," + this.dataCmtColumn + " BLOB" +						
			")"; 
			database.execSQL(sql);
		}
	}

	public void dropTable()
	{
		if (database != null)
		{
			String sql = "DROP TABLE IF EXISTS tbl_blog";
			database.execSQL(sql);
		}
	}

	/**
	 * Updates the matching row if one exists, otherwise inserts. Only sections whose size is
	 * positive are written. For example, size 0, sizeDetail 120 and sizeCmt 0 writes pubdate, type
	 * and the detail pair, and keeps the stored summary and comment blobs.
	 */
	public void saveBlog(BlogData m)
	{
		Cursor c = null;
		
		try
		{
			database.beginTransaction();
			
			int id = 0;
			String sql = "SELECT " + this.idColumn + " FROM tbl_blog"
			+ " WHERE " 
			+ this.uinColumn + " = ? AND " + this.ownerUinColumn + " = ?" 
			+ " AND " + this.indexColumn + " = " + m.blogId;
			c = database.rawQuery(sql, new String[] { m.uin, m.ownerUin });
			
			if (c != null)
			{
				if (c.getCount() > 0)
				{
					ContentValues cv = new ContentValues();
					c.moveToFirst();				
					// Only the first matching row is updated, addressed by its local id.
					id = c.getInt(0);

					if (m.size > 0) // 摘要列表项
					{
						cv.put(this.pubDateColumn, m.pubDate);
		
						cv.put(this.typeColumn, m.topFlag);
						cv.put(this.sizeColumn, m.size);
						cv.put(this.dataColumn, m.data);
					}
					if (m.sizeDetail > 0) // 日志详细项
					{
						cv.put(this.pubDateColumn, m.pubDate);
						cv.put(this.typeColumn, m.topFlag);
						
						cv.put(this.sizeDetailColumn, m.sizeDetail);
						cv.put(this.dataDetailColumn, m.dataDetail);
					}
					if (m.sizeCmt > 0) // 日志回复列表项
					{						
						cv.put(this.sizeCmtColumn, m.sizeCmt);
						cv.put(this.dataCmtColumn, m.dataCmt);
					}					
					
					// If no size is positive, cv is empty, and SQLiteDatabase.update rejects empty
					// values with IllegalArgumentException. The catch below prints it and the
					// transaction is not marked successful.
					database.update("tbl_blog", cv, this.idColumn + "=?",
							new String[] { String.valueOf(id) });
				}
				else
				{
					// insertBlog uses the same database, so the insert joins this transaction.
					insertBlog(m);
				}
			}
			
			if (c != null)
			{
				c.close();
				c = null;
			}
			
			database.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
        	try 
        	{
	        	if (c != null)
	        	{
	                c.close();
	        	}
	        	if (this.database != null)
	        	{
	        		this.database.endTransaction();
	        	}
			} 
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Flag 1 rows act as boundary markers. The newest flagged summary row gives a pubdate stamp,
	 * and the second query returns every summary row at or after it, newest first. Example: a
	 * flagged row at pubdate 500 keeps rows at 500 and 620 and drops one at 480. With no flagged
	 * row, stamp stays 0 and all rows with pubdate >= 0 are returned. result is null if the second
	 * query throws.
	 */
	public Cursor queryRecentBlogs(String uin, String ownerUin)
	{
		List<BlogData> list = new ArrayList<BlogData>();
		Cursor c = null;
		Cursor result = null;

		try
		{
			database.beginTransaction();
			
			String sql = "SELECT * FROM tbl_blog"
			+ " WHERE " + this.uinColumn 
			+ " = ? AND " + this.ownerUinColumn + " = ?" 
			+ " AND " + this.flagColumn + " = 1"
			+ " AND " + this.sizeColumn + " != " + 0
			+ " ORDER BY " + this.pubDateColumn + " DESC LIMIT 0,1";
			
			c = database.rawQuery(sql, new String[] { uin, ownerUin });
			int stamp = 0;
			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();
				
				stamp = c.getInt(4); // pubDateColumn
			}
			
			if (c != null)
			{
				c.close();
				c = null;
			}		
			
			sql = "SELECT * FROM tbl_blog WHERE " + this.uinColumn 
			+ " = ? AND " + this.ownerUinColumn + " = ?"
			+ " AND " + this.sizeColumn + " != " + 0
			+ " AND " + this.pubDateColumn + " >= " + stamp
			+ " ORDER BY " + this.pubDateColumn + " DESC";
	
			// the returned cursor stays open for the caller
			result = database.rawQuery(sql, new String[] { uin, ownerUin });
			
			database.setTransactionSuccessful();
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
        	try 
        	{
	        	if (c != null)
	        	{
	                c.close();
	        	}
	        	if (this.database != null)
	        	{
	        		this.database.endTransaction();
	        	}
			} 
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * blogs must be ordered newest first, because the first item's pubDate becomes endTime and the
	 * last item's becomes startTime. indexMap maps each server blogId to its list position; for a
	 * duplicate blogId the later position wins. Entries left in indexMap after the cursor pass are
	 * the server items that still need inserting.
	 */
	public void syncBlogs(String uin, String ownerUin, List blogs, boolean bFirst, boolean bTail)
	{
		if (blogs == null || blogs.size() <= 0)
		{
			return;
		}
		
		Cursor c = null;
		
		HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < blogs.size(); i++)
		{
			int index = ((BlogData)blogs.get(i)).blogId;
			indexMap.put(index, i);
		}
		
		try
		{
			this.database.beginTransaction();
			
			BlogData blog = (BlogData)blogs.get(0);
			int endTime = blog.pubDate;
			
			blog = (BlogData)blogs.get(blogs.size() - 1);
			int startTime = blog.pubDate;
			
			// blog is reset to the first item. Its uin, not the uin parameter, scopes the deletes
			// below, while the window SELECT binds the uin parameter.
			blog = (BlogData)blogs.get(0);
			// delete flagged items newer than the start time stamp
			this.database.delete(
					"tbl_blog",
					this.uinColumn + "=? AND " 
					+ this.ownerUinColumn + "=? AND "
					+ this.flagColumn + "=? AND "
					+ this.pubDateColumn
					+ ">?",
					new String[] { blog.uin,
									ownerUin,
									"1",
									String.valueOf(startTime)
									});
			
			if(bFirst)
			{
				// 删除所有晚于结束时间的数据
				this.database.delete("tbl_blog",
									this.uinColumn + "=? AND "
								 	+ this.ownerUinColumn + "=? AND " 
								 	+ this.pubDateColumn + ">?"
								 	,
								new String [] {blog.uin,
											   ownerUin,
								               String.valueOf(endTime)
											   });
			}
			// On the last page, cached rows older than startTime are removed, since no further
			// server page covers them.
			if(bTail)
			{
				this.database.delete("tbl_blog",
							this.uinColumn + "=? AND "
						 	+ this.ownerUinColumn + "=? AND "
						 	+"" + this.pubDateColumn + "<?"
						 	,
						new String [] {blog.uin,
									   ownerUin,
						               String.valueOf(startTime)
									   });
			}
					        		
    		// The window is inclusive at both ends, so rows at exactly startTime or endTime are
    		// reconciled.
    		String sql = "SELECT * FROM tbl_blog WHERE "
					+ this.uinColumn 
					+ " = ? AND " + this.ownerUinColumn + " = ?"
					+ " AND " + this.pubDateColumn + " <= " + endTime
					+ " AND " + this.pubDateColumn + " >= " + startTime
					+ " ORDER BY " + this.pubDateColumn + " DESC";
    		
    		c = this.database.rawQuery(sql, new String[] { uin, ownerUin }); // newest --> oldest
    		if (c != null)
			{
    			int count = c.getCount();
    			if (count > 0)
    			{
    				c.moveToFirst();
    				        				
    				ContentValues cv = new ContentValues();        				
    				int flag = 0;
    				boolean bFlagFound = false;
    				// preIndex records the blogId of the last matched row. Its start value of -2
    				// makes the check after the loop fail when nothing matched, unless a cached
    				// index is itself -2.
    				int preIndex = -2, index = 0;
    				for (int i = 0; i < count; i++)
    				{
    					int id = c.getInt(0);
    					index = c.getInt(1);
    					flag = c.getInt(5);
    					// An unflagged cached row that appears in the server page gets its summary
    					// columns refreshed and is removed from indexMap so it is not reinserted.
    					// One the page does not list is deleted.
    					if (flag == 0)
    					{
    						if (indexMap.containsKey(index))
    						{
    							// Once a marker row has been seen, a trailing server item with
    							// moreFlag 1 is dropped. Removing only the tail keeps the map
    							// positions of the remaining items pointing at the same objects.
    							if (bFlagFound && ((BlogData)blogs.get(blogs.size() - 1)).moreFlag == 1)
    							{
    								blogs.remove(blogs.size() - 1);
    								indexMap.remove(-1);
    							}
    							
    							// update db item by blog list server return
    							blog = (BlogData)blogs.get(indexMap.get(index));
								// cv is reused on every match, but the same four keys are
								// overwritten each time, so no value from a previous row carries
								// over.
								cv.put(this.pubDateColumn, blog.pubDate);
								cv.put(this.typeColumn, blog.topFlag);
								cv.put(this.sizeColumn, blog.size);
								cv.put(this.dataColumn, blog.data);
								this.database.update("tbl_blog", cv, this.idColumn + "=?",
				        							new String[] { String.valueOf(id) });	
							
    							indexMap.remove(index);
    							preIndex = index;
    						}
    						else
    						{
    							this.database.delete("tbl_blog", this.idColumn + "=?",
        							new String[] { String.valueOf(id) });
    						}
    					}
    					else
    					{
    						// Flagged rows inside the window are always deleted, since the fresh
    						// page supplies its own marker.
    						bFlagFound = true;
    						this.database.delete("tbl_blog", this.idColumn + "=?",
        							new String[] { String.valueOf(id) });
    					}
    					// The loop stops when the cursor runs out, even before count iterations.
    					if (!c.moveToNext())
    					{
    						break;
    					}
    				}
    				
    				// the last row was matched, so the flagged tail item is not needed
    				if (flag == 0 && preIndex == index &&
    					((BlogData)blogs.get(blogs.size() - 1)).moreFlag == 1)
    				{
    					blogs.remove(blogs.size() - 1);
    					indexMap.remove(-1);
    				}
    			}
		
				// insert the server items not found in the db
				for (int i = 0; i < blogs.size(); i++)
				{	
					if (indexMap.containsKey(((BlogData)blogs.get(i)).blogId))
					{
						if (((BlogData)blogs.get(i)).moreFlag == 1)
						{
							this.database.delete(
									"tbl_blog",
									this.uinColumn + "=? AND " + this.ownerUinColumn + "=? AND " + this.indexColumn + "=?",
									new String[] { blog.uin,
													ownerUin,
													String.valueOf(((BlogData)blogs.get(i)).blogId)});
						}
						else
						{
							this.database.delete("tbl_blog",
									this.uinColumn + "=? AND " + this.ownerUinColumn + "=? AND " + this.indexColumn + "=? AND " + this.pubDateColumn + "=?",
									new String[] {  blog.uin,
													ownerUin,
													String.valueOf(((BlogData)blogs.get(i)).blogId),
													String.valueOf(((BlogData)blogs.get(i)).pubDate) });	
						}
						
						this.insertBlog((BaseData)blogs.get(i));
					}
				}
			}
			if (c != null)
			{
				c.close();
				c = null;
			}			
			
			this.database.setTransactionSuccessful();
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try 
        	{
	        	if (c != null)
	        	{
	                c.close();
	        	}
	        	if (this.database != null)
	        	{
	        		this.database.endTransaction();
	        	}
			} 
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Deletes the first row matching uin, owner and blogId, addressed by its local id. The
	 * MoodData object only carries that id between the two steps. Here blogId is quoted as a text
	 * literal, and SQLite applies the column's INTEGER affinity before comparing.
	 */
	public void deleteBlog(String uin, String ownerUin, int blogId)
	{
		MoodData m = new MoodData();
		Cursor c = null;
		
		try
		{
			database.beginTransaction();
			
			String sql = "SELECT * FROM tbl_blog WHERE " + this.uinColumn 
			+ " = ? AND " + this.ownerUinColumn + " = ?" 
			+ " AND " + this.indexColumn + " = '" + blogId + "'";
			c = database.rawQuery(sql, new String[] { uin, ownerUin });

			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();
				m.id = c.getInt(0);

				database.delete("tbl_blog", this.idColumn + "=?",
						new String[] { "" + m.id });
			}
			
			if (c != null)
			{
				c.close();
				c = null;
			}			
			
			database.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try 
        	{
	        	if (c != null)
	        	{
	                c.close();
	        	}
	        	if (this.database != null)
	        	{
	        		this.database.endTransaction();
	        	}
			} 
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
		}		
	}
}
