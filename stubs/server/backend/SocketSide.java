/*
 * Stand-in backend, socket side: stands in for the server behind the app's one socket. It reads
 * the frames of the app's own codec (com.tencent.qphone.base.util.CodecWarpper) and answers each
 * request with the handler registered for its command (register); a command without one gets no
 * answer, so the app's timeout speaks. push() sends a frame the server starts itself.
 */
package backend;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.CodecWarpper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SocketSide {

  /** Answers one command: the request as decoded (uin, extras, body), the reply or null for none. */
  public interface Command {
    FromServiceMsg answer(FromServiceMsg request) throws Exception;
  }

  private final ServerSocket server;
  private final Map<String, Command> commands = new ConcurrentHashMap<>();
  private final List<Connection> connections = new CopyOnWriteArrayList<>();

  SocketSide() throws IOException {
    server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(this::accept, "stand-in socket side");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int port() {
    return server.getLocalPort();
  }

  public void register(String command, Command handler) {
    commands.put(command, handler);
  }

  /** A reply to the request with the given result code; the handler adds its values. */
  public static FromServiceMsg reply(FromServiceMsg request, int resultCode) {
    FromServiceMsg reply = new FromServiceMsg(request.appId, request.getRequestSsoSeq(), request.uin, request.serviceCmd);
    reply.resultCode = resultCode;
    return reply;
  }

  /** Sends a frame that answers no request (a push) to every open connection. */
  public void push(FromServiceMsg msg) throws IOException {
    for (Connection connection : connections) {
      connection.send(msg);
    }
  }

  void stop() {
    try {
      server.close();
      for (Connection connection : connections) {
        connection.socket.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void accept() {
    while (!server.isClosed()) {
      try {
        Connection connection = new Connection(server.accept());
        connections.add(connection);
        Thread reader = new Thread(connection, "stand-in connection");
        reader.setDaemon(true);
        reader.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  private final class Connection extends CodecWarpper implements Runnable {
    final Socket socket;
    final OutputStream out;
    /** The uin of the last full head: a simple head's frame is this uin's. */
    String uin = "";

    Connection(Socket socket) throws IOException {
      this.socket = socket;
      this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
      byte[] buffer = new byte[8192];
      try (InputStream in = socket.getInputStream()) {
        for (int n; (n = in.read(buffer)) > 0; ) {
          onReceData(Arrays.copyOf(buffer, n));
        }
      } catch (IOException e) {
        // the app closed the connection
      }
      connections.remove(this);
    }

    synchronized void send(FromServiceMsg msg) throws IOException {
      out.write(encodeReply(msg));
      out.flush();
    }

    @Override
    public void onResponse(Object msgRecved) {
      FromServiceMsg request = (FromServiceMsg) msgRecved;
      if (request.uin.isEmpty()) {
        request.uin = uin;
      } else {
        uin = request.uin;
      }
      Command command = commands.get(request.serviceCmd);
      try {
        FromServiceMsg reply = command == null ? null : command.answer(request);
        if (reply != null) {
          send(reply);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onInvalidSign() {
    }

    @Override
    public void onInvalidData(int bytesNum) {
      try {
        socket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
