/*
 * Stand-in backend: the login server's commands on the socket side. Accounts come from
 * stubs/data/login/accounts.tsv: "login.auth" (uin) and "login.chgTok" (phone number) check the
 * MD5 of the password; an account marked so is first challenged with a verification code image
 * ("login.submitCode" answers it, "login.refreshCode" draws a new one); success hands out a token
 * (attribute "A2"), which "login.getSid" takes for the session id. "ProfileService.GetSimpleInfo"
 * answers an account's name, face id, sex and age.
 */
package backend;

import com.tencent.qphone.base.remote.FromServiceMsg;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class LoginCommands {

  /** The digits 0-9 as 3x5 pixel masks, row by row, for the code image. */
  private static final int[] DIGITS = {
    0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111, 0b101101111001001,
    0b111100111001111, 0b111100111101111, 0b111001001001001, 0b111101111101111, 0b111101111001111
  };

  private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
  private final Map<String, String> codes = new ConcurrentHashMap<>();
  private final Map<String, String> tokens = new ConcurrentHashMap<>();
  private final SecureRandom random = new SecureRandom();

  LoginCommands(SocketSide socket) throws IOException {
    for (String line : Files.readAllLines(Paths.get("stubs/data/login/accounts.tsv"))) {
      if (!line.startsWith("#") && !line.isBlank()) {
        String[] account = line.split("\t");
        accounts.put(account[0], account);
      }
    }
    socket.register("login.auth", request -> login(request, accounts.get(request.uin)));
    socket.register("login.chgTok", request -> login(request, byPhone(request.uin)));
    socket.register("login.submitCode", this::submitCode);
    socket.register("login.refreshCode", request ->
        codes.containsKey(request.uin) ? challenge(request) : failure(request, 255));
    socket.register("login.getSid", this::sid);
    socket.register("ProfileService.GetSimpleInfo", this::simpleInfo);
  }

  /** The code the image of the uin's open challenge shows (what a person reads off it). */
  public String pendingCode(String uin) {
    return codes.get(uin);
  }

  private String[] byPhone(String phone) {
    for (String[] account : accounts.values()) {
      if (account[2].equals(phone)) {
        return account;
      }
    }
    return null;
  }

  private FromServiceMsg login(FromServiceMsg request, String[] account) throws Exception {
    if (account == null) {
      return failure(request, 224);
    }
    byte[] md5 = MessageDigest.getInstance("MD5").digest(account[1].getBytes(StandardCharsets.UTF_8));
    if (!Arrays.equals(md5, request.extraData.getByteArray("pwd"))) {
      return SocketSide.reply(request, 2005);
    }
    request.uin = account[0];
    return account[7].equals("yes") ? challenge(request) : success(request);
  }

  private FromServiceMsg submitCode(FromServiceMsg request) throws IOException {
    String code = codes.get(request.uin);
    if (code == null) {
      return failure(request, 255);
    }
    if (!code.equals(request.extraData.getString("code"))) {
      return challenge(request);
    }
    codes.remove(request.uin);
    return success(request);
  }

  private FromServiceMsg success(FromServiceMsg request) {
    String token = Long.toHexString(random.nextLong());
    tokens.put(request.uin, token);
    FromServiceMsg reply = SocketSide.reply(request, 1000);
    reply.addAttribute("A2", token);
    return reply;
  }

  private FromServiceMsg challenge(FromServiceMsg request) throws IOException {
    String code;
    do {
      code = String.format("%04d", random.nextInt(10000));
    } while (code.equals(codes.get(request.uin)));
    codes.put(request.uin, code);
    FromServiceMsg reply = failure(request, 2002);
    reply.extraData.putByteArray("pic", codeImage(code));
    reply.extraData.putString("notestr", "请输入图片中的数字");
    return reply;
  }

  private static FromServiceMsg failure(FromServiceMsg request, int failCode) {
    FromServiceMsg reply = SocketSide.reply(request, 1001);
    reply.setBusinessFail(failCode, "login failed");
    return reply;
  }

  private FromServiceMsg sid(FromServiceMsg request) {
    String token = tokens.get(request.uin);
    byte[] a2 = request.extraData.getByteArray("A2");
    if (token == null || !Arrays.equals(token.getBytes(StandardCharsets.UTF_8), a2)) {
      return SocketSide.reply(request, 2008);
    }
    FromServiceMsg reply = SocketSide.reply(request, 1000);
    reply.addAttribute("login.getSid", "sid" + request.uin + token);
    return reply;
  }

  private FromServiceMsg simpleInfo(FromServiceMsg request) {
    String[] account = accounts.get(request.extraData.getString("uin"));
    if (account == null) {
      return failure(request, 224);
    }
    FromServiceMsg reply = SocketSide.reply(request, 1000);
    reply.extraData.putString("name", account[3]);
    reply.extraData.putShort("faceID", Short.parseShort(account[4]));
    reply.extraData.putByte("sex", Byte.parseByte(account[5]));
    reply.extraData.putByte("age", Byte.parseByte(account[6]));
    return reply;
  }

  /** The code in dark digits on white, each pixel of the 3x5 masks drawn 6 pixels wide. */
  private static byte[] codeImage(String code) throws IOException {
    int scale = 6;
    BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        int cell = x / scale - 1;
        int digit = cell / 4;
        int column = cell % 4;
        int row = y / scale - 1;
        boolean ink = cell >= 0 && digit < code.length() && column < 3 && row >= 0 && row < 5
            && (DIGITS[code.charAt(digit) - '0'] >> (14 - row * 3 - column) & 1) == 1;
        image.setRGB(x, y, ink ? 0x202020 : 0xffffff);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    return png.toByteArray();
  }
}
