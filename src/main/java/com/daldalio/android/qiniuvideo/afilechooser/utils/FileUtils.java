/*
 * Builds ACTION_GET_CONTENT intents for picking files, and turns the Uri a picker returns into a
 * file system path. getPath checks the scheme first and then the document authority. Every content
 * case ends in getDataColumn, which reads the DATA column of the first matching row.
 */
package com.daldalio.android.qiniuvideo.afilechooser.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 文件选择: 选择文件的 Intent, 选中的 Uri 转为文件路径
 */
public class FileUtils {

    /** 选择任意文件 */
    public static Intent createGetContentIntent() {
        return contentIntent("*/*");
    }

    /** 选择视频 */
    public static Intent getVideos() {
        return contentIntent("video/*");
    }

    /**
     * CATEGORY_OPENABLE limits the choice to items that can be opened as a stream.
     */
    private static Intent contentIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** file:// 与 content:// (含媒体库和外部存储文档) 转为文件路径, 无法解析时为 null */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The document id is split at colons; a media id such as "video:42" gives the type and
            // the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path under the external storage directory; any
                // other volume gives null.
                return "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The last part of the id is read as a download row id; an id that is not a
                    // number yields null through the catch below.
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // Any type other than video or audio is looked up in the images table.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Content Uris that are not documents are queried directly for their DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // Only the first row is read; a null cursor, an empty result or any query error gives
            // null, and the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
