// Stand-in for the Cocos2d-x engine's activity: a plain Activity whose content is one
// FrameLayout, as the engine's own frame is; it logs each view laid over that frame.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	static final String TAG = "Cocos2dx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
				Log.i(TAG, "view added: " + lp.width + "x" + lp.height + " at " + lp.leftMargin + "," + lp.topMargin);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		setContentView(frame);
	}
}
