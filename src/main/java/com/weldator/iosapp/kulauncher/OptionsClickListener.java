/*
 * Opens a bottom sheet with apply choices for the previewed wallpaper. Each click builds a fresh
 * BottomDialog and stores it in the chooser's previewDialog, where WallpaperOptionClickListener
 * finds it to dismiss after a choice. One shared listener serves all four entries and tells them
 * apart by view identity.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class OptionsClickListener implements View.OnClickListener {
	final WallpaperChooserDialog dialog;

	OptionsClickListener(WallpaperChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.previewDialog = new BottomDialog(dialog.context);
		BottomDialog optionsDialog = dialog.previewDialog;
		View optionsView = dialog.getLayoutInflater().inflate(R.layout.wallpaper_option_dialog, null);
		TextView applyLock = (TextView)optionsView.findViewById(R.id.apply_lock);
		TextView applyLauncher = (TextView)optionsView.findViewById(R.id.apply_launcher);
		TextView applyBoth = (TextView)optionsView.findViewById(R.id.apply_both);
		// The view with id btnPreviewApply is the cancel entry. It matches none of the three
		// options, so it starts no wallpaper task, writes no preference and just closes the sheet.
		TextView cancel = (TextView)optionsView.findViewById(R.id.btnPreviewApply);
		cancel.getPaint().setFakeBoldText(true);
		WallpaperOptionClickListener optionListener = new WallpaperOptionClickListener(dialog, applyLock, applyLauncher, applyBoth);
		applyLock.setOnClickListener(optionListener);
		applyLauncher.setOnClickListener(optionListener);
		applyBoth.setOnClickListener(optionListener);
		cancel.setOnClickListener(optionListener);
		optionsDialog.setContentView(optionsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.previewDialog.show();
	}

}
