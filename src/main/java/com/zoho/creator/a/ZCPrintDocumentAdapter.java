/*
 * Builds PDF print output for the Android print framework from one of three sources: a measured
 * web view cut into letter-proportioned slices, a prepared LinearLayout whose children are each
 * one page, or a layout built later by ZCViewUtil.getDataBlockListForPrint. onLayout sets the page
 * size and page count, onWrite draws the requested pages into the shared PdfDocument, and onFinish
 * releases the document, cancels the image tasks and removes the temporary print view. The
 * isConstructHere flag chooses between building the layout and counting what is already there, and
 * onWrite restores it to the value captured on the first layout.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ZCPrintDocumentAdapter extends PrintDocumentAdapter {

	Context context;
	private LinearLayout printingLayout;
	
	private List<TableLayout> tableLayoutList;
	private int pageWidth;
	private int pageHeight;
	/**
	 * Image download tasks that onFinish cancels and clears; onLayout drops them (sets null)
	 * whenever it rebuilds the layout.
	 */
	private ArrayList<MCSubformImageDownloaderTaskForPrint> subformImageTasks = null;
	
	/**
	 * Page count reported in onLayout and used as the loop bound in onWrite; reset to 0 on every
	 * layout, so a layout that finds no source fails.
	 */
	public int totalpages=0;
	
	public PdfDocument myPdfDocument;
	List <Bitmap> bitmapArray = new ArrayList<Bitmap>();
    List <Integer> bitmapHeightArray = new ArrayList<Integer>();
    int bitmapWidth=0;
    private String printContent="";
    private boolean isWebView=false;
    private WebView mWebView=null;
    private boolean isConstructHere=false;
    private boolean isPageNumberShown=false;
    private String fileName="";
    /**
     * Highest page index drawn in the current write, or -1 before any; pageInRange only accepts
     * pages above it.
     */
    private int lastPrintedPagesCount=-1;
    private boolean isFromViewFragment=false;
    /**
     * Holds isConstructHere as it was on the first onLayout call, so onWrite can put the mode back
     * after onLayout has changed it.
     */
    private Boolean isConstructHereSetValue=null;
    private boolean isSameForPrintLayout=false;
    private ZCReport zcReport;
    private List<ZCRecord> selectedRecords;
    private View viewToBeFrontForPrint;
    private PrintAttributes printAttributes;
    
    public void setTasks(ArrayList<MCSubformImageDownloaderTaskForPrint> tasks){
    	subformImageTasks=tasks;
    }
	
	public ZCPrintDocumentAdapter(Context context) {
		this.context = context;
	}

	
	public ZCPrintDocumentAdapter(Context context, List<TableLayout> tableLayoutList) {
		this.context = context;
		this.tableLayoutList = tableLayoutList;
	}
	
	/**
	 * Counts slices of letter height, rounded down, plus one. For example, width 816 gives slices
	 * of 1056, so content 2500 high gives 2500 / 1056 = 2, plus 1 = 3 pages; a zero or negative
	 * size gives 1.
	 */
	private int computePagesForWebView(int totalContentHeight,int totalContentWidth) {
		if(totalContentHeight > 0 && totalContentWidth > 0) {
			return (int) (totalContentHeight / getLetterSizeHeight(totalContentWidth))+1;
		}
		else {
			return 1;
		}
		
	}
	
	/**
	 * Scales the width by 11 / 8.5 in double arithmetic and truncates, so 816 becomes 1056.
	 */
	private int getLetterSizeHeight(int totalContentWidth) {
		double pdfHeight = 0;
		
		pdfHeight = (totalContentWidth * 11) / 8.5;
		
		return (int) pdfHeight;
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes, final CancellationSignal cancellationSignal,
			final LayoutResultCallback callback, final Bundle metadata) {
		// Only the first call sets this, so later layouts do not overwrite the starting mode.
		if(isConstructHereSetValue == null) {
			isConstructHereSetValue = isConstructHere;
		}
		totalpages=0;
		lastPrintedPagesCount=-1;
		// Each layout starts a new document with the new attributes; an earlier one is closed
		// first.
		if(myPdfDocument != null) {
			myPdfDocument.close();
		}
		myPdfDocument = new PrintedPdfDocument(context, newAttributes);
		printAttributes = newAttributes;

		// Media size is in thousandths of an inch, turned into units of 96 per inch; Letter (8500
		// x 11000 mils) gives 816 x 1056.
		pageHeight = (int)((newAttributes.getMediaSize().getHeightMils()/1000.0) * 96);

		pageWidth = (int)((newAttributes.getMediaSize().getWidthMils()/1000.0) * 96);

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		
		if(isConstructHere) {
			subformImageTasks = null;
			// Builds the layout after a one-second delay on the calling thread's looper. This
			// branch never calls the callback itself; the callback and both attribute sets are
			// passed to ZCViewUtil.getDataBlockListForPrint, which must report the layout result.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Cleared before building so the next onLayout counts the built layout instead
					// of starting another build.
					isConstructHere=false;
					ZCFragment fragment = null;
					LinearLayout linearLayout = null;
					// A ZCFragment in fragment_place gets a new container and is passed along; a
					// ListReportFragment also marks the print as coming from a view fragment,
					// which onFinish publishes.
					if(context instanceof ZCBaseActivity && ((ZCBaseActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof ZCFragment) {
						fragment = (ZCFragment) ((ZCBaseActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
						linearLayout = new LinearLayout(context);
						if(fragment instanceof ListReportFragment) {
							isFromViewFragment = true;
						}
					}
					else if(context instanceof ZCBaseActivity) {
					  linearLayout = new LinearLayout(context);
					}
	                 if(viewToBeFrontForPrint != null){
		                 viewToBeFrontForPrint.bringToFront();
	                 }
	                 // A front view tagged with the string "true" for printLayoutForOpenUrl
	                 // replaces the new container as the target, and onFinish later detaches it
	                 // from its parent.
	                 if(context instanceof ZCBaseActivity && viewToBeFrontForPrint != null && viewToBeFrontForPrint.getTag(R.id.printLayoutForOpenUrl) != null && 
	                	 Boolean.parseBoolean((String)viewToBeFrontForPrint.getTag(R.id.printLayoutForOpenUrl))) {
	 					linearLayout = (LinearLayout) viewToBeFrontForPrint;
	 				}
	                 if(linearLayout != null){
		                 linearLayout.removeAllViews();
	                	 linearLayout.setVisibility(View.VISIBLE);
	                	 ZCViewUtil.getDataBlockListForPrint(pageWidth, pageHeight, zcReport, (ZCBaseActivity) context, fragment, null, false, selectedRecords
	                        , linearLayout, isPageNumberShown, ZCPrintDocumentAdapter.this, oldAttributes, newAttributes, cancellationSignal, callback, metadata);
					}
				}
			}, 1000);
		} else {
			if(isWebView) {
				try {
					if(mWebView != null) {
						// Two zero specs are both UNSPECIFIED, so the measured size is the web
						// view's full content size, not a clipped one.
						mWebView.measure(0, 0);
						totalpages = computePagesForWebView(mWebView.getMeasuredHeight(), mWebView.getMeasuredWidth());
					}
				}catch (Exception e) {
					// A failed measure still prints one page instead of failing the layout; a null
					// web view leaves the count at 0.
					totalpages = 1;
					e.printStackTrace();
				}
			} else if(printingLayout != null && printingLayout.getChildCount() > 0) {
				totalpages = printingLayout.getChildCount();
				// Each child of the printing layout is one page, and the flag is set again so a
				// later layout, for example after new attributes, rebuilds the content.
				isConstructHere = true;
			}

			if(totalpages > 0) {
				callback.onLayoutFinished(new PrintDocumentInfo.Builder(getFileName())
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
						.setPageCount(totalpages).build(), true);
			} else {
				callback.onLayoutFailed("Page count is zero.");
			}
		}
	}
	
	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal, WriteResultCallback callback) {
		// Puts back the mode captured on the first layout, undoing the flag changes made in
		// onLayout.
		isConstructHere= isConstructHereSetValue;
		// The document is null after a cancelled write or after onFinish.
		if(myPdfDocument == null) {
			callback.onWriteCancelled();
			return;
		}
		// Pages cannot be removed from a PdfDocument, so a repeated write starts a fresh document
		// with the saved attributes instead of adding pages a second time.
		if(!myPdfDocument.getPages().isEmpty()) {
			myPdfDocument.close();
			myPdfDocument = new PrintedPdfDocument(context, printAttributes);
		}
		lastPrintedPagesCount = -1;
		// Iterate over each page of the document,
	    // check if it's in the output range.
	    for (int i = 0; i < totalpages; i++) {
	        // Check to see if this page is in the output range.
	        if (pageInRange(pages, i))
	        {
	        	// Together with pageInRange, each page is drawn at most once per write, even if
	        	// requested ranges overlap.
	        	lastPrintedPagesCount = i;
	            PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();

	            // Create a page with this info. 
	            PdfDocument.Page page = myPdfDocument.startPage(newPage);

	            // check for cancellation
	            if (cancellationSignal.isCanceled()) {
	                callback.onWriteCancelled();
	                // The started page is finished before close so the document is not closed with
	                // a page still open.
	                myPdfDocument.finishPage(page);
	                myPdfDocument.close();
	                myPdfDocument = null;
	                return;
	            }
	            // Draw page content for printing.
	            if(printingLayout != null) {
	            	drawPrintingLayoutOnPage(page,i);
	            } else if(isWebView) {
	            	// This local shadows the page-height field: slices are letter-proportioned to
	            	// the page width, while the page itself keeps the media height.
	            	int pageHeight = getLetterSizeHeight(pageWidth);
	            	int y = pageHeight * i;
	            	// Moving the canvas up by i slice heights puts slice i at the top of the page;
	            	// with slice height 1056, page 2 starts at content y 2112.
	            	page.getCanvas().translate(0, -y);
	            	mWebView.draw(page.getCanvas());
	            }
	            
	            // Rendering is complete, so page can be finalized.
		        myPdfDocument.finishPage(page);
	        }
	    }	


		// Write PDF document to file 
		try {
			myPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
		} catch (IOException e) {
			callback.onWriteFailed(e.toString());
			return;
		}
		// Indicate success and the pages that were written.
		callback.onWriteFinished(computeWrittenPages(pages));
	}
	
	/**
	 * Reads the pages that are really in the document, not the requested ranges, and joins runs of
	 * consecutive numbers. For example, pages 0, 1, 2 and 5 give [0-2] and [5-5]; an empty
	 * document gives an empty array.
	 */
	private PageRange[] computeWrittenPages(PageRange[] pages) {
		// Reports the pages actually in the document, joined into consecutive ranges.
		List<PageRange> writtenPages = new ArrayList<PageRange>();
		int start = -1;
		int end = -1;
		for(PdfDocument.PageInfo info : myPdfDocument.getPages()) {
			int number = info.getPageNumber();
			if(start >= 0 && number == end + 1) {
				end = number;
			} else {
				if(start >= 0) {
					writtenPages.add(new PageRange(start, end));
				}
				start = number;
				end = number;
			}
		}
		if(start >= 0) {
			writtenPages.add(new PageRange(start, end));
		}
		return writtenPages.toArray(new PageRange[writtenPages.size()]);
	}
	
	private void drawPrintingLayoutOnPage(PdfDocument.Page page,int pageIndex) {
		Canvas canvas = page.getCanvas();
		LinearLayout table = (LinearLayout) printingLayout.getChildAt(pageIndex);
    	// Each page child is measured to exactly the page width and height, laid out at the
    	// origin, and drawn straight onto the page canvas.
    	int width = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY);
    	int height = pageIndex == totalpages ? 0 : View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY);
    	table.measure(width, height);
    	table.layout(0, 0, table.getMeasuredWidth(), table.getMeasuredHeight());
    	table.draw(canvas);
	}
	
	
	
	
	@SuppressLint("NewApi")
	private boolean pageInRange(PageRange[] pageRanges, int page)
	{
	    // A page counts only if it is inside some requested range and not yet written in this
	    // write.
	    for (int i = 0; i<pageRanges.length; i++)
	    {
	        if ((page >= pageRanges[i].getStart()) && 
	            (page <= pageRanges[i].getEnd()) && page>lastPrintedPagesCount)
	            return true;
	    }
	    return false;
	}
	public void setConstructHere(boolean isConstructHere) {
		this.isConstructHere = isConstructHere;
	}


	@Override
	public void onFinish() {
		// Only a view tagged for open-URL printing is taken out of its parent; other front views
		// stay in place.
		if(viewToBeFrontForPrint != null && viewToBeFrontForPrint.getTag(R.id.printLayoutForOpenUrl) != null && 
               Boolean.parseBoolean((String)viewToBeFrontForPrint.getTag(R.id.printLayoutForOpenUrl))) {
   			 if (viewToBeFrontForPrint.getParent() != null && viewToBeFrontForPrint.getParent() instanceof ViewGroup) {
	   			((ViewGroup)viewToBeFrontForPrint.getParent()).removeView(viewToBeFrontForPrint);
			 }
       	}
		// Setting the field to null makes a later onWrite cancel instead of using a closed
		// document.
		if(myPdfDocument != null) {
			myPdfDocument.close();
			myPdfDocument = null;
		}
		// Every non-null task is cancelled with true passed to cancel before the list is emptied.
		if(subformImageTasks != null) {
            for(MCSubformImageDownloaderTaskForPrint subformImageDownloaderTask : subformImageTasks) {
                if(subformImageDownloaderTask != null) {
                    subformImageDownloaderTask.cancel(true);
                }
            }
        }
        if(subformImageTasks != null) {
            subformImageTasks.clear();
        }
		// Passes the fragment origin found during the delayed build to ZCViewUtil through its
		// static field.
		ZCViewUtil.isPrintFromViewFragment=isFromViewFragment;
		super.onFinish();
	}
	
	public void setPageNumberShown(boolean isPageNumberShown){
		this.isPageNumberShown=isPageNumberShown;
	}
	
	public void setFileName(String name){
		fileName=name;
	}
	
	public String getFileName(){
		// The name falls back from the set name, to the report's component name, to
		// "print_output"; null and empty names both fall through.
		if(fileName != null && !fileName.isEmpty()){
		    return fileName;
		} else if(zcReport != null){
			return zcReport.getComponentName();
		}else{
			return "print_output";
		}
	}
	
	public void setPrintingLayout(LinearLayout printingLayout) {
		this.printingLayout = printingLayout;
	}

	public void setSelectedRecords(List<ZCRecord> selectedRecords) {
		this.selectedRecords = selectedRecords;
	}
	
	public void setZcReport(ZCReport zcReport) {
		this.zcReport = zcReport;
	}


	public void setViewToBeFrontForPrint(View viewToBeFrontForPrint) {
		this.viewToBeFrontForPrint = viewToBeFrontForPrint;
	}
}
