/*
 * Attaches pictures, a video and text files to forms, submits them, and checks that the record's
 * details show or fetch what was uploaded. Native graphics mode gives bitmaps real pixels, so an
 * uploaded picture is recognised by its teal centre pixel. Picker and camera results are handed
 * back through the shadows' receiveResult, and files are attached with addFile. Fields are found
 * through row, which climbs from a label to its field row. Downloads are checked by replaying the
 * request the app queued with the DownloadManager against the local server.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A photo picked in the form is uploaded with the request; its details show it and open it. A photo
 * taken with the camera and a recorded video are uploaded with a document and its details show them.
 * A file uploaded with a document is downloaded from its customer's details (J23).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesJobTest {

	/**
	 * Picks a gallery photo and a text file for a new request, submits it, and follows the record
	 * from the report list to its details and then to the full-size photo.
	 */
	@Test
	public void aPickedPhotoIsUploadedAndTheDetailsShowAndOpenIt() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Service Request");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> AppHost.findText(form.getWindow().getDecorView(), "Submit") != null);
		// The title field's edit box sits inside the form row of its label, so it is looked up
		// from that row.
		EditText title = (EditText) row(form, "Title *").findViewById(R.id.fieldValueEditText);
		title.setText("Photo of the leak");

		// the user lets the app read pictures, taps the photo field and picks one from the gallery
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leak.png");
		// 1600×1200 is larger than the form's preview, so the final width check can tell the full
		// upload from a scaled copy.
		Bitmap teal = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		teal.eraseColor(Color.rgb(0, 128, 128));
		try (FileOutputStream out = new FileOutputStream(picture)) {
			teal.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppHost.tapText(form, "Tap to add photo");
		ListView options = ((androidx.appcompat.app.AlertDialog) AppHost.showingDialog()).getListView();
		// Item 1 of the photo options is the gallery; its label is asserted after the click, so a
		// reordered menu fails with a clear message.
		options.performItemClick(options.getChildAt(1), 1, options.getItemIdAtPosition(1));
		assertEquals("Choose from gallery", options.getItemAtPosition(1));
		// getNextStartedActivity takes the gallery request off the queue, and receiveResult
		// answers it with the saved picture as if the user had chosen it.
		Intent pick = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The preview only gets a drawable once the form has loaded the picked file.
		AppHost.waitFor("the photo in the form", () -> ((ImageView) row(form, "Photo").findViewById(R.id.previewImageView)).getDrawable() != null);
		// and a file it picks for the attachment
		addFile(form, "notes.txt", "Valve under the sink");
		FormJobTest.tapButton(form, "Submit");
		AppHost.waitFor("the form's message", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Request saved") != null);

		// The application screen stays under the form, so the report can be opened from it after
		// the save.
		AppHost.tapText(application, "All Requests");
		final Activity list = AppHost.next(application);
		AppHost.waitFor("the records", () -> AppHost.findText(list.getWindow().getDecorView(), "Replace office router") != null);
		AppHost.tapRow(list, "Photo of the leak");
		final Activity details = AppHost.next(list);
		AppHost.waitFor("the record", () -> AppHost.findText(details.getWindow().getDecorView(), "Attachment") != null);
		// In the details table, child 1 of the Attachment row holds the value. endsWith accepts
		// anything before the file name.
		assertTrue(((TextView) ((ViewGroup) row(details, "Attachment")).getChildAt(1)).getText().toString().endsWith("notes.txt"));
		final ImageView shown = (ImageView) row(details, "Photo").findViewById(R.id.image_view);
		AppHost.waitFor("the photo in the details", () -> shown.getDrawable() != null);
		assertTeal(((BitmapDrawable) shown.getDrawable()).getBitmap());
		// Tapping the photo in the details opens it in its own preview screen.
		shown.performClick();
		final Activity preview = AppHost.next(details);
		AppHost.waitFor("the photo opened", () -> {
			ImageView opened = (ImageView) preview.findViewById(R.id.summary_Image_Preview_Fragment_PreviewImageview);
			return opened != null && opened.getDrawable() != null;
		});
		Bitmap opened = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.summary_Image_Preview_Fragment_PreviewImageview)).getDrawable()).getBitmap();
		assertTeal(opened);
		// the kept copy the upload reads (not the form's 600 px preview) went to the server whole
		assertEquals(1600, opened.getWidth());
	}

	/**
	 * Takes a photo through the app's camera screen and records a video through the video picker,
	 * then checks that both appear in the document's details.
	 */
	@Test
	public void aTakenPhotoAndARecordedVideoAreUploadedAndTheDetailsShowThem() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Document");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> FormJobTest.shows(form, "Submit"));
		FormJobTest.type(form, "Document Name *", "Boiler check");

		// the camera screen asks the camera app for a picture, which it writes where it is asked to
		AppHost.tapText(form, "Tap to add photo");
		ListView options = ((androidx.appcompat.app.AlertDialog) AppHost.showingDialog()).getListView();
		// Item 0 is the camera. It opens an in-app camera screen, which in turn asks the camera
		// app for a picture written to its EXTRA_OUTPUT Uri.
		options.performItemClick(options.getChildAt(0), 0, options.getItemIdAtPosition(0));
		Activity camera = AppHost.next(form);
		Intent capture = shadowOf(camera).getNextStartedActivity();
		Bitmap teal = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		teal.eraseColor(Color.rgb(0, 128, 128));
		try (OutputStream out = camera.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			teal.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera app's result carries no data, because the picture is already at the output
		// Uri. returnResult then passes the camera screen's own result back to the form.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
		AppHost.returnResult(form, camera);
		AppHost.waitFor("the photo in the form", () -> ((ImageView) row(form, "Photo").findViewById(R.id.previewImageView)).getDrawable() != null);

		// the camera app records a video; the device reads its length and a frame from it
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		// The clip's bytes are zeros. The shadow supplies a 12000 ms (12 s) duration and a teal
		// frame for that path, so the app can read a length and a thumbnail.
		Files.write(clip.toPath(), new byte[20000]);
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), -1, teal);
		AppHost.tapText(form, "Record video");
		options = ((androidx.appcompat.app.AlertDialog) AppHost.showingDialog()).getListView();
		// Item 0 of the video options starts the recording request, which is answered with the
		// clip's file Uri.
		options.performItemClick(options.getChildAt(0), 0, options.getItemIdAtPosition(0));
		Intent record = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		// The play icon on the Clip row appears only once the form holds a video.
		AppHost.waitFor("the video in the form", () -> row(form, "Clip").findViewById(R.id.playIconImageView).getVisibility() == View.VISIBLE);
		FormJobTest.tapButton(form, "Submit");
		AppHost.waitFor("the form's message", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Document saved") != null);
		// The save message closes when the form moves on to a new entry; waiting for that keeps
		// backTo from meeting a dialog.
		FormJobTest.until("a new entry", () -> AppHost.showingDialog() == null);

		// back on the application (past the camera screen), the document's details show both
		AppHost.backTo(application);
		AppHost.tapRow(application, "All Documents");
		final Activity list = AppHost.next(application);
		AppHost.tapRow(list, "Boiler check");
		final Activity details = AppHost.next(list);
		AppHost.waitFor("the record", () -> FormJobTest.shows(details, "Clip"));
		final ImageView shown = (ImageView) row(details, "Photo").findViewById(R.id.image_view);
		AppHost.waitFor("the photo in the details", () -> shown.getDrawable() != null);
		assertTeal(((BitmapDrawable) shown.getDrawable()).getBitmap());
		TextView video = (TextView) row(details, "Clip").findViewById(R.id.mediaFieldLine1);
		// The stored video is named "clip_" plus digits, for example "clip_42.mp4", not just
		// "clip.mp4".
		assertTrue("the video listed by its name", video != null && video.getText().toString().matches("clip_\\d+\\.mp4"));
	}

	/**
	 * Saves a document for a customer with a text file, then starts the file's download from the
	 * customer's related block of documents and replays the queued download against the server.
	 */
	@Test
	public void aFileInARelatedBlockIsDownloadedByTheDownloadManager() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Document");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> FormJobTest.shows(form, "Submit"));
		FormJobTest.type(form, "Document Name *", "Access codes");
		// Linking the document to Acme Corp is what puts it in that customer's related block.
		FormFieldsJobTest.chooseRecord(form, "Customer", "Acme Corp");
		addFile(form, "codes.txt", "Door 4711");
		FormJobTest.tapButton(form, "Submit");
		AppHost.waitFor("the form's message", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Document saved") != null);

		// the customer's details list its documents in a related block; all of them are a tap away
		AppHost.tapRow(application, "All Customers");
		final Activity customers = AppHost.next(application);
		AppHost.waitFor("the customers", () -> FormJobTest.shows(customers, "Globex"));
		AppHost.tapRow(customers, "Acme Corp");
		final Activity details = AppHost.next(customers);
		AppHost.waitFor("the documents", () -> FormJobTest.shows(details, "VIEW MORE RECORDS"));
		AppHost.tapText(details, "VIEW MORE RECORDS");
		final Activity documents = AppHost.next(details);
		AppHost.waitFor("the file", () -> FormJobTest.shows(documents, "codes.txt"));
		View file = AppHost.findText(documents.getWindow().getDecorView(), "codes.txt");
		// The file name's text view may not be clickable itself, so the climb stops at the first
		// ancestor with a click listener.
		while (!file.hasOnClickListeners()) {
			file = (View) file.getParent();
		}
		file.performClick();

		DownloadManager downloads = (DownloadManager) documents.getSystemService(Context.DOWNLOAD_SERVICE);
		AppHost.waitFor("the download", () -> shadowOf(downloads).getRequestCount() == 1);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
		// The queued request is replayed with its own headers, so the server must return the
		// file's text to the same URI and credentials the app gave the DownloadManager.
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
		for (Pair<String, String> header : request.getRequestHeaders()) {
			connection.setRequestProperty(header.first, header.second);
		}
		try (InputStream in = connection.getInputStream()) {
			assertEquals("Door 4711", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// the platform's download ends, which the app waits for; the file's details come back
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		View spinner = file.findViewById(R.id.progressBarDownloader);
		AppHost.waitFor("the spinner gone", () -> spinner.getVisibility() != View.VISIBLE);
	}

	/**
	 * Saves a request with a text attachment, reopens it in the edit form, and checks that the
	 * Attachment row's upload spinner goes away even though the file is not a picture.
	 */
	@Test
	public void aStoredFileThatIsNoPictureLeavesNoSpinnerInTheEditForm() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity application = ReportJobTest.openServiceDesk();
		final Activity form = FormFieldsJobTest.openForm(application);
		FormJobTest.type(form, "Title *", "Notes on the leak");
		addFile(form, "notes.txt", "Valve under the sink");
		FormFieldsJobTest.submit(form);

		Activity details = FormFieldsJobTest.details(application, "Notes on the leak");
		details.findViewById(R.id.action_edit).performClick();
		final Activity edit = AppHost.next(details);
		AppHost.waitFor("the record in the form", () -> FormJobTest.shows(edit, "Notes on the leak"));
		View spinner = row(edit, "Attachment").findViewById(R.id.progressBarImageViewAfterImageUpload);
		AppHost.waitFor("the spinner gone", () -> spinner.getVisibility() != View.VISIBLE);
	}

	/** The user taps "Add file" and picks a file of that name and text in the files app. */
	private static void addFile(final Activity form, final String name, String text) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		AppHost.tapText(form, "Add file");
		Intent pick = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppHost.waitFor("the file in the form", () -> FormJobTest.shows(form, name));
	}

	/** The picture the server gave back is the one picked (JPEG keeps the colour close). */
	private static void assertTeal(Bitmap bitmap) {
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel)) < 16 && Math.abs(Color.green(pixel) - 128) < 16 && Math.abs(Color.blue(pixel) - 128) < 16);
	}

	/** The row of the field whose label is given (a form row, or a row of the details' table). */
	private static View row(Activity activity, String label) {
		View row = AppHost.findText(activity.getWindow().getDecorView(), label);
		while (!(row instanceof ZCFieldlLayoutAndroid || row instanceof android.widget.TableRow)) {
			row = (View) row.getParent();
		}
		return row;
	}
}
