package com.zoho.android.zmlpagebuilder.parser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.RequestCreator;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.ui.ZMLUiBuilder;
import com.zoho.android.zmlpagebuilder.util.CustomButton;
import com.zoho.android.zmlpagebuilder.util.CustomFrameLayout;
import com.zoho.android.zmlpagebuilder.util.CustomImageView;
import com.zoho.android.zmlpagebuilder.util.CustomLineView;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomMaterialRippleLayout;
import com.zoho.android.zmlpagebuilder.util.CustomProgressView;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.CustomTextView;
import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;
import com.zoho.android.zmlpagebuilder.util.PageActionType;
import com.zoho.android.zmlpagebuilder.util.SpannableTypeface;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageButton;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGroup;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLine;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageProgress;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds Android views from a tree of page components. Metadata is stored in view tags such as
 * width_tag, content_width_tag and the alignment tags. Parents created in this class read those
 * tags from their children to size and align them.
 */
public class ZMLPageComponentsBuilder {

    protected boolean isRecordParsing = false;
    protected boolean isRecordListing = true;
    // this is to store the fields which are dynamic in value
    protected List<String> fieldTags = new ArrayList<>();

    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    protected AppCompatActivity act;
    protected boolean isFromPrint;
    protected int printPageWidth;
    private ZMLUiBuilder zmlUiBuilder;
    private int linearLayoutParam = 0;

    private boolean isOptimizedFlow = true;


    /**
     * this method is used to build a view based on the layout object
     *
     * @param layoutObject    - the layout whose components are rendered
     * @param isRecordParsing - whether the view is built for record parsing
     * @return the root view of the layout
     */
    public View getViewForLayoutObject(ZCPageLayout layoutObject, boolean isRecordParsing) {
        // In the optimized flow, record parsing is handed to a single ZMLUiBuilder, which is
        // created on first use and reused for later calls. On this path, fieldTags and the
        // isRecordParsing and isRecordListing fields of this class are not updated.
        if (isOptimizedFlow && isRecordParsing) {
            if (zmlUiBuilder == null) {
                zmlUiBuilder = new ZMLUiBuilder(act);
            }
            zmlUiBuilder.setRecordListing(layoutObject.isRecordListing());
            zmlUiBuilder.setRecordParsing(isRecordParsing);
            return zmlUiBuilder.getPanelViewFromLayoutModel(layoutObject);
        } else {
            this.isRecordParsing = isRecordParsing;
            isRecordListing = layoutObject.isRecordListing();

            //Clear the field tags list, for creating a new set of ui
            fieldTags = new ArrayList<>();
            //create a root linear layout for the layout object received
            LinearLayout linearLayout = new CustomLinearLayout(this.act);
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //set the parameters to the linear layout
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(linearParams);

            //get the components present in the layout obj
            List<ZCPageComponent> pageCompList = layoutObject.getPageComponents();

            //looping through each layout component, and adding them to the root linearlayout
            for (int i = 0; i < pageCompList.size(); i++) {
                ZCPageComponent component = pageCompList.get(i);
                // A top-level component is passed as its own parent component.
                View view = getLayoutViewToBeAdded(component, this.linearLayoutParam, component);
                if (view != null) {
                    linearLayout.addView(view);
                }
            }

            //if the isRecordParsing is true, we would store the tags of dynamic fields
            //the tags are joined with a separator, so they could be split later
            if (isRecordParsing && fieldTags.size() > 0) {
                // The tags are nanoTime digit strings, so they can never contain the separator.
                // The tag and the white background are set only when record parsing produced at
                // least one dynamic field.
                linearLayout.setTag(R.id.field_names_list_tag, TextUtils.join("--zmlparser--", fieldTags));
                linearLayout.setBackgroundColor(Color.WHITE);
            }

            return linearLayout;
        }
    }

    /**
     * this method returns a View which has been added with ZMLPageComponent's properties
     *
     * @param component       - is the component which should be rendered as view
     * @param linParam        - layout param value, not read here
     * @param parentComponent - is used to decide on the weight of a column
     * @return View obj with updated properties
     */
    protected View getLayoutViewToBeAdded(ZCPageComponent component, int linParam, ZCPageComponent parentComponent) {
        ZCPageComponent actionComponent = component;
        View view = null;
        //text component with an error
        if (component.isErrorOccurred() && component.getCompType() == 1) {
            view = ZMLUtil.getErrorView(act, component.getErrorMsg());
        } else if (component.getCompType() == 3) {
            //group of components
            ConstraintLayout rootLayout = new ConstraintLayout(act);
            // The params passed to getViewWithParams here are ConstraintLayout params. Children
            // are added to an inner ConstraintLayout without constraints, and that layout sits
            // inside the relative layout that is returned.
            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = new CustomRelativeLayout(act);
            getViewWithParams(component, clParams, view);

            List<ZCPageComponent> childComps = ((ZCPageGroup) component).getPageComponents();

            for (int j = 0; j < childComps.size(); j++) {
                ZCPageComponent childComponent = childComps.get(j);
                View childView = getLayoutViewToBeAdded(childComponent, this.linearLayoutParam, component);
                if (childView != null) {
                    rootLayout.addView(childView);
                }
            }

            ((ViewGroup) view).addView(rootLayout);
        } else if (component.getCompType() == 1) {
            //text
            view = new CustomTextView(this.act);
            TextView tView = (TextView) view;
            tView.setIncludeFontPadding(false); //This is to remove the space above and below the text

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            getViewWithParams(component, textParams, view);

            // In record parsing, the text is set without any spans. Text containing "${" also gets
            // its HTML-stripped form as the field-names tag and a generated tag in fieldTags.
            if (isRecordParsing) {
                ZCPageText pageText = (ZCPageText) component;
                if (pageText.getValue() != null && pageText.getValue() instanceof String) {
                    String textValue = (String) pageText.getValue();
                    tView.setText(textValue);
                    if (textValue.contains("${")) {
                        //we are setting a tag value here, this is to get the field names from the component
                        view.setTag(R.id.field_names_tag, Html.fromHtml(textValue).toString());
                        // The same generated string is stored on the view and in fieldTags, so
                        // each entry in the joined root tag pairs with exactly one view.
                        String tag = String.valueOf(System.nanoTime());
                        view.setTag(tag);
                        fieldTags.add(tag);
                    }
                }
            } else {
                //to store the actual text value
                SpannableString startString = new SpannableString("");
                //to store the prefix value
                SpannableString prefixString = new SpannableString("");
                //to store the suffix value
                SpannableString suffixString = new SpannableString("");

                //if there is a text value to be converted
                ZCPageText pageText = (ZCPageText) component;
                if (pageText.getValue() != null && pageText.getValue() instanceof String) {
                    startString = new SpannableString((String) pageText.getValue());

                    //setting up the color to the text component
                    if (!pageText.getTxtColor().isEmpty()) {
                        startString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(pageText.getTxtColor())), 0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //setting up the size of the text of compoennt
                    if (!pageText.getTxtSize().isEmpty()) {
                        startString.setSpan(new AbsoluteSizeSpan(getTextSizeFromFontString(pageText.getTxtSize()),true), 0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    Typeface typeface = TypefaceManager.getInstance().getTypeface(act, pageText.getTextStyle());
                    startString.setSpan(new SpannableTypeface(pageText.getTextStyle().getFontName(), typeface), 0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Outside record parsing, the field-names tag is set, but no generated tag is
                    // added to fieldTags.
                    if (String.valueOf(startString).contains("${")) {
                        tView.setTag(R.id.field_names_tag, Html.fromHtml(String.valueOf(startString)).toString());
                    }
                }

                //setting up the prefix value, along with its style
                if (!pageText.getPrefixValue().isEmpty()) {
                    // The prefix gets a trailing space and the suffix a leading space. Example:
                    // prefix "Rs", value "10" and suffix "only" give "Rs 10 only". Each part keeps
                    // its own color, size and typeface spans after concat.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its
                    // edges.
                    prefixString = new SpannableString(pageText.getPrefixValue() + " ");

                    //setting up the color to the prefix text
                    if (!pageText.getPrefixColor().isEmpty()) {
                        prefixString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(pageText.getPrefixColor())), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //setting up the size of the prefix text
                    if (!pageText.getPrefixSize().isEmpty()) {
                        prefixString.setSpan(new AbsoluteSizeSpan(getTextSizeFromFontString(pageText.getPrefixSize()),true), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    Typeface typeface = TypefaceManager.getInstance().getTypeface(act, pageText.getPrefixTextStyle());
                    prefixString.setSpan(new SpannableTypeface(pageText.getPrefixTextStyle().getFontName(), typeface), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                //setting up the suffix value, along with its style
                if (!pageText.getSuffixValue().isEmpty()) {
                    suffixString = new SpannableString(" " + pageText.getSuffixValue());

                    //setting up the color to the suffix text
                    if (!pageText.getSuffixColor().isEmpty()) {
                        suffixString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(pageText.getSuffixColor())), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //setting up the size to the suffix text
                    if (!pageText.getSuffixSize().isEmpty()) {
                        suffixString.setSpan(new AbsoluteSizeSpan(getTextSizeFromFontString(pageText.getSuffixSize()),true), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    Typeface typeface = TypefaceManager.getInstance().getTypeface(act, pageText.getPrefixTextStyle());
                    suffixString.setSpan(new SpannableTypeface(pageText.getPrefixTextStyle().getFontName(), typeface), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tView.setText(TextUtils.concat(prefixString, startString, suffixString));

                tView.setAllCaps(pageText.getTextStyle().isUppercase());

                tView.getPaint().setUnderlineText(pageText.getTextStyle().isUnderlineEnabled());
            }

            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            // width_tag holds the fixed width after getDPValue, or 0 when the width is empty,
            // auto, fill or a percentage. Parent rows and columns read this tag to compute their
            // own desired width.
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);
            if (this.isFromPrint) {
                ((TextView) view).setMaxWidth(this.printPageWidth);
            }
        } else if (component.getCompType() == 2) {
            //image or icon
            CustomFrameLayout imageLayout = new CustomFrameLayout(this.act);
            view = imageLayout;
            view.setTag(R.id.isImageContainer, "true");
            view.setTag(R.id.ZCImageObj, component);

            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            getViewWithParams(component, imgLayoutParams, view);

            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            ZCPageImage pageImage = (ZCPageImage) component;
            Object value = pageImage.getValue();
            if (value instanceof String) {
                String valueString = (String) value;
                if (valueString.contains("${")) {
                    view.setTag(R.id.field_names_tag, Html.fromHtml(valueString).toString());
                    if (isRecordParsing) {
                        String tag = String.valueOf(System.nanoTime());
                        view.setTag(tag);
                        fieldTags.add(tag);
                    }
                }
            }
            // For an icon, the value is appended to "&#x", making an HTML character reference. For
            // example, "e900" gives "&#xe900", and Html.fromHtml turns that into the glyph drawn
            // in the icon typeface. The two-argument fromHtml exists only from API 24 (N), so the
            // older call is used below that.
            if (pageImage.getImageType().equals("icon")) {
                TextView text = new CustomTextView(act);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textParams.gravity = Gravity.CENTER;
                text.setLayoutParams(textParams);

                boolean isSolid = pageImage.isSolid();
                text.setTypeface(this.pageBuilderHelper.getTypefaceForPageComponent(isSolid, this.act));
                int imageSize = FontSizeMappingEnum.getIconSize(FontSizeMappingEnum.getFontSizeype(pageImage.getImageSize()));
                text.setTextSize(imageSize);

                String valueText = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    valueText = Html.fromHtml("&#x" + pageImage.getValue(), Html.FROM_HTML_MODE_LEGACY).toString();
                } else {
                    valueText = Html.fromHtml("&#x" + pageImage.getValue()).toString();
                }

                text.setTextColor(ZMLUtil.getColorFromString(pageImage.getTxtColor()));
                text.setText(valueText);
                imageLayout.addView(text);
            } else {
                CustomImageView imgView = new CustomImageView(act);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageParams.gravity = Gravity.CENTER;
                imgView.setAdjustViewBounds(true);
                imgView.setLayoutParams(imageParams);

                // During record parsing no image is loaded, and only the empty container and its
                // tags are built. A Bitmap value is shown directly. A String value is first
                // offered to loadServiceRelatedImages, and Picasso loads it only if that returns
                // false.
                if (!isRecordParsing && pageImage.getValue() != null) {
                    Object valueObj = pageImage.getValue();
                    if (valueObj instanceof Bitmap) {
                        imgView.setImageBitmap((Bitmap) valueObj);
                    } else if (valueObj instanceof String) {
                        if (!this.pageBuilderHelper.loadServiceRelatedImages(imgView, (String) valueObj, imageParams.width, imageParams.height, null)) {
                            if (imageParams.width > 0 && imageParams.height > 0) {
                                RequestCreator requestCreator = getPicassoInstance().load((String) valueObj);
                                requestCreator.fit();
                                requestCreator.into(imgView);
                            } else {
                                getPicassoInstance().load((String) valueObj).into(imgView);
                            }
                        }
                    }
                }

                imageLayout.addView(imgView);
            }
        } else if (component.getCompType() == 4) {
            //row
            CustomLinearLayout rowLayout = new CustomLinearLayout(this.act);
            rowLayout.setTag(R.id.layout_tag, "layout_row"); //view of type row has been added

            rowLayout.setClipToPadding(false);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            // A row with empty or fill height is tagged as filling and gets weight 1, so it takes
            // up the free vertical space of a vertical parent.
            if (component.getHeight().isEmpty() || component.getHeight().equals("fill")) {
                rowLayout.setTag(R.id.content_height_tag, "fill");
            }

            //setting up alignment and layout param values for row
            int layoutWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            int layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            boolean isFillRow = false;

            // A fill-width row matches its parent, and its columns are later given weights so they
            // share that width.
            if (component.getWidth().equals("fill")) {
                layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
                isFillRow = true;
                rowLayout.setTag(R.id.content_width_tag, "fill");
            }

            if (component.getHeight().equals("fill") || component.getHeight().isEmpty() || component.getHeight().equals("fill") || component.getHeight().equals("auto")) {
                layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                layoutHeight = getDPValue(component.getHeight());
            }

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
            if (component.getHeight().isEmpty() || component.getHeight().equals("fill")) {
                rowParams.weight = 1;
            }

            rowLayout.setLayoutParams(rowParams);

            //list for storing the columns received
            List<ZCPageColumn> columns = ((ZCPageRow) component).getColumns();

            //if the row is a leaf, having only one column, and only one component
            if (columns.size() == 1 && !columns.get(0).isHasRowChild() && columns.get(0).getPageComponents().size() == 1) {
                rowLayout.setTag(R.id.isLeafRow, true);

                ZCPageColumn column = columns.get(0);
                ZCPageComponent leafComp = column.getPageComponents().get(0);
                if (!((ZCPageRow) component).getVAlignment().isEmpty()) {
                    String valignment = column.getVAlignment();
                    rowLayout.setTag(R.id.column_valignment_tag, valignment);
                }
                if (!((ZCPageRow) component).getHAlignment().isEmpty()) {
                    String halignment = column.getHAlignment();
                    rowLayout.setTag(R.id.column_halignment_tag, halignment);
                }
                getViewWithParams(column, rowParams, rowLayout);

                //overriding the width value of the column to set the column to the width available
                if (column.getWidth().contains("%")) {
                    rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else if (column.getWidth().equals("auto")) {
                    rowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                //set padding to the column of the leafComp
                int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;
                // Component margins are turned into padding on the container, added to any padding
                // already set. The uniform margin is applied first, then each non-zero side
                // overrides it. Example: margin 4 and marginLeft 8 give padding 8 on the left and
                // 4 on the other sides. A side set to 0 cannot override the uniform margin back to
                // zero.
                if (leafComp.getMargin() != 0) {
                    leftPadding = rightPadding = topPadding = bottomPadding = leafComp.getMargin();
                }
                if (leafComp.getMarginLeft() != 0) {
                    leftPadding = leafComp.getMarginLeft();
                }
                if (leafComp.getMarginTop() != 0) {
                    topPadding = leafComp.getMarginTop();
                }
                if (leafComp.getMarginRight() != 0) {
                    rightPadding = leafComp.getMarginRight();
                }
                if (leafComp.getMarginBelow() != 0) {
                    bottomPadding = leafComp.getMarginBelow();
                }
                rowLayout.setPadding(rowLayout.getPaddingLeft() + leftPadding, rowLayout.getPaddingTop() + topPadding, rowLayout.getPaddingRight() + rightPadding, rowLayout.getPaddingBottom() + bottomPadding);

                View compView = getLayoutViewToBeAdded(leafComp, this.linearLayoutParam, column);
                if (compView != null) {
                    //extra padding around a button
                    if (leafComp.getCompType() == 8) {
                        // A button gets extra padding on each side equal to getDPValue("2"), added
                        // after its margins. This matches the elevation extra padding set on the
                        // button and its ripple.
                        rowLayout.setPadding(rowLayout.getPaddingLeft() + getDPValue("2"), rowLayout.getPaddingTop() + getDPValue("2"), rowLayout.getPaddingRight() + getDPValue("2"), rowLayout.getPaddingBottom() + getDPValue("2"));
                    }
                    //storing the desired width of the column from its component, when the column width is empty or auto
                    if (column.getWidth().equals("") || column.getWidth().equals("auto")) {
                        if (compView.getTag(R.id.width_tag) != null) {
                            ViewGroup.LayoutParams compPar = compView.getLayoutParams();
                            int actualWidth = (int) compView.getTag(R.id.width_tag);
                            if (actualWidth > 0) {
                                // Desired width equals the component's fixed width plus its left
                                // and right margins plus the row's horizontal padding. Example:
                                // 100 + 5 + 5 + 8 + 8 = 126. A width of 0 means no fixed width and
                                // is passed on unchanged as 0. The cast requires margin-capable
                                // layout params on the child.
                                actualWidth = (actualWidth + ((ViewGroup.MarginLayoutParams) compPar).leftMargin + ((ViewGroup.MarginLayoutParams) compPar).rightMargin + rowLayout.getPaddingLeft() + rowLayout.getPaddingRight());
                            }
                            if (column.getWidth().equals("auto")) {
                                rowLayout.setTag(R.id.width_tag, actualWidth);
                            } else {
                                rowLayout.setTag(R.id.width_tag, actualWidth);
                            }

                        }
                    } else if (column.getWidth().contains("%")) {
                        // A width tag of -1 marks a percent-width container for the parent.
                        rowLayout.setTag(R.id.width_tag, -1);
                    }

                    rowLayout.addView(compView);

                }
                // In record parsing, the column alignment is applied here and the tags are then
                // cleared. Otherwise the alignment tags stay on the row.
                if (isRecordParsing) {
                    if (rowLayout.getChildAt(0) != null && (rowLayout.getTag(R.id.column_valignment_tag) != null || rowLayout.getTag(R.id.column_halignment_tag) != null)) {
                        String valignTag = (String) rowLayout.getTag(R.id.column_valignment_tag);
                        String halignTag = (String) rowLayout.getTag(R.id.column_halignment_tag);

                        if (rowLayout instanceof LinearLayout) {
                            LinearLayout tempLayout = (LinearLayout) rowLayout;
                            setAlignmentForLinearLayout(valignTag, tempLayout);
                            setAlignmentForLinearLayout(halignTag, tempLayout);
                        }
                        rowLayout.setTag(R.id.column_valignment_tag, null);
                        rowLayout.setTag(R.id.column_halignment_tag, null);
                    }
                }
            } else {
                rowLayout.setTag(R.id.has_column_child_tag, true);
                int tempWidth = 0; //to store the desired width

                //looping through the columns received for the row
                for (int i = 0; i < columns.size(); i++) {
                    ZCPageColumn column = columns.get(i);
                    View columnView = null;
                    //get the row/column/component from the column received
                    columnView = getLayoutViewToBeAdded(column, this.linearLayoutParam, component);
                    if (columnView != null) {
                        //setting up the width parameters of the view in case if there is a container
                        View internalView = columnView;
                        // A column with an action comes back as a MaterialRippleLayout. Its width
                        // tag lives on the inner child, so internalView is unwrapped before the
                        // width is read. In a fill row the wrapper gets width 0, and weight 1 only
                        // when it has no weight yet, so a weight it already has is kept. An inner
                        // view with FrameLayout params is stretched to match the wrapper.
                        if (columnView instanceof MaterialRippleLayout) {
                            internalView = ((MaterialRippleLayout) columnView).getChildAt(0);
                            if (isFillRow) {
                                columnView.getLayoutParams().width = 0;
                                if (((LinearLayout.LayoutParams) columnView.getLayoutParams()).weight == 0) {
                                    ((LinearLayout.LayoutParams) columnView.getLayoutParams()).weight = 1;
                                }
                                if (internalView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                                    internalView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                                }
                            }
                        } else if (isFillRow) {
                            //in case, if the alignment value for width is set to fill and the width value specified for column is not in percent
                            if (columnView.getTag(R.id.content_width_tag) == null || !columnView.getTag(R.id.content_width_tag).equals("percent")) {
                                columnView.getLayoutParams().width = 0;
                                ((LinearLayout.LayoutParams) columnView.getLayoutParams()).weight = 1;
                            }
                        }

                        //adding up the desired width of the column, if it has one
                        if (internalView.getTag(R.id.width_tag) != null) {
                            ViewGroup.LayoutParams compPar = internalView.getLayoutParams();
                            int actualWidth = (int) internalView.getTag(R.id.width_tag);
                            if (actualWidth > 0) {
                                // The row's desired width is the sum of the positive column widths
                                // plus each column's left and right margins. Columns reporting 0
                                // (no fixed width) or -1 (percent) add nothing. Example: columns
                                // of 120 and 80 with no margins give 200, and a percent column
                                // beside them still gives 200.
                                actualWidth = (actualWidth + ((ViewGroup.MarginLayoutParams) compPar).leftMargin + ((ViewGroup.MarginLayoutParams) compPar).rightMargin);
                                tempWidth = tempWidth + actualWidth;
                            }
                        }
                        //add the view to the row layout
                        rowLayout.addView(columnView);
                    }
                }
                rowLayout.setTag(R.id.width_tag, tempWidth);
            }
            view = rowLayout;
        } else if (component.getCompType() == 5) {
            //Setting up a vertical linear layout for the column
            CustomLinearLayout colLayout = new CustomLinearLayout(this.act);
            view = colLayout;
            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
            colLayout.setClipToPadding(false);
            view.setTag(R.id.layout_tag, "layout_column"); //view of type column has been added

            // The parent row reads these tags: a percent column keeps its width in a fill row.
            if (component.getWidth().equals("auto")) {
                view.setTag(R.id.content_width_tag, "auto");
            } else if (component.getWidth().contains("%")) {
                view.setTag(R.id.content_width_tag, "percent");
            }

            if (!((ZCPageColumn) component).getVAlignment().isEmpty()) {
                String valignment = ((ZCPageColumn) component).getVAlignment();
                view.setTag(R.id.column_valignment_tag, valignment);
            }

            if (!((ZCPageColumn) component).getHAlignment().isEmpty()) {
                String halignment = ((ZCPageColumn) component).getHAlignment();
                view.setTag(R.id.column_halignment_tag, halignment);
            }

            boolean containsRow = false;
            // A column counts as containing rows if it has a row child or more than one component.
            // In that case child margins are not folded into padding, and the desired width is the
            // widest child rather than the single child's width.
            if (((ZCPageColumn) component).isHasRowChild() || ((ZCPageColumn) component).getPageComponents().size() > 1) {
                view.setTag(R.id.has_row_child_tag, true);
                containsRow = true;
            }

            //determine the height of the column
            int compHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            // In record parsing, columns fill the row's height.
            if (isRecordParsing) {
                compHeight = LinearLayout.LayoutParams.MATCH_PARENT;
            }

            //determine the weight of the column
            int weight = 0;
            // A column takes a share of free space (weight 1) unless it or its parent is auto
            // width. Top-level components are passed as their own parent.
            if (!component.getWidth().equals("auto") && !parentComponent.getWidth().equals("auto")) {
                weight = 1;
            }
            //set up the parameters for columns
            LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, compHeight));
            colParams.weight = weight;

            //set up the columnview with the parameters
            getViewWithParams(component, colParams, view);
            // The column's field values are stored as HTML-stripped text. Only record parsing adds
            // a generated tag to fieldTags.
            if (!component.getFieldValues().isEmpty()) {
                String fieldValues = component.getFieldValues();
                view.setTag(R.id.field_names_tag, Html.fromHtml(fieldValues).toString()); //we are setting a tag value here, this is to get the field names from the component
                if (isRecordParsing) {
                    String tag = String.valueOf(System.nanoTime());
                    view.setTag(tag);
                    fieldTags.add(tag);
                }
            }

            //to store the desired width
            int tempWidth = 0;
            // to store the componetns
            List<ZCPageComponent> compList = ((ZCPageColumn) component).getPageComponents();

            //looping through the component list and adding the views to the column
            for (int i = 0; i < compList.size(); i++) {
                ZCPageComponent comp = compList.get(i);
                if (containsRow) {
                    //adding the views to the column
                    View compView = getLayoutViewToBeAdded(comp, this.linearLayoutParam, component);
                    if (compView != null) {
                        //setting up the width
                        if (component.getWidth().equals("") || component.getWidth().equals("auto")) {
                            // Keeps the largest child width. Padding is added once after the loop.
                            // Example: children of 150 and 90 with padding 6 on each side give
                            // 162.
                            if (compView.getTag(R.id.width_tag) != null) {
                                int actualWidth = (int) compView.getTag(R.id.width_tag);
                                if (actualWidth > tempWidth) {
                                    tempWidth = actualWidth;
                                }
                            }
                        } else if (component.getWidth().contains("%")) {
                            view.setTag(R.id.width_tag, -1);
                        }

                        colLayout.addView(compView);
                    }
                } else {
                    // Single-component column: the component's margins become column padding, with
                    // the same precedence as in a leaf row.
                    int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;
                    if (comp.getMargin() != 0) {
                        leftPadding = rightPadding = topPadding = bottomPadding = comp.getMargin();
                    }
                    if (comp.getMarginLeft() != 0) {
                        leftPadding = comp.getMarginLeft();
                    }
                    if (comp.getMarginTop() != 0) {
                        topPadding = comp.getMarginTop();
                    }
                    if (comp.getMarginRight() != 0) {
                        rightPadding = comp.getMarginRight();
                    }
                    if (comp.getMarginBelow() != 0) {
                        bottomPadding = comp.getMarginBelow();
                    }
                    colLayout.setPadding(colLayout.getPaddingLeft() + leftPadding, colLayout.getPaddingTop() + topPadding, colLayout.getPaddingRight() + rightPadding, colLayout.getPaddingBottom() + bottomPadding);
                    int linPar = this.linearLayoutParam;
                    View compView = getLayoutViewToBeAdded(comp, linPar, component);
                    if (compView != null) {
                        //extra padding around a button
                        if (comp.getCompType() == 8) {
                            colLayout.setPadding(colLayout.getPaddingLeft() + getDPValue("2"), colLayout.getPaddingTop() + getDPValue("2"), colLayout.getPaddingRight() + getDPValue("2"), colLayout.getPaddingBottom() + getDPValue("2"));
                        }

                        //setting up the width
                        if (component.getWidth().equals("") || component.getWidth().equals("auto")) {
                            if (compView.getTag(R.id.width_tag) != null) {
                                ViewGroup.LayoutParams compPar = compView.getLayoutParams();
                                int actualWidth = (int) compView.getTag(R.id.width_tag);
                                if (actualWidth > 0) {
                                    actualWidth = (actualWidth + ((ViewGroup.MarginLayoutParams) compPar).leftMargin + ((ViewGroup.MarginLayoutParams) compPar).rightMargin + colLayout.getPaddingLeft() + colLayout.getPaddingRight());
                                }
                                // With a single component, this runs at most once, so the tag is
                                // the width of that component.
                                view.setTag(R.id.width_tag, actualWidth);
                            }
                        } else if (component.getWidth().contains("%")) {
                            view.setTag(R.id.width_tag, -1);
                        }

                        colLayout.addView(compView);
                    }
                }
            }
            // An empty percent column still reports -1, because the loop above never ran to set
            // it.
            if (compList.size() == 0 && component.getWidth().contains("%")) {
                view.setTag(R.id.width_tag, -1);
            }
            //for a column holding rows or several components, the desired width is the widest child plus the padding
            if (containsRow && !component.getWidth().contains("%")) {
                tempWidth = (tempWidth + colLayout.getPaddingLeft() + colLayout.getPaddingRight());
                view.setTag(R.id.width_tag, tempWidth);
            }

            // In record parsing, an empty column is stretched to the full height instead of having
            // its alignment applied.
            if (isRecordParsing) {
                if (((ViewGroup) view).getChildAt(0) != null) {
                    if (view.getTag(R.id.column_valignment_tag) != null || view.getTag(R.id.column_halignment_tag) != null) {
                        String valignTag = (String) view.getTag(R.id.column_valignment_tag);
                        String halignTag = (String) view.getTag(R.id.column_halignment_tag);

                        if (view instanceof LinearLayout) {
                            LinearLayout tempLayout = (LinearLayout) view;
                            setAlignmentForLinearLayout(valignTag, tempLayout);
                            setAlignmentForLinearLayout(halignTag, tempLayout);
                        }
                        view.setTag(R.id.column_valignment_tag, null);
                        view.setTag(R.id.column_halignment_tag, null);
                    }
                } else {
                    view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
        } else if (component.getCompType() == 7) {
            //line
            CustomLineView lineView = new CustomLineView(this.act);
            view = lineView;

            ZCPageLine pageLine = (ZCPageLine) component;
            if (!pageLine.getType().isEmpty()) {
                lineView.setType(pageLine.getType());
            }
            if (!pageLine.getLineSize().isEmpty()) {
                lineView.setLineSize(getDPValue(pageLine.getLineSize()));
            }
            if (!pageLine.getLineColor().isEmpty()) {
                lineView.setColor(ZMLUtil.getColorFromString(pageLine.getLineColor()));
            }

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            getViewWithParams(component, lineParams, view);
        } else if (component.getCompType() == 10) {
            //space
            CustomLinearLayout spaceView = new CustomLinearLayout(this.act);
            view = spaceView;

            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            getViewWithParams(component, spaceParams, view);
        } else if (component.getCompType() == 9) {
            //progress bar
            CustomProgressView progressBar = new CustomProgressView(this.act);
            view = progressBar;

            ZCPageProgress pageProgress = (ZCPageProgress) component;
            if (!pageProgress.getBarType().isEmpty()) {
                progressBar.setBarType(pageProgress.getBarType());
            }
            if (!pageProgress.getBarHeight().isEmpty()) {
                progressBar.setBarHeight(getDPValue(pageProgress.getBarHeight()));
            }
            if (!pageProgress.getMaxProgress().isEmpty()) {
                // A max or current progress value that is not an integer throws
                // NumberFormatException here.
                progressBar.setMaxProgress(Integer.valueOf(pageProgress.getMaxProgress()));
            }
            if (!pageProgress.getCurrentProgress().isEmpty()) {
                progressBar.setCurrentProgress(Integer.valueOf(pageProgress.getCurrentProgress()));
            }
            if (!pageProgress.getOuterColor().isEmpty()) {
                progressBar.setOuterColor(ZMLUtil.getColorFromString(pageProgress.getOuterColor()));
            }
            if (!pageProgress.getInnerColor().isEmpty()) {
                progressBar.setInnerColor(ZMLUtil.getColorFromString(pageProgress.getInnerColor()));
            }

            // The same padding value is set on the view and passed to the progress view, on all
            // four sides.
            int shadowPadding = getDPValue("5");
            view.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
            progressBar.setPaddingVal(shadowPadding);

            LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            getViewWithParams(component, progressBarParams, view);
        } else if (component.getCompType() == 8) {
            //button
            CustomButton button = new CustomButton(this.act);
            view = button;

            // Buttons have a minimum size of getDPValue("100") wide and getDPValue("50") tall,
            // whatever their content.
            view.setMinimumWidth(getDPValue("100"));
            view.setMinimumHeight(getDPValue("50"));

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            if (!((ZCPageButton) component).getBtnType().isEmpty()) {
                String btnType = ((ZCPageButton) component).getBtnType();
                // A flat button has small rounded corners. A rounded button has fully rounded
                // corners. A link button is transparent unless it has a background color, in which
                // case it gets the small corners. Any other type is left unchanged.
                if (btnType.equals("flat")) {
                    button.setCornerRadius(getDPValue("2"));
                } else if (btnType.equals("rounded")) {
                    button.setRoundedCorners();
                } else if (btnType.equals("link")) {
                    if (((ZCPageButton) component).getBgColor().isEmpty()) {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        button.setCornerRadius(getDPValue("2"));
                    }
                }
            }

            getViewWithParams(component, btnParams, view);
            // These are default values. They are set after getViewWithParams and are replaced
            // below when the button sets its own text size or color.
            button.setTextSize(getTextSizeFromFontString("3"));
            button.setTextColor(Color.WHITE);

            // This clears the default button text transformation, so only setAllCaps below decides
            // the case.
            button.setTransformationMethod(null);
            // Horizontal padding of getDPValue("10") is added to the existing padding, and
            // vertical padding is set to zero.
            view.setPadding(view.getPaddingLeft() + getDPValue("10"), 0, view.getPaddingRight() + getDPValue("10"), 0);
            button.setExtraPaddingForElevation(getDPValue("2"));

            if (!((ZCPageButton) component).getBtnTxt().isEmpty()) {
                button.setText(((ZCPageButton) component).getBtnTxt());
            }
            if (!((ZCPageButton) component).getBtnTxtColor().isEmpty()) {
                button.setTextColor(ZMLUtil.getColorFromString(((ZCPageButton) component).getBtnTxtColor()));
            }
            if (!((ZCPageButton) component).getBtnTxtSize().isEmpty()) {
                button.setTextSize(getTextSizeFromFontString(((ZCPageButton) component).getBtnTxtSize()));
            }

            ((TextView) view).setAllCaps(((ZCPageButton) component).getTextStyle().isUppercase());

            ((TextView) view).getPaint().setUnderlineText(((ZCPageButton) component).getTextStyle().isUnderlineEnabled());
        }

        if (view == null) {
            return null;
        }

        //for a leaf row, the click action is taken from its only column
        if (view.getTag(R.id.isLeafRow) != null && (Boolean) view.getTag(R.id.isLeafRow)) {
            actionComponent = ((ZCPageRow) component).getColumns().get(0);
        }

        /* handling Click Event for different view components */
        ZCPageAction pageAction = actionComponent.getPageAction();
        if (pageAction != null) {
            // Any component with a page action is wrapped in a ripple layout, and the wrapper is
            // returned instead of the view. The wrapper takes over the view's original layout
            // params, so margins and weight apply to the wrapper. The inner view gets FrameLayout
            // params with the same width and height. Callers that read tags such as width_tag from
            // the result must unwrap it first, as the multi-column row loop does.
            CustomMaterialRippleLayout rippleLayout = new CustomMaterialRippleLayout(this.act);
            rippleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rippleLayout.setLayoutParams(view.getLayoutParams());
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height));
            rippleLayout.setRippleColor(Color.LTGRAY);
            rippleLayout.setDefaultRippleAlpha(100);
            rippleLayout.setRippleOverlay(true);
            rippleLayout.addView(view);

            // The ripple of a button copies the button's elevation padding and its corner shape,
            // so the ripple matches the button.
            if (component instanceof ZCPageButton) {
                rippleLayout.setExtraPaddingForElevation(getDPValue("2"));
                ViewCompat.setElevation(rippleLayout, getDPValue("2"));
                if (!((ZCPageButton) component).getBtnType().isEmpty()) {
                    String btnType = ((ZCPageButton) component).getBtnType();
                    if (btnType.equals("flat") || (btnType.equals("link") && !((ZCPageButton) component).getBgColor().isEmpty())) {
                        rippleLayout.setCornerRadius(getDPValue("2"));
                    } else if (btnType.equals("rounded")) {
                        rippleLayout.setRoundedCorners();
                    }
                }
            } else if (!actionComponent.getCornerRadius().isEmpty()) {
                rippleLayout.setCornerRadius(getDPValue(actionComponent.getCornerRadius()));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A share action opens a plain-text chooser, but only when the activity is set
                    // and the content is not empty. Every other case, including a share action
                    // with empty content, goes to executePageAction. If no helper is present, the
                    // chooser title falls back to "Share using".
                    if (PageActionType.SHARE_ACTION.equals(pageAction.getActionType()) && act != null && !TextUtils.isEmpty(pageAction.getContentString())) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,  pageAction.getContentString());
                        act.startActivity(Intent.createChooser(sharingIntent, pageBuilderHelper !=null ? pageBuilderHelper.getString(act, "Share using") : "Share using"));
                    } else {
                        pageBuilderHelper.executePageAction(pageAction);
                    }
                }

            });



            return rippleLayout;
        }

        return view;
    }

}
