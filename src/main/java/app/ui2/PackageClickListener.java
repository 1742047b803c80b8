package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppEntry;

import com.selreno.mlauncher.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PackageClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;

    public final AppEntry appEntry;
    public final int type;

    public PackageClickListener( RecyclerView.Adapter adapter, AppEntry appEntry,int type) {
        this.type = type;
        this.adapter = adapter;
        this.appEntry = appEntry;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0: {
                // Menu list: launch the clicked app
                MenuAppAdapter menuAppAdapter = (MenuAppAdapter) adapter;
                AppEntry appEntry = this.appEntry;

                String packageName = appEntry.packageName;

                Context context = menuAppAdapter.context;
                PackageManager packageManager = context.getPackageManager();

                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    context.startActivity(launchIntentForPackage);
                } else {
                    Toast.makeText(context, "Error in the initialization", 1).show();
                }
                break;
            }
            default: {
                // Selection list: toggle the package in the stored comma-separated list
                SelectedAppAdapter selectedAppAdapter = (SelectedAppAdapter) adapter;
                AppEntry appEntry2 = this.appEntry;
                String packageName2 = appEntry2.packageName;
                String title = appEntry2.title;

                Context context2 = selectedAppAdapter.context;
                SharedPreferences sharedPreferences2 = context2.getSharedPreferences("ClickedPackages", 0);

                SharedPreferences.Editor edit = sharedPreferences2.edit();

                String string = sharedPreferences2.getString("clickedPackages", "");

                ArrayList clickedPackages = !TextUtils.isEmpty(string) ? new ArrayList( Arrays.asList(string.split(","))) : new ArrayList();

                if (clickedPackages.contains(packageName2)) {
                    clickedPackages.remove(packageName2);

                    Toast.makeText(context2, "Pacote removido: " + title, 0).show();

                    View findViewById = view.findViewById(R.id.selected_icon);

                    ((ImageView) findViewById).setVisibility(8);
                } else {
                    clickedPackages.add(packageName2);

                    Toast.makeText(context2, "Pacote adicionado: " + title, 0).show();

                    View findViewById2 = view.findViewById(R.id.selected_icon);

                    ((ImageView) findViewById2).setVisibility(0);
                }

                clickedPackages.removeIf(new EmptyStringPredicate());

                String updatedPackages = TextUtils.join(",", clickedPackages);
                if (updatedPackages.startsWith(",")) {
                    updatedPackages = updatedPackages.substring(1);
                }
                edit.putString("clickedPackages", updatedPackages).apply();

                break;
            }
        }
    }
}
