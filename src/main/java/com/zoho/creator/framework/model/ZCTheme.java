/*
 * Keeps a large set of display settings in static fields shared by the whole process: colour
 * strings, integer sizes and codes, and boolean flags. Each field has a static setter, and many
 * have a static getter. setLayoutType stores a layout code and, for 1, 2 or 3, runs one private
 * preset that writes its own values into most fields through those setters.
 * setDashboardThemeRelatedChanges then overwrites a smaller group of title-bar, button and
 * listing-header fields and raises isDashBoardTheme. No step restores initial values first, so the
 * last call wins and any field a step skips keeps its earlier value. Colours come as "#RRGGBB",
 * "#AARRGGBB", bare hex without "#", the word "theme", and sometimes an empty string.
 */
package com.zoho.creator.framework.model;

/**
 * Has no instance members. With everything static, a value changed by one caller is what every
 * other reader sees next. Once a preset has run, no call here puts the fields back to their
 * initializers.
 */
public class ZCTheme {

    /**
     * Starts at 2 although no preset has run yet. So getLayoutType reports 2 while the fields
     * still hold their initializers, and those differ from what setLayoutType(2) writes. Being
     * public, it can also be assigned directly. That changes getLayoutType without applying a
     * preset or clearing isDashBoardTheme, both of which setLayoutType does.
     */
    public static int layoutType = 2;
    /** Colour (ARGB) of a field's value box while it shows its hint, nothing being chosen. */
    public static final int LABEL_HINT_COLOR = 0xFF9E9E9E;
    /**
     * Initializers from here down describe only the state before the first setLayoutType call. For
     * example cancelButtonPosition starts at 2, doneButtonPosition at 3, titleBarBottomBorderColor
     * at "#ffffff" and bottomBarHeight at 60, while setLayoutType(2) writes 6, 2, "#3A54B2" and
     * 50.
     */
    private static int titleTextPosition = 1;
    private static int titleTextSize = 18;
    private static String titleTextColor = "#ffffff";
    private static int titleTextStyle = 0;
    /**
     * Classic and material store the word "theme" here instead of a hex code, and the same word is
     * written into many colour fields below. The matching getters can therefore return "theme" as
     * well as a colour string.
     */
    private static String titleBarColor = "theme";
    private static int titleBarHeight = 56;
    private static int titleBarShadowWidth = 2;
    private static String menuIconColor = "#ffffff";
    private static int statusBarStyle = 3;
    private static String statusBarBGColor = "theme";
    private static boolean defaultBackButton = true;
    private static String defaultBackButtonColor = "#ffffff";

    /**
     * Classic and material write width 1 with "#3A54B2", while flat and the dashboard overlay
     * write width 2 with "#B2B2B2".
     */
    private static int titleBarBottomBorderWidth = 1;
    private static String titleBarBottomBorderColor = "#ffffff";
    private static boolean isSelectionScreenTitleBar = true;
    /**
     * Each preset writes the cancel and done positions, but the dashboard overlay does not. After
     * the overlay they still hold the last layout's values.
     */
    private static int cancelButtonPosition = 2;
    private static String cancelButtonColor = "#ffffff";
    private static String doneButtonColor = "#ffffff";
    private static int cancelAndDoneButtonSize = 18;
    private static int doneButtonPosition = 3;
    private static String componentIconColor = "#000000";
    private static String componentTextColor = "#000000";
    private static int componentTextSize = 16;
    private static int componentIconWidth = 20;
    private static int componentIconHeight = 20;
    /**
     * Classic and flat write 1 here, but material skips it. After setLayoutType(1) it keeps
     * whatever the previous layout or a direct setSectionListingType call left, and with only the
     * presets writing it, that is always 1.
     */
    private static int sectionListingType = 1;
    private static String sectionListingBackgroundColor = "#E5E5E5";
    private static int sectionListingWidthBetweenTitlebarToListview = 0;
    private static int sectionListingCardsShadowWidth = 1;
    private static int sectionListingCardsPaddingWidth = 18;
    /**
     * Every preset writes 2 and 0 to the two hamburger border widths, the same as these
     * initializers.
     */
    private static int hamburgerSelectedComponentLeftBorderWidth = 2;
    private static int hamburgerSelectedComponentTopBottomBorderWidth = 0;
    /**
     * The 60 here lasts only until a preset runs: classic and material write 50, and flat writes
     * 54.
     */
    private static int bottomBarHeight = 60;
    private static int widthOfSepatatorAboveBottombar = 1;
    private static String bottomBarSeparatorBackgroundColor = "#AFAFAF";
    private static String bottomBarBackgroundColor = "#F4F4F4";
    /**
     * Flat writes 5 items, text position code 4, text size 11 and divider width 0. Classic and
     * material write 3, 5, 16 and divider width 1.
     */
    private static int noOfItemsInBottomBar = 3;
    private static int positionOfTextWithRespectToIconInBottomBar = 5;
    private static String bottomBarIconColor = "#000000";
    private static String bottomBarTextColor = "#000000";
    private static int bottomBarTextSize = 16;
    private static int bottomBarDividerWidth = 0;
    private static String bottomBarSelectedIconColor = "#000000";
    private static String bottomBarSelectedTextColor = "#000000";
    private static String bottomBarSelectedBackgroundColor = "#F8D847";
    private static String filterGroupScreenBGColor = "#e9e9e9";
    private static String filterGroupScreenGroupHeaderBGColor = "#e9e9e9";
    private static int filterGroupScreenGroupHeaderTextStyle = 0;// 0 = normal,1
    // = bold
    private static int filterGroupScreenGroupHeaderTextSize = 14;
    private static int filterGroupScreenGroupHeaderBorderWidth = 2;
    private static String filterGroupScreenGroupHeaderBorderColor = "#e9e9e9";
    private static int filterGroupScreenCheckBoxPosition = 2;
    /**
     * Classic and flat write the fully transparent "#00000000" to the checkbox background, its
     * border and the selected background. Material keeps the transparent background but writes
     * "#89000000" for the border and "theme" for the selected background.
     */
    private static String filterGroupScreenCheckBoxBackgroundColor = "#ffffff";
    private static int filterGroupScreenCheckBoxBorderWidth = 1;
    private static String filterGroupScreenCheckBoxBorderColor = "#ffffff";
    /**
     * Starts as "theme". Classic writes "#0076FF", flat "#0017FF" and material "#ffffff".
     */
    private static String filterGroupScreenSelectedTickMarkColor = "theme";
    private static String filterGroupScreenSelectedCheckBoxbackgroundColor = "#ffffff";
    private static boolean filterGroupScreenFilterScreenIsDividerRequired = true;
    private static boolean filterGroupScreenGroupByScreenIsDividerRequired = true;
    private static int filterGroupScreenDividerLeftPadding = 0;
    /**
     * Material is the only preset that turns search padding on, with 10 below the title bar and 10
     * around the content. Classic writes 2 and 2, and flat 0 and 0, both with padding off.
     */
    private static boolean searchScreenIsPaddingRequired = false;
    private static int searchScreenPaddingWidthBelowTitleBar = 2;
    private static int searchScreenContentTextSize = 14;
    private static String searchScreenAddOrRemoveIconColor = "#EFEFF4";
    private static int searchScreenpaddingWidth = 2;
    /**
     * Flat is the only preset that writes false here. The button's 500 by 60 size, shadow width 2
     * and shadow colour "#EFEFF4" are the same in every preset and in these initializers.
     */
    private static boolean searchScreenIsSearchCancelButtonRequired = true;
    private static int searchScreenSearchCancelButtonWidth = 500;
    private static int searchScreenSearchCancelButtonHeight = 60;
    /**
     * Classic writes "#EFEFF4" for both the cancel button background and its text. Flat and
     * material write a "theme" background with "#ffffff" text.
     */
    private static String searchScreenSearchCancelbuttonBackgroundColor = "#EFEFF4";
    private static String searchScreenSearchCancelButtonTextColor = "#EFEFF4";
    private static int searchScreenSearchCancelbuttonShadowWidth = 2;
    private static String searchScreenSearchCancelButtonShadowColor = "#EFEFF4";
    private static String recordSummaryBGColor = "#EBEBF1";
    private static boolean recordSummaryIsLeftAndRightPaddingRequired = true;
    private static int recordSummaryPageIndexTextSize = 16;
    private static int recordSummaryTabBarLayoutBorderWidth = 1;
    /**
     * Material alone writes a tab bar shadow of 2. It pairs it with border width 0, divider width
     * 0 and a selected-tab underline of width 2 coloured "theme". Classic and flat write shadow 0,
     * border 1, divider 1 and underline width 0.
     */
    private static int recordSummaryTabBarLayoutShadowWidth = 0;
    private static int recordSummaryTabBarLayoutDividerWidth = 1;
    private static int recordSummarySelectedTabBarBottomViewWidth = 0;
    private static String recordSummarySelectedTabBarBottomViewColor = "#F9F9F9";
    private static String recordSummarySelectedTabBarTextColor = "#000000";
    private static int recordSummarySelectedTabBarDividerWidth = 1;
    private static String recordSummarySelectedTabBarDividerColor = "#CACACA";
    /**
     * Text size 16 and row width 48 are the same in every preset. The table shadow width is 4 for
     * classic and 2 for flat and material.
     */
    private static int recordSummaryContentTableTextSize = 16;
    private static int recordSummaryContentTableShadowWidth = 4;
    private static int recordSummaryContentTableTextAlignment = 5;// 3= left
    // ,5=right
    private static int recordSummaryContentTableRowWidth = 48;
    private static String recordSummaryHeaderFooterDivColor = "#AFAFAF";
    /**
     * Classic and flat write one value to both this field and the one above. Material writes
     * "#AA8C8C8C" above and "#50FFFFFF" here, so only material gives the pair two different
     * colours.
     */
    private static String recordSummaryHeaderFooterDivColorForBlack = "#AFAFAF";
    private static int recordSummaryLeftAndRightPaddingWidth = 12;
    private static String recordSummaryTabBarLayoutBorderColor = "#CACACA";
    private static String recordSummarySelectedTabBarBGColor = "#F9F9F9";
    private static String recordSummaryTableViewTitleIconsColor = "#444444";
    private static int recordListingCellPaddingTop = 0;
    private static int recordListingCellPaddingLeft = 16;
    private static int recordListingCellPaddingBottom = 16;
    private static int recordListingCellPaddingRight = 16;
    private static String recordListingBackgroundColor = "#EBEBF1";
    private static int recordListingWidthBetweenTitlebarToListview = 16;
    /**
     * Every preset writes true, matching the initializer. The shadow width beside it is 1 for
     * classic, 0 for flat and 2 for material, with "#d0d0d8" as the shadow colour throughout.
     */
    private static boolean recordListingShowCardShadow = true;
    private static int recordListingCardsShadowWidth = 1;
    private static String recordListingCardsShadowColor = "#d0d0d8";
    private static boolean recordListingIsEnableLeftRightPadding = false;
    private static String recordListingCellBorderColor = "#D0D0D8";
    private static String recordListingCardBackgroundColor = "#FFFFFF";
    /**
     * These three margins have no setter and are assigned nowhere else in the class. Their getters
     * therefore always return 5, 5 and 7, whatever layout is active.
     */
    private static int recordListingCardViewLeftMargin = 5;
    private static int recordListingCardViewTopMargin = 5;
    private static int recordListingCardViewBottomMargin = 7;
    /**
     * Only material writes this, as 2, equal to the initializer; the other writer is
     * setRecordListingCardElevation. Classic and flat leave it.
     */
    private static int recordListingCardElevation = 2;
    /**
     * Every preset writes 16 here and 70 to the height below, the same as the initializers.
     */
    private static int recordListingCardsTextSize = 16;
    private static int recordListingCardsHeight = 70;
    private static int recordListingDividerLeftPadding = 0;
    private static String recordListingDividerColor = "#C8C7CC";
    private static int recordListingGroupHeaderTextSize = 16;
    /**
     * Flat is the only preset that writes true.
     */
    private static boolean recordListingIsGroupHeaderTextAllCaps = false;
    private static String recordListingGroupHeaderTextColor = "#515151";
    private static int recordListingGroupHeaderTopPadding = 19;
    private static int recordListingGroupHeaderBottomPadding = 3;
    /**
     * Starts true, but every preset writes false. It holds true only before the first
     * setLayoutType or after a direct setRecordListingGroupHeaderDividerRequired(true).
     */
    private static boolean isRecordListingGroupHeaderDividerRequired = true;
    private static String recordListingMenuItemBackgroundColor = "#EFEFF4";
    private static int recordListingMenuItemDividerWidth = 1;
    private static String recordListingMenuItemDividerColor = "#EFEFF4";
    /**
     * All presets write 16, replacing this initial 14. The menu item divider width beside it is 1
     * everywhere.
     */
    private static int recordListingMenuItemTextSize = 14;
    private static String recordListingMenuItemTextColor = "#EFEFF4";
    private static String recordListingHeaderBackgroundColor = "theme";
    private static int recordListingHeaderItemBorderWidth = 1;
    private static String recordListingHeaderItemBorderColor = "#8C8C8C";
    private static String recordListingHeaderItemBorderColorForBlack = "#50FFFFFF";
    private static String recordListingHeaderItemTextColor = "#FFFFFF";
    private static int recordListingHeaderMenuShadowWidth = 1;
    private static String recordListingHeaderMenuShadowColor = "#EFEFF4";
    private static String recordListingHeaderNotificationTextColor = "#2C290E";
    private static String recordListingHeaderNotificationTextBackgroundColor = "#FFEA56";
    /**
     * Every preset writes 1, the same as this initializer.
     */
    private static int recordListingHeaderNotificationTextBorderWidth = 1;
    private static String recordListingRecordMenuBackgroundColor = "#F9F9F9";
    private static int recordListingRecordMenuItemBorderWidth = 1;
    private static String recordListingRecordMenuItemBorderColor = "#CACACA";
    private static String recordListingRecordMenuItemTextColor = "#525252";
    private static int recordListingRecordMenuShadowWidth = 1;
    private static String recordListingRecordMenuHighlightedColor = "#EFEFF4";
    /**
     * Every preset writes the same selection-screen values as these initializers: a visible
     * checkbox, a 15 by 15 triangle, a 12 tick, border 3 and "#EFEFF4" colours.
     */
    private static boolean recordListingSelectionScreenIsCheckBoxVisibleForEachCard = true;
    private static int recordListingSelectionScreenCheckBoxTriangleWidth = 15;
    private static int recordListingSelectionScreenCheckBoxTriangleHeight = 15;
    private static String recordListingSelectionScreenCheckBoxTriangleBackgroundColor = "#EFEFF4";
    private static String recordListingSelectionScreenSelectedCheckBoxTriangleBackgroundColor = "#EFEFF4";
    private static int recordListingSelectionScreenSelectedTickImageSize = 12;
    private static int recordListingSelectionScreenSelectedCardLayoutBorderWidth = 3;
    private static String recordListingSelectionScreenSelectedCardLayoutBorderColor = "#EFEFF4";
    /**
     * Written through serRecordlistingGroubyHeaderBackgroundColorForList, which only material
     * calls, and then with the same "#eeeeee". Classic and flat leave it.
     */
    private static String recordlistingGroubyHeaderBackgroundColorForList = "#eeeeee";
    // Calendar
    private static String gridViewTableHeaderBgColor = "#e0e0e0";

    /**
     * The initial free-scroll text size 12 and month-view text size 16 are swapped by every
     * preset, which writes 16 and 12. The free-scroll background becomes "#FFFFFF" in all three
     * presets.
     */
    private static String calendarFreeScrollViewBackgroundColor = "#EFEFF4";
    private static int calendarFreeScrollViewTextSize = 12;
    /**
     * Classic and flat write "theme" here, and material writes "#000000".
     */
    private static String calendarFreeScrollViewSelectionBackgroundColor = "#EFEFF4";
    private static int calendarRecordListingWidthBetweenTitlebarToListview = 16;
    private static int calendarMonthViewTextSize = 16;
    private static String calendarMonthViewTodaySelectionColor = "theme";
    private static String calendarMonthViewSelectionCircleBackgroundColor = "#000000";
    /**
     * Header background is "theme" after classic, "#FFF8F8F8" after flat and "#FFFFFF" after
     * material. Header item text colour is "#FFFFFF", "theme" and "#8C000000" in the same order.
     */
    private static String calendarHeaderBackgroundColor = "#FFFFFF";
    private static int calendarHeaderItemBorderWidth = 1;
    /**
     * Classic writes "#50000000" here and "#50FFFFFF" for black, flat "#B2B2B2" for both, and
     * material "#AFAFAF" for both. Unlike the listing header borders, the dashboard overlay does
     * not touch these.
     */
    private static String calendarHeaderItemBorderColor = "#ECECF0";
    private static String calendarHeaderItemBorderColorForBlack = "50FFFFFF";
    private static String calendarHeaderItemTextColor = "#000000";
    private static int calendarHeaderMenuShadowWidth = 1;
    private static String calendarHeaderMenuShadowColor = "#EFEFF4";
    /**
     * These stay "#2C290E" on "#FFEA56" in every preset. The listing header's notification colours
     * differ: there flat writes "#FFFFFF" on "theme".
     */
    private static String calendarHeaderNotificationTextColor = "#2C290E";
    private static String calendarHeaderNotificationTextBackgroundColor = "#FFEA56";
    // Form
    private static int formLayoutType = 1;
    private static int formCardTopMargin = 0;
    private static int formCardLeftMargin = 0;
    private static int formCardRightMargin = 0;
    private static int formCardBottomMargin = 0;
    private static String formCardBackgroundColor = "eeeeee";
    /**
     * For the form card and the field value boxes, every preset writes empty strings to the shadow
     * colours and 0 to the shadow widths, border widths and corner radii.
     */
    private static String formCardShadowColor = "";
    private static int formCardShadowWidth = 0;
    /**
     * An int, unlike the string colours around it. Every preset writes 0.
     */
    private static int formCardBorderColor = 0;
    private static int formCardBoederWidth = 0;
    private static int formCardCornerRadius = 0;
    private static String fieldNameColor = "191c27";
    private static int fieldNameSize = 18;
    /**
     * Every preset writes "normal" here and to fieldValueFont.
     */
    private static String fieldNameFont = "normal";
    private static String fieldValueColor = "3b3d43";
    private static int fieldValueSize = 18;
    private static String fieldValueFont = "normal";
    private static String fieldValueShadowColor = "";
    private static int fieldValueShadowWidth = 0;
    private static int fieldValueBorderWidth = 0;
    private static int fieldValueCornerRadius = 0;
    /**
     * Every preset writes an empty string to each of these icon fields, the same as the
     * initializers.
     */
    private static String choiceFieldDropDownIcon = "";
    private static String crmFieldIcon = "";
    private static String imageFieldIcon = "";
    private static String videoFieldIcon = "";
    private static String audioFieldIcon = "";
    private static String fileUploadFieldIcon = "";
    private static String submitButtonColor = "4cc586";
    private static String submitButtonTextColor = "ffffff";
    private static int submitButtonTextSize = 20;
    private static String submitButtonBorderColor = "4cc586";
    private static int submitButtonBorderWidth = 0;
    /**
     * Every preset writes an empty string and 0 to the submit and reset shadow colour and width.
     */
    private static String submitButtonShadowColor = "";
    private static int submitButtonShadowWidth = 0;
    private static int submitButtonCornerRadius = 2;
    private static String resetButtonColor = "7b7b7b";
    private static String resetButtonTextColor = "ffffff";
    private static int resetButtonTextSize = 20;
    private static String resetButtonBorderColor = "7b7b7b";
    private static int resetButtonBorderWidth = 0;
    private static String resetButtonShadowColor = "";
    private static int resetButtonShadowWidth = 0;
    private static int resetButtonCornerRadius = 2;
    private static String bulkActionScreenSelectionColor = "#FFFFFF";
    /**
     * Every preset writes "#FFFFFF", the same as the initializer.
     */
    private static String bulkActionScreencheckBoxColor = "#FFFFFF";
    /**
     * Public, and written by no method here. Presets and the dashboard overlay leave it; it is
     * assigned directly: the opened application's font (ZOHOCreator.getSelectedApplicationDetails),
     * "Default" again on the dashboard's screens (MobileUtil.setZCThemeForDashboardTheme).
     */
    public static String fontStyle = "Default";

    /**
     * 2 after classic or material, and 0 after flat. A preset always gives the reset and submit
     * buttons the same radius.
     */
    public static int getResetButtonCornerRadius() {
        return resetButtonCornerRadius;
    }

    public static void setResetButtonCornerRadius(int resetButtonCornerRadius) {
        ZCTheme.resetButtonCornerRadius = resetButtonCornerRadius;
    }

    public static void setResetButtonShadowWidth(int resetButtonShadowWidth) {
        ZCTheme.resetButtonShadowWidth = resetButtonShadowWidth;
    }

    public static void setResetButtonShadowColor(String resetButtonShadowColor) {
        ZCTheme.resetButtonShadowColor = resetButtonShadowColor;
    }

    /**
     * 0 after classic or material, and 2 after flat, matching the submit button's border width.
     */
    public static int getResetButtonBorderWidth() {
        return resetButtonBorderWidth;
    }

    public static void setResetButtonBorderWidth(int resetButtonBorderWidth) {
        ZCTheme.resetButtonBorderWidth = resetButtonBorderWidth;
    }

    public static void setResetButtonBorderColor(String resetButtonBorderColor) {
        ZCTheme.resetButtonBorderColor = resetButtonBorderColor;
    }

    /**
     * 20 after classic or material, and 18 after flat. The submit button text size follows the
     * same values.
     */
    public static int getResetButtonTextSize() {
        return resetButtonTextSize;
    }

    public static void setResetButtonTextSize(int resetButtonTextSize) {
        ZCTheme.resetButtonTextSize = resetButtonTextSize;
    }

    public static void setResetButtonTextColor(String resetButtonTextColor) {
        ZCTheme.resetButtonTextColor = resetButtonTextColor;
    }

    /**
     * A bare hex string with no "#": "7b7b7b" after classic or material, and "ffffff" after flat.
     * The reset text colour is "ffffff" or "147afb" in the same two cases.
     */
    public static String getResetButtonColor() {
        return resetButtonColor;
    }

    public static void setResetButtonColor(String resetButtonColor) {
        ZCTheme.resetButtonColor = resetButtonColor;
    }

    public static int getSubmitButtonCornerRadius() {
        return submitButtonCornerRadius;
    }

    public static void setSubmitButtonCornerRadius(int submitButtonCornerRadius) {
        ZCTheme.submitButtonCornerRadius = submitButtonCornerRadius;
    }

    public static void setSubmitButtonShadowWidth(int submitButtonShadowWidth) {
        ZCTheme.submitButtonShadowWidth = submitButtonShadowWidth;
    }

    public static void setSubmitButtonShadowColor(String submitButtonShadowColor) {
        ZCTheme.submitButtonShadowColor = submitButtonShadowColor;
    }

    public static int getSubmitButtonBorderWidth() {
        return submitButtonBorderWidth;
    }

    public static void setSubmitButtonBorderWidth(int submitButtonBorderWidth) {
        ZCTheme.submitButtonBorderWidth = submitButtonBorderWidth;
    }

    public static void setSubmitButtonBorderColor(String submitButtonBorderColor) {
        ZCTheme.submitButtonBorderColor = submitButtonBorderColor;
    }

    public static int getSubmitButtonTextSize() {
        return submitButtonTextSize;
    }

    public static void setSubmitButtonTextSize(int submitButtonTextSize) {
        ZCTheme.submitButtonTextSize = submitButtonTextSize;
    }

    public static void setSubmitButtonTextColor(String submitButtonTextColor) {
        ZCTheme.submitButtonTextColor = submitButtonTextColor;
    }

    /**
     * Also bare hex: "4cc586" after classic or material, and "ffffff" after flat, where the submit
     * text and border both become "147afb".
     */
    public static String getSubmitButtonColor() {
        return submitButtonColor;
    }

    public static void setSubmitButtonColor(String submitButtonColor) {
        ZCTheme.submitButtonColor = submitButtonColor;
    }

    public static void setFileUploadFieldIcon(String fileUploadFieldIcon) {
        ZCTheme.fileUploadFieldIcon = fileUploadFieldIcon;
    }

    public static void setAudioFieldIcon(String audioFieldIcon) {
        ZCTheme.audioFieldIcon = audioFieldIcon;
    }

    public static void setVideoFieldIcon(String videoFieldIcon) {
        ZCTheme.videoFieldIcon = videoFieldIcon;
    }

    public static void setImageFieldIcon(String imageFieldIcon) {
        ZCTheme.imageFieldIcon = imageFieldIcon;
    }

    public static void setCRMFieldIcon(String crmFieldIcon) {
        ZCTheme.crmFieldIcon = crmFieldIcon;
    }

    public static void setChoiceFieldDropDownIcon(String choiceFieldDropDownIcon) {
        ZCTheme.choiceFieldDropDownIcon = choiceFieldDropDownIcon;
    }

    public static void setFieldValueCornerRadius(int fieldValueCornerRadius) {
        ZCTheme.fieldValueCornerRadius = fieldValueCornerRadius;
    }

    public static void setFieldValueBorderWidth(int fieldValueBorderWidth) {
        ZCTheme.fieldValueBorderWidth = fieldValueBorderWidth;
    }

    public static void setFieldValueShadowWidth(int fieldValueShadowWidth) {
        ZCTheme.fieldValueShadowWidth = fieldValueShadowWidth;
    }

    public static void setFieldValueShadowColor(String fieldValueShadowColor) {
        ZCTheme.fieldValueShadowColor = fieldValueShadowColor;
    }

    public static void setFieldValueFont(String fieldValueFont) {
        ZCTheme.fieldValueFont = fieldValueFont;
    }

    /**
     * 18 only before any preset runs; all three presets write 16.
     */
    public static int getFieldValueSize() {
        return fieldValueSize;
    }

    public static void setFieldValueSize(int fieldValueSize) {
        ZCTheme.fieldValueSize = fieldValueSize;
    }

    /**
     * "3b3d43" only before any preset runs; all three write "000000", again without "#".
     */
    public static String getFieldValueColor() {
        return fieldValueColor;
    }

    public static void setFieldValueColor(String fieldValueColor) {
        ZCTheme.fieldValueColor = fieldValueColor;
    }

    public static void setFieldNameFont(String fieldNameFont) {
        ZCTheme.fieldNameFont = fieldNameFont;
    }

    /**
     * 18 initially and after classic, and 16 after flat or material.
     */
    public static int getFieldNameSize() {
        return fieldNameSize;
    }

    public static void setFieldNameSize(int fieldNameSize) {
        ZCTheme.fieldNameSize = fieldNameSize;
    }

    /**
     * "191c27" initially, "000000" after classic or flat, and "212121" after material.
     */
    public static String getFieldNameColor() {
        return fieldNameColor;
    }

    public static void setFieldNameColor(String fieldNameColor) {
        ZCTheme.fieldNameColor = fieldNameColor;
    }

    public static void setFormCardCornerRadius(int formCardCornerRadius) {
        ZCTheme.formCardCornerRadius = formCardCornerRadius;
    }

    public static void setFormCardBoederWidth(int formCardBoederWidth) {
        ZCTheme.formCardBoederWidth = formCardBoederWidth;
    }

    public static void setFormCardBorderColor(int formCardBorderColor) {
        ZCTheme.formCardBorderColor = formCardBorderColor;
    }

    public static void setFormCardShadowWidth(int formCardShadowWidth) {
        ZCTheme.formCardShadowWidth = formCardShadowWidth;
    }

    public static void setFormCardShadowColor(String formCardShadowColor) {
        ZCTheme.formCardShadowColor = formCardShadowColor;
    }

    public static void setFormCardBottomMargin(int formCardBottomMargin) {
        ZCTheme.formCardBottomMargin = formCardBottomMargin;
    }

    /**
     * 0 after classic or flat, and 8 after material. The top and bottom margins material writes
     * are 25 and 30.
     */
    public static int getFormCardRightMargin() {
        return formCardRightMargin;
    }

    public static void setFormCardRightMargin(int formCardRightMargin) {
        ZCTheme.formCardRightMargin = formCardRightMargin;
    }

    /**
     * Same as the right margin: 8 after material, 0 after the other presets.
     */
    public static int getFormCardLeftMargin() {
        return formCardLeftMargin;
    }

    public static void setFormCardLeftMargin(int formCardLeftMargin) {
        ZCTheme.formCardLeftMargin = formCardLeftMargin;
    }

    public static void setFormCardTopMargin(int formCardTopMargin) {
        ZCTheme.formCardTopMargin = formCardTopMargin;
    }

    /**
     * Every preset writes 1, so a different value comes only from a direct setFormLayoutType call.
     */
    public static int getFormLayoutType() {
        return formLayoutType;
    }

    public static void setFormLayoutType(int formLayoutType) {
        ZCTheme.formLayoutType = formLayoutType;
    }

    /**
     * "eeeeee" after classic or material, but an empty string after flat, so a caller can receive
     * "".
     */
    public static String getFormCardBackgroundColor() {
        return formCardBackgroundColor;
    }

    public static void setFormCardBackgroundColor(String formCardBackgroundColor) {
        ZCTheme.formCardBackgroundColor = formCardBackgroundColor;
    }

    /**
     * Returns the last stored code even when it matched no preset. The dashboard overlay leaves it
     * alone, so this value cannot show whether the overlay is in effect; isDashBoardTheme does.
     */
    public static int getLayoutType() {
        return layoutType;
    }

    /**
     * Reads the private OfflineTheme holder, which nothing in this class writes. It therefore
     * returns "#ffffff" whatever setLayoutType or the dashboard overlay has done to
     * titleTextColor.
     */
    public static String getOfflineModeTitleTextColor() {
        return OfflineTheme.titleTextColor;
    }

    /**
     * Also fixed at "#ffffff", independent of cancelButtonColor, which flat sets to "theme" and
     * the overlay to "#DE000000".
     */
    public static String getOfflineModeCancelButtonColor() {
        return OfflineTheme.cancelButtonColor;
    }

    /**
     * Fixed at "#ffffff" too, independent of whatever doneButtonColor holds.
     */
    public static String getOfflineModeDoneButtonColor() {
        return OfflineTheme.doneButtonColor;
    }

    // 2 = classic, 3 = flat, 1 = material
    public static void setLayoutType(int layoutType) {
        // Clears the dashboard flag first, so isDashBoardTheme reads false afterwards even when
        // the code is outside 1 to 3. For such a code (0, 4, -1) only layoutType changes. Every
        // other field, including values the dashboard overlay wrote, stays as it was.
        isDashBoardTheme = false;
        // Stored before the branch, so getLayoutType reflects the argument whether or not a preset
        // follows.
        ZCTheme.layoutType = layoutType;
        // Each preset writes in place rather than restoring initializers, so fields it skips keep
        // the previous layout's values. For example, setLayoutType(1) followed by setLayoutType(2)
        // leaves the card elevation, card corner radius and group-by header colour that material
        // wrote.
        if (layoutType == 2) {
            setClassicLayoutChanges();
        } else if (layoutType == 3) {
            setFlatLayoutChanges();
        } else if (layoutType == 1) {
            setMaterialLayoutChanges();
        }
    }

    /**
     * Starts false. Only setDashboardThemeRelatedChanges raises it; setLayoutType and each of the
     * three presets lower it.
     */
    private static boolean isDashBoardTheme;

    /**
     * After setLayoutType(3) then setDashboardThemeRelatedChanges() it returns true. A further
     * setLayoutType call with any code, even 7, makes it false.
     */
    public static boolean isDashBoardTheme() {
        return isDashBoardTheme;
    }

    /**
     * Writes the classic values (layout code 2) field by field through the public setters, in the
     * same section order as the field list. It is private and reached only through
     * setLayoutType(2). It does not write the sections-layout flag, appTheme, fontStyle, card
     * elevation, card corner radius or the group-by header colour, so those keep earlier values.
     */
    private static void setClassicLayoutChanges() {

        isDashBoardTheme = false;
        setTitleTextPosition(1);
        setTitleTextSize(18);
        setTitleTextColor("#ffffff");
        setTitleTextStyle(0);
        setTitleBarColor("theme");
        setTitleBarHeight(56);
        setTitleBarShadowWidth(2);
        setMenuIconColor("#ffffff");
        setStatusBarStyle(3);
        setStatusBarBGColor("theme");
        setDefaultBackButton(true);
        setDefaultBackButtonColor("#ffffff");

        setTitleBarBottomBorderWidth(1);
        // Classic and material share this "#3A54B2" bottom border, while flat and the dashboard
        // overlay write "#B2B2B2".
        setTitleBarBottomBorderColor("#3A54B2");
        setSelectionScreenTitleBar(true);
        setCancelButtonPosition(6);
        setCancelButtonColor("#ffffff");
        setDoneButtonColor("#ffffff");
        setCancelAndDoneButtonSize(18);
        setDoneButtonPosition(2);
        setComponentIconColor("#000000");
        setComponentTextColor("#000000");
        setComponentTextSize(16);
        setComponentIconWidth(20);
        setComponentIconHeight(20);

        setSectionListingType(1);
        // Classic writes "#EFEFEF" as the background for sections, record summary and record
        // listing alike. Flat writes "#EBEBF1" and material "#EAEAEA" to the same three.
        setSectionListingBackgroundColor("#EFEFEF");
        setSectionListingWidthBetweenTitlebarToListview(0);
        setSectionListingCardsShadowWidth(1);
        setSectionListingCardsPaddingWidth(18);
        setHamburgerSelectedComponentLeftBorderWidth(2);
        setHamburgerSelectedComponentTopBottomBorderWidth(0);
        setBottomBarHeight(50);
        setWidthOfSepatatorAboveBottombar(1);
        setBottomBarSeparatorBackgroundColor("#AFAFAF");
        setBottomBarBackgroundColor("#F4F4F4");
        setNoOfItemsInBottomBar(3);
        setPositionOfTextWithRespectToIconInBottomBar(5);
        setBottomBarIconColor("#000000");
        setBottomBarTextColor("#000000");
        setBottomBarTextSize(16);
        setBottomBarDividerWidth(1);
        setBottomBarSelectedIconColor("#000000");
        setBottomBarSelectedTextColor("#000000");
        // Classic is the only preset with a "#F8D847" selected background under "#000000" icon and
        // text. Flat writes "theme" icon and text on "#FAFAFA", and material "#FFFFFF" on "theme".
        setBottomBarSelectedBackgroundColor("#F8D847");
        setFilterGroupScreenBGColor("#e9e9e9");
        setFilterGroupScreenGroupHeaderBGColor("#e9e9e9");
        setFilterGroupScreenGroupHeaderTextStyle(0);
        setFilterGroupScreenGroupHeaderTextSize(14);
        setFilterGroupScreenGroupHeaderBorderWidth(2);
        setFilterGroupScreenGroupHeaderBorderColor("#e9e9e9");
        setFilterGroupScreenCheckBoxPosition(1);
        setFilterGroupScreenCheckBoxBackgroundColor("#00000000");
        setFilterGroupScreenCheckBoxBorderWidth(1);
        setFilterGroupScreenCheckBoxBorderColor("#00000000");
        setFilterGroupScreenSelectedTickMarkColor("#0076FF");
        setFilterGroupScreenSelectedCheckBoxbackgroundColor("#00000000");
        setFilterGroupScreenFilterScreenIsDividerRequired(true);
        setFilterGroupScreenGroupByScreenIsDividerRequired(true);
        setFilterGroupScreenDividerLeftPadding(0);
        setSearchScreenIsPaddingRequired(false);
        setSearchScreenPaddingWidthBelowTitleBar(2);
        setSearchScreenContentTextSize(14);
        setSearchScreenAddOrRemoveIconColor("#EFEFF4");
        setSearchScreenpaddingWidth(2);
        setSearchScreenIsSearchCancelButtonRequired(true);
        setSearchScreenSearchCancelButtonWidth(500);
        setSearchScreenSearchCancelButtonHeight(60);
        setSearchScreenSearchCancelbuttonBackgroundColor("#EFEFF4");
        setSearchScreenSearchCancelButtonTextColor("#EFEFF4");
        setSearchScreenSearchCancelbuttonShadowWidth(2);
        setSearchScreenSearchCancelButtonShadowColor("#EFEFF4");
        setRecordSummaryBGColor("#EFEFEF");
        setRecordSummaryIsLeftAndRightPaddingRequired(true);
        setRecordSummaryPageIndexTextSize(16);
        setRecordSummaryTabBarLayoutBorderWidth(1);
        setRecordSummaryTabBarLayoutShadowWidth(0);
        setRecordSummaryTabBarLayoutDividerWidth(1);
        setRecordSummarySelectedTabBarBottomViewWidth(0);
        setRecordSummarySelectedTabBarBottomViewColor("#F9F9F9");
        setRecordSummarySelectedTabBarTextColor("#000000");
        setRecordSummarySelectedTabBarDividerWidth(1);
        setRecordSummarySelectedTabBarDividerColor("#CACACA");
        setRecordSummaryContentTableTextSize(16);
        setRecordSummaryContentTableShadowWidth(4);
        setRecordSummaryContentTableTextAlignment(5);
        setRecordSummaryContentTableRowWidth(48);
        setRecordSummaryTabBarLayoutBorderColor("#CACACA");
        setRecordSummarySelectedTabBarBGColor("#F9F9F9");
        // 12 here with left-and-right padding required. Flat writes 0 with that padding off, and
        // material 5 with it on.
        setRecordSummaryLeftAndRightPaddingWidth(12);
        setRecordSummaryHeaderFooterDivColor("#AFAFAF");
        setRecordSummaryHeaderFooterDivColorForBlack("#AFAFAF");
        setRecordSummaryTableViewTitleIconsColor("#444444");
        setRecordListingCellPaddingTop(0);
        setRecordListingCellPaddingLeft(16);
        setRecordListingCellPaddingBottom(16);
        setRecordListingCellPaddingRight(16);
        setRecordListingBackgroundColor("#EFEFEF");
        setRecordListingWidthBetweenTitlebarToListview(16);
        setRecordListingShowCardShadow(true);
        setRecordListingCardsShadowWidth(1);
        setRecordListingCardsShadowColor("#d0d0d8");
        setRecordListingIsEnableLeftRightPadding(false);
        setRecordListingCellBorderColor("#D0D0D8");
        setRecordListingCardBackgroundColor("#FFFFFF");
        setRecordListingCardsTextSize(16);
        setRecordListingCardsHeight(70);
        setRecordListingDividerLeftPadding(0);
        setRecordListingDividerColor("#C8C7CC");
        setRecordListingGroupHeaderTextSize(16);
        setRecordListingIsGroupHeaderTextAllCaps(false);
        setRecordListingGroupHeaderTextColor("#515151");
        setRecordListingGroupHeaderTopPadding(19);
        setRecordListingGroupHeaderBottomPadding(3);
        setRecordListingGroupHeaderDividerRequired(false);
        // Classic gives record-listing menu items a "#1f2024" background, "#404040" dividers and
        // "#FFFFFF" text. Flat writes a "theme" background with "#23000000" dividers, and material
        // "#000000" for both.
        setRecordListingMenuItemBackgroundColor("#1f2024");
        setRecordListingMenuItemDividerWidth(1);
        setRecordListingMenuItemDividerColor("#404040");
        setRecordListingMenuItemTextSize(16);
        setRecordListingMenuItemTextColor("#FFFFFF");
        setRecordListingHeaderBackgroundColor("theme");
        setRecordListingHeaderItemBorderWidth(1);
        setRecordListingHeaderItemBorderColor("#50000000");
        setRecordListingHeaderItemBorderColorForBlack("#50FFFFFF");
        setRecordListingHeaderItemTextColor("#FFFFFF");
        setRecordListingHeaderMenuShadowWidth(1);
        setRecordListingHeaderMenuShadowColor("#EFEFF4");
        setRecordListingHeaderNotificationTextColor("#2C290E");
        setRecordListingHeaderNotificationTextBackgroundColor("#FFEA56");
        setRecordListingHeaderNotificationTextBorderWidth(1);
        setRecordListingRecordMenuBackgroundColor("#F9F9F9");
        setRecordListingRecordMenuItemBorderWidth(1);
        setRecordListingRecordMenuItemBorderColor("#CACACA");
        setRecordListingRecordMenuItemTextColor("#525252");
        setRecordListingRecordMenuShadowWidth(1);
        setRecordListingRecordMenuHighlightedColor("#EFEFF4");
        setRecordListingSelectionScreenIsCheckBoxVisibleForEachCard(true);
        setRecordListingSelectionScreenCheckBoxTriangleWidth(15);
        setRecordListingSelectionScreenCheckBoxTriangleHeight(15);
        setRecordListingSelectionScreenCheckBoxTriangleBackgroundColor("#EFEFF4");
        setRecordListingSelectionScreenSelectedCheckBoxTriangleBackgroundColor("#EFEFF4");
        setRecordListingSelectionScreenSelectedTickImageSize(12);
        setRecordListingSelectionScreenSelectedCardLayoutBorderWidth(3);
        setRecordListingSelectionScreenSelectedCardLayoutBorderColor("#EFEFF4");
        setGridViewTableHeaderBgColor("#e0e0e0");

        setCalendarFreeScrollViewBackgroundColor("#FFFFFF");
        setCalendarFreeScrollViewTextSize(16);
        setCalendarFreeScrollViewSelectionBackgroundColor("theme");
        setCalendarRecordListingWidthBetweenTitlebarToListview(0);
        setCalendarMonthViewTextSize(12);
        setCalendarMonthViewTodaySelectionColor("theme");
        setCalendarMonthViewSelectionCircleBackgroundColor("#000000");
        setCalendarHeaderBackgroundColor("theme");
        setCalendarHeaderItemBorderWidth(1);
        setCalendarHeaderItemBorderColor("#50000000");
        setCalendarHeaderItemBorderColorForBlack("#50FFFFFF");
        setCalendarHeaderItemTextColor("#FFFFFF");
        setCalendarHeaderMenuShadowWidth(1);
        setCalendarHeaderMenuShadowColor("#EFEFF4");
        setCalendarHeaderNotificationTextColor("#2C290E");
        setCalendarHeaderNotificationTextBackgroundColor("#FFEA56");
        setFormLayoutType(1);
        setFormCardTopMargin(0);
        setFormCardLeftMargin(0);
        setFormCardRightMargin(0);
        setFormCardBottomMargin(0);
        // Form colours from here down are written as bare hex without "#", unlike the rest of this
        // preset. Readers of these getters receive "eeeeee" rather than "#eeeeee".
        setFormCardBackgroundColor("eeeeee");
        setFormCardShadowColor("");
        setFormCardShadowWidth(0);
        setFormCardBorderColor(0);
        setFormCardBoederWidth(0);
        setFormCardCornerRadius(0);
        setFieldNameColor("000000");
        setFieldNameSize(18);
        setFieldNameFont("normal");
        setFieldValueColor("000000");
        setFieldValueSize(16);
        setFieldValueFont("normal");
        setFieldValueShadowColor("");
        setFieldValueShadowWidth(0);
        setFieldValueBorderWidth(0);
        setFieldValueCornerRadius(0);
        setChoiceFieldDropDownIcon("");
        setCRMFieldIcon("");
        setImageFieldIcon("");
        setVideoFieldIcon("");
        setAudioFieldIcon("");
        setFileUploadFieldIcon("");
        setSubmitButtonColor("4cc586");
        setSubmitButtonTextColor("ffffff");
        setSubmitButtonTextSize(20);
        setSubmitButtonBorderColor("4cc586");
        setSubmitButtonBorderWidth(0);
        setSubmitButtonShadowColor("");
        setSubmitButtonShadowWidth(0);
        setSubmitButtonCornerRadius(2);
        setResetButtonColor("7b7b7b");
        setResetButtonTextColor("ffffff");
        setResetButtonTextSize(20);
        setResetButtonBorderColor("7b7b7b");
        setResetButtonBorderWidth(0);
        setResetButtonShadowColor("");
        setResetButtonShadowWidth(0);
        setResetButtonCornerRadius(2);
        setBulkActionScreenSelectionColor("#000000");
        setBulkActionScreencheckBoxColor("#FFFFFF");
    }

    /**
     * Overwrites the title-bar text, bar, status-bar, back-button and bottom-border values, the
     * cancel and done colours and size, and the listing header borders with fixed values. It
     * leaves every other field, including titleTextPosition and the cancel and done positions. The
     * result therefore depends on the layout applied before: after flat, titleTextPosition stays
     * 0, and after classic or material it stays 1. It has to follow setLayoutType, which lowers
     * the flag and, for codes 1 to 3, rewrites these fields. Calling it twice writes the same
     * values.
     */
    public static void setDashboardThemeRelatedChanges() {
        isDashBoardTheme = true;
        setTitleTextSize(18);
        // The eight-digit form puts an alpha byte ahead of the RGB digits, as in "#AARRGGBB". The
        // same value goes to the menu icon, the back button and the cancel and done colours.
        setTitleTextColor("#DE000000");
        setTitleTextStyle(0);
        setTitleBarColor("#fafafa");
        // 45 here against 56 from every preset, so among the shown calls only this overlay changes
        // the title bar height.
        setTitleBarHeight(45);
        setTitleBarShadowWidth(2);
        setMenuIconColor("#DE000000");
        // Status-bar code 4 and background "#fafafa" match what flat writes, as do the bottom
        // border (2, "#B2B2B2") and the listing header borders. Applied over flat, the overlay
        // mainly changes text and icon colours and the bar height.
        setStatusBarStyle(4);
        setStatusBarBGColor("#fafafa");
        setDefaultBackButton(true);
        setDefaultBackButtonColor("#DE000000");
        setTitleBarBottomBorderWidth(2);
        setTitleBarBottomBorderColor("#B2B2B2");
        setSelectionScreenTitleBar(true);
        setCancelButtonColor("#DE000000");
        setDoneButtonColor("#DE000000");
        setCancelAndDoneButtonSize(18);
        // Both listing-header border colours become "#B2B2B2". The calendar header borders are not
        // part of the overlay.
        setRecordListingHeaderItemBorderWidth(1);
        setRecordListingHeaderItemBorderColor("#B2B2B2");
        setRecordListingHeaderItemBorderColorForBlack("#B2B2B2");
    }

    /**
     * Writes the flat values (layout code 3) through the same setters as the other presets; it is
     * private and reached only through setLayoutType(3). It is the only preset that writes
     * titleTextPosition 0, cancelButtonPosition 1, an empty form card background, and submit and
     * reset buttons with border 2 and radius 0. Like classic, it skips card elevation, card corner
     * radius and the group-by header colour.
     */
    private static void setFlatLayoutChanges() {
        isDashBoardTheme = false;
        setTitleTextPosition(0);
        setTitleTextSize(18);
        setTitleTextColor("#030303");
        setTitleTextStyle(0);
        setTitleBarColor("#fafafa");
        setTitleBarHeight(56);
        setTitleBarShadowWidth(2);
        // Flat uses "theme" for the menu icon, back button, cancel and done buttons, and component
        // icon and text. Classic and material write "#ffffff" or "#000000" to these.
        setMenuIconColor("theme");
        setStatusBarStyle(4);
        setStatusBarBGColor("#fafafa");
        setDefaultBackButton(true);
        setDefaultBackButtonColor("theme");

        setTitleBarBottomBorderWidth(2);
        setTitleBarBottomBorderColor("#B2B2B2");
        setSelectionScreenTitleBar(true);
        setCancelButtonPosition(1);
        setCancelButtonColor("theme");
        setDoneButtonColor("theme");
        setCancelAndDoneButtonSize(18);
        setDoneButtonPosition(2);
        setComponentIconColor("theme");
        setComponentTextColor("theme");
        setComponentTextSize(16);
        setComponentIconWidth(20);
        setComponentIconHeight(20);
        setSectionListingType(1);
        setSectionListingBackgroundColor("#EBEBF1");
        setSectionListingWidthBetweenTitlebarToListview(0);
        // Flat writes a shadow of 0 here and for listing cards, the listing header menu, the
        // record menu and the calendar header menu. Classic writes 1 and material 2 for all of
        // these.
        setSectionListingCardsShadowWidth(0);
        setSectionListingCardsPaddingWidth(18);
        setHamburgerSelectedComponentLeftBorderWidth(2);
        setHamburgerSelectedComponentTopBottomBorderWidth(0);
        setBottomBarHeight(54);
        setWidthOfSepatatorAboveBottombar(1);
        setBottomBarSeparatorBackgroundColor("#B2B2B2");
        setBottomBarBackgroundColor("#FAFAFA");
        setNoOfItemsInBottomBar(5);
        setPositionOfTextWithRespectToIconInBottomBar(4);
        setBottomBarIconColor("#000000");
        setBottomBarTextColor("#000000");
        setBottomBarTextSize(11);
        setBottomBarDividerWidth(0);
        setBottomBarSelectedIconColor("theme");
        setBottomBarSelectedTextColor("theme");
        setBottomBarSelectedBackgroundColor("#FAFAFA");
        setFilterGroupScreenBGColor("#efeff4");
        setFilterGroupScreenGroupHeaderBGColor("#efeff4");
        setFilterGroupScreenGroupHeaderTextStyle(1);
        setFilterGroupScreenGroupHeaderTextSize(16);
        setFilterGroupScreenGroupHeaderBorderWidth(2);
        setFilterGroupScreenGroupHeaderBorderColor("#efeff4");
        setFilterGroupScreenCheckBoxPosition(1);
        setFilterGroupScreenCheckBoxBackgroundColor("#00000000");
        setFilterGroupScreenCheckBoxBorderWidth(2);
        setFilterGroupScreenCheckBoxBorderColor("#00000000");
        setFilterGroupScreenSelectedTickMarkColor("#0017FF");
        setFilterGroupScreenSelectedCheckBoxbackgroundColor("#00000000");
        setFilterGroupScreenFilterScreenIsDividerRequired(true);
        setFilterGroupScreenGroupByScreenIsDividerRequired(true);
        // This divider left padding of 15 and the listing divider left padding of 16 set further
        // down are both flat-only. Classic writes 0 for both, and material writes 5 and 0.
        setFilterGroupScreenDividerLeftPadding(15);
        setSearchScreenIsPaddingRequired(false);
        setSearchScreenPaddingWidthBelowTitleBar(0);
        setSearchScreenContentTextSize(16);
        setSearchScreenAddOrRemoveIconColor("theme");
        setSearchScreenpaddingWidth(0);
        setSearchScreenIsSearchCancelButtonRequired(false);
        setSearchScreenSearchCancelButtonWidth(500);
        setSearchScreenSearchCancelButtonHeight(60);
        setSearchScreenSearchCancelbuttonBackgroundColor("theme");
        setSearchScreenSearchCancelButtonTextColor("#ffffff");
        setSearchScreenSearchCancelbuttonShadowWidth(2);
        setSearchScreenSearchCancelButtonShadowColor("#EFEFF4");
        setRecordSummaryBGColor("#EBEBF1");
        setRecordSummaryIsLeftAndRightPaddingRequired(false);
        setRecordSummaryPageIndexTextSize(16);
        setRecordSummaryTabBarLayoutBorderWidth(1);
        setRecordSummaryTabBarLayoutShadowWidth(0);
        setRecordSummaryTabBarLayoutDividerWidth(1);
        setRecordSummarySelectedTabBarBottomViewWidth(0);
        setRecordSummarySelectedTabBarBottomViewColor("#FFFFFF");
        setRecordSummarySelectedTabBarTextColor("theme");
        setRecordSummarySelectedTabBarDividerWidth(1);
        setRecordSummarySelectedTabBarDividerColor("#C8C7CC");
        setRecordSummaryContentTableTextSize(16);
        setRecordSummaryContentTableShadowWidth(2);
        setRecordSummaryContentTableTextAlignment(5);
        setRecordSummaryContentTableRowWidth(48);
        setRecordSummaryTabBarLayoutBorderColor("#C8C7CC");
        setRecordSummarySelectedTabBarBGColor("#FFFFFF");
        setRecordSummaryLeftAndRightPaddingWidth(0);
        setRecordSummaryHeaderFooterDivColor("#B2B2B2");
        setRecordSummaryHeaderFooterDivColorForBlack("#B2B2B2");
        setRecordSummaryTableViewTitleIconsColor("#444444");
        setRecordListingCellPaddingTop(0);
        setRecordListingCellPaddingLeft(0);
        setRecordListingCellPaddingBottom(20);
        setRecordListingCellPaddingRight(0);
        setRecordListingBackgroundColor("#EBEBF1");
        setRecordListingWidthBetweenTitlebarToListview(20);
        setRecordListingShowCardShadow(true);
        setRecordListingCardsShadowWidth(0);
        setRecordListingCardsShadowColor("#d0d0d8");
        setRecordListingIsEnableLeftRightPadding(false);
        setRecordListingCellBorderColor("#C8C7CC");
        setRecordListingCardBackgroundColor("#FFFFFF");
        setRecordListingCardsTextSize(16);
        setRecordListingCardsHeight(70);
        setRecordListingDividerLeftPadding(16);
        setRecordListingDividerColor("#C8C7CC");
        setRecordListingGroupHeaderTextSize(16);
        setRecordListingIsGroupHeaderTextAllCaps(true);
        setRecordListingGroupHeaderTextColor("#515151");
        setRecordListingGroupHeaderTopPadding(22);
        setRecordListingGroupHeaderBottomPadding(0);
        setRecordListingGroupHeaderDividerRequired(false);
        setRecordListingMenuItemBackgroundColor("theme");
        setRecordListingMenuItemDividerWidth(1);
        setRecordListingMenuItemDividerColor("#23000000");
        setRecordListingMenuItemTextSize(16);
        setRecordListingMenuItemTextColor("#FFFFFF");
        // The "#FFF8F8F8" background for the listing header here and the calendar header below,
        // with "theme" header text, is specific to flat.
        setRecordListingHeaderBackgroundColor("#FFF8F8F8");
        setRecordListingHeaderItemBorderWidth(1);
        setRecordListingHeaderItemBorderColor("#B2B2B2");
        setRecordListingHeaderItemBorderColorForBlack("#B2B2B2");
        setRecordListingHeaderItemTextColor("theme");
        setRecordListingHeaderMenuShadowWidth(0);
        setRecordListingHeaderMenuShadowColor("#EFEFF4");
        // Flat is the only preset that changes the listing header notification colours, to
        // "#FFFFFF" text on "theme". Its calendar header notification keeps "#2C290E" on
        // "#FFEA56".
        setRecordListingHeaderNotificationTextColor("#FFFFFF");
        setRecordListingHeaderNotificationTextBackgroundColor("theme");
        setRecordListingHeaderNotificationTextBorderWidth(1);
        setRecordListingRecordMenuBackgroundColor("#F9F9F9");
        setRecordListingRecordMenuItemBorderWidth(1);
        setRecordListingRecordMenuItemBorderColor("#CACACA");
        setRecordListingRecordMenuItemTextColor("theme");
        setRecordListingRecordMenuShadowWidth(0);
        setRecordListingRecordMenuHighlightedColor("#EFEFF4");
        setRecordListingSelectionScreenIsCheckBoxVisibleForEachCard(true);
        setRecordListingSelectionScreenCheckBoxTriangleWidth(15);
        setRecordListingSelectionScreenCheckBoxTriangleHeight(15);
        setRecordListingSelectionScreenCheckBoxTriangleBackgroundColor("#EFEFF4");
        setRecordListingSelectionScreenSelectedCheckBoxTriangleBackgroundColor("#EFEFF4");
        setRecordListingSelectionScreenSelectedTickImageSize(12);
        setRecordListingSelectionScreenSelectedCardLayoutBorderWidth(3);
        setRecordListingSelectionScreenSelectedCardLayoutBorderColor("#EFEFF4");
        setGridViewTableHeaderBgColor("#E0E0EA");

        setCalendarFreeScrollViewBackgroundColor("#FFFFFF");
        setCalendarFreeScrollViewTextSize(16);
        setCalendarFreeScrollViewSelectionBackgroundColor("theme");
        setCalendarRecordListingWidthBetweenTitlebarToListview(0);
        setCalendarMonthViewTextSize(12);
        setCalendarMonthViewTodaySelectionColor("theme");
        setCalendarMonthViewSelectionCircleBackgroundColor("#000000");
        setCalendarHeaderBackgroundColor("#FFF8F8F8");
        setCalendarHeaderItemBorderWidth(1);
        setCalendarHeaderItemBorderColor("#B2B2B2");
        setCalendarHeaderItemBorderColorForBlack("#B2B2B2");
        setCalendarHeaderItemTextColor("theme");
        setCalendarHeaderMenuShadowWidth(0);
        setCalendarHeaderMenuShadowColor("#EFEFF4");
        setCalendarHeaderNotificationTextColor("#2C290E");
        setCalendarHeaderNotificationTextBackgroundColor("#FFEA56");
        setFormLayoutType(1);
        setFormCardTopMargin(0);
        setFormCardLeftMargin(0);
        setFormCardRightMargin(0);
        setFormCardBottomMargin(0);
        // An empty string, unlike the "eeeeee" that classic and material write. This is the only
        // preset that leaves the form card background empty.
        setFormCardBackgroundColor("");
        setFormCardShadowColor("");
        setFormCardShadowWidth(0);
        setFormCardBorderColor(0);
        setFormCardBoederWidth(0);
        setFormCardCornerRadius(0);
        setFieldNameColor("000000");
        setFieldNameSize(16);
        setFieldNameFont("normal");
        setFieldValueColor("000000");
        setFieldValueSize(16);
        setFieldValueFont("normal");
        setFieldValueShadowColor("");
        setFieldValueShadowWidth(0);
        setFieldValueBorderWidth(0);
        setFieldValueCornerRadius(0);
        setChoiceFieldDropDownIcon("");
        setCRMFieldIcon("");
        setImageFieldIcon("");
        setVideoFieldIcon("");
        setAudioFieldIcon("");
        setFileUploadFieldIcon("");
        // Submit and reset get identical flat values: "ffffff" fill, "147afb" text and border,
        // text size 18, border width 2 and radius 0.
        setSubmitButtonColor("ffffff");
        setSubmitButtonTextColor("147afb");
        setSubmitButtonTextSize(18);
        setSubmitButtonBorderColor("147afb");
        setSubmitButtonBorderWidth(2);
        setSubmitButtonShadowColor("");
        setSubmitButtonShadowWidth(0);
        setSubmitButtonCornerRadius(0);
        setResetButtonColor("ffffff");
        setResetButtonTextColor("147afb");
        setResetButtonTextSize(18);
        setResetButtonBorderColor("147afb");
        setResetButtonBorderWidth(2);
        setResetButtonShadowColor("");
        setResetButtonShadowWidth(0);
        setResetButtonCornerRadius(0);
        setBulkActionScreenSelectionColor("theme");
        setBulkActionScreencheckBoxColor("#FFFFFF");
    }

    /**
     * Writes the material values (layout code 1); it is private and reached only through
     * setLayoutType(1). Unlike the other presets it skips setSectionListingType, but writes card
     * elevation, the group-by header colour and card corner radius, each to its initializer value.
     * It alone writes non-zero form card margins, a negative listing top padding and search
     * padding switched on.
     */
    private static void setMaterialLayoutChanges() {

        isDashBoardTheme = false;
        setTitleTextPosition(1);
        setTitleTextSize(20);
        setTitleTextColor("#ffffff");
        setTitleTextStyle(0);
        setTitleBarColor("theme");
        setTitleBarHeight(56);
        setTitleBarShadowWidth(2);
        setMenuIconColor("#ffffff");
        setStatusBarStyle(3);
        setStatusBarBGColor("theme");
        setDefaultBackButton(true);
        setDefaultBackButtonColor("#ffffff");

        setTitleBarBottomBorderWidth(1);
        setTitleBarBottomBorderColor("#3A54B2");
        setSelectionScreenTitleBar(true);
        setCancelButtonPosition(6);
        setCancelButtonColor("#ffffff");
        setDoneButtonColor("#ffffff");
        setCancelAndDoneButtonSize(16);
        setDoneButtonPosition(2);
        setComponentIconColor("#000000");
        setComponentTextColor("#000000");
        setComponentTextSize(16);
        setComponentIconWidth(20);
        setComponentIconHeight(20);
        // Section listing gets a 20 gap below the title bar, shadow 2 and padding 10. Classic and
        // flat write a 0 gap, shadow 1 (classic) or 0 (flat), and padding 18.
        setSectionListingBackgroundColor("#EAEAEA");
        setSectionListingWidthBetweenTitlebarToListview(20);
        setSectionListingCardsShadowWidth(2);
        setSectionListingCardsPaddingWidth(10);
        setHamburgerSelectedComponentLeftBorderWidth(2);
        setHamburgerSelectedComponentTopBottomBorderWidth(0);
        setBottomBarHeight(50);
        setWidthOfSepatatorAboveBottombar(1);
        setBottomBarSeparatorBackgroundColor("#AFAFAF");
        setBottomBarBackgroundColor("#F4F4F4");
        setNoOfItemsInBottomBar(3);
        setPositionOfTextWithRespectToIconInBottomBar(5);
        setBottomBarIconColor("#000000");
        setBottomBarTextColor("#000000");
        setBottomBarTextSize(16);
        setBottomBarDividerWidth(1);
        setBottomBarSelectedIconColor("#FFFFFF");
        setBottomBarSelectedTextColor("#FFFFFF");
        setBottomBarSelectedBackgroundColor("theme");
        setFilterGroupScreenBGColor("#ffffff");
        setFilterGroupScreenGroupHeaderBGColor("#ffffff");
        setFilterGroupScreenGroupHeaderTextStyle(1);
        setFilterGroupScreenGroupHeaderTextSize(14);
        setFilterGroupScreenGroupHeaderBorderWidth(2);
        setFilterGroupScreenGroupHeaderBorderColor("#ffffff");
        setFilterGroupScreenCheckBoxPosition(2);
        setFilterGroupScreenCheckBoxBackgroundColor("#00000000");
        setFilterGroupScreenCheckBoxBorderWidth(2);
        // Material is the only preset with a checkbox border colour other than "#00000000" and a
        // "theme" selected checkbox background.
        setFilterGroupScreenCheckBoxBorderColor("#89000000");
        setFilterGroupScreenSelectedTickMarkColor("#ffffff");
        setFilterGroupScreenSelectedCheckBoxbackgroundColor("theme");
        setFilterGroupScreenFilterScreenIsDividerRequired(false);
        setFilterGroupScreenGroupByScreenIsDividerRequired(false);
        setFilterGroupScreenDividerLeftPadding(5);
        setSearchScreenIsPaddingRequired(true);
        setSearchScreenPaddingWidthBelowTitleBar(10);
        setSearchScreenContentTextSize(16);
        setSearchScreenAddOrRemoveIconColor("#000000");
        setSearchScreenpaddingWidth(10);
        setSearchScreenIsSearchCancelButtonRequired(true);
        setSearchScreenSearchCancelButtonWidth(500);
        setSearchScreenSearchCancelButtonHeight(60);
        setSearchScreenSearchCancelbuttonBackgroundColor("theme");
        setSearchScreenSearchCancelButtonTextColor("#ffffff");
        setSearchScreenSearchCancelbuttonShadowWidth(2);
        setSearchScreenSearchCancelButtonShadowColor("#EFEFF4");
        setRecordSummaryBGColor("#EAEAEA");
        setRecordSummaryIsLeftAndRightPaddingRequired(true);
        setRecordSummaryPageIndexTextSize(16);
        setRecordSummaryTabBarLayoutBorderWidth(0);
        setRecordSummaryTabBarLayoutShadowWidth(2);
        setRecordSummaryTabBarLayoutDividerWidth(0);
        setRecordSummarySelectedTabBarBottomViewWidth(2);
        setRecordSummarySelectedTabBarBottomViewColor("theme");
        setRecordSummarySelectedTabBarTextColor("#000000");
        setRecordSummarySelectedTabBarDividerWidth(0);
        setRecordSummarySelectedTabBarDividerColor("#3A54B2");
        setRecordSummaryContentTableTextSize(16);
        setRecordSummaryContentTableShadowWidth(2);
        setRecordSummaryContentTableTextAlignment(5);
        setRecordSummaryContentTableRowWidth(48);
        setRecordSummaryTabBarLayoutBorderColor("#FFFFFF");
        setRecordSummarySelectedTabBarBGColor("#FFFFFF");
        setRecordSummaryLeftAndRightPaddingWidth(5);
        setRecordSummaryHeaderFooterDivColor("#AA8C8C8C");
        setRecordSummaryHeaderFooterDivColorForBlack("#50FFFFFF");
        setRecordSummaryTableViewTitleIconsColor("#444444");
        // A top padding of -2 is stored as given, with no clamping; classic and flat write 0.
        setRecordListingCellPaddingTop(-2);
        setRecordListingCellPaddingLeft(4);
        setRecordListingCellPaddingBottom(2);
        setRecordListingCellPaddingRight(4);
        setRecordListingBackgroundColor("#EAEAEA");
        setRecordListingWidthBetweenTitlebarToListview(20);
        // Elevation 2 here, and the corner radius 3 and group-by colour "#eeeeee" below, equal the
        // initializers. These writes change something only after a direct setter call has altered
        // those fields.
        setRecordListingCardElevation(2);
        setRecordListingShowCardShadow(true);
        setRecordListingCardsShadowWidth(2);
        setRecordListingCardsShadowColor("#d0d0d8");
        setRecordListingIsEnableLeftRightPadding(false);
        setRecordListingCellBorderColor("#FFFFFF");
        setRecordListingCardBackgroundColor("#FFFFFF");
        setRecordListingCardsTextSize(16);
        setRecordListingCardsHeight(70);
        setRecordListingDividerLeftPadding(0);
        setRecordListingDividerColor("#C8C7CC");
        setRecordListingGroupHeaderTextSize(16);
        setRecordListingIsGroupHeaderTextAllCaps(false);
        // Group header text is "#dd000000" with 10 above and 10 below. Classic writes "#515151"
        // with 19 and 3, and flat "#515151" with 22 and 0.
        setRecordListingGroupHeaderTextColor("#dd000000");
        setRecordListingGroupHeaderTopPadding(10);
        setRecordListingGroupHeaderBottomPadding(10);
        setRecordListingGroupHeaderDividerRequired(false);
        setRecordListingMenuItemBackgroundColor("#000000");
        setRecordListingMenuItemDividerWidth(1);
        setRecordListingMenuItemDividerColor("#000000");
        setRecordListingMenuItemTextSize(16);
        setRecordListingMenuItemTextColor("#FFFFFF");
        setRecordListingHeaderBackgroundColor("theme");
        setRecordListingHeaderItemBorderWidth(1);
        setRecordListingHeaderItemBorderColor("#AA8C8C8C");
        setRecordListingHeaderItemBorderColorForBlack("#50FFFFFF");
        setRecordListingHeaderItemTextColor("#FFFFFF");
        setRecordListingHeaderMenuShadowWidth(2);
        setRecordListingHeaderMenuShadowColor("#EFEFF4");
        setRecordListingHeaderNotificationTextColor("#2C290E");
        setRecordListingHeaderNotificationTextBackgroundColor("#FFEA56");
        setRecordListingHeaderNotificationTextBorderWidth(1);
        setRecordListingRecordMenuBackgroundColor("#F9F9F9");
        setRecordListingRecordMenuItemBorderWidth(1);
        setRecordListingRecordMenuItemBorderColor("#CACACA");
        setRecordListingRecordMenuItemTextColor("#464646");
        setRecordListingRecordMenuShadowWidth(2);
        setRecordListingRecordMenuHighlightedColor("#EFEFF4");
        setRecordListingSelectionScreenIsCheckBoxVisibleForEachCard(true);
        setRecordListingSelectionScreenCheckBoxTriangleWidth(15);
        setRecordListingSelectionScreenCheckBoxTriangleHeight(15);
        setRecordListingSelectionScreenCheckBoxTriangleBackgroundColor("#EFEFF4");
        setRecordListingSelectionScreenSelectedCheckBoxTriangleBackgroundColor("#EFEFF4");
        setRecordListingSelectionScreenSelectedTickImageSize(12);
        setRecordListingSelectionScreenSelectedCardLayoutBorderWidth(3);
        setRecordListingSelectionScreenSelectedCardLayoutBorderColor("#EFEFF4");
        setGridViewTableHeaderBgColor("#efefef");
        serRecordlistingGroubyHeaderBackgroundColorForList("#eeeeee");
        setRecordListingCardCornerRadius(3);

        setCalendarFreeScrollViewBackgroundColor("#FFFFFF");
        setCalendarFreeScrollViewTextSize(16);
        // The "#000000" selection background and the 10 calendar listing gap are material-only;
        // classic and flat write "theme" and 0.
        setCalendarFreeScrollViewSelectionBackgroundColor("#000000");
        setCalendarRecordListingWidthBetweenTitlebarToListview(10);
        setCalendarMonthViewTextSize(12);
        setCalendarMonthViewTodaySelectionColor("theme");
        // Written without "#", unlike the "#000000" that classic and flat pass to the same setter.
        setCalendarMonthViewSelectionCircleBackgroundColor("000000");
        setCalendarHeaderBackgroundColor("#FFFFFF");
        setCalendarHeaderItemBorderWidth(1);
        setCalendarHeaderItemBorderColor("#AFAFAF");
        setCalendarHeaderItemBorderColorForBlack("#AFAFAF");
        setCalendarHeaderItemTextColor("#8C000000");
        setCalendarHeaderMenuShadowWidth(2);
        setCalendarHeaderMenuShadowColor("#EFEFF4");
        setCalendarHeaderNotificationTextColor("#2C290E");
        setCalendarHeaderNotificationTextBackgroundColor("#FFEA56");
        setFormLayoutType(1);
        // Material's form card margins are top 25, left 8, right 8 and bottom 30; both other
        // presets write 0 on every side.
        setFormCardTopMargin(25);
        setFormCardLeftMargin(8);
        setFormCardRightMargin(8);
        setFormCardBottomMargin(30);
        setFormCardBackgroundColor("eeeeee");
        setFormCardShadowColor("");
        setFormCardShadowWidth(0);
        setFormCardBorderColor(0);
        setFormCardBoederWidth(0);
        setFormCardCornerRadius(0);
        // "212121" for field names is material-only; classic and flat write "000000".
        setFieldNameColor("212121");
        setFieldNameSize(16);
        setFieldNameFont("normal");
        setFieldValueColor("000000");
        setFieldValueSize(16);
        setFieldValueFont("normal");
        setFieldValueShadowColor("");
        setFieldValueShadowWidth(0);
        setFieldValueBorderWidth(0);
        setFieldValueCornerRadius(0);
        setChoiceFieldDropDownIcon("");
        setCRMFieldIcon("");
        setImageFieldIcon("");
        setVideoFieldIcon("");
        setAudioFieldIcon("");
        setFileUploadFieldIcon("");
        setSubmitButtonColor("4cc586");
        setSubmitButtonTextColor("ffffff");
        setSubmitButtonTextSize(20);
        setSubmitButtonBorderColor("4cc586");
        setSubmitButtonBorderWidth(0);
        setSubmitButtonShadowColor("");
        setSubmitButtonShadowWidth(0);
        setSubmitButtonCornerRadius(2);
        setResetButtonColor("7b7b7b");
        setResetButtonTextColor("ffffff");
        setResetButtonTextSize(20);
        setResetButtonBorderColor("7b7b7b");
        setResetButtonBorderWidth(0);
        setResetButtonShadowColor("");
        setResetButtonShadowWidth(0);
        setResetButtonCornerRadius(2);
        setBulkActionScreenSelectionColor("theme");
        setBulkActionScreencheckBoxColor("#FFFFFF");
    }

    /**
     * 1 initially and after classic or material, and 0 after flat. The dashboard overlay keeps the
     * layout's value.
     */
    public static int getTitleTextPosition() {
        return titleTextPosition;
    }

    public static void setTitleTextPosition(int titleTextPosition) {
        ZCTheme.titleTextPosition = titleTextPosition;
    }

    /**
     * 18, or 20 after material. The dashboard overlay writes 18 whatever layout came first.
     */
    public static int getTitleTextSize() {
        return titleTextSize;
    }

    public static void setTitleTextSize(int titleTextSize) {
        ZCTheme.titleTextSize = titleTextSize;
    }

    /**
     * "#ffffff" after classic or material, "#030303" after flat, and "#DE000000" while the
     * dashboard overlay is in effect.
     */
    public static String getTitleTextColor() {
        return titleTextColor;
    }

    public static void setTitleTextColor(String titleTextColor) {
        ZCTheme.titleTextColor = titleTextColor;
    }

    public static int getTitleTextStyle() {
        return titleTextStyle;
    }

    public static void setTitleTextStyle(int titleTextStyle) {
        ZCTheme.titleTextStyle = titleTextStyle;
    }

    /**
     * "theme" after classic or material, and "#fafafa" after flat or the dashboard overlay.
     */
    public static String getTitleBarColor() {
        return titleBarColor;
    }

    public static void setTitleBarColor(String titleBarColor) {
        ZCTheme.titleBarColor = titleBarColor;
    }

    /**
     * 56 after every preset, and 45 while the dashboard overlay is in effect.
     */
    public static int getTitleBarHeight() {
        return titleBarHeight;
    }

    public static void setTitleBarHeight(int titleBarHeight) {
        ZCTheme.titleBarHeight = titleBarHeight;
    }

    /**
     * Every preset and the overlay write 2.
     */
    public static void setTitleBarShadowWidth(int titleBarShadowWidth) {
        ZCTheme.titleBarShadowWidth = titleBarShadowWidth;
    }

    /**
     * "#ffffff" after classic or material, "theme" after flat, and "#DE000000" under the dashboard
     * overlay.
     */
    public static String getMenuIconColor() {
        return menuIconColor;
    }

    public static void setMenuIconColor(String menuIconColor) {
        ZCTheme.menuIconColor = menuIconColor;
    }

    /**
     * 3 initially and after classic or material, and 4 after flat or the dashboard overlay.
     */
    public static int getStatusBarStyle() {
        return statusBarStyle;
    }

    public static void setStatusBarStyle(int statusBarStyle) {
        ZCTheme.statusBarStyle = statusBarStyle;
    }

    public static String getStatusBarBGColor() {
        return statusBarBGColor;
    }

    public static void setStatusBarBGColor(String statusBarBGColor) {
        ZCTheme.statusBarBGColor = statusBarBGColor;
    }

    /**
     * Every preset and the overlay write true. Within this class, false comes only from a direct
     * setDefaultBackButton(false) call.
     */
    public static boolean isDefaultBackButton() {
        return defaultBackButton;
    }

    public static void setDefaultBackButton(boolean defaultBackButton) {
        ZCTheme.defaultBackButton = defaultBackButton;
    }

    public static String getDefaultBackButtonColor() {
        return defaultBackButtonColor;
    }

    public static void setDefaultBackButtonColor(String defaultBackButtonColor) {
        ZCTheme.defaultBackButtonColor = defaultBackButtonColor;
    }

    public static void setTitleBarBottomBorderWidth(
            int titleBarBottomBorderWidth) {
        ZCTheme.titleBarBottomBorderWidth = titleBarBottomBorderWidth;
    }

    public static void setTitleBarBottomBorderColor(
            String titleBarBottomBorderColor) {
        ZCTheme.titleBarBottomBorderColor = titleBarBottomBorderColor;
    }

    /**
     * Every preset and the overlay pass true.
     */
    public static void setSelectionScreenTitleBar(boolean isSelectionScreenTitleBar) {
        ZCTheme.isSelectionScreenTitleBar = isSelectionScreenTitleBar;
    }

    /**
     * 2 only before any preset runs. Classic and material write 6 and flat 1, and the dashboard
     * overlay keeps the layout's value.
     */
    public static int getCancelButtonPosition() {
        return cancelButtonPosition;
    }

    public static void setCancelButtonPosition(int cancelButtonPosition) {
        ZCTheme.cancelButtonPosition = cancelButtonPosition;
    }

    public static String getCancelButtonColor() {
        return cancelButtonColor;
    }

    public static void setCancelButtonColor(String cancelButtonColor) {
        ZCTheme.cancelButtonColor = cancelButtonColor;
    }

    public static String getDoneButtonColor() {
        return doneButtonColor;
    }

    public static void setDoneButtonColor(String doneButtonColor) {
        ZCTheme.doneButtonColor = doneButtonColor;
    }

    /**
     * 18 after classic, flat or the overlay, and 16 after material.
     */
    public static int getCancelAndDoneButtonSize() {
        return cancelAndDoneButtonSize;
    }

    public static void setCancelAndDoneButtonSize(int cancelAndDoneButtonSize) {
        ZCTheme.cancelAndDoneButtonSize = cancelAndDoneButtonSize;
    }

    /**
     * 3 only before any preset runs; all three presets write 2.
     */
    public static int getDoneButtonPosition() {
        return doneButtonPosition;
    }

    public static void setDoneButtonPosition(int doneButtonPosition) {
        ZCTheme.doneButtonPosition = doneButtonPosition;
    }

    public static void setComponentIconColor(String componentIconColor) {
        ZCTheme.componentIconColor = componentIconColor;
    }

    public static void setComponentTextColor(String componentTextColor) {
        ZCTheme.componentTextColor = componentTextColor;
    }

    public static void setComponentTextSize(int componentTextSize) {
        ZCTheme.componentTextSize = componentTextSize;
    }

    public static void setComponentIconWidth(int componentIconWidth) {
        ZCTheme.componentIconWidth = componentIconWidth;
    }

    public static void setComponentIconHeight(int componentIconHeight) {
        ZCTheme.componentIconHeight = componentIconHeight;
    }

    public static int getSectionListingType() {
        return sectionListingType;
    }

    public static void setSectionListingType(int sectionListingType) {
        ZCTheme.sectionListingType = sectionListingType;
    }

    public static void setSectionListingBackgroundColor(
            String sectionListingBackgroundColor) {
        ZCTheme.sectionListingBackgroundColor = sectionListingBackgroundColor;
    }

    public static void setSectionListingWidthBetweenTitlebarToListview(
            int sectionListingWidthBetweenTitlebarToListview) {
        ZCTheme.sectionListingWidthBetweenTitlebarToListview = sectionListingWidthBetweenTitlebarToListview;
    }

    public static void setSectionListingCardsShadowWidth(
            int sectionListingCardsShadowWidth) {
        ZCTheme.sectionListingCardsShadowWidth = sectionListingCardsShadowWidth;
    }

    public static void setSectionListingCardsPaddingWidth(
            int sectionListingCardsPaddingWidth) {
        ZCTheme.sectionListingCardsPaddingWidth = sectionListingCardsPaddingWidth;
    }

    public static void setHamburgerSelectedComponentLeftBorderWidth(
            int hamburgerSelectedComponentLeftBorderWidth) {
        ZCTheme.hamburgerSelectedComponentLeftBorderWidth = hamburgerSelectedComponentLeftBorderWidth;
    }

    public static void setHamburgerSelectedComponentTopBottomBorderWidth(
            int hamburgerSelectedComponentTopBottomBorderWidth) {
        ZCTheme.hamburgerSelectedComponentTopBottomBorderWidth = hamburgerSelectedComponentTopBottomBorderWidth;
    }

    public static void setBottomBarHeight(int bottomBarHeight) {
        ZCTheme.bottomBarHeight = bottomBarHeight;
    }

    public static void setWidthOfSepatatorAboveBottombar(
            int widthOfSepatatorAboveBottombar) {
        ZCTheme.widthOfSepatatorAboveBottombar = widthOfSepatatorAboveBottombar;
    }

    public static void setBottomBarSeparatorBackgroundColor(
            String bottomBarSeparatorBackgroundColor) {
        ZCTheme.bottomBarSeparatorBackgroundColor = bottomBarSeparatorBackgroundColor;
    }

    public static void setBottomBarBackgroundColor(String bottomBarBackgroundColor) {
        ZCTheme.bottomBarBackgroundColor = bottomBarBackgroundColor;
    }

    public static void setNoOfItemsInBottomBar(int noOfItemsInBottomBar) {
        ZCTheme.noOfItemsInBottomBar = noOfItemsInBottomBar;
    }

    public static void setPositionOfTextWithRespectToIconInBottomBar(
            int positionOfTextWithRespectToIconInBottomBar) {
        ZCTheme.positionOfTextWithRespectToIconInBottomBar = positionOfTextWithRespectToIconInBottomBar;
    }

    public static void setBottomBarIconColor(String bottomBarIconColor) {
        ZCTheme.bottomBarIconColor = bottomBarIconColor;
    }

    public static void setBottomBarTextColor(String bottomBarTextColor) {
        ZCTheme.bottomBarTextColor = bottomBarTextColor;
    }

    public static void setBottomBarTextSize(int bottomBarTextSize) {
        ZCTheme.bottomBarTextSize = bottomBarTextSize;
    }

    public static void setBottomBarDividerWidth(int bottomBarDividerWidth) {
        ZCTheme.bottomBarDividerWidth = bottomBarDividerWidth;
    }

    public static void setBottomBarSelectedIconColor(
            String bottomBarSelectedIconColor) {
        ZCTheme.bottomBarSelectedIconColor = bottomBarSelectedIconColor;
    }

    public static void setBottomBarSelectedTextColor(
            String bottomBarSelectedTextColor) {
        ZCTheme.bottomBarSelectedTextColor = bottomBarSelectedTextColor;
    }

    public static void setBottomBarSelectedBackgroundColor(
            String bottomBarSelectedBackgroundColor) {
        ZCTheme.bottomBarSelectedBackgroundColor = bottomBarSelectedBackgroundColor;
    }

    public static void setFilterGroupScreenBGColor(String filterGroupScreenBGColor) {
        ZCTheme.filterGroupScreenBGColor = filterGroupScreenBGColor;
    }

    public static void setFilterGroupScreenGroupHeaderBGColor(
            String filterGroupScreenGroupHeaderBGColor) {
        ZCTheme.filterGroupScreenGroupHeaderBGColor = filterGroupScreenGroupHeaderBGColor;
    }

    /**
     * 0 after classic, and 1 after flat or material.
     */
    public static int getFilterGroupScreenGroupHeaderTextStyle() {
        return filterGroupScreenGroupHeaderTextStyle;
    }

    public static void setFilterGroupScreenGroupHeaderTextStyle(
            int filterGroupScreenGroupHeaderTextStyle) {
        ZCTheme.filterGroupScreenGroupHeaderTextStyle = filterGroupScreenGroupHeaderTextStyle;
    }

    /**
     * 14 after classic or material, and 16 after flat.
     */
    public static int getFilterGroupScreenGroupHeaderTextSize() {
        return filterGroupScreenGroupHeaderTextSize;
    }

    public static void setFilterGroupScreenGroupHeaderTextSize(
            int filterGroupScreenGroupHeaderTextSize) {
        ZCTheme.filterGroupScreenGroupHeaderTextSize = filterGroupScreenGroupHeaderTextSize;
    }

    /**
     * 2 in every preset. The border colour below is "#e9e9e9", "#efeff4" or "#ffffff" after
     * classic, flat or material, matching each preset's group header background.
     */
    public static int getFilterGroupScreenGroupHeaderBorderWidth() {
        return filterGroupScreenGroupHeaderBorderWidth;
    }

    public static void setFilterGroupScreenGroupHeaderBorderWidth(
            int filterGroupScreenGroupHeaderBorderWidth) {
        ZCTheme.filterGroupScreenGroupHeaderBorderWidth = filterGroupScreenGroupHeaderBorderWidth;
    }

    public static String getFilterGroupScreenGroupHeaderBorderColor() {
        return filterGroupScreenGroupHeaderBorderColor;
    }

    public static void setFilterGroupScreenGroupHeaderBorderColor(
            String filterGroupScreenGroupHeaderBorderColor) {
        ZCTheme.filterGroupScreenGroupHeaderBorderColor = filterGroupScreenGroupHeaderBorderColor;
    }

    /**
     * 2 initially and after material, and 1 after classic or flat.
     */
    public static int getFilterGroupScreenCheckBoxPosition() {
        return filterGroupScreenCheckBoxPosition;
    }

    public static void setFilterGroupScreenCheckBoxPosition(
            int filterGroupScreenCheckBoxPosition) {
        ZCTheme.filterGroupScreenCheckBoxPosition = filterGroupScreenCheckBoxPosition;
    }

    public static void setFilterGroupScreenCheckBoxBackgroundColor(
            String filterGroupScreenCheckBoxBackgroundColor) {
        ZCTheme.filterGroupScreenCheckBoxBackgroundColor = filterGroupScreenCheckBoxBackgroundColor;
    }

    public static void setFilterGroupScreenCheckBoxBorderWidth(
            int filterGroupScreenCheckBoxBorderWidth) {
        ZCTheme.filterGroupScreenCheckBoxBorderWidth = filterGroupScreenCheckBoxBorderWidth;
    }

    public static void setFilterGroupScreenCheckBoxBorderColor(
            String filterGroupScreenCheckBoxBorderColor) {
        ZCTheme.filterGroupScreenCheckBoxBorderColor = filterGroupScreenCheckBoxBorderColor;
    }

    public static void setFilterGroupScreenSelectedTickMarkColor(
            String filterGroupScreenSelectedTickMarkColor) {
        ZCTheme.filterGroupScreenSelectedTickMarkColor = filterGroupScreenSelectedTickMarkColor;
    }

    public static void setFilterGroupScreenSelectedCheckBoxbackgroundColor(
            String filterGroupScreenSelectedCheckBoxbackgroundColor) {
        ZCTheme.filterGroupScreenSelectedCheckBoxbackgroundColor = filterGroupScreenSelectedCheckBoxbackgroundColor;
    }

    /**
     * true after classic or flat, and false after material. The group-by flag below follows the
     * same pattern.
     */
    public static boolean isFilterGroupScreenFilterScreenIsDividerRequired() {
        return filterGroupScreenFilterScreenIsDividerRequired;
    }

    public static boolean isFilterGroupScreenGroupByScreenIsDividerRequired() {
        return filterGroupScreenGroupByScreenIsDividerRequired;
    }

    public static void setFilterGroupScreenFilterScreenIsDividerRequired(
            boolean filterGroupScreenFilterScreenIsDividerRequired) {
        ZCTheme.filterGroupScreenFilterScreenIsDividerRequired = filterGroupScreenFilterScreenIsDividerRequired;
    }

    public static void setFilterGroupScreenGroupByScreenIsDividerRequired(
            boolean filterGroupScreenGroupByScreenIsDividerRequired) {
        ZCTheme.filterGroupScreenGroupByScreenIsDividerRequired = filterGroupScreenGroupByScreenIsDividerRequired;
    }

    public static int getFilterGroupScreenDividerLeftPadding() {
        return filterGroupScreenDividerLeftPadding;
    }

    public static void setFilterGroupScreenDividerLeftPadding(
            int filterGroupScreenDividerLeftPadding) {
        ZCTheme.filterGroupScreenDividerLeftPadding = filterGroupScreenDividerLeftPadding;
    }

    /*
     * Search Screen
     */
    public static void setSearchScreenIsPaddingRequired(
            boolean searchScreenIsPaddingRequired) {
        ZCTheme.searchScreenIsPaddingRequired = searchScreenIsPaddingRequired;
    }

    public static void setSearchScreenPaddingWidthBelowTitleBar(
            int searchScreenPaddingWidthBelowTitleBar) {
        ZCTheme.searchScreenPaddingWidthBelowTitleBar = searchScreenPaddingWidthBelowTitleBar;
    }

    public static void setSearchScreenContentTextSize(
            int searchScreenContentTextSize) {
        ZCTheme.searchScreenContentTextSize = searchScreenContentTextSize;
    }

    public static void setSearchScreenAddOrRemoveIconColor(
            String searchScreenAddOrRemoveIconColor) {
        ZCTheme.searchScreenAddOrRemoveIconColor = searchScreenAddOrRemoveIconColor;
    }

    public static void setSearchScreenpaddingWidth(int searchScreenpaddingWidth) {
        ZCTheme.searchScreenpaddingWidth = searchScreenpaddingWidth;
    }

    public static void setSearchScreenIsSearchCancelButtonRequired(
            boolean searchScreenIsSearchCancelButtonRequired) {
        ZCTheme.searchScreenIsSearchCancelButtonRequired = searchScreenIsSearchCancelButtonRequired;
    }

    public static void setSearchScreenSearchCancelButtonWidth(
            int searchScreenSearchCancelButtonWidth) {
        ZCTheme.searchScreenSearchCancelButtonWidth = searchScreenSearchCancelButtonWidth;
    }

    public static void setSearchScreenSearchCancelButtonHeight(
            int searchScreenSearchCancelButtonHeight) {
        ZCTheme.searchScreenSearchCancelButtonHeight = searchScreenSearchCancelButtonHeight;
    }

    public static void setSearchScreenSearchCancelbuttonBackgroundColor(
            String searchScreenSearchCancelbuttonBackgroundColor) {
        ZCTheme.searchScreenSearchCancelbuttonBackgroundColor = searchScreenSearchCancelbuttonBackgroundColor;
    }

    public static void setSearchScreenSearchCancelButtonTextColor(
            String searchScreenSearchCancelButtonTextColor) {
        ZCTheme.searchScreenSearchCancelButtonTextColor = searchScreenSearchCancelButtonTextColor;
    }

    public static void setSearchScreenSearchCancelbuttonShadowWidth(
            int searchScreenSearchCancelbuttonShadowWidth) {
        ZCTheme.searchScreenSearchCancelbuttonShadowWidth = searchScreenSearchCancelbuttonShadowWidth;
    }

    public static void setSearchScreenSearchCancelButtonShadowColor(
            String searchScreenSearchCancelButtonShadowColor) {
        ZCTheme.searchScreenSearchCancelButtonShadowColor = searchScreenSearchCancelButtonShadowColor;
    }

    public static String getRecordSummaryBGColor() {
        return recordSummaryBGColor;
    }

    public static void setRecordSummaryBGColor(String recordSummaryBGColor) {
        ZCTheme.recordSummaryBGColor = recordSummaryBGColor;
    }

    public static boolean isRecordSummaryIsLeftAndRightPaddingRequired() {
        return recordSummaryIsLeftAndRightPaddingRequired;
    }

    public static void setRecordSummaryIsLeftAndRightPaddingRequired(
            boolean recordSummaryIsLeftAndRightPaddingRequired) {
        ZCTheme.recordSummaryIsLeftAndRightPaddingRequired = recordSummaryIsLeftAndRightPaddingRequired;
    }

    /**
     * 16 in every preset.
     */
    public static int getRecordSummaryPageIndexTextSize() {
        return recordSummaryPageIndexTextSize;
    }

    public static void setRecordSummaryPageIndexTextSize(
            int recordSummaryPageIndexTextSize) {
        ZCTheme.recordSummaryPageIndexTextSize = recordSummaryPageIndexTextSize;
    }

    public static int getRecordSummaryTabBarLayoutBorderWidth() {
        return recordSummaryTabBarLayoutBorderWidth;
    }

    public static void setRecordSummaryTabBarLayoutBorderWidth(
            int recordSummaryTabBarLayoutBorderWidth) {
        ZCTheme.recordSummaryTabBarLayoutBorderWidth = recordSummaryTabBarLayoutBorderWidth;
    }

    public static void setRecordSummaryTabBarLayoutShadowWidth(
            int recordSummaryTabBarLayoutShadowWidth) {
        ZCTheme.recordSummaryTabBarLayoutShadowWidth = recordSummaryTabBarLayoutShadowWidth;
    }

    public static int getRecordSummaryTabBarLayoutDividerWidth() {
        return recordSummaryTabBarLayoutDividerWidth;
    }

    public static void setRecordSummaryTabBarLayoutDividerWidth(
            int recordSummaryTabBarLayoutDividerWidth) {
        ZCTheme.recordSummaryTabBarLayoutDividerWidth = recordSummaryTabBarLayoutDividerWidth;
    }

    public static int getRecordSummarySelectedTabBarBottomViewWidth() {
        return recordSummarySelectedTabBarBottomViewWidth;
    }

    public static void setRecordSummarySelectedTabBarBottomViewWidth(
            int recordSummarySelectedTabBarBottomViewWidth) {
        ZCTheme.recordSummarySelectedTabBarBottomViewWidth = recordSummarySelectedTabBarBottomViewWidth;
    }

    /**
     * "#F9F9F9" after classic, "#FFFFFF" after flat, and "theme" after material, where the
     * underline width is 2.
     */
    public static String getRecordSummarySelectedTabBarBottomViewColor() {
        return recordSummarySelectedTabBarBottomViewColor;
    }

    public static void setRecordSummarySelectedTabBarBottomViewColor(
            String recordSummarySelectedTabBarBottomViewColor) {
        ZCTheme.recordSummarySelectedTabBarBottomViewColor = recordSummarySelectedTabBarBottomViewColor;
    }

    /**
     * "#000000" after classic or material, and "theme" after flat.
     */
    public static String getRecordSummarySelectedTabBarTextColor() {
        return recordSummarySelectedTabBarTextColor;
    }

    public static void setRecordSummarySelectedTabBarTextColor(
            String recordSummarySelectedTabBarTextColor) {
        ZCTheme.recordSummarySelectedTabBarTextColor = recordSummarySelectedTabBarTextColor;
    }

    public static int getRecordSummarySelectedTabBarDividerWidth() {
        return recordSummarySelectedTabBarDividerWidth;
    }

    public static void setRecordSummarySelectedTabBarDividerWidth(
            int recordSummarySelectedTabBarDividerWidth) {
        ZCTheme.recordSummarySelectedTabBarDividerWidth = recordSummarySelectedTabBarDividerWidth;
    }

    /**
     * "#CACACA" after classic, "#C8C7CC" after flat, and "#3A54B2" after material.
     */
    public static String getRecordSummarySelectedTabBarDividerColor() {
        return recordSummarySelectedTabBarDividerColor;
    }

    public static void setRecordSummarySelectedTabBarDividerColor(
            String recordSummarySelectedTabBarDividerColor) {
        ZCTheme.recordSummarySelectedTabBarDividerColor = recordSummarySelectedTabBarDividerColor;
    }

    public static void setRecordSummaryContentTableTextSize(
            int recordSummaryContentTableTextSize) {
        ZCTheme.recordSummaryContentTableTextSize = recordSummaryContentTableTextSize;
    }

    public static void setRecordSummaryContentTableShadowWidth(
            int recordSummaryContentTableShadowWidth) {
        ZCTheme.recordSummaryContentTableShadowWidth = recordSummaryContentTableShadowWidth;
    }

    public static int getRecordSummaryContentTableTextAlignment() {
        return recordSummaryContentTableTextAlignment;
    }

    public static void setRecordSummaryContentTableTextAlignment(
            int recordSummaryContentTableTextAlignment) {
        ZCTheme.recordSummaryContentTableTextAlignment = recordSummaryContentTableTextAlignment;
    }

    public static void setRecordSummaryContentTableRowWidth(
            int recordSummaryContentTableRowWidth) {
        ZCTheme.recordSummaryContentTableRowWidth = recordSummaryContentTableRowWidth;
    }

    public static String getRecordSummaryHeaderFooterDivColor() {
        return recordSummaryHeaderFooterDivColor;
    }

    public static void setRecordSummaryHeaderFooterDivColor(String recordSummaryHeaderFooterDivColor) {
        ZCTheme.recordSummaryHeaderFooterDivColor = recordSummaryHeaderFooterDivColor;
    }

    public static String getRecordSummaryHeaderFooterDivColorForBlack() {
        return recordSummaryHeaderFooterDivColorForBlack;
    }

    public static void setRecordSummaryHeaderFooterDivColorForBlack(String recordSummaryHeaderFooterDivColorForBlack) {
        ZCTheme.recordSummaryHeaderFooterDivColorForBlack = recordSummaryHeaderFooterDivColorForBlack;
    }

    /**
     * Cell paddings (top, left, bottom, right) are 0, 16, 16, 16 after classic, 0, 0, 20, 0 after
     * flat, and -2, 4, 2, 4 after material. This getter can therefore return a negative value.
     */
    public static int getRecordListingCellPaddingTop() {
        return recordListingCellPaddingTop;
    }

    public static void setRecordListingCellPaddingTop(
            int recordListingCellPaddingTop) {
        ZCTheme.recordListingCellPaddingTop = recordListingCellPaddingTop;
    }

    public static int getRecordListingCellPaddingLeft() {
        return recordListingCellPaddingLeft;
    }

    public static void setRecordListingCellPaddingLeft(
            int recordListingCellPaddingLeft) {
        ZCTheme.recordListingCellPaddingLeft = recordListingCellPaddingLeft;
    }

    public static int getRecordListingCellPaddingBottom() {
        return recordListingCellPaddingBottom;
    }

    public static void setRecordListingCellPaddingBottom(
            int recordListingCellPaddingBottom) {
        ZCTheme.recordListingCellPaddingBottom = recordListingCellPaddingBottom;
    }

    public static int getRecordListingCellPaddingRight() {
        return recordListingCellPaddingRight;
    }

    public static void setRecordListingCellPaddingRight(
            int recordListingCellPaddingRight) {
        ZCTheme.recordListingCellPaddingRight = recordListingCellPaddingRight;
    }

    public static String getRecordListingBackgroundColor() {
        return recordListingBackgroundColor;
    }

    public static void setRecordListingBackgroundColor(
            String recordListingBackgroundColor) {
        ZCTheme.recordListingBackgroundColor = recordListingBackgroundColor;
    }

    /**
     * 16 after classic, and 20 after flat or material.
     */
    public static int getRecordListingWidthBetweenTitlebarToListview() {
        return recordListingWidthBetweenTitlebarToListview;
    }

    public static void setRecordListingWidthBetweenTitlebarToListview(
            int recordListingWidthBetweenTitlebarToListview) {
        ZCTheme.recordListingWidthBetweenTitlebarToListview = recordListingWidthBetweenTitlebarToListview;
    }

    public static void setRecordListingShowCardShadow(boolean value) {
        recordListingShowCardShadow = value;
    }

    public static void setRecordListingCardsShadowWidth(
            int recordListingCardsShadowWidth) {
        ZCTheme.recordListingCardsShadowWidth = recordListingCardsShadowWidth;
    }

    public static void setRecordListingCardsShadowColor(String value) {
        recordListingCardsShadowColor = value;
    }

    public static void setRecordListingIsEnableLeftRightPadding(
            boolean recordListingIsEnableLeftRightPadding) {
        ZCTheme.recordListingIsEnableLeftRightPadding = recordListingIsEnableLeftRightPadding;
    }

    /**
     * "#D0D0D8" after classic, "#C8C7CC" after flat, and "#FFFFFF" after material.
     */
    public static String getRecordListingCellBorderColor() {
        return recordListingCellBorderColor;
    }

    public static void setRecordListingCellBorderColor(
            String recordListingCellBorderColor) {
        ZCTheme.recordListingCellBorderColor = recordListingCellBorderColor;
    }

    /**
     * "#FFFFFF" in every preset.
     */
    public static String getRecordListingCardBackgroundColor() {
        return recordListingCardBackgroundColor;
    }

    public static void setRecordListingCardBackgroundColor(String value) {
        recordListingCardBackgroundColor = value;
    }

    public static void setRecordListingCardsTextSize(int value) {
        recordListingCardsTextSize = value;
    }

    public static void setRecordListingCardsHeight(int value) {
        recordListingCardsHeight = value;
    }

    public static int getRecordListingDividerLeftPadding() {
        return recordListingDividerLeftPadding;
    }

    public static void setRecordListingDividerLeftPadding(int value) {
        recordListingDividerLeftPadding = value;
    }

    /**
     * "#C8C7CC" in every preset.
     */
    public static String getRecordListingDividerColor() {
        return recordListingDividerColor;
    }

    public static void setRecordListingDividerColor(String value) {
        recordListingDividerColor = value;
    }

    /**
     * 16 in every preset, the same as the initializer.
     */
    public static int getRecordListingGroupHeaderTextSize() {
        return recordListingGroupHeaderTextSize;
    }

    public static void setRecordListingGroupHeaderTextSize(int value) {
        recordListingGroupHeaderTextSize = value;
    }

    public static void setRecordListingIsGroupHeaderTextAllCaps(boolean value) {
        recordListingIsGroupHeaderTextAllCaps = value;
    }

    public static String getRecordListingGroupHeaderTextColor() {
        return recordListingGroupHeaderTextColor;
    }

    public static void setRecordListingGroupHeaderTextColor(String value) {
        recordListingGroupHeaderTextColor = value;
    }

    public static int getRecordListingGroupHeaderTopPadding() {
        return recordListingGroupHeaderTopPadding;
    }

    public static int getRecordListingGroupHeaderBottomPadding() {
        return recordListingGroupHeaderBottomPadding;
    }

    public static void setRecordListingGroupHeaderBottomPadding(
            int recordListingGroupHeaderBottomPadding) {
        ZCTheme.recordListingGroupHeaderBottomPadding = recordListingGroupHeaderBottomPadding;
    }

    public static void setRecordListingGroupHeaderTopPadding(int value) {
        recordListingGroupHeaderTopPadding = value;
    }

    public static void setRecordListingGroupHeaderDividerRequired(
            boolean isRecordListingGroupHeaderDividerRequired) {
        ZCTheme.isRecordListingGroupHeaderDividerRequired = isRecordListingGroupHeaderDividerRequired;
    }

    public static String getRecordListingMenuItemBackgroundColor() {
        return recordListingMenuItemBackgroundColor;
    }

    public static void setRecordListingMenuItemBackgroundColor(String value) {
        recordListingMenuItemBackgroundColor = value;
    }

    public static void setRecordListingMenuItemDividerWidth(int value) {
        recordListingMenuItemDividerWidth = value;
    }

    public static String getRecordListingMenuItemDividerColor() {
        return recordListingMenuItemDividerColor;
    }

    public static void setRecordListingMenuItemDividerColor(String value) {
        recordListingMenuItemDividerColor = value;
    }

    public static void setRecordListingMenuItemTextSize(int value) {
        recordListingMenuItemTextSize = value;
    }

    /**
     * "#FFFFFF" in every preset, replacing the initial "#EFEFF4".
     */
    public static String getRecordListingMenuItemTextColor() {
        return recordListingMenuItemTextColor;
    }

    public static void setRecordListingMenuItemTextColor(String value) {
        recordListingMenuItemTextColor = value;
    }

    /**
     * "theme" after classic or material, and "#FFF8F8F8" after flat.
     */
    public static String getRecordListingHeaderBackgroundColor() {
        return recordListingHeaderBackgroundColor;
    }

    public static void setRecordListingHeaderBackgroundColor(String value) {
        recordListingHeaderBackgroundColor = value;
    }

    /**
     * 1 in every preset and in the overlay.
     */
    public static int getRecordListingHeaderItemBorderWidth() {
        return recordListingHeaderItemBorderWidth;
    }

    public static void setRecordListingHeaderItemBorderWidth(int value) {
        recordListingHeaderItemBorderWidth = value;
    }

    /**
     * "#50000000" after classic, "#B2B2B2" after flat or the overlay, and "#AA8C8C8C" after
     * material.
     */
    public static String getRecordListingHeaderItemBorderColor() {
        return recordListingHeaderItemBorderColor;
    }

    public static void setRecordListingHeaderItemBorderColor(String value) {
        recordListingHeaderItemBorderColor = value;
    }

    /**
     * "#50FFFFFF" after classic or material, and "#B2B2B2" after flat or the overlay.
     */
    public static String getRecordListingHeaderItemBorderColorForBlack() {
        return recordListingHeaderItemBorderColorForBlack;
    }

    public static void setRecordListingHeaderItemBorderColorForBlack(String recordListingHeaderItemBorderColorForBlack) {
        ZCTheme.recordListingHeaderItemBorderColorForBlack = recordListingHeaderItemBorderColorForBlack;
    }

    /**
     * "#FFFFFF" after classic or material, and "theme" after flat; the overlay leaves it.
     */
    public static String getRecordListingHeaderItemTextColor() {
        return recordListingHeaderItemTextColor;
    }

    public static void setRecordListingHeaderItemTextColor(String value) {
        recordListingHeaderItemTextColor = value;
    }

    public static void setRecordListingHeaderMenuShadowWidth(int value) {
        recordListingHeaderMenuShadowWidth = value;
    }

    public static void setRecordListingHeaderMenuShadowColor(String value) {
        recordListingHeaderMenuShadowColor = value;
    }

    public static String getRecordListingHeaderNotificationTextColor() {
        return recordListingHeaderNotificationTextColor;
    }

    public static void setRecordListingHeaderNotificationTextColor(String value) {
        recordListingHeaderNotificationTextColor = value;
    }

    public static String getRecordListingHeaderNotificationTextBackgroundColor() {
        return recordListingHeaderNotificationTextBackgroundColor;
    }

    public static void setRecordListingHeaderNotificationTextBackgroundColor(String value) {
        recordListingHeaderNotificationTextBackgroundColor = value;
    }

    public static void setRecordListingHeaderNotificationTextBorderWidth(int value) {
        recordListingHeaderNotificationTextBorderWidth = value;
    }

    /**
     * "#F9F9F9" in every preset. The record menu item border colour is "#CACACA" in every preset
     * too.
     */
    public static String getRecordListingRecordMenuBackgroundColor() {
        return recordListingRecordMenuBackgroundColor;
    }

    public static void setRecordListingRecordMenuBackgroundColor(String value) {
        recordListingRecordMenuBackgroundColor = value;
    }

    /**
     * 1 in every preset.
     */
    public static int getRecordListingRecordMenuItemBorderWidth() {
        return recordListingRecordMenuItemBorderWidth;
    }

    public static void setRecordListingRecordMenuItemBorderWidth(int value) {
        recordListingRecordMenuItemBorderWidth = value;
    }

    public static String getRecordListingRecordMenuItemBorderColor() {
        return recordListingRecordMenuItemBorderColor;
    }

    public static void setRecordListingRecordMenuItemBorderColor(String value) {
        recordListingRecordMenuItemBorderColor = value;
    }

    /**
     * "#525252" after classic, "theme" after flat, and "#464646" after material.
     */
    public static String getRecordListingRecordMenuItemTextColor() {
        return recordListingRecordMenuItemTextColor;
    }

    public static void setRecordListingRecordMenuItemTextColor(String value) {
        recordListingRecordMenuItemTextColor = value;
    }

    public static void setRecordListingRecordMenuShadowWidth(int recordListingRecordMenuShadowWidth) {
        ZCTheme.recordListingRecordMenuShadowWidth = recordListingRecordMenuShadowWidth;
    }

    public static void setRecordListingRecordMenuHighlightedColor(String recordListingRecordMenuHighlightedColor) {
        ZCTheme.recordListingRecordMenuHighlightedColor = recordListingRecordMenuHighlightedColor;
    }

    public static void setRecordListingSelectionScreenIsCheckBoxVisibleForEachCard(boolean value) {
        recordListingSelectionScreenIsCheckBoxVisibleForEachCard = value;
    }

    public static void setRecordListingSelectionScreenCheckBoxTriangleWidth(int value) {
        recordListingSelectionScreenCheckBoxTriangleWidth = value;
    }

    public static void setRecordListingSelectionScreenCheckBoxTriangleHeight(int value) {
        recordListingSelectionScreenCheckBoxTriangleHeight = value;
    }

    public static void setRecordListingSelectionScreenCheckBoxTriangleBackgroundColor(String value) {
        recordListingSelectionScreenCheckBoxTriangleBackgroundColor = value;
    }

    public static void setRecordListingSelectionScreenSelectedCheckBoxTriangleBackgroundColor(String value) {
        recordListingSelectionScreenSelectedCheckBoxTriangleBackgroundColor = value;
    }

    public static void setRecordListingSelectionScreenSelectedTickImageSize(int value) {
        recordListingSelectionScreenSelectedTickImageSize = value;
    }

    public static void setRecordListingSelectionScreenSelectedCardLayoutBorderWidth(int value) {
        recordListingSelectionScreenSelectedCardLayoutBorderWidth = value;
    }

    public static void setRecordListingSelectionScreenSelectedCardLayoutBorderColor(String value) {
        recordListingSelectionScreenSelectedCardLayoutBorderColor = value;
    }

    public static void setRecordSummaryTabBarLayoutBorderColor(String recordSummaryTabBarLayoutBorderColor) {
        ZCTheme.recordSummaryTabBarLayoutBorderColor = recordSummaryTabBarLayoutBorderColor;
    }

    /**
     * "#CACACA" after classic, "#C8C7CC" after flat, and "#FFFFFF" after material.
     */
    public static String getRecordSummaryTabBarLayoutBorderColor() {
        return recordSummaryTabBarLayoutBorderColor;
    }

    public static void setRecordSummarySelectedTabBarBGColor(String recordSummarySelectedTabBarBGColor) {
        ZCTheme.recordSummarySelectedTabBarBGColor = recordSummarySelectedTabBarBGColor;
    }

    /**
     * "#F9F9F9" after classic, and "#FFFFFF" after flat or material.
     */
    public static String getrecordSummarySelectedTabBarBGColor() {
        return recordSummarySelectedTabBarBGColor;
    }

    public static void setRecordSummaryLeftAndRightPaddingWidth(int recordSummaryLeftAndRightPaddingWidth) {
        ZCTheme.recordSummaryLeftAndRightPaddingWidth = recordSummaryLeftAndRightPaddingWidth;
    }

    public static int getRecordSummaryLeftAndRightPaddingWidth() {
        return recordSummaryLeftAndRightPaddingWidth;
    }

    public static void setCalendarFreeScrollViewBackgroundColor(String calendarFreeScrollViewBackgroundColor) {
        ZCTheme.calendarFreeScrollViewBackgroundColor = calendarFreeScrollViewBackgroundColor;
    }

    public static void setCalendarFreeScrollViewTextSize(int calendarFreeScrollViewTextSize) {
        ZCTheme.calendarFreeScrollViewTextSize = calendarFreeScrollViewTextSize;
    }

    public static void setCalendarFreeScrollViewSelectionBackgroundColor(String calendarFreeScrollViewSelectionBackgroundColor) {
        ZCTheme.calendarFreeScrollViewSelectionBackgroundColor = calendarFreeScrollViewSelectionBackgroundColor;
    }

    /**
     * 16 only before any preset runs. Classic and flat write 0, and material 10.
     */
    public static int getCalendarRecordListingWidthBetweenTitlebarToListview() {
        return calendarRecordListingWidthBetweenTitlebarToListview;
    }

    public static void setCalendarRecordListingWidthBetweenTitlebarToListview(int calendarRecordListingWidthBetweenTitlebarToListview) {
        ZCTheme.calendarRecordListingWidthBetweenTitlebarToListview = calendarRecordListingWidthBetweenTitlebarToListview;
    }

    public static void setCalendarMonthViewTextSize(int calendarMonthViewTextSize) {
        ZCTheme.calendarMonthViewTextSize = calendarMonthViewTextSize;
    }

    public static void setCalendarMonthViewTodaySelectionColor(String calendarMonthViewTodaySelectionColor) {
        ZCTheme.calendarMonthViewTodaySelectionColor = calendarMonthViewTodaySelectionColor;
    }

    /**
     * "#000000" after classic or flat, and "000000" after material, so whether a leading "#" is
     * present depends on the layout.
     */
    public static String getCalendarMonthViewSelectionCircleBackgroundColor() {
        return calendarMonthViewSelectionCircleBackgroundColor;
    }

    public static void setCalendarMonthViewSelectionCircleBackgroundColor(String calendarMonthViewSelectionCircleBackgroundColor) {
        ZCTheme.calendarMonthViewSelectionCircleBackgroundColor = calendarMonthViewSelectionCircleBackgroundColor;
    }

    public static void setCalendarHeaderBackgroundColor(String calendarHeaderBackgroundColor) {
        ZCTheme.calendarHeaderBackgroundColor = calendarHeaderBackgroundColor;
    }

    public static void setCalendarHeaderItemBorderWidth(int calendarHeaderItemBorderWidth) {
        ZCTheme.calendarHeaderItemBorderWidth = calendarHeaderItemBorderWidth;
    }

    public static void setCalendarHeaderItemBorderColor(String calendarHeaderItemBorderColor) {
        ZCTheme.calendarHeaderItemBorderColor = calendarHeaderItemBorderColor;
    }

    public static void setCalendarHeaderItemBorderColorForBlack(String calendarHeaderItemBorderColorForBlack) {
        ZCTheme.calendarHeaderItemBorderColorForBlack = calendarHeaderItemBorderColorForBlack;
    }

    public static void setCalendarHeaderItemTextColor(String calendarHeaderItemTextColor) {
        ZCTheme.calendarHeaderItemTextColor = calendarHeaderItemTextColor;
    }

    public static void setCalendarHeaderMenuShadowWidth(int calendarHeaderMenuShadowWidth) {
        ZCTheme.calendarHeaderMenuShadowWidth = calendarHeaderMenuShadowWidth;
    }

    public static void setCalendarHeaderMenuShadowColor(String calendarHeaderMenuShadowColor) {
        ZCTheme.calendarHeaderMenuShadowColor = calendarHeaderMenuShadowColor;
    }

    public static void setCalendarHeaderNotificationTextColor(String calendarHeaderNotificationTextColor) {
        ZCTheme.calendarHeaderNotificationTextColor = calendarHeaderNotificationTextColor;
    }

    public static void setCalendarHeaderNotificationTextBackgroundColor(String calendarHeaderNotificationTextBackgroundColor) {
        ZCTheme.calendarHeaderNotificationTextBackgroundColor = calendarHeaderNotificationTextBackgroundColor;
    }


    /**
     * Its three colours are private to this nested holder, and nothing inside ZCTheme reassigns
     * them. They therefore stay "#ffffff" through every preset and overlay.
     */
    private static class OfflineTheme {
        private static String cancelButtonColor = "#ffffff";
        private static String doneButtonColor = "#ffffff";
        private static String titleTextColor = "#ffffff";
    }

    /**
     * "#FFFFFF" only before any preset runs. Classic writes "#000000", and flat and material write
     * "theme".
     */
    public static String getBulkActionScreenSelectionColor() {
        return bulkActionScreenSelectionColor;
    }

    public static void setBulkActionScreenSelectionColor(String bulkActionScreenSelectionColor) {
        ZCTheme.bulkActionScreenSelectionColor = bulkActionScreenSelectionColor;
    }

    public static void setBulkActionScreencheckBoxColor(String bulkActionScreencheckBoxColor) {
        ZCTheme.bulkActionScreencheckBoxColor = bulkActionScreencheckBoxColor;
    }

    public static String getFontStyle() {
        return fontStyle;
    }

    public static void setRecordSummaryTableViewTitleIconsColor(String recordSummaryTableViewTitleIconsColor) {
        ZCTheme.recordSummaryTableViewTitleIconsColor = recordSummaryTableViewTitleIconsColor;
    }

    /**
     * "#444444" in every preset.
     */
    public static String getRecordSummaryTableViewTitleIconsColor() {
        return recordSummaryTableViewTitleIconsColor;
    }

    public static void setGridViewTableHeaderBgColor(String gridViewTableHeaderBgColor) {
        ZCTheme.gridViewTableHeaderBgColor = gridViewTableHeaderBgColor;
    }

    /**
     * "#e0e0e0" after classic, "#E0E0EA" after flat, and "#efefef" after material.
     */
    public static String getGridViewTableHeaderBgColor() {
        return gridViewTableHeaderBgColor;
    }

    public static void setRecordListingCardElevation(int recordListingCardElevation) {
        ZCTheme.recordListingCardElevation = recordListingCardElevation;
    }



    public static void serRecordlistingGroubyHeaderBackgroundColorForList(String recordlistingGroubyHeaderBackgroundColorForList) {
        ZCTheme.recordlistingGroubyHeaderBackgroundColorForList = recordlistingGroubyHeaderBackgroundColorForList;
    }

    public static String getRecordlistingGroubyHeaderBackgroundColorForList() {
        return recordlistingGroubyHeaderBackgroundColorForList;
    }
    /**
     * Reads appTheme, a public field declared further down with initial value 1. Neither a preset
     * nor the overlay writes it, so it changes only through setAppTheme or direct assignment.
     */
    public static int getAppTheme() {
        return appTheme;
    }
    public static void setAppTheme(int appTheme) {
        ZCTheme.appTheme = appTheme;
    }

    public static int getRecordListingCardViewLeftMargin() {
        return recordListingCardViewLeftMargin;
    }

    public static int getRecordListingCardViewTopMargin() {
        return recordListingCardViewTopMargin;
    }

    public static int getRecordListingCardViewBottomMargin() {
        return recordListingCardViewBottomMargin;
    }

    /**
     * No preset or overlay writes this flag. It stays false until a call here changes it, and
     * keeps that value across later setLayoutType calls.
     */
    public static void setSectionsLayoutAvailable(boolean sectionsLayoutAvailable)
    {
        isSectionsLayoutAvailable = sectionsLayoutAvailable;
    }

    private static boolean isSectionsLayoutAvailable = false;

    public static int appTheme = 1;

    public static void setRecordListingCardCornerRadius(int recordListingCardCornerRadius) {
        ZCTheme.recordListingCardCornerRadius = recordListingCardCornerRadius;
    }

    private static int recordListingCardCornerRadius = 3;

    /**
     * Returns 3 unless setRecordListingCardCornerRadius was called directly with another value,
     * since the only preset that writes it passes 3.
     */
    public static int getRecordListingCardCornerRadius() {
        return recordListingCardCornerRadius;
    }
}
