package com.weldator.iosapp.kulauncher.animation;

import com.d.a.am;
import com.d.a.at;

/** 进度动画监听器 */
final class ProgressUpdateListener implements at {
	final RecommendItem item;
	
	ProgressUpdateListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void a(am animation) {
		item.revealFraction = (Float)animation.f();
		item.invalidate();
	}
}
