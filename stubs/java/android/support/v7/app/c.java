package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog, as this app calls it: the builder a collects its
 * params and a() makes the framework's AlertDialog from them.
 */
public class c {

    /** The dialog's params: a context, i/k positive button text and listener, l/n negative ones, s cancel listener. */
    public static class Params {
        public final Context a;
        public CharSequence title;
        public CharSequence message;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public DialogInterface.OnCancelListener s;

        Params(Context context) {
            a = context;
        }
    }

    /** The builder: a(title), b(message), a(text, listener) positive, b(text, listener) negative, a() create. */
    public static class a {
        public final Params a;

        public a(Context context) {
            a = new Params(context);
        }

        public a a(CharSequence title) {
            a.title = title;
            return this;
        }

        public a b(CharSequence message) {
            a.message = message;
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.i = text;
            a.k = listener;
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.l = text;
            a.n = listener;
            return this;
        }

        public AlertDialog a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(a.a)
                    .setTitle(a.title)
                    .setMessage(a.message)
                    .setOnCancelListener(a.s);
            if (a.i != null) builder.setPositiveButton(a.i, a.k);
            if (a.l != null) builder.setNegativeButton(a.l, a.n);
            return builder.create();
        }
    }
}
