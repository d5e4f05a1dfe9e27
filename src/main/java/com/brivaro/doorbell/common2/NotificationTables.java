/*
 * Holds three parallel arrays in which one index gives an entry's icon drawable, its label string
 * and its activity class. Code that indexes one array by position relies on the other two having
 * the same length and order.
 */
package com.brivaro.doorbell.common2;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.LockAlarmActivity;
import com.brivaro.doorbell.ui.activity.LockMessageActivity;
import com.brivaro.doorbell.ui.activity.MessageInfoActivity;

public final class NotificationTables
{
  public static int[] icons =
  { R.drawable.ic_doorbell_glyph_green, R.drawable.tab_selector_lock_notify,
      R.drawable.tab_selector_lock_alarm };
  public static int[] labels =
  { R.string.brivaro_message, R.string.brivaro_message_ring, R.string.brivaro_doorlock_revisedpwd };
  public static Class<?>[] activityClasses =
  { MessageInfoActivity.class, LockMessageActivity.class,
      LockAlarmActivity.class };
}
