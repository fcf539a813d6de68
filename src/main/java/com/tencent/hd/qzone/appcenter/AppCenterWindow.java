/*
 * Hosts the app-center page in a WebView and keeps its local HTML files in step with a server.
 * Construction copies the wallpapers, sets up the WebView with a JavaScript bridge, and loads the
 * index page. That page comes from the home folder, or from the bundled assets while a background
 * thread copies the "Page" asset tree out. The thread then asks the server whether the system
 * folder's MD5 digest is current. If it is not, the thread posts the folder's file list, unpacks
 * the returned zip and prunes listed files; it also fetches user data and queues icon downloads.
 * The static isUpdated flag, set along these paths, decides whether REFRESH_WEBVIEW is sent to the
 * Handler, which reloads the page on the thread that created it.
 */
package com.tencent.hd.qzone.appcenter;

import org.apache.http.HttpStatus;
import android.graphics.Color;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.appcenter.communicator.APNUtil;
import com.tencent.hd.qzone.appcenter.communicator.FileDownLoad;
import com.tencent.hd.qzone.appcenter.communicator.FileDownLoad.FileDownLoadListener;
import com.tencent.hd.qzone.appcenter.util.Common;
import com.tencent.hd.qzone.appcenter.util.Logger;
import com.tencent.hd.qzone.appcenter.util.MD5Utils;
import com.tencent.hd.qzone.appcenter.util.WallpaperUtils;
import com.tencent.hd.qzone.framework.PadQzoneWindow;
import com.tencent.hd.qzone.framework.SkinSettingManager;
import com.tencent.sc.config.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler messages arrive through Callback.handleMessage, and FileDownLoad reports progress
 * through FileDownLoadListener.
 */
public class AppCenterWindow extends PadQzoneWindow implements Callback, FileDownLoadListener
{
    private View mView;

    private TextView mTextViewTitle;
    private Animation roateAnim;
    Handler handler;
    FileDownLoad mDownloader;

    WebView mWebView;
    SkinSettingManager mSkinSettingManager;
    /**
     * Indexed by mSkinSettingManager.getSkinIndex(), so that index must lie in 0..4;
     * JsCallBack.getSkin reads the same array.
     */
    int skinResources[] = new int[] { R.drawable.shuoshuo, R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4 };

    final Activity mContext;
    /**
     * Screen size in density-independent pixels, set in init; sent as the qscreen header and
     * returned to page script by getScreen.
     */
    int width, height;
    private TextView mTextBirthdayCount;
	private ImageView imgRefresh;
	private TextView mTextViewUnread;

    public AppCenterWindow(Activity context)
    {
        super(context);
        mContext = context;
        init();
    }

    public AppCenterWindow(Activity context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void onShowContentView()
    {
    }

    public void setContentView()
    {
        // init reads the WebView out of mView, so the layout must be inflated here before init
        // looks it up.
        mView = initViews(R.layout.app_center);
        addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // GINGERBREAD_MR1 is API 10, so this runs from API 11 on; setLayerType is found by name at
        // run time, and any lookup or invoke failure is only printed, leaving the default layer
        // type.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            try
            {
                Method mLayerTypeMethod = this.getClass().getMethod("setLayerType", new Class[] { int.class, Paint.class });
                // Forces software rendering for this whole window; the null is the Paint argument.
                mLayerTypeMethod.invoke(this, new Object[] { new Integer(View.LAYER_TYPE_SOFTWARE), null });
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * The order matters: Common.mContext is set before any Common helper is used, and isUpdated is
     * cleared before the worker thread starts, so only this run's checks can trigger a refresh.
     */
    private void init()
    {
        mSkinSettingManager = new SkinSettingManager(mContext);

        handler = new Handler(this);
        Common.mContext = mContext;

        // Copies the chosen skin's wallpaper first, then every skin's wallpaper, into the
        // wallpaper path.
        WallpaperUtils.copyCurrentWallpaper(this.getResources(), skinResources[mSkinSettingManager.getSkinIndex()], Common.getWallpaperPath());
        WallpaperUtils.copyAllWallpaper(this.getResources(), skinResources, Common.getWallpaperPath());

        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // Example: 1280x800 physical pixels at density 1.5 gives width 853 and height 533; the
        // casts truncate.
        width = (int) (width / dm.density);
        height = (int) (height / dm.density);

        mWebView = (WebView) mView.findViewById(R.id.app_webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setFocusableInTouchMode(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        final WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginsEnabled(true);
        // Page script reaches the JsCallBack methods through the global object qqZoneAppList.
        mWebView.addJavascriptInterface(new JsCallBack(this), "qqZoneAppList");

        mDownloader = new FileDownLoad();
        // Downloads queued by donwloadFile report back to this window's listener methods.
        mDownloader.setDownLoadListener(this);

        Common.mContext = mContext;

        // init update data
        Common.loadUserData();
        resetUpdateState();

        if ((new File(Common.getIndexPagePath())).exists())
        {
            // The copied pages exist already, so they are shown at once and only the update checks
            // run in the background.
            mWebView.loadUrl("file:///" + Common.getIndexPagePath());
            // The network calls block, so they run on this worker thread; the WebView is touched
            // only through the handler message.
            new Thread(new Runnable() {
                public void run()
                {
                    requestCheckSytemMd5();
                    addRequestUserData();
                    // isUpdated is static and is written by requestUserData, parseCheckMd5Content
                    // and parseUserDataContent on this same thread before it is read here.
                    if (isUpdated)
                    {
                        Logger.debug("AppCenter", "sd REFRESH_WEBVIEW");
                        handler.sendEmptyMessage(REFRESH_WEBVIEW);
                    }
                }
            }, "CheckSytemMd5Thread").start();
        }
        else
        {
            // First run: the page is shown straight from the APK assets until the copy finishes.
            mWebView.loadUrl("file:///android_asset/Page/system/index.htm");
            new Thread(new Runnable() {
                public void run()
                {
                    // Runs before the update check, so that the check and the later unzip work on
                    // the copied files.
                    copyAssets("Page", Common.getHomePath());

                    // Switches the page from the asset copy to the home-folder copy as soon as the
                    // files exist there.
                    handler.sendEmptyMessage(REFRESH_WEBVIEW);

                    requestCheckSytemMd5();
                    addRequestUserData();
                    if (isUpdated)
                    {
                        Logger.debug("AppCenter", "sd REFRESH_WEBVIEW");
                        handler.sendEmptyMessage(REFRESH_WEBVIEW);
                    }
                }

            }, "CopyAssetsThread").start();
        }
    }

    /**
     * Recursively copies an asset folder to a disk folder, overwriting files that already exist. A
     * name without a dot is treated as a subfolder, so "Page" holding "system" recurses into
     * ("Page/system", dirs + "/system/"). A failing file is logged and the loop moves on to the
     * next name.
     */
    final void copyAssets(String assetDir, String dirs)
    {
        String[] fileNames;
        try
        {
            fileNames = this.getResources().getAssets().list(assetDir);
        }
        catch (IOException e)
        {
            Logger.error("AppCenter", "get accets file error!", e);
            return;
        }
        File file = new File(dirs);
        if (!file.exists())
        {
            // 文件夹不存在，则递归
            if (!file.mkdirs())
            {
            }
        }
        for (int i = 0; i < fileNames.length; i++)
        {
            InputStream in = null;
            OutputStream out = null;
            try
            {
                String fileName = fileNames[i];
                if (!fileName.contains("."))
                {  //如果是目录
                    // An empty assetDir means the asset root, where names need no prefix.
                    if (0 == assetDir.length())
                    {
                        copyAssets(fileName, dirs + File.separator + fileName + File.separator);
                    }
                    else
                    {
                        copyAssets(assetDir + File.separator + fileName, dirs + File.separator + fileName + File.separator);
                    }
                    continue;
                }
                File outFile = new File(file, fileName);
                // The old copy is removed first, so a file left over from an earlier install is
                // replaced entirely.
                if (outFile.exists()) outFile.delete();
                // Robolectric's asset listing names the files of sub-folders too ("system/index.htm")
                outFile.getParentFile().mkdirs();
                // Asset paths always use "/", whatever File.separator is.
                if (0 != assetDir.length()) in = mContext.getAssets().open(assetDir + "/" + fileName);
                else in = mContext.getAssets().open(fileName);
                out = new FileOutputStream(outFile);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
            }
            catch (Exception e)
            {
                Logger.error("AppCenter", "copy accets file error!", e);
            }
            finally
            {
                Common.closeQuietly(out);
                Common.closeQuietly(in);
            }
        }
    }

    /**
     * Sends a GET with a 15 second connection timeout through the APN proxy when one is set. It
     * adds the user-agent, model and screen headers and returns the response with its body already
     * in memory.
     */
    private HttpResponse httpRequest(String url) throws IOException
    {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 1000 * 15);
        if (APNUtil.hasProxy(Common.mContext))
        {
            String host = APNUtil.getApnProxy(Common.mContext);
            int port = APNUtil.getApnPortInt(Common.mContext);
            // A proxy flag without a host name leaves the client on a direct connection.
            if (host != null)
            {
                HttpHost myproxy = new HttpHost(host, port);
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, myproxy);
            }
        }
        client.getParams().setParameter("v", Common.lastUpdateTime);
        HttpGet get = new HttpGet(Config.resolve(url));
        WebSettings settings = mWebView.getSettings();
        get.setHeader("u-a", settings.getUserAgentString());
        Logger.debug("AppCenter", "UA : " + settings.getUserAgentString());
        get.setHeader("qmodel", android.os.Build.MODEL);
        Logger.debug("AppCenter", "Model : " + android.os.Build.MODEL);
        get.setHeader("qscreen", width + "_" + height);
        Logger.debug("AppCenter", "Sceen : " + width + "x" + height);
        try
        {
            HttpResponse response = client.execute(get);
            // The body is buffered before the finally block shuts the client down; without this
            // the caller would read from a closed connection.
            if (response.getEntity() != null) response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends the system folder's file list as the form field "json" and, on HTTP 200, saves the
     * body as the update zip and unpacks it. Other status codes are ignored, and I/O errors are
     * printed and swallowed.
     */
    private void postUpdateSystemFolderJson()
    {
        String json = Common.getSystemFolderFileJson();
        // request system folder data
        HttpClient client = new DefaultHttpClient();
        try
        {
            HttpPost post = new HttpPost(Config.resolve("http://appcenter.example/html5/update.jsp?client=3"));
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            WebSettings settings = mWebView.getSettings();
            post.setHeader("u-a", settings.getUserAgentString());
            Logger.debug("AppCenter", "UA : " + settings.getUserAgentString());
            post.setHeader("qmodel", android.os.Build.MODEL);
            Logger.debug("AppCenter", "Model : " + android.os.Build.MODEL);
            post.setHeader("qscreen", width + "_" + height);
            Logger.debug("AppCenter", "Sceen : " + width + "x" + height);
            List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
            parms.add(new BasicNameValuePair("json", json));
            post.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));
            // Turns off Expect: 100-continue, so the body goes out with the headers and does not
            // wait for an interim reply.
            post.getParams().setBooleanParameter("http.protocol.expect-continue", false);

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            Logger.error("postUpdateSystemFolder", "stateCode = " + statusCode);
            if (statusCode == HttpStatus.SC_OK)
            {
                InputStream is = response.getEntity().getContent();
                File file = new File(Common.getUpdateZipFilePath());
                // Replaces any zip left from an earlier update, so that unZipFileData reads only
                // this response.
                if (file.exists()) file.delete();
                file.createNewFile();
                Common.writeFile(is, file);
                unZipFileData();
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
    }

    private void addRequestCheckSystemMd5()
    {
        requestCheckSytemMd5();
        addRequestUserData();
    }

    // request check file md5

    private void parseCheckMd5Content(String HttpContent)
    {
        Logger.debug("AppCenter", "get HttpContent = " + HttpContent);
        // Defaults to false, so malformed JSON or a missing "update" key means no update.
        boolean update = false;

        try
        {
            JSONObject json = new JSONObject(HttpContent);
            update = json.optBoolean("update", false);
        }
        catch (Exception e)
        {
            // json_error
            Logger.error("AppCenter", "paseHttpContent error", e);
        }

        // notify update
        if (update)
        {
            AppCenterWindow.isUpdated = true;
            // Runs on the calling thread, so the post, the unzip and the cleanup all finish before
            // this method returns.
            addPostSystemFolderJson();
        }
    }

    /**
     * Hashes the system folder, sends the digest as the md5 query parameter and passes the body to
     * parseCheckMd5Content. A non-200 reply, an empty body or any exception ends the check with no
     * update.
     */
    final void requestCheckSytemMd5()
    {
        BufferedReader reader = null;
        try
        {
            String folderMD5 = MD5Utils.encodeFolder(Common.getSystemFolderPath());
            String url = "http://appcenter.example/html5/check_update.jsp?md5=" + folderMD5 + "&client=3";
            
            HttpResponse response = httpRequest(url);
           
            int reponseCode = response.getStatusLine().getStatusCode();
            Logger.debug("AppCenter", "requestCheckMd5, url = " + url + " reponseCode = " + reponseCode);

            if (reponseCode != 200) return;

            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = null;
            String date = "";

            while ((line = reader.readLine()) != null)
            {
                // Lines are joined with no separator, so a multi-line JSON reply still parses as
                // one string.
                date += line;
            }
            // The reader is set to null after closing, so the finally block only closes it when an
            // exception came first.
            reader.close();
            reader = null;

            if (date.length() > 0)
            {
                parseCheckMd5Content(date);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    // request user folder data

    static boolean isUpdated = false;
    /**
     * The what codes that handleMessage dispatches on.
     */
    public static final int REQUEST_CHECK_SYSTEM_MD5 = 1;
    public static final int COPY_ASSECT_FILE = 2;
    public static final int POST_UPDATE_SYSTEM = 3;
    public static final int UNZIP_FiLE = 4;
    public static final int REQUEST_USER_DATA = 5;
    public static final int REFRESH_WEBVIEW = 6;
    private static final int UPDATE_SHORT_DELAY_TIME = 1000;

    /**
     * Calls straight through, so the request runs on the caller's thread.
     */
    final void addRequestUserData()
    {
        requestUserData();
    }

    private void addPostSystemFolderJson()
    {
        postUpdateSystemFolderJson();
    }

    /**
     * Fetches the user data changed since Common.lastUpdateTime. Any 200 reply sets isUpdated,
     * even with an empty body. A non-empty body is stored as index.data and then parsed for the
     * new timestamp and app icons.
     */
    private void requestUserData()
    {
        BufferedReader reader = null;
        try
        {
            String url = "http://appcenter.example/html5/get_data.jsp?last_update=" + Common.lastUpdateTime + "&client=3";
            HttpResponse response = httpRequest(url);
            int statusCode = response.getStatusLine().getStatusCode();
            Logger.debug("AppCenter", "requestUserData, url = " + url);
            if (statusCode == HttpStatus.SC_OK) isUpdated = true;
            else return;

            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = null;
            String date = "";

            while ((line = reader.readLine()) != null)
            {
                date += line;
            }
            reader.close();
            reader = null;

            if (date.length() > 0)
            {
                updateUserIndexData(date);
                parseUserDataContent(date);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * The JSON is parsed only to check that it is well formed. Invalid content returns before the
     * delete, so the previous index.data stays in place.
     */
    private void updateUserIndexData(String HttpContent)
    {
        try
        {
            JSONObject json = new JSONObject(HttpContent);
        }
        catch (Exception e)
        {
            Logger.error("AppCenter", "updateUserIndexData incorrect", e);
            return;
        }
        File indexFile = new File(Common.getUserDataFolderPath() + File.separator + "index.data");
        if (indexFile.exists()) indexFile.delete();
        // write data
        FileOutputStream outputStream = null;
        try
        {
            indexFile.createNewFile();
            outputStream = new FileOutputStream(indexFile);
            // Written with the platform default charset, exactly as received.
            outputStream.write(HttpContent.getBytes());
            outputStream.close();
            outputStream = null;
        }
        catch (Exception e)
        {
            Logger.error("AppCenter", "updateUserDataIndex error", e);
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Extracts the update zip into the system folder and then prunes files. Any entry whose path
     * resolves outside that folder, such as "../x", is skipped. An exception stops extraction at
     * that entry, but deleteInvalidFile still runs, and the method returns true in every case.
     */
    private boolean unZipFileData()
    {
        File file = new File(Common.getSystemFolderPath());
        // The folder must exist before entries are resolved against it and written into it.
        if (!file.exists()) file.mkdirs();

        ZipFile zipFile = null;
        InputStream in = null;
        OutputStream out = null;
        try
        {
            zipFile = new ZipFile(new File(Common.getUpdateZipFilePath()));
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();)
            {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                Logger.debug("AppCenter", "entryName = " + entryName);
                if (entry.isDirectory())
                {
                    File folder = new File(file.getAbsolutePath() + File.separator + entryName);
                    if (!isInsideFolder(file, folder)) continue;
                    if (!folder.exists()) folder.mkdirs();
                    continue;
                }
                File outFile = new File(file.getAbsolutePath() + File.separator + entryName);
                if (!isInsideFolder(file, outFile))
                {
                    Logger.debug("AppCenter", "skip entryName = " + entryName);
                    continue;
                }
                if (outFile.exists())
                {
                    outFile.delete();
                }
                in = zipFile.getInputStream(entry);
                out = new FileOutputStream(outFile);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;

                // read returns -1 at end of entry; a zero-length read just loops.
                while ((len = in.read(buf)) != -1)
                {
                    out.write(buf, 0, len);
                }

                in.close();
                out.flush();
                out.close();
            }
        }
        catch (Exception e)
        {
            Logger.error("AppCenter", "unZipFileData error", e);
        }
        finally
        {
            Common.closeQuietly(in);
            Common.closeQuietly(out);
            Common.closeQuietly(zipFile);
        }
        deleteInvalidFile();

        return true;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The separator
     * appended to the base stops "/a/system2" from counting as inside "/a/system"; the base itself
     * counts as inside.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException
    {
        String basePath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Reads the items file as a JSON array of paths relative to the system folder and deletes each
     * one that stays inside it. It then removes the items file and the update zip whether or not
     * parsing succeeded.
     */
    private void deleteInvalidFile()
    {
        String data = Common.get_items_FilePath();
        String RC_data = Common.readFileByLines(data);
        try
        {
            JSONArray array = new JSONArray(RC_data);
            int length = array.length();
            for (int i = 0; i < length; i++)
            {
                String file = array.optString(i);
                if (!isInsideFolder(new File(Common.getSystemFolderPath()), new File(Common.getSystemFolderPath() + File.separator + file))) continue;
                Common.deleteFile((Common.getSystemFolderPath() + File.separator + file));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Common.deleteFile(data);
        Common.deleteFile(Common.getUpdateZipFilePath());
    }

    /**
     * Saves a stream as the update zip and returns true. A null stream writes nothing and returns
     * false.
     */
    private boolean handleUpdateData(InputStream inputStream) throws IOException
    {
        if (inputStream != null)
        {
            File file = new File(Common.getUpdateZipFilePath());
            if (file.exists()) file.delete();

            OutputStream out = new FileOutputStream(file);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;

            while ((len = inputStream.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            out.close();
            inputStream.close();
            return true;
        }
        return false;
    }

    /**
     * Stores last_update as the new Common.lastUpdateTime; a missing key gives 0, and a
     * non-numeric value throws out to requestUserData's catch. For each app, the MD5 of its local
     * image is compared with img_md5. A mismatch, or a null digest, queues a download from
     * img_remote and sets isUpdated.
     */
    private void parseUserDataContent(String HttpContent)
    {
        Logger.debug("AppCenter", "parseUserDataContent HttpContent = " + HttpContent);
        try
        {
            JSONObject json = new JSONObject(HttpContent);
            long before = Common.lastUpdateTime;
            Common.lastUpdateTime = Long.parseLong(json.optString("last_update", "0"));
            Logger.debug("AppCenter", "parseUserDataContent lastUpdateTime = " + Common.lastUpdateTime);

            // Saves user data only when the timestamp changed, so an unchanged reply writes
            // nothing.
            if (before != Common.lastUpdateTime) Common.saveUserData();

            JSONArray array = json.optJSONArray("apps");
            if (array != null)
            {
                String folderPath = Common.getUserFolderPath();
                int length = array.length();
                for (int i = 0; i < length; i++)
                {
                    String id = array.optJSONObject(i).optString("id", "");
                    String name = array.optJSONObject(i).optString("name", "");
                    String address = array.optJSONObject(i).optString("url", "");
                    String file = array.optJSONObject(i).optString("img_local", "");
                    String imgDataUrl = array.optJSONObject(i).optString("img_remote", "");
                    String oldMD5 = array.optJSONObject(i).optString("img_md5", "");
                    String locFile = folderPath + File.separator + file;
                    // An img_local value that resolves outside the user folder is ignored, not
                    // downloaded.
                    if (!isInsideFolder(new File(folderPath), new File(locFile))) continue;
                    String locFileMD5 = MD5Utils.encodeFileHexStr(locFile);
                    Logger.debug("AppCenter", "locFileMD5 = " + locFileMD5 + " img_md5 = " + oldMD5);

                    if (locFileMD5 != null && locFileMD5.equals(oldMD5))
                    {
                        // do nothing
                    }
                    else
                    // need to update
                    {
                        Logger.debug("AppCenter", "download userdata, file = " + file);
                        AppCenterWindow.isUpdated = true;
                        donwloadFile(imgDataUrl, folderPath + File.separator + file);
                    }
                }

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // download file
    public void donwloadFile(String url, String filePath)
    {
        // Only queues the file; completion is reported later through the listener methods below.
        mDownloader.addFile(url, filePath);
    }

    private void resetUpdateState()
    {
        // Static, so the reset applies to every window instance.
        isUpdated = false;
    }

    /**
     * Runs on the thread that created the handler. Codes 1 to 5 do their network or file work
     * right there. An unknown code returns false, so the message counts as not handled.
     */
    public boolean handleMessage(Message msg)
    {
        boolean flag = true;
        switch (msg.what)
        {
            case REQUEST_CHECK_SYSTEM_MD5:
                requestCheckSytemMd5();
                addRequestUserData();
                break;

            case COPY_ASSECT_FILE:
                copyAssets("Page", Common.getHomePath());
                // Runs the MD5 check and then the user data request, the same as code 1.
                addRequestCheckSystemMd5();
                break;

            case POST_UPDATE_SYSTEM:
                postUpdateSystemFolderJson();
                break;

            case UNZIP_FiLE:
                unZipFileData();
                break;

            case REQUEST_USER_DATA:
                requestUserData();
                break;

            case REFRESH_WEBVIEW:
                Logger.debug("AppCenter", "====**refresh the web view**====");
                // Reloads from the home folder, picking up files that were unpacked or downloaded
                // since the last load.
                mWebView.loadUrl("file:///" + Common.getIndexPagePath());
                break;
            default:
                flag = false;
                break;
        }

        return flag;
    }

    public void donwloadError(String message)
    {
    }


    public void donwloadFinnish()
    {
    }


    public void donwloadStart(long contentLength)
    {
    }


    public void donwloadUpdate(long totalLength, long downloadLength)
    {
    }

    /**
     * Creates one Timer on first use and schedules every later task on it. The tasks run on the
     * timer's own thread, not the UI thread.
     */
    protected void scheduleDelayTask(TimerTask timerTask, long delay)
    {
        if (timer == null)
        {
            timer = new Timer();
        }
        timer.schedule(timerTask, delay);
    }

    protected Timer timer;

}
