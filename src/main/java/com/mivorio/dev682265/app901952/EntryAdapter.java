/*
 * Turns a cursor of feed entries into EntryModel list items and forwards clicks and long clicks
 * with the row's cursor and adapter position. buildItem reads the title, summary and pubdate
 * columns, plus media_link and thumb when thumbnails are shown. It cleans the text, parses the
 * date and passes everything to EntryModel's builder. The constructor turns diffing on, and
 * calculateDiff compares the old and new cursors through EntryDiffCallback.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class EntryAdapter extends com.mivorio.dev682265.app901952.BaseCursorAdapter implements ItemClickListener, ItemLongClickListener {
    private OnEntryClickListener clickListener;
    private OnEntryLongClickListener longClickListener;
    protected boolean showThumbnails;
    protected boolean hasPubDate;
    /**
     * With thumbnails on, setting this makes a non-empty media_link replace the thumb column as
     * the thumbnail URL.
     */
    protected boolean useMediaLink;
    /**
     * A single static transparent drawable, shared by all instances and returned for every inline
     * image in titles.
     */
    protected static ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
    private int primaryColor;
    private int defaultIcon;

    public EntryAdapter(Context applicationContext, OnEntryClickListener clickListener, OnEntryLongClickListener longClickListener, boolean showThumbnails, String aspectRatio) {
        super(new LayoutConfig(R.layout.list_square_title_desc_date_01), aspectRatio);
        diffEnabled = true;

        layoutConfig.setAccentColor(ThemeSettings.primaryColorOverride);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.showThumbnails = showThumbnails;
        this.hasPubDate = false;
        // Resolved once from the theme's colorPrimary; buildItem uses it only when
        // primaryColorOverride is zero.
        this.primaryColor = ColorUtils.getThemeColor(applicationContext, R.attr.colorPrimary);
        this.defaultIcon = R.drawable.ic_rss_feed_black_48dp;
    }

    /**
     * Equal pubdate strings yield equal keys, so a changed pubdate gives a new key and Glide does
     * not reuse the earlier cached image.
     */
    private static Key toSignature(String urlString) {
        // A null or empty URL never reaches the StringSignature constructor.
        if (urlString == null || urlString.equals("")) {
            return EmptySignature.obtain();
        }
        else {
            return new StringSignature(urlString);
        }
    }

    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public final Drawable getDrawable(String source) {
            // Return transparent drawable to avoid having to download images inside the Html text
            return placeholderDrawable;
        }
    };

    @Override
    protected final DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount) {
        // The false argument turns off move detection, so reordered rows show up as removals plus
        // insertions.
        return DiffUtil.calculateDiff(new EntryDiffCallback(oldCursor, newCursor, oldCount, newCount), false);
    }

    @Override
    public final ItemModel buildItem(Context applicationContext, Cursor cursor, int itemPosition) {
        // A null cursor yields a null item rather than an exception.
        if (cursor == null) {
            return null;
        }

        // Both stay null when thumbnails are off, so the model gets no image URLs.
        String thumb = null, mediaLink = null;
        if (showThumbnails) {
            mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // For example, with useMediaLink set but an empty media_link, the thumb column is
            // used, while mediaLink still goes to image().
            if (useMediaLink && mediaLink != null && !mediaLink.equals("")) {
                thumb = mediaLink;
            }
            else {
                thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
        }

        int defaultItemIcon = defaultIcon;
        int defaultThumbIcon = defaultIcon;

        Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);
        String description = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        if (description != null) {
            // Drop a description that only repeats the title or is empty
            if (!description.equals(title.toString()) && !description.equals("")) {
                // Only leading whitespace is removed, and only after the title check. A summary
                // made of two spaces and then the title text differs from the title, so it is kept
                // with the spaces stripped.
                description = description.replaceAll("^\\s+", "");
            }
            else {
                description = null;
            }
        }
        String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        // An empty or null pubdate skips DateParser and leaves the date null.
        Date date = pubDate != null && !pubDate.equals("") ? DateParser.parse(pubDate) : null;

        EntryModel.EntryModelBuilder builder = new EntryModel.EntryModelBuilder()
                .title(title)
                .description(description)
                .date(date);

        // The publication date serves as the image cache signature
        return builder
                .thumbnail(thumb, toSignature(pubDate), defaultThumbIcon)
                .image(mediaLink, toSignature(pubDate), defaultItemIcon)
                .imageOptions(imageOptions)
                .textOptions(textOptions)
                .style(listConfig.style)
                .context(applicationContext)
                .position(itemPosition)
                .clickListener(this)
                .longClickListener(this)
                .accentColor(ThemeSettings.primaryColorOverride != 0 ? ThemeSettings.primaryColorOverride : primaryColor)
                .build();
    }

    public interface OnEntryClickListener {
        void onEntryClick(Cursor c, int itemPosition);
    }

    @Override
    public final void onItemClick(View v, BindingViewHolder holder) {
        final int itemPosition = holder.getAdapterPosition();
        // The cursor is fetched even when no listener is set; in that case the click does nothing.
        Cursor c = EntryAdapter.this.getItemCursor(itemPosition);
        if (clickListener != null) clickListener.onEntryClick(c, itemPosition);
    }

    public interface OnEntryLongClickListener {
        void onEntryLongClick(Cursor c, int itemPosition);
    }

    @Override
    public final boolean onItemLongClick(BindingViewHolder holder) {
        final int itemPosition = holder.getAdapterPosition();
        Cursor c = EntryAdapter.this.getItemCursor(itemPosition);
        // Returns true, marking the long click handled, only when a listener ran; otherwise it
        // returns false.
        if (longClickListener != null) {
            longClickListener.onEntryLongClick(c, itemPosition);
            return true;
        }
        else {
            return false;
        }
    }
}
