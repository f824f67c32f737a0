/*
 * Shows the name, formatted size and last-modified time of a FileItem passed in the launching
 * intent, in a window 80% of the screen width with height wrapping its content.
 */
package com.bralavia.flm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bralavia.flm.model.FileItem;
import com.bralavia.flm.util.FileSizeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The cast truncates, e.g. a 1080-pixel-wide screen gives an 864-pixel window.
		int dialogWindowWidth = (int) (dm.widthPixels * 0.8);

		setContentView(R.layout.act_details);
		getWindow().setLayout(dialogWindowWidth, LayoutParams.WRAP_CONTENT);

		Intent intent = getIntent();
		// Uses the same extra key that AllFilesActivity sets when opening details.
		FileItem entry = (FileItem) intent.getSerializableExtra("fileLibraryTableRow");

		String fileName = entry.getName();
		long size = entry.getSize();
		long lastModified = entry.getUpdatedDate();
		
		// A fixed day/month/year pattern with the US locale; the time is shown in the device's
		// default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
		String lastModifiedTimeContent = simpleDateFormat.format(new Date(lastModified));

		TextView txtName = findViewById(R.id.txtName);
		TextView txtSize = findViewById(R.id.txtSize);
		TextView txtLastModifiedTime = findViewById(R.id.txtLastModifiedTime);
		Button btnOk = findViewById(R.id.act_details_btn_ok);

		txtName.setText(fileName);
		txtSize.setText(FileSizeFormatter.format(size, false));
		txtLastModifiedTime.setText(lastModifiedTimeContent);

		// The OK button only finishes this activity.
		btnOk.setOnClickListener(new DetailsCloseListener(this));
	}
}
