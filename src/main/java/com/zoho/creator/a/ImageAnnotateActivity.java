/*
 * onCreate takes the picture from the BITMAPIMAGE user object, or else decodes FILE_PATH and
 * stores the result under BITMAPIMAGE. Without either source it cancels. The screen is a toolbar
 * above an AnnotationView that fills the rest. AnnotationView keeps strokes as point lists in the
 * picture's pixels. Two matrices, set in onSizeChanged, map between view and picture: onDraw draws
 * through bitmapToView, touches come in through viewToBitmap, and getDrawnBitmap draws the same
 * strokes on a copy with no matrix. finishWithResult writes the drawn picture and stroke JSON only
 * when something was drawn.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user draw on a picture just taken or picked for an image field that allows
 * annotation. The picture is the "BITMAPIMAGE" user object (or the "FILE_PATH" file), the field's
 * record value the "CAMERA_FIELD" one. Done returns RESULT_OK with "DONE" true, the picture with
 * the drawing in the "ANNOTATED_IMAGE" user object and the strokes on the record value as its
 * annotation JSON; skip ("IS_CANCEL_REQUIRED") returns RESULT_OK with "DONE" false and keeps the
 * picture as it was; back returns RESULT_CANCELED.
 */
public class ImageAnnotateActivity extends ZCBaseActivity {

	private AnnotationView annotationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap bitmap = (Bitmap) MobileUtil.getUserObject("BITMAPIMAGE");
		if (bitmap == null && getIntent().getStringExtra("FILE_PATH") != null) {
			bitmap = MobileUtil.decodeBitmapFromFile(getIntent().getStringExtra("FILE_PATH"), 900, 900);
			MobileUtil.setUserObject("BITMAPIMAGE", bitmap);
		}
		// Neither the user object nor the file gave a picture, so the caller gets the same result
		// as back.
		if (bitmap == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false);
		contentLayout.addView(toolbar);
		annotationView = new AnnotationView(this, bitmap, Color.RED);
		// Height 0 with weight 1 gives the drawing view all the space below the toolbar.
		contentLayout.addView(annotationView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(contentLayout);
		setSupportActionBar(toolbar);
		boolean isCancelRequired = getIntent().getBooleanExtra("IS_CANCEL_REQUIRED", false);
		MobileUtil.setTitleBarFromTheme(this, toolbar, isCancelRequired ? 2 : 3, getIntent().getStringExtra("ZCFIELD_DISPLAY_NAME"));
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With IS_CANCEL_REQUIRED the back area acts as skip (RESULT_OK, DONE false)
				// rather than back.
				if (getIntent().getBooleanExtra("IS_CANCEL_REQUIRED", false)) {
					finishWithResult(false);
				} else {
					onBackPressed();
				}
			}
		});
		toolbar.findViewById(R.id.doneActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done with no strokes reports DONE false, just like skip, and writes no user
				// objects.
				finishWithResult(!annotationView.isEmpty());
			}
		});
	}

	private void finishWithResult(boolean isAnnotated) {
		// When nothing was drawn, ANNOTATED_IMAGE and the record value's annotation are left as
		// they were.
		if (isAnnotated) {
			MobileUtil.setUserObject("ANNOTATED_IMAGE", annotationView.getDrawnBitmap());
			ZCRecordValue recordValue = (ZCRecordValue) MobileUtil.getUserObject("CAMERA_FIELD");
			if (recordValue != null) {
				recordValue.setAnnotateJson(annotationView.getStrokesJson(), null);
			}
		}
		Intent result = new Intent();
		result.putExtra("DONE", isAnnotated);
		// FIELD_ID and IS_ONLOAD_CALL are copied unchanged from the starting intent into the
		// result.
		result.putExtra("FIELD_ID", getIntent().getStringExtra("FIELD_ID"));
		result.putExtra("IS_ONLOAD_CALL", getIntent().getBooleanExtra("IS_ONLOAD_CALL", false));
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}

	/**
	 * A picture fitted in the view, drawn on with the finger. The strokes are kept in the picture's
	 * own pixels, so the drawn picture has the picture's size whatever the screen.
	 */
	static class AnnotationView extends View {

		private final Bitmap baseBitmap;
		private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		/**
		 * Each inner list is one stroke of [x, y] points in picture pixels; the last list is the
		 * stroke being drawn.
		 */
		private final List<List<float[]>> strokes = new ArrayList<List<float[]>>();
		/**
		 * Identity until the first onSizeChanged, so touches before layout are stored unmapped.
		 */
		private final Matrix viewToBitmap = new Matrix();
		private final Matrix bitmapToView = new Matrix();
		private final int strokeColor;

		AnnotationView(Context context, Bitmap baseBitmap, int strokeColor) {
			super(context);
			this.baseBitmap = baseBitmap;
			this.strokeColor = strokeColor;
			strokePaint.setColor(strokeColor);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			// In picture pixels, so lines keep their share of the picture: a 1200 px wide picture
			// gives 10; below 480 px wide the floor of 4 applies.
			strokePaint.setStrokeWidth(Math.max(4f, baseBitmap.getWidth() / 120f));
		}

		boolean isEmpty() {
			return strokes.isEmpty();
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			super.onSizeChanged(width, height, oldWidth, oldHeight);
			// CENTER scales evenly to fit and centers. Example: a 1000x500 picture in a 500x500
			// view is halved and offset 125 down; the inverse maps a touch at (250, 250) to
			// picture point (500, 250).
			bitmapToView.setRectToRect(new RectF(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
			bitmapToView.invert(viewToBitmap);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			// Concatenating the matrix lets strokes stored in picture pixels land on the scaled
			// picture.
			canvas.concat(bitmapToView);
			canvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);
			drawStrokes(canvas);
			canvas.restore();
		}

		private void drawStrokes(Canvas canvas) {
			for (List<float[]> stroke : strokes) {
				Path path = new Path();
				for (int index = 0; index < stroke.size(); index++) {
					float[] point = stroke.get(index);
					if (index == 0) {
						path.moveTo(point[0], point[1]);
					} else {
						path.lineTo(point[0], point[1]);
					}
				}
				// A tap gives a single point and a zero-length path; the half-pixel segment lets
				// the round cap draw a dot.
				if (stroke.size() == 1) {
					path.lineTo(stroke.get(0)[0] + 0.5f, stroke.get(0)[1] + 0.5f);
				}
				canvas.drawPath(path, strokePaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Mapped before the switch, so every stored point is in picture pixels; touches
			// outside the picture map outside 0..width and 0..height.
			float[] point = new float[] { event.getX(), event.getY() };
			viewToBitmap.mapPoints(point);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a parent from taking the gesture (for example, to scroll) in the middle of
				// a stroke.
				getParent().requestDisallowInterceptTouchEvent(true);
				List<float[]> stroke = new ArrayList<float[]>();
				stroke.add(point);
				strokes.add(stroke);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Guards a MOVE or UP that arrives with no stroke started.
				if (!strokes.isEmpty()) {
					strokes.get(strokes.size() - 1).add(point);
				}
				break;
			// Other actions such as CANCEL are not consumed, and points already stored stay in the
			// stroke.
			default:
				return false;
			}
			invalidate();
			return true;
		}

		/** The picture with the strokes drawn on it, at the picture's size. */
		Bitmap getDrawnBitmap() {
			// Canvas needs a mutable bitmap, so strokes go on an ARGB_8888 copy and baseBitmap is
			// left undrawn.
			Bitmap drawn = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
			drawStrokes(new Canvas(drawn));
			return drawn;
		}

		/** {"width":w,"height":h,"color":"#RRGGBB","strokes":[[[x,y],...],...]} in picture pixels. */
		String getStrokesJson() {
			JSONObject annotation = new JSONObject();
			try {
				annotation.put("width", baseBitmap.getWidth());
				annotation.put("height", baseBitmap.getHeight());
				// The mask drops alpha, so Color.RED gives "#FF0000".
				annotation.put("color", String.format("#%06X", 0xFFFFFF & strokeColor));
				JSONArray strokesArray = new JSONArray();
				for (List<float[]> stroke : strokes) {
					JSONArray pointsArray = new JSONArray();
					for (float[] point : stroke) {
						JSONArray pointArray = new JSONArray();
						// Points are rounded to whole pixels, so 12.6 is stored as 13 and the JSON
						// is coarser than what was drawn.
						pointArray.put(Math.round(point[0]));
						pointArray.put(Math.round(point[1]));
						pointsArray.put(pointArray);
					}
					strokesArray.put(pointsArray);
				}
				annotation.put("strokes", strokesArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return annotation.toString();
		}
	}
}
