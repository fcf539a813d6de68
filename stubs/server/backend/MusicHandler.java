/*
 * Stand-in for the music server (the mini player's): under /music/ it answers the protocol's xml
 * commands posted to /music/protocol (cid 100 a session, 105 a page of an online list, 112 the
 * album art of a song) and serves songs (/music/audio/<id>.mp3, silent mp3 frames of the listed
 * size) and album and singer pictures (/music/image/..., a plain JPEG), both with Range support.
 * Songs come from stubs/data/music/songs.tsv. Text fields travel as Base64, as the app sends them:
 * the stand-in encodes its own values and compares them with the request's.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tencent.sc.config.Config;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class MusicHandler implements HttpHandler {

  private final List<String[]> songs = new ArrayList<>();
  private final AtomicInteger uids = new AtomicInteger(5000);

  MusicHandler() throws IOException {
    for (String line : Files.readAllLines(Paths.get("stubs/data/music/songs.tsv"))) {
      if (!line.startsWith("#")) {
        songs.add(line.split("\t"));
      }
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.equals("/music/protocol")) {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String answer = "";
      switch (field(body, "cid")) {
        case "100":
          answer = "<uid>u" + uids.incrementAndGet() + "</uid><unsupportedip>0</unsupportedip>";
          break;
        case "105":
          answer = page(body);
          break;
        case "112":
          answer = album(body);
          break;
        default:
      }
      HttpSide.reply(exchange, 200, "text/xml; charset=utf-8",
          ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><body>" + answer + "</body></root>").getBytes(StandardCharsets.UTF_8));
    } else if (path.startsWith("/music/audio/")) {
      String id = path.substring("/music/audio/".length(), path.lastIndexOf('.'));
      for (String[] song : songs) {
        if (song[1].equals(id)) {
          ranged(exchange, "audio/mpeg", silentMp3(Integer.parseInt(song[7])));
          return;
        }
      }
      HttpSide.reply(exchange, 404, "text/plain", new byte[0]);
    } else {
      ranged(exchange, "image/jpeg", picture(path));
    }
  }

  // The songs of the list named by gl (favourites: of the account in favor), from sin to ein.
  private String page(String body) {
    String list = field(body, "gl") + (body.contains("<favor>") ? ":" + field(body, "favor") : "");
    int start = Integer.parseInt(field(body, "sin"));
    int end = Integer.parseInt(field(body, "ein"));
    StringBuilder items = new StringBuilder();
    int index = 0;
    for (String[] song : songs) {
      if (song[0].equals(list) && index >= start && index++ <= end) {
        String relative = "music/audio/" + song[1] + ".mp3";
        items.append("<item><id>").append(song[1]).append("</id><type>").append(song[2])
            .append("</type><name>").append(base64(song[3])).append("</name><singer>").append(base64(song[4]))
            .append("</singer><album>").append(base64(song[5])).append("</album><interval>").append(song[6])
            .append("</interval><wifiurl>http://").append(Config.get("http.musicaudio")).append('/').append(relative)
            .append("</wifiurl><lowurl>").append(relative).append("</lowurl><highurl>").append(relative)
            .append("</highurl><dir>").append(song[0]).append("</dir><size>").append(song[7]).append("</size></item>");
      }
    }
    return items.toString();
  }

  // The picture paths of the song named by gl (its id) or by its name: its album's, its singer's.
  private String album(String body) {
    for (String[] song : songs) {
      if (song[1].equals(field(body, "gl")) || base64(song[3]).equals(field(body, "music"))) {
        return "<item><gl>" + song[1] + "</gl><href1>music/image/album" + song[1] + "_</href1><href2>music/image/singer"
            + song[1] + "_</href2><info1>" + base64(song[5]) + "</info1></item>";
      }
    }
    return "";
  }

  private static String field(String body, String name) {
    Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(body);
    return m.find() ? m.group(1) : "";
  }

  private static String base64(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  // MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz (417 bytes each), that carry silence.
  private static byte[] silentMp3(int size) {
    byte[] data = new byte[size];
    for (int i = 0; i + 4 <= size; i += 417) {
      data[i] = (byte) 0xFF;
      data[i + 1] = (byte) 0xFB;
      data[i + 2] = (byte) 0x90;
      data[i + 3] = (byte) 0x64;
    }
    return data;
  }

  // A square JPEG in one colour, as wide as the size before ".jpg" in its name (82 or 150).
  private static byte[] picture(String path) throws IOException {
    int side = Integer.parseInt(path.substring(path.lastIndexOf('_') + 1, path.lastIndexOf('.')));
    BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < side; x++) {
      for (int y = 0; y < side; y++) {
        image.setRGB(x, y, path.contains("/album") ? new Color(70, 110, 170).getRGB() : new Color(170, 110, 70).getRGB());
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "jpg", out);
    return out.toByteArray();
  }

  /** Answers "Range: bytes=s-e" with those bytes (206, Content-Range), or the whole body without one. */
  private static void ranged(HttpExchange exchange, String type, byte[] data) throws IOException {
    String range = exchange.getRequestHeaders().getFirst("Range");
    if (range == null) {
      HttpSide.reply(exchange, 200, type, data);
      return;
    }
    String[] bounds = range.substring("bytes=".length()).split("-", -1);
    int start = Integer.parseInt(bounds[0]);
    if (start >= data.length) {
      exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
      HttpSide.reply(exchange, 416, type, new byte[0]);
      return;
    }
    int end = bounds[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1]), data.length - 1);
    byte[] part = new byte[end - start + 1];
    System.arraycopy(data, start, part, 0, part.length);
    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
    HttpSide.reply(exchange, 206, type, part);
  }
}
