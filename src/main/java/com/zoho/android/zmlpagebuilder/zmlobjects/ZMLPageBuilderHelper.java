/*
 * Groups the host-side operations behind one interface: building views for external, custom and
 * embedded HTML modules; toggling pull-to-refresh, back-to-top visibility and view tree observer
 * registration per Fragment; image loading through Picasso or a download URL; looking up strings
 * and typefaces; running page actions; and supplying web clients. Implementations carry all the
 * behavior, and the interface itself holds no state and fixes no order of calls.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;

public interface ZMLPageBuilderHelper {

    View getExternalModuleFragment(ZCPageExternalModule pageExternalModule, String appOwner, String appLinkName, String componentLinkName,
                                   String componentName, Integer position, String crType, String name, FrameLayout parentLayout);

    View getCustomModuleFragment(String titleValue, Context context);

    void refreshExternalModule(String name);

    void enablePullToRefreshInPage(Fragment fragment, boolean enable);

    void setVisibilityForBackToTopLayout(Fragment fragment, boolean visible);

    void setViewTreeObserverStatus(Fragment fragment, boolean isRegister);

    Picasso getCustomPicassoInstance();

    String getImageDownloadURLForPage(String imageLink, Fragment fragment);

    void setCustomSSLSocketForHttpUrlConnection();

    /**
     * Takes a width and height limit and a drawable, and returns a boolean result to the caller.
     */
    boolean loadServiceRelatedImages(ImageView pageImageView, String downloadUrl, int maxWidth, int maxHeight, Drawable drawable);

    void executePageAction(ZCPageAction pageAction);

    String getString(Context context, String key);

    View getHtmlFragmentForZMLDsp(ZCPageEmbed pageEmbed, int position);

    WebViewClient getWebViewClient();

    /**
     * The boolean picks between a bold and a regular typeface for the given context.
     */
    Typeface getTypefaceForPageComponent(boolean isBold, Context context);

    CustomWebChromeClient.WebChromeClientHelper getWebChromeClientHelper();
}
