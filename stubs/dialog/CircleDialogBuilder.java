/* Stand-in for CircleDialog's builder (com.mylhyl), which no registry serves here: the progress dialog. */
package dialog;

import android.content.res.Resources;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.BaseCircleDialog;

public class CircleDialogBuilder {
    public static class Builder {
        private final BaseCircleDialog dialog = new BaseCircleDialog();

        /** The width as a share of the screen's. */
        public Builder setWidth(float ratio) {
            dialog.x((int) (Resources.getSystem().getDisplayMetrics().widthPixels * ratio));
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.n(cancel);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setProgressText(String text) {
            dialog.progressText = text;
            return this;
        }

        /** 0 a horizontal bar, else a spinner. */
        public Builder setProgressStyle(int style) {
            dialog.progressStyle = style;
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            dialog.show(manager, "CircleDialog");
            return dialog;
        }
    }
}
