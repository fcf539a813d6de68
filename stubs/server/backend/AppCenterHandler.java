/*
 * Stand-in for the app-center server (http.appcenter): the page bundle's update check and zip
 * (check_update.jsp, update.jsp), the app list (get_data.jsp) and the apps' icons. The bundle is
 * the one the app ships (src/main/assets/Page/system) with the newer files of
 * stubs/data/appcenter/system over it; the list and the icons are stubs/data/appcenter/apps.tsv
 * and icons/. Folder and file digests are the app's own (MD5Utils).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tencent.hd.qzone.appcenter.util.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppCenterHandler implements HttpHandler {
  private static final String DATA = "stubs/data/appcenter/";

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      String[] nv = pair.split("=", 2);
      query.put(nv[0], URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
    }
    try {
      if (path.endsWith("/check_update.jsp")) {
        String update = "{\"update\":" + !bundleMd5().equals(query.get("md5")) + "}";
        HttpSide.reply(exchange, 200, "application/json", update.getBytes(StandardCharsets.UTF_8));
      } else if (path.endsWith("/update.jsp")) {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONArray files = new JSONArray(URLDecoder.decode(form.substring(form.indexOf("json=") + 5), StandardCharsets.UTF_8));
        HttpSide.reply(exchange, 200, "application/zip", update(files));
      } else if (path.endsWith("/get_data.jsp")) {
        appList(exchange, query.get("last_update"));
      } else {
        File icon = new File(DATA + "icons/" + path.substring(path.lastIndexOf('/') + 1));
        HttpSide.reply(exchange, icon.isFile() ? 200 : 404, "image/png", icon.isFile() ? Files.readAllBytes(icon.toPath()) : new byte[0]);
      }
    } catch (JSONException e) {
      HttpSide.reply(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
    }
  }

  /** The bundle as the server has it now: file name -> file. */
  private static Map<String, File> bundle() {
    Map<String, File> files = new TreeMap<>();
    for (String dir : new String[] {"src/main/assets/Page/system", DATA + "system"}) {
      for (File file : new File(dir).listFiles()) {
        files.put(file.getName(), file);
      }
    }
    return files;
  }

  /** As MD5Utils.encodeFolder digests the app's copy: the files' digests sorted, then digested. */
  private static String bundleMd5() {
    List<String> digests = new ArrayList<>();
    for (File file : bundle().values()) {
      digests.add(MD5Utils.encodeFileHexStr(file.getPath()));
    }
    Collections.sort(digests);
    return MD5Utils.encodeHexStr(String.join("", digests));
  }

  /** A zip of the bundle's files that the app's list lacks or holds with another digest, and _items_: its files the bundle no longer has. */
  private static byte[] update(JSONArray appFiles) throws IOException, JSONException {
    Map<String, File> bundle = bundle();
    Map<String, String> held = new HashMap<>();
    JSONArray retired = new JSONArray();
    for (int i = 0; i < appFiles.length(); i++) {
      JSONObject file = appFiles.getJSONObject(i);
      held.put(file.getString("name"), file.optString("md5"));
      if (!bundle.containsKey(file.getString("name"))) {
        retired.put(file.getString("name"));
      }
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (Map.Entry<String, File> file : bundle.entrySet()) {
        if (!MD5Utils.encodeFileHexStr(file.getValue().getPath()).equals(held.get(file.getKey()))) {
          zip.putNextEntry(new ZipEntry(file.getKey()));
          zip.write(Files.readAllBytes(file.getValue().toPath()));
        }
      }
      zip.putNextEntry(new ZipEntry("_items_"));
      zip.write(retired.toString().getBytes(StandardCharsets.UTF_8));
    }
    return bytes.toByteArray();
  }

  /** The list with each icon's address and digest; 304 when the app's copy is of this version. */
  private static void appList(HttpExchange exchange, String appVersion) throws IOException, JSONException {
    String version = null;
    JSONArray apps = new JSONArray();
    for (String line : Files.readAllLines(Paths.get(DATA + "apps.tsv"))) {
      String[] f = line.split("\t");
      if (line.startsWith("#")) {
        continue;
      } else if (f[0].equals("last_update")) {
        version = f[1];
      } else {
        apps.put(new JSONObject().put("id", f[0]).put("name", f[1]).put("url", f[2])
            .put("img_local", "qzoneappicon/" + f[3])
            .put("img_remote", "http://appcenter.example/html5/icons/" + f[3])
            .put("img_md5", MD5Utils.encodeFileHexStr(DATA + "icons/" + f[3])));
      }
    }
    if (version.equals(appVersion)) {
      HttpSide.reply(exchange, 304, "application/json", new byte[0]);
    } else {
      String body = new JSONObject().put("last_update", version).put("apps", apps).toString();
      HttpSide.reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
  }
}
