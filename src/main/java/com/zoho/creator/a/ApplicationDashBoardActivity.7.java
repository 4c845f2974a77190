package com.zoho.creator.a;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the application's bottom tab bar, one tab per section. A section with several components
 * opens a popup list above its tab.
 */
public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker {

    private ZCAsyncTask asyncTask = null;

    private List<ZCComponent> zcComponents = new ArrayList<ZCComponent>();
    private boolean isConfigurationChangeFlow = false;
    private int state = 1;
    private int tabBarSelectionPosition = 0;
    private float scale;
    private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
    private boolean isSectionListFetchNeeded = false;
    private PopupWindow popupWindowInBottomBarWithPopup = null;
    /**
     * Index of the tab whose popup was opened last; it is compared with the tapped index to tell a
     * re-tap from a new tab.
     */
    private int tabBarPopupPositionInBottomBarPopup = 0;

    /**
     * Starts a fresh task that fetches the section list again, with the loader shown while it
     * runs.
     */
    public void executeTranslationChanges() {
        asyncTask = new ZCAsyncTask(this);
        state = 1;
        MobileUtil.setLoaderType(999);
        MobileUtil.setShowLoading(true);
        isSectionListFetchNeeded = true;
        asyncTask.execute();
    }

    private void buildBottomBarWithScrollAndComponentsInPopup(List<ZCSection> sectionsList, final LinearLayout linearLayoutForTabs) {
        final CustomRelativeLayout activityParentRelativeLayout = (CustomRelativeLayout) ApplicationDashBoardActivity.this.findViewById(R.id.drawer_layout_startScren);
        activityParentRelativeLayout.setBottomBarParentLayout(true);
        LinearLayout bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBarContainer);
        bottomBarLayout.setVisibility(View.VISIBLE);
        LinearLayout horizontalScollViewCntainer = (LinearLayout) findViewById(R.id.containerscrollViewBottomBar);
        horizontalScollViewCntainer.setVisibility(View.VISIBLE);

        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_place);
        // A null current component, or one from another application, is replaced by the first
        // component, so the highlight loop and the fragment below refer to this application.
        if ((ZOHOCreator.getCurrentComponent() == null || !ZOHOCreator.getCurrentComponent().getAppLinkName().equals(zcApplication.getAppLinkName())) && zcComponents.size() > 0) {
            ZOHOCreator.setCurrentComponent(zcComponents.get(0));
        }

        if (zcComponents.size() > 0) {
            // With one component there is no tab strip. On a configuration change the existing
            // fragment is kept, so it is only set up on a first build.
            if (zcComponents.size() == 1) {
                bottomBarLayout.setVisibility(View.GONE);
                horizontalScollViewCntainer.setVisibility(View.GONE);
                if (!isConfigurationChangeFlow) {
                    //for first time flow set page under tab
                    ZOHOCreator.setCurrentComponent(zcComponents.get(0));
                    setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                }
            } else {
                horizontalScollViewCntainer.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    bottomBarLayout.setElevation(15 * scale);
                    bottomBarLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                } else {
                    //sets the margin to 0
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBarLayout.getLayoutParams();
                    params.topMargin = 0;

                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor("#e2e2e2"));

                    GradientDrawable background2 = new GradientDrawable();
                    background2.setColor(Color.WHITE);

                    // Below API 21 the shadow is faked: the grey layer shows as a 1dp line above
                    // the white layer inset from the top.
                    Drawable backgroundWithShadow = new LayerDrawable(new Drawable[]{background, background2});
                    ((LayerDrawable) backgroundWithShadow).setLayerInset(1, 0, (int) (1 * scale), 0, 0);

                    // The top padding keeps child views from covering that 1dp line; it is applied
                    // from API 16 only.
                    if (Build.VERSION.SDK_INT >= 16) {
                        bottomBarLayout.setBackground(backgroundWithShadow);
                        bottomBarLayout.setPadding(0, (int) (1 * scale), 0, 0);
                    } else {
                        bottomBarLayout.setBackgroundDrawable(backgroundWithShadow);
                    }

                }

                int themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);

                boolean TitleOfPageUpdated = false;
                boolean isComponentFound = false;
                for (int i = 0; i < sectionsList.size(); i++) {
                    final ZCSection zcSection = sectionsList.get(i);
                    final CustomRelativeLayout relLayoutForBtn = (CustomRelativeLayout) getLayoutInflater().inflate(R.layout.layout_for_tabs_in_sectionsastab, null);
                    if (Build.VERSION.SDK_INT >= 21) {
                        relLayoutForBtn.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
                    } else {
                        relLayoutForBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
                    }

                    final TextView textViewSecAsTab = (TextView) relLayoutForBtn.findViewById(R.id.textViewSecAsTab);
                    final TextView secIcon = (TextView) relLayoutForBtn.findViewById(R.id.textViewSecIcon);
                    setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, sectionsList.get(i), secIcon);
                    textViewSecAsTab.setText(zcSection.getSectionName());
                    linearLayoutForTabs.addView(relLayoutForBtn);
                    final CustomRelativeLayout tabLayout = relLayoutForBtn;
                    relLayoutForBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup's touch interceptor stamps the same down time on the
                            // parent layout and on this tab. If the stamps match, this click comes
                            // from the gesture that closed this tab's popup, so the marks are
                            // reset to -1 and the popup is not reopened. -1 means no pending
                            // gesture.
                            if (tabBarPopupPositionInBottomBarPopup == linearLayoutForTabs.indexOfChild(view)) {
                                if (popupWindowInBottomBarWithPopup != null && popupWindowInBottomBarWithPopup.isShowing()) {
                                    popupWindowInBottomBarWithPopup.dismiss();
                                    return;
                                } else if (activityParentRelativeLayout.getDownTimeOfMotionEventFromPopupWindow() != -1) {
                                    if (relLayoutForBtn.getDownTimeOfMotionEventFromPopupWindow() == activityParentRelativeLayout.getDownTimeOfMotionEventFromPopupWindow()) {
                                        relLayoutForBtn.setDownTimeOfMotionEventFromPopupWindow(-1);
                                        //consuming the down time of motion event when dismissing popup window
                                        activityParentRelativeLayout.setDownTimeOfMotionEventFromPopupWindow(-1);
                                        return;
                                    }
                                }
                            }
                            // The tapped index is recorded before the popup is built so a later
                            // tap on the same tab can be matched against it.
                            tabBarPopupPositionInBottomBarPopup = linearLayoutForTabs.indexOfChild(view);

                            // A running task is cancelled before switching page, so its result
                            // does not take over the selected page.
                            if (asyncTask != null)
                                asyncTask.cancelAsyncTask();
                            if (popupWindowInBottomBarWithPopup != null) {
                                popupWindowInBottomBarWithPopup.dismiss();
                                popupWindowInBottomBarWithPopup = null;
                            }

                            final List<ZCComponent> componentList = zcSection.getComponents();
                            // A section with one component switches page directly and shows no
                            // popup.
                            if (componentList.size() == 1) {
                                setSelectedSectionInBottomBarWithPopup(linearLayoutForTabs, relLayoutForBtn, componentList.get(0), themeColor);
                                return;
                            } else {

                                final View popupViewForMoreOptions = getLayoutInflater().inflate(R.layout.layout_for_bottom_bar_popup, null, false);

                                final ListView bottombar_Popup_ComponentsListView = (ListView) popupViewForMoreOptions.findViewById(R.id.bottombar_Popup_ComponentsListView);
                                final View toolTipArrow = popupViewForMoreOptions.findViewById(R.id.bottombar_Popup_TooltipArrow);

                                final ComponentsListAdapter adapter = new ComponentsListAdapter(getContext(), componentList);
                                adapter.setBottomBarWithPopup(true);
                                bottombar_Popup_ComponentsListView.setAdapter(adapter);
                                bottombar_Popup_ComponentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The list is disabled for 300 ms so repeated taps cannot
                                        // start several page switches.
                                        bottombar_Popup_ComponentsListView.setEnabled(false);
                                        ZCComponent zcComponent = componentList.get(position);
                                        setOpenUrlZCComponent(null);
                                        setSelectedSectionInBottomBarWithPopup(linearLayoutForTabs, relLayoutForBtn, zcComponent, themeColor);

                                        bottombar_Popup_ComponentsListView.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bottombar_Popup_ComponentsListView.setEnabled(true);
                                            }
                                        }, 300);

                                        // The popup field is non-null here because rows can only
                                        // be tapped while this popup is shown.
                                        popupWindowInBottomBarWithPopup.dismiss();
                                    }
                                });

                                View itemView = null;
                                popupViewForMoreOptions.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                                        View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.7), View.MeasureSpec.AT_MOST));
                                int popupWidthTemp = 0;
                                int popupHeightTemp = 0;
                                // The popup width is the widest row and its height is the sum of
                                // row heights; one view is passed back as convertView to save
                                // inflating. Five rows of 144px give 720px.
                                for (int j = 0; j < adapter.getCount(); j++) {
                                    itemView = adapter.getView(j, itemView, bottombar_Popup_ComponentsListView);
                                    itemView.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                                            View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.7), View.MeasureSpec.AT_MOST));
                                    if (itemView.getMeasuredWidth() > popupWidthTemp) {
                                        popupWidthTemp = itemView.getMeasuredWidth();
                                    }
                                    popupHeightTemp += itemView.getMeasuredHeight();
                                }
                                popupWidthTemp = popupWidthTemp + (int) (8 * getResources().getDisplayMetrics().density);

                                // Narrowing to 90% of the screen can wrap row text and make rows
                                // taller, so every row height is measured again at the clamped
                                // width. For example, 1080px gives 972px.
                                if (popupWidthTemp >= getResources().getDisplayMetrics().widthPixels * 0.9) {
                                    popupWidthTemp = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                                    popupHeightTemp = 0;
                                    for (int j = 0; j < adapter.getCount(); j++) {
                                        itemView = adapter.getView(j, itemView, bottombar_Popup_ComponentsListView);
                                        itemView.measure(View.MeasureSpec.makeMeasureSpec(popupWidthTemp,
                                                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.7), View.MeasureSpec.AT_MOST));
                                        popupHeightTemp += itemView.getMeasuredHeight();
                                    }
                                }

                                // A fixed 17dp + 5dp is added to the rows' height, then capped at
                                // 75% of the screen. At density 3 that adds 51 + 15 = 66px, and a
                                // 1920px screen caps at 1440px.
                                popupHeightTemp = popupHeightTemp + (int) (17 * getResources().getDisplayMetrics().density) + (int) (5 * getResources().getDisplayMetrics().density);
                                if (popupHeightTemp >= getResources().getDisplayMetrics().heightPixels * 0.75) {
                                    popupHeightTemp = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
                                }
                                int[] locationOfBottomBarLayout = new int[2];
                                int[] locationOfSectionItem = new int[2];
                                popupWindowInBottomBarWithPopup = new PopupWindow(ApplicationDashBoardActivity.this);
                                popupWindowInBottomBarWithPopup.setContentView(popupViewForMoreOptions);
                                popupWindowInBottomBarWithPopup.setOutsideTouchable(true);
                                popupWindowInBottomBarWithPopup.setHeight(popupHeightTemp);
                                popupWindowInBottomBarWithPopup.setWidth(popupWidthTemp);
                                // The down time is stamped on both the parent and the tab so the
                                // tab's onClick can tell that a click belongs to the gesture that
                                // dismissed this popup.
                                popupWindowInBottomBarWithPopup.setTouchInterceptor(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {

                                        //This is returning false to allow us the detect the popupwindow outside touch
                                        //If we return true, our window touch will act as outside window touch
                                        activityParentRelativeLayout.setDownTimeOfMotionEventFromPopupWindow(motionEvent.getDownTime());
                                        relLayoutForBtn.setDownTimeOfMotionEventFromPopupWindow(motionEvent.getDownTime());


                                        return false;
                                    }
                                });

                                // While set, the parent layout intercepts every touch outside the
                                // tab strip, so content under the popup gets no touches. Strict
                                // comparisons make a touch exactly on the strip's edge count as
                                // outside.
                                activityParentRelativeLayout.setCustomOnInterceptTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        linearLayoutForTabs.getLocationOnScreen(locationOfBottomBarLayout);
                                        if (motionEvent.getRawX() > locationOfBottomBarLayout[0] && motionEvent.getRawX() < locationOfBottomBarLayout[0] + linearLayoutForTabs.getWidth()
                                                && motionEvent.getRawY() > locationOfBottomBarLayout[1] && motionEvent.getRawY() < locationOfBottomBarLayout[1] + linearLayoutForTabs.getHeight()) {
                                            //Touch falls inside the bottom bar, so it is not intercepted.
                                            relLayoutForBtn.getLocationOnScreen(locationOfSectionItem);
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }
                                });

                                // Widths are only known after layout, so the arrow is placed here
                                // once; the listener removes itself on first call. The arrow is
                                // centred under the tab label when it fits with 3dp to spare on
                                // the right and sits more than 5dp from the left. For example,
                                // label at 600, popup at 400, label width 100 and arrow width 20
                                // give a margin of 200 + 50 - 10 = 240. If it does not fit and the
                                // label starts right of the popup, the arrow is pinned 6dp from
                                // the right edge.
                                popupWindowInBottomBarWithPopup.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int[] locationOfContent = new int[2];
                                        popupWindowInBottomBarWithPopup.getContentView().getLocationOnScreen(locationOfContent);
                                        int[] locationOfViewAnchor = new int[2];
                                        textViewSecAsTab.getLocationOnScreen(locationOfViewAnchor);
                                        if (locationOfViewAnchor[0] - locationOfContent[0] + textViewSecAsTab.getWidth() / 2 - toolTipArrow.getWidth() / 2 + toolTipArrow.getWidth() + getResources().getDisplayMetrics().density * 3
                                                <= popupWindowInBottomBarWithPopup.getContentView().getWidth()) {

                                            if (locationOfViewAnchor[0] - locationOfContent[0] + textViewSecAsTab.getWidth() / 2 - toolTipArrow.getWidth() / 2 > getResources().getDisplayMetrics().density * 5) {
                                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolTipArrow.getLayoutParams();
                                                marginLayoutParams.leftMargin = locationOfViewAnchor[0] - locationOfContent[0] + textViewSecAsTab.getWidth() / 2 - toolTipArrow.getWidth() / 2;
                                            }
                                        } else if (locationOfViewAnchor[0] > locationOfContent[0]) {
                                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolTipArrow.getLayoutParams();
                                            marginLayoutParams.leftMargin = (int) (popupWindowInBottomBarWithPopup.getContentView().getWidth() - toolTipArrow.getWidth() - getResources().getDisplayMetrics().density * 6);
                                        }
                                        popupWindowInBottomBarWithPopup.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                });

                                // PopupWindow needs a non-null background to close on outside
                                // touches on older platform versions; transparent keeps only the
                                // content visible.
                                popupWindowInBottomBarWithPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                int[] location = new int[2];
                                textViewSecAsTab.getLocationOnScreen(location);
                                int xcoordinate;
                                int xcoordForMiddle = location[0] + textViewSecAsTab.getWidth() / 2;
                                int halfWidth = (popupWidthTemp) / 2;
                                // The popup is centred on the tab label. If its right edge plus
                                // 4dp reaches the screen width, it is pinned 3dp from the right
                                // instead. For example, screen 1080, popup 400, label centre 1000
                                // and density 3 give 1000 + 200 + 12 ≥ 1080, so x = 1080 - 400 - 9
                                // = 671. The y value puts the popup's bottom on top of the tab
                                // strip.
                                if (xcoordForMiddle + halfWidth + getResources().getDisplayMetrics().density * 4 >= getResources().getDisplayMetrics().widthPixels) {
                                    xcoordinate = (int) (getResources().getDisplayMetrics().widthPixels - popupWidthTemp - getResources().getDisplayMetrics().density * 3);
                                    popupWindowInBottomBarWithPopup.showAtLocation(view, Gravity.NO_GRAVITY, xcoordinate,
                                            getResources().getDisplayMetrics().heightPixels - linearLayoutForTabs.getHeight() - popupHeightTemp);
                                } else {
                                    xcoordinate = (xcoordForMiddle - halfWidth);
                                    // A left edge at 3dp or less is moved to 3dp so the popup
                                    // stays on screen.
                                    if (xcoordinate > getResources().getDisplayMetrics().density * 3) {
                                        popupWindowInBottomBarWithPopup.showAtLocation(view, Gravity.NO_GRAVITY, xcoordinate,
                                                getResources().getDisplayMetrics().heightPixels - linearLayoutForTabs.getHeight() - popupHeightTemp);
                                    } else {
                                        xcoordinate = (int) (getResources().getDisplayMetrics().density * 3);
                                        popupWindowInBottomBarWithPopup.showAtLocation(view, Gravity.NO_GRAVITY, xcoordinate,
                                                getResources().getDisplayMetrics().heightPixels - linearLayoutForTabs.getHeight() - popupHeightTemp);
                                    }

                                }
                            }
                            if (asyncTask != null)
                                asyncTask.cancelAsyncTask();
                        }
                    });

                    // After a configuration change, the tab whose popup was open is the one just
                    // added when the child count minus one equals the saved popup index. That
                    // popup is closed and the click is posted, so a new popup is built against the
                    // new views once they are laid out. The flag keeps this to one tab.
                    if (isConfigurationChangeFlow && !TitleOfPageUpdated && popupWindowInBottomBarWithPopup != null
                            && popupWindowInBottomBarWithPopup.isShowing() && (linearLayoutForTabs.getChildCount() - 1) == tabBarPopupPositionInBottomBarPopup) {
                        popupWindowInBottomBarWithPopup.dismiss();
                        TitleOfPageUpdated = true;

                        tabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.callOnClick();
                            }
                        });
                    }
                    // Only the first section that holds the current component is highlighted.
                    // Matching is by reference, not by link name. With no current component, the
                    // first section is highlighted on a first build only.
                    if (!isComponentFound) {
                        ZCComponent zcComponent = ZOHOCreator.getCurrentComponent();
                        if (zcComponent != null) {
                            List<ZCComponent> components = zcSection.getComponents();
                            boolean isCurrentComponentInComponentList = false;
                            for (int j = 0; j < components.size(); j++) {
                                ZCComponent zcComp = components.get(j);
                                if (zcComp == zcComponent) {
                                    isCurrentComponentInComponentList = true;
                                    break;
                                }
                            }
                            isComponentFound = isCurrentComponentInComponentList;
                        } else if (i == 0 && !isConfigurationChangeFlow) {
                            isComponentFound = true;
                        }
                        if (isComponentFound) {
                            secIcon.setTextColor(themeColor);
                            textViewSecAsTab.setTextColor(themeColor);
                            textViewSecAsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
                        }
                    }
                }

                // On a configuration change the current fragment is left as it is; only tab
                // styling is rebuilt.
                if (!isConfigurationChangeFlow) {
                    setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                }
            }

        } else {
            // With no components, the tab strip and the fragment area are hidden and a message is
            // shown. A non-empty error text from the intent replaces the default message.
            horizontalScollViewCntainer.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            TextView actionbar_title_tv = (TextView) findViewById(R.id.actionBarTitle);
            actionbar_title_tv.setText(zcApplication.getAppName());
            TextView textView_to_display_no_components_available = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_components_available);
            textView_to_display_no_components_available.setVisibility(View.VISIBLE);
            if (getIntent() != null && getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null && getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length() > 0) {
                textView_to_display_no_components_available.setText(getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
            }
        }
    }

    /**
     * Restyles the previous tab only when the selection moves. The bounds check skips a saved
     * index with no matching child. The component and fragment are always set, even when the same
     * tab is chosen again.
     */
    private void setSelectedSectionInBottomBarWithPopup(LinearLayout linearLayoutForTabs, View viewForTab,
                                                        ZCComponent zcComponent, int themeColor) {
        int position = linearLayoutForTabs.indexOfChild(viewForTab);

        if (tabBarSelectionPosition != position) {
            if (tabBarSelectionPosition >= 0 && tabBarSelectionPosition < linearLayoutForTabs.getChildCount()) {
                View unselectedView = linearLayoutForTabs.getChildAt(tabBarSelectionPosition);
                TextView unselectedText = (TextView) unselectedView.findViewById(R.id.textViewSecAsTab);
                TextView unselectedTextIcon = (TextView) unselectedView.findViewById(R.id.textViewSecIcon);
                unselectedText.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
                unselectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));
                unselectedTextIcon.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
            }


            tabBarSelectionPosition = linearLayoutForTabs.indexOfChild(viewForTab);
            TextView selectedTab = (TextView) viewForTab.findViewById(R.id.textViewSecAsTab);
            TextView secTabIcon = (TextView) viewForTab.findViewById(R.id.textViewSecIcon);
            selectedTab.setTextColor(themeColor);
            selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
            secTabIcon.setTextColor(themeColor);
        }

        ZOHOCreator.setCurrentComponent(zcComponent);
        setUpFragmentForComponent(zcComponent);
    }
}
