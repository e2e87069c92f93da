package com.weldator.iosapp.kulauncher.animation;

import com.d.a.a_2;
import com.d.a.b_2;

final class ScaleAnimatorListener implements b_2 {
	final RecommendItem item;
	
	ScaleAnimatorListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void d(a_2 animator) {
		item.scaleAnimating = true;
	}
	
	@Override
	public final void c(a_2 animator) {
		//do nothing;
	}
	
	@Override
	public final void b(a_2 animator) {
		item.scaleAnimating = false;
	}
	
	@Override
	public final void a(a_2 animator) {
		item.scaleAnimating = false;
	}
}
