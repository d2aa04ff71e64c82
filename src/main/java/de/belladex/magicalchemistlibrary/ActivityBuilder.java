/*
 * Makes one explicit intent up front and launches it through the stored context on each start
 * call, so repeated starts reuse it.
 */
package de.belladex.magicalchemistlibrary;

import android.content.Context;
import android.content.Intent;

/** Builds the intent that starts MagicAlchemistLibraryActivity_. */
public class ActivityBuilder {
	private final Context context;
	private final Intent intent;

	public ActivityBuilder(Context context) {
		this.context = context;
		intent = new Intent(context, MagicAlchemistLibraryActivity_.class);
	}

	public void start() {
		context.startActivity(intent);
	}
}
