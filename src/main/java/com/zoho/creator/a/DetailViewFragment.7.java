package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

@SuppressLint({ "NewApi", "ValidFragment" })
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker,View.OnClickListener,View.OnLongClickListener, RelatedViewDownloaderTask.BottomSummaryViewObserver
{
	private ZCBaseActivity mActivity;
	private Intent intent;
	private Context context;
	private ZCRecord zcRecord = null;
	// Used as pixels per dp: sizes are multiplied by it. At its initial 0, every scaled padding,
	// margin and the video height come out as 0.
	float scale = 0;
	private boolean offline = false;
	private ZCFragment frag;
	// Adds imageSubLayout to imageLayout, then appends a view for the field. VIDEO and FILE_UPLOAD
	// go through ZCViewUtil, and any other type is shown as an image. An imageHeight of 1, 2 or 3
	// picks the margins and layout.
	private void constructImageField(LinearLayout imageLayout,RelativeLayout imageSubLayout, final ZCRecordValue recordValue,int imageHeight)
	{
		ZCFieldType type = recordValue.getField().getType();
		RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relparams.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageLayout.addView(imageSubLayout,relparams);
		ImageView imageview = new ImageView(mActivity);
		// An empty text view that only reserves padded space when the field has no value.
		TextView view  = new ProximaNovaTextView(mActivity,null);
				if(type==ZCFieldType.VIDEO)
				{

					if(recordValue.getDisplayValue()==null || recordValue.getDisplayValue().length()<=0)
					{
						view.setPadding((int)(15*scale),(int)(5*scale),(int)(15*scale),(int)(15*scale));
						imageLayout.addView(view);
					}
					else {
						// Height is rounded to the nearest pixel. At scale 2.0, 200 * 2.0 + 0.5
						// gives 400.
						LinearLayout.LayoutParams sublayoutParams = new LinearLayout.LayoutParams(  MobileUtil.dpToPx(200, mActivity),(int)((200*scale) + 0.5f));
						LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						LinearLayout imageVideoLayout = new LinearLayout(mActivity, null);
						RelativeLayout videoSubLayout = (RelativeLayout) ZCViewUtil.getViewForMediaField(context, frag,this,recordValue, null, zcRecord.getRecordId());
						imageVideoLayout.setGravity(Gravity.CENTER);
						if(imageHeight==1)
						{
							subLinearparams.setMargins((int)(15*scale), (int)(15*scale), (int)(15*scale), (int)(15*scale));
						}
						else {
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
						}
						imageVideoLayout.addView(videoSubLayout, sublayoutParams);
						imageLayout.addView(imageVideoLayout, subLinearparams);
					}
					// Once the media view or placeholder is in place, the sub layout is hidden.
					if(imageSubLayout != null)
					{
						imageSubLayout.setVisibility(View.GONE);
					}

				}
				else if(type==ZCFieldType.FILE_UPLOAD)
				{
					if(imageSubLayout != null)
					{
						imageSubLayout.setVisibility(View.GONE);
					}

					LinearLayout mediaLayout = (LinearLayout) ZCViewUtil.getViewForMediaField(context, frag,this,recordValue, imageSubLayout,zcRecord.getRecordId());
					if(recordValue.getDisplayValue()==null || recordValue.getDisplayValue().length()<=0)
					{
						view.setPadding((int)(10*scale),(int)(7*scale),(int)(15*scale),(int)(7*scale));
						imageLayout.addView(view);
					}
					else {
						LinearLayout imageMediaLayout = new LinearLayout(mActivity, null);
						imageMediaLayout.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						// Everything after the last dot, so "scan.pdf" gives "pdf". With no dot,
						// lastIndexOf is -1 and the whole value is kept, so "scan" gives "scan".
						String fileUrl = recordValue.getDisplayValue().substring(recordValue.getDisplayValue().lastIndexOf(".")+1);
						LinearLayout.LayoutParams mediaParams ;
						// Supported images keep their own size, other files span the width
						if(fileUrl !=null && MobileUtil.supportedImageFormats.contains(fileUrl))
						{
							mediaParams = new LinearLayout.LayoutParams(  LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						}
						else
						{
							mediaParams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						}

						if(imageHeight==2)
						{
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
						}
						else if(imageHeight==3)
						{
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
						}
						else {
							subLinearparams.setMargins((int)(10*scale), (int)(7*scale), (int)(15*scale), (int)(7*scale));
						}
						imageMediaLayout.addView(mediaLayout,mediaParams);
						imageLayout.addView(imageMediaLayout, subLinearparams);
					}

				}
				else 
				{
					Bitmap bitmap = null;
					// Only a DetailViewListFragment has a memory cache. For any other fragment,
					// bitmap stays null and the image is loaded below.
					if(frag != null && frag instanceof DetailViewListFragment)
					{
						bitmap = ((DetailViewListFragment)frag).getBitmapFromMemCache(recordValue.getDisplayValue());
					}
					if(bitmap!=null)
					{
						imageview.setImageBitmap(bitmap);
						// Heights 2 and 3 centre the image at its own size. Height 1 stretches it
						// with FIT_XY. Any other value sets the bitmap but never attaches the
						// image view.
						if(imageHeight == 2 || imageHeight == 3)
						{
							LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							LinearLayout imageSubLayout2 = new LinearLayout(mActivity, null);
							imageSubLayout2.setGravity(Gravity.CENTER);
							LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
							// Signatures get a minimum height: 50dp here and 28dp in the compact
							// height-1 layout.
							if(type==ZCFieldType.SIGNATURE)
							imageSubLayout2.setMinimumHeight(MobileUtil.dp2px(50, context));
							imageSubLayout2.addView(imageview, paramsview);
							imageLayout.addView(imageSubLayout2, subLinearparams);
						}
						else
						{
							if(imageHeight==1)
							{
								imageview.setScaleType(ScaleType.FIT_XY);
								imageview.setAdjustViewBounds(true);
								LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
								LinearLayout ImageLayout = new LinearLayout(mActivity, null);
								ImageLayout.setGravity(Gravity.CENTER);
								LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
								subLinearparams.setMargins((int)(10*scale), (int)(7*scale), (int)(15*scale), (int)(7*scale));
								if(type==ZCFieldType.SIGNATURE)
								ImageLayout.setMinimumHeight(MobileUtil.dp2px(28, context));
								ImageLayout.addView(imageview, paramsview);
								imageLayout.addView(ImageLayout, subLinearparams);
							}
						}


						// The anonymous listener can only capture a final local.
						final Bitmap summaryPreviewBitmap = bitmap;
						imageview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View paramView) {

								String url = null;
								if (recordValue.getField().getType().equals(ZCFieldType.FILE_UPLOAD)) {
									url = ZOHOCreator.getFileDownloadURL(recordValue.getDisplayValue(),ZOHOCreator.getAppOwner(), ZOHOCreator.getAppLinkName(),
											ZOHOCreator.getCurrentComponent().getComponentLinkName(), true,
											recordValue.getField().getFieldName(), null, null);
								} 
								else 
								{
									// A value that contains a slash but does not start with one is
									// used as the URL as it is. Otherwise only the last path
									// segment is used, so "/a/b/pic.jpg" gives "pic.jpg".
									if(!recordValue.getDisplayValue().startsWith("/") && recordValue.getDisplayValue().contains("/"))
									{
										url = recordValue.getDisplayValue();
									}
									else
									{
										String appendWithSizeString = recordValue.getDisplayValue();
										String sizeAppender=null;
										appendWithSizeString = appendWithSizeString.split("/")[appendWithSizeString.split("/").length-1];
										if(recordValue.getField().getType().equals(ZCFieldType.IMAGE))
										{
											// Only IMAGE fields pass this size value. Other types
											// pass null.
											sizeAppender = "1310";
										}
										// This path is reached only when a cached bitmap was
										// found, and that happens only when frag is a
										// DetailViewListFragment, so these casts hold.
										url = ZOHOCreator.getFileDownloadURL(appendWithSizeString,
												((DetailViewListFragment)frag).getZCView().getAppOwner(), ((DetailViewListFragment)frag).getZCView().getAppLinkName(),
												((DetailViewListFragment)frag).getZCView().getComponentLinkName(), true,
												recordValue.getField().getFieldName(), sizeAppender, null);
									}

								}
								// The preview opens only when a non-empty URL was built.
								if(url!=null && url.length()>0)
								{
									Intent ii = new Intent(context, SummaryImagePreviewActivity.class);
									ii.putExtra("BITMAP_KEY", recordValue.getDisplayValue());
									ii.putExtra("PREVIEW_IMAGE_URL", url);
									ii.putExtra("SUMMARY_CURRENT_RECORD_ID", zcRecord.getRecordId());
									ii.putExtra("IS_OFFLINE_FLOW", offline);
									ii.putExtra("SUMMARY_FIELD_TO_SHOW", recordValue.getField().getFieldName());
									// The bitmap is not put in the Intent. It is stored under this
									// key for the preview activity to pick up.
									MobileUtil.setUserObject("SUMMARY_PREVIEW_BITMAP_OBJECT", summaryPreviewBitmap);
									
									// The flag is only added for signatures. Other types leave it
									// absent.
									if(type==ZCFieldType.SIGNATURE) {
										ii.putExtra("IS_SIGNATURE", true);
									}
									
									context.startActivity(ii);
								}
							}
						});

						imageSubLayout.setVisibility(View.GONE);

					}
					else if(recordValue.getDisplayValue()!=null && recordValue.getDisplayValue().length()>0)
					{
					if (type != ZCFieldType.VIDEO && recordValue.getDisplayValue() != null			
							&& recordValue.getDisplayValue().length() > 0) 
					{
						// The bitmap is loaded via MobileUtil, which is given the image view and
						// both layouts. The view is placed in the layout below straight away.
						MobileUtil
								.loadBitmapFromSpriteIfAvailable(
										null,
										mActivity,
										frag,
										this, recordValue.getDisplayValue(),
										imageview, zcRecord.getRecordId(), recordValue,
										imageSubLayout, imageLayout,mActivity.getIntent().getStringExtra("BASE_SUBFORM_FIELD_LINK_NAME"));
						if(imageHeight == 2 || imageHeight == 3)
						{
							LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							LinearLayout imageSubLayout2 = new LinearLayout(mActivity, null);
							imageSubLayout2.setGravity(Gravity.CENTER);
							LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
							if(type==ZCFieldType.SIGNATURE)
							imageSubLayout2.setMinimumHeight(MobileUtil.dp2px(50, context));
							imageSubLayout2.addView(imageview, paramsview);

							imageLayout.addView(imageSubLayout2, subLinearparams);
						}
						else
						{
							if(imageHeight==1)
							{
								imageview.setScaleType(ScaleType.FIT_XY);
								imageview.setAdjustViewBounds(true);
								LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
								LinearLayout ImageLayout = new LinearLayout(mActivity, null);
								ImageLayout.setGravity(Gravity.CENTER);
								LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
								subLinearparams.setMargins((int)(10*scale), (int)(7*scale), (int)(15*scale), (int)(7*scale));
								if(type==ZCFieldType.SIGNATURE)
								ImageLayout.setMinimumHeight(MobileUtil.dp2px(28, context));
								ImageLayout.addView(imageview, paramsview);

								imageLayout.addView(ImageLayout, subLinearparams);
							}
						}
					}
					}
					else
					{
						// With height 1, an empty value adds no placeholder, so the field takes no
						// extra space.
						if(imageHeight!=1)
						{
							view.setPadding((int)(15*scale),(int)(5*scale),(int)(15*scale),(int)(15*scale));
							imageLayout.addView(view);
						}
						imageSubLayout.setVisibility(View.GONE);

					}
				}
			}
}
