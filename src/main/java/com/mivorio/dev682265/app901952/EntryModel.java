/*
 * Binds one feed entry into a recycled row: text first, then the thumbnail and its palette through
 * image requests. EntryModelBuilder fills the fields, and bind reads them through views that
 * ItemBindingUtils finds in the holder's binding. Each bind clears the request the holder kept
 * from its last bind, so late results for an earlier entry never land in this row. Palettes are
 * kept in the SwatchStore under the row position, so a rebind at that position colours the date at
 * once and reloads only the bitmap.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GlideRequest;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.text.DateFormat;
import java.util.Date;

/**
 * One feed entry's row: thumbnail (or the default icon), title, description and date. The
 * thumbnail's palette colours the date, through the disk-cached palette request.
 */
public final class EntryModel implements ItemModel {
    /** Decodes at the image's own size and colours; no bitmap pool, so a recycled bitmap is freed. */
    private static final StreamBitmapDecoder bitmapDecoder = new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888);
    /**
     * Shared by every palette request; it takes the thumbnail's bitmap through the same
     * bitmapDecoder.
     */
    private static final PaletteBitmapDecoder paletteDecoder = new PaletteBitmapDecoder(new PaletteStreamDecoder(), bitmapDecoder);
    private static final MarkedPaletteEncoder paletteEncoder = new MarkedPaletteEncoder(new PaletteEncoder());

    private Spanned title;
    private String description;
    private Date date;
    private String thumbnailUrl;
    private Key thumbnailSignature;
    /**
     * Drawable shown as soon as the row binds; it stays when the entry has no thumbnail URL.
     */
    private int thumbnailDefault;
    private String imageUrl;
    private Key imageSignature;
    private int imageDefault;
    private String imageOptions;
    private int textOptions;
    private int style;
    private Context context;
    /**
     * Key of this row's palette in the SwatchStore; it must match the adapter position so kept
     * palettes fit the row.
     */
    private int position;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;
    /**
     * Colour of the date text until a palette replaces it.
     */
    private int accentColor;

    @Override
    public void bind(final BindingViewHolder holder, ItemBindingUtils bindingUtils, SwatchStore swatches) {
        // The casts need the row layout to have TextViews and an ImageView in the places that
        // bindingUtils returns.
        TextView name = (TextView) bindingUtils.getNameView(holder.binding);
        TextView badge = (TextView) bindingUtils.getBadgeView(holder.binding);
        TextView price = (TextView) bindingUtils.getPriceView(holder.binding);
        ImageView icon = (ImageView) bindingUtils.getIconView(holder.binding);
        View action = bindingUtils.getActionView(holder.binding);

        name.setText(title);
        badge.setText(description);
        badge.setMaxLines(textOptions);
        // Only a null description hides the line; an empty string leaves an empty, visible line.
        badge.setVisibility(description == null ? View.GONE : View.VISIBLE);
        // A null date leaves the text empty. Otherwise it is formatted in the device locale, with
        // a medium date and a short time.
        price.setText(date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date));
        price.setTextColor(accentColor);
        // Resets colours a recycled row may still carry from an earlier entry's palette.
        price.setBackgroundColor(Color.TRANSPARENT);

        // the row may have shown another entry: its requests must not deliver here
        Request previous = holder.getSelection();
        // Cancels the last bind's image or palette load, so its result cannot overwrite this
        // entry's views.
        if (previous != null) {
            previous.clear();
        }
        holder.setSelection(null);
        // Set before any load, so a recycled row never shows the previous entry's bitmap while the
        // new one loads.
        icon.setImageResource(thumbnailDefault);
        // With a null or empty URL no request is made and the holder's selection stays null.
        if (thumbnailUrl != null && !thumbnailUrl.equals("")) {
            final GlideRequest<Bitmap> image = new GlideRequest<Bitmap>(context, thumbnailUrl, thumbnailSignature,
                    bitmapDecoder, null, null).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    icon.setImageBitmap(bitmap);
                }
            });
            // The row position is the palette's key. For example, the row at position 4 stores and
            // looks up its palette under key 4.
            RowPalette rowPalette = new RowPalette(swatches, price, position);
            Palette kept = swatches.getSwatch(position);
            // A kept palette colours the date at once; only the bitmap request is tracked for
            // clearing.
            if (kept != null) {
                rowPalette.onPaletteReady(kept);
                holder.setSelection(image);
            } else {
                @SuppressWarnings("unchecked")
                final GlideRequest<Palette> palette = new GlideRequest<Palette>(context, thumbnailUrl,
                        thumbnailSignature, paletteDecoder, paletteEncoder, paletteDecoder).into(new PaletteTarget(rowPalette));
                // Both requests become the holder's selection through join, and the next bind of
                // this holder clears that selection.
                holder.setSelection(palette.join(image));
            }
        }

        // Both listeners get the holder rather than a position. The builder must set them, or a
        // click throws NullPointerException.
        action.setOnClickListener(v -> clickListener.onItemClick(v, holder));
        action.setOnLongClickListener(v -> longClickListener.onItemLongClick(holder));
    }

    /** Keeps a row's palette under the row's key and colours the row's date with it. */
    static final class RowPalette implements PaletteListener {
        private final SwatchStore swatches;
        private final View target;
        private final int swatchKey;

        RowPalette(SwatchStore swatches, View target, int swatchKey) {
            this.swatches = swatches;
            this.target = target;
            this.swatchKey = swatchKey;
        }

        @Override
        public void onPaletteReady(Palette palette) {
            onPaletteReady(palette, target, swatchKey);
        }

        @Override
        public void onPaletteReady(Palette palette, View target, int swatchKey) {
            // The palette is stored before a swatch is picked, so even one with no usable swatch
            // stops the next bind at this key from loading a palette again.
            swatches.putSwatch(swatchKey, palette);
            Palette.Swatch swatch = palette.getSwatch(PaletteTargets.VIBRANT);
            // Fallback order is vibrant, then muted, then the dominant swatch.
            if (swatch == null) swatch = palette.getSwatch(PaletteTargets.MUTED);
            if (swatch == null) swatch = palette.getDominantSwatch();
            // Text goes black on light swatches and white on dark ones. For example, yellow
            // 0xFFFF00 has luminance about 0.93, above 0.5, so black.
            if (swatch != null && target instanceof TextView) {
                target.setBackgroundColor(swatch.getRgb());
                ((TextView) target).setTextColor(Color.luminance(swatch.getRgb()) > 0.5f ? Color.BLACK : Color.WHITE);
            }
        }
    }

    /**
     * Each builder holds a single model: build returns that same instance, so setters called after
     * build change the model already returned.
     */
    public static final class EntryModelBuilder {
        private final EntryModel model = new EntryModel();

        public EntryModelBuilder title(Spanned title) {
            model.title = title;
            return this;
        }

        public EntryModelBuilder description(String description) {
            model.description = description;
            return this;
        }

        public EntryModelBuilder date(Date date) {
            model.date = date;
            return this;
        }

        public EntryModelBuilder thumbnail(String url, Key signature, int defaultIcon) {
            model.thumbnailUrl = url;
            model.thumbnailSignature = signature;
            model.thumbnailDefault = defaultIcon;
            return this;
        }

        public EntryModelBuilder image(String url, Key signature, int defaultIcon) {
            model.imageUrl = url;
            model.imageSignature = signature;
            model.imageDefault = defaultIcon;
            return this;
        }

        public EntryModelBuilder imageOptions(String imageOptions) {
            model.imageOptions = imageOptions;
            return this;
        }

        public EntryModelBuilder textOptions(int textOptions) {
            model.textOptions = textOptions;
            return this;
        }

        public EntryModelBuilder style(int style) {
            model.style = style;
            return this;
        }

        public EntryModelBuilder context(Context context) {
            model.context = context;
            return this;
        }

        public EntryModelBuilder position(int position) {
            model.position = position;
            return this;
        }

        public EntryModelBuilder clickListener(ItemClickListener clickListener) {
            model.clickListener = clickListener;
            return this;
        }

        public EntryModelBuilder longClickListener(ItemLongClickListener longClickListener) {
            model.longClickListener = longClickListener;
            return this;
        }

        public EntryModelBuilder accentColor(int accentColor) {
            model.accentColor = accentColor;
            return this;
        }

        public EntryModel build() {
            return model;
        }
    }
}
