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
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SelectedAppAdapter extends RecyclerView.Adapter<SelectedAppViewHolder> {

    public List items;
    public SelectedApp context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(SelectedAppViewHolder holder, int position) {
        SelectedAppViewHolder viewHolder = holder;

        AppEntry appEntry = (AppEntry) this.items.get(position);
        viewHolder.title.setText(appEntry.title);
        viewHolder.icon.setImageDrawable(appEntry.icon);
        String packageName = appEntry.packageName;

        View clickedItemView = viewHolder.itemView;
        Context context = this.context;
        
        SharedPreferences sharedPreferences = context.getSharedPreferences("ClickedPackages", 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        String string = sharedPreferences.getString("clickedPackages", "");
        ArrayList clickedPackages = new ArrayList( Arrays.asList(string.split(",")));

        // Marks items whose package is already stored as selected
        View findViewById = clickedItemView.findViewById(R.id.selected_icon);
        ((ImageView) findViewById).setVisibility(clickedPackages.contains(packageName) ? 0 : 8);

        if (position == 0) {
            viewHolder.itemView.post(new HolderActionRunnable(10, viewHolder));
        }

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
