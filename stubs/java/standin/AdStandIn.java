package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Helper shared by the ad SDK stand-ins under stubs/ (no SDK's own code): the placeholder ad they
 * fill with, their answers on the main looper, and the dialog that shows a full-screen ad.
 */
public final class AdStandIn {
    private AdStandIn() {
    }

    /**
     * Answers a load on the main looper: it fails when any id it was given is empty, else fills.
     */
    public static void answer(final Runnable fill, final Runnable fail, String... ids) {
        boolean anyEmpty = false;
        for (String id : ids) {
            anyEmpty |= id == null || id.isEmpty();
        }
        final Runnable answer = anyEmpty ? fail : fill;
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * A solid shape with the word "Ad" on it; a tap on it reports a click.
     */
    public static TextView placeholder(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /**
     * Fills a banner view with the placeholder.
     */
    public static void fill(FrameLayout banner, Runnable onClick) {
        banner.addView(placeholder(banner.getContext(), onClick),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the placeholder in a plain dialog and reports it shown; dismissing the dialog reports
     * it closed.
     */
    public static Dialog show(Context context, Runnable onShown, Runnable onClick, final Runnable onClosed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder(context, onClick));
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        onShown.run();
        return dialog;
    }
}
