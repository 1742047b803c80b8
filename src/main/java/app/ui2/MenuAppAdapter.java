/*
 * Feeds a RecyclerView from a list of AppEntry rows, each showing a title and icon in the app_item
 * layout. Clicking a row launches that entry's package through PackageClickListener type 0, and
 * focus changes go to FocusScaleListener. The first row also posts a HolderActionRunnable to its
 * view.
 */
package app.ui2;

import app.model.AppEntry;
import app.ui.FocusScaleListener;
import app.tasks.HolderActionRunnable;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.utils.SelectedApp.MenuApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class MenuAppAdapter extends RecyclerView.Adapter<MenuAppViewHolder> {

    /**
     * Must be set before the adapter is attached, since getItemCount reads it directly.
     */
    public List<AppEntry> items;
    public MenuApp context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MenuAppViewHolder viewHolder, int position) {
        AppEntry appEntry = this.items.get(position);

        viewHolder.title.setText(appEntry.title);
        viewHolder.icon.setImageDrawable(appEntry.icon);

        if (position == 0) {
            // The runnable is posted rather than run, so it executes after this binding returns.
            viewHolder.itemView.post(new HolderActionRunnable(9, viewHolder));
        }

        // A new listener on every bind keeps a recycled row's click tied to the entry it now
        // shows.
        viewHolder.itemView.setOnClickListener(new PackageClickListener(this, appEntry, 0));

        viewHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(2));
    }


    @Override
    public MenuAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.app_item, parent, false);
        return new MenuAppViewHolder(view);
    }
}
