package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;

public final class SelectedAppViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final ImageView icon;

    public SelectedAppViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.app_title);
        this.icon = (ImageView) view.findViewById(R.id.app_icon);
        ImageView selectedIcon = (ImageView) view.findViewById(R.id.selected_icon);
        LinearLayout appContainer = (LinearLayout) view.findViewById(R.id.app_container);

    }
}
