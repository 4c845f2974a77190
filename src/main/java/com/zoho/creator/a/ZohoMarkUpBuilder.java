/*
 * Turns an XML markup string into an Android view tree, and wires tap, long-press and swipe
 * actions described in the markup onto the views it builds. buildUI parses the string with
 * stringToDocument and stores the head node. It then walks the body children through
 * getViewToBeAdded, which dispatches each tag to a builder. Each builder picks LinearLayout or
 * RelativeLayout params from its parent type, applies attributes through
 * getViewWithAttributeParams, styles the background and recurses into children. The fields xPath,
 * headNode, dataMap and isPullToRefreshEnabled are shared across one build. setActivity must run
 * first because every view is created from the static activity, and a head element must come
 * before the body element for actions to attach.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.collection.LruCache;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.tabs.TabLayout;
import com.manageengine.creator.a.R;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.CustomImageView;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;

/**
 * One instance carries the state of a markup build: the parsed document, the head node used for
 * action lookups, the current xPath used in error messages, and the pull-to-refresh flag. Builders
 * read and overwrite these fields while recursing, so an instance is meant for one buildUI call at
 * a time.
 */
@SuppressLint({ "NewApi" }) public class ZohoMarkUpBuilder implements Serializable {
   // Static, so a call to setActivity on any instance changes the context used by every instance.
   // Every builder and getDPValue read it, so it must be set before buildUI.
   private static AppCompatActivity act;
   public static HashMap<String, View> views = new HashMap<String, View>();
   // Created only when a body tag is found. If it is still null after parsing, buildUI throws
   // MarkUpException("XML error.").
   private CustomLinearLayout rootContainer;
   // Keyed by the id that getViewPagerToAdd generates for each pager; getFragments stores the
   // views built from that pager's "Page" children under this key.
   HashMap<Integer, List<View>> pagersViewsLstMap = new HashMap<Integer, List<View>>();
   List<View> segmentsViewsLst = new ArrayList<View>();
   // Set by buildUI and read by getXPath whenever a builder records the path of the node it is
   // building.
   private Document document = null;
   // Static and replaced on every buildUI call, so a new build discards any bitmaps a previous
   // build had cached.
   private static LruCache<String, Bitmap> mMemoryCache;
   // Holds the head element once it has been seen. getActionsForTheView and getListViewToAdd
   // search its "actions" child for entries whose "for" attribute names a view id; while it is
   // null, no actions attach.
   Node headNode = null;
   // Overwritten by each builder as it starts a node, so when an exception escapes, the
   // MarkUpException carries the path of the last node that was started.
   private String xPath = "";
   // Replaced with an empty map for each list that has list_data, then handed to the swipe menu
   // handlers of that list.
   private HashMap<Integer, HashMap<String, String>> dataMap = new HashMap<Integer, HashMap<String, String>>();
   private int recordPosition = -1;
   // Holds the SwipeRefreshLayout that buildUI wraps around the root. Scroll and list listeners
   // switch its enabled state and do nothing while it is null.
   View pullToRefreshView = null;
   // Set during the body walk by a vertical scroll view or list view built with
   // isSwipeRefreshEnabled and pull-to-refresh "true". buildUI checks it afterwards to decide
   // whether to wrap the root.
   boolean isPullToRefreshEnabled = false;
   // FORM_EMBED, REPORT_EMBED and segment tags call getChildFragmentManager on this, and the embed
   // tags cast it to PageFragment. It must therefore be a non-null PageFragment whenever the
   // markup contains those tags.
   private Fragment pageFragment;
   // When true, the tap and long-press handlers take the report, record and position from
   // customLayoutBuilderObjectMap rather than from the clicked view's tags.
   boolean isCustomLayoutParsing = false;
   
   // Writes the static field through an instance, so the activity is shared by all builders.
   public void setActivity(AppCompatActivity act) {
        this.act = act;
   }

   // Parses the markup, builds the body into a vertical root container, and returns either that
   // root or a SwipeRefreshLayout holding it. A NullPointerException is rethrown unchanged. Any
   // other exception is wrapped in a MarkUpException whose xPath message is the path of the last
   // node started.
   public View buildUI(String xml, boolean isCustomLayoutParsing) throws MarkUpException, Exception {
        this.isCustomLayoutParsing = isCustomLayoutParsing;
        // Maximum heap in kilobytes. For a 256 MB heap this is 262144 KB, so the quarter below
        // gives a cache of 65536 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/4th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 4;
        // The cache counts kilobytes rather than entries: sizeOf returns each bitmap's byte count
        // divided by 1024. A 400x400 ARGB_8888 bitmap (640000 bytes) therefore costs 625 units.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
        try {
            // For a null string, stringToDocument returns null and the next line throws
            // NullPointerException, which the catch below rethrows unchanged.
            document = stringToDocument(xml);
            NodeList nodeList = document.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                // Only top-level nodes named "xml" are walked. Any other root produces no body,
                // and the later null check then reports an XML error.
                if (nodeName.equals("xml")) {
                    NodeList childNodesList = node.getChildNodes();
                    for (int j = 0; j < childNodesList.getLength(); j++) {
                        Node tempNode = childNodesList.item(j);
                        // Children are handled in document order and only body and head tags
                        // matter. A head that comes after the body is stored too late for the
                        // body's views to find their actions.
                        switch (LayoutTagsType.getTagType(tempNode.getNodeName())) {

                            case BODY_TAG:
                                 // This is the root container where all the view will be placed such as
                                 // LinearLayout,RelativeLayout,ListViews,etc.
                                 rootContainer = new CustomLinearLayout(act);
                                 rootContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                 rootContainer.setOrientation(LinearLayout.VERTICAL);
                                 rootContainer.setClipToPadding(false);
		         
                                 NamedNodeMap bodyTagAttrs = tempNode.getAttributes();
                                 if (bodyTagAttrs.getNamedItem("device") != null) {
                                      bodyTagAttrs.getNamedItem("device").getNodeValue();
                                 }
                                 if (bodyTagAttrs.getNamedItem("orientation") != null) {
                                      bodyTagAttrs.getNamedItem("orientation").getNodeValue();
                                 }
		         
                                 NodeList bodyChildNodes = tempNode.getChildNodes();
                                 for (int k = 0; k < bodyChildNodes.getLength(); k++) {
                                      Node bodyChildNode = bodyChildNodes.item(k);
                                      // The parent view is passed so that the layout params match its type:
                                      // type 1 for a RelativeLayout parent (RelativeLayout.LayoutParams),
                                      // type 0 for any other parent (LinearLayout.LayoutParams).
                                      View viewToBeAdded = null;
                                      // The true flag is passed only for direct children of the
                                      // body. So only a top-level scroll view or list view can
                                      // turn on pull-to-refresh; nested ones always receive false.
                                      viewToBeAdded = getViewToBeAdded(LayoutTagsType.getTagType(bodyChildNode.getNodeName()), bodyChildNode, 0, rootContainer, true);
                                      // getViewToBeAdded returns null for tags it does not
                                      // dispatch, such as whitespace text nodes, and those are
                                      // skipped.
                                      if(viewToBeAdded != null){
                                          rootContainer.addView(viewToBeAdded);
                                      }
                                 }
                                 break;
                            case HEAD_TAG:
                                 // Kept for later lookups of actions by view id, for example while
                                 // building list views and attaching listeners.
                                 headNode = childNodesList.item(j);
                                 break;
		     
                        }
                    }
                }
            }

        } catch (NullPointerException nullPointerException) {
            // A NullPointerException goes out as is, without the xPath context that the branch
            // below adds.
            nullPointerException.printStackTrace();
            throw nullPointerException;
        } catch (Exception e) {
             e.printStackTrace();
             // Any other failure, including MarkUpExceptions from nested builders, is rewrapped
             // here; the xPath is re-read at that moment.
             MarkUpException markUpException = new MarkUpException(e.getMessage());
             markUpException.setxPathMessage(xPath);
             throw markUpException;
        }

        // No body tag was found (or no "xml" root), so nothing was built.
        if (rootContainer == null) {
            throw new MarkUpException("XML error.");
        } else {
             // The flag was set during the body walk. The root is then placed inside a
             // SwipeRefreshLayout that fills the parent, and the wrapper is returned instead of
             // the root.
             if (isPullToRefreshEnabled) {
                 pullToRefreshView = new SwipeRefreshLayout(act);
                 pullToRefreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	   
                 ((SwipeRefreshLayout) pullToRefreshView).setEnabled(true);
                  ((SwipeRefreshLayout) pullToRefreshView).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                       @Override
                       public void onRefresh() {
                       }
                  });
                 ((ViewGroup) pullToRefreshView).addView(rootContainer);
	   
                 return pullToRefreshView;
              } else {
                        return rootContainer;
                     }
                }
        }
   
   // Method to create Relative layout for view and add view to it.
   private View getRelativeLayoutToAdd(Node node, int parentType, View pageFragmentRef) throws MarkUpException {
        // Records "/" plus the root element's name plus the path found by getXPath, for example
        // "/xml/body/RelativeLayout". The search finds the first element with this tag name in
        // document order, so repeated tags all report the first occurrence's path.
        xPath = "/" + getXPath(document, node.getNodeName());
        RelativeLayout toReturn = null;
        toReturn = new CustomRelativeLayout(act);
        toReturn.setClipChildren(true);
        try {
             boolean isThereShadow = false;
             // LinearLayout params by default; a RelativeLayout parent (type 1) gets
             // RelativeLayout params instead, so the rule and margin casts in
             // getViewWithAttributeParams match the parent.
             LinearLayout.LayoutParams parentRelativeParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             LayoutParams layoutparams = parentRelativeParams;
             if (parentType == 1) {
                 layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             }
             NamedNodeMap nodemap;
             nodemap = node.getAttributes();
             // Attributes are applied first (id, size, rules, actions, layout params), then the
             // background is styled from the same attributes. This order lets the background step
             // see the elevation that a shadow attribute set.
             toReturn = (RelativeLayout) getFinalLinearLayoutWithBackgroundProcessing(((CustomRelativeLayout) getViewWithAttributeParams(nodemap, toReturn, layoutparams, parentType, pageFragmentRef)), nodemap, layoutparams);
             NodeList childNodes = node.getChildNodes();
             for (int i = 0; i < childNodes.getLength(); i++) {
                  Node tempnode = childNodes.item(i);
                 // Children of a RelativeLayout are built with type 1 so that they get RelativeLayout.LayoutParams.
                 View viewToBeadded = getViewToBeAdded(LayoutTagsType.getTagType(tempnode.getNodeName()), tempnode, 1, toReturn,false);
                 if(viewToBeadded != null){
                     toReturn.addView(viewToBeadded);
                     // After any child with elevation above zero has been found, the remaining
                     // children are not checked; one elevated child is enough to turn off clipping
                     // to padding.
                     if(!isThereShadow){
                         if(ViewCompat.getElevation(viewToBeadded) > 0){
                             isThereShadow = true;
                         }
                     }
                 }
             }
             // With clipping to padding off, an elevated child's shadow can draw into this
             // layout's padding instead of being cut at the padding edge.
             if(isThereShadow){
                 toReturn.setClipToPadding(false);
             }
       } catch (Exception e) {
            e.printStackTrace();
            MarkUpException markUpException = new MarkUpException(e.getMessage());
            markUpException.setxPathMessage(xPath);
            throw markUpException;
       }

       return toReturn;
   }

   // Builds a ScrollView or HorizontalScrollView from scrollType, applies its attributes and adds
   // its children. A vertical scroll view that may enable pull-to-refresh also installs the
   // listeners that keep the refresh gesture limited to the top of the scroll.
   private View getScrollViewToAdd(Node node, int parentType, String scrollType, View pageFragmentRef, boolean isSwipeRefreshEnabled)
              throws MarkUpException {
         xPath = "/" + getXPath(document, node.getNodeName());

         boolean isThereShadow = false;
         // Any scrollType other than "horizontal" gives a vertical ScrollView. The final variable
         // is captured by the listeners below.
         final View checkScroll = scrollType.equals("horizontal") ? new HorizontalScrollView(act) : new ScrollView(act);
         try {

             NodeList childNodes = node.getChildNodes();
             LinearLayout.LayoutParams parentRelativeParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             LayoutParams layoutparams = parentRelativeParams;

             if (parentType == 1) {
                 layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             }
             NamedNodeMap nodemap = node.getAttributes();
             String pullToRefresh = "";
             // The attribute name comes from AttributeListType; a missing attribute leaves
             // pullToRefresh empty, so the refresh is not enabled.
             if (nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.PULL_TO_REFRESH_ATTRIBUTE)) != null) {
                 pullToRefresh = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.PULL_TO_REFRESH_ATTRIBUTE)).getNodeValue();
             }

             if(isSwipeRefreshEnabled) {
                 // All three must hold: vertical scroll, a caller that allows it (only direct body
                 // children), and the attribute set to exactly "true".
                 if (scrollType.equals("vertical") && isSwipeRefreshEnabled && pullToRefresh.equals("true")) {
                     isPullToRefreshEnabled = true;
                     // Enables the refresh layout only while the scroll view sits at scrollY 0, so
                     // pulling down in the middle of the content scrolls rather than refreshes.
                     // For example, scrollY 240 disables it and scrolling back to 0 enables it
                     // again.
                     final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                         @Override
                         public void onScrollChanged() {
                             if (pullToRefreshView != null) {
                                 if (checkScroll.getScrollY() == 0) {
                                     pullToRefreshView.setEnabled(true);
                                 } else {
                                     pullToRefreshView.setEnabled(false);
                                 }
                             }
                         }
                     };

                     // The scroll listener is registered lazily on the first touch. If the stored
                     // ViewTreeObserver has since died, the listener is moved onto the view's
                     // current observer. Returning false leaves the touch to the scroll view's
                     // normal handling.
                     checkScroll.setOnTouchListener(new View.OnTouchListener() {
                         private ViewTreeObserver observer;

                         @Override
                         public boolean onTouch(View view, MotionEvent motionEvent) {
                             if (observer == null) {
                                 observer = checkScroll.getViewTreeObserver();
                                 observer.addOnScrollChangedListener(onScrollChangedListener);
                             } else if (!observer.isAlive()) {
                                 observer.removeOnScrollChangedListener(onScrollChangedListener);
                                 observer = checkScroll.getViewTreeObserver();
                                 observer.addOnScrollChangedListener(onScrollChangedListener);
                             }

                             return false;
                         }
                     });
                 }
             }
             // The return value is ignored because getViewWithAttributeParams returns the same
             // view object it was given.
             getViewWithAttributeParams(nodemap, checkScroll, layoutparams, parentType, pageFragmentRef);
             for (int i = 0; i < childNodes.getLength(); i++) {
                  Node tempnode = childNodes.item(i);
                  // The parent view is passed so that the layout params match its type:
                  // type 1 for a RelativeLayout parent (RelativeLayout.LayoutParams),
                  // type 0 for any other parent (LinearLayout.LayoutParams).
                  View viewToBeadded = getViewToBeAdded(LayoutTagsType.getTagType(tempnode.getNodeName()), tempnode, 0, checkScroll, false);
                  if(viewToBeadded != null){
                      ((ViewGroup)checkScroll).addView(viewToBeadded);
                      if(!isThereShadow){
                          if(ViewCompat.getElevation(viewToBeadded) > 0){
                              isThereShadow = true;
                          }
                      }
                  }
             }
       } catch (Exception e) {
             e.printStackTrace();

             MarkUpException markUpException = new MarkUpException(e.getMessage());
              markUpException.setxPathMessage(xPath);
              throw markUpException;
        }

        return checkScroll;
    }
    
    
	// Builds a LinearLayout node. The layout is horizontal unless an orientation attribute says
	// "vertical", and its children are built with type 0.
	private LinearLayout getLinearLayoutToAdd(Node node, int parentType, View pageFragmentRef)
             throws MarkUpException {
        xPath = "/" + getXPath(document, node.getNodeName());
       LinearLayout toReturn = null;
       toReturn = new CustomLinearLayout(act);
       toReturn.setClipChildren(true);
       try {
            LinearLayout.LayoutParams parentRelativeParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams layoutparams = parentRelativeParams;
            if (parentType == 1) {
                layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Horizontal is set before the attributes are applied, so an orientation attribute can
            // change it. Any value other than "vertical" keeps it horizontal.
            toReturn.setOrientation(LinearLayout.HORIZONTAL);
            NamedNodeMap nodemap;
            nodemap = node.getAttributes();
            toReturn = (LinearLayout) getFinalLinearLayoutWithBackgroundProcessing(((CustomLinearLayout) getViewWithAttributeParams(nodemap, toReturn, layoutparams, parentType, pageFragmentRef)), nodemap, toReturn.getLayoutParams());
            NodeList childNodes = node.getChildNodes();
            boolean isThereShadow = false;
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node tempnode = childNodes.item(i);
                // The parent view is passed so that the layout params match its type:
                // type 1 for a RelativeLayout parent (RelativeLayout.LayoutParams),
                // type 0 for any other parent (LinearLayout.LayoutParams).
                View viewToBeadded = getViewToBeAdded(LayoutTagsType.getTagType(tempnode.getNodeName()), tempnode, 0, toReturn,false);
                if(viewToBeadded != null){
                    toReturn.addView(viewToBeadded);
                    if(!isThereShadow){
                        if(ViewCompat.getElevation(viewToBeadded) > 0){
                            isThereShadow = true;
                        }
                    }
                }
            }
            if(isThereShadow) {
                ((CustomLinearLayout) toReturn).setClipToPadding(false);
            }
       } catch (Exception e) {
            e.printStackTrace();

            MarkUpException markUpException = new MarkUpException(e.getMessage());
            markUpException.setxPathMessage(xPath);
            throw markUpException;
       }
       return toReturn;
     }
    
      // Builds a swipe-capable list. When the node has a list_data child, it also gets records,
      // default and swipe actions, an adapter and a scroll listener. Without list_data it is
      // returned with only its attributes applied.
      private View getListViewToAdd(Node node, int parentType, View pageFragmentRef, boolean isSwipeRefreshEnabled)
              throws MarkUpException {
         xPath = "/" + getXPath(document, node.getNodeName());
         SwipeMenuListView toReturn = new SwipeMenuListView(act);
         String pullToRefresh = "";
         LinearLayout.LayoutParams parentRelativeParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
         LayoutParams layoutparams = parentRelativeParams;

         if (parentType == 1) {
             layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
         }
         NamedNodeMap nodemap = node.getAttributes();
         if (nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.PULL_TO_REFRESH_ATTRIBUTE)) != null) {
             pullToRefresh = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.PULL_TO_REFRESH_ATTRIBUTE)).getNodeValue();
        }
        // Only records the flag for buildUI. Unlike the scroll view, no scroll direction check
        // applies, and the scroll listener below controls the refresh state.
        if(isSwipeRefreshEnabled) {
            if (isSwipeRefreshEnabled && pullToRefresh.equals("true")) {
                isPullToRefreshEnabled = true;
            }
        }
        // Removes the default divider; a divider attribute applied on the next line can set a
        // one-pixel coloured one instead.
        toReturn.setDivider(null);
    	
        toReturn = (SwipeMenuListView) getViewWithAttributeParams(nodemap, toReturn, layoutparams, parentType, pageFragmentRef);
        NodeList allChildNodes = node.getChildNodes();
        // A list without an id gets the current time in milliseconds as its id, so head actions
        // match it only if their "for" holds that same number.
        String listId= ""+System.currentTimeMillis();
        
        //generating id
        if(nodemap.getNamedItem("id")!=null) {
	       listId =  nodemap.getNamedItem("id").getNodeValue();
	    }
        List<Node> swipeActions = new ArrayList<Node>();
        // Collects the left and right swipe action nodes in head/actions whose "for" names this
        // list. Every such swipe node needs a "for" attribute, otherwise getNamedItem returns null
        // and reading its value throws.
        if (headNode != null) {
	        NodeList childNodesList = headNode.getChildNodes();
	        for (int j = 0; j < childNodesList.getLength(); j++) {
	             Node tempNode = childNodesList.item(j);
	             if (tempNode.getNodeName().equals("actions")) {
	                 NodeList childNodeList = tempNode.getChildNodes();
	                 for (int k = 0; k < childNodeList.getLength(); k++) {
	                      Node eventNode = childNodeList.item(k);
	                      GesturesTagType eventTagVal = GesturesTagType.getGesturesType(eventNode.getNodeName());
	                      switch (eventTagVal) {
                          case ON_LEFT_SWIPE:
	                      case ON_RIGHT_SWIPE:
		                       if (listId.equals(eventNode.getAttributes().getNamedItem("for").getNodeValue())) {
		                           swipeActions.add(eventNode);
		                       }
		                       break;
	                      }
	                 }
                 }
            }
        }
        
        Node listDataNode = null;
        boolean containsDataNode = false;

        //getting list_data (json) to construct data to send in records positions.
        for(int k=0; k<allChildNodes.getLength(); k++) {
        	listDataNode = allChildNodes.item(k);
            if(listDataNode.getNodeName().equals(LayoutTagsType.getTagType(LayoutTagsType.LIST_DATA_TAG))) {
                containsDataNode = true;
                break;
            }
        }
        
        // Everything below needs list_data; it turns the JSON rows into records wrapped in a
        // report for the current framework component.
        if(containsDataNode) {
        	// A fresh map per list, so a later list does not share this list's entries.
        	dataMap = new HashMap<Integer, HashMap<String,String>>();
        	List<ZCRecord> records = getDataForListView(listId, listDataNode);
        	ZCComponent currentComponent = ZOHOCreator.getCurrentComponent();
            ZCReport report = new ZCReport(currentComponent.getAppOwner(), currentComponent.getAppLinkName(), ZCComponentType.REPORT, "", "");
            report.addRecords(records);

        	// Every record first gets a DO_NOTHING action for both swipe directions.
        	// getSwipeMenuActionsForListView replaces these on the report's records when matching
        	// swipe actions exist.
        	ZCRecordActionType recordActionType = ZCRecordActionType.DO_NOTHING;
        	ArrayList<ZCAction> zcActionLst = new ArrayList<ZCAction>();
        	HashMap<Integer, ZCAction> zcActionMap = new HashMap<Integer, ZCAction>();
        	ZCRecordAction zcRecordAction = new ZCRecordAction(zcActionLst);
        	zcRecordAction.setRecordActionType(recordActionType);
        	for(int i=0; i<records.size(); i++) {
        		ZCRecord record = records.get(i);
        		record.setOnLeftSwipeRecordAction(zcRecordAction);
        		record.setOnRightSwipeRecordAction(zcRecordAction);
            }  
        	
        	// Swipe menus are wired only when the head declares swipe actions for this list's id.
        	if(swipeActions.size() >0) {
        		toReturn = getSwipeMenuActionsForListView(toReturn, swipeActions, dataMap,report);
	        }
        	
        	//granting data to listview
        	(toReturn).setZCView(report);
        	
        	//getting list_item (xml)
        	boolean containsListItemNode = false;
        	// Reuses listDataNode to look for list_item. If none is found, the variable holds the
        	// last child, but containsListItemNode guards its use.
        	for(int l=0; l<allChildNodes.getLength(); l++) {
        		listDataNode = allChildNodes.item(l);
	            if(listDataNode.getNodeName().equals(LayoutTagsType.getTagType(LayoutTagsType.LIST_ITEM_TAG))) {
	            	containsListItemNode = true;
	            	break;
	            }
            }
        	
        	// An empty header view is added once (only while there are none), with header dividers
        	// turned off.
        	if(toReturn.getHeaderViewsCount() == 0) {
        		toReturn.addHeaderView(new View(act));
        		toReturn.setHeaderDividersEnabled(false);
        	}
        	
        	// A list_item child yields a vertical item layout built by getItemViewForListView, an
        	// adapter and an item click listener that only logs the clicked position.
        	if(containsListItemNode) {
        		LinearLayout itemLayoutForListView = getItemViewForListView(listDataNode);
        		List<String> zcViews = new ArrayList<String>();
        		for(int m=0; m<dataMap.size(); m++) {
        			zcViews.add(""+m);
        		}
        		
        		toReturn.setAdapter(new ArrayAdapter<String>(act, -1));
        		toReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.d("DEBUG", ""+position);
					}
				});
        		
        	}

            // The list may enable the refresh only when its first visible item is position 0 and
            // that item's top sits at 0. For example, first item 0 with top -12 disables it, while
            // top 0 enables it. Every scroll callback first disables it, so any other position
            // stays disabled.
            toReturn.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                            if(pullToRefreshView != null){
                                    pullToRefreshView.setEnabled(false);
                                    if(i == 0){
                                            View v = absListView.getChildAt(0);
                                            // With no child laid out yet, the offset counts as 0,
                                            // which allows the refresh.
                                            int offset = (v == null) ? 0 : v.getTop();
                                            if(offset == 0){
                                                    pullToRefreshView.setEnabled(true);
                                            }else{
                                                    pullToRefreshView.setEnabled(false);
                                            }
                                    }
                            }
                    }
            });
        }
		
       return toReturn;
	}
    
      // Builds a MATCH_PARENT by WRAP_CONTENT vertical LinearLayout from the node's children. It
      // serves list_item nodes, view pager "Page" nodes and "segment" nodes. Children are built
      // with type 0 and without pull-to-refresh.
      public LinearLayout getItemViewForListView(Node node) throws MarkUpException {
	    	 NamedNodeMap attrMap = node.getAttributes();        	 
	    	 boolean isThereShadow = false;

	    	if(attrMap.getNamedItem("count") != null) {
	    		Integer.parseInt(attrMap.getNamedItem("count").getNodeValue());
	    	}
	    	
	    		LinearLayout parameter = new LinearLayout(act);
		    	// These params stay on the layout because no attribute processing runs on the
		    	// container itself.
		    	LayoutParams listItemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        	
	        	parameter.setLayoutParams(listItemParams);
	
	        	parameter.setOrientation(LinearLayout.VERTICAL);
	    	
	        	NodeList listItemChildNodes = node.getChildNodes();
	        	for(int j=0; j<listItemChildNodes.getLength(); j++) {
	        		Node itemNode = listItemChildNodes.item(j);
	        		// Tags the dispatcher does not handle give null and are skipped.
	        		View view = getViewToBeAdded(LayoutTagsType.getTagType(itemNode.getNodeName()), itemNode, 0, parameter, false);

	        	    if(view != null){
		        	    parameter.addView(view);
		        	    if(!isThereShadow){
			        	    if(ViewCompat.getElevation(view) > 0){
				                   isThereShadow = true;
			                }
		                }
	        	    }
	        		
	        	}
	        	// Same shadow rule as the other containers: any elevated child turns off clipping
	        	// to padding.
	        	if(isThereShadow) {
		        	parameter.setClipToPadding(false);
		        }
	       return parameter;
	    }
	    
	    	
		// Builds a CustomTextView and then styles its background. Text, colour, size, style,
		// maximum lines and gravity all come from getViewWithAttributeParams.
		private View getTextViewToAdd(Node node, int type, View pageFragmentRef)
             throws MarkUpException {
		       xPath = "/" + getXPath(document, node.getNodeName());
       android.widget.TextView toReturn = new CustomTextView(act);
       
       try {
            LinearLayout.LayoutParams parentLinearParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams layoutparams = parentLinearParams;

            if (type == 1) {
                 layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            NamedNodeMap nodemap;
            nodemap = node.getAttributes();
            // Layout params are chosen from type: 1 gives RelativeLayout params, anything else
            // LinearLayout params. The background step then runs with the attributes already
            // applied.
            toReturn = (TextView) getFinalLinearLayoutWithBackgroundProcessing(((CustomTextView) getViewWithAttributeParams(nodemap, toReturn, layoutparams, type, pageFragmentRef)), nodemap, toReturn.getLayoutParams());
       } catch (Exception e) {
            e.printStackTrace();

            MarkUpException markUpException = new MarkUpException(e.getMessage());
            markUpException.setxPathMessage(xPath);
            throw markUpException;
       }
       return toReturn;
       
     }
    
	    // Builds a CustomImageView that stretches its image with FIT_XY; the image itself is
	    // loaded by the source attribute inside getViewWithAttributeParams.
	    private View getImageViewToAdd(Node node, int type, View pageFragmentRef)
             throws MarkUpException {
        xPath = "/" + getXPath(document, node.getNodeName());
       ImageView toReturn = new CustomImageView(act);      
       // These MATCH_PARENT params survive only when the node has no attributes. Otherwise
       // getViewWithAttributeParams replaces them with the wrap-content params chosen below.
       toReturn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

       toReturn.setScaleType(ImageView.ScaleType.FIT_XY);
       NamedNodeMap nodemap = node.getAttributes();

       try {
            LinearLayout.LayoutParams parentLinearParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams layoutparams = parentLinearParams;
            if (type == 1) {
                 layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            
            // The background step runs after the attributes, so a background colour set during
            // attribute processing can be replaced by the GradientDrawable it creates.
            toReturn = (ImageView) getFinalLinearLayoutWithBackgroundProcessing(((CustomImageView) getViewWithAttributeParams(nodemap, toReturn, layoutparams, type, pageFragmentRef)), nodemap, toReturn.getLayoutParams());
       } catch (Exception e) {

            e.printStackTrace();
            MarkUpException markUpException = new MarkUpException(e.getMessage());
            markUpException.setxPathMessage(xPath);
            throw markUpException;
       }
       return toReturn;
     }
    
       // Builds a WebView. Its content comes from the source attribute: URLs starting with "http"
       // load as pages, anything else loads as inline HTML.
       private View getWebViewToAdd(Node node, int type, View pageFragmentRef)
              throws MarkUpException {
         xPath = "/" + getXPath(document, node.getNodeName());

         WebView toReturn = new WebView(act);

         // As with the image view, these params are kept only when the node has no attributes.
         toReturn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
         NamedNodeMap nodemap = node.getAttributes();
         try {

             LinearLayout.LayoutParams parentLinearParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             LayoutParams layoutparams = parentLinearParams;
             if (type == 1) {

                 layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             }
 
            toReturn = (WebView) getViewWithAttributeParams(nodemap, toReturn, layoutparams, type, pageFragmentRef);

       } catch (Exception e) {
             e.printStackTrace();
             MarkUpException markUpException = new MarkUpException(e.getMessage());
             markUpException.setxPathMessage(xPath);
            throw markUpException;
       }
       return toReturn;
    }
       
       // Builds a plain Button with attributes applied but no background step.
       private View getButtonToAdd(Node node, int type, View pageFragmentRef) throws MarkUpException {
           Button toReturn = new Button(act);
           try {

               LinearLayout.LayoutParams parentLinearParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
               LayoutParams layoutparams = parentLinearParams;
               if (type == 1) {

                   layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
               }

               NamedNodeMap nodemap = node.getAttributes();

              toReturn = (Button) getViewWithAttributeParams(nodemap, toReturn, layoutparams, type, pageFragmentRef);
         } catch (Exception e) {
              e.printStackTrace();
              // The xPath is computed only on failure, so while the button builds successfully the
              // field keeps the previous node's path.
              xPath = "/" + getXPath(document, node.getNodeName());
              MarkUpException markUpException = new MarkUpException(e.getMessage());
              markUpException.setxPathMessage(xPath);
              throw markUpException;
         }
         return toReturn;
      }
      
	    // Applies every XML attribute of a node to the view and to the given layout params,
	    // attaches head actions for the view's id, and finally sets the params on the view.
	    // Individual margin and padding attributes are gathered and applied after the loop, so
	    // they override the combined forms. With no attributes, the view is returned untouched: no
	    // params and no actions.
	    private View getViewWithAttributeParams(NamedNodeMap nodemap, View toReturn,
              android.view.ViewGroup.LayoutParams layoutparams, int layoutparamType,View parentView) throws MarkUpException {

        AttributeListType attrType;
        String attrId = "";
        String elementValue = "";
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        HashMap<AttributeListType, Integer> marginMap = new HashMap<AttributeListType, Integer>();
        HashMap<AttributeListType, Integer> paddingMap = new HashMap<AttributeListType, Integer>();
        HashMap<AttributeListType, String> styleMap = new HashMap<AttributeListType, String>();
        String weight = "";
        if (nodemap != null && nodemap.getLength() > 0) {

            // The id string becomes a number through getIntegerValueForID and is used as both id
            // and tag. Relative rules that name the same string therefore resolve to the same
            // view.
            if (nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.ID_ATTRIBUTE)) != null) {
                 attrId = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.ID_ATTRIBUTE)).getNodeValue();
                 int id = getIntegerValueForID(attrId);
                 toReturn.setId(id);
                 toReturn.setTag(Integer.valueOf(id));
            }
            
            // Attributes are handled in document order, so when two attributes write the same
            // property, the later one wins.
            for (int j = 0; j < nodemap.getLength(); j++) {
                attrType = AttributeListType.getTagType(nodemap.item(j).getNodeName());
                switch (attrType) {

                case ID_ATTRIBUTE:
                     attrId = nodemap.item(j).getNodeValue();
                     break;

                // "match_parent" and "wrap_content" map to the constants. Anything else goes
                // through getDPValue, so "120dp" at density 2.0 becomes 240 pixels.
                case WIDTH_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("match_parent")) {

                         width = LayoutParams.MATCH_PARENT;
                     } else if (elementValue.equals("wrap_content")) {

                         width = LayoutParams.WRAP_CONTENT;
                     } else {

                            width = getDPValue("" + elementValue);
                     }
                     break;

                case HEIGHT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("match_parent")) {

                         height = LayoutParams.MATCH_PARENT;
                     } else if (elementValue.equals("wrap_content")) {

                         height = LayoutParams.WRAP_CONTENT;
                     } else {
                            height = getDPValue(elementValue);
                     }
                     break;

                // The text is URL-decoded first. A Button gets it as plain text, every other view
                // as rendered HTML. The view must be a TextView, otherwise the cast fails and the
                // builder reports a MarkUpException.
                case TEXT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     try {
                          elementValue = URLDecoder.decode(elementValue, "UTF-8");
                     } catch (UnsupportedEncodingException e1) {
                          e1.printStackTrace();
                     }
                     if (toReturn instanceof Button) {
                         ((Button) toReturn).setText(elementValue);
                     } else {
                         // The tag stores the HTML-stripped plain text, so the displayed string
                         // can be read back without markup.
                         toReturn.setTag(R.id.field_names_tag, Html.fromHtml(elementValue).toString());
                         ((TextView) toReturn).setText(Html.fromHtml(elementValue));
                     }
                    break;

                case MIN_HEIGHT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     toReturn.setMinimumHeight(getDPValue(elementValue));
                     break;

                case MIN_WIDTH_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     toReturn.setMinimumWidth(getDPValue(elementValue));
                     break;

                // Only LinearLayouts react. The orientation becomes vertical only for the exact
                // value "vertical"; anything else sets horizontal.
                case ORIENTATION_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();

                     if (toReturn instanceof LinearLayout) {
                         LinearLayout linearLayoutViewToModify = (LinearLayout) toReturn;
                         linearLayoutViewToModify.setOrientation(LinearLayout.HORIZONTAL);
                         if(elementValue.equals("vertical")){
                             linearLayoutViewToModify.setOrientation(LinearLayout.VERTICAL);
                         }
                     }
                     break;
                // A comma list of one to four values, each converted by getDPValue. Five or more
                // values leave all four at zero. The params cast follows layoutparamType, so it
                // must match the params passed in.
                case MARGIN_ATTRIBUTE:

                     elementValue = nodemap.item(j).getNodeValue();
                     String[] marginValues = elementValue.split(",");
                     int topMargin = 0;
                     int bottomMargin = 0;
                     int leftMargin = 0;
                     int rightMargin = 0;
                     if (marginValues.length == 4) {
                         topMargin = getDPValue(marginValues[0]);
                         bottomMargin = getDPValue(marginValues[1]);
                         leftMargin = getDPValue(marginValues[2]);
                         rightMargin = getDPValue(marginValues[3]);
                     } else if (marginValues.length == 3) {
                          topMargin = getDPValue(marginValues[0]);
                          bottomMargin = getDPValue(marginValues[1]);
                          leftMargin = getDPValue(marginValues[2]);
                          rightMargin = getDPValue(marginValues[1]);

                     } else if (marginValues.length == 2) {
                          topMargin = getDPValue(marginValues[0]);
                          bottomMargin = getDPValue(marginValues[1]);
                          leftMargin = getDPValue(marginValues[0]);
                          rightMargin = getDPValue(marginValues[1]);
                     } else if (marginValues.length == 1) {
                          topMargin = getDPValue(marginValues[0]);
                          bottomMargin = getDPValue(marginValues[0]);
                          leftMargin = getDPValue(marginValues[0]);
                          rightMargin = getDPValue(marginValues[0]);
                     }
                     if (layoutparamType == 1) {
                         ((RelativeLayout.LayoutParams) layoutparams).setMargins(topMargin, bottomMargin, leftMargin, rightMargin);
                     } else {
                         ((LinearLayout.LayoutParams) layoutparams).setMargins(topMargin, bottomMargin, leftMargin, rightMargin);
                     }
                     break;

                // The four single-side margins are collected in marginMap and applied after the
                // loop. Once any one of them is present, all four sides are set, and missing sides
                // become 0 even if a margin attribute gave them a value.
                case MARGIN_TOP_ATTRIBUTE:
                      elementValue = nodemap.item(j).getNodeValue();
                      marginMap.put(AttributeListType.MARGIN_TOP_ATTRIBUTE, getDPValue(elementValue));
                      break;

                case MARGIN_BTM_ATTRIBUTE:
                      elementValue = nodemap.item(j).getNodeValue();
                      marginMap.put(AttributeListType.MARGIN_BTM_ATTRIBUTE, getDPValue(elementValue));
                      break;

                case MARGIN_RIGHT_ATTRIBUTE:
                      elementValue = nodemap.item(j).getNodeValue();
                      marginMap.put(AttributeListType.MARGIN_RIGHT_ATTRIBUTE, getDPValue(elementValue));
                      break;

                case MARGIN_LEFT_ATTRIBUTE:
                      elementValue = nodemap.item(j).getNodeValue();
                      marginMap.put(AttributeListType.MARGIN_LEFT_ATTRIBUTE, getDPValue(elementValue));
                      break;

                case PADDING_TOP_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     paddingMap.put(AttributeListType.PADDING_TOP_ATTRIBUTE, getDPValue(elementValue));
                     break;

                case PADDING_BTM_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     paddingMap.put(AttributeListType.PADDING_BTM_ATTRIBUTE, getDPValue(elementValue));
                     break;

                case PADDING_RIGHT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     paddingMap.put(AttributeListType.PADDING_RIGHT_ATTRIBUTE, getDPValue(elementValue));
                     break;

                case PADDING_LEFT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     paddingMap.put(AttributeListType.PADDING_LEFT_ATTRIBUTE, getDPValue(elementValue));

                     break;

                // The weight is parsed only for LinearLayout params, where a non-number throws
                // NumberFormatException. The string is also kept so that the size along the
                // parent's orientation is set to 0 after the loop.
                case WEIGHT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     weight = elementValue;
                     if (layoutparams instanceof android.widget.LinearLayout.LayoutParams) {
                         ((android.widget.LinearLayout.LayoutParams) layoutparams).weight = Float.parseFloat(weight);
                     }
                     break;

                // Applied to the view at once, with one to four comma values expanded as in the
                // branches below. Any single-side padding attribute replaces all four sides after
                // the loop.
                case PADDING_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     String[] paddingValues = elementValue.split(",");
                     int topPadding = 0;
                     int bottomPadding = 0;
                     int leftPadding = 0;
                     int rightPadding = 0;
                     if (paddingValues.length == 4) {
                         topPadding = getDPValue(paddingValues[0]);
                         rightPadding = getDPValue(paddingValues[1]);
                         bottomPadding = getDPValue(paddingValues[2]);
                         leftPadding = getDPValue(paddingValues[3]);
                     } else if (paddingValues.length == 3){

                          topPadding = getDPValue(paddingValues[0]);
                          rightPadding = getDPValue(paddingValues[1]);
                          bottomPadding = getDPValue(paddingValues[2]);
                          leftPadding = getDPValue(paddingValues[1]);

                     } else if (paddingValues.length == 2) {
                          topPadding = getDPValue(paddingValues[0]);
                          rightPadding = getDPValue(paddingValues[1]);
                          bottomPadding = getDPValue(paddingValues[0]);
                          leftPadding = getDPValue(paddingValues[1]);

                     }else if(paddingValues.length == 1){
                          topPadding = getDPValue(paddingValues[0]);
                          rightPadding = getDPValue(paddingValues[0]);
                          bottomPadding = getDPValue(paddingValues[0]);
                          leftPadding = getDPValue(paddingValues[0]);
                     }
                     // Example: padding "8" at density 2.0 sets all four sides to 16 pixels. If
                     // padding_top "4" is also present, the map step later sets top to 8 pixels
                     // and the other three sides to 0.
                     toReturn.setPadding(topPadding, rightPadding, bottomPadding, leftPadding);
                     break;

                // Only TextViews, which include Button, take a text colour. An unparsable colour
                // gives 0, which is transparent.
                case TEXT_COLOR_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (toReturn instanceof TextView) {
                         ((TextView) toReturn).setTextColor(getColorValueToSet(elementValue));
                     }
                     break;
                // An empty value is ignored. A non-empty one is applied as a plain colour now and
                // may be replaced by the background drawable that
                // getFinalLinearLayoutWithBackgroundProcessing sets afterwards.
                case BACKGROUND_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if(!elementValue.isEmpty()) {
                    	 toReturn.setBackgroundColor(getColorValueToSet(elementValue));
                         styleMap.put(AttributeListType.BACKGROUND_ATTRIBUTE, elementValue);
                     }
                     break;

                case TEXT_SIZE_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     // The font string is mapped through FontSizeMappingEnum; the call below uses
                     // TextView's default unit, scaled pixels.
                     int textSize = this.getTextSizeFromFontString(elementValue);
                     if (toReturn instanceof TextView) {
                         ((TextView) toReturn).setTextSize(textSize);
                    }
                     break;

                // Unrecognised values fall back to Typeface.NORMAL, so an unknown style resets the
                // text to normal.
                case TEXT_STYLE_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     int textStyle = Typeface.NORMAL;
                     if (elementValue.equals("bold")) {
                         textStyle = Typeface.BOLD;
                     } else if (elementValue.equals("italic")) {
                         textStyle = Typeface.ITALIC;
                     } else if (elementValue.equals("bolditalic")) {
                         textStyle = Typeface.BOLD_ITALIC;
                     }
                     if (toReturn instanceof TextView) {
                         ((TextView) toReturn).setTypeface(null, textStyle);
                     }
                     break;

                // An empty value is skipped. A non-numeric one throws NumberFormatException, which
                // the calling builder turns into a MarkUpException.
                case MAX_LINES_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (toReturn instanceof TextView) {
                         if (elementValue != null && !elementValue.isEmpty()) {
                               int maxLines = Integer.parseInt(elementValue);                              
                              ((TextView) toReturn).setMaxLines(maxLines);
                         }
                     }
                     break;

                // The target view's id string is hashed the same way as the id attribute, so the
                // rule points at the sibling declared with that id. All sibling rules below apply
                // only when the parent is a RelativeLayout (type 1).
                case LEFT_OF_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                	int valToMatch = getIntegerValueForID(elementValue);
                     if (layoutparamType == 1) {
                         ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.LEFT_OF, valToMatch);
                     }
                     break;

                case RIGHT_OF_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.RIGHT_OF, valToMatch);
                     }
                     break;

                case START_OF_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.START_OF, valToMatch);
                     }
                     break;

                case END_OF_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.END_OF, valToMatch);
                     }
                     break;

                case BELOW_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.BELOW, valToMatch);
                     }
                     break;

                case ABOVE_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ABOVE, valToMatch);
                     }
                     break;

                case ALIGN_BOTTOM_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_BOTTOM, valToMatch);
                     }
                     break;

                case ALIGN_END_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_END, valToMatch);
                     }
                     break;

                case ALIGN_LEFT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_LEFT, valToMatch);
                     }
                     break;

                case ALIGN_RIGHT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                           ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_RIGHT, valToMatch);
                     }
                     break;

                case ALIGN_START_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_START, valToMatch);
                     }
                     break;

                case ALIGN_TOP_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     valToMatch = getIntegerValueForID(elementValue);

                     if (layoutparamType == 1) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_TOP, valToMatch);
                     }
                     break;

                // Parent alignment rules take effect only for the exact value "true" and only
                // inside a RelativeLayout parent.
                case PARENT_RIGHT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (layoutparamType == 1 && elementValue.equals("true")) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                     }
                     break;

                case PARENT_START_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (layoutparamType == 1 && elementValue.equals("true")) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_PARENT_START);
                     }
                     break;

                case PARENT_END_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (layoutparamType == 1 && elementValue.equals("true")) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_PARENT_END);
                     }
                     break;

                case PARENT_BOTTOM_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (layoutparamType == 1 && elementValue.equals("true")) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                     }
                     break;

                case PARENT_TOP_ATTRIBUTE:
                      elementValue = nodemap.item(j).getNodeValue();
                      if (layoutparamType == 1 && elementValue.equals("true")) {
                          ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                     }
                     break;

                // Checks the params class rather than layoutparamType; the effect is the same,
                // since only type 1 produces RelativeLayout params.
                case PARENT_LEFT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("true")) {
                         if (layoutparams instanceof RelativeLayout.LayoutParams) {
                             ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                         }
                     }
                     break;

                // In a RelativeLayout this adds a centring rule; in a LinearLayout it sets the
                // child's layout gravity. The same pattern applies to vertical and parent centring
                // below.
                case CENTER_HORIZONTAL_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("true")) {
                          if (layoutparamType == 1) {
                              ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                          } else {
                              ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER_HORIZONTAL;
                          }
                     }
                     break;

                case CENTER_VERTICAL_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("true")) {
                         if (layoutparamType == 1) {
                                    ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.CENTER_VERTICAL);
                              } else {                            	  
                                    ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER_VERTICAL;
                              }
                     }
                     break;

                case CENTER_PARENT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("true")) {
                         if (layoutparamType == 1) {
                              ((RelativeLayout.LayoutParams) layoutparams).addRule(RelativeLayout.CENTER_IN_PARENT);
                         } else {
                              ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER;
                         }
                     }
                     break;

                // The view must be a ListView, otherwise the cast fails. The divider gets the
                // parsed colour and a height of 1 pixel.
                case DIVIDER_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     int colorE = getColorValueToSet(elementValue);
                     ColorDrawable divColor = new ColorDrawable(getColorValueToSet(elementValue));
                     ListView listView = (ListView) toReturn;
                     listView.setDivider(divColor);
                     listView.setDividerHeight(1);
                     break;

                // Applies only to LinearLayout params. Unknown values leave the existing gravity
                // unchanged; the same strings are mapped in getLinearLayoutGravityValue.
                case LAYOUT_GRAVITY_LINLAYOUT_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     int layout_gravity = getLinearLayoutGravityValue(elementValue);
                     if(layoutparams instanceof LinearLayout.LayoutParams) {
	                     if(elementValue.equals("center_vertical")){
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER_VERTICAL;
	                     } else if (elementValue.equals("center_horizontal")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER_HORIZONTAL;
	                     } else if (elementValue.equals("center")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER;
	                     } else if (elementValue.equals("center_horizontal")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER_HORIZONTAL;
	                     } else if (elementValue.equals("bottom")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.BOTTOM;
	                     } else if (elementValue.equals("left")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.LEFT;
	                     } else if (elementValue.equals("right")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.RIGHT;
	                     } else if (elementValue.equals("top")) {
	                    	 ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.TOP;
	                     }
	                 }
                     break;

                // The source is URL-decoded first; a decoding failure skips this attribute without
                // loading anything.
                case IMG_SRC_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     try {
                           elementValue = URLDecoder.decode(elementValue, "UTF-8");
                     } catch (UnsupportedEncodingException e1) {
                           e1.printStackTrace();
                           break;
                     }

                     // A value starting with "${" is a placeholder: it is stored in the
                     // field-names tag and not loaded. A ${authtoken} marker is replaced with the
                     // current user's auth token before loading. If the token cannot be read, the
                     // attribute is dropped.
                     if ((toReturn instanceof ImageView) || (toReturn instanceof CustomLinearLayout)) {
                          if(elementValue.startsWith("${")){
                              toReturn.setTag(R.id.field_names_tag, elementValue);
                          }
                          if (elementValue.contains("${authtoken}")) {
                              try {
                                   String authToken = ZOHOCreator.getZohoUser(true).getAuthToken();
                                   elementValue = elementValue.replace("${authtoken}", authToken);
                              } catch (ZCException e) {
                                   e.printStackTrace();
                                   break;
                              }                                                      
                          }
                          if(toReturn instanceof ImageView) {
                               ((ImageView) toReturn).setScaleType(ImageView.ScaleType.FIT_XY);
                               if(!elementValue.startsWith("${")) {
                                   // Picasso loads the image asynchronously into the view.
                                   Picasso.with(act).load(elementValue).into(((ImageView) toReturn));
                               }
                          }
                    } else if (toReturn instanceof WebView) {
                        
                        // A URL starting with "http" loads as a page with JavaScript on. Any other
                        // value is rendered directly as UTF-8 HTML.
                        if(elementValue.startsWith("http")) {
                            ((WebView) toReturn).getSettings().setJavaScriptEnabled(true);
                            ((WebView) toReturn).loadUrl(elementValue);
                        } else {
                             ((WebView) toReturn).loadData(elementValue, "text/html; charset=UTF-8", null);
                        }
                        // Returning true after loading the URL itself keeps link navigation inside
                        // this WebView rather than handing it to another app.
                        class WebViewController extends WebViewClient {
                           @Override
                           public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                CookieManager om = CookieManager.getInstance();
                                om.getCookie(url);
                                view.loadUrl(url);
                                return true;
                           }
                         }

                        ((WebView) toReturn).setWebViewClient(new WebViewController());

                    }
                     
                     break;

                // The border colour and the border width (in dp) are read together; only a
                // CustomLinearLayout receives setBorder. The extra padding for the border is added
                // later by the background step.
                case BORDER_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     int borderColor = getColorValueToSet(elementValue);
                     if(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BACKGROUND_ATTRIBUTE)) != null) {
                         nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BACKGROUND_ATTRIBUTE)).getNodeValue();
                     }

                     int borderWidth = 0;

                     if(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BORDER_WIDTH_ATTRIBUTE)) != null) {
                         borderWidth = getDPValue(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BORDER_WIDTH_ATTRIBUTE)).getNodeValue());
                     }
                     styleMap.put(AttributeListType.BORDER_ATTRIBUTE, elementValue);
                     if(toReturn instanceof CustomLinearLayout) {
                         ((CustomLinearLayout) toReturn).setBorder(borderColor, borderWidth);
                     }
                     break;

                // "true" gives an elevation of 5 dp. Parents then stop clipping to padding, and
                // the background step chooses a flat colour instead of a drawable.
                case SHADOW_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("true")){
                         ViewCompat.setElevation(toReturn, getDPValue("5"));
                     }
                     break;

                // Only the four custom view classes accept a corner radius; other views ignore it.
                case CORNER_RADIUS_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     styleMap.put(AttributeListType.CORNER_RADIUS_ATTRIBUTE, elementValue);
                     if(toReturn instanceof CustomLinearLayout) {
                          ((CustomLinearLayout) toReturn).setCornerRadius(getDPValue(elementValue));
                     } else if(toReturn instanceof CustomRelativeLayout) {
                          ((CustomRelativeLayout) toReturn).setCornerRadius(getDPValue(elementValue));
                     } else if(toReturn instanceof CustomImageView) {
                          ((CustomImageView) toReturn).setCornerRadius(getDPValue(elementValue));
                     } else if(toReturn instanceof CustomTextView) {
                          ((CustomTextView) toReturn).setCornerRadius(getDPValue(elementValue));
                     }
                     break;

                // The gravity is mapped by getLinearLayoutGravityValue, where an unknown value
                // gives 0. TextViews and LinearLayouts receive it as content gravity.
                case TXTVIEW_GRAVITY_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     int gravity =  getLinearLayoutGravityValue(elementValue);
                     if(toReturn instanceof TextView) {
                          ((TextView)toReturn).setGravity(gravity);
                     } else if(toReturn instanceof LinearLayout) {
                          ((LinearLayout)toReturn).setGravity(gravity);
                     }
                     break;

                case PREVIEW_IMAGE_ATTRIBUTE:
                     elementValue = nodemap.item(j).getNodeValue();
                     if (elementValue.equals("true")){
                          if(toReturn instanceof ImageView) {
                               ((ImageView)toReturn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         ImageView tempImage = (ImageView)v;
                                         Bitmap bitmap = null;
                                         if(tempImage.getDrawable() != null) {
                                            bitmap = ((BitmapDrawable) tempImage.getDrawable()).getBitmap();
                                         }
                                         if(bitmap != null) {
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                            byte[] image = stream.toByteArray();
                                         }
                                    }
                               });
                            }
                     }
                     break;
                }

            }

            // Example: margin_top "4" and margin_left "8" at density 2.0 give top 8 and left 16
            // pixels, with right and bottom 0.
            if (marginMap.size() > 0) {

                 int marginTop = 0;
                 int marginBottom = 0;
                 int marginLeft = 0;
                 int marginRight = 0;
                 if(marginMap.containsKey(AttributeListType.MARGIN_TOP_ATTRIBUTE)) {
                        marginTop = marginMap.get(AttributeListType.MARGIN_TOP_ATTRIBUTE);
                 }
                 if(marginMap.containsKey(AttributeListType.MARGIN_BTM_ATTRIBUTE)) {
                        marginBottom = marginMap.get(AttributeListType.MARGIN_BTM_ATTRIBUTE);
                 }
                 if(marginMap.containsKey(AttributeListType.MARGIN_LEFT_ATTRIBUTE)) {
                        marginLeft = marginMap.get(AttributeListType.MARGIN_LEFT_ATTRIBUTE);
                 }
                 if(marginMap.containsKey(AttributeListType.MARGIN_RIGHT_ATTRIBUTE)) {
                        marginRight = marginMap.get(AttributeListType.MARGIN_RIGHT_ATTRIBUTE);
                 }
                 if (layoutparamType == 1) {
                     ((RelativeLayout.LayoutParams) layoutparams).setMargins(marginLeft, marginTop, marginRight, marginBottom);
                 } else {
                     ((LinearLayout.LayoutParams) layoutparams).setMargins(marginLeft, marginTop, marginRight, marginBottom);
                 }
            }

            // Runs after the loop, so it replaces any padding set by the combined padding
            // attribute.
            if (paddingMap.size() > 0) {
                 int paddingTop = 0;
                 int paddingBottom = 0;
                 int paddingLeft = 0;
                 int paddingRight = 0;

                 if(paddingMap.containsKey(AttributeListType.PADDING_TOP_ATTRIBUTE)) {
                        paddingTop = paddingMap.get(AttributeListType.PADDING_TOP_ATTRIBUTE);
                 }
                 if(paddingMap.containsKey(AttributeListType.PADDING_BTM_ATTRIBUTE)){
                        paddingBottom = paddingMap.get(AttributeListType.PADDING_BTM_ATTRIBUTE);
                 }
                 if(paddingMap.containsKey(AttributeListType.PADDING_LEFT_ATTRIBUTE)) {
                        paddingLeft = paddingMap.get(AttributeListType.PADDING_LEFT_ATTRIBUTE);
                 }
                 if(paddingMap.containsKey(AttributeListType.PADDING_RIGHT_ATTRIBUTE)) {
                        paddingRight = paddingMap.get(AttributeListType.PADDING_RIGHT_ATTRIBUTE);
                 }

                 toReturn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
             }
             /*
              With a weight inside a LinearLayout parent, the size along the parent's orientation
              is set to 0 so that the weight decides it: the width for a horizontal parent,
              the height for a vertical one.
             */

            if(!weight.isEmpty() && parentView instanceof LinearLayout){
                if(((LinearLayout)parentView).getOrientation() == LinearLayout.HORIZONTAL){
                    width = 0;
                }else{
                    height = 0;
                }
            }
            // Width and height are written last, after the weight rule has had a chance to set one
            // of them to 0.
            layoutparams.height = height;
            layoutparams.width = width;
            toReturn.requestLayout();
            // Actions are looked up with the last id attribute seen; a view without an id matches
            // only actions whose "for" is empty.
            toReturn = getActionsForTheView(toReturn, headNode, attrId);
            // The params are set last, so the margins, rules and sizes gathered above all take
            // effect together.
            toReturn.setLayoutParams(layoutparams);
            return toReturn;
        }
        return toReturn;
    }

    // Maps a size name to a number through FontSizeMappingEnum; this method adds no fallback of
    // its own.
    private int getTextSizeFromFontString(String fontSizeString) {
        return FontSizeMappingEnum.getFontSize(FontSizeMappingEnum.getFontSizeype(fontSizeString));
    }

    // Adds a "#" when missing and parses with Color.parseColor. For example, "ff0000" becomes
    // "#ff0000", which is 0xFFFF0000, opaque red. Invalid input is logged and gives 0, which is
    // transparent.
    private int getColorValueToSet(String value) {
        int colorVal = 0;
        try {

             if (!value.startsWith("#")) {
                 value = "#" + value;
             }
             colorVal = Color.parseColor(value);
       } catch (IllegalArgumentException e) {
             e.printStackTrace();

       }
       return colorVal;

    }
   // Maps a gravity name to a Gravity constant; any other string gives 0, which means no gravity.
   private int getLinearLayoutGravityValue(String value) {
   	int gravityValue = 0;
	   	if (value.equals("center_vertical")){
	   		gravityValue = Gravity.CENTER_VERTICAL;
	   	} else if (value.equals("center_horizontal")) {
	   		gravityValue = Gravity.CENTER_HORIZONTAL;
	   	} else if (value.equals("center")) {
	   		gravityValue = Gravity.CENTER;
	   	} else if (value.equals("center_horizontal")) {
	   		gravityValue = Gravity.CENTER_HORIZONTAL;
	   	} else if (value.equals("bottom")) {
	   		gravityValue = Gravity.BOTTOM;
	   	} else if (value.equals("left")) {
	   		gravityValue = Gravity.LEFT;
	   	} else if (value.equals("right")) {
	   		gravityValue = Gravity.RIGHT;
	   	} else if (value.equals("top")) {
	   		gravityValue = Gravity.TOP;
	   	}
	    return gravityValue;
    }
    
   
    // Returns a new, empty GradientDrawable each time; callers set its colour.
    private Drawable getBackgroundWithBorderDrawable(HashMap<AttributeListType,String> styleMap){
        Drawable drawable = new GradientDrawable();
        return  drawable;
    }

    // For each tap or long-press entry under head/actions whose "for" equals the view's id: an
    // entry with more than one "item" child gets a popup menu of actions, and an entry with one or
    // none gets a direct listener. Each matching entry needs a "for" attribute.
    private View getActionsForTheView(View toReturn, Node headNode, String elementValue) {

        if (headNode != null) {
            NodeList childNodesList = headNode.getChildNodes();
            for (int j = 0; j < childNodesList.getLength(); j++) {
                final Node tempNode = childNodesList.item(j);
                if (tempNode.getNodeName().equals("actions")) {
                    final NodeList childNodeList = tempNode.getChildNodes();
                    for (int k = 0; k < childNodeList.getLength(); k++) {
                         final Node eventNode = childNodeList.item(k);
                         final GesturesTagType eventTagVal = GesturesTagType.getGesturesType(eventNode.getNodeName());
                         switch (eventTagVal) {
                             case ON_LONG_PRESS:
                                  if (elementValue.equals(eventNode.getAttributes().getNamedItem("for").getNodeValue())) {
	                                  NodeList eventNodeChildNodeList = eventNode.getChildNodes();
	                                  int itemNodeCount = 0;
	                                  for(int l=0;l<eventNodeChildNodeList.getLength(); l++) {
	                                      Node childNode = eventNodeChildNodeList.item(l);
	                                      if(childNode.getNodeName().equals("item")) {
	                                    	  itemNodeCount++;
	                                      }
	                                  }
	                                  
	                                  // Two or more items need a choice, so a menu is shown. A
	                                  // single item, or attributes on the entry itself, run one
	                                  // action straight away.
	                                  if(itemNodeCount > 1){
	                                      getPopUpMenuForView(eventNode, eventTagVal, toReturn);
	                                  } else {
	                                      getListenersForView(eventNode, eventTagVal, toReturn);
	                                  }
                                  }
                                  break;
                             case ON_TAP:
                                 if (elementValue.equals(eventNode.getAttributes().getNamedItem("for").getNodeValue())) {

                                     NodeList eventNodeChildNodeList = eventNode.getChildNodes();
                                     int itemNodeCount = 0;
                                     for(int l=0;l<eventNodeChildNodeList.getLength(); l++) {
                                         Node childNode = eventNodeChildNodeList.item(l);
                                         if(childNode.getNodeName().equals("item")) {
                                             itemNodeCount++;
                                         }
                                     }

                                     if(itemNodeCount > 1){
                                         getPopUpMenuForView(eventNode, eventTagVal, toReturn);
                                     } else {
                                        getListenersForView(eventNode, eventTagVal, toReturn);
                                     }
                                 }
                                 break;
                         }
                     }
                 }


            }

        }
        return toReturn;
    }
  
    
    // Joins the decimal character codes and keeps the low 32 bits as a non-negative int. Example:
    // "ab" gives "97"+"98", which is 9798. Longer ids overflow int and are truncated by
    // BigInteger.intValue before Math.abs.
    public  int getIntegerValueForID(String idValue) {
        StringBuilder numberbuilder = new StringBuilder();
        char[] numarray = idValue.toCharArray();
        for (char ch : numarray) {
             int chval = (int) ch;
	     numberbuilder.append(chval);
        }
        Integer val = new BigInteger(numberbuilder.toString()).intValue();
        if(val<0) {
            val = Math.abs(val);
        }
        return val;
    }
    
    // Parses a UTF-8 string into a DOM document with external entities turned off, and returns
    // null for a null string. Parser, SAX and IO errors become a MarkUpException whose message is
    // trimmed before any "java.io.StringReader" mention.
    public static Document stringToDocument(String xml) throws MarkUpException {
        if (xml != null) {
             DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
             factory.setIgnoringElementContentWhitespace(true);
             // External entities are not resolved
             factory.setExpandEntityReferences(false);
             try {
                 // If the parser does not support these features, the error is logged and parsing
                 // continues without them.
                 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
             } catch (ParserConfigurationException e) {
                 e.printStackTrace();
             }
             DocumentBuilder builder = null;
	
            try {
                 builder = factory.newDocumentBuilder();
                 Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
                 return doc;
            } catch (ParserConfigurationException e) {
                 e.printStackTrace();
                 String errorMessage = e.getMessage();

                 // Cuts the message four characters before the first "java.io.StringReader". The
                 // catches below apply the same trimming.
                 if (errorMessage.contains("java.io.StringReader")) {
                     errorMessage = (String) errorMessage.subSequence(0, errorMessage.indexOf("java.io.StringReader") - 4);
                 }
                 throw new MarkUpException(errorMessage);
            } catch (SAXException e) {
                 e.printStackTrace();
                 String errorMessage = e.getMessage();
                 if (errorMessage.contains("java.io.StringReader")) {
                     errorMessage = (String) errorMessage.subSequence(0, errorMessage.indexOf("java.io.StringReader") - 4);
                 }
                 throw new MarkUpException(errorMessage);
            } catch (IOException e) {
                 e.printStackTrace();
                 String errorMessage = e.getMessage();
                 if (errorMessage.contains("java.io.StringReader")) {
                     errorMessage = (String) errorMessage.subSequence(0, errorMessage.indexOf("java.io.StringReader") - 4);
                 }
                 throw new MarkUpException(errorMessage);
            }
       }

       return null;
    }
    
   // Removes every character except digits and dots, then multiplies by the display density and
   // truncates. "16dp" at density 2.0 gives 32, and "1.5" at density 3.0 gives 4. Minus signs are
   // removed too, and a value with no digits fails to parse, which gives 0.
   public int getDPValue(String value) {
    int valInDP = 0;
    try {
          value = value.replaceAll("[^\\d.]", "");

          double pixels = Double.parseDouble(value);
          float density = act.getResources().getDisplayMetrics().density;
          valInDP = (int) (pixels * density);

       } catch (NumberFormatException exception) {
           exception.printStackTrace();
       }
       return valInDP;
   }

   // Builds actions from the entry's "item" children with keys 0 to n-1, and adds them to a
   // PopupMenu with the index as group, id and order. The view's click or long-click listener then
   // passes the action list to showPopUpForActionsToPerform.
   private View getPopUpMenuForView(Node item, GesturesTagType eventTagVal, View toReturn) {
	    PopupMenu popUpMenu = new PopupMenu(act, toReturn);
	    HashMap<Integer, ZCAction> zcActionMap = new HashMap<Integer, ZCAction>();
	    getMenuItemHashMap(item, zcActionMap, null, "item", toReturn);
        List<ZCAction> actionsLst = new ArrayList<ZCAction>();
        for(int i=0; i<zcActionMap.size(); i++) {
             ZCAction action = zcActionMap.get(i);
             popUpMenu.getMenu().add(i, i, i,  action.getPageActionDisplayName());
             actionsLst.add(action);
        }
	    
	    if(eventTagVal.equals(GesturesTagType.ON_TAP)) {
	    	 final List<ZCAction> lst = actionsLst;
	    	 final View view = toReturn;
		     toReturn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					 showPopUpForActionsToPerform(view, lst);
				}
			});
	     } else {
	    	 final List<ZCAction> LongPressLst = actionsLst;
	    	 final View LongPressView = toReturn;
	    	 toReturn.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showPopUpForActionsToPerform(LongPressView, LongPressLst);
					// Returning false leaves the long press unconsumed, so other handling on the
					// view can still run.
					return false;
				}
			});
		 }

		return toReturn;
	}
	
  // Gathers the position, record, report and swipe list from the view's tags, with -1 and null
  // when a tag is missing, then opens the more-actions dialog for the given actions. With custom
  // layout parsing, the values come from customLayoutBuilderObjectMap, which must contain a
  // position entry or the unboxing fails.
  protected void showPopUpForActionsToPerform(View v, List<ZCAction> lst) {
	  int position =-1;
	  if(v.getTag(R.id.position_tag_list_view) != null) {
		  position = (Integer) v.getTag(R.id.position_tag_list_view);  
	  }

	  ZCRecord record = null;
	  if(v.getTag(R.id.data_tag_list_view) != null) {
    	    record = (ZCRecord) v.getTag(R.id.data_tag_list_view);
	  }
	  
	  ZCReport zcReport = null;
	  if(v.getTag(R.id.zcview_tag_list_view) != null) {
    	    zcReport = (ZCReport) v.getTag(R.id.zcview_tag_list_view);
	  }
	  SwipeMenuListView swipeListView = null;
	  if(v.getTag(R.id.swipelistview_tag) != null) {
    	  swipeListView = (SwipeMenuListView) v.getTag(R.id.swipelistview_tag);
	  }

	  int zcPos = -1;
	  int zcReportPos = -1;
	  
    if(isCustomLayoutParsing){
        zcReport = (ZCReport)customLayoutBuilderObjectMap.get(R.id.zcview_tag_list_view);
        record = (ZCRecord)customLayoutBuilderObjectMap.get(R.id.data_tag_list_view);
        position = (Integer)customLayoutBuilderObjectMap.get(R.id.position_tag_list_view);
        // A grouped report maps the flat position to a "group##child" string. For example, "2##5"
        // gives zcPos 2 and zcReportPos 5. Positions beyond the map, or ungrouped reports, keep
        // -1.
        if(zcReport.isGrouped()){
            HashMap<Integer,String> groupMap = zcReport.getGroupPostionHashMap();
            if(groupMap != null){
                if(position < groupMap.size()){
                    String groupStr = groupMap.get(position);
                    String str[] = groupStr.split("##");
                    int groupPos = Integer.parseInt(str[0]);
                    int childPos = Integer.parseInt(str[1]);
                    zcPos = groupPos;
                    zcReportPos = childPos;
                }
            }
        }
    }
	  ZCViewUtil.setMoreActionsDialog(act, null, new ZCRecordAction(lst), 0, position, zcPos, zcReportPos, swipeListView, zcReport, false);
  }
    
    // Creates one action from the entry's own attributes. A tap runs it with the clicked view's
    // context. A long press does the same and, for grouped reports under custom layout parsing,
    // also passes the group and child positions.
    private View getListenersForView( Node item, final GesturesTagType eventTagVal, View toReturn) {
    	
    	  NamedNodeMap listItemAtrr = item.getAttributes();
    	  
			 final  ZCAction action = constructAction(listItemAtrr, toReturn);
    		 if(eventTagVal.equals(GesturesTagType.ON_TAP)) {
    			 toReturn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int position = -1;
							if(v.getTag(R.id.position_tag_list_view) != null) {
						       position =  (Integer) v.getTag(R.id.position_tag_list_view);
							}
							ZCRecord record = null;
							if(v.getTag(R.id.data_tag_list_view) != null) {
						       record =  (ZCRecord) v.getTag(R.id.data_tag_list_view);
							}
							ZCReport zcReport = null;
							if(v.getTag(R.id.zcview_tag_list_view) != null) {
						       zcReport =  (ZCReport) v.getTag(R.id.zcview_tag_list_view);
							}
							SwipeMenuListView swipeListView = null;
							if(v.getTag(R.id.swipelistview_tag) != null) {
								swipeListView =  (SwipeMenuListView) v.getTag(R.id.swipelistview_tag);
							}
						   // With custom layout parsing, the map replaces the values read from the
						   // tags; a tap still passes -1 for the group positions.
						   if(isCustomLayoutParsing){
						       zcReport = (ZCReport)customLayoutBuilderObjectMap.get(R.id.zcview_tag_list_view);
						       record = (ZCRecord)customLayoutBuilderObjectMap.get(R.id.data_tag_list_view);
						       position = (Integer)customLayoutBuilderObjectMap.get(R.id.position_tag_list_view);
						   }
							ZCViewUtil.executeAction(act, null, action, position, -1, -1, swipeListView, zcReport, false);
						}
					});
    		 }else {
    			 toReturn.setOnLongClickListener(new View.OnLongClickListener() {
    				
    				@Override
    				public boolean onLongClick(View v) {

						int position = -1;
						if(v.getTag(R.id.position_tag_list_view) != null) {
					       position =  (Integer) v.getTag(R.id.position_tag_list_view);
						}
						ZCRecord record = null;
						if(v.getTag(R.id.data_tag_list_view) != null) {
					       record =  (ZCRecord) v.getTag(R.id.data_tag_list_view);
						}
						ZCReport zcReport = null;
						if(v.getTag(R.id.zcview_tag_list_view) != null) {
					       zcReport =  (ZCReport) v.getTag(R.id.zcview_tag_list_view);
						}
						SwipeMenuListView swipeListView = null;
						if(v.getTag(R.id.swipelistview_tag) != null) {
							swipeListView =  (SwipeMenuListView) v.getTag(R.id.swipelistview_tag);
						}
						
						int zcPos = -1;
						int zcReportPos = -1;
					   if(isCustomLayoutParsing){
					       
					       zcReport = (ZCReport)customLayoutBuilderObjectMap.get(R.id.zcview_tag_list_view);
					       record = (ZCRecord)customLayoutBuilderObjectMap.get(R.id.data_tag_list_view);
					       position = (Integer)customLayoutBuilderObjectMap.get(R.id.position_tag_list_view);
					       if(zcReport.isGrouped()){
		                        HashMap<Integer,String> groupMap = zcReport.getGroupPostionHashMap();
		                        if(groupMap != null){
		                            if(position < groupMap.size()){
		                                String groupStr = groupMap.get(position);
		                                String str[] = groupStr.split("##");
		                                int groupPos = Integer.parseInt(str[0]);
		                                int childPos = Integer.parseInt(str[1]);
		                                zcPos = groupPos;
		                                zcReportPos = childPos;
		                            }
		                        }
					       }
					   }
						ZCViewUtil.executeAction(act, null, action, position, zcPos, zcReportPos, swipeListView, zcReport, false);
						// False leaves the long press unconsumed.
						return false;
    				}
    			});
    		 }

			return toReturn;
    	}
       
   
    // Returns the first text or CDATA child that is not blank, without trimming it. If every child
    // is blank or not character data, it returns "".
    public static String getCharacterDataFromElement(Node e) {
        NodeList list = e.getChildNodes();
        for(int j=0; j<list.getLength(); j++){
            if(list.item(j) instanceof CharacterData) {
                CharacterData cd = (CharacterData)list.item(j);
                if(cd != null){
                    if(cd.getData() != null){
                        if(cd.getData().trim().length() > 0){
                            return cd.getData();
                        }
                    }
                }
            }
        }
        return "";
    }
    
    
    // Reads list_data as a JSON array of arrays. Row 0 holds the field names, and each later row
    // becomes a record with record id 0 and single-line column values. Example:
    // [["name","city"],["A","X"]] gives one record with name=A and city=X. The first null row ends
    // the reading, and on a JSON error the records built so far are returned.
    private List<ZCRecord> getDataForListView(String id, Node node) {

        //get records using list_data (JSON).
        HashMap<Integer, HashMap<String, String>> map = new HashMap<Integer, HashMap<String, String>>();
        List<ZCRecord> records = new ArrayList<ZCRecord>();

        String listData = getCharacterDataFromElement(node);
        try {

            JSONArray array = new JSONArray(listData);
            //running for loop from one because the first entry holds the field names
            for(int i=1; i<array.length(); i++) {

                HashMap<String, String> fieldsMap = new HashMap<String, String>();
                if(!(array.isNull(i))) {
                    JSONArray fields = array.getJSONArray(i);
                    // A row longer than the header makes headerVals.getString throw, so reading
                    // stops at that row and the earlier rows are kept.
                    JSONArray headerVals = array.getJSONArray(0);
                    List<ZCRecordValue> recordValuesToSend = new ArrayList<ZCRecordValue>();

                    for(int j=0; j<fields.length(); j++) {
                        String fieldName = headerVals.getString(j);
                        ZCColumn column = new ZCColumn(fieldName, ZCFieldType.SINGLE_LINE, "");
                        String fieldValue = fields.getString(j);
                        ZCRecordValue recordvalue = new ZCRecordValue(column, fieldValue);
                        recordValuesToSend.add(recordvalue);
                    }
                    ZCRecord zcrecord = new ZCRecord(0L, recordValuesToSend);
                    records.add(zcrecord);
                }else {
                    return records;
                }
                map.put(i, fieldsMap);
            }
    } catch (JSONException e) {
        e.printStackTrace();
    }
        return records;
    }
  

    //Sets the menu items for swiping
   private SwipeMenuListView getSwipeMenuActionsForListView(SwipeMenuListView toReturn, List<Node> swipeActions, HashMap<Integer, HashMap<String, String>> dataMap, ZCReport report) {

	   // Splits the list's swipe nodes into left and right actions. The lists feed the per-record
	   // action types, and the maps, keyed by menu index, feed the click handlers.
	   List<ZCAction> leftSwipeActionsList = new ArrayList<ZCAction>();
	   List<ZCAction> rightSwipeActionsList = new ArrayList<ZCAction>();   
	   HashMap<Integer, ZCAction> zcActionLstRight = new HashMap<Integer, ZCAction>();
	   HashMap<Integer, ZCAction> zcActionLstLeft = new HashMap<Integer, ZCAction>();

	   // Each node contributes its "item" children, or its own attributes when it has no items,
	   // through getMenuItemHashMap.
	   for (int i = 0; i < swipeActions.size(); i++) {
		     Node actionToPerform = swipeActions.get(i);
		     GesturesTagType leftTagVal = GesturesTagType.getGesturesType(actionToPerform.getNodeName());
		     switch (leftTagVal) {
				  case ON_LEFT_SWIPE: 
			    		getMenuItemHashMap(actionToPerform, zcActionLstLeft, leftSwipeActionsList, "item", toReturn);
						break;
				  case ON_RIGHT_SWIPE:
			    		getMenuItemHashMap(actionToPerform, zcActionLstRight, rightSwipeActionsList, "item", toReturn);
						break;
		     }
	   }	

       //Item click listener, i.e., what action should be performed when user clicks item 1,2,3
       toReturn.setOnRightMenuItemClickListener(new SwipeMenuListView.OnRightMenuItemClickListener(){
      @Override
      public boolean onRightMenuItemClick(int recordPosition, SwipeMenu menu, int index, View view) {
			// Right menu clicks run left swipe actions with a remapped index. With two actions, 0
			// and 1 swap. With three or more, 0 becomes 2, or 3 when there are more than three,
			// and 2 becomes 0. Example: four actions, index 0, gives 3, which opens the overflow
			// popup of actions 2 and 3.
			int pos = index; 
			if(leftSwipeActionsList.size() == 2){
				if(pos == 0){
					pos = 1;
				}else{
					pos = 0;
				}
			}else if(leftSwipeActionsList.size()>=3){
				if(pos == 0) {
					if(leftSwipeActionsList.size() > 3) {
						pos = 3;
					} else {
						pos = 2;
					}
					
				} else if(pos == 2){
					pos = 0;
				}
			}
			performActionsBasedOnIndex(pos, zcActionLstLeft, view, recordPosition, dataMap, report, toReturn);

            return false;
      }

      });
       
       toReturn.setOnLeftMenuItemClickListener(new SwipeMenuListView.OnLeftMenuItemClickListener() {
           @Override
           public boolean onLeftMenuItemClick(int recordPosition, SwipeMenu menu, int index, View view) {
				// Left menu clicks run right swipe actions. Index 2 becomes 3 (the overflow popup)
				// only when there are more than three actions.
				int pos = index;
				if(index == 2 && (rightSwipeActionsList.size() > 3)) {
					pos = 3;
				}
				performActionsBasedOnIndex(pos, zcActionLstRight, view, recordPosition, dataMap, report, toReturn);

                 return false;
           }
      });
       
     toReturn.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
             @Override
             public void onSwipeStart(int position) {
             }
             @Override
             public void onSwipeEnd(int position) {
             }
     });
     
     HashMap<Integer, ZCAction> leftActionsMap = new HashMap<Integer, ZCAction>();
     ZCRecordActionType leftRecordActionType = null;
     ZCRecordAction zcRecordActionLeft = null;
     ZCRecordActionType rightRecordActionType = null;
     ZCRecordAction zcRecordActionRight = null;
     // A single action is given the type for showing a header or performing it directly; two or
     // more show a popup list.
     if(leftSwipeActionsList.size()>0) {
    	 leftRecordActionType = ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP;
    	 zcRecordActionLeft = new ZCRecordAction(leftSwipeActionsList);
    	 if(leftSwipeActionsList.size() == 1) {
    		 leftRecordActionType = ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION; 
    	 } else {
    		 leftRecordActionType = ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP;
    	 }
    	 zcRecordActionLeft.setRecordActionType(leftRecordActionType);
     }

     if(rightSwipeActionsList.size()>0) {
    	 rightRecordActionType = ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP;
    	 zcRecordActionRight = new ZCRecordAction(rightSwipeActionsList);
    	 if(rightSwipeActionsList.size() == 1) {
    		 rightRecordActionType = ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION; 
    	 } else {
    		 rightRecordActionType = ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP;
    	 }
    	 zcRecordActionRight.setRecordActionType(rightRecordActionType);
     }
    
     // Replaces the DO_NOTHING defaults on the report's records, but only for the directions that
     // have actions.
     List<ZCRecord> records = ZCViewUtil.getRecords(report);
     if (zcRecordActionLeft != null || zcRecordActionRight != null) {
    	 for(int i=0; i<records.size(); i++) {
    		 ZCRecord record = records.get(i);
    		 if(zcRecordActionLeft != null) {
    			 record.setOnLeftSwipeRecordAction(zcRecordActionLeft);  
    		 }
    		 if(zcRecordActionRight != null) {
    			 record.setOnRightSwipeRecordAction(zcRecordActionRight);   
    		 }
         }  
     }

        return toReturn;
   }

    // Indices 0 to 2 run the mapped action directly. Index 3 opens a popup listing every action
    // from key 2 upward, with each menu item's id equal to its key so a click finds it again. Any
    // larger index does nothing.
    protected void performActionsBasedOnIndex(int index, HashMap<Integer, ZCAction> zcActionLst, final View view, final int position, HashMap<Integer, HashMap<String, String>> dataMap, final ZCReport report, final SwipeMenuListView lv) {
		if(index < 3) {
			ZCAction action = zcActionLst.get(index);
			ZCViewUtil.executeAction(act, null, action, position, -1, -1, lv, report, false);
		} else if(index == 3) {
			PopupMenu popup = new PopupMenu(act, view);
			for(int i=2; i<zcActionLst.size(); i++) {
				ZCAction action1 = zcActionLst.get(i);
				String menuName = action1.getPageActionDisplayName();
				popup.getMenu().add(i, i, i, menuName);
			}
			
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					int itemId = item.getItemId();
					ZCAction action = zcActionLst.get(itemId);
					ZCViewUtil.executeAction(act, null, action, position, -1, -1, lv, report, false);
					return false;
				}
			});
			
			popup.show();
		}
        
    }
	
	// Puts each child tagged tagWithAttributes into the map under consecutive keys from 0, also
	// adding it to zcActions when a list is given. If there is no such child, the node's own
	// attributes, when present, form a single action under key 0.
	private void getMenuItemHashMap(Node actionToPerform,HashMap<Integer, ZCAction> zcActionLst, List<ZCAction> zcActions, String tagWithAttributes, final View view) {
		 	NodeList actionToPerformChilds = actionToPerform.getChildNodes();
		    int k =0;
	        for(int j=0; j<actionToPerformChilds.getLength(); j++) {
	             Node actionNode = actionToPerformChilds.item(j);
	             if(actionNode.getNodeName().equals(tagWithAttributes)) {
	            	 ZCAction action = constructAction(actionNode.getAttributes(), view);
	            	 if(zcActions != null) {
	            		 zcActions.add(action);
	            	 }
	            	 zcActionLst.put(k++, action);//putting ZCAction in hashmap
	             }
	         }
	        if(k==0) {
	        	NamedNodeMap actionNodeAttrs = actionToPerform.getAttributes();
	        	if(actionNodeAttrs.getLength() > 0) {
	        		ZCAction action = constructAction(actionNodeAttrs, view);
	       		    if(zcActions != null) {
	       			   zcActions.add(action);
	       		    }
	       		    zcActionLst.put(k++, action);//putting ZCAction in hashmap
				}
	        }
	
	}
	// Reads the action attributes into locals and picks the type from the action name, where a
	// non-empty function name forces CUSTOM_FUNCTION. It then fills the type-specific fields. Only
	// the first param attribute is used. A node with no attributes gives null.
	private ZCAction constructAction(NamedNodeMap listItemAtrr, View view) {
		
		ZCActionType linkActionType = ZCActionType.UNKNOWN;
		ZCAction action=null;
		String paramName = "";
		
		if(listItemAtrr.getLength() > 0 ){ 
			
			String functionName = "";
			List<String> params = new ArrayList<String>();
			String actionName = "";
			String menuName = "";
			String linkType = "";
			String reportLinkName = "";
			String formLinkName = "";
			String pageLinkName = "";
			String navigateType = "";
			String confirmationMessage = "";
			String backNavigation = "";
			String screenTitle ="";
			
			for(int l=0; l<listItemAtrr.getLength(); l++) {
				String nodeName = listItemAtrr.item(l).getNodeName();
				AttributeListType Type = AttributeListType.getTagType(nodeName);
				if(Type.equals("imgid")) {
					String imgID = listItemAtrr.item(l).getNodeValue();
				}
				switch(Type) {
			 	case FUNCTION_NAME_ATTRIBUTE:
			 		functionName =listItemAtrr.item(l).getNodeValue(); 
			 		linkActionType = ZCActionType.CUSTOM_ACTION;
			 		break;
			 	case PARAM_ATTRIBUTE:
			 		String value = listItemAtrr.item(l).getNodeValue();
			 		paramName = nodeName.substring((nodeName.length()) - 1);
			 		params.add(value);
			 		break;
			 	case MENU_NAME_ATTRIBUTE:
			 		menuName = listItemAtrr.item(l).getNodeValue();
			 		break;
			 	case ACTION_NAME_ATTRIBUTE:
		 			actionName = listItemAtrr.item(l).getNodeValue();
				    break;
			 	case REPORT_LINK_ATTRIBUTE:
		 			reportLinkName = listItemAtrr.item(l).getNodeValue();
		 			linkType = AttributeListType.getTagType(AttributeListType.REPORT_LINK_ATTRIBUTE);
				    break;
			 	case FORM_LINK_ATTRIBUTE:
			 		formLinkName = listItemAtrr.item(l).getNodeValue();
			 		linkType = AttributeListType.getTagType(AttributeListType.FORM_LINK_ATTRIBUTE);
				    break;
			 	case PAGE_LINK_ATTRIBUTE:
			 		pageLinkName = listItemAtrr.item(l).getNodeValue();
			 		linkType = AttributeListType.getTagType(AttributeListType.PAGE_LINK_ATTRIBUTE);
				    break;
			 	case RECORD_ID_ATTRIBUTE:
			 		navigateType = listItemAtrr.item(l).getNodeValue();
				    break;
			 	case CONFIRMATION_MES_ATTRIBUTE:
			 		confirmationMessage = listItemAtrr.item(l).getNodeValue();
			 		break;
			 	case BACK_NAVIGATION_ATTRIBUTE:
			 		backNavigation = listItemAtrr.item(l).getNodeValue();
			 		break;
			 	case SCREEN_TITLE_ATTRIBUTE:
			 		screenTitle = listItemAtrr.item(l).getNodeValue();
			 		break;
				}
			}
			
			// Overwrites the type set inside the loop; the function-name check below then decides
			// between CUSTOM_FUNCTION and the named type.
			linkActionType = ZCActionType.getActionType(actionName);
			linkActionType.compareTo(ZCActionType.OPEN_URL_IN_BROWSER);
			if(functionName != null && !functionName.isEmpty()) {
				linkActionType = ZCActionType.CUSTOM_FUNCTION;
			}
			action = new ZCAction(linkActionType, "", "");
			action.setPageActionDisplayName(menuName);

			switch(linkActionType) {
				// The first param is split on commas and "${name}" entries are unwrapped. Example:
				// "${Email},x" gives ["Email","x"].
				case CUSTOM_FUNCTION:
					action.setCustomFunctionName(functionName);
					action.setConfirmationMessage(confirmationMessage);
					List<String> fieldNameList = new ArrayList<String>();
					if(params.size() > 0) {
						String params1 = params.get(0);
						for(String val:params1.split(",")) {
							if(val.startsWith("${")) {
								val = (String) val.subSequence(2, val.lastIndexOf("}"));
							}
							fieldNameList.add(val);
						}
					}
					action.setActionFieldLinkNames(fieldNameList);
		
					break;
				// These types pass the first param through unchanged as the content string.
				case SEND_AS_MAIL:
				case SEND_AS_MESSAGE:
				case SHARE_ON_WHATSAPP:
				case SHOW_NATIVE_SHARE_WIDGET:
				case COPY:
				case PRINT:
					if(params.size() > 0) {
						String field = params.get(0);
						action.setContentString(field);
					}
					break;
				// These types use the first param as a single field, unwrapping "${...}" when
				// present.
				case CHOICE_FIELD:
				case PHOTO_FIELD:
				case SWITCH:
				case MAKE_A_PHONE_CALL:
				case OPEN_URL_IN_BROWSER:
				case LOCATED_ON_A_MAP:
				case REPORT:
					fieldNameList = new ArrayList<String>();
					if(params.size() > 0) {
						String phnno = params.get(0);
						if(phnno.startsWith("${")) {
							phnno = (String) phnno.subSequence(2, phnno.lastIndexOf("}"));
						}
						fieldNameList.add(phnno);
					}
					action.setActionFieldLinkNames(fieldNameList);
					break;
				// Navigation stores the link type, back navigation, the three link names, screen
				// title and record id in a map keyed by the attribute names, plus the first param
				// when there is one.
				case OPEN_RECORD:
				case NAVIGATE_TO:
					HashMap<String, String> fieldsMapLst = new HashMap<String, String>();
					fieldsMapLst.put("type", linkType);
					fieldsMapLst.put("backNavigation", backNavigation);
					fieldsMapLst.put(AttributeListType.getTagType(AttributeListType.REPORT_LINK_ATTRIBUTE), reportLinkName);
					fieldsMapLst.put(AttributeListType.getTagType(AttributeListType.FORM_LINK_ATTRIBUTE), formLinkName);
					fieldsMapLst.put(AttributeListType.getTagType(AttributeListType.PAGE_LINK_ATTRIBUTE), pageLinkName);
					fieldsMapLst.put(AttributeListType.getTagType(AttributeListType.SCREEN_TITLE_ATTRIBUTE), screenTitle);
					fieldsMapLst.put(AttributeListType.getTagType(AttributeListType.RECORD_ID_ATTRIBUTE), navigateType);
					
					if(params.size() > 0) {
						String field = params.get(0);
						fieldsMapLst.put(AttributeListType.getTagType(AttributeListType.PARAM_ATTRIBUTE), field);
					}
					action.setBackNavigationAction(backNavigation);
					action.setfieldHashMap(fieldsMapLst);
					break;
				// Expects "key:${Field}" pairs separated by commas. Example:
				// "title:${Subject},startdate:${Start}" maps title to Subject and startdate to
				// Start. Each pair needs a colon and a "${...}" value, since the value is always
				// sliced from index 2. Unknown keys are dropped.
				case CREATE_EVENT:
					fieldsMapLst = new HashMap<String, String>();
					if(params.size() > 0) {
						String field = params.get(0);
						for(String valitem:field.split(",")) {
							String names[] = valitem.split(":");
							String name = names[0];
							String fieldname = names[1];
							fieldname = (String)fieldname.subSequence(2, fieldname.lastIndexOf("}"));
							
							if(name.equals("title")) {
								fieldsMapLst.put("title", fieldname);
								
							} else if(name.equals("startdate")) {
								fieldsMapLst.put("startdate", fieldname);
								
							} else if(name.equals("enddate")) {
								fieldsMapLst.put("enddate", fieldname);
								
							} else if(name.equals("location")) {
								fieldsMapLst.put("location", fieldname);
								
							} else if(name.equals("notes")) {
								fieldsMapLst.put("notes", fieldname);
								
							}
						}
					}
					action.setfieldHashMap(fieldsMapLst);
					break;
				// Splits the first param on commas and unwraps "${...}" names into the list of
				// recipient fields.
				case SEND_MESSAGE_TO:
				case SEND_MAIL_TO:
					fieldNameList = new ArrayList<String>();
					if(params.size() > 0) {
						String field = params.get(0);
						for(String name:field.split(",")) {
							if(name.startsWith("${")) {
								name = name.substring(2, name.lastIndexOf("}"));
							}
							fieldNameList.add(name);
						}
					}
					action.setActionFieldLinkNames(fieldNameList);
					break;
				// Same "key:value" pairs as events, but values are unwrapped only when they start
				// with "${", and only the contact keys listed below are kept.
				case ADD_TO_CONTACT:
					fieldsMapLst = new HashMap<String, String>();
					if(params.size() > 0) {
						String field = params.get(0);
						for(String valitem:field.split(",")) {
							String names[] = valitem.split(":");
							String name = names[0];
							String fieldname = names[1];
							if(fieldname.startsWith("${")) {
								fieldname = (String)fieldname.subSequence(2, fieldname.lastIndexOf("}"));
							}
							if(name.equals("firstname")) {
								fieldsMapLst.put("firstname", fieldname);
								
							} else if(name.equals("lastname")) {
								fieldsMapLst.put("lastname", fieldname);
								
							} else if(name.equals("phonenumberhome")) {
								fieldsMapLst.put("phonenumberhome", fieldname);
								
							} else if(name.equals("phonenumberoffice")) {
								fieldsMapLst.put("phonenumberoffice", fieldname);
								
							} else if(name.equals("phonenumberother")) {
								fieldsMapLst.put("phonenumberother", fieldname);
							} else if(name.equals("emailhome")) {
								fieldsMapLst.put("emailhome", fieldname);
								
							} else if(name.equals("emailwork")) {
								fieldsMapLst.put("emailwork", fieldname);
								
							} else if(name.equals("emailother")) {
								fieldsMapLst.put("emailother", fieldname);
								
							} else if(name.equals("image")) {
								fieldsMapLst.put("image", fieldname);
								
							} else if(name.equals("address")) {
								fieldsMapLst.put("address", fieldname);
								
							} else if(name.equals("company")) {
								fieldsMapLst.put("company", fieldname);
								
							} else if(name.equals("jobtitle")) {
								fieldsMapLst.put("jobtitle", fieldname);
								
							} else if(name.equals("notes")) {
								fieldsMapLst.put("notes", fieldname);
								
							}
						}
					}
					action.setfieldHashMap(fieldsMapLst);
					break;
			}
			
			}
		return action;
	}
	
	// Depth-first search that returns the path from below this node to the first element with the
	// given name, such as "/body/LinearLayout". It returns null when nothing matches.
	private String getXPath(Node node,String nodeName) {
		  NodeList childNodes = node.getChildNodes();
			for(int i = 0; i < childNodes.getLength(); i++) {
				  Node childNode = node.getChildNodes().item(i);
				  if(childNode instanceof Element) {
				  	if(childNode.getNodeName().equals(nodeName)) {
				  		return "/"+childNode.getNodeName();
				  	} else if(childNode.getChildNodes().getLength() > 0) {
				  		String childPath = getXPath(childNode,nodeName);
				  		if(childPath != null) {
						  		return "/" + childNode.getNodeName() + childPath;
				  		}
				  	}
				  }
			}
			return null;
	}

	// Prefixes the root name. For <xml><body><LinearLayout> and "LinearLayout" it returns
	// "xml/body/LinearLayout", and callers add the leading "/".
	private String getXPath(Document document, String nodeName) {

			return document.getDocumentElement().getNodeName() + getXPath(document.getDocumentElement(), nodeName);
			
	}
	// Styles the background from the background, border, corner radius, border width and shadow
	// colour attributes. A border widens the padding and sets a flat colour. Without a border, an
	// elevated view gets a flat colour and any other view gets a GradientDrawable filled with the
	// background colour. With no attributes at all, the view is left unchanged.
	private View getFinalLinearLayoutWithBackgroundProcessing(final View toReturn,
              NamedNodeMap nodemap, android.view.ViewGroup.LayoutParams finalLayoutParams) {

        String elementValue = "";
        HashMap<AttributeListType, String> styleMap = new HashMap<AttributeListType, String>();
        if (nodemap != null && nodemap.getLength() > 0) {

            if (nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BACKGROUND_ATTRIBUTE)) != null) {
                 elementValue = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BACKGROUND_ATTRIBUTE)).getNodeValue();
                styleMap.put(AttributeListType.BACKGROUND_ATTRIBUTE, elementValue);
            }
            if(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BORDER_ATTRIBUTE)) != null) {
                elementValue = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BORDER_ATTRIBUTE)).getNodeValue();
                styleMap.put(AttributeListType.BORDER_ATTRIBUTE, elementValue);
            }
            if(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.CORNER_RADIUS_ATTRIBUTE)) != null) {
                elementValue = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.CORNER_RADIUS_ATTRIBUTE)).getNodeValue();
                styleMap.put(AttributeListType.CORNER_RADIUS_ATTRIBUTE, elementValue);
            }
            if(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BORDER_WIDTH_ATTRIBUTE)) != null) {
                elementValue = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.BORDER_WIDTH_ATTRIBUTE)).getNodeValue();
                styleMap.put(AttributeListType.BORDER_WIDTH_ATTRIBUTE, elementValue);
            }
            if(nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.SHADOW_COLOR_ATTRIBUTE)) != null) {
                elementValue = nodemap.getNamedItem(AttributeListType.getTagType(AttributeListType.SHADOW_COLOR_ATTRIBUTE)).getNodeValue();
                styleMap.put(AttributeListType.SHADOW_COLOR_ATTRIBUTE, elementValue);
            }

            if (styleMap.size() > 0) {
                 if(styleMap.containsKey(AttributeListType.BORDER_ATTRIBUTE)) {

                     // The border width in dp is added to the existing padding on each side.
                     // Example: border_width "2" at density 3.0 adds 6 pixels to every side.
                     if(styleMap.containsKey(AttributeListType.BORDER_WIDTH_ATTRIBUTE)) {
                         elementValue = styleMap.get(AttributeListType.BORDER_WIDTH_ATTRIBUTE);
                         int borderWidth = getDPValue(elementValue);
                         int paddingLeft = borderWidth;
                         int paddingRight = borderWidth;
                         int paddingTop = borderWidth;
                         int paddingBottom = borderWidth;
            
                        paddingLeft = toReturn.getPaddingLeft()+paddingLeft;
                        paddingRight = toReturn.getPaddingRight()+paddingRight;
                        paddingTop = toReturn.getPaddingTop()+paddingTop;
                        paddingBottom = toReturn.getPaddingBottom()+paddingBottom;

                        toReturn.setPadding(paddingLeft, paddingTop,paddingRight,paddingBottom);
                    }

                    // A bordered view without a background attribute is painted white.
                    if (styleMap.containsKey(AttributeListType.BACKGROUND_ATTRIBUTE)) {
                        toReturn.setBackgroundColor(getColorValueToSet(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)));
                    }else {
                        toReturn.setBackgroundColor(Color.WHITE);
                    }
                 } else {
                     // Elevated views get white, or the background colour when one is given, as a
                     // flat colour rather than a drawable.
                     if(ViewCompat.getElevation(toReturn) > 0) {
                         toReturn.setBackgroundColor(Color.WHITE);
                         if(styleMap.containsKey(AttributeListType.BACKGROUND_ATTRIBUTE)) {
                             if(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)!=null) {
                                 toReturn.setBackgroundColor(getColorValueToSet(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)));
                             }
                         }                                                                                                         
                     }else {
                         final GradientDrawable backgroundWithBorderDrawable = (GradientDrawable)getBackgroundWithBorderDrawable(styleMap);

                         if (styleMap.containsKey(AttributeListType.BACKGROUND_ATTRIBUTE)) {
                             if(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)!=null) {
                                 backgroundWithBorderDrawable.setColor(getColorValueToSet(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)));
                             }
                         }
                                                                                                
                         // setBackground exists from API 16; older versions use the deprecated
                         // setBackgroundDrawable.
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                             toReturn.setBackground(backgroundWithBorderDrawable);
                         } else {
                             toReturn.setBackgroundDrawable(backgroundWithBorderDrawable);
                         }
                     }
                 }

            } else {
                 if(ViewCompat.getElevation(toReturn) > 0) {
                     toReturn.setBackgroundColor(Color.WHITE);
                     if(styleMap.containsKey(AttributeListType.BACKGROUND_ATTRIBUTE)) {
                         if(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)!=null) {
                             toReturn.setBackgroundColor(getColorValueToSet(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)));
                         }
                     }
                 } else {
                     final GradientDrawable backgroundWithBorderDrawable = (GradientDrawable) getBackgroundWithBorderDrawable(styleMap);
                     if (styleMap.containsKey(AttributeListType.BACKGROUND_ATTRIBUTE)) {

                         if(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)!=null) {
                             backgroundWithBorderDrawable.setColor(getColorValueToSet(styleMap.get(AttributeListType.BACKGROUND_ATTRIBUTE)));
                         }
                     }
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                         toReturn.setBackground(backgroundWithBorderDrawable);
                     } else {
                         toReturn.setBackgroundDrawable(backgroundWithBorderDrawable);
                     }
                 }
            }
        }

        return toReturn;
   }

  // Maps a tag type to its builder and passes on the parent type and pull-to-refresh flag. Tag
  // types with no case return null, and callers skip them.
  View getViewToBeAdded(LayoutTagsType layoutType, Node node, int parentType, View pageFragmentRef,boolean isSwipeRefreshEnabled) throws MarkUpException {
       View view = null;
       switch (layoutType) {
           case LINEAR_LAYOUT_TAG:
                view = getLinearLayoutToAdd(node, parentType, pageFragmentRef);
                break;

           case RELATIVE_LAYOUT_TAG:
                view = getRelativeLayoutToAdd(node, parentType, pageFragmentRef);
                break;

           case TEXTVIEW_TAG:
                view = getTextViewToAdd(node, parentType, pageFragmentRef);
                break;
                                
           // Builds a linear layout, nests a container whose id is hashed from "linkname", and
           // replaces that container in pageFragment's child fragment manager with a new
           // FormFragment. commit() runs later, so the container must by then be inside that
           // fragment's view hierarchy.
           case FORM_EMBED:
                LinearLayout LayoutForFormEmbed = getLinearLayoutToAdd(node, parentType, pageFragmentRef);
                NamedNodeMap attrEmbedForm = node.getAttributes();
                LinearLayout lyForFormEmbed = new LinearLayout(act);
                LinearLayout.LayoutParams layoutParamsEmbedForm = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                lyForFormEmbed.setOrientation(LinearLayout.HORIZONTAL);
                String embedForm ="";
                if(attrEmbedForm != null && attrEmbedForm.getLength() > 0 && attrEmbedForm.getNamedItem("linkname") != null){
                     embedForm = attrEmbedForm.getNamedItem("linkname").getNodeValue();	                     
                     ZOHOCreator.getCurrentApplication();	                    
                }
                int embedFormId = ZohoMarkUpBuilder.this.getIntegerValueForID(embedForm);
                lyForFormEmbed.setId(embedFormId);
                LayoutForFormEmbed.addView(lyForFormEmbed);
                ((PageFragment)pageFragment).setViewFragmentId(embedFormId);
                FormFragment formFrag = new FormFragment();	                
                FormFragment frgObjForFormEmbed = formFrag;
                FragmentManager childManager = pageFragment.getChildFragmentManager();
                FragmentTransaction ftForFormEmbed = childManager.beginTransaction();
                ftForFormEmbed.replace(ZohoMarkUpBuilder.this.getIntegerValueForID(embedForm), frgObjForFormEmbed);
                ftForFormEmbed.commit();
                view = LayoutForFormEmbed;
                break;
                
           // Same as the form embed, but the fragment placed into the hashed container is a
           // ListReportFragment.
           case REPORT_EMBED:
                LinearLayout LayoutForReportEmbed = getLinearLayoutToAdd(node, parentType, pageFragmentRef);
                NamedNodeMap attrEmbedReport = node.getAttributes();
                LinearLayout lyForReportEmbed = new LinearLayout(act);
                LinearLayout.LayoutParams layoutParamsEmbedReport = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                lyForReportEmbed.setOrientation(LinearLayout.HORIZONTAL);
                String embedReport ="";
                if(attrEmbedReport != null && attrEmbedReport.getLength() > 0 && attrEmbedReport.getNamedItem("linkname") != null){
                     embedReport = attrEmbedReport.getNamedItem("linkname").getNodeValue();
                     ZOHOCreator.getCurrentApplication();
                }
                int embedReportId = ZohoMarkUpBuilder.this.getIntegerValueForID(embedReport);
                lyForReportEmbed.setId(embedReportId);
                LayoutForReportEmbed.addView(lyForReportEmbed);
                ((PageFragment)pageFragment).setViewFragmentId(embedReportId);
                ListReportFragment reportFrag = new ListReportFragment();
                ListReportFragment frgObjForReportEmbed = reportFrag;
                FragmentManager childManagerEmbedReport = pageFragment.getChildFragmentManager();
                FragmentTransaction ftForReportEmbed = childManagerEmbedReport.beginTransaction();
                ftForReportEmbed.replace(ZohoMarkUpBuilder.this.getIntegerValueForID(embedReport), frgObjForReportEmbed);
                ftForReportEmbed.commit();
                view = LayoutForReportEmbed;
                break;
                                
      	  case IMGVIEW_TAG:
                view = getImageViewToAdd(node, parentType, pageFragmentRef);
                break;

           case SCROLLVIEW_TAG:
                view = getScrollViewToAdd(node, parentType, "vertical", pageFragmentRef,isSwipeRefreshEnabled);
                break;

           case HORIZONTAL_SCROLLVIEW_TAG:
               view = getScrollViewToAdd(node, parentType, "horizontal", pageFragmentRef, false);
                break;

            case LISTVIEW_TAG:
       	 	 	view = getListViewToAdd(node, parentType, pageFragmentRef,isSwipeRefreshEnabled);
                break;

           case WEB_VIEW:
               view = getWebViewToAdd(node, parentType, pageFragmentRef);
                break;

           case BUTTON_TAG:
                view = getButtonToAdd(node, parentType, pageFragmentRef);
                break;
                
           // Video, audio and file views are plain linear layouts marked with a tag string, so
           // they can be told apart from ordinary layouts.
           case VIDEO_VIEW:
                LinearLayout videoView;
                videoView = getLinearLayoutToAdd(node, parentType, pageFragmentRef);
                videoView.setTag(R.id.videoview_tag,"video_view");
                view = videoView;
                break;

           case AUDIO_VIEW:
                LinearLayout audioView;
                audioView = getLinearLayoutToAdd(node, parentType, pageFragmentRef);
                audioView.setTag(R.id.audioview_tag,"audio_view");
                view = audioView;
                break;

            case FILE_VIEW:
               LinearLayout fileView;
               fileView = getLinearLayoutToAdd(node, parentType, pageFragmentRef);
               fileView.setTag(R.id.fileview_tag,"file_view");
               view = fileView;
               break;

           case VIEW_PAGER_TAG:
                view = getViewPagerToAdd(node, parentType, pageFragmentRef);
                break;

           case SEGMENTS_VIEW:
               view = getSegmentsToAdd(node,parentType,pageFragmentRef);
               break;

      }
       return view;
  }

    // Supplies the report, record and position that the tap and long-press handlers read when
    // isCustomLayoutParsing is true.
    public void setCustomLayoutBuilderObjectMap(HashMap<Integer, Object> customLayoutBuilderObjectMap){
	     this.customLayoutBuilderObjectMap = customLayoutBuilderObjectMap;
	  }

    private HashMap<Integer,Object> customLayoutBuilderObjectMap = new HashMap<Integer,Object>();
	  // Wraps a ViewPager and a CirclePageIndicator in a vertical layout that carries the node's
	  // attributes. The pager has height 0 and weight 1, so it takes the space left above the
	  // indicator. Its adapter uses the activity's support fragment manager.
	  private View getViewPagerToAdd(Node node, int type, View pageFragRef) throws MarkUpException {
		       ViewPager viewPager  = new ViewPager(act);
                       // A generated id is unique within the app and also keys the pager's views
                       // in pagersViewsLstMap.
                       int viewPagerId = ViewGroup.generateViewId();
		       viewPager.setId(viewPagerId);
		       android.widget.LinearLayout.LayoutParams parentLinearParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		       LayoutParams layoutparams = parentLinearParams;
		       if(type == 1){
				  layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			  }
		       NamedNodeMap namedNodeMap = node.getAttributes();
		       CustomLinearLayout linearLayout = new CustomLinearLayout(act);
		       linearLayout.setOrientation(LinearLayout.VERTICAL);
		       linearLayout =(CustomLinearLayout) getViewWithAttributeParams(namedNodeMap, linearLayout, layoutparams, type, pageFragRef);

		      viewPager.setLayoutParams(new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0)));
		      LayoutParams  viewPagerParams = viewPager.getLayoutParams();
		      ((android.widget.LinearLayout.LayoutParams)viewPagerParams).weight = 1.0f;
		      NodeList viewPageNodeList = node.getChildNodes();
		    List<Fragment> fragments = getFragments(viewPageNodeList, viewPagerId);
		    ViewPageBuildingAdapter viewPageAdapter = new ViewPageBuildingAdapter(act.getSupportFragmentManager(), fragments);
		      viewPager.setAdapter(viewPageAdapter);
		      linearLayout.addView(viewPager);
		      CirclePageIndicator circlePageIndicator = new CirclePageIndicator(act);
		      circlePageIndicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		      circlePageIndicator.setPadding(10, 10, 10, 10);
		      circlePageIndicator.setViewPager(viewPager);
		      linearLayout.addView(circlePageIndicator);
		       return linearLayout;
	     }
	  // Serves a fixed list of fragments in order; every page title is the literal "title".
	  private class ViewPageBuildingAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public ViewPageBuildingAdapter(FragmentManager fm, List<Fragment> fragments) {

             super(fm);
    		   this.fragments = fragments;
	  }

	    @Override
	    public Fragment getItem(int position) {
             return this.fragments.get(position);

       }

	    @Override
	    public int getCount() {

             return this.fragments.size();
       }

        @Override
        public CharSequence getPageTitle(int position) {
             return "title";
        }
	  }
	   
    // Builds the views of the "Page" nodes of a view pager and keeps them in pagersViewsLstMap
    public List<Fragment> getFragments(NodeList viewPageNodeList, int viewPagerId) throws MarkUpException {
    		   // Each "Page" child is built into a vertical layout by getItemViewForListView, and
    		   // the layouts are stored under the pager id. Other children are ignored.
    		   List<Fragment> fragments = new ArrayList<Fragment>();
    		   List<View> viewFromviewPager = new ArrayList<View>();
    		   for(int i=0; i<viewPageNodeList.getLength(); i++) {
		        	  Node viewPageNode = viewPageNodeList.item(i);
		        	  if(viewPageNode.getNodeName().equals("Page")){
		        		   LinearLayout parameter = (LinearLayout) getItemViewForListView(viewPageNode);	//this method gives items(views) in child nodes
		        		   viewFromviewPager.add(parameter);
		        	  }
		          }
    		   pagersViewsLstMap.put(viewPagerId, viewFromviewPager);
    		   for(int i=0; i<viewFromviewPager.size(); i++) {
	        	}
		        return fragments; 
   }  
    
    // Builds a vertical layout holding a TabLayout above a ViewPager, with tab titles from the
    // "title" attribute of each "segment" child. A selectionColor attribute colours the tab
    // indicator. The adapter uses pageFragment's child fragment manager, so pageFragment must be
    // set.
    private View getSegmentsToAdd(Node node, int type, View finalPageFrag) throws MarkUpException {
     	   LinearLayout linearLayout = new CustomLinearLayout(act);
     	  android.widget.LinearLayout.LayoutParams parentLinearParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
     	  LayoutParams layoutparams = parentLinearParams;
     	    if(type == 1){
     		  layoutparams = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
     	  }
     	    linearLayout.setOrientation(LinearLayout.VERTICAL);
     	    NamedNodeMap nodemap = node.getAttributes();
     	    HashMap<String,String> styleMap = new HashMap<String,String>();
     	    if(nodemap.getNamedItem("selectionColor") != null) {
           	 styleMap.put("selectionColor", nodemap.getNamedItem("selectionColor").getNodeValue());
     	    }
     	   linearLayout = (CustomLinearLayout) getViewWithAttributeParams(nodemap, linearLayout, layoutparams, type, finalPageFrag);

           TabLayout tabs = new TabLayout(act);
           tabs.setLayoutParams(new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)));

           tabs.setTabGravity(TabLayout.GRAVITY_FILL);
           if(styleMap.containsKey("selectionColor")) {
           		String selectionColor = styleMap.get("selectionColor");
                 tabs.setSelectedTabIndicatorColor(getColorValueToSet(selectionColor));
           }
            linearLayout.addView(tabs);

		    NodeList segmentsLst = node.getChildNodes();
		    List<Fragment> fragments = new  ArrayList<Fragment>();
		    List<Node> tabNodesLst = new ArrayList<Node>();
		    List<String> tabTitlesLst = new ArrayList<String>();
    	    for(int j=0; j<segmentsLst.getLength(); j++) {
    	    	   LinearLayout parameter ;
    	    	   Node item = segmentsLst.item(j);
    	    	   if(item.getNodeName().equals("segment")){
    	    		   String title = "";
    	    		   NamedNodeMap attributes = item.getAttributes();
    	    		   if(attributes.getNamedItem("title") != null) {
    	    				   title = attributes.getNamedItem("title").getNodeValue();
    	    		   }
    	    		    tabTitlesLst.add(title);
    	    		     parameter = (LinearLayout) getItemViewForListView(item);
    	    		   tabNodesLst.add(item);
    	    	   }
    	    }
    	    TabsViewPagerAdapter bindingAdapter = new TabsViewPagerAdapter(pageFragment.getChildFragmentManager(),fragments, tabTitlesLst,fragments.size());
           
            final ViewPager pagerForTab  = new ViewPager(act);

            int pagerForSegmentId = ViewGroup.generateViewId();
     	    pagerForTab.setLayoutParams(new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)));
            pagerForTab.setId(pagerForSegmentId);
            // The limit equals the page count so every page stays alive; ViewPager raises any
            // value below 1 to 1.
            pagerForTab.setOffscreenPageLimit(fragments.size());
            pagerForTab.setAdapter(bindingAdapter);
            linearLayout.addView(pagerForTab);
            // setupWithViewPager builds the tabs from the adapter's page titles. The listeners
            // below then keep the tab selection and the pager page in step in both directions.
            tabs.setupWithViewPager(pagerForTab);
            tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pagerForTab.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
         pagerForTab.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

     return linearLayout;
    }

 // The page count is fixed when the adapter is constructed and does not track the sizes of the
 // title or fragment lists. Titles and fragments are read by position from those lists.
 private class TabsViewPagerAdapter extends FragmentPagerAdapter{

     List<String> tabTitleLst = new ArrayList<String>();
     List<Fragment> fragmentsLst = new ArrayList<Fragment>();
     private final int noOfPages;

     public TabsViewPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments,List<String> tabTitles, int noOfPages) throws MarkUpException {
         super(supportFragmentManager);
         this.tabTitleLst = tabTitles;
         this.noOfPages = noOfPages;
         this.fragmentsLst = fragments;

     }

     @Override
     public int getCount() {
         return noOfPages;
     }

     @Override
     public Fragment getItem(int position) {
         return fragmentsLst.get(position);
     }

     @Override
     public CharSequence getPageTitle(int position) {
         return tabTitleLst.get(position);
     }
 }
}
