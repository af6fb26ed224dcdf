/*
 * Dialog that shows a loading layout with an optional message and is built through the nested
 * Builder. After the message is set, create inflates dialog_loading, fills in the message view and
 * applies the progress dialog theme.
 */
package gbis.gbandroid.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gbis.gbandroid.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setMessage(String message){
			this.message = message;
			return this;
		}

		/**
		 * Resolves the string resource at once through the builder's context.
		 */
		public Builder setMessage(int message){
			this.message = context.getString(message);
			return this;
		}

		public CustomProgressDialog create(){
			CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.GBTheme_Dialog_Progress);
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_loading, null);
			// With no message set, the layout's own text in that view is kept.
			if(this.message != null){
				((TextView) layout.findViewById(R.id.dialog_loading_message)).setText(this.message);
			}
			customProgressDialog.setContentView(layout);
			return customProgressDialog;
		}
	}
}
