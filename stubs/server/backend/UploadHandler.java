/*
 * Stand-in backend, http side: the photo server's upload, POST /upload.jsp?sid=&uin=[&photoinfo=1]
 * with a multipart form as the app's PhotoUpload writes it. An upload with a session id is kept
 * (the query, the form's text fields, the "picFile" part's bytes) and answered
 * "result=0&albumid=<album>": the album the form names, else the uploader's upload album. The
 * store gets it as a photo of that album, named by the form's "filedesc", its url
 * (/img/upload/<n>) serving the kept bytes. One without a session id or a file is answered
 * "result=-1".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public final class UploadHandler implements HttpHandler {

  /** One kept upload. */
  public static final class Upload {
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> fields = new HashMap<>();
    public byte[] file;
  }

  public final List<Upload> uploads = new CopyOnWriteArrayList<>();
  /** Whose store the uploads go into (set once the data service is made). */
  ServiceCommands service;

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Upload upload = new Upload();
    for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
      String[] nv = pair.split("=", 2);
      upload.query.put(nv[0], nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
    }
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
    // one char a byte, so the file's bytes come back unchanged
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    for (String part : body.split(Pattern.quote("--" + boundary))) {
      int head = part.indexOf("\r\n\r\n");
      if (head < 0) {
        continue;
      }
      String headers = part.substring(0, head);
      byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
      int name = headers.indexOf("name=\"") + "name=\"".length();
      if (headers.contains("filename=")) {
        upload.file = value;
      } else {
        upload.fields.put(headers.substring(name, headers.indexOf('"', name)), new String(value, StandardCharsets.UTF_8));
      }
    }
    String sid = upload.query.get("sid");
    String answer = "result=-1";
    if (sid != null && !sid.isEmpty() && upload.file != null) {
      String album = upload.fields.get("albumid");
      upload.fields.put("albumid", album != null ? album : "upload" + upload.query.get("uin"));
      uploads.add(upload);
      service.store.upload(Long.parseLong(upload.query.get("uin")), upload.fields.get("albumid"), upload.fields.get("filedesc"),
          "http://" + service.http + "/img/upload/" + uploads.indexOf(upload));
      answer = "result=0&albumid=" + upload.fields.get("albumid");
    }
    HttpSide.reply(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
  }
}
