/*
 * Shows the shared full-page ad view in a full-screen dialog with a close button. The constructor
 * calls buildDialog, which creates the dialog only when both AppConfig.fullPageView and
 * AppConfig.fullPageBitmap exist; otherwise dialog stays null. When finishOnDismiss is set, a
 * click on the image or the close button, or a dismiss, calls clearAdState, which finishes the
 * registered activities and resets the shared ad state. The context must be an Activity, because
 * its window metrics size the dialog.
 */
package cmm.adviews.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.content.Intent;
import android.net.Uri;

import cmm.cjq20130603.lion.sun.R;
import app.state.AppConfig;

public final class FullPageDialog {

	Dialog dialog;
	private Context context;
	private boolean finishOnDismiss;
	
	public FullPageDialog(Context context, boolean toFinishOnDismiss) {
		this.context = context;
		setFinishOnDismiss(toFinishOnDismiss);
		buildDialog();
	}
	
	/**
	 * fullPageView is added to a new layout on each call, so it must not already have a parent
	 * when this runs, since Android allows a view only one parent.
	 */
	public final void buildDialog() {
		RelativeLayout layout = new RelativeLayout(context);
		boolean hasLayout = false;
		final Context c = context;
		if(AppConfig .fullPageView != null && AppConfig .fullPageBitmap != null) {
			AppConfig .fullPageView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public final void onClick(View v) {
			    	// The address is opened and the dialog dismissed only when a click URL is
			    	// configured; without one, a click can still clear the ad state.
			    	if(AppConfig .properties.get("fulladclickurl") != null) {
						Uri uri = Uri.parse(AppConfig .properties.get("fulladclickurl"));
				        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				        try {
				        	c.startActivity(intent2);
				        } catch (ActivityNotFoundException e) {
				        	// nothing on this device opens the address
				        }
				        // Dismissing also fires the dismiss listener, so clearAdState can run more
				        // than once per close and has to handle repeated calls.
				        dialog.dismiss();
			    	}
			    	if(isFinishOnDismiss()) {
			    		clearAdState();
			    	}
			    }
			});
			layout.addView(AppConfig .fullPageView);
			hasLayout = true;
		}

		if(hasLayout) {
			dialog = new Dialog(context, R.style.fulldialog);
			
			// Get the window attributes
			WindowManager.LayoutParams dialogWindowAttributes = dialog.getWindow ().getAttributes();
	
	        DisplayMetrics metrics = new DisplayMetrics();
	        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        Rect rectangle= new Rect();
	        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
	        // set maximum dimensions for display
	        dialogWindowAttributes.height = metrics.heightPixels;
	        // Sets the dialog window to the full display size in pixels.
	        dialogWindowAttributes.width = metrics.widthPixels;
	
			// close button
			ImageButton closeBtn = new ImageButton(context);
			closeBtn.setBackgroundResource(R.drawable.close);
			closeBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public final void onClick(View v) {
	                // dismiss dialog
	                dialog.dismiss();
	                if(isFinishOnDismiss()) {
	                	clearAdState();
		    		}
	            }
	        });
			layout.addView(closeBtn);
	
			// apply views to dialog
			dialog.setContentView(layout);
	        // clear the ad state once the dialog is dismissed
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public final void onDismiss(DialogInterface dia) {
					if(isFinishOnDismiss()) {
						clearAdState();
					}
				}
			});
			
			if(AppConfig .fullPageBitmap != null) {
				dialog.show();
			}
		} else if(finishOnDismiss) {
	    	// nothing to show
			clearAdState();
    	}
	}
	
	/**
	 * Finishes each non-null activity in AppConfig.activities and nulls the manager, config text,
	 * full-page bitmap and view, and banner bitmap. With configText null, the next loadConfig call
	 * fetches the config again.
	 */
	public static void clearAdState() {
		for(int i = 0; i < AppConfig .activities.size(); ++i) {
			if(AppConfig .activities.get(i) != null) {
				AppConfig .activities.get(i).finish();
			}
		}
		
		AppConfig .adManager = null;
		// clear the loaded config
		AppConfig .configText = null;
		// clear bitmap state
		AppConfig .fullPageBitmap = null;
		AppConfig .fullPageView = null;
		AppConfig .bannerBitmap = null;
	}

	public final Dialog getDialog() {
		return dialog;
	}

	/**
	 * Only later buildDialog calls use the new context; an existing dialog keeps the context it
	 * was built with.
	 */
	public final void setContext(Context context) {
		this.context = context;
	}

	public final boolean isFinishOnDismiss() {
		return finishOnDismiss;
	}

	public final void setFinishOnDismiss(boolean finishOnDismiss) {
		this.finishOnDismiss = finishOnDismiss;
	}
}
