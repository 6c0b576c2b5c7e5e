/*
 * Dialog built through a nested Builder whose setters store the title, title colour, message,
 * message gravity and two optional buttons with their listeners, each setter returning the Builder
 * so calls can be chained. create() inflates one fixed layout inside a dialog that uses the Dialog
 * style. It then shows or hides the title and each button depending on what was set. Button clicks
 * are forwarded to DialogInterface listeners together with the dialog and a BUTTON_POSITIVE or
 * BUTTON_NEGATIVE code.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class CustomStyleDialog extends Dialog {


    public CustomStyleDialog(Context context) {
        super(context);
    }

    public CustomStyleDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the dialog's settings. Nothing is built until create() is called, and each call to
     * create() builds a new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        /**
         * An empty string means no title, and create() then hides the title view. A null title
         * would make create() throw when it calls equals.
         */
        private String title = "";
        /**
         * Applied only when the title is non-empty. The default is black.
         */
        private int titleColor = Color.BLACK;
        /**
         * Starts as an empty string rather than null, so create() sets the message view's text and
         * gravity even when no message was given.
         */
        private String message = "";
        /**
         * Any Gravity constant or combination accepted by TextView.setGravity. The default centres
         * the message.
         */
        private int messageGravity = Gravity.CENTER;
        /**
         * Null until a button setter is called. create() hides the matching button while its text
         * is still null.
         */
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so this cast succeeds only for plain, unstyled
            // string resources. Styled text would throw ClassCastException, and the same holds for
            // the title and button resource setters.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The listener may be null. In that case the button is still shown with its text, but
         * create() attaches no click handler to it.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        @SuppressWarnings("deprecation")
        public CustomStyleDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomStyleDialog dialog = new CustomStyleDialog(context,
                    R.style.Dialog);
            // Inflated with no parent, so the root's layout params are supplied explicitly by
            // addContentView below.
            View layout = inflater.inflate(R.layout.dialog_normal_style_layout,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (title.equals("")) {
                ((TextView) layout.findViewById(R.id.title))
                        .setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.title))
                        .setText(title);
                ((TextView) layout.findViewById(R.id.title))
                        .setTextColor(titleColor);
                ((TextView) layout.findViewById(R.id.title))
                        .setVisibility(View.VISIBLE);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // Clicks are forwarded with the dialog and BUTTON_POSITIVE. The dialog is not
                // dismissed here, so the listener must call dismiss itself if the dialog should
                // close.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                // Same forwarding as the positive button, with BUTTON_NEGATIVE as the which value.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message))
                        .setText(message);
                ((TextView) layout.findViewById(R.id.message)).setGravity(
                        messageGravity);
            } else if (contentView != null) {
            }
            dialog.setContentView(layout);
            // The returned dialog is not shown yet; the caller must call show() on it.
            return dialog;
        }
    }
}
