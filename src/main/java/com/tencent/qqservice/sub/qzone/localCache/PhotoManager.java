/*
 * Caches album photos in the local photo table through PhotoDataDAO. Photos are encoded with a
 * UniAttribute under the key "photo" with UTF-8; decodePhoto reverses this and returns null for
 * null or empty input. savePhoto writes one row that carries only the caller's detail body, with
 * the encoded columns left empty. savePhotos converts a list into rows whose encoding also fills
 * the comment columns, drops oversized rows and syncs. loadPhotoBytes reads a row through
 * queryPhoto and returns its detail body, and updatePhoto uses the same write path as savePhoto.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.database.Cursor;

import cannon.Photo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.PhotoData;
import com.tencent.qqservice.sub.qzone.database.PhotoDataDAO;

import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    private static PhotoManager instance = null;

    private final String simpleName = getClass().getSimpleName();

    /**
     * 获取单例对象
     *
     * @return 单例对象实例
     */
    public static PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }

        return instance;
    }

    private byte[] encodePhoto(Photo photo) {
        if (null == photo) {
            return null;
        }
        UniAttribute attr = new UniAttribute();
        attr.setEncodeName("utf8");
        attr.put("photo", photo);
        return attr.encode();
    }

    /**
     * 查询照片集合（光标结果）
     */
    public Cursor queryPhotos(String sUin, String pcUin, String topicId) {
        return PhotoDataDAO.getInstance().queryAlbumPhotos(sUin, pcUin, topicId);
    }

    /**
     * 解析照片
     *
     * @param buffer
     * @return 解析好的照片
     */
    public Photo decodePhoto(byte[] buffer) {
        // Null or empty input returns null before UniAttribute sees it, matching encodePhoto,
        // which maps null to null.
        if (buffer == null || buffer.length == 0) {
            return null;
        }
        UniAttribute attr = new UniAttribute();
        attr.setEncodeName("utf8");
        attr.decode(buffer);
        return (Photo) attr.get("photo");
    }

    /**
     * 查询照片
     */
    public PhotoData queryPhoto(String sUin, String pcUin, String topicId, String hexId) {
        return PhotoDataDAO.getInstance().loadPhoto(sUin, pcUin, topicId, hexId);
    }

    /**
     * 保存照片（本地缓存）
     */
    public void savePhoto(String sUin, String pcUin, Photo photo, byte[] body) {
        PhotoData data = new PhotoData();
        data.photoIndex = photo.photoId;
        data.albumIndex = photo.albumId;
        data.pubDate = photo.uploadTime;

        data.uin = sUin;
        data.ownerUin = pcUin;
        // A single save stores no encoding: photoData is null and size is 0, so only the detail
        // body carries content.
        data.photoData = null;
        data.size = 0;
        // Copies the null and 0 just set, keeping the comment columns in step with the data
        // columns.
        data.dataCmt = data.photoData;
        data.sizeCmt = data.size;

        // A null body leaves the detail fields as the new PhotoData has them instead of throwing
        // on length.
        if (null != body) {
            data.dataDetail = body;
            data.sizeDetail = body.length;
        }

        PhotoDataDAO.getInstance().savePhoto(data);
    }

    /**
     * 批量保存照片（本地缓存）
     *
     * @param photoList
     * @param uName
     * @param unameKey
     * @param condition
     * @param isMore
     */
    public void savePhotos(List photoList, String uName, String unameKey, boolean condition, boolean isMore) {
        try {
            if (photoList != null && photoList.size() > 0) {
                List<PhotoData> daoList = new ArrayList<PhotoData>();

                for (int i = 0; i < photoList.size(); i++) {
                    PhotoData data = new PhotoData();
                    data.uin = uName;
                    data.ownerUin = unameKey;
                    data.pubDate = ((Photo) photoList.get(i)).uploadTime;
                    data.photoIndex = ((Photo) photoList.get(i)).photoId;
                    // Every row takes the album id of element 0, so all rows in one call share it.
                    // For example, if the second photo is in album B and the first in album A,
                    // both rows get A.
                    data.albumIndex = ((Photo) photoList.get(0)).albumId;

                    // A photo id of "More" marks the placeholder. A null id throws, and the catch
                    // drops the whole batch.
                    if (data.photoIndex.compareTo("More") == 0) {
                        data.moreFlag = 1;
                        data.photoData = null;
                        data.photoIndex = "More";
                        data.size = -1;
                    } else {
                        data.moreFlag = 0;
                        data.photoData = encodePhoto((Photo) photoList.get(i));
                        data.size = data.photoData.length;

                        // Only real photos fill the comment columns; placeholder rows leave them
                        // unset.
                        data.dataCmt = data.photoData;
                        data.sizeCmt = data.size;
                    }

                    // Placeholders carry size -1 and always pass; a 20481-byte encoding is skipped
                    // while the rest of the batch continues.
                    if (data.size > 20480) {
                        // 丢弃超过20K的照片
                        continue;
                    }
                    daoList.add(data);
                }

                // Runs whenever the input list had items, even if the size check dropped all of
                // them.
                PhotoDataDAO.getInstance().syncPhotos(uName, unameKey, daoList, condition, isMore);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新照片
     *
     * @param sUin
     * @param pcUin
     * @param photo
     * @param arrayOfByte
     */
    public void updatePhoto(String sUin, String pcUin, Photo photo, byte[] arrayOfByte) {
        // Takes exactly the same path as savePhoto; any replace-versus-insert behaviour comes from
        // PhotoDataDAO.savePhoto.
        savePhoto(sUin, pcUin, photo, arrayOfByte);
    }

    /**
     * 获取照片字节数据
     *
     * @param sUin
     * @param pcUin
     * @param topicId
     * @param hexId
     * @return 照片字节
     */
    public byte[] loadPhotoBytes(String sUin, String pcUin, String topicId, String hexId) {
        PhotoData data = queryPhoto(sUin, pcUin, topicId, hexId);
        // Returns only the detail body. Both a missing row and a row without a body give null.
        if (null != data && null != data.dataDetail) {
            return data.dataDetail;
        }
        return null;
    }

    /**
     * 删除照片
     *
     * @param sUin
     * @param pcUin
     * @param topicId
     * @param hexId
     */
    public void deletePhoto(String sUin, String pcUin, String topicId, String hexId) {
        // Only sUin goes through String.valueOf, so a null sUin arrives as "null" while the other
        // arguments pass through unchanged.
        PhotoDataDAO.getInstance().deletePhoto(String.valueOf(sUin), pcUin, topicId, hexId);
    }
}
