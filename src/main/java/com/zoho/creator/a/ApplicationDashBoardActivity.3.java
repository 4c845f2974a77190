package com.zoho.creator.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker {

    private List<ZCSection> zcSections = new ArrayList<ZCSection>();

    private List <ZCComponent> zcComponents = new ArrayList<ZCComponent>();

    private DrawerLayout mSlideHolder;
    private LinearLayout navigationLayout;
    private ProximaNovaTextView navigationIcon;
    private float scale;

    private HamburgerListAdapter adapComponents;

    private ZCAsyncTask asyncTask;

    /**
     * When true, the tab bar is rebuilt without loading a component, and the current component
     * decides which tab is highlighted.
     */
    private boolean isConfigurationChangeFlow=false;

    /**
     * Index of the last tapped bottom tab, which is also the index of its section.
     */
    private int tabBarSelectionPosition=0;
    
    private boolean isMoreOptions=false;

    /**
     * Components reached through the More tab, refilled each time it is tapped.
     */
    private List<ZCComponent> listCompmoreThanThree = new ArrayList<ZCComponent>();

    /**
     * Read once when the activity object is created. A later change of the current application is
     * not seen through this field.
     */
    private ZCApplication zcApplication=ZOHOCreator.getCurrentApplication();

    RelativeLayout offlineEntriesLayout=null;
    ProximaNovaTextView offlineEntriesCountTextView=null;
    
    /**
     * Builds the bottom tab bar from the sections. Nothing is shown when there is no component,
     * the bar is hidden for a single component, and otherwise up to four tabs are shown, the last
     * becoming More when there are extra sections.
     */
    private void buildBottomBarWithoutScroll() {
        Display display;
        final FrameLayout fragmentPlace=(FrameLayout)findViewById(R.id.fragment_place);
        final LinearLayout mainlayout=(LinearLayout) findViewById(R.id.bottomBarContainer);
        mainlayout.setVisibility(View.VISIBLE);
        final LinearLayout linearLayoutForTabMenu = (LinearLayout) findViewById(R.id.layoutForTabMenuStartScreen);
        linearLayoutForTabMenu.setVisibility(View.VISIBLE);
        if (zcComponents.size() > 0) {
            // With a single component the bottom bar is hidden and the component is opened
            // directly. On a configuration change it is not reloaded here.
            if (zcComponents.size() == 1) {
                mainlayout.setVisibility(View.GONE);
                linearLayoutForTabMenu.setVisibility(View.GONE);
                if(!isConfigurationChangeFlow) {
                    ZOHOCreator.setCurrentComponent(zcComponents.get(0));
                    loadComponentFragment(zcComponents.get(0));
                }

            } else {

                // Elevation and outline providers exist only from API 21. The outline gives the
                // bottom bar its shadow.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mainlayout.setElevation(15 * scale);
                    mainlayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }

                display = getWindowManager().getDefaultDisplay();
                display.getWidth();
                final int[] sectionWidths = new int[zcSections.size()];
                final LayoutInflater inflater = getLayoutInflater();

                linearLayoutForTabMenu.removeAllViews();
                int sectionSize;
                // At most four tabs are shown. With more than four sections, the fourth slot
                // becomes the More tab instead of the fourth section.
                if (zcSections.size() < 4) {
                    sectionSize = zcSections.size();
                } else {
                    sectionSize = 4;
                }

                // Each tab gets an equal integer share of the display width. For example, 1080 px
                // over 4 tabs gives 270 px each, while 1000 px over 3 tabs gives 333 px each with
                // 1 px left unused.
                for (int i = 0; i < sectionSize; i++) {
                    sectionWidths[i] = display.getWidth() / sectionSize;
                }

                final boolean isContainsMoreOptions;
                if (zcSections.size() > sectionSize) {
                    isContainsMoreOptions = true;
                } else {
                    isContainsMoreOptions = false;
                }
                final int finalThemeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
                for (int i = 0; i < sectionSize; i++) {
                    final LinearLayout menu_Item = (LinearLayout) inflater.inflate(R.layout.layout_for_single_tab_menu,
                            null);

                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        menu_Item.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
                    } else {
                        menu_Item.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
                    }
                    TextView single_menuItem_textview = (TextView) menu_Item.findViewById(R.id.textViewSec1);
                    TextView proximaNovaTextView = (ProximaNovaTextView) menu_Item.findViewById(R.id.textViewSecIcon);
                    TextView bottomTxtView=(ProximaNovaTextView)menu_Item.findViewById(R.id.imgViewSec1);

                    // && binds tighter than ||, so this reads as (first tab on a fresh build) or
                    // (configuration change and the current component is the very same object as
                    // the component at index i). The comparison is by reference, not by link name.
                    if(i==0 && isConfigurationChangeFlow == false || isConfigurationChangeFlow && ZOHOCreator.getCurrentComponent() == zcComponents.get(i)) {
                        bottomTxtView.setTextColor(finalThemeColor);
                        single_menuItem_textview.setTextColor(finalThemeColor);
                        proximaNovaTextView.setTextColor(finalThemeColor);
                        single_menuItem_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
                    }
                    if (i == sectionSize - 1) {
                        menu_Item.setLayoutParams(new LinearLayout.LayoutParams(sectionWidths[i], LayoutParams.MATCH_PARENT));
                        if (isContainsMoreOptions) {
                            single_menuItem_textview.setText(getResources().getString(R.string.ui_label_more) + " ");
                            proximaNovaTextView.setVisibility(View.VISIBLE);
                            proximaNovaTextView.setText(getResources().getString(R.string.icon_more_components));
                        } else {
                            setSectionOrComponentIconInTextView(this, zcSections.get(i), proximaNovaTextView);
                            single_menuItem_textview.setText(zcSections.get(i).getSectionName());
                        }
                        single_menuItem_textview.setVisibility(View.VISIBLE);
                        menu_Item.setTag(zcComponents.get(i));
                        linearLayoutForTabMenu.addView(menu_Item);
                    } else {
                        menu_Item.setLayoutParams(new LinearLayout.LayoutParams(sectionWidths[i] + 0, LayoutParams.MATCH_PARENT));
                        single_menuItem_textview.setText(zcSections.get(i).getSectionName());
                        single_menuItem_textview.setVisibility(View.VISIBLE);
                        menu_Item.setTag(zcComponents.get(i));
                        setSectionOrComponentIconInTextView(this, zcSections.get(i), proximaNovaTextView);
                        linearLayoutForTabMenu.addView(menu_Item);
                    }

                    // Final copies so the click listener can capture the loop values.
                    final int finalI = i;
                    final int finalSectionSize = sectionSize;
                    final boolean finalIsContainsMoreOptions = isContainsMoreOptions;
                    final int finalThemeColor1 = finalThemeColor;
                    menu_Item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Every tab is first reset to the unselected colours and text size
                            // before the tapped one is highlighted. This leaves exactly one tab
                            // highlighted. Children with no first child are skipped.
                            for (int j = 0; j < linearLayoutForTabMenu.getChildCount(); j++) {
                                if (((LinearLayout) linearLayoutForTabMenu.getChildAt(j)).getChildAt(0) != null) {
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.imgViewSec1)).setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.textViewSec1)).setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.textViewSec1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.textViewSecIcon)).setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
                                }
                            }
                            TextView bottomTxtView=(ProximaNovaTextView)v.findViewById(R.id.imgViewSec1);
                            ProximaNovaTextView proximaNovaTextView= (ProximaNovaTextView)v.findViewById(R.id.textViewSec1);
                            TextView txtViewSecIcon=(ProximaNovaTextView)v.findViewById(R.id.textViewSecIcon);
                            bottomTxtView.setTextColor(finalThemeColor1);
                            proximaNovaTextView.setTextColor(finalThemeColor1);
                            proximaNovaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
                            txtViewSecIcon.setTextColor(finalThemeColor1);
                            if (finalI == finalSectionSize - 1
                                    && finalIsContainsMoreOptions) {
                                // The overflow list is rebuilt on every tap of More, so it never
                                // keeps entries from an earlier tap.
                                listCompmoreThanThree.clear();
                                // Everything from the More tab's index to the end goes into the
                                // overflow list. With four tabs and six components, indices 3, 4
                                // and 5 are collected, so three entries.
                                for (int j = finalI; j < zcComponents.size(); j++) {
                                    listCompmoreThanThree
                                            .add(zcComponents.get(j));
                                }
                                isMoreOptions = true;
                            } else {
                                // Leaving the More tab cancels any running task and hides the
                                // progress bar before another component is opened.
                                isMoreOptions = false;
                                if (asyncTask != null) {
                                    asyncTask.cancelAsyncTask();
                                }

                                MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
                            }
                            // The tab's position among its siblings matches the section index,
                            // because the container is emptied before building and tabs are added
                            // in loop order.
                            tabBarSelectionPosition = linearLayoutForTabMenu.indexOfChild(v);
                            // A section with a single component is opened directly. Otherwise,
                            // including the More tab, the current component's fragment is set up.
                            if((zcSections.get(tabBarSelectionPosition)).getComponents().size()==1 && !isMoreOptions) {
                                ZOHOCreator.setCurrentComponent((zcSections.get(tabBarSelectionPosition)).getComponents().get(0));
                                loadComponentFragment((zcSections.get(tabBarSelectionPosition)).getComponents().get(0));
                            } else {
                                setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                            }
                        }
                    });
                }

                // The initial component is loaded only on a fresh build. On a configuration change
                // the existing selection is kept.
                if (isConfigurationChangeFlow == false) {

                    if ((zcSections.get(0)).getComponents().size() == 1) {
                        ZOHOCreator.setCurrentComponent((zcSections.get(0)).getComponents().get(0));
                        loadComponentFragment((zcSections.get(0)).getComponents().get(0));
                    } else {
                        setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                    }
                }

            }
        } else {
            // With no components, both the tab bar and the fragment area are hidden and only the
            // message with the app name is shown.
            linearLayoutForTabMenu.setVisibility(View.GONE);
            fragmentPlace.setVisibility(View.GONE);
            TextView toolbarTextView = (TextView) findViewById(
                    R.id.actionBarTitle);
            toolbarTextView.setText(zcApplication.getAppName());
            ProximaNovaTextView messageTextView = (ProximaNovaTextView) findViewById(
                    R.id.textview_to_display_no_components_available);
            messageTextView.setVisibility(View.VISIBLE);
            // The intent's error text is shown only when present and non-empty. Otherwise the
            // layout's own text stays.
            if (ApplicationDashBoardActivity.this.getIntent() != null &&
                    ApplicationDashBoardActivity.this.getIntent()
                            .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null && ApplicationDashBoardActivity
                    .this.getIntent()
                    .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length()>0) {
                messageTextView.setText(
                        ApplicationDashBoardActivity.this.getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
            }
        }
    }


    /**
     * Sets up the navigation drawer: header, optional notification and footer entries, the
     * component list with its selection, and the first fragment or the empty-state message.
     */
    private void buildHamburgerNew() {
        navigationLayout.setVisibility(View.VISIBLE);
        // -1 as an ARGB int is opaque white, and stays in use when there is no current application
        // and no theme override.
        int themeColor = -1;
        if(ZOHOCreator.getCurrentApplication()!=null){
            themeColor = MobileUtil.getThemeColor(ZOHOCreator.getCurrentApplication().getThemeColor(), this);
        }
        // A menu icon colour from the theme overrides the app colour only when it starts with "#".
        // Color.parseColor throws IllegalArgumentException if the rest is malformed.
        if (ZCTheme.getMenuIconColor().startsWith("#")) {
            themeColor = Color.parseColor(ZCTheme.getMenuIconColor());
        }
        navigationIcon.setTextColor(themeColor);
        final RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.drawerHeaderLayout);

        final ProximaNovaTextView title = (ProximaNovaTextView) findViewById(R.id.drawerTitleTextview);
        title.setText(zcApplication.getAppName());
        // An alpha of 76 out of 255 dims the content behind the open drawer to roughly 30% black.
        mSlideHolder.setScrimColor(Color.argb(76, 0, 0, 0));

        if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)) {
            TextView notificationIcon = (ProximaNovaTextView) findViewById(R.id.drawerNotificationListIcon);
            notificationIcon.setVisibility(View.VISIBLE);
            // RippleDrawable needs API 21. The existing background is kept as its content, and the
            // oval mask limits the ripple to a circle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ShapeDrawable mask = new ShapeDrawable();
                mask.setShape(new OvalShape());
                mask.getPaint().setColor(Color.parseColor("#d6d6d6"));

                RippleDrawable rd = new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#d6d6d6")), notificationIcon.getBackground(),
                        mask);
                notificationIcon.setBackground(rd);
            }
            notificationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class);
                    intent.putExtra("LOAD_SCREEN", 102);
                    intent.putExtra("FROM_COMPONENTS", true);
                    startActivity(intent);
                }
            });
        }
        // The header takes the theme colour only while online. Offline it is black.
        if(MobileUtil.isNetworkAvailable(this)) {
            headerLayout.setBackgroundColor(getResources().getColor(MobileUtil.getThemeColorId(ZOHOCreator.getCurrentApplication().getThemeColor())));
        }else{
            headerLayout.setBackgroundColor(Color.BLACK);
        }

        offlineEntriesLayout=(RelativeLayout)findViewById(R.id.offline_entries_layout_hamburger);
        // The offline entries layout is raised above its siblings so it is not hidden under the
        // drawer list.
        offlineEntriesLayout.bringToFront();
        offlineEntriesLayout.requestFocus();
        offlineEntriesCountTextView=(ProximaNovaTextView) offlineEntriesLayout.findViewById(R.id.OfflineEntriesCountLayout_TextView_ComponentsInBottomBar);

        if(MobileUtil.isIndividualMobileCreatorApp(getContext()) || MobileUtil.isCustomerPortalApp(this)){
            RelativeLayout footerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
            footerLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                footerLayout.setElevation(MobileUtil.dpToPx(60, getContext()));
            }
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),DashboardOptionsActivity.class);
                    intent.putExtra("FROM_COMPONENTS", true);
                    intent.putExtra("LOAD_SCREEN", 105);
                    startActivity(intent);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                footerLayout.setBackground(MobileUtil.getRippleDrawable(footerLayout.getBackground()));
            }
        }

        final PinnedHeaderListView lst_view_componets=(PinnedHeaderListView)findViewById(R.id.lstViewStratScreenHamburger);
        final ProximaNovaTextView msg=(ProximaNovaTextView)findViewById(R.id.textview_to_display_no_components_available);
        final RelativeLayout navigationDrawerLayout = (RelativeLayout) findViewById(
                R.id.navigationDrawerLayout);
        this.mSlideHolder.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {

            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
                // The offline entries layout is refreshed while sliding, on open and on close, but
                // only for customer portal and individual apps, where it is shown.
                if(MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) || MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)) {
                    setOfflineEntriesLayout();
                }
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // bringToFront only changes the drawing order among siblings. The parent is asked
                // to lay out again so the new order takes effect.
                navigationDrawerLayout.bringToFront();
                ApplicationDashBoardActivity.this.mSlideHolder.requestLayout();
                toggleOfflineAndOnlineSectionList(MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this));
                if(MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) || MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)) {
                    setOfflineEntriesLayout();
                }
            }

            @Override
            public void onDrawerClosed(View arg0) {
                toggleOfflineAndOnlineSectionList(MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this));
                if(MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) || MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)) {
                    setOfflineEntriesLayout();
                }
            }
        });



        navigationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opening the drawer also hides the keyboard. The null check is needed because a
                // window token exists only when some view has focus.
                ApplicationDashBoardActivity.this.mSlideHolder.openDrawer(Gravity.START);

                dismissSnackBar();
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });


        // The current component is reset to the first one when none is set or it belongs to
        // another application, matched by app link name. With no components it stays as it was.
        if (ZOHOCreator.getCurrentComponent() == null|| !ZOHOCreator.getCurrentComponent().getAppLinkName().equals(zcApplication.getAppLinkName())){
            if (zcComponents.size() > 0) {
                ZOHOCreator.setCurrentComponent(zcComponents.get(0));
            }
        }

        // The selection is carried across rebuilds of the adapter. A non-empty link name from the
        // previous adapter wins. On the first build the current component's link name is used, or
        // "" when there is none.
        String previousSelection="";
        if (adapComponents == null) {
            if (ZOHOCreator.getCurrentComponent() != null) {
                previousSelection = ZOHOCreator.getCurrentComponent().getComponentLinkName();
            }
        }
        if (adapComponents != null) {
            String currentLinkName = adapComponents.getSelectedComponentLinkName();
            if (currentLinkName != null && !currentLinkName.isEmpty()) {
                previousSelection = currentLinkName;
            }
        }
        // A new adapter is created on every call, replacing any earlier one.
        adapComponents = new HamburgerListAdapter(getContext(), zcSections, previousSelection);
        lst_view_componets.setAdapter(adapComponents);

        if (zcComponents.size() > 0) {
            lst_view_componets.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int section, int position, long id) {
                    // Closing the drawer is posted to the main thread, so it runs after the click
                    // callback has returned.
                    Handler hdl = new Handler();
                    hdl.post(new Runnable() {
                        public void run() {
                            ApplicationDashBoardActivity.this.mSlideHolder.closeDrawer(Gravity.START);
                        }
                    });
                    final ZCComponent selectedComponent = adapComponents.getItem(section, position);
                    if (asyncTask != null) {
                        asyncTask.cancelAsyncTask();
                    }
                    // When the component is handled as a sync component, the current component,
                    // fragment and drawer highlight are left unchanged.
                    if(!doApplicationSyncTaskIfComponentIsSyncComponent(selectedComponent)) {
                        ZOHOCreator.setCurrentComponent(selectedComponent);
                        setOpenUrlZCComponent(null);
                        setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());

                        msg.setVisibility(View.GONE);
                        adapComponents.setCurrentSelection(selectedComponent.getComponentLinkName());
                        adapComponents.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                    Handler hdl = new Handler();
                    hdl.post(new Runnable() {
                        public void run() {
                            ApplicationDashBoardActivity.this.mSlideHolder.closeDrawer(Gravity.START);
                        }
                    });
                }
            });

            setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
            msg.setVisibility(View.GONE);
        } else {
            // With no components, any fragment already shown is removed. The current component and
            // the drawer highlight are cleared, so nothing points at a stale component.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
            if(fragment != null) {
                FragmentTransaction fragtrans = getSupportFragmentManager().beginTransaction();
                fragtrans.remove(fragment);
                fragtrans.commit();
            }
            msg.setText(R.string.sectionlist_message_noscreens);
            msg.setVisibility(View.VISIBLE);
            // The error text passed in the intent replaces the default message only when it is
            // present and non-empty.
            if (ApplicationDashBoardActivity.this.getIntent() != null &&
                    ApplicationDashBoardActivity.this.getIntent()
                            .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null && ApplicationDashBoardActivity
                    .this.getIntent()
                    .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length()>0) {
                msg.setText(
                        ApplicationDashBoardActivity.this.getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
            }
            ZOHOCreator.setCurrentComponent(null);
            adapComponents.setCurrentSelection("");
            adapComponents.notifyDataSetChanged();
        }
    }

    /**
     * Shorthand that passes false as the second argument.
     */
    private void setUpFragmentForComponent(final ZCComponent zcComponent) {
        setUpFragmentForComponent(zcComponent,false);
    }

}
