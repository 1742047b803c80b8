/*
 * Handles a click on an app row in one of two lists, chosen by type. Type 0 launches the entry's
 * package. Any other type toggles the package in a comma-separated list kept in SharedPreferences
 * and shows or hides the row's selected_icon. The adapter is cast by type, so type 0 needs a
 * MenuAppAdapter and other values need a SelectedAppAdapter, which reads the same preference key
 * when binding.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppEntry;

import com.selreno.mlauncher.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PackageClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;

    public final AppEntry appEntry;
    /**
     * 0 for the launch list; any other value for the selection list.
     */
    public final int type;

    public PackageClickListener(RecyclerView.Adapter adapter, AppEntry appEntry, int type) {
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

                String packageName = appEntry.packageName;

                Context context = menuAppAdapter.context;
                PackageManager packageManager = context.getPackageManager();

                // This is null for a package with no launcher activity, and the toast is shown
                // instead.
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    context.startActivity(launchIntentForPackage);
                } else {
                    Toast.makeText(context, "Error in the initialization", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                // Selection list: toggle the package in the stored comma-separated list
                SelectedAppAdapter selectedAppAdapter = (SelectedAppAdapter) adapter;
                String packageName = appEntry.packageName;
                String title = appEntry.title;

                Context context = selectedAppAdapter.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences("ClickedPackages", Context.MODE_PRIVATE);

                SharedPreferences.Editor edit = sharedPreferences.edit();

                String storedPackages = sharedPreferences.getString("clickedPackages", "");

                // An empty or missing value gives an empty list rather than split's single empty
                // string.
                ArrayList<String> clickedPackages = !TextUtils.isEmpty(storedPackages) ? new ArrayList<>(Arrays.asList(storedPackages.split(","))) : new ArrayList<>();

                // Each click flips membership: with "a,b" stored, clicking b leaves "a", and
                // clicking c gives "a,b,c".
                if (clickedPackages.contains(packageName)) {
                    // remove(Object) drops only the first match, so a name stored twice stays
                    // listed once.
                    clickedPackages.remove(packageName);

                    Toast.makeText(context, "Pacote removido: " + title, Toast.LENGTH_SHORT).show();

                    // The icon changes at once, without rebinding the row.
                    view.findViewById(R.id.selected_icon).setVisibility(View.GONE);
                } else {
                    clickedPackages.add(packageName);

                    Toast.makeText(context, "Pacote adicionado: " + title, Toast.LENGTH_SHORT).show();

                    view.findViewById(R.id.selected_icon).setVisibility(View.VISIBLE);
                }

                // Drops blanks from stray commas; for example, "a,,b" splits to a, "" and b.
                clickedPackages.removeIf(new EmptyStringPredicate());

                String updatedPackages = TextUtils.join(",", clickedPackages);
                if (updatedPackages.startsWith(",")) {
                    updatedPackages = updatedPackages.substring(1);
                }
                // apply writes to disk in the background, but the in-memory value is updated at
                // once, so the next click or bind sees it.
                edit.putString("clickedPackages", updatedPackages).apply();

                break;
            }
        }
    }
}
