// Replacement for the styled toast library: a plain toast with a coloured background.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class StyledToast {
    // background colour by type
    static final int[] COLORS = {0xFF424242, 0xFF2E7D32, 0xFFEF6C00, 0xFFC62828, 0xFF1565C0, 0xFF6A1B9A, 0xFF37474F};

    public static Toast create(Context context, CharSequence text, int duration, int type, boolean withIcon) {
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(COLORS[type % COLORS.length]);
        view.setPadding(40, 20, 40, 20);
        if (withIcon) view.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0);
        toast.setView(view);
        return toast;
    }
}
