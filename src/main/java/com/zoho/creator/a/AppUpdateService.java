/*
 * Runs as a Firebase JobDispatcher job service that acts on each job according to its tag and
 * whether a user is signed in. Every handled job is finished at once with jobFinished(..., false),
 * then given a small follow-up. The follow-ups are rescheduling the force-update check, flagging a
 * retry of the version fetch, setting a feedback flag, or reporting and then clearing offline form
 * lookup counts. All follow-up state is written to private SharedPreferences files, and sign-in is
 * checked through OAuth or the framework user depending on a global flag.
 */
package com.zoho.creator.a;

import android.content.SharedPreferences;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateService extends JobService {
    private static final String FORCE_UPDATE_JOB = "FORCE_UPDATE_JOB";
    private static final String APP_UPDATE_RECOMMENTATION = "APP_UPDATE_RECOMMENTATION";
    /**
     * Intervals are in seconds: 3*24*3600 = 259200 seconds is 3 days, so the array runs 3, 5, 10,
     * 15 and 30 days.
     */
    public static final int SCHEDULE_DAYS[] = new int[]{3*24*3600, 5*24*3600, 10*24*3600, 15*24*3600, 30*24*3600};
    /**
     * Force-update checks repeat at the first interval, every 3 days.
     */
    public static final int FORCE_UPDATE_CHECK_INTERVAL = SCHEDULE_DAYS[0];
    private static final String FEEDBACK_INFO_SCHEDULE = "FEEDBACK_INFO_SCHEDULE";
    private static final String OFFLINE_FORM_ACCESS_SCHEDULE = "OFFLINE_FORM_ACCESS_SCHEDULE";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Without parameters or a tag there is nothing to dispatch, so false reports that no work
        // is in progress.
        if(jobParameters != null && jobParameters.getTag() != null) {
            String jobTag = jobParameters.getTag();
            // A signed-in user gets the force-update rescheduling and the offline form report;
            // FEEDBACK_INFO_SCHEDULE only acts when nobody is signed in, and otherwise falls to
            // default and is just finished.
            if(isUserSignedIn()){
                switch (jobTag) {
                    case FORCE_UPDATE_JOB:
                        completeForceUpdateJobAndScheduleNextJob(jobParameters);
                        break;
                    case APP_UPDATE_RECOMMENTATION:
                        completeCurrentJob(jobParameters);
                        break;
                    case OFFLINE_FORM_ACCESS_SCHEDULE:
                        completeOfflineFormAccessScheduleTask(jobParameters);
                        break;
                    default:
                        completeCurrentJob(jobParameters);
                        break;
                }
            }else{
                switch (jobTag) {
                    case APP_UPDATE_RECOMMENTATION:
                        completeCurrentJob(jobParameters);
                        // Stores a flag in preferences asking for the version fetch to be retried,
                        // and the analytics event records that no sign-in was present.
                        setRetryVersionFetchTask(true);
                        CreatorJAnalyticsUtil.addEvent("App Update Service","Service - No Auth Token");
                        break;
                    case FORCE_UPDATE_JOB:
                        completeForceUpdateJobAndScheduleNextJob(jobParameters);
                        setRetryVersionFetchTask(true);
                        CreatorJAnalyticsUtil.addEvent("App Update Service","Service - No Auth Token");
                        break;
                    case FEEDBACK_INFO_SCHEDULE:
                        completeFeedBackScheduleTask(jobParameters);
                        break;
                    default:
                        completeCurrentJob(jobParameters);
                        break;
                }
            }
            // Returns true although each branch has already called jobFinished synchronously.
            return true;
        }
        return false;
    }

    /**
     * With OAuth enabled, sign-in is decided by CreatorOAuthUtil; otherwise a non-null framework
     * user counts as signed in, and a ZCException is printed and treated as signed out.
     */
    private boolean isUserSignedIn(){
        boolean isUserSignedIn = false;
        if(ZOHOCreator.oAuthImplementationEnabled){
            if(CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())){
                isUserSignedIn = true;
            }
        }else{
            ZOHOUser zohoUser = null;
            try {
                zohoUser = ZOHOCreator.getZohoUser(false);
            } catch (ZCException e) {
                e.printStackTrace();
            }
            if(zohoUser != null){
                isUserSignedIn = true;
            }
        }
        return isUserSignedIn;
    }
    private void completeCurrentJob(JobParameters jobParameters) {
        jobFinished(jobParameters, false);
    }

    /**
     * Finishing first and then scheduling a new job with the same tag after
     * FORCE_UPDATE_CHECK_INTERVAL forms a repeating 3-day chain.
     */
    private void completeForceUpdateJobAndScheduleNextJob(final JobParameters jobParameters) {
        completeCurrentJob(jobParameters);
        MobileUtil.createAppUpdateSchedule(getApplicationContext(), true, FORCE_UPDATE_CHECK_INTERVAL, FORCE_UPDATE_JOB);
    }

    private void completeFeedBackScheduleTask(JobParameters jobParameters){
        completeCurrentJob(jobParameters);
        // Sets the flag that asks for the feedback info to be shown.
        SharedPreferences sharedPreferences = getSharedPreferences("SAKE_FEDBACK_INFO",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHOW_FEEDBACK_INFO",true);
        editor.commit();
    }

    private void completeOfflineFormAccessScheduleTask(JobParameters jobParameters){
        completeCurrentJob(jobParameters);
        SharedPreferences sharedPreferences = getSharedPreferences("OFFLINE_FORM_ACCESS",MODE_PRIVATE);
        // Builds one analytics label per stored entry; for example, key "app/form" with value 4
        // becomes "f1_noOfLookups_form" -> "4", and a key without '/' is used whole because
        // lastIndexOf returns -1 and substring(0) keeps everything.
        HashMap<String, String> eventInfoMap = new HashMap<>(2);
        Map<String, ?> keys = sharedPreferences.getAll();
        if(keys != null && keys.size() > 0) {
            int i = 1;
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                String eventLabelKey = "f" + i++ + "_noOfLookups_" +
                        entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1);
                Object value = entry.getValue();
                eventInfoMap.put(eventLabelKey, value.toString());
            }
            CreatorJAnalyticsUtil.addEvent("Offline - Form",
                    "Offline Form with Lookup Accessed", eventInfoMap);
        }

        //Clearing the values after one time event.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Counts are cleared even when there were none, so each report covers only accesses since
        // the last run.
        editor.clear();
        editor.commit();

        // Records in a separate preferences file that this offline form schedule has finished.
        sharedPreferences = getSharedPreferences(OFFLINE_FORM_ACCESS_SCHEDULE,MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean("IS_OFFLINE_FORM_ACCESS_SCHEDULE_FINISHED", true);
        editor.commit();
    }

    private void setRetryVersionFetchTask(final boolean retryVersionFetchTask){
        SharedPreferences sharedPref = getSharedPreferences(APP_UPDATE_RECOMMENTATION,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("RETRY_VERSION_FETCH_TASK", retryVersionFetchTask);
        editor.commit();
    }

    /**
     * Returning true asks the dispatcher to reschedule the job if it is stopped before finishing.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
