// Stand-in for Firebase JobDispatcher's JobService (the library is not served here): a service
// that the dispatcher starts with a job's tag. onStartJob runs the job; a job still running
// (true returned) ends with jobFinished. A job that asks to be rescheduled runs again after a
// minute. The service stops itself when no job is left.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class JobService extends Service {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private final Set<String> running = new HashSet<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        JobParameters job = new JobParameters(tag);
        running.add(tag);
        if (!onStartJob(job)) {
            running.remove(tag);
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        running.remove(job.getTag());
        if (needsReschedule) {
            new FirebaseJobDispatcher(this).schedule(getClass(), job.getTag(), 60, false);
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (running.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        for (String tag : new HashSet<>(running)) {
            onStopJob(new JobParameters(tag));
        }
        running.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
