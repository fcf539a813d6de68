/*
 * Registers Recorder dispatchers with given phases on PadBase's message manager and checks how a
 * message reaches them. A phase-1 dispatcher takes a message alone. Otherwise dispatchers run in
 * phase order, and each later one sees, under merged, the string an earlier one answered. A
 * message carrying a dispatcherkey reaches only the dispatcher with that key. Each test clears the
 * handler first, and send idles the main looper so delivery is complete before the log is read.
 */
package com.tencent.hd.qzone.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hub's delivery rules, as every window's dispatch relies on them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIMsgHandlerTest {

  /**
   * Entries read name:merged, in the order the dispatchers saw the sent message.
   */
  private final List<String> log = new ArrayList<>();
  /** The message sent (an earlier test's late answers may come through the hub too). */
  private int sent;

  /** Logs the "merged" value it sees, answers with its bundle. */
  private class Recorder extends ImMsgDispatch {
    final String name;
    final int phase;
    Bundle answer;

    /**
     * The constructor registers the recorder, so creating one is enough to join the hub. Tests
     * create them in reverse phase order, so the logged order comes from the phase alone.
     */
    Recorder(String name, int phase) {
      this.name = name;
      this.phase = phase;
      PadBase.getInstance().getImMsgManager().registerDispatch(this);
    }

    @Override
    public Bundle dispatchMessage(Message msg) {
      // Messages with other ids are still answered but not logged, which keeps late answers out of
      // the log.
      if (msg.what == sent) {
        log.add(name + ":" + msg.getData().getString("merged"));
      }
      // answer stays null unless a test sets it, so such a recorder passes nothing on to later
      // phases.
      return answer;
    }

    @Override
    public int getDispatchPhase(int what) {
      return phase;
    }
  }

  @Before
  public void emptyHub() {
    PadBase.getInstance().getHandler().clearDispatchers();
  }

  private void send(Message msg) {
    // msg.what is recorded before sending so the recorders can tell the sent message apart from
    // any other.
    sent = msg.what;
    PadBase.getInstance().getServiceHandler().sendMessage(msg);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void phaseOneTakesTheMessageAlone() {
    new Recorder("late", 2);
    new Recorder("first", 1);
    send(PadBase.getInstance().getMsgHandler().obtainMessage(400));
    assertEquals(Arrays.asList("first:null"), log);
  }

  @Test
  public void laterPhasesSeeWhatEarlierOnesAnswered() {
    new Recorder("third", 3);
    Recorder second = new Recorder("second", 2);
    second.answer = new Bundle();
    second.answer.putString("merged", "from second");
    send(PadBase.getInstance().getMsgHandler().obtainMessage(313));
    assertEquals(Arrays.asList("second:null", "third:from second"), log);
  }

  @Test
  public void aKeyedMessageReachesOnlyItsDispatch() {
    new Recorder("other", 1);
    Recorder target = new Recorder("target", 2);
    Message msg = PadBase.getInstance().getUIMsgHandler().obtainMessage(900);
    // The target's own dispatch key is put under dispatcherkey in the message data.
    msg.getData().putInt("dispatcherkey", target.getDispatchKey());
    send(msg);
    assertEquals(Arrays.asList("target:null"), log);
  }
}
