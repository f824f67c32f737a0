/*
 * Drives CatchFilesActivity with a single and a multiple shared-stream intent. Each file must land
 * in the library before the activity hands over to MainActivity and finishes.
 */
package com.bralavia.flm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CatchFilesActivityTest extends LibraryTestCase {

	@Test
	public void sharedFilesAreStoredThenTheLibraryOpens() throws Exception {
		File one = file("one.pdf", 4);
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(one));
		Activity catcher = Robolectric.buildActivity(CatchFilesActivity.class, send).setup().get();
		assertEquals(Collections.singletonList("one.pdf"), names(library.getAllFiles()));
		// The stored type matches the .pdf extension.
		assertEquals("application/pdf", library.getAllFiles().get(0).getMime());
		assertEquals(MainActivity.class.getName(), shadowOf(catcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(catcher.isFinishing());

		ArrayList<Uri> uris = new ArrayList<Uri>(Arrays.asList(Uri.fromFile(file("two.txt", 1)),
				Uri.fromFile(file("three.png", 2))));
		// The second intent adds to the same library, so the earlier row stays first.
		Intent sendMultiple = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		catcher = Robolectric.buildActivity(CatchFilesActivity.class, sendMultiple).setup().get();
		// Rows keep insertion order, so the multiple stream's order is kept after one.pdf.
		assertEquals(Arrays.asList("one.pdf", "two.txt", "three.png"), names(library.getAllFiles()));
		assertTrue(catcher.isFinishing());
	}
}
