/*
 * Binds each AppEntry to a MenuAppViewHolder inflated from app_item, showing its title and icon.
 * Each row gets a key listener that launches the app and a focus listener that scales the tile.
 * items and context are public fields that must be set before the RecyclerView asks for rows.
 */
package app.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;

import java.util.List;

import app.model.AppEntry;
import app.ui.AppLaunchKeyListener;
import app.ui.FocusScaleListener;
import app.ui2.MenuAppViewHolder;

/**
 * Grid of every launchable app: centre or enter starts the app (AppLaunchKeyListener mode 1).
 */
public final class AllAppsAdapter extends RecyclerView.Adapter<MenuAppViewHolder> {

    /**
     * Must be non-null before getItemCount is first called, since the count reads its size.
     */
    public List<AppEntry> items;
    public Context context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuAppViewHolder holder, int position) {
        AppEntry appEntry = this.items.get(position);
        holder.title.setText(appEntry.title);
        holder.icon.setImageDrawable(appEntry.icon);
        // New listeners are made on every bind, so a recycled view always launches the entry now
        // at its position.
        holder.itemView.setOnKeyListener(new AppLaunchKeyListener(this, appEntry, 1));
        holder.itemView.setOnFocusChangeListener(new FocusScaleListener(1));
    }

    @NonNull
    @Override
    public MenuAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.app_item, parent, false);
        return new MenuAppViewHolder(view);
    }
}
