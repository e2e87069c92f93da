package com.weldator.iosapp.kulauncher.animation;

import com.d.a.a_2;
import com.d.a.b_2;

/** clip动画监听器 */
final class ClipAnimatorListener implements b_2 {
	final RecommendItem item;
	
	ClipAnimatorListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void d(a_2 animator) {
		item.clipAnimating = true;
	}
	
	@Override
	public final void c(a_2 animator) {
		//do nothing;
	}
	
	@Override
	public final void b(a_2 animator) {
		item.clipAnimating = false;
		item.initial = false;
	}
	
	@Override
	public final void a(a_2 animator) {
		item.clipAnimating = false;
		item.initial = false;
	}
}
