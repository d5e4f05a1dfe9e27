/*
 * A plain View subclass with only the Context constructor, adding no drawing or behavior.
 */
package com.brivaro.doorbell.tools.view;

import android.content.Context;
import android.view.View;

public class StubView extends View {
	public StubView(Context context) {
		super(context);
	}
}
