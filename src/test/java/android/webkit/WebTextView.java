package android.webkit;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/** The old platform's text field that a web view added over a focused input; today's Android lacks it. */
public class WebTextView extends AutoCompleteTextView {
	public WebTextView(Context context) {
		super(context);
	}
}
