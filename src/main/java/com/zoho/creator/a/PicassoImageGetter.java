/*
 * Resolves image sources for Html text into drawables that fill in once Picasso has loaded the
 * image. getDrawable splits an optional trailing width and height off the source. It rewrites URLs
 * that match a fixed set of host substrings through JSONParser.getUrlForCreatorImage, then starts
 * a Picasso load into a fresh placeholder, which it returns at once. When the bitmap arrives, the
 * placeholder takes it as its inner drawable and sizes itself to it. It then re-sets the text of
 * the view the getter was built for, so the span is laid out again.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.zoho.creator.framework.utils.JSONParser;

class PicassoImageGetter implements Html.ImageGetter {

    /**
     * Each constructor sets one of textView and editText and leaves the other null, so setDrawable
     * refreshes only the view passed in.
     */
    private TextView textView = null;
    private ProximaNovaEditText editText = null;
    private Context context;

    /**
     * Plain substring test on the whole string, so a listed host anywhere in it, including a path
     * or query, counts as a match.
     */
    private boolean isCreatorUrl(String imgUrl) {
        return imgUrl.contains("creator.zoho.com") || imgUrl.contains("precreator.zoho.com") || imgUrl.contains("migcreator.zoho.com") || imgUrl.contains("creatorexport.zoho.com") || imgUrl.contains("creatorlab.zoho.com") || imgUrl.contains("creatorperformance.zoho.com") || imgUrl.contains("icreator.zoho.com") || imgUrl.contains("marketplace.zoho.com") || imgUrl.contains("creator-crm.zoho.com") || imgUrl.contains("creator-sdpod.zoho.com") || imgUrl.contains("precreator-crm.zoho.com") || imgUrl.contains("migcreator-crm.zoho.com") || imgUrl.contains("creator-intranet.zoho.com") || imgUrl.contains("precreator-intranet.zoho.com") || imgUrl.contains("migcreator-intranet.zoho.com") || imgUrl.contains("creator-ro.zoho.com") || imgUrl.contains("creatorexport-ro.zoho.com") || imgUrl.contains("app.zohocreator.com");
    }

    /**
     * Handed to the text layout right away, before any image exists; it is also the Picasso
     * Target, so the loaded bitmap lands in the object the span already holds.
     */
    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            // Draws nothing until setDrawable has run.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * Bounds start empty, so the image takes no room until here; after sizing to the bitmap's
         * intrinsic size, re-setting the view's current text makes it lay the span out again with
         * those bounds.
         */
        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            if (textView != null) {
                textView.setText(textView.getText());
            }
            if (editText != null) {
                editText.setText(editText.getText());
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }

        /**
         * Neither the failure drawable nor the placeholder drawable is used, so the span stays
         * blank while loading and after a failed load.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

    public PicassoImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    public PicassoImageGetter(ProximaNovaEditText proximaNovaEditText, Context context) {
        this.editText = proximaNovaEditText;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        String src = source;
        int width = 0;
        int height = 0;
        // Source may carry a size as "url,width,height"
        if (source.matches("(?s).*,\\d{1,9},\\d{1,9}")) {
            // "url,120,80" gives src "url", width 120 and height 80. Only a source ending in two
            // integer parts comes here; other commas stay part of the URL.
            String[] split = source.split(",");
            // The inner lastIndexOf finds the second-to-last comma, so "a,b.png,120,80" keeps
            // "a,b.png" as the URL.
            src = source.substring(0, source.lastIndexOf(',', source.lastIndexOf(',') - 1));
            width = Integer.parseInt(split[split.length - 2]);
            height = Integer.parseInt(split[split.length - 1]);
        }
        BitmapDrawablePlaceHolder drawablePlaceHolder = new BitmapDrawablePlaceHolder();
        boolean isCreatorUrl = isCreatorUrl(src);
        if (isCreatorUrl) {
            src = JSONParser.getUrlForCreatorImage(src);
        }
        // The image is loaded unscaled only when neither size was given; any given size goes to
        // resize.
        if (width == 0 && height == 0) {
            RequestCreator placeholder = MobileUtil.getPicassoInstance().load(src).placeholder(android.R.drawable.ic_menu_help);
            placeholder.into(drawablePlaceHolder);
        } else {
            RequestCreator requestCreator = MobileUtil.getPicassoInstance().load(src).placeholder(android.R.drawable.ic_menu_help);

            requestCreator.resize(width, height);
            requestCreator.into(drawablePlaceHolder);

        }
        return drawablePlaceHolder;
    }


}
