/*
 * Stand-in for the update download server: "/update/<name>" answers the file of that name in
 * stubs/data/service/ (the url that update.properties hands out), 404 for another.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class ApkHandler implements HttpHandler {

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Path apk = Paths.get("stubs/data/service", path.substring(path.lastIndexOf('/') + 1));
    if (Files.isRegularFile(apk)) {
      HttpSide.reply(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
    } else {
      HttpSide.reply(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
    }
  }
}
