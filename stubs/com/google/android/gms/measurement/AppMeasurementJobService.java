// Stand-in for the analytics job service of Google's measurement SDK (not served here). It has no
// work to do: every job ends at once.
package com.google.android.gms.measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Uploads analytics in the background; here there is nothing to upload. */
public class AppMeasurementJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
