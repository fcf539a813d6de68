/*
 * Uploads one photo, from a file path or a content Uri, to a fixed HTTP endpoint as a multipart
 * form on a background thread, then reports the outcome to registered Android Handlers and to
 * shared preferences. A caller sets the upload type, source, content, tag, taotao id and tweet
 * flag through setters, registers handlers with addHandler, assigns the static prefs, and then
 * calls startUploadThread. UploadTask reads those fields and calls uploadPhotoUri or
 * uploadPhotoFile, which open the connection (directly or through a proxy), write type-specific
 * text parts and the image, and then call readUploadResponse. That method parses the
 * "key=value&..." reply, keeps any album id for later album uploads, and posts success or failure
 * codes that differ per upload type. Each upload also builds a timing bundle that its finally
 * block queues for reporting, whatever the outcome.
 */
package com.tencent.hd.qzone.command;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.network.http.Http;
import com.tencent.hd.qzone.util.FakeDisplayStatusUtil;
import com.tencent.hd.qzone.util.PhotoUpload;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.location.LocationEngine;
import com.tencent.qq.location.WifiInfo;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;
import com.tencent.qqservice.sub.qzone.request.startRepAccess;
import com.tencent.sc.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class QZonePhotoUploadCMD
  extends QZoneBaseCMD
{
  /**
   * Static, so it is shared by every instance, and it starts as null. Every upload type except 2
   * can write photo_status or photo_upload_success here, so it must be assigned before such an
   * upload finishes.
   */
  public static SharedPreferences prefs = null;
  Context context;
  /**
   * Replaced by the upload thread on each upload and read again in readUploadResponse; volatile
   * makes the latest reference visible to other threads.
   */
  volatile HttpURLConnection connection;
  private boolean tweet;
  private boolean syncEnabled;
  String sourcePath;
  Uri sourceUri;
  private LocationEngine locationEngine = null;
  /**
   * UploadTask resets this before each upload. Only a successful upload whose type is neither 1
   * nor 2 sets it true.
   */
  private boolean uploadSucceeded = false;
  /**
   * Selects the form fields, the report labels and the messages posted; 1, 2 and 3 have their own
   * branches, and any other value, including the default 0, takes the album branch.
   */
  int uploadType = 0;
  /**
   * Holds SoftReferences to Handlers; a cleared reference is skipped when sending but stays in the
   * list.
   */
  private ArrayList handlers = null;
  /**
   * Location fields are written only when this is true and locationEngine is non-null, and only in
   * type 2 file uploads.
   */
  private boolean locationEnabled = false;
  private String address = "";
  private final String uploadUrlPrefix;
  public final String imageSuffix = ".jpg";
  /**
   * Filled from the "albumid=" part of a successful reply; once it is non-empty, later album
   * uploads send albumtype -1 with this id instead of albumtype 1.
   */
  private String albumId;
  /**
   * Volatile so that a value written by another thread is seen by the upload thread. Each upload
   * clears it at the start and checks it after the image is written, and again in the generic
   * catch to hold back failure notices.
   */
  volatile boolean cancelled;
  String tag;
  String albumName;
  String sessionId;
  /**
   * While this is empty, a type 2 upload does not take the taotao branch and sends the album
   * fields instead.
   */
  private String taotaoId;
  String content;

  public QZonePhotoUploadCMD(Context paramContext)
  {
    this.uploadUrlPrefix = "http://photos.example:8080/upload.jsp?sid=";
    this.albumId = "";
    this.cancelled = false;
    this.tag = "";
    this.albumName = "";
    this.sessionId = "";
    this.taotaoId = "";
    // Clears the base class's single handler; when one is set, it gets an extra 601 on every
    // successful upload.
    setHandler(null);
    this.context = paramContext;
  }

  /**
   * The two stream parameters are ignored (callers pass null); the reply is read from
   * this.connection. Returns null only when cancelled, otherwise the decoded reply, whether it
   * reports success or not. Exceptions from reading propagate to the caller's catch blocks.
   */
  private String readUploadResponse(InputStream paramInputStream, ByteArrayOutputStream paramByteArrayOutputStream, int paramInt)
    throws IOException
  {
    if (this.cancelled)
      return null;
    InputStream localInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    // Wi-Fi is checked once before reading; only replies received off Wi-Fi are counted toward
    // traffic.
    boolean bool1 = Http.isWifi();
    int i = 0;
    try
    {
      localInputStream = this.connection.getInputStream();
      // Reads one byte at a time, so i ends as the exact number of reply bytes that is recorded as
      // traffic.
      while (true)
      {
        int j = localInputStream.read();
        if (j == -1)
          break;
        localByteArrayOutputStream.write(j);
        i++;
      }
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
        }
      }
      // Runs in finally, so the connection is released even when reading throws.
      this.connection.disconnect();
    }
    if (!bool1)
      NetworkTrafficManager.getInstance().saveTraffic(i, true, true);
    byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
    // Decoded with the platform default charset.
    String str = new String(arrayOfByte);
    // Success handling depends on the type: 2 posts 1001 and 611 and notifies the display status
    // util; 1 posts only 621; any other type clears photo_status, stores photo_upload_success=1,
    // sets uploadSucceeded and posts 601.
    if (parseUploadResult(str))
    {
      if (paramInt == 2)
      {
        sendEmptyMessageToHandlers(1001);
        sendEmptyMessageToHandlers(611);
        FakeDisplayStatusUtil.getInstance(this.context).notifySuccess();
      }
      else if (paramInt == 1)
      {
        sendEmptyMessageToHandlers(621);
      }
      else
      {
        prefs.edit().remove("photo_status").commit();
        prefs.edit().putInt("photo_upload_success", 1).commit();
        this.uploadSucceeded = true;
        sendEmptyMessageToHandlers(601);
      }
      if (this.handler != null)
        this.handler.sendEmptyMessage(601);
      return str;
    }
    // Failure: type 2 gets the 500/202 error message, type 1 gets nothing here, and every other
    // type stores photo_status=2 and posts 602. The reply is still returned, and UploadTask sends
    // nothing further when it contains "result=".
    if (paramInt == 2)
    {
      Message localMessage = buildErrorMessage();
      notifyHandlers(localMessage);
    }
    else if (paramInt != 1)
    {
      prefs.edit().putInt("photo_status", 2).commit();
      sendEmptyMessageToHandlers(602);
    }
    return str;
  }

  /**
   * Builds the what=500 message with requestType 202 and a fixed Chinese error text; every type 2
   * failure sends it through notifyHandlers, which copies its bundle into each handler's message.
   */
  private Message buildErrorMessage()
  {
    Message localMessage = new Message();
    localMessage.what = 500;
    Bundle localBundle = new Bundle();
    localBundle.putInt("requestType", 202);
    localBundle.putString("errorString", "带图说说图片发表失败");
    localMessage.setData(localBundle);
    return localMessage;
  }

  /**
   * Drops the colons and parses the rest as hex. Example: "00:1a:2b:3c:4d:5e" becomes
   * "001a2b3c4d5e", which is 112394521950. Input with no hex digits, such as an empty string,
   * throws NumberFormatException.
   */
  private Long macToLong(String paramString)
  {
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, ":");
    StringBuffer localStringBuffer = new StringBuffer();
    while (localStringTokenizer.hasMoreTokens())
      localStringBuffer.append(localStringTokenizer.nextToken());
    return Long.parseLong(localStringBuffer.toString(), 16);
  }

  /**
   * Splits the trimmed reply on '&'. Any part equal to "result=0", ignoring case, means success. A
   * part that starts with "albumid=" stores the rest as albumId, and the last such part wins.
   * Example: "result=0&albumid=abc" returns true and sets albumId to "abc". "result=-1" returns
   * false.
   */
  private boolean parseUploadResult(String paramString)
  {
    boolean bool = false;
    String[] arrayOfString = paramString.trim().split("&");
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      for (int i = 0; i < arrayOfString.length; i++)
      {
        if (arrayOfString[i].equalsIgnoreCase("result=0"))
          bool = true;
        int j = arrayOfString[i].indexOf("albumid=");
        if (j == 0)
          this.albumId = arrayOfString[i].substring(j + "albumid=".length());
      }
    }
    return bool;
  }

  /**
   * paramString1 is the name sent as filename plus ".jpg", paramString2 the description,
   * paramString3 the tag, paramInt the upload type. Returns the reply from readUploadResponse, or
   * null on cancel or on any exception.
   */
  public String uploadPhotoUri(Uri paramUri, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    Bundle localBundle = new Bundle();
    // Only sampled uploads carry the owner fields in the report bundle.
    if (startRepAccess.shouldSample())
    {
      localBundle.putString("OWNER_UIN", String.valueOf(LoginData.getInstance().getUin()));
      localBundle.putString("B_UID", String.valueOf(LoginData.getInstance().getUin()));
    }
    localBundle.putString("BeginTimes", DateUtil.currentTimeMillisString());
    InputStream localInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      // Cleared here, so only a cancel during this upload counts.
      this.cancelled = false;
      URL localURL = new URL(Config.resolve("http://photos.example:8080/upload.jsp?sid=" + LoginData.getInstance().getSid() + "&uin=" + LoginData.getInstance().getUin()));
      // The same resolved URL is kept as a string so it can be split when a proxy is used.
      String str2 = Config.resolve("http://photos.example:8080/upload.jsp?sid=" + LoginData.getInstance().getSid() + "&uin=" + LoginData.getInstance().getUin());
      InetSocketAddress localInetSocketAddress = Http.getProxyAddress();
      String str5;
      int n;
      if (localInetSocketAddress != null)
      {
        str5 = localInetSocketAddress.getHostName();
        n = localInetSocketAddress.getPort();
      }
      else
      {
        str5 = null;
        n = -1;
      }
      if ((str5 != null) && (n != -1))
      {
        // connect through the proxy and pass the original host in X-Online-Host
        int k = "http://".length();
        int j = str2.indexOf('/', k);
        String str4;
        String str6;
        if (j < 0)
        {
          str4 = str2.substring(k);
          str6 = "";
        }
        else
        {
          str4 = str2.substring(k, j);
          str6 = str2.substring(j);
        }
        this.connection = ((HttpURLConnection)new URL("http://" + str5 + ":" + n + str6).openConnection());
        this.connection.setRequestProperty("X-Online-Host", str4);
      }
      else
      {
        this.connection = ((HttpURLConnection)localURL.openConnection());
      }
      // Timeouts are 30 s to connect and 60 s to read; expiry lands in the SocketTimeoutException
      // catch.
      this.connection.setConnectTimeout(30000);
      this.connection.setReadTimeout(60000);
      this.connection.setDoOutput(true);
      // This boundary must match the one given to PhotoUpload, or the server cannot split the
      // parts.
      this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----------7d4a6d158c9");
      localOutputStream = this.connection.getOutputStream();
      PhotoUpload localPhotoUpload = new PhotoUpload(localOutputStream, "----------7d4a6d158c9");
      // Both a type of 2 and a non-empty taotaoId are needed; type 2 without an id falls to the
      // album branch.
      if ((paramInt == 2) && (this.taotaoId.length() > 0))
      {
        localPhotoUpload.writeTextPart("filename", paramString1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString2);
        localPhotoUpload.writeTextPart("filetag", paramString3);
        localPhotoUpload.writeTextPart("taotao", this.taotaoId);
        if (this.tweet)
          localPhotoUpload.writeTextPart("tweet", "true");
        else
          localPhotoUpload.writeTextPart("tweet", "false");
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F taotao");
      }
      else if (paramInt == 1)
      {
        localPhotoUpload.writeTextPart("albumtype", "2");
        localPhotoUpload.writeTextPart("filename", paramString1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString2);
        localPhotoUpload.writeTextPart("filetag", paramString3);
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F Blog");
      }
      else
      {
        // A non-empty albumId comes from an earlier successful reply, so uploads after the first
        // target the same album.
        if ((this.albumId != null) && (this.albumId.length() != 0))
        {
          localPhotoUpload.writeTextPart("albumtype", "-1");
          localPhotoUpload.writeTextPart("albumid", this.albumId);
        }
        else
        {
          localPhotoUpload.writeTextPart("albumtype", "1");
        }
        localPhotoUpload.writeTextPart("filename", paramString1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString2);
        localPhotoUpload.writeTextPart("filetag", paramString3);
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F Album");
      }
      localPhotoUpload.writeUriPart("picFile", paramUri, this.context);
      // A cancel seen here returns null without finishing the form or reading a reply; the finally
      // block still queues the report.
      if (this.cancelled)
        return null;
      localPhotoUpload.finish();
      // Passes nulls because readUploadResponse reads the connection directly.
      return readUploadResponse(null, null, paramInt);
    }
    catch (SocketTimeoutException localSocketTimeoutException)
    {
      localBundle.putString("Exception", "SocketTimeoutException");
      if (paramInt == 2)
      {
        notifyHandlers(buildErrorMessage());
      }
      else if (paramInt != 1)
      {
        prefs.edit().putInt("photo_status", 2).commit();
        sendEmptyMessageToHandlers(602);
      }
      return null;
    }
    catch (SocketException localSocketException)
    {
      localBundle.putString("Exception", "SocketException");
      if (paramInt == 2)
      {
        notifyHandlers(buildErrorMessage());
      }
      else if (paramInt != 1)
      {
        prefs.edit().putInt("photo_status", 2).commit();
        sendEmptyMessageToHandlers(602);
      }
      return null;
    }
    catch (Exception localException)
    {
      localBundle.putString("Exception", "Exception");
      // A cancelled upload reports nothing here; UploadTask still posts its fallback message
      // unless the type is 2.
      if (!this.cancelled)
      {
        if (paramInt == 2)
        {
          notifyHandlers(buildErrorMessage());
        }
        else if (paramInt != 1)
        {
          prefs.edit().putInt("photo_status", 2).commit();
          sendEmptyMessageToHandlers(602);
        }
      }
      return null;
    }
    finally
    {
      // Runs on every exit, including cancel and errors, so each upload queues one report whose
      // Exception key names the catch that ran, if any.
      localBundle.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
      String str7 = startRepAccess.formatRecord(localBundle);
      if ((str7 != null) && (str7.length() > 0))
      {
        startRepAccess.enqueue(str7);
        QZServiceImpl.getInstance().requestRepAccess(LoginData.getInstance().getUin());
      }
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException1)
        {
        }
      }
      if (localByteArrayOutputStream != null)
      {
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
      // Only the request stream is opened in this method; a failure to close it is ignored.
      if (localOutputStream != null)
      {
        try
        {
          localOutputStream.close();
        }
        catch (IOException localIOException3)
        {
        }
      }
    }
  }

  /**
   * Like uploadPhotoUri, but it reads from the file at paramString1, adds photoinfo=1 to the URL,
   * sends a Q-UA header and optional location fields, has a type 3 branch and prints stack traces.
   * paramString2 gives the name, paramString3 the description, paramString4 the tag.
   */
  public String uploadPhotoFile(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt)
  {
    // Keeps only the last path segment, so a full path passed as the name still sends just the
    // file name.
    String str1 = getFileName(paramString2);
    if (str1 == null)
      str1 = "";
    Bundle localBundle = new Bundle();
    if (startRepAccess.shouldSample())
    {
      localBundle.putString("OWNER_UIN", String.valueOf(LoginData.getInstance().getUin()));
      localBundle.putString("B_UID", String.valueOf(LoginData.getInstance().getUin()));
    }
    localBundle.putString("BeginTimes", DateUtil.currentTimeMillisString());
    InputStream localInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      this.cancelled = false;
      URL localURL = new URL(Config.resolve("http://photos.example:8080/upload.jsp?sid=" + LoginData.getInstance().getSid() + "&photoinfo=1" + "&uin=" + LoginData.getInstance().getUin()));
      String str8 = Config.resolve("http://photos.example:8080/upload.jsp?sid=" + LoginData.getInstance().getSid() + "&photoinfo=1" + "&uin=" + LoginData.getInstance().getUin());
      InetSocketAddress localInetSocketAddress = Http.getProxyAddress();
      String str4;
      int k;
      if (localInetSocketAddress != null)
      {
        str4 = localInetSocketAddress.getHostName();
        k = localInetSocketAddress.getPort();
      }
      else
      {
        str4 = null;
        k = -1;
      }
      if ((str4 != null) && (k != -1))
      {
        // connect through the proxy and pass the original host in X-Online-Host
        int j = "http://".length();
        int i = str8.indexOf('/', j);
        String str3;
        String str6;
        if (i < 0)
        {
          str3 = str8.substring(j);
          str6 = "";
        }
        else
        {
          str3 = str8.substring(j, i);
          str6 = str8.substring(i);
        }
        this.connection = ((HttpURLConnection)new URL("http://" + str4 + ":" + k + str6).openConnection());
        this.connection.setRequestProperty("X-Online-Host", str3);
      }
      else
      {
        this.connection = ((HttpURLConnection)localURL.openConnection());
      }
      this.connection.setConnectTimeout(30000);
      this.connection.setReadTimeout(60000);
      this.connection.setDoOutput(true);
      // Only uploads from a file path send this header.
      this.connection.setRequestProperty("Q-UA", "APADQZ_B1_03/NA/000000&APAD&NA&Android&V2");
      this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----------7d4a6d158c9");
      localOutputStream = this.connection.getOutputStream();
      PhotoUpload localPhotoUpload = new PhotoUpload(localOutputStream, "----------7d4a6d158c9");
      if ((paramInt == 2) && (this.taotaoId.length() > 0))
      {
        localPhotoUpload.writeTextPart("filename", str1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString3);
        localPhotoUpload.writeTextPart("filetag", paramString4);
        localPhotoUpload.writeTextPart("taotao", this.taotaoId);
        if (this.tweet)
          localPhotoUpload.writeTextPart("tweet", "true");
        else
          localPhotoUpload.writeTextPart("tweet", "false");
        // Location is sent only with taotao posts, and only when an engine is present and location
        // is enabled.
        if ((this.locationEngine != null) && (this.locationEnabled))
        {
          int m = this.locationEngine.getMcc();
          int n = this.locationEngine.getMnc();
          int i1 = this.locationEngine.getLac();
          int i2 = this.locationEngine.getCellId();
          StringBuffer localStringBuffer1 = new StringBuffer();
          // Cell data goes in the order mcc,mnc,lac,cellid; values 1, 2, 3 and 4 give "1,2,3,4".
          localStringBuffer1.append(m).append(',').append(n).append(',').append(i1).append(',').append(i2);
          localPhotoUpload.writeTextPart("gsmlist", localStringBuffer1.toString());
          List localList = this.locationEngine.getWifiList();
          StringBuffer localStringBuffer2 = new StringBuffer();
          Iterator localIterator = localList.iterator();
          // Each MAC becomes a decimal number followed by '|', so two entries give "A|B|" with a
          // trailing bar. A malformed MAC throws, and the generic catch reports a failure.
          while (localIterator.hasNext())
            localStringBuffer2.append(macToLong(((WifiInfo)localIterator.next()).getMac())).append('|');
          localPhotoUpload.writeTextPart("maclist", localStringBuffer2.toString());
          localPhotoUpload.writeTextPart("gps_lat", String.valueOf(this.locationEngine.getLatitude()));
          localPhotoUpload.writeTextPart("gps_lon", String.valueOf(this.locationEngine.getLongitude()));
          localPhotoUpload.writeTextPart("gps_alt", String.valueOf(this.locationEngine.getAltitude()));
          localPhotoUpload.writeTextPart("addr", this.address);
        }
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F taotao");
      }
      else if (paramInt == 1)
      {
        localPhotoUpload.writeTextPart("albumtype", "2");
        localPhotoUpload.writeTextPart("filename", str1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString3);
        localPhotoUpload.writeTextPart("filetag", paramString4);
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F blog");
      }
      else if (paramInt == 3)
      {
        localPhotoUpload.writeTextPart("albumtype", "2");
        localPhotoUpload.writeTextPart("filename", str1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString3);
        localPhotoUpload.writeTextPart("filetag", paramString4);
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F blog");
      }
      else
      {
        if ((this.albumId != null) && (this.albumId.length() != 0))
        {
          localPhotoUpload.writeTextPart("albumtype", "-1");
          localPhotoUpload.writeTextPart("albumid", this.albumId);
        }
        else
        {
          localPhotoUpload.writeTextPart("albumtype", "1");
        }
        localPhotoUpload.writeTextPart("filename", str1 + ".jpg");
        localPhotoUpload.writeTextPart("filedesc", paramString3);
        localPhotoUpload.writeTextPart("filetag", paramString4);
        localBundle.putString("ServantName", "S upload image...");
        localBundle.putString("FuncName", "F album");
      }
      // The file's name sent with the image part is str1, without the added ".jpg".
      localPhotoUpload.writeFilePart("picFile", new File(paramString1), str1);
      if (this.cancelled)
        return null;
      localPhotoUpload.finish();
      return readUploadResponse(null, null, paramInt);
    }
    catch (SocketTimeoutException localSocketTimeoutException)
    {
      localBundle.putString("Exception", "SocketTimeoutException");
      if (paramInt == 2)
      {
        notifyHandlers(buildErrorMessage());
      }
      else if (paramInt != 1)
      {
        prefs.edit().putInt("photo_status", 2).commit();
        sendEmptyMessageToHandlers(602);
      }
      // Unlike uploadPhotoUri, the catches here also print the stack trace.
      localSocketTimeoutException.printStackTrace();
      return null;
    }
    catch (SocketException localSocketException)
    {
      localBundle.putString("Exception", "SocketException");
      if (paramInt == 2)
      {
        notifyHandlers(buildErrorMessage());
      }
      else if (paramInt != 1)
      {
        prefs.edit().putInt("photo_status", 2).commit();
        sendEmptyMessageToHandlers(602);
      }
      localSocketException.printStackTrace();
      return null;
    }
    catch (Exception localException)
    {
      localBundle.putString("Exception", "Exception");
      if (!this.cancelled)
      {
        if (paramInt == 2)
        {
          notifyHandlers(buildErrorMessage());
        }
        else if (paramInt != 1)
        {
          prefs.edit().putInt("photo_status", 2).commit();
          sendEmptyMessageToHandlers(602);
        }
      }
      localException.printStackTrace();
      return null;
    }
    finally
    {
      localBundle.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
      String str2 = startRepAccess.formatRecord(localBundle);
      if ((str2 != null) && (str2.length() > 0))
      {
        startRepAccess.enqueue(str2);
        QZServiceImpl.getInstance().requestRepAccess(LoginData.getInstance().getUin());
      }
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException1)
        {
        }
      }
      if (localByteArrayOutputStream != null)
      {
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
      if (localOutputStream != null)
      {
        try
        {
          localOutputStream.close();
        }
        catch (IOException localIOException3)
        {
        }
      }
    }
  }

  /**
   * Each call starts a new thread. The task reads this command's fields when it runs, so set them
   * before calling.
   */
  public void startUploadThread()
  {
    new Thread(new UploadTask(this)).start();
  }

  public void setUploadType(int paramInt)
  {
    this.uploadType = paramInt;
  }

  public void setTweet(boolean paramBoolean)
  {
    this.tweet = paramBoolean;
  }

  public void setSyncEnabled(boolean paramBoolean)
  {
    this.syncEnabled = paramBoolean;
  }

  /**
   * Synchronized. A null handler is ignored, and a handler already in the list is not added again;
   * the scan compares referents by identity. Example: adding h twice leaves one entry.
   */
  public synchronized void addHandler(Handler paramHandler)
  {
    if (paramHandler != null)
    {
      if (this.handlers == null)
        this.handlers = new ArrayList();
      int i = 0;
      while ((i < this.handlers.size()) && (((SoftReference)this.handlers.get(i)).get() != paramHandler))
        i++;
      if (i == this.handlers.size())
      {
        SoftReference localSoftReference = new SoftReference(paramHandler);
        this.handlers.add(localSoftReference);
      }
    }
  }

  /**
   * Obtains a fresh Message from each handler, since a single Message cannot be queued more than
   * once. The same data Bundle object goes to every copy. Cleared references are skipped.
   */
  public void notifyHandlers(Message paramMessage)
  {
    if (this.handlers != null)
    {
      for (int i = 0; i < this.handlers.size(); i++)
      {
        Handler localHandler = (Handler)((SoftReference)this.handlers.get(i)).get();
        if (localHandler == null)
          continue;
        Message localMessage = localHandler.obtainMessage(paramMessage.what);
        Bundle localBundle = paramMessage.getData();
        if (localBundle != null)
          localMessage.setData(localBundle);
        localHandler.sendMessage(localMessage);
      }
    }
  }

  /**
   * Clearing sourceUri makes UploadTask take the file path branch.
   */
  public void setSourcePath(String paramString)
  {
    this.sourceUri = null;
    this.sourcePath = paramString;
  }

  /**
   * Sends the bare code to every handler whose reference is not cleared.
   */
  public void sendEmptyMessageToHandlers(int paramInt)
  {
    if (this.handlers != null)
    {
      Handler localHandler = null;
      for (int i = 0; i < this.handlers.size(); i++)
      {
        localHandler = (Handler)((SoftReference)this.handlers.get(i)).get();
        if (localHandler != null)
          localHandler.sendEmptyMessage(paramInt);
      }
    }
  }

  /** The text that goes with the photo, sent as its description (the file's name without it). */
  public void setContent(String paramString)
  {
    this.content = paramString;
  }

  public void setTag(String paramString)
  {
    this.tag = paramString;
  }

  /**
   * An empty id is ignored, so the earlier id stays. A null argument throws NullPointerException.
   */
  public void setTaotaoId(String paramString)
  {
    if (paramString.length() > 0)
      this.taotaoId = paramString;
  }

  /**
   * Returns the text after the last '/', the whole string when there is none, and "" for null.
   * Example: "/sdcard/DCIM/a.jpg" gives "a.jpg".
   */
  public String getFileName(String paramString)
  {
    if (paramString == null)
      return new String("");
    int i = paramString.lastIndexOf("/");
    if (i != -1)
      paramString = paramString.substring(i + 1, paramString.length());
    return paramString;
  }

  /**
   * Runs one upload on the thread from startUploadThread, using the fields of the command it
   * holds.
   */
  static class UploadTask
    implements Runnable
  {
    private final QZonePhotoUploadCMD command;

    UploadTask(QZonePhotoUploadCMD paramCommand)
    {
      this.command = paramCommand;
    }

    public void run()
    {
      // The name always comes from sourcePath, even for a Uri upload; a null sourcePath gives "".
      String str = this.command.getFileName(this.command.sourcePath);
      int i = this.command.uploadType;
      this.command.uploadSucceeded = false;
      // A null content sends the file name as the description.
      String desc = this.command.content != null ? this.command.content : str;
      String str1;
      if (this.command.sourceUri != null)
        str1 = this.command.uploadPhotoUri(this.command.sourceUri, str, desc, this.command.tag, i);
      else
        str1 = this.command.uploadPhotoFile(this.command.sourcePath, str, desc, this.command.tag, i);
      // A reply containing "result=" has already been reported by readUploadResponse, so nothing
      // more is sent.
      if ((str1 != null) && (str1.contains("result=")))
        return;
      // The fallback covers a null return or a reply without "result=": what 17 with requestType
      // 0.
      Message localMessage = new Message();
      localMessage.what = 17;
      Bundle localBundle = new Bundle();
      localBundle.putInt("requestType", 0);
      localMessage.setData(localBundle);
      // For type 2 the message becomes 500/202 but is never sent, because of the check below; type
      // 2 failures are reported inside the upload methods.
      if (i == 2)
      {
        localMessage.what = 500;
        localBundle.putInt("requestType", 202);
      }
      if (i != 2)
        this.command.notifyHandlers(localMessage);
      // uploadSucceeded is never set for type 1, so every type 1 upload that reaches this point
      // stores photo_status=2 and posts 602.
      if ((i == 1) && (!this.command.uploadSucceeded))
      {
        QZonePhotoUploadCMD.prefs.edit().putInt("photo_status", 2).commit();
        this.command.sendEmptyMessageToHandlers(602);
      }
    }
  }
}
