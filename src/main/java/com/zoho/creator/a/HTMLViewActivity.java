/*
 * Shows a page component of the current application inside a WebView, after rewriting its stored
 * HTML so that embedded components and links call back into Java. onCreate reads the user and the
 * positions from the intent. It finishes at once when no current component is set; otherwise it
 * places an HTMLViewFragment in fragment_place. doInBackground and onPostExecute are the
 * ZCTaskInvoker callbacks handed to ZCAsyncTask, and both branch on the state field set through
 * setState. In the load state, onPostExecute fills hashMapForTagElements and a parallel list of
 * button labels, splices buttons and onclick handlers into htmlContent, and loads the result. The
 * JavaScriptInterface registered as "Component" receives those clicks: loadComp(index) reads the
 * same map to build a ZCComponent and start the matching activity, and loadUrl opens a link
 * through MobileUtil.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.page.ZCHtmlView;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Lint warnings for newer APIs and for enabled JavaScript are suppressed for the whole activity;
 * JavaScript is switched on in onPostExecute for the rewritten page.
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class HTMLViewActivity extends ZCBaseActivity implements ZCTaskInvoker
{

	// Created again when a link-name lookup succeeds; while it is running, onOptionsItemSelected
	// leaves the home button to the superclass.
	private ZCAsyncTask htmlViewTask;
	private int progressBarId,reloadPageId;
	// Set only in the load branch of onPostExecute; setComponent reads its app link name, so
	// component clicks depend on that branch having run.
	private ZCHtmlView zcHtmlView;
	// Keys run 0..m-1 without gaps: zc-component divs come first in document order, then iframes
	// with a non-empty src. Each key is the number passed to Component.loadComp by the matching
	// button, and the same number indexes the label list built alongside the map.
	HashMap<Integer, Element> hashMapForTagElements = new HashMap<Integer, Element>();
	private int groupPosition=0;
	private int childPosition=0;
	// Saved and restored under the ZOHOUSER key and forwarded to every screen or URL opened from
	// the page.
	private ZOHOUser zohoUser=null;
	// 0: check latest app, 1: section list (link name error), 2: load, 3: open url
	private int state=2;
	// Set by doInBackground when the state-1 search finds the page, then read and cleared by
	// onPostExecute.
	private boolean isZCComponentObtained=false;
	// Read from the intent; when true, doInBackground refreshes the current section list before
	// its state branch.
	private boolean isAccessedComponent=false;
	private boolean doSync=false;
	// This flag and the fields down to zcSections are passed unchanged to
	// MobileUtil.setCurrentComponentForOpenUrlOtherApps; appOwnerName and appLinkName also choose
	// the app whose sections doInBackground fetches in state 3.
	private boolean isOpenUrlContainsPage = false;
	private String compLinkName=null;
	private String queryString=null;
	private String appLinkName = null;
	private String appOwnerName = null;
	private List<ZCSection> zcSections=null;
	// Working copy of the page markup, rewritten in place step by step in onPostExecute;
	// findSmallestOfIndexes searches it too, so it must hold the current text while that loop
	// runs.
	private String htmlContent = "";
	private WebView htmlView = null;
	private boolean isOpenRecSummary =false ;
	private boolean isRecordPdfOrPrint = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// When the helper restarts the app from its splash screen, this activity stops here
		// without setting up any layout or state.
		if(MobileUtil.startAppFromSplashIfAppKilled(this)){
			return;	
		}
		
		// Stores the app's private files directory as FILES_DIR_PATH when the property is missing
		// or empty.
		if((ZOHOCreator.getProperty("FILES_DIR_PATH")==null)||(ZOHOCreator.getProperty("FILES_DIR_PATH")!=null && ZOHOCreator.getProperty("FILES_DIR_PATH").length()==0))
		{
			ZOHOCreator.setProperty("FILES_DIR_PATH",getFilesDir().getPath().toString());
		}
		ZCApplication app = ZOHOCreator.getCurrentApplication();
		if(app != null)
		{
			MobileUtil.setTheme(app.getThemeColor(),this);
		}
		
		if(savedInstanceState != null)
		{
			zohoUser = savedInstanceState.getParcelable("ZOHOUSER");
		}
		Intent intent= getIntent(); 
		
		groupPosition =  intent.getIntExtra("GROUPPOSITION", 0);
		childPosition =   intent.getIntExtra("CHILDPOSITION", 0); 
		zohoUser = intent.getParcelableExtra("ZOHOUSER");
		isAccessedComponent = intent.getBooleanExtra("isAccessedComponent", false);
		
		
		// Without a current component there is nothing to show, so the activity finishes before
		// inflating the layout.
		if(ZOHOCreator.getCurrentComponent() == null)
		{
			finish();
		}
		else
		{
		setContentView(R.layout.activity_htmlview_appbox);
		Toolbar toolbar = (Toolbar)findViewById(R.id.activityToolBar);
		MobileUtil.setTitleBarFromTheme(this,toolbar, 1,"");
		setSupportActionBar(toolbar);
		setListenerForToolBarButtons(toolbar);
		// The fragment goes into fragment_place, the same container that onBackPressed inspects.
		HTMLViewFragment htmlViewFragment =new HTMLViewFragment();				 
			
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_place, htmlViewFragment);
		fragmentTransaction.commit();
		}
	 }

	
	// Switching between offline and online modes causes no change on this screen.
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode,boolean onCreate)
	{
	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState);
	    outState.putParcelable("ZOHOUSER",zohoUser);
	}	     
	     
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Home is handled only when no task exists or the last one has finished; while a task is
		// running, the click goes to the superclass.
		if (htmlViewTask == null || htmlViewTask.getStatus() == AsyncTask.Status.FINISHED) {
			switch (item.getItemId())
			{
				case android.R.id.home:
				{
					onBackPressed();
					return true;
				}
			}
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId=progressBarId;
		
	}

	// Runs after the background step and branches on the same state value. State 1 either retries
	// with a fresh task or reports the missing page, and state 2 builds and loads the page. Every
	// other value, including the 0 set by the retry, goes to the open-URL helper.
	@Override
	public void onPostExecute()
	{
		if(state == 1)
		{
			if(isZCComponentObtained)
			{
				// The lookup succeeded, so a new task is started with state 0 and with the flag
				// cleared for its run.
				htmlViewTask = new ZCAsyncTask(HTMLViewActivity.this);
				state = 0;
				isZCComponentObtained = false;
				htmlViewTask.execute();
			}
			else
			{
				AlertDialog alertDialog = MobileUtil.showAlertDialog(HTMLViewActivity.this, "Unable to find "+ ZOHOCreator.getCurrentComponent().getComponentName(), "");
				MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						MobileUtil.setUserObject("ISLINKNAMEERROR", true);
						alertDialog.dismiss();
						finish();
						
					}
				});
			}
			
		}
		else 	if(state == 2)
		{
			zcHtmlView = ZOHOCreator.getCurrentHtmlView();
			// Holds the button labels; label k belongs to the element stored under map key k.
			List<String> htmlList = new ArrayList<String>();
			htmlContent = zcHtmlView.getHtmlContent();
			
			// Every & is escaped for the XML parser below, then doubled escapes are collapsed: a&b
			// becomes a&amp;b, while an existing &amp; first becomes &amp;amp; and is then turned
			// back into &amp;.
			htmlContent = htmlContent.replace("&", "&amp;");
			htmlContent = htmlContent.replace("&amp;amp;", "&amp;");
			
			
			// Strips HTML comments. Each pass takes the first '<!--' and the next '-->' and
			// replaces every copy of that exact comment with one space, so a<!-- x -->b becomes a
			// b. The loop ends when no opening marker is left or the first one has no end marker.
			while (true) {
				String html = htmlContent;

				int startTag = html.indexOf("<!--", 0);

				if (startTag == -1) {
					break;
				}

				int endTag = html.indexOf("-->", startTag);

				if (endTag == -1) {
					break;
				}

				// Moves past the three characters of '-->' so that the end marker is included in
				// the cut.
				endTag += 3;

				String textWithComments = html.substring(startTag, endTag);

				String textWithOutComments = textWithComments.replace(textWithComments, " ");

				htmlContent = htmlContent.replace(textWithComments, textWithOutComments);
			}
			
			// The XML parser keeps tag and attribute names as written, which matters for exact key
			// checks such as the elname test below.
			Document doc = Jsoup.parse(htmlContent, "", Parser.xmlParser());

			// The markup must contain an html element; first() returns null when it does not.
			Element rootElement = doc.select("html").first();
			
			// collect the zc-component <div> tags under <body> with their display names
			int m = 0;
			Elements bodyTags = rootElement.getElementsByTag("body");

			// First pass over body divs: each div whose elname is exactly zc-component gets the
			// next key m in the map and a label at the same index in htmlList.
			for (Element tag : bodyTags.select("div")) {

				List<Attribute> attrs = tag.attributes().asList();

				if (attrs.size() > 0) {
					for (int i = 0; i < attrs.size(); i++) {
						if (attrs.get(i).getKey().equals("elname")
								&& attrs.get(i).getValue().equals("zc-component")) {
							hashMapForTagElements.put(m, tag);
							for (int j = 0; j < attrs.size(); j++) {
								if (attrs.get(j).getKey().equals("displayname")) {
									htmlList.add(m, attrs.get(j).getValue());
									break;
								}
							}
							// No displayname was found, so an empty placeholder keeps the label
							// list aligned with the map key; it is filled from a link name further
							// down.
							if(htmlList.size() == m){
								htmlList.add(m, "");
							}
							m++;
						}
					}
				}
			}
			
			// Second pass: for every div whose config attribute holds JSON with a url, the first
			// <button after that url, searched from subIndex, gets an onclick that calls
			// Component.loadUrl.
			int subIndex = 0;
			for (Element tag : bodyTags.select("div")) {

				List<Attribute> attrs = tag.attributes().asList();
				
				if(attrs.size() > 0) {
					for (int subCount = 0; subCount < attrs.size(); subCount++) {
						if (attrs.get(subCount).getKey().equalsIgnoreCase("config")) {
							// Both a null value and the literal text null are skipped; JSON that
							// fails to parse is logged and ignored.
							if(attrs.get(subCount).getValue() != null && !attrs.get(subCount).getValue().equals("null")) {
								try {
									JSONObject json = new JSONObject(attrs.get(subCount).getValue());
									if(json.has("url")) {
										String url = json.getString("url");
										// The url is searched with & escaped because every & in
										// htmlContent was escaped at the start.
										int indexOfUrl = htmlContent.indexOf(url.replace("&", "&amp;"), subIndex);
										int startIndex = indexOfUrl == -1 ? -1 : htmlContent.indexOf("<button", indexOfUrl);
										int endIndex = startIndex == -1 ? -1 : htmlContent.indexOf(">", startIndex);
										// If the url, a following button or the end of that
										// button's opening tag is missing, this attribute is
										// skipped.
										if (endIndex == -1) {
											continue;
										}
										String substring = htmlContent.substring(startIndex,endIndex);
										// JavaScript escaping runs first and HTML escaping second,
										// since the value sits in a single-quoted JS string inside
										// a double-quoted attribute: a url a'b&c becomes
										// a\'b&amp;c.
										String urlArgument = escapeJsString(url).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
										String modifiedString = substring.replace("<button", "<button onclick=\"Component.loadUrl('" + urlArgument + "')\"");
										// String.replace changes every identical copy of this
										// opening tag, not only the one found.
										htmlContent = htmlContent.replace(substring, modifiedString);
										// The next search starts at this button's old end index,
										// so a later config url is matched after it.
										subIndex = endIndex;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			
			// components without a display name fall back to their link name
			for (int k = 0; k < hashMapForTagElements.size(); k++) {
				// Only placeholders left empty by the first pass are filled; at this point the map
				// holds only divs, so k covers exactly the div labels.
				if (htmlList.get(k).isEmpty()) {
					List<Attribute> attrs = hashMapForTagElements.get(k).attributes().asList();
					// The first formlinkname, viewlinkname or reportlinkname in attribute order
					// supplies the label; the keys are compared without regard to case.
					for (int j = 0; j < attrs.size(); j++) {
						if (attrs.get(j).getKey().equalsIgnoreCase("formlinkname")) {
							htmlList.set(k, attrs.get(j).getValue());
							break;
						}
						if (attrs.get(j).getKey().equalsIgnoreCase("viewlinkname")
								|| attrs.get(j).getKey().equalsIgnoreCase("reportlinkname")) {
							htmlList.set(k, attrs.get(j).getValue());
							break;
						}
					}
				}
			}
			
			// Add <iframe> tags to hashmap list
			for (Element tag : bodyTags.select("iframe")) {

				// Each iframe with a non-empty src gets the next key m; its label comes from the
				// src path or fragment and stays empty when neither pattern matches.
				List<Attribute> attrs = tag.attributes().asList();
				boolean isSrcAvailable = false;

				if (attrs.size() > 0) {
					for (int i = 0; i < attrs.size(); i++) {
						if (attrs.get(i).getKey().equals("src")) {
							String text = attrs.get(i).getValue();
							if (text.length() > 0) {
								// add(m, ...) inserts rather than sets, so when a name is also
								// added at m below, this placeholder shifts to m+1. Tracing two
								// named iframes after zero divs gives [a, ''] and then [a, b, '',
								// '']: the names sit at their map keys and the extra placeholders
								// gather at the tail.
								htmlList.add(m, "");
								if (text.contains("creator.zoho.com")) {
									// substring(9) cuts off the scheme and the first letter of the
									// host. Splitting on '/' then gives the owner at [1], the app
									// at [2], the link kind at [3] and the component name at [4],
									// so .../owner/app/view-perma/Orders?x=1 labels the button
									// Orders.
									String text1 = text.substring(9);
									String[] urlArray = text1.split("/");
									if (text1.contains("view-perma")
											|| text1.contains("form-perma")
											|| text1.contains("report-perma")
											|| text1.contains("view-embed")
											|| text1.contains("form-embed")
											|| text1.contains("report-embed")) {
										if (urlArray.length > 4) {
											if (urlArray[4].contains("?")) {
												htmlList.add(m, urlArray[4].split("\\?")[0]);
											} else {
												htmlList.add(m, urlArray[4]);
											}
										}
									} else if (urlArray.length > 3) {
										// For other paths the fourth part is used, taking the text
										// between ':' and '?' when it holds a fragment:
										// #View:Orders?x=1 gives Orders.
										if (urlArray[3].contains("#")) {
											int indexOfColon = urlArray[3].indexOf(":");
											if (urlArray[3].contains("?")) {
												htmlList.add(m, urlArray[3].substring(indexOfColon + 1, urlArray[3].indexOf("?")));
											} else {
												htmlList.add(m, urlArray[3].substring(indexOfColon + 1));
											}
										} else {
											htmlList.add(m, urlArray[3]);
										}
									}
								} else if (text.startsWith("#")) {
									// A src such as #Form:Add_Order?x=1 gives the label Add_Order;
									// without '?', everything after the colon is used.
									int indexOfColon = text.indexOf(":");
									if (text.contains("?")) {
										htmlList.add(m, text.substring(indexOfColon + 1, text.indexOf("?")));
									} else {
										htmlList.add(m, text.substring(indexOfColon + 1));
									}
								}
								isSrcAvailable = true;
							}
						}
					}
				}
				// Only iframes with a usable src take a key, which keeps the map keys and the
				// label positions in step.
				if (isSrcAvailable) {
					hashMapForTagElements.put(m, tag);
					m++;
				}
			}
			
			// The first script that calls openWindowTask( opens its target at once; later scripts
			// are not examined.
			for (Element tag : bodyTags.select("script")) {

				String text = tag.toString();

				int indexOfOpenWindowTask = text.indexOf("openWindowTask(", 0);

				if (indexOfOpenWindowTask != -1) {
					int count = 0;
					
					// Counts characters up to the first ')' to find where the call's arguments
					// end.
					for (int i = indexOfOpenWindowTask; text.charAt(i) != ')';) {
						count++;
						i++;
					}
					
					// Fifteen is the length of 'openWindowTask(', so the substring holds only the
					// argument text.
					String openWindowTaskParameters = text.substring(indexOfOpenWindowTask + 15, indexOfOpenWindowTask + count);

					String[] urlAttributes = openWindowTaskParameters.split(",");
					
					// All pieces except the last two are joined back into the first with commas,
					// so a url containing commas is rebuilt in urlAttributes[0].
					for(int l=1; l<urlAttributes.length;l++) {
						if(l != (urlAttributes.length-1) && l != (urlAttributes.length-2)){
							urlAttributes[0] = urlAttributes[0].concat(",");
							urlAttributes[0] = urlAttributes[0].concat(urlAttributes[l]);
						} 
					}
					
					// Drops the first and last characters, which are the quotes around the url
					// argument.
					String openWindowTaskUrl = urlAttributes[0].substring(1, urlAttributes[0].length() - 1);

					// The second piece is used as it is, quotes included.
					String openWindowTaskUrlDisplayName = urlAttributes[1];
					
					MobileUtil.openUrl(openWindowTaskUrl, HTMLViewActivity.this,
							null, zohoUser, openWindowTaskUrlDisplayName, "",
							27, null);
					break;
				}
			}
		
			// Each link is rewritten on a copy with double quotes turned into single quotes, so
			// one regex can read href='...'.
			for (Element tag : bodyTags.select("a")) {

				String text = tag.toString();
				
				String replacedString = text.replace("\"", "'");
				Pattern pattern = Pattern.compile(" (?:href)=\\s?'([^']+)");
				Matcher matcher = pattern.matcher(replacedString);
				while (matcher.find()) {
					String hrefValue = matcher.group(1);
					boolean isAnchorTargetAvailable = false;
					// When the tag mentions target but has no target='_...', one host name is
					// rewritten to another and the link is left without an onclick. A link with
					// target='_blank' or with no target at all is still rerouted.
					if(replacedString.contains("target")) {
						Pattern hrefPattern = Pattern.compile(" (?:target)=\\s?'_([^']+)");
						Matcher hrefMatcher = hrefPattern.matcher(replacedString);
						if(!hrefMatcher.find()){
							replacedString = replacedString.replace("app.zohocreator.com", "creator.zoho.com");
							isAnchorTargetAvailable = true;
						}
					}
					// mailto links are left alone. Others become href="#" plus an onclick, so <a
					// href='page.html'> turns into <a href="#"
					// onclick="Component.loadUrl('page.html')">.
					if(!hrefValue.startsWith("mailto:") && !isAnchorTargetAvailable) {
						replacedString = replacedString.replace("'", "\"");
						replacedString = replacedString.replace(hrefValue,"#\" onclick=\"Component.loadUrl('" + escapeJsString(hrefValue) + "')");
					}
				}
				// Only tags whose jsoup text appears verbatim in htmlContent are changed by this
				// replace.
				htmlContent = htmlContent.replace(tag.toString(), replacedString);
			}
			// Third pass, on the raw text: i numbers the buttons and must match the map keys and
			// label indexes that loadComp uses.
			int i = 0;
			// Starting at -1 works because String.indexOf treats a negative start as 0.
			int startIndex = -1;

			while (true) {

				// Both attribute spellings are searched in both quote styles, and the earliest hit
				// wins.
				int indexOfElNameSingle = htmlContent.indexOf("elName='zc-component'",startIndex);
				int indexOfElNameDouble = htmlContent.indexOf("elName=\"zc-component\"",startIndex);

				int indexOflelNameSingle = htmlContent.indexOf("elname='zc-component'", startIndex);
				int indexOflelNameDouble = htmlContent.indexOf("elname=\"zc-component\"", startIndex);
				int[] indexOfTagStartPostion = {
						indexOfElNameSingle,indexOfElNameDouble,
						indexOflelNameSingle,indexOflelNameDouble};

				int index = findSmallestOfIndexes(indexOfTagStartPostion);

				if (index == -1) {
					break;
				}

				// Stops once every collected label has a button.
				if(i >= htmlList.size()){
					break;
				}
				
				String replacedTag = null;
				int var = 0;

				// Counts up to the first '/', normally the one in the closing tag. For <div
				// elname='zc-component' viewlinkname='R'>Old</div>, strVartag is
				// elname='zc-component' viewlinkname='R'>Old< and text below is Old.
				for (int j = index; htmlContent.charAt(j) != '/';) {
					j++;
					var++;
				}

				String strVartag = htmlContent.substring(index, index + var);

				// Walks back from the end of strVartag to the last '>', which ends the opening
				// tag; text is whatever lies between it and the closing '<'.
				int l = index + var - 1;
				for (;l > index;) {
					if(htmlContent.charAt(l) == '>'){
						break;
					}
					l--;
				}

				String text = "";
				if (l > index) {
					text = htmlContent.substring(l + 1, index + var - 1);
				}

				// Components that name a form, view or report get a button. For any other
				// zc-component tag, the text from its first attribute up to the closing '<' is
				// removed by the empty replacement.
				if (strVartag.contains("viewLinkName")|| strVartag.contains("viewlinkname") 
						|| strVartag.contains("reportlinkname")|| strVartag.contains("reportLinkName") 
						|| strVartag.contains("formLinkName") || strVartag.contains("formlinkname")) {
					// The inner text is swapped for an input button labelled htmlList[i], whose
					// click calls Component.loadComp(i).
					replacedTag = strVartag.replace(text, "<br> &nbsp; &nbsp;" + "<input value=\""+ htmlList.get(i)
							+ "\" type=\"button\" style=\"background-color:#f5f5f5; border: #d6d4d4; "
							+ "border-style:solid; border-width:1px; outline: none; width:auto;padding:10px;\" size=\"30\" id=\"btn\" "
							+ "onclick=\"Component.loadComp(" + i + ")\" " + "/>" + "<br> ");
					i++;
				} else {
					replacedTag = "";
				}

				htmlContent = htmlContent.replace(strVartag, replacedTag);

				// The next search resumes after this element's first '/'.
				startIndex = index + var;

			}
			
			// replace the remaining <iframe> tags with buttons
			int iframeIndex = 0;
			// The remaining labels belong to iframes; i carries on from the div buttons, in step
			// with the keys that the iframe pass assigned from m onward.
			while (i < htmlList.size()) {
				// Each replaced iframe is gone from the text, so searching again from the same
				// position finds the next one.
				iframeIndex = htmlContent.indexOf("<iframe",iframeIndex);
				if(iframeIndex == -1){break;}
				int var = 0;
				// Stops at the first '>' preceded by 'e', such as the end of </iframe>, so the
				// whole element and its contents are replaced.
				for (int j = iframeIndex; !(htmlContent.charAt(j) == '>'&& htmlContent.charAt(j-1) == 'e');) {
					j++;
					var++;
				}
				String strVartag = htmlContent.substring(iframeIndex, var + iframeIndex + 1);

				String replacedTag = strVartag.replace(strVartag, "<br> &nbsp; &nbsp;"+"<input value=\""+ htmlList.get(i)
						+ "\" type=\"button\" style=\"background-color:#f5f5f5; "
						+"border: #d6d4d4; border-style:solid; border-width:1px; outline: none; width:auto;padding:10px;\" size=\"30\" name=\"Report\" id=\"btn\""
						+ " onclick=\"Component.loadComp(" + i + ")\" " + "/>" + "<br> ");
				i++;

				htmlContent = htmlContent.replace(strVartag, replacedTag);

			}
			htmlView = (WebView)findViewById(R.id.htmlView);
			// JavaScript must be on for the injected onclick handlers, and Component is the bridge
			// name those handlers call.
			htmlView.getSettings().setJavaScriptEnabled(true);
			htmlView.addJavascriptInterface(new JavaScriptInterface(this), "Component");
			CookieManager.getInstance().setAcceptThirdPartyCookies(htmlView, true);
			htmlView.loadDataWithBaseURL("", htmlContent,
					"text/html" ,"UTF-8", "");
		}
		else {
			// Reached for state 3 and also for 0, the value set before the retry task.
			MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, appOwnerName, appLinkName, compLinkName, queryString, isOpenUrlContainsPage, this, null, -1, isOpenRecSummary, isRecordPdfOrPrint,false,null);
		}
		
		
	}

	
	
	// State 1 searches the app's sections for the PAGE component whose name matches the current
	// one. State 3 fetches the sections of the app named by appOwnerName and appLinkName into
	// zcSections. A ZCException from the fetches propagates to the caller.
	@Override
	public void doInBackground() throws ZCException {
		if(isAccessedComponent){
			ZCApplication app = ZOHOCreator.getCurrentApplication();
			// Refreshes the stored section list only when the current app has a non-empty owner
			// and link name.
			if(app!=null && app.getAppLinkName()!=null &&   app.getAppOwner()!=null  && app.getAppLinkName().length() > 0  && app.getAppOwner().length() > 0  ){
				List<ZCSection> items = ZOHOCreator.getSectionList(app, false);
				ZOHOCreator.setCurrentSectionList( items);
			}
		}
		if(doSync) {
			doSync=false;
		}
		
		if(state == 1)
		{
			// The stored sections_<owner>_<app>List.xml file is deleted before the app details are
			// fetched again.
			String appLinkPath = getFilesDir().getPath().toString()+ "/sections_"+ZOHOCreator.getCurrentApplication().getAppOwner()+"_"+ZOHOCreator.getCurrentApplication().getAppLinkName() + "List.xml";
			File appLinkFile = new File(appLinkPath);
			if(appLinkFile.exists()){
				appLinkFile.delete();
			}
			List<ZCSection> items = ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);
			for(int k=0;k<items.size();k++){
				ZCSection secObj = items.get(k);
				final List<ZCComponent> compList = secObj.getComponents();
				String speficLinkName = ZOHOCreator.getCurrentComponent().getComponentName();
				for(int count=0;count<compList.size();count++){
					ZCComponent compObj = compList.get(count);
					// The first PAGE component with the same name becomes current, and the search
					// returns at once. With no match the flag stays false, and onPostExecute shows
					// the not-found alert.
					if(compObj.getType().equals(ZCComponentType.PAGE) && compObj.getComponentName().equals(speficLinkName)){
						ZOHOCreator.setCurrentComponent(compObj);
						isZCComponentObtained=true;
						return;
					}
				}
			}
		}
		else if(state == 3){
			
			// Nothing is fetched when either name is null or empty, which leaves zcSections as it
			// was.
			if(appLinkName != null && appOwnerName != null && appLinkName.length() > 0 && appOwnerName.length() > 0){
				zcSections = ZOHOCreator.getSectionList(new ZCApplication(appOwnerName, appLinkName, appLinkName, true, null), false);
			}
		}
	}
	 
	
	// Backslashes are escaped first so that the backslashes added for quotes and line breaks are
	// not doubled: it's becomes it\'s. The result fits inside a single-quoted JavaScript string.
	private static String escapeJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	// Returns the offset just after the first space that follows the '<' opening the tag of the
	// earliest match, which is where that tag's attributes start; returns -1 when every entry is
	// -1. For <div elname='zc-component'> the match is at 5, the '<' at 0 and the space at 4, so 5
	// is returned.
	private int findSmallestOfIndexes(int[] arr) {
		
		List<Integer> intList = new ArrayList<Integer>();
		
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != -1) {
				intList.add(arr[i]);
			}
		}
		if (intList.size() > 0) {
			Integer indexOfFistAppearence = Collections.min(intList);
			String subString = htmlContent.substring(0, indexOfFistAppearence);
			int startIndex = subString.lastIndexOf("<");
			return htmlContent.indexOf(" ", startIndex) + 1;
		}
		return -1;
	}
	
	
	@Override
	public int getProgressBarId() {
		return progressBarId;
	}
	
	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}
 
	// Unrecognised values leave state unchanged.
	public void setState(String value) {
		if(value.equals("LINK_NAME_ERROR"))
		{
			state = 1;
		}
		
		if(value.equals("OPENURL"))
		{
			state = 3;
		}
		if(value.equals("LOAD"))
		{
			state = 2;
		}
	}
	// The fragment decides first, and the default back handling runs only when it returns true;
	// nothing happens when the container holds a different fragment.
	@Override
	public void onBackPressed() 
	{
		Fragment currentFragment= getSupportFragmentManager().findFragmentById(R.id.fragment_place);
		boolean shouldFinish =false;
		if(currentFragment instanceof HTMLViewFragment){
			
			HTMLViewFragment fragment = (HTMLViewFragment)currentFragment;
			shouldFinish = fragment.onBackPressed();
			
		}
		if(shouldFinish){
			super.onBackPressed();
		}
	}	
	
	// Finds the type of the component whose link name equals collectionName. The cached section
	// list is used when sectionName is the page's own app; otherwise the sections of that owner
	// and app are fetched. A fetch error or no match yields REPORT.
	private ZCComponentType setComponent(String siteName,String sectionName,String collectionName) {
		
		ZCComponentType compType=ZCComponentType.REPORT;
		List<ZCSection> items = null;
		
		
		if (zcHtmlView.getAppLinkName().equals(sectionName)) {
			items = ZOHOCreator.getCurrentSectionList();
		} else {
			try {
				items = ZOHOCreator.getSectionList(new ZCApplication(siteName, sectionName, sectionName,true, null), false);
			} catch (ZCException e) {
				e.printStackTrace();
				return compType;
			}
		}
		
		for (int j = 0; j < items.size(); j++) {
			ZCSection secObj = items.get(j);
			final List<ZCComponent> compList = secObj.getComponents();
			for (int count = 0; count < compList.size(); count++) {
				ZCComponent compObj = compList.get(count);
				if (compObj.getComponentLinkName().equals(collectionName)) {
					compType=compObj.getType();
					return compType;
				}
			}
		}
		return compType;
	}  
	
	// Exposed to the page as Component. WebView calls its methods on its JavaScript thread, not
	// the main thread, which is why loadUrl posts its work to the UI thread.
	public class JavaScriptInterface {

		Context mContext;
		JavaScriptInterface(Context c) {
			mContext = c;
		}
		

		/**
		 * index is the number written into the clicked button and selects the element from
		 * hashMapForTagElements. Divs read their link attributes directly, while iframes and other
		 * elements parse their src. For example, a div with formlinkname Add_Order and displayname
		 * Add Order yields a FORM component named Add Order with link name Add_Order, which
		 * FormActivity opens.
		 */
		@JavascriptInterface
		public void loadComp(int index) throws ZCException {
			Element el = hashMapForTagElements.get(index);

			List<Attribute> attrs = el.attributes().asList();
			String viewHelpText = "";
			String value = "";
			String dispName = "";
			String siteName = "";
			String appLinkName = "";
			String sectionName = "";
			String collectionName = "";
			String displayName = "";
			ZCComponentType compType = ZCComponentType.FORM;
			boolean proceedwithReportList = false;
			if (el.nodeName().equals("div")) {
				for (int k = 0; k < attrs.size(); k++) {
					if (attrs.get(k).getKey().equalsIgnoreCase("sharedby")) {
						siteName = attrs.get(k).getValue();
					}if (attrs.get(k).getKey().equalsIgnoreCase("applinkname")) {
						appLinkName = attrs.get(k).getValue();
					}
					// Defaults come from the current component while an attribute is still
					// missing; a sharedby or applinkname attribute seen later overwrites them.
					if(siteName.isEmpty()){
						siteName = ZOHOCreator.getCurrentComponent().getAppOwner();
					}
					if(appLinkName.isEmpty()){
						appLinkName = ZOHOCreator.getCurrentComponent().getAppLinkName();
					}
					// This runs before the current attribute's link name is read, so it can only
					// copy a link name from an earlier attribute, and a displayname attribute
					// still replaces it.
					if(dispName.isEmpty()) {
						dispName = value;
					}
					if (attrs.get(k).getKey().equalsIgnoreCase("viewlinkname")
							|| attrs.get(k).getKey().equalsIgnoreCase("reportlinkname")) {
						value = attrs.get(k).getValue();
						compType = setComponent(siteName, appLinkName,value);
					}
						if (attrs.get(k).getKey()
								.equalsIgnoreCase("formlinkname")) {
							compType = ZCComponentType.FORM;
							value = attrs.get(k).getValue();
						}
						// This check runs after the reportlinkname lookup above, so a
						// reportlinkname ends as PIVOT_CHART unless a later link attribute changes
						// the type.
						if (attrs.get(k).getKey()
								.equalsIgnoreCase("reportlinkname")) {
							compType = ZCComponentType.PIVOT_CHART;
							value = attrs.get(k).getValue();
						}
					
					if (attrs.get(k).getKey().equalsIgnoreCase("displayname")) {
						dispName = attrs.get(k).getValue();
					}
					
					if (attrs.get(k).getKey().equalsIgnoreCase("params")) {
						viewHelpText = attrs.get(k).getValue();
					}
				}
			} else if (el.nodeName().equals("iframe")) {
				for (int k = 0; k < attrs.size(); k++) {
					if (attrs.get(k).getKey().equals("src")) {
						String text = attrs.get(k).getValue();
						// Fragment sources point into the current app. '#Form:' and '#View:' are
						// six characters long and '#Report:' is eight, so #Form:Add?x=1 gives Add.
						if (text.startsWith("#")) {
							siteName = ZOHOCreator.getCurrentComponent()
									.getAppOwner();
							sectionName = ZOHOCreator.getCurrentComponent()
									.getAppLinkName();
							if (text.contains("?")) {
								int iFrameIndex = text.indexOf("?");
								String iFrameAttributesPart = text
										.substring(iFrameIndex + 1);
								if (text.contains("#Form:")
										|| text.contains("#form:")) {
									compType = ZCComponentType.FORM;
									dispName = text.substring(6, iFrameIndex);
								} else if (text.contains("#View")
										|| text.contains("#view")) {
									dispName = text.substring(6, iFrameIndex);
									compType = setComponent(siteName, sectionName,
											dispName);
								} else if (text.contains("#Report")
										|| text.contains("#report")) {
									compType = ZCComponentType.PIVOT_CHART;
									dispName = text.substring(8, iFrameIndex);
								}
								if (value.isEmpty()) {
									value = dispName;
									dispName = value;
								}
							} else {
								if (text.contains("#Form:")
										|| text.contains("#form:")) {
									compType = ZCComponentType.FORM;
									dispName = text.substring(text.indexOf(":") + 1);
								} else if (text.contains("#View")
										|| text.contains("#view")) {
									dispName = text.substring(text.indexOf(":") + 1);
									compType = setComponent(siteName, sectionName,
											dispName);
								} else if (text.contains("#Report")
										|| text.contains("#report")) {
									compType = ZCComponentType.PIVOT_CHART;
									dispName = text.substring(text.indexOf(":") + 1);
								}
								if (value.isEmpty()) {
									value = dispName;
									dispName = value;
								}
							}
						} else if (text.contains("creator.zoho.com")) {
							// Same split as in onPostExecute: the owner is at [1] and the app at
							// [2]. For perma and embed links the name comes from [4], and any
							// query text after '?' goes to viewHelpText.
							String text1 = text.substring(9);
							String[] urlArray = text1.split("/");

							siteName = urlArray[1];
							sectionName = urlArray[2];
							if (text1.contains("view-perma")
									|| text1.contains("report-perma")
									|| text1.contains("form-perma")
									|| text1.contains("view-embed")
									|| text1.contains("form-embed")
									|| text1.contains("report-embed")) {
								if (urlArray.length > 4) {
									if (urlArray[4].contains("?")) {
										int indexOfQuestionMark = urlArray[4]
												.indexOf("?");
										dispName = urlArray[4].substring(0,
												indexOfQuestionMark);
										String embedParamsText = urlArray[4]
												.substring(indexOfQuestionMark + 1);
										viewHelpText = embedParamsText;
									} else {
										dispName = urlArray[4];
									}
									// Only form-perma and form-embed count as forms; other kinds
									// are resolved by setComponent.
									if (urlArray[3].equals("form-perma")
											|| urlArray[3].equals("form-embed")) {
										compType = ZCComponentType.FORM;
									} else {
										compType = setComponent(siteName,
												sectionName, dispName);
									}
								}

							}

							else if (urlArray.length > 3) {
								if (urlArray[3].contains("?")) {
									int indexOfQuestionMark = urlArray[3].indexOf("?");
									String iFrameAttributesPart = urlArray[3]
											.substring(indexOfQuestionMark + 1);
									if (urlArray[3].contains("#Form:")
											|| urlArray[3].contains("#form:")) {
										compType = ZCComponentType.FORM;
										dispName = urlArray[3].substring(6, indexOfQuestionMark);
									} else if (urlArray[3].contains("#View:")
											|| urlArray[3].contains("#view:")) {
										dispName = urlArray[3].substring(6, indexOfQuestionMark);
										compType = setComponent(siteName, sectionName,
												dispName);
									}
								} else if (urlArray[3].contains("#Form:")
										|| urlArray[3].contains("#form:")) {
									compType = ZCComponentType.FORM;
									dispName = urlArray[3].substring(6);
								} else if (urlArray[3].contains("#View:")
										|| urlArray[3].contains("#view:")) {
									dispName = urlArray[3].substring(6);
									compType = setComponent(siteName, sectionName,
											dispName);
								} else if (urlArray[3].contains("#Report:")
										|| urlArray[3].contains("#report:")) {
									compType = ZCComponentType.PIVOT_CHART;
									dispName = urlArray[3].substring(8);
								}
							} else if (sectionName.contains("#")) {
								// Handles a path like .../owner/app#Form:Add: sectionName becomes
								// app and dispName becomes Add.
								int indexOfFragment = sectionName.indexOf("#");
								dispName = sectionName.substring(sectionName
										.indexOf(":") + 1);
								sectionName = sectionName.substring(0,
										indexOfFragment);
								if (text1.contains("#Form:")
										|| text1.contains("#form:")
										|| text1.contains("Form-perma")
										|| text1.contains("form-perma")) {
									compType = ZCComponentType.FORM;
								} else if (text1.contains("#View:")
										|| text1.contains("#view:")
										|| text1.contains("View-perma")
										|| text1.contains("view-perma")
										|| text1.contains("Report-perma")
										|| text1.contains("report-perma")) {
									compType = setComponent(siteName, sectionName,
											dispName);
								} else if (text1.contains("#Report:")
										|| text1.contains("#report:")) {
									compType = ZCComponentType.PIVOT_CHART;
								}
							}

						}
						else if (text.startsWith("/")) {
							// A root-relative src such as /owner/app/view-perma/Orders splits into
							// an empty first part, the owner, the app, the kind and the name, so
							// it needs at least five parts.
							String text1 = text;
							String[] urlArray = text1.split("/");

							siteName = urlArray[1];
							collectionName = urlArray[4];
							sectionName = urlArray[2];

							if (text.contains("#Form:")
									|| text.contains("#form:")
									|| urlArray[3].contains("Form-perma")
									|| urlArray[3].contains("form-perma")) {
								compType = ZCComponentType.FORM;
							} else if (text.contains("#View:")
									|| text.contains("#view:")
									|| urlArray[3].contains("View-perma")
									|| urlArray[3].contains("view-perma")
									|| urlArray[3].contains("Report-perma")
									|| urlArray[3].contains("report-perma")) {
								compType = setComponent(siteName, sectionName, collectionName);
							} else if (text.contains("#Report:")
									|| text.contains("#report:")) {
								compType = ZCComponentType.PIVOT_CHART;
							}
						} else {
							String urlText = text;
							// Any other src is handed to an external app through a chooser, and
							// proceedwithReportList stops the in-app navigation below.
							Intent openTypeIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(urlText));
							startActivity(Intent
									.createChooser(
											openTypeIntent,
											getResources()
													.getString(
															R.string.generalinfo_choosermessage_choosetocompleteaction)));
							proceedwithReportList = true;
						}

					} else if (attrs.get(k).getKey().equals("displayname")) {
						// A displayname attribute on the iframe becomes value, which later names
						// the component.
						value = attrs.get(k).getValue();

					}
				}
				// Without a displayname, the parsed name serves as both link name and name.
				if (value.isEmpty()) {
					if (!dispName.isEmpty()) {
						value = dispName;
					}
				}
			} else {
				// Elements that are neither div nor iframe are read from src in the same way as
				// host links.
				for (int k = 0; k < attrs.size(); k++) {
					if (attrs.get(k).getKey().equals("src")) {
						String text = attrs.get(k).getValue();
						String text1 = text.substring(9);
						String[] urlArray = text1.split("/");

						siteName = urlArray[1];
						sectionName = urlArray[2];
						if (text1.contains("view-perma")
								|| text1.contains("report-perma")
								|| text1.contains("form-perma")
								|| text1.contains("view-embed")
								|| text1.contains("form-embed")
								|| text1.contains("report-embed")) {
							if (urlArray.length > 4) {
								if (urlArray[4].contains("?")) {
									int indexOfQuestionMark = urlArray[4]
											.indexOf("?");
									dispName = urlArray[4].substring(0,
											indexOfQuestionMark);
									String embedParamsText = urlArray[4]
											.substring(indexOfQuestionMark + 1);
									viewHelpText = embedParamsText;
								} else {
									dispName = urlArray[4];
								}
								if (urlArray[3].equals("form-perma")
										|| urlArray[3].equals("form-embed")) {
									compType = ZCComponentType.FORM;
								} else {
									compType = setComponent(siteName, sectionName,
											dispName);
								}
							}

						} else if (urlArray.length > 3) {
							if (urlArray[3].contains("#Form:")
									|| urlArray[3].contains("#form:")) {
								compType = ZCComponentType.FORM;
							} else if (urlArray[3].contains("#View:")
									|| urlArray[3].contains("#view:")) {
								compType = setComponent(siteName, sectionName,
										dispName);
							} else if (urlArray[3].contains("#Report:")
									|| urlArray[3].contains("#report:")) {
								compType = ZCComponentType.PIVOT_CHART;
							}
							dispName = urlArray[3].substring(6);
						}
					} else if (attrs.get(k).getKey().equals("displayname")) {
						displayName = attrs.get(k).getValue();
						
					}
				}
				displayName.isEmpty();
			}
			// linkName and compName come from different variables for divs and for other elements;
			// an empty compName falls back to linkName.
			if(!proceedwithReportList){
				Class<?> actualActivity = null;
				String linkName = el.nodeName().equals("div") ? value : collectionName.isEmpty() ? dispName : collectionName;
				String compName = el.nodeName().equals("div") ? dispName : value;
				ZCComponent epistoryObj = new ZCComponent(siteName, el.nodeName().equals("div") ? appLinkName : sectionName, compType,
						compName.isEmpty() ? linkName : compName, linkName, -1);
				// Report components are checked first, ahead of the type tests below.
				if(epistoryObj.isReportComponent()){
					actualActivity = ListReportActivity.class;
				}
				else if (epistoryObj.getType().equals(ZCComponentType.FORM)){
					actualActivity = FormActivity.class;
				}
				else if(epistoryObj.getType().equals(ZCComponentType.CALENDAR)){
					actualActivity = CalenderActivity.class;
				}
				else if(epistoryObj.getType().equals(ZCComponentType.PIVOT_CHART) ||
						epistoryObj.getType().equals(ZCComponentType.PIVOT_TABLE)){
					actualActivity = PivotViewActivity.class;
				}
				else if(epistoryObj.getType().equals(ZCComponentType.PAGE)){
					actualActivity = HTMLViewActivity.class;
				}
				else if(epistoryObj.getType().equals(ZCComponentType.MAP)){
					actualActivity =MapViewActivity.class;
				}
				Intent intent = new Intent(HTMLViewActivity.this,actualActivity);
				Bundle bundle = new Bundle();
				bundle.putParcelable("ZOHOUSER", zohoUser);
				intent.putExtras(bundle);
				// The new component is made current before the activity starts, since screens such
				// as this one read it in onCreate.
				ZOHOCreator.setCurrentComponent(epistoryObj);
				startActivity(intent);
			}

		}
		
		@JavascriptInterface
		public void loadUrl(final String url) throws ZCException{
			// The bridge call arrives off the main thread, so opening the URL is posted to the UI
			// thread of the activity that MobileUtil returns.
			MobileUtil.getActivity().runOnUiThread(new Runnable() {
			     @Override
			     public void run() {
                     MobileUtil.openUrl(url, MobileUtil.getActivity(), null,HTMLViewActivity.this.zohoUser,
								"", "", 27, null);
			     }
			});			
			
		}
		
	}
	// The back/cancel area goes through onBackPressed, so the fragment gets its say there too.
	// Nothing is wired when the toolbar is null.
	public void setListenerForToolBarButtons(Toolbar toolBar)
	{
		if(toolBar != null)
		{
			RelativeLayout backNCancelLayout = (RelativeLayout) toolBar.findViewById(R.id.backCancelActionLayout);
			
			backNCancelLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    onBackPressed();
				}
			});
		}
	}


	// Results are only passed on to the superclass.
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Returns this activity as the context required by the ZCTaskInvoker contract.
	@Override
	public Context getContext() {
		return this;
	}
	@Override
	public boolean getShowCrouton() {
		return false;
	}
	
	// No menu items are added.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
