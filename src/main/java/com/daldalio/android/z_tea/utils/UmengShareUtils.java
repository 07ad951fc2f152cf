/*
 * Shares a title, text, link and image to one social platform through the Umeng ShareAction
 * builder, and building an instance starts the share at once. The type number picks the platform,
 * then share() fills in blank text and chooses a path. With no image URL it uses the launcher
 * icon; a WeChat chat share downloads the image on an AsyncTask and may compress it; every other
 * platform passes the image URL. shareListener shows a toast for each outcome and recycles
 * shareBitmap, the compressed copy, if one was made.
 */
package com.daldalio.android.z_tea.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.daldalio.android.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UmengShareUtils {

    private Activity mContext;
    private SHARE_MEDIA share_media;
    String title; // 标题
    String content; // 内容
    String targetUrl; //链接
    String imageurl; //图片
    private String flag;
    private Bitmap shareBitmap;


    /**
     * 友盟分享初始化
     *
     */

    public UmengShareUtils(Context mContext,int type,String title,String content,String targetUrl,String imageurl,String flag){//type:1微信聊天，2微信朋友圈，3新浪，4qq,5qq空间

        // The context must be an Activity because ShareAction is built from it; any other Context
        // throws ClassCastException here.
        this.mContext=(Activity)mContext;
        // Must run before share(), which compares share_media; a type outside 1 to 5 leaves it
        // null.
        getShare_media(type);
        this.title=title;
        this.content=content;
        this.targetUrl = targetUrl;
        this.imageurl=imageurl;
        this.flag=flag;

        // The share is started from the constructor after every field is set. shareListener is a
        // field initializer, so it already exists when this runs.
        share(imageurl);
    }

    /**
     * Each case stores the platform in share_media and returns it; the default case keeps whatever
     * was stored before.
     */
    public SHARE_MEDIA getShare_media(int type) {
        switch (type) {
            case 1:
                // 微信聊天
                share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;

                break;
            case 2:
                // 微信朋友圈
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;

                break;
            case 3:
                // 新浪微博
                share_media = SHARE_MEDIA.SINA.toSnsPlatform().mPlatform;
                break;
            case 4:
                // qq
                share_media = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                break;
            case 5:
                // qq空间
                share_media = SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform;
                break;
            default:
                break;
        }
        return share_media;
    }

    private void share(String imageurl) {
        if(content==null||content.equals(""))
        {
            content="  ";//内容为空时用空格代替
        }
        // 动态分享到朋友圈时用内容作为标题
        if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform){
            // Only a flag equal to "dynamic" swaps the title, and only for Moments; other
            // platforms keep the given title.
            if(flag!=null && flag.equals("dynamic")) {
                title=content;
            }
        }
        // A null or empty URL takes the icon path. The parameter shadows the field but holds the
        // same value when called from the constructor.
        if (imageurl == null || imageurl.equals(""))
        {
            noImageshare();
        }else
        {
            haveImageshare();
        }
    }

    // 没有图片的
    private void noImageshare() {
        UMImage umImage = new UMImage(mContext, R.drawable.ic_launcher);
        umImage.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
        // 没有图片分享
        new ShareAction(mContext)
                // 内容
                .withText(content)
                // 图片
                .withMedia(umImage)
                // 连接
                .withTargetUrl(targetUrl)
                // 设置标题
                .withTitle(title)
                // 分享平台
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    //分享带图片
    private void haveImageshare() {
        // The == test matches only the WeChat chat platform; Moments and the other platforms go
        // straight to shareByUrl.
        if(share_media == SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform){  //微信分享时先下载图片，超过300kb则压缩

            // An AsyncTask instance can be executed only once, so each share creates a new one;
            // the share itself then starts in onPostExecute.
            MyTask task=new MyTask();
            task.execute(imageurl);

        }else{
            shareByUrl();
        }
    }
    //分享bitmap
    public void shareByBitmap(){
        // MyTask calls this only after compression has produced a non-null shareBitmap.
        UMImage umImage = new UMImage(mContext,shareBitmap);
        umImage.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
        // 有图片分享
        new ShareAction(mContext)
                // 内容
                .withText(content)
                // 图片
                .withMedia(umImage)
                // 链接
                .withTargetUrl(targetUrl)
                // 设置标题
                .withTitle(title)
                // 分享平台
                .setPlatform(share_media).setCallback(shareListener)
                .share();

    }
    //分享url
    public void shareByUrl(){
        UMImage umImage = new UMImage(mContext, imageurl);
        umImage.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
        // 有图片分享
        new ShareAction(mContext)
                // 内容
                .withText(content)
                // 图片
                .withMedia(umImage)
                // 链接
                .withTargetUrl(targetUrl)
                // 设置标题
                .withTitle(title)
                // 分享平台
                .setPlatform(share_media).setCallback(shareListener)
                .share();

    }

    // 分享回调
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享返回结果
         *
         * @param platform
         *            平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each callback recycles shareBitmap once the platform reports back, since the
            // compressed copy is not needed after the share; the isRecycled test avoids recycling
            // twice.
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
            try {
                if(shareBitmap!=null&&!shareBitmap.isRecycled()){
                    shareBitmap.recycle();
                }
            }catch (Exception e){
            }
        }

        /**
         * @descrption 分享失败
         *
         * @param platform
         *            平台类型
         * @param t
         *            错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败" + t.getMessage(), Toast.LENGTH_LONG)
                    .show();
            try {
                if(shareBitmap!=null&&!shareBitmap.isRecycled()){
                    shareBitmap.recycle();
                }
            }catch (Exception e){
            }
        }

        /**
         * @descrption 分享取消
         *
         * @param platform
         *            平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // 取消回调
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
            try {
                if(shareBitmap!=null&&!shareBitmap.isRecycled()){
                    shareBitmap.recycle();
                }
            }catch (Exception e){
              }

        }

    };

    /**
     * 根据Url得到Bitmap对象
     *
     * @param urlpath
     * @return Bitmap
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        // Fetches and decodes the image on the calling thread, so it has to run off the main
        // thread, as it does inside MyTask. An IOException or undecodable data gives null.
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            map = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // flush pushes the last buffered bytes into dataStream; without it, up to 1024 bytes
            // at the end of the image could be missing from the array.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        // read returns -1 at end of stream. Only the bytes actually read are written, so a short
        // final chunk of 200 bytes writes 200, not 1024.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    public class MyTask extends AsyncTask<String,Void,Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitma=getBitMBitmap(params[0]);
            return bitma;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try{
                // getByteCount is decoded pixel memory, not file size. A 400 by 300 ARGB_8888
                // image needs 480,000 bytes, above the 307,200-byte limit, so it is compressed; a
                // null download or a smaller image goes to shareByUrl.
                if(bitmap!=null&&bitmap.getByteCount()>300*1024){
                    shareBitmap=BitmapUtils.comp(bitmap);
                    // If BitmapUtils.comp yields null, the share falls back to the image URL.
                    if(shareBitmap==null){
                        shareByUrl();
                    }else{
                        shareByBitmap();
                    }
                }else{
                    shareByUrl();
                }

                // The downloaded bitmap is recycled after the share is started, and exceptions
                // anywhere in this method are caught and ignored.
                if(bitmap!=null&&!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }catch (Exception e){
            }
        }
    }
}
