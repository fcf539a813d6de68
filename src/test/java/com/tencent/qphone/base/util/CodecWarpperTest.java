/*
 * Checks that CodecWarpper rebuilds replies from the bytes given to onReceData however they are
 * chunked, drops a malformed chunk and still decodes what follows, and applies the per-uin
 * simple-head switch when it encodes requests. Recorder overrides the codec's callbacks to collect
 * decoded FromServiceMsg frames and invalid byte counts. reply() builds an encoded frame with the
 * static encodeReply for the tests to feed back in. Each case or loop pass uses a fresh Recorder,
 * so no buffered bytes carry over from one to the next.
 */
package com.tencent.qphone.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The frame codec rebuilds whole frames however the connection's reads cut them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecWarpperTest {

  /**
   * Keeps what the codec delivers instead of acting on it; onInvalidSign records nothing, so no
   * test here can observe a bad signature.
   */
  static class Recorder extends CodecWarpper {
    final List<FromServiceMsg> frames = new ArrayList<>();
    final List<Integer> invalid = new ArrayList<>();

    @Override
    public void onResponse(Object msg) {
      frames.add((FromServiceMsg) msg);
    }

    @Override
    public void onInvalidSign() {
    }

    @Override
    public void onInvalidData(int bytesNum) {
      invalid.add(bytesNum);
    }
  }

  static byte[] reply(int seq, String cmd) {
    FromServiceMsg msg = new FromServiceMsg(537032274, seq, "10002", cmd);
    // A business fail code, two typed extras and a WUP buffer are set so that the round trip
    // checks more than the head fields.
    msg.setBusinessFail(2002, "code");
    msg.extraData.putByteArray("pic", new byte[] {1, 2, 3});
    msg.extraData.putShort("faceID", (short) 5);
    msg.putWupBuffer(new byte[] {9, 8});
    return CodecWarpper.encodeReply(msg);
  }

  @Test
  public void framesSplitAtAnyByteOrMergedInOneChunkComeOutWholeAndInOrder() {
    byte[] first = reply(7, "login.auth");
    byte[] second = reply(8, "login.refreshCode");
    byte[] both = new byte[first.length + second.length];
    System.arraycopy(first, 0, both, 0, first.length);
    System.arraycopy(second, 0, both, first.length, second.length);
    // Every split point from 1 to length minus 1 is tried, so the cut falls inside the first
    // frame's head and body, exactly on the frame boundary, and inside the second frame; both
    // frames must still come out whole and in order.
    for (int cut = 1; cut < both.length; cut++) {
      Recorder codec = new Recorder();
      codec.onReceData(Arrays.copyOfRange(both, 0, cut));
      codec.onReceData(Arrays.copyOfRange(both, cut, both.length));
      assertEquals(2, codec.frames.size());
      FromServiceMsg msg = codec.frames.get(0);
      assertEquals(7, msg.getRequestSsoSeq());
      assertEquals("login.auth", msg.serviceCmd);
      assertEquals("10002", msg.getUin());
      assertEquals(1001, msg.getResultCode());
      assertEquals(2002, msg.getBusinessFailCode());
      assertArrayEquals(new byte[] {1, 2, 3}, msg.extraData.getByteArray("pic"));
      assertEquals(5, msg.extraData.getShort("faceID"));
      assertArrayEquals(new byte[] {9, 8}, msg.getWupBuffer());
      assertEquals("login.refreshCode", codec.frames.get(1).serviceCmd);
    }
  }

  @Test
  public void aBadLengthIsInvalidDataAndTheNextFrameStillDecodes() {
    Recorder codec = new Recorder();
    // The test expects all five bytes fed here to be reported together as a single invalid run of
    // 5.
    codec.onReceData(new byte[] {0, 0, 0, 3, 42});
    assertEquals(Arrays.asList(5), codec.invalid);
    // A whole frame decoding right after the bad chunk shows the rejected bytes were not kept in
    // front of it.
    codec.onReceData(reply(9, "login.getSid"));
    assertEquals(9, codec.frames.get(0).getRequestSsoSeq());
  }

  @Test
  public void aRequestWithASimpleHeadLeavesItsUinOut() {
    Recorder codec = new Recorder();
    ToServiceMsg msg = new ToServiceMsg("", "10001", "StatSvc.get");
    msg.setRequestSsoSeq(3);
    // The flag is flipped between the two encodes of the same message; decoding both with the same
    // codec shows the simple head carries an empty uin and the full head carries it.
    codec.setUseSimpleHead("10001", true);
    codec.onReceData(codec.encodeRequest(msg));
    codec.setUseSimpleHead("10001", false);
    codec.onReceData(codec.encodeRequest(msg));
    assertEquals("", codec.frames.get(0).getUin());
    assertEquals("10001", codec.frames.get(1).getUin());
  }
}
