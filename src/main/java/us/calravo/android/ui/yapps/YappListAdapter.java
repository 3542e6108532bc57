/*
 * Shows Yapp objects as grid cells, each with a cover image, an install progress bar and a retry
 * button. The items live in an array that is never null; either setItems overload replaces it and
 * then tells the view to redraw. getView reuses recycled cells through a holder kept in the view
 * tag and rebinds every part of the cell to the Yapp at that position.
 */
package us.calravo.android.ui.yapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import us.calravo.android.R;
import us.calravo.android.models.Yapp;
import us.calravo.android.ui.yappcore.YappCoreActivity;

public class YappListAdapter extends BaseAdapter {

    /**
     * Only the activity constructor sets this field. The retry click handler calls installYapp on
     * it.
     */
    private YappCoreActivity activity;

    /**
     * A shared zero-length array, so null or empty input never leaves items null and getCount
     * returns 0.
     */
    private static final Yapp[] EMPTY = new Yapp[0];

    private Yapp[] items;
    private int layout = R.layout.yapp_grid_cell;
    private final LayoutInflater inflater;

    public YappListAdapter(LayoutInflater inflater) {
        super();
        this.inflater = inflater;
        items = EMPTY;
    }

    public YappListAdapter(YappCoreActivity activity) {
        this(activity.getLayoutInflater());
        this.activity = activity;
    }

    public void setItems(final Collection<Yapp> yapps) {
        if(yapps == null || yapps.isEmpty()) {
            setItems(EMPTY);
        } else {
            // Both paths go through the array overload, so the redraw notice is sent exactly once.
            final Yapp[] newYapps = yapps.toArray(new Yapp[yapps.size()]);
            setItems(newYapps);
        }
    }

    public void setItems(final Yapp[] yapps) {
        if(yapps != null) {
            // Keeps the caller's array itself, so later writes to that array change what is shown
            // without a redraw notice.
            this.items = yapps;
        } else {
            this.items = EMPTY;
        }

        this.notifyDataSetChanged();
    }

    protected List<Yapp> getItems() {
        // Arrays.asList gives a fixed-size list backed by items: set writes into the array, while
        // add or remove throws.
        return Arrays.asList(items);
    }

    @Override public int getCount() {
        return items.length;
    }

    @Override public Yapp getItem(int index) {
        return items[index];
    }

    @Override public long getItemId(int index) {
        // The id comes from the hashCode of the Yapp's own id, not from the position.
        return getItem(index).getId().hashCode();
    }

    protected YappCoverViewHolder initializeHolder(final View view, final Yapp yapp) {
        YappCoverViewHolder holder = new YappCoverViewHolder(yapp);
        holder.imageView = view.findViewById(R.id.yapp_cover_image);
        holder.progressBar = view.findViewById(R.id.yapp_progress);
        // Storing the holder in the tag lets getView take it back from a recycled view without
        // looking up the child views again.
        view.setTag(holder);
        return holder;
    }

    private void updateProgressBar(final ProgressBar progressBar, final Yapp yapp) {
        if (yapp.isInstalling()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(yapp.yappProgress.getCombinedProgress(100));
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateRetry(final View view, final Yapp yapp) {
        final Button retryButton = view.findViewById(R.id.retry_install_button);
            // A new listener is set on every bind, so a recycled button acts on the Yapp it
            // currently shows.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    activity.installYapp(yapp.getId());
                    // The failed flag is cleared and the button hidden at once, without waiting
                    // for the next redraw.
                    yapp.markNotFailed();
                    retryButton.setVisibility(View.INVISIBLE);
                }
            });
        if (yapp.isFailedToInstall()) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override public View getView(
            final int index,
            final View view,
            final ViewGroup container
    ) {
        final Yapp yapp = getItem(index);
        final View convertedView;
        final YappCoverViewHolder holder;

        if(view == null) {
            convertedView = inflater.inflate(layout, null);

            if(convertedView != null) {
                holder = initializeHolder(convertedView, yapp);
            } else {
                return null;
            }
        } else {
            convertedView = view;
            holder = (YappCoverViewHolder) view.getTag();
            // A recycled holder still points at an earlier position's Yapp, so it is rebound here.
            holder.setYapp(yapp);
        }

        updateProgressBar(holder.progressBar, yapp);
        updateRetry(convertedView, yapp);
        // holder.yapp is the same Yapp in both branches, so the check matches the bitmap that is
        // set.
        if (holder.yapp.thumbnail != null) {
            holder.imageView.setImageBitmap(yapp.thumbnail);
        } else {
            holder.imageView.setImageResource(R.drawable.grid_thumb_loading);
        }

        return convertedView;
    }

    private class YappCoverViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        Yapp yapp;

        YappCoverViewHolder(final Yapp yapp) {
            this.yapp = yapp;
        }

        public void setYapp(final Yapp yapp) {
            this.yapp = yapp;
        }
    }
}
