/*
 * Stand-in backend, http side: the image server behind the urls the data service hands out
 * (/img/...: avatars, mood pictures, photos, share pictures). Each path gets a small solid PNG
 * whose colour follows the path, so different images look different; /img/upload/<n> is the
 * n-th uploaded photo's bytes.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class ImageHandler implements HttpHandler {

  private final UploadHandler upload;

  ImageHandler(UploadHandler upload) {
    this.upload = upload;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.startsWith("/img/upload/")) {
      byte[] file = upload.uploads.get(Integer.parseInt(path.substring("/img/upload/".length()))).file;
      HttpSide.reply(exchange, 200, "image/jpeg", file);
      return;
    }
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    int colour = path.hashCode() | 0x404040;
    for (int y = 0; y < 40; y++) {
      for (int x = 0; x < 40; x++) {
        image.setRGB(x, y, colour);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    HttpSide.reply(exchange, 200, "image/png", png.toByteArray());
  }
}
