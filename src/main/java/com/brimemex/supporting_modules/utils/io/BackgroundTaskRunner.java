package com.brimemex.supporting_modules.utils.io;

import android.os.AsyncTask;

import com.brimemex.supporting_modules.dialog.Callback;

/**
 * Runs work in the background: pre first on the UI thread (execute() is called there), then work
 * on a background thread, then post on the UI thread with work's result.
 */
public class BackgroundTaskRunner {

    private final Callback pre;
    private final Callback work;
    private final Callback post;

    public BackgroundTaskRunner(Callback pre, Callback work, Callback post) {
        this.pre = pre;
        this.work = work;
        this.post = post;
    }

    /**
     * Each call builds a new AsyncTask, so a runner can be executed more than once.
     * AsyncTask.execute() runs such tasks one at a time on a shared executor.
     */
    public void execute() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                pre.callback();
            }

            @Override
            protected Object doInBackground(Void... parameters) {
                // Whatever work returns, null included, is passed to post unchanged.
                return work.callback();
            }

            @Override
            protected void onPostExecute(Object result) {
                post.callback(result);
            }
        }.execute();
    }
}
