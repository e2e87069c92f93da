package com.weldator.iosapp.kulauncher.animation;

import com.d.a.am;
import com.d.a.at;

final class ScaleValueListener implements at {
	final RecommendItem item;
	
	ScaleValueListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void a(am animator) {
		item.scaleValue = (Float)animator.f();
		item.invalidate();
	}
}
