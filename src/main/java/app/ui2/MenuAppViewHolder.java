/*
 * Holds an app_item row and looks up its title and icon views once, so binding only sets text and
 * image.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;

public final class MenuAppViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final ImageView icon;

    public MenuAppViewHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.app_title);
        this.icon = view.findViewById(R.id.app_icon);
    }
}
