/*
 * Stand-in backend, http side: one JDK HttpServer on a loopback port; each area of the app
 * registers the paths it fetches in the constructor.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class HttpSide {

  private final HttpServer server;
  public final UploadHandler upload = new UploadHandler();

  HttpSide() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/offset", new MapHandler());
    server.createContext("/route", new MapHandler());
    server.createContext("/html5/check_update.jsp", new AppCenterHandler());
    server.createContext("/html5/update.jsp", new AppCenterHandler());
    server.createContext("/html5/get_data.jsp", new AppCenterHandler());
    server.createContext("/html5/icons/", new AppCenterHandler());
    server.createContext("/weather", new WeatherHandler());
    server.createContext("/img/", new ImageHandler(upload));
    server.createContext("/upload.jsp", upload);
    server.createContext("/music/", new MusicHandler());
    server.createContext("/update/", new ApkHandler());
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  void stop() {
    server.stop(0);
  }

  static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
