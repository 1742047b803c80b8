/*
 * RecyclerView adapter that shows each AppEntry's title and icon and attaches key and focus
 * listeners to every row. items, activity and blocked are public fields the caller sets before the
 * list is shown; items must be non-null when counted. The key listener reads activity and blocked
 * back through this adapter at key time, not at bind time.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.MainActivity;

import java.util.List;

import app.model.AppEntry;

public final class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {

    public List<AppEntry> items;
    public MainActivity activity;
    public Boolean blocked;

    @Override
    public int getItemCount() {

        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppEntry app = this.items.get(position);

        holder.title.setText(app.title);
        holder.icon.setImageDrawable(app.icon);


        // Both listeners are replaced on every bind, so a recycled holder never keeps the entry of
        // its previous position.
        holder.itemView.setOnKeyListener(new AppLaunchKeyListener(this, app, 0));
        holder.itemView.setOnFocusChangeListener(new FocusScaleListener(0));
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.activity_recycler_view_linear, parent, false);

        return new AppViewHolder(view);
    }
}
