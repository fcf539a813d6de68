/*
 * Drives a wake/suspend cycle from screen and alarm broadcasts, using the alarm manager, wake lock
 * and intervals held in PushCenterImpl. While the screen is off, a wake-up alarm acquires a
 * partial wake lock and schedules a suspend alarm. The suspend alarm releases the lock and
 * schedules the next wake-up. Turning the screen on releases the lock and cancels both alarms,
 * which ends the cycle.
 */
package com.tencent.qphone.base.push;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

final class WakeLockReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("android.intent.action.SCREEN_ON"))
    {
      if (PushCenterImpl.wakeLock != null)
      {
        // Turning off reference counting before release means a single release frees the lock,
        // however many times it was acquired.
        PushCenterImpl.wakeLock.setReferenceCounted(false);
        PushCenterImpl.wakeLock.release();
        PushCenterImpl.wakeLock = null;
      }
      if (PushCenterImpl.wakeupIntent != null)
        PushCenterImpl.alarmManager.cancel(PushCenterImpl.wakeupIntent);
      if (PushCenterImpl.suspendIntent != null)
        PushCenterImpl.alarmManager.cancel(PushCenterImpl.suspendIntent);
    }
    else if (action.equals("android.intent.action.SCREEN_OFF"))
    {
      long triggerAt = System.currentTimeMillis() + PushCenterImpl.wakeupInterval;
      // RTC_WAKEUP matches the wall-clock trigger time.
      PushCenterImpl.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, PushCenterImpl.wakeupIntent);
    }
    else if (action.equals("com.tencent.qphone.minisdk.action.DEVICE_TO_WAKEUP"))
    {
      if (PushCenterImpl.wakeLock != null)
      {
        PushCenterImpl.wakeLock.setReferenceCounted(false);
        PushCenterImpl.wakeLock.release();
        PushCenterImpl.wakeLock = null;
      }
      // Any previous lock is released first, so at most one lock is held. The new lock stays held
      // until the suspend alarm fires after suspendInterval, or until the screen turns on.
      PushCenterImpl.wakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MYTag");
      PushCenterImpl.wakeLock.acquire();
      long triggerAt = System.currentTimeMillis() + PushCenterImpl.suspendInterval;
      PushCenterImpl.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, PushCenterImpl.suspendIntent);
    }
    else if (action.equals("com.tencent.qphone.minisdk.action.DEVICE_TO_SUSPAND"))
    {
      if (PushCenterImpl.wakeLock != null)
      {
        PushCenterImpl.wakeLock.setReferenceCounted(false);
        PushCenterImpl.wakeLock.release();
        PushCenterImpl.wakeLock = null;
      }
      long triggerAt = System.currentTimeMillis() + PushCenterImpl.wakeupInterval;
      PushCenterImpl.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, PushCenterImpl.wakeupIntent);
    }
  }
}
