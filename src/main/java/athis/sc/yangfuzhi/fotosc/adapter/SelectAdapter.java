package athis.sc.yangfuzhi.fotosc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemActionListener;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.SelectHolder;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;


/**
 * Adapter over a fixed array of option labels. Every row gets the same view type, chosen by
 * whether filterType is 0.
 */
public class SelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private String[] items;
    ItemActionListener listener = null;
    private int filterType = 0;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SelectAdapter(Context context) {
        this.context = context;
        items = new String[]{};
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == 0){
            v = LayoutInflater.from(context).inflate(R.layout.selectitemtop, parent, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.selectitem, parent, false);
        }
        v.setOnClickListener(this);
        return new SelectHolder(v);

    }

    /**
     * The position indexes items directly, so items must be at least getItemCount() long.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        ((SelectHolder) holder).bind(items[position], position,context);
        (((SelectHolder) holder).itemView).setTag(position);

    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = (int) v.getTag();
            // The listener gets the filterType field, which only setFilterType
            // changes. The clicked position goes to SelectHolder's static field, which is shared
            // by every holder.
            listener.onItemAction(v,filterType, position, items[position]);
            SelectHolder.selectedPosition = position;
            // Any exception from notifyDataSetChanged() is discarded.
            try {
                notifyDataSetChanged();
            }catch (Exception e){}
        }
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }


    @Override
    public int getItemViewType(int position) {
        if (filterType == 0) {
            return 0;
        } else {
            return 1;
        }


    }


    /**
     * items must not be null, because getItemCount() reads its length. They replace any rows
     * shown before.
     */
    public void setItems(String[] items,int select) {
        this.items = items;
        notifyDataSetChanged();
    }
    public void setFilterType(int filterType) {
        this.filterType = filterType;

    }
}
