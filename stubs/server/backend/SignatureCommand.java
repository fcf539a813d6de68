/*
 * Stand-in backend: the config server's signature check (BaseConstants.CMD_REQ_CHECKSIGNATURE) on
 * the socket side. A caller is trusted (status 1) when one of its signatures (the MD5 of each, in
 * lower case) is listed in stubs/data/push/signatures.txt, else refused (status 0).
 */
package backend;

import KQQConfig.SignatureReq;
import KQQConfig.SignatureResp;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.remote.FromServiceMsg;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class SignatureCommand {

  private SignatureCommand() {
  }

  static void register(SocketSide socket) throws IOException {
    Set<String> trusted = new HashSet<>();
    for (String line : Files.readAllLines(Paths.get("stubs/data/push/signatures.txt"))) {
      if (!line.startsWith("#") && !line.isBlank()) {
        trusted.add(line.trim());
      }
    }
    socket.register(BaseConstants.CMD_REQ_CHECKSIGNATURE, request -> {
      UniPacket in = new UniPacket(true);
      in.decode(request.getWupBuffer());
      SignatureReq req = in.getByClass("req", new SignatureReq());
      SignatureResp resp = new SignatureResp();
      resp.setStatus(req.signatures != null && !Collections.disjoint(trusted, req.signatures) ? 1 : 0);
      UniPacket out = new UniPacket(true);
      out.setServantName("t");
      out.setFuncName("t");
      out.put("res", resp);
      FromServiceMsg reply = SocketSide.reply(request, 1000);
      reply.putWupBuffer(out.encode());
      return reply;
    });
  }
}
