/*
 * RecyclerView adapter that shows one filter thumbnail per row and applies the tapped filter to a
 * collage screen. onBindViewHolder fills each row from imageResIds and from
 * FilterConstants.filterShapeIds and filterNames at the same position, then tags the row view with
 * that position. onCreateViewHolder makes the adapter the click listener of every row, so onClick
 * reads the tag back, maps it to a FilterType, stores FilterEngine's result in the activity's
 * filterEffectList and hands that list to CollageCallback.applyFilter. Clicks do nothing until
 * listener is set.
 */
package app.photoframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filters.FilterConstants;
import app.filters.model.FilterType;
import app.util.FilterEngine;
import app.util.LayoutInflaters;
import com.hb.picsview.photo.editor.R;

public class EffectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Drawable ids of the thumbnails; its length is the item count, so
     * FilterConstants.filterShapeIds and filterNames must hold at least as many entries, indexed
     * by the same position.
     */
    public int[] imageResIds;
    /**
     * Null disables clicks; once set it must be a CollageCallback, because onClick casts it to
     * reach the activity and applyFilter.
     */
    public EffectListener listener = null;

    /**
     * Interfaces
     */
    public interface EffectListener {
    }

    /**
     * Constructors
     */
    public EffectAdapter(int[] items) {
        // Keeps the caller's array reference, so later changes to that array show up in rows bound
        // afterwards.
        imageResIds = items;
    }

    /**
     * Override methods
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag is the adapter position set in onBindViewHolder; the cast unboxes the stored
            // Integer.
            int index = (int) view.getTag();
            CollageCallback collageCallback = (CollageCallback) listener;
            // A filter is applied only while both the text edit layout and the bottom access bar
            // are GONE; if either is VISIBLE or INVISIBLE the tap is ignored.
            if (collageCallback.activity.textEditLayout.getVisibility() == View.GONE && collageCallback.activity.bottomAccessBar.getVisibility() == View.GONE) {
                // Positions 0 to 20 each pick one FilterType in list order; for example tapping
                // the row at position 3 applies I_BRANNAN and position 20 applies SEPIA.
                switch (index) {
                    case 0:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.WHITE_BALANCE);

                        break;
                    case 1:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_1977);

                        break;
                    case 2:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_AMARO);

                        break;
                    case 3:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_BRANNAN);

                        break;
                    case 4:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_EARLYBIRD);

                        break;
                    case 5:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_HEFE);

                        break;
                    case 6:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_HUDSON);

                        break;
                    case 7:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_INKWELL);

                        break;
                    case 8:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_LOMO);

                        break;
                    case 9:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_LORDKELVIN);

                        break;
                    case 10:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_NASHVILLE);

                        break;
                    case 11:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_RISE);

                        break;
                    case 12:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_SIERRA);

                        break;
                    case 13:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_SUTRO);

                        break;
                    case 14:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_TOASTER);

                        break;
                    case 15:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_VALENCIA);

                        break;
                    case 16:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.I_XPROII);

                        break;
                    case 17:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.MONOCHROME);

                        break;
                    case 18:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.VIGNETTE);

                        break;
                    case 19:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.GRAYSCALE);

                        break;
                    case 20:
                        collageCallback.activity.filterEffectList = FilterEngine.applyFilter(collageCallback.activity, FilterType.SEPIA);

                        break;
                    // Any position outside 0 to 20 returns here, so neither filterEffectList nor
                    // applyFilter is touched.
                    default:
                        return;

                }

                // Runs only after a matched case, passing the list just stored on the activity.
                collageCallback.applyFilter(collageCallback.activity.filterEffectList);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.imageResIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) holder;

        // Thumbnail, background shape and label all come from arrays indexed by the same position,
        // so the three stay in step.
        effectViewHolder.imageView.setImageResource(this.imageResIds[position]);

        effectViewHolder.container.setBackgroundResource(FilterConstants.filterShapeIds[position]);

        // Stores the position so the shared onClick can tell which row was tapped.
        effectViewHolder.itemView.setTag(position);
        effectViewHolder.labelView.setText(FilterConstants.filterNames[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflaters.inflate(parent, R.layout.act_item_effect, parent, false);
        EffectViewHolder holder = new EffectViewHolder(itemView);

        // One adapter instance handles clicks for every row; identity comes from the tag, not from
        // the holder.
        itemView.setOnClickListener(this);

        return holder;
    }

    /**
     * Caches the thumbnail image, the container whose background shows the filter shape, and the
     * label, found once per inflated row.
     */
    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout container;
        public TextView labelView;

        public EffectViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imgitem_color);
            container = (RelativeLayout) itemView.findViewById(R.id.relitem_color);
            labelView = (TextView) itemView.findViewById(R.id.itemColorForText);
        }
    }
}
