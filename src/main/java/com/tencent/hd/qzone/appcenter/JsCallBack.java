/*
 * Bridge object that the window exposes to page script as qqZoneAppList; each @JavascriptInterface
 * method runs when the page calls it. It answers with the window's screen size and skin, checks
 * installed packages, opens links or apps through intents, and reads or writes files by name in
 * the user data folder. readFile and write refuse any name whose canonical path falls outside that
 * folder.
 */
package com.tencent.hd.qzone.appcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.tencent.hd.qzone.appcenter.util.Common;
import com.tencent.hd.qzone.appcenter.util.Logger;
import com.tencent.hd.qzone.appcenter.util.WallpaperUtils;
import com.tencent.hd.qzone.datamodel.LoginData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class JsCallBack
{

    JsCallBack(AppCenterWindow appCenterWindow)
    {
        this.window = appCenterWindow;
    }

    /**
     * @appId 查询的appId
     */
    @JavascriptInterface
    public boolean appIsExists(String appId)
    {
        // Scans every installed package, including those kept with GET_UNINSTALLED_PACKAGES, for
        // an exact package-name match.
        PackageManager pm = Common.mContext.getPackageManager();
        List<ApplicationInfo> mylist = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < mylist.size(); i++)
        {
            String mpackagename = mylist.get(i).packageName;
            if (mpackagename.equals(appId))
            {
                return true;
            }
        }
        return false;
    }

    @JavascriptInterface
    public String getSkin()
    {
        // Recopies the current skin's wallpaper and hands its result to the page.
        return WallpaperUtils.copyCurrentWallpaper(window.getResources(), window.skinResources[window.mSkinSettingManager.getSkinIndex()], Common.getWallpaperPath());
    }

    @JavascriptInterface
    public String getScreen()
    {
        // Same "width_height" format as the qscreen header, e.g. "853_533".
        return window.width + "_" + window.height;
    }

    /**
     * @fileName 传入需要判断的文件名称： memory.data index.data
     * @return 文件已存在返回true 不存在返回false
     */
    @JavascriptInterface
    public boolean isFileExists(String fileName)
    {
        // Only tests existence, with no folder check.
        File dataFile = new File(Common.getUserDataFolderPath() + File.separator + fileName);
        return dataFile.exists();
    }

    /**
     * @filePath 传入文件名称： memory.data index.data
     * @return 模拟读取
     */
    @JavascriptInterface
    public String readFile(String filePath)
    {
        File dataFile = new File(Common.getUserDataFolderPath() + File.separator + filePath);
        // A name such as "../x" resolves outside the data folder and gets null instead of file
        // contents.
        if (!isInDataFolder(dataFile))
        {
            return null;
        }
        return Common.readFileByLines(dataFile.getPath());
    }

    /**
     * @msg填入msg 打开js里面的alert本地框
     */
    @JavascriptInterface
    public boolean onJsAlert(String msg)
    {
        // The dialog needs the window's Activity; it can only be closed with OK, since cancelling
        // is turned off below.
        AlertDialog.Builder builder = new AlertDialog.Builder(window.mContext).setTitle("javaScript dialog").setMessage(msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();

        return true;
    }
    
    
    /**
     * 用系统浏览器打开一个链接
     */
    @JavascriptInterface
    public void openUrl(String url)
    {
            Uri uri = Uri.parse(url);
            // ACTION_VIEW lets the system pick the app that handles the URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            window.mContext.startActivity(intent);
    }
    
    /**
     * 
     * @param packageName //外部应用程序的发布包名
     */
    @JavascriptInterface
    public void startApp(String packageName) {
        try {
            PackageManager pckMan = window.mContext.getPackageManager();
            // Packages without a launcher entry give a null intent; the resulting exception is
            // swallowed, so the page gets no error.
            Intent intent = pckMan.getLaunchIntentForPackage(packageName);
            window.mContext.startActivity(intent);
        } catch (Exception e) {

        }
    }
    
    /**
     * 
     * @param filePath  //文件路径 如：memory.data index.data
     * @param data  //填入文件内容
     * @return  //写入文件成功则 {return true}  没有写入文件 {return false}
     */
    @JavascriptInterface
    public boolean write(String filePath,String data){
        boolean rs = false;
        FileOutputStream fos= null;
        File file = new File(Common.getUserDataFolderPath() + File.separator + filePath);
        try {
            // Only an existing file inside the data folder is overwritten, so this never creates
            // files; otherwise it returns false.
            if(file.exists() && isInDataFolder(file)){
                fos = new FileOutputStream(file);
                byte[] byteData = data.getBytes();
                fos.write(byteData);
                fos.flush();
                fos.close();
                fos = null;
                rs = true;
            }
        } catch (Exception e) {
            Logger.error("AppCenter","js write file error",e);
            return false;
        } finally{
            try {
                if(null != fos){
                    fos.close();
                    fos = null;
                }
            } catch (Exception e2) {
            }
        }
        Logger.debug("AppCenter", "==> JS write file, filePath = "+filePath+" data = "+data+" return:"+rs);
        return rs;
    }

    /**
     * 包含插件版本号
     * @return 当前版本号
     */
    @JavascriptInterface
    public int getCurrentVersion()
    {
        // Always reports version 0.
        return 0;
    }

    /**
     * 获取用户sid
     * @return 用户sid
     */
    @JavascriptInterface
    public String getSid()
    {
            return LoginData.getInstance().getSid();
    }
    
    private static boolean isInDataFolder(File file)
    {
        try
        {
            // The trailing separator means the folder itself, and sibling folders sharing its name
            // as a prefix, do not match; an IOException counts as outside.
            String base = new File(Common.getUserDataFolderPath()).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    final AppCenterWindow window;
}
