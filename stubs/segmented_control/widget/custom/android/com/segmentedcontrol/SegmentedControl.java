// Stand-in for the SegmentedControl widget library (not served here): a row of text segments
// from the layout's android:entries, one of them selected (filled) at a time.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SegmentedControl<D> extends LinearLayout {

    // White outline on the app's blue bar; the selected segment is filled white with blue text.
    private static final int BLUE = 0xFF1565C0;

    private final List<SegmentViewHolder<D>> segments = new ArrayList<>();
    private final List<OnSegmentSelectListener<D>> listeners = new ArrayList<>();
    private int selected = -1;

    public interface OnSegmentSelectListener<D> {
        void onSegmentSelected(SegmentViewHolder<D> holder, boolean isSelected, boolean isLongPress);
    }

    public static class SegmentViewHolder<D> {

        private final D data;

        SegmentViewHolder(D data) {
            this.data = data;
        }

        public D getSegmentData() {
            return data;
        }
    }

    @SuppressWarnings("unchecked")
    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; entries != null && i < entries.length; i++) {
            TextView view = new TextView(context);
            view.setText(entries[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            final int position = i;
            view.setOnClickListener(v -> onSegmentTapped(position));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            segments.add(new SegmentViewHolder<>((D) entries[i].toString()));
        }
        setSelectedSegment(selected);
    }

    public void setSelectedSegment(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable background = new GradientDrawable();
            background.setStroke(2, Color.WHITE);
            background.setColor(i == selected ? Color.WHITE : Color.TRANSPARENT);
            TextView view = (TextView) getChildAt(i);
            view.setBackground(background);
            view.setTextColor(i == selected ? BLUE : Color.WHITE);
        }
    }

    public void addOnSegmentSelectListener(OnSegmentSelectListener<D> listener) {
        listeners.add(listener);
    }

    private void onSegmentTapped(int position) {
        int old = selected;
        if (position == old) return;
        setSelectedSegment(position);
        for (OnSegmentSelectListener<D> listener : listeners) {
            if (old >= 0) listener.onSegmentSelected(segments.get(old), false, false);
            // Long presses are never reported in this stub: no long-click listener is set, and
            // isLongPress is always false, although the listener interface carries that flag.
            listener.onSegmentSelected(segments.get(position), true, false);
        }
    }
}
