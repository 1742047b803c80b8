/*
 * Caches the icon, name and container views of one card row for LojaAdapter. The container is
 * where LojaAdapter attaches the download click listener, and each field is null if the inflated
 * view lacks its id.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final RelativeLayout container;



    public CardViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iconLoja);
        name = itemView.findViewById(R.id.nameLoja);
        container = itemView.findViewById(R.id.container);
    }
}
