/*
 * One Runnable type for two deferred actions, chosen by action. target and argument are untyped
 * and cast when it runs.
 */
package app.tasks;

import android.content.Context;

import com.selreno.mlauncher.meusapps.app1.Logo;

import java.io.File;

import app.listener.DownloadListener;

/**
 * Action 8 hands a finished download to its listener; action 10 loads a Logo's image URL.
 */
public final class DownloadFinishedRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public DownloadFinishedRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Any action other than 8 takes the Logo branch, so target and argument must then be a
        // Logo and a Context. A mismatch throws ClassCastException.
        switch (this.action) {
            case 8:
                ((DownloadListener) this.target).onDownloadComplete((File) this.argument);
                return;
            default:
                Logo.loadImageUrl((Logo) this.target, (Context) this.argument);
        }
    }
}
