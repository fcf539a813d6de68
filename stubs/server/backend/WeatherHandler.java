/*
 * Stand-in for the weather host (http.weather): "/weather?city=<name>" answers the city's weather
 * from stubs/data/weather/weather.tsv in the JSON that WeatherClient reads; 404 for a city it
 * doesn't know.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class WeatherHandler implements HttpHandler {

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String query = exchange.getRequestURI().getRawQuery();
    String city = URLDecoder.decode(query.substring(query.indexOf("city=") + 5), StandardCharsets.UTF_8);
    for (String line : Files.readAllLines(Paths.get("stubs/data/weather/weather.tsv"))) {
      String[] f = line.split("\t");
      if (f[0].equals(city)) {
        String body = String.format("{\"cityName\":\"%s\",\"cityId\":%s,\"category\":%s,\"meteorology\":%s,"
            + "\"temperature\":%s,\"lowTemperature\":%s,\"highTemperature\":%s,\"description\":\"%s\"}", (Object[]) f);
        HttpSide.reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        return;
      }
    }
    HttpSide.reply(exchange, 404, "text/plain; charset=utf-8", ("no weather for " + city).getBytes(StandardCharsets.UTF_8));
  }
}
