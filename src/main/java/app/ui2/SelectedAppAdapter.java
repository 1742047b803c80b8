/*
 * Lists apps the user can mark, binding each row's title and icon. The row's selected_icon is
 * shown when its package is in the comma-separated "clickedPackages" preference. Clicks go to
 * PackageClickListener with type 1, which toggles the package in that preference. Every bind
 * re-reads the preference, so a recycled row shows its own entry's state.
 */
package app.ui2;

import app.model.AppEntry;
import app.ui.FocusScaleListener;
import app.tasks.HolderActionRunnable;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.utils.SelectedApp.SelectedApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SelectedAppAdapter extends RecyclerView.Adapter<SelectedAppViewHolder> {

    /**
     * Must be set before the adapter is attached, since getItemCount reads it directly.
     */
    public List<AppEntry> items;
    public SelectedApp context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(SelectedAppViewHolder viewHolder, int position) {
        AppEntry appEntry = this.items.get(position);
        viewHolder.title.setText(appEntry.title);
        viewHolder.icon.setImageDrawable(appEntry.icon);
        String packageName = appEntry.packageName;

        SharedPreferences sharedPreferences = this.context.getSharedPreferences("ClickedPackages", Context.MODE_PRIVATE);

        String storedPackages = sharedPreferences.getString("clickedPackages", "");
        // An empty stored value splits to one empty string, which matches no package, so no row is
        // marked.
        ArrayList<String> clickedPackages = new ArrayList<>(Arrays.asList(storedPackages.split(",")));

        // Marks items whose package is already stored as selected
        viewHolder.itemView.findViewById(R.id.selected_icon).setVisibility(clickedPackages.contains(packageName) ? View.VISIBLE : View.GONE);

        if (position == 0) {
            // The first row posts a HolderActionRunnable here too, with 10 in place of the menu
            // list's 9.
            viewHolder.itemView.post(new HolderActionRunnable(10, viewHolder));
        }

        // A non-zero type selects the listener's toggle branch.
        PackageClickListener clickListener = new PackageClickListener(this, appEntry, 1);

        viewHolder.itemView.setOnClickListener(clickListener);

        viewHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(3));
    }

    @Override
    public SelectedAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.app_item, parent, false);
        return new SelectedAppViewHolder(view);
    }
}
