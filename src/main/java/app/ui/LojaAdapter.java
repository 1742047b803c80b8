/*
 * Adapter for LojaActivity's card list, built from ApiResponse DataItems. Each card gets its icon
 * URL loaded with Glide, shows the name or a fallback text, and gets a DownloadClickListener
 * carrying the item's URL on its container. items and activity are public fields the caller sets,
 * and the click listener reads activity back through this adapter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.LojaActivity;
import com.selreno.mlauncher.response.config.ApiResponse;

import java.util.List;

public final class LojaAdapter extends RecyclerView.Adapter<CardViewHolder> {

    public List<ApiResponse.DataItem> items;
    public LojaActivity activity;

    @Override
    public int getItemCount() {
        List<ApiResponse.DataItem> items = this.items;
        // A null list counts as empty, so the adapter can be attached before items is set.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder cardViewHolder, int position) {

        if (cardViewHolder != null) {
            ImageView imageView = cardViewHolder.icon;

            ApiResponse.DataItem item = items.get(position);

            if (item != null) {

                // Focus is requested each time position 0 is bound, including rebinding after
                // scrolling back, so the first card can take D-pad focus.
                if(position==0)
                {
                    cardViewHolder.itemView.requestFocus();
                }

                // The placeholder drawable shows while the icon loads; centerCrop fills the icon
                // view and crops the overflow.
                Glide.with(imageView.getContext()).load(item.getAicon()).placeholder(R.drawable.image).centerCrop().into(imageView);



                String aTeam = item.getAteam();
                    cardViewHolder.name.setText(aTeam != null ? aTeam : "Nome não disponível");


                // A null or empty URL is still attached; DownloadClickListener checks it on click
                // and shows a toast.
                String url = item.getBteam();

                RelativeLayout container = cardViewHolder.container;

                container.setOnClickListener(new DownloadClickListener(this, url, position));

            }
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Obtem o contexto do parent
        Context rootContext = parent.getContext();

        // Crie a view do item com verificação de nulidade
        View view = LayoutInflater.from(rootContext).inflate(R.layout.loja_layout, parent, false);

        // Verifique se a view foi inflada corretamente
        if (view == null) {
            // Se a view for nula, retorne um ViewHolder com uma view vazia
            return new CardViewHolder(new View(rootContext));
        }

        return new CardViewHolder(view);
    }
}
