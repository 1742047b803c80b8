/*
 * Launches apps when a row gets a D-pad centre or Enter key press. Mode 0 works through an
 * AppAdapter: two special package names open in-app screens, installed packages launch, and
 * missing ones lead to LojaActivity, while a blocked adapter refuses everything with a toast. Any
 * other mode works through an AllAppsAdapter and only launches or toasts. Both modes act on key-up
 * and consume it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.activity.LojaActivity;
import com.selreno.mlauncher.utils.SelectedApp.SelectedApp;

import app.apps.AllAppsAdapter;
import app.model.AppEntry;

public final class AppLaunchKeyListener implements View.OnKeyListener {

    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final AppEntry app;

    public AppLaunchKeyListener(RecyclerView.Adapter adapter, AppEntry app, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:

                // Mode 0 requires an AppAdapter, otherwise the cast throws. blocked and activity
                // are read on each key event, so later changes to those fields apply to rows
                // already bound.
                AppAdapter appAdapter = (AppAdapter) adapter;
                Boolean blocked = appAdapter.blocked;
                Context adapterContext = appAdapter.activity;

                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {

                    // Only ACTION_UP acts. The matching ACTION_DOWN falls through to break and
                    // returns false, so one press launches once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        String packageName = app.packageName;
                        PackageManager pm = adapterContext.getPackageManager();
                        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

                        // Order matters: the two package-name checks run before the launch-intent
                        // check, so those entries open in-app screens whatever the package manager
                        // resolves. Every branch except the last requires blocked to be false.
                        if (!blocked && packageName.equals("com.addapp")) {

                            Intent intent = new Intent(adapterContext, SelectedApp.class);
                            adapterContext.startActivity(intent);
                        }else if (!blocked && packageName.equals("com.getapps")) {

                            Intent intent = new Intent(adapterContext, LojaActivity.class);
                            adapterContext.startActivity(intent);
                        }else if (!blocked && launchIntent != null) {

                            adapterContext.startActivity(launchIntent);
                        } else if(!blocked) {

                            Toast.makeText(adapterContext, "Aplicativo não está instalado.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(adapterContext, LojaActivity.class);
                            adapterContext.startActivity(intent);
                        }else{
                            Toast.makeText(adapterContext, "Usuario Bloqueado, Encontre em Contato com Seu Atendente !!", Toast.LENGTH_SHORT).show();
                        }

                        // True is returned for every key-up of these keys in mode 0, including the
                        // blocked case.
                        return true; // Evento tratado
                    }
                }
                break;
            default:
                // Any mode other than 0 requires an AllAppsAdapter; its context field supplies the
                // package manager and starts the activity.
                Context appsContext = ((AllAppsAdapter) adapter).context;

                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        String packageName = app.packageName;
                        Intent launchIntent = appsContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        // Both outcomes return true, so a failed launch still consumes the key.
                        if (launchIntent != null) {
                            appsContext.startActivity(launchIntent);
                            return true;
                        }else{
                            Toast.makeText(appsContext, "Error in the initialization", Toast.LENGTH_LONG).show();
                            return true;
                        }


                    }
                }
                break;
        }
        // Other keys, and key-down of the handled keys, end here and are left to the view's
        // default handling.
        return false;
    }
}
