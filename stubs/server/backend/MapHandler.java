/*
 * Stand-in for the map server's http answers: the location offset ("/offset?lon=&lat=", answered
 * "lon,lat" shifted as the map's datum shift would) and driving routes ("/route?start=lon,lat&end=lon,lat",
 * answered with a plan in the JSON that RoutePlanParser reads: east or west from the start, then north
 * or south to the end, in the map's projected units).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tencent.map.location.geo.MercatorMath;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MapHandler implements HttpHandler {

  /** The corrected coordinate: some 600 m north-east, varying smoothly with the place. */
  public static double[] corrected(double lon, double lat) {
    return new double[] {
      lon + 0.0060 + 0.0005 * Math.sin(Math.toRadians(lat)),
      lat + 0.0015 + 0.0005 * Math.cos(Math.toRadians(lon))
    };
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> query = new HashMap<>();
    for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
      String[] nv = pair.split("=", 2);
      query.put(nv[0], URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
    }
    if (exchange.getRequestURI().getPath().equals("/offset")) {
      double[] c = corrected(Double.parseDouble(query.get("lon")), Double.parseDouble(query.get("lat")));
      String body = String.format(Locale.ROOT, "%.6f,%.6f", c[0], c[1]);
      HttpSide.reply(exchange, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    } else {
      HttpSide.reply(exchange, 200, "application/json; charset=utf-8",
          route(query.get("start").split(","), query.get("end").split(",")).getBytes(StandardCharsets.UTF_8));
    }
  }

  private static String route(String[] start, String[] end) {
    double lat0 = Double.parseDouble(start[1]);
    double lat1 = Double.parseDouble(end[1]);
    int x0 = MercatorMath.lonToMeterX(Double.parseDouble(start[0]));
    int y0 = MercatorMath.latToMeterY(lat0);
    int x1 = MercatorMath.lonToMeterX(Double.parseDouble(end[0]));
    int y1 = MercatorMath.latToMeterY(lat1);
    // projected metres grow by 1/cos(latitude) against metres on the ground
    double scale = Math.cos(Math.toRadians((lat0 + lat1) / 2));
    long east = Math.round((x1 - x0) * scale);
    long north = Math.round((y1 - y0) * scale);
    return String.format(Locale.ROOT,
        "{\"info\":{\"start\":{\"pointx\":%d,\"pointy\":%d},\"dest\":{\"pointx\":%d,\"pointy\":%d}},"
            + "\"coors\":\"%d,%d,%d,0,0,%d\",\"distance\":\"%d\",\"segmentList\":["
            + "{\"textInfo\":\"Drive %s %d m\",\"coorStart\":0,\"coorNum\":2,\"fee\":0},"
            + "{\"textInfo\":\"Drive %s %d m\",\"coorStart\":1,\"coorNum\":2,\"fee\":0}]}",
        x0, y0, x1, y1, x0, y0, (x1 - x0) * 100L, (y1 - y0) * 100L, Math.abs(east) + Math.abs(north),
        east < 0 ? "west" : "east", Math.abs(east), north < 0 ? "south" : "north", Math.abs(north));
  }
}
