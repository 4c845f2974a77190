/*
 * Prints a measured view tree as a PDF by splitting it into rows and stacking them down pages.
 * onLayout creates the PDF document and works out the page size, a shrink-only scale that fits the
 * tree's width inside side margins, and the margin. It then counts pages through getTotalpages,
 * which also fills rowList using the subclass's getRowsList. onWrite walks rowList page by page,
 * drawing rows on a scaled, clipped canvas and slicing a row taller than a page across pages.
 * onLayout must run before onWrite, because onWrite relies on the document, sizes and rows it sets
 * up.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BasePrintDocumentAdapter extends PrintDocumentAdapter {

    private int pageHeight;
    private int pageWidth;
    /**
     * Set by onLayout and used as the page loop bound in onWrite.
     */
    private int totalpages = 1;
    private ViewGroup rootView;

    private float printWidthRatio = 1.0f;
    /**
     * Share of the page width left free across both sides together; when the content is scaled
     * down to fit, 0.06 leaves 3% on each side.
     */
    private float pageMargin = 0.06f;
    /**
     * Used both as the horizontal margin and as the top and bottom margin of every page.
     */
    private int leftMargin = 0;

    private String printJobName = "Print";
    private PrintCallback mPrintCallback;
    private Context mContext;
    private PrintedPdfDocument mPdfDocument;

    /**
     * Rows to print in order; rebuilt by getTotalpages on every layout pass.
     */
    private List<View> rowList = new ArrayList<>();

    public BasePrintDocumentAdapter(Context context, ViewGroup rootView) {
        super();
        mContext = context;
        if (rootView == null) {
            throw new IllegalArgumentException("RootView cannot be null for print job ");
        }
        this.rootView = rootView;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // A new layout pass closes the document from an earlier pass before replacing it.
        if (mPdfDocument != null) {
            mPdfDocument.close();
        }
        mPdfDocument = new PrintedPdfDocument(mContext, newAttributes);

        // Media sizes are in thousandths of an inch, and integer division drops the fraction
        // first, so an 8.5 x 11 inch page at device scale 2 becomes 8 * 64 = 512 by 11 * 64 = 704.
        pageHeight =
                newAttributes.getMediaSize().getHeightMils()/1000 * (int) (ZMLUtil.getDeviceScale() * 32);
        pageWidth =
                newAttributes.getMediaSize().getWidthMils()/1000 * (int) (ZMLUtil.getDeviceScale() * 32);

        // A page 512 wide and a tree 600 wide give 512 * 0.94 / 600 = 481.28 / 600, about 0.80.
        printWidthRatio = (pageWidth - (pageWidth*pageMargin))/(float) rootView.getMeasuredWidth();

        // Content narrower than the page is never enlarged.
        if(printWidthRatio > 1) {
            printWidthRatio = 1;
        }

        // Centers the scaled content: (int)(512 - 481.28) = 30, and half of that gives a margin of
        // 15.
        leftMargin = (int) ((pageWidth- printWidthRatio * rootView.getMeasuredWidth()))/2;

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // Also rebuilds rowList, which onWrite walks.
        totalpages = getTotalpages();

        // getTotalpages as written here starts at 1 and only adds, so the failure branch needs a
        // result below 1.
        if (totalpages > 0) {
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(getPrintJobName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(totalpages)
                    .build();
            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    /**
     * The same margin is removed at top and bottom, e.g. 704 - 2 * 15 = 674.
     */
    public int getPageHeightWithoutMargin() {
        return pageHeight - (leftMargin * 2);
    }


    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal, WriteResultCallback callback) {

        // Nothing can be written without a document from onLayout, or after a cancelled write has
        // dropped it.
        if(mPdfDocument == null) {
            callback.onWriteCancelled();
            return;
        }

        // Closing and dropping the document makes every later write cancel too, until onLayout
        // runs again.
        if (cancellationSignal.isCanceled()) {
            mPdfDocument.close();
            mPdfDocument = null;
            callback.onWriteCancelled();
            return;
        }

        // rowIndex and partialRowHeight carry across pages: a row cut at a page end resumes on the
        // next page, and partialRowHeight holds how much of it, in tree pixels, is already drawn.
        int rowIndex = 0;
        int pageHeightWithoutMargin = getPageHeightWithoutMargin();
        int partialRowHeight = 0;
        for (int pageNumber = 0; pageNumber < totalpages; pageNumber++) {


            // Pages 0 to totalpages - 1 are all drawn, whatever pageRanges requested.
            PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create();

            PdfDocument.Page page = mPdfDocument.startPage(newPage);
            Canvas canvas = page.getCanvas();
            canvas.save();

            int left = leftMargin;
            int top = left;

            int pageHeightDrawn = 0;

            // After the move to the top-left margin and the scale, rows are positioned in the
            // tree's own pixel units.
            canvas.translate(left, top);
            canvas.scale(printWidthRatio, printWidthRatio, 0,0);

            // The clip is in tree pixels: 674 / 0.80 is about 842 tree pixels of height, and
            // anything below is hidden, including the rest of a row cut at the bottom.
            canvas.clipRect(0, 0, rootView.getMeasuredWidth(), pageHeightWithoutMargin / printWidthRatio);


            for( ;rowIndex < rowList.size();) {
                View currRow = rowList.get(rowIndex);
                final int currIndex = rowIndex;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) currRow.getLayoutParams();
                // Includes the row's vertical margins and is in tree pixels.
                int rowheight = currRow.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

                // For a row already cut on an earlier page, only its undrawn remainder counts,
                // converted to page pixels.
                int scaledRowHeight = ( partialRowHeight > 0 ? (int) ((rowheight - partialRowHeight) * printWidthRatio)
                        : (int) (rowheight * printWidthRatio));

                // A new page starts once something is drawn and this row would reach the bottom,
                // unless the row is taller than a whole page; such a row is started right here and
                // cut instead.
                boolean availableHeightBreached = pageHeightDrawn > 0 && (pageHeightDrawn + scaledRowHeight) >= pageHeightWithoutMargin &&
                        scaledRowHeight <= pageHeightWithoutMargin  ;

                if (availableHeightBreached) break;

                // The canvas keeps the previous row's offset, so only the last row height is added here
                canvas.translate(marginLayoutParams.leftMargin,
                        partialRowHeight > 0 ? (left - partialRowHeight) + marginLayoutParams.topMargin : top + marginLayoutParams.topMargin);

                // Subclass hook, called after the canvas is moved for this row and before the row
                // is drawn; the base version does nothing.
                onPreDrawOfRow(currRow, currIndex, canvas);
                // A row taller than a page is drawn and clipped at the bottom; rowIndex stays put
                // so the next page continues the same row.
                boolean needToCut = scaledRowHeight > pageHeightWithoutMargin;
                if (needToCut) {
                    // The page pixels left, converted back to tree pixels: with 674 left at 0.80,
                    // about 842 tree pixels of the row land on this page.
                    float childDrawedHeight = (pageHeightWithoutMargin - pageHeightDrawn) / printWidthRatio;
                    partialRowHeight = (int) (partialRowHeight + childDrawedHeight);
                    currRow.draw(canvas);
                } else {
                    partialRowHeight = 0;
                    currRow.draw(canvas);
                    rowIndex += 1;
                    top = rowheight;
                    pageHeightDrawn += scaledRowHeight;
                }
                onPostDrawOfRow(currRow, currIndex, canvas);
                canvas.translate(-marginLayoutParams.leftMargin, -marginLayoutParams.topMargin);
                if (needToCut) {
                    break;
                }
            }
            // Undoes this page's translate, scale and clip before the page is finished.
            canvas.restore();
            mPdfDocument.finishPage(page);
        }

        try {
            // The whole document is written to the destination in one go, and an IOException is
            // reported as a failure with its text.
            mPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        }

        callback.onWriteFinished(computeWrittenPages(pageRanges));
    }

    protected void onPreDrawOfRow(View child, int index, Canvas canvas) {}

    // Must be overridden by subclasses
    protected void onPostDrawOfRow(View child, int index, Canvas canvas) {
        throw null;
    }

    /**
     * Reports a single range from page 0 to the end of the last requested range: ranges 0-0 and
     * 2-4 give 0-4, and an empty array gives 0-1.
     */
    private PageRange[] computeWrittenPages(PageRange[] pageRanges) {

        int lastIndex =  1;
        for (int n = 0; n < pageRanges.length; n++) {
            lastIndex = pageRanges[n].getEnd();
        }
        PageRange[] writtenRanges = { new PageRange(0, lastIndex) };
        return writtenRanges;
    }

    /**
     * Simulates pagination in scaled page pixels. Rows stack while the running height stays below
     * the usable height, and a row that does not fit opens a new page. A row taller than a page
     * adds as many pages as its height needs, and its leftover starts the next page.
     */
    public int getTotalpages() {
        int count = 1;
        int rowheight = 0;
        getRowsList(rootView);
        int pageHeightWithoutMargin = getPageHeightWithoutMargin();
        for (int childIndex = 0; childIndex < rowList.size(); childIndex++) {
            View child = rowList.get(childIndex);
            ViewGroup.MarginLayoutParams cMarginParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childHeight = (int)((cMarginParams.topMargin + cMarginParams.bottomMargin +
                    child.getMeasuredHeight()) * printWidthRatio);
            // With a usable height of 500, rows of 200 and 250 fit on page 1 (450); a further row
            // of 100 would make 550, so count becomes 2.
            if(rowheight + childHeight < pageHeightWithoutMargin) {
                rowheight += childHeight;
                continue;
            }
            if (childHeight < pageHeightWithoutMargin) {
                count += 1;
            }else {
                // A tall row after other content first fills this page: with 300 used and a row of
                // 1100, 900 remains, giving 900 / 500 + 1 = 2 more pages and 400 carried.
                if (rowheight > 0 ) {
                    int leftover = childHeight - (pageHeightWithoutMargin - rowheight);
                    count += (leftover / pageHeightWithoutMargin) + 1;
                    leftover = leftover % pageHeightWithoutMargin;
                    childHeight = leftover;
                }else {
                    // On an empty page a row of 1200 needs 1200 / 500 = 2 more pages, with 200
                    // carried. A row of 500 fills its page, so the next row starts one more.
                    count += childHeight / pageHeightWithoutMargin;
                    int leftover = childHeight % pageHeightWithoutMargin;
                    childHeight = leftover;
                }
            }
            // The running height restarts with the row that opened the page, or with the carried
            // part of a split row.
            rowheight = childHeight;

        }

        return count;
    }

    /**
     * Refills rowList from the subclass split; when the subclass reports no split, the whole root
     * is printed as one row.
     */
    private void getRowsList( ViewGroup root) {
        if(root == null) {
            return;
        }
        rowList.clear();
        if (!getRowsList(root, rowList) ) {
            rowList.add(root);
        }
    }

    // Must be overridden by subclasses
    protected boolean getRowsList(ViewGroup root, List<View> list) {
        throw null;
    }


    public String getPrintJobName() {
        return printJobName;
    }

    /**
     * Read when onLayout builds the document info, so set it before layout.
     */
    public void setPrintJobName(String printJobName) {
        this.printJobName = printJobName;
    }

    public void setPrintCallback(PrintCallback mPrintCallback) {
        this.mPrintCallback = mPrintCallback;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The document is released when the job ends, and only after that is the callback told, if
        // one is set.
        if (mPdfDocument != null) {
            mPdfDocument.close();
            mPdfDocument = null;
        }
        if(mPrintCallback != null) {
            mPrintCallback.onPrintFinish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mPrintCallback != null) {
            mPrintCallback.onPrintStart();
        }
    }
}
