// Stand-in for Firebase JobDispatcher's dispatcher (the library is not served here): schedules a
// JobService to be started with a tag after a delay, once or again every delay, through the
// AlarmManager; a job scheduled again under the same tag replaces the earlier one.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class FirebaseJobDispatcher {

    private final Context context;

    public FirebaseJobDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void schedule(Class<? extends JobService> service, String tag, int delaySeconds, boolean recurring) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long delay = delaySeconds * 1000L;
        long at = SystemClock.elapsedRealtime() + delay;
        PendingIntent operation = pendingIntent(service, tag);
        if (recurring) {
            alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, at, delay, operation);
        } else {
            alarms.set(AlarmManager.ELAPSED_REALTIME, at, operation);
        }
    }

    private PendingIntent pendingIntent(Class<? extends JobService> service, String tag) {
        Intent intent = new Intent(context, service).putExtra(JobService.EXTRA_TAG, tag);
        return PendingIntent.getService(context, tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
