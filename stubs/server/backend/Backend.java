/*
 * Stand-in backend: the servers that can't be had here, started in-process on loopback ports by
 * the start runner and by tests. Its socket side speaks the frame of the app's own CodecWarpper;
 * its http side (HttpSide) serves what the app fetches over HTTP. Data is seeded from stubs/data;
 * nothing persists.
 */
package backend;

import com.tencent.sc.config.Config;

import java.io.InputStream;
import java.util.Properties;

public final class Backend {

  public final HttpSide http;
  public final SocketSide socket;
  public final LoginCommands login;
  public final PushCommands push;
  public final ServiceCommands service;

  private Backend() throws Exception {
    http = new HttpSide();
    socket = new SocketSide();
    login = new LoginCommands(socket);
    push = new PushCommands(socket);
    SignatureCommand.register(socket);
    service = new ServiceCommands(socket, "127.0.0.1:" + http.port());
    http.upload.service = service;
  }

  /** Starts the stand-in and points every server in the app's settings (http. and sso.) at it. */
  public static Backend start() throws Exception {
    Backend backend = new Backend();
    backend.pointAppHere();
    return backend;
  }

  public void pointAppHere() throws Exception {
    Properties names = new Properties();
    try (InputStream in = Config.class.getResourceAsStream("settings.properties")) {
      names.load(in);
    }
    for (String name : names.stringPropertyNames()) {
      if (name.startsWith("http.")) {
        System.setProperty(name, "127.0.0.1:" + http.port());
      } else if (name.startsWith("sso.")) {
        System.setProperty(name, "127.0.0.1:" + socket.port());
      }
    }
    Config.init();
  }

  public void stop() {
    http.stop();
    socket.stop();
  }
}
