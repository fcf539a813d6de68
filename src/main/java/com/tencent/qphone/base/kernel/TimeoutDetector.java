/*
 * Keeps values with expiry timestamps in an array of priority queues, each ordered so its head
 * holds the earliest expireTime. enqueueAt spreads new entries over the queues, and the polling
 * methods look only at each queue's head, taking it if it has expired and putting it back if not.
 * dispatchExpired reads the clock once and drains every expired head into a TimeoutHandler.
 * startWorker hands this detector, the handler and an interval to a TimeoutWorker on a new thread,
 * and does so at most once per instance.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.PriorityBlockingQueue;

public final class TimeoutDetector
{
  /**
   * Each queue orders entries through Entry.compareTo, so poll and peek return that queue's
   * earliest expiry. The array length is fixed when the detector is constructed.
   */
  private PriorityBlockingQueue[] queues;
  /**
   * Index of the queue that received the last entry. It starts at 0, so with 11 queues the first
   * enqueue goes to queue 1 and the eleventh goes to queue 0.
   */
  private int queueIndex;
  private static final String TAG = "TimeoutDetector";
  private Thread thread;

  public TimeoutDetector()
  {
    this(11);
  }

  public TimeoutDetector(int queueCount)
  {
    // queueCount must be positive. With 0 queues, the modulo in enqueueAt throws
    // ArithmeticException.
    this.queues = new PriorityBlockingQueue[queueCount];
    for (int i = 0; i < this.queues.length; ++i)
      this.queues[i] = new PriorityBlockingQueue();
  }

  // Entries are spread round-robin over the queues
  public void enqueueAt(Object value, long expireTime)
  {
    Entry entry = new Entry(value, expireTime);
    this.queueIndex = ((this.queueIndex + 1) % this.queues.length);
    this.queues[this.queueIndex].add(entry);
  }

  public void enqueueAfter(Object value, long delay)
  {
    // The delay is relative to the wall clock: at 10_000 ms a delay of 500 gives an expireTime of
    // 10_500.
    enqueueAt(value, System.currentTimeMillis() + delay);
  }

  public Object pollExpired()
  {
    return pollExpiredAt(System.currentTimeMillis());
  }

  /**
   * Queues are checked in array order, and the first expired head found is returned, so it need
   * not be the earliest expiry overall. Returns null when no head has expired.
   */
  public Object pollExpiredAt(long now)
  {
    PriorityBlockingQueue[] queueArray = this.queues;
    int i = queueArray.length;
    for (int j = 0; j < i; ++j)
    {
      PriorityBlockingQueue queue = queueArray[j];
      Entry entry = (Entry)queue.poll();
      if (entry == null)
        continue;
      if (entry.expireTime <= now)
        return entry.value;
      // The head has not expired yet, so it is put back. The priority ordering returns it to the
      // front of that queue.
      queue.add(entry);
    }
    return null;
  }

  /**
   * Same scan as pollExpiredAt, but returns the whole Entry so the caller also gets expireTime.
   */
  public Entry pollEntryAt(long now)
  {
    PriorityBlockingQueue[] queueArray = this.queues;
    int i = queueArray.length;
    for (int j = 0; ; ++j)
    {
      if (j >= i)
        return null;
      Entry entry = pollEntry(queueArray[j], now);
      if (entry != null)
        return entry;
    }
  }

  // Takes the head entry if it has expired, otherwise puts it back
  private Entry pollEntry(PriorityBlockingQueue queue, long now)
  {
    Entry entry = (Entry)queue.poll();
    if (entry == null)
      return null;
    if (entry.expireTime <= now)
      return entry;
    queue.add(entry);
    return null;
  }

  public int size()
  {
    int i = 0;
    PriorityBlockingQueue[] queueArray = this.queues;
    int j = queueArray.length;
    for (int k = 0; ; ++k)
    {
      if (k >= j)
        return i;
      PriorityBlockingQueue queue = queueArray[k];
      i += queue.size();
    }
  }

  public boolean isEmpty()
  {
    PriorityBlockingQueue[] queueArray = this.queues;
    int i = queueArray.length;
    for (int j = 0; j < i; ++j)
    {
      PriorityBlockingQueue queue = queueArray[j];
      if (!queue.isEmpty())
        return false;
    }
    return true;
  }

  public void clear()
  {
    PriorityBlockingQueue[] queueArray = this.queues;
    int i = queueArray.length;
    for (int j = 0; j < i; ++j)
      queueArray[j].clear();
  }

  public void processExpired(TimeoutHandler handler)
  {
    dispatchExpired(handler);
  }

  public boolean startDefaultWorker(TimeoutHandler handler)
  {
    return startWorker(handler, 500);
  }

  // Starts the background worker once; returns false if it already exists
  public boolean startWorker(TimeoutHandler handler, int interval)
  {
    // A second call returns false and starts nothing; the handler and interval passed with it are
    // ignored.
    if (this.thread != null)
      return false;
    this.thread = new Thread(new TimeoutWorker(this, handler, interval));
    this.thread.start();
    return true;
  }

  final void dispatchExpired(TimeoutHandler handler)
  {
    // The clock is read once, so entries that expire while the loop is running wait for the next
    // call.
    long now = System.currentTimeMillis();
    PriorityBlockingQueue[] queueArray = this.queues;
    int i = queueArray.length;
    for (int j = 0; j < i; ++j)
    {
      PriorityBlockingQueue queue = queueArray[j];
      // peek leaves a non-expired head in place, so a queue with nothing due is skipped without
      // being changed.
      Entry entry = (Entry)queue.peek();
      if (entry == null)
        continue;
      if (entry.expireTime > now)
        continue;
      do
      {
        entry = pollEntry(queue, now);
        if (entry == null)
          break;
        if (entry.expireTime > now) {
          break;
        }
        try
        {
          // An exception from the handler is logged and the loop goes on, so one failing value
          // does not block the rest of that queue.
          handler.onTimeout(entry.value, entry.expireTime);
        }
        catch (Throwable throwable)
        {
          QLog.e("TimeoutDetector", "timeout handler exception: ", throwable);
        }
      }
      while (true);
    }
  }

  public static class Entry
    implements Comparable
  {
    Object value;
    long expireTime;

    public int compareTo(Object other)
    {
      return compareExpireTime((Entry)other);
    }

    Entry(Object value, long expireTime)
    {
      this.value = value;
      this.expireTime = expireTime;
    }

    /**
     * Returns -1, 0 or 1 from direct comparisons. Entries with equal expiry times compare as 0,
     * and their order in the queue is not fixed.
     */
    public int compareExpireTime(Entry other)
    {
      if (this.expireTime > other.expireTime)
        return 1;
      if (this.expireTime < other.expireTime)
        return -1;
      return 0;
    }
  }
}
