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
		// previewDialog is kept on the owner so the option listener can dismiss it.
		dialog.previewDialog = new BottomDialog(dialog.context);
		BottomDialog dialog1 = dialog.previewDialog;
		View view1 = dialog.getLayoutInflater().inflate(R.layout.wallpaper_option_dialog, null);
		TextView textView1 = (TextView)view1.findViewById(R.id.apply_lock);
		TextView textView2 = (TextView)view1.findViewById(R.id.apply_launcher);
		TextView textView3 = (TextView)view1.findViewById(R.id.apply_both);
		TextView textView4 = (TextView)view1.findViewById(R.id.btnPreviewApply);
		textView4.getPaint().setFakeBoldText(true);
		// One listener serves all four views. The fourth view matches no option, so it only closes
		// this options dialog.
		WallpaperOptionClickListener wallpaperoptionclicklistener = new WallpaperOptionClickListener(dialog, textView1, textView2, textView3);
		textView1.setOnClickListener(wallpaperoptionclicklistener);
		textView2.setOnClickListener(wallpaperoptionclicklistener);
		textView3.setOnClickListener(wallpaperoptionclicklistener);
		textView4.setOnClickListener(wallpaperoptionclicklistener);
		dialog1.setContentView(view1, new ViewGroup.LayoutParams(-1, -1));
		dialog.previewDialog.show();
	}

}
