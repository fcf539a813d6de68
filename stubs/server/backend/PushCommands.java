/*
 * Stand-in backend: the push server's commands on the socket side. "StatSvc.register" keeps the
 * push ids a uin registers (SvcReqRegister); "StatSvc.get" answers a query (SvcReqGet) with the
 * next polling interval and no waiting message, or asks an unregistered uin to register again;
 * "PushService.push" takes the ack of a pushed message. pushMessage() pushes one message to a
 * registered uin (SvcReqPush, under its lowest push id) and announces it ("MessageSvc.PushNotify").
 */
package backend;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.FromServiceMsg;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import pushsvc.AckPushReq;
import pushsvc.PushMsgItem;
import pushsvc.PushMsgResp;
import pushsvc.QueryPushReq;
import pushsvc.QueryPushResp;
import pushsvc.RegisterPushReq;

public final class PushCommands {

  /** The polling interval, in seconds, that a query's answer gives. */
  public static final int QUERY_INTERVAL = 300;

  private final SocketSide socket;
  private final Map<String, Long> registered = new ConcurrentHashMap<>();
  private final Set<String> queried = ConcurrentHashMap.newKeySet();
  private final Set<Integer> acked = ConcurrentHashMap.newKeySet();
  /** The server's own sequence numbers, far above the app's. */
  private final AtomicInteger pushSeq = new AtomicInteger(1 << 30);

  PushCommands(SocketSide socket) {
    this.socket = socket;
    socket.register("StatSvc.register", this::register);
    socket.register("StatSvc.get", this::query);
    socket.register("PushService.push", request -> {
      read(request, "SvcRespPush", new AckPushReq());
      acked.add(request.getRequestSsoSeq());
      return null;
    });
  }

  /** The push ids the uin registered, 0 for none. */
  public long registeredIds(String uin) {
    return registered.getOrDefault(uin, 0L);
  }

  public boolean queried(String uin) {
    return queried.contains(uin);
  }

  public boolean acked(int pushSeq) {
    return acked.contains(pushSeq);
  }

  /** Pushes one message to the registered uin and announces it; gives the push's sequence number. */
  public int pushMessage(String uin) throws IOException {
    Map<Long, PushMsgItem> messages = new HashMap<>();
    messages.put(Long.lowestOneBit(registeredIds(uin)), new PushMsgItem());
    PushMsgResp push = new PushMsgResp();
    push.setPushMsgs(messages);
    FromServiceMsg frame = frame(uin, "StatSvc.get", "SvcReqPush", push);
    socket.push(frame);
    socket.push(frame(uin, "MessageSvc.PushNotify", null, null));
    return frame.getRequestSsoSeq();
  }

  private FromServiceMsg register(FromServiceMsg request) {
    RegisterPushReq req = read(request, "SvcReqRegister", new RegisterPushReq());
    registered.put(request.uin, req.pushIds);
    return answer(SocketSide.reply(request, 1000), "SvcRespRegister", req);
  }

  private FromServiceMsg query(FromServiceMsg request) {
    read(request, "SvcReqGet", new QueryPushReq());
    queried.add(request.uin);
    QueryPushResp resp = new QueryPushResp();
    resp.setReRegister(registeredIds(request.uin) == 0 ? 1 : 0);
    resp.setQueryInterval(QUERY_INTERVAL);
    resp.setPushMsgs(new HashMap<>());
    return answer(SocketSide.reply(request, 1000), "SvcRespGet", resp);
  }

  private FromServiceMsg frame(String uin, String cmd, String func, Object body) {
    FromServiceMsg frame = new FromServiceMsg(0, pushSeq.incrementAndGet(), uin, cmd);
    frame.setMsgSuccess();
    return body == null ? frame : answer(frame, func, body);
  }

  private static <T> T read(FromServiceMsg request, String func, T proto) {
    UniPacket packet = new UniPacket(true);
    packet.decode(request.getWupBuffer());
    return packet.getByClass(func, proto);
  }

  private static FromServiceMsg answer(FromServiceMsg reply, String func, Object body) {
    UniPacket packet = new UniPacket(true);
    packet.setServantName("PushSvc");
    packet.setFuncName(func);
    packet.put(func, body);
    reply.putWupBuffer(packet.encode());
    return reply;
  }
}
