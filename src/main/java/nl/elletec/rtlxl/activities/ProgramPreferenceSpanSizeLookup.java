package nl.elletec.rtlxl.activities;

import android.support.v7.widget.GridLayoutManager;

/**
 * SpanSizeLookup for the program preference grid: the header item at position 0 spans three columns,
 * every other item takes up a single cell.
 */
class ProgramPreferenceSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final ProgramPreferenceActivity activity;

	ProgramPreferenceSpanSizeLookup(final ProgramPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getSpanSize(final int position) {
		// Position 0 is the text header slot that ProgramPreferencesAdapter inserts, so it spans
		// the full three-column row.
		if (position == 0) {
			return 3;
		} else {
			return 1;
		}
	}
}
