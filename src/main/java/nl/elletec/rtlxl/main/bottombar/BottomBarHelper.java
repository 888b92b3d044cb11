package nl.elletec.rtlxl.main.bottombar;

import com.sollevia.rtl5.rtlxl.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.elletec.rtlxl.pojo.rtl.BottomBarItem;

/**
 * The programmes a user can pin to the bottom bar's favourite tab.
 */
public final class BottomBarHelper {

    private static final List<BottomBarItem> ITEMS = Collections.unmodifiableList(Arrays.asList(
            new BottomBarItem(R.drawable.bottombar_program_1_big, R.drawable.bottombar_program_1_small, "Expeditie Noord", 101),
            new BottomBarItem(R.drawable.bottombar_program_2_big, R.drawable.bottombar_program_2_small, "Koffietijd", 102),
            new BottomBarItem(R.drawable.bottombar_program_3_big, R.drawable.bottombar_program_3_small, "Heel Holland Bakt Mee", 103)));

    private BottomBarHelper() {
    }

    public static List<BottomBarItem> getItems() {
        return ITEMS;
    }

    /** The item with that abstract key, or null when there is none (0 means no choice). */
    public static BottomBarItem find(int abstractKey) {
        for (BottomBarItem item : ITEMS) {
            if (item.abstractKey == abstractKey) {
                return item;
            }
        }
        return null;
    }
}
