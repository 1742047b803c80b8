/*
 * Holds the title and icon views of one app row. They are looked up once when the holder is
 * created, so binding needs no view search; a missing id leaves that field null.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;

public final class AppViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final ImageView icon;

    public AppViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        icon = itemView.findViewById(R.id.iconImageView);
    }
}
