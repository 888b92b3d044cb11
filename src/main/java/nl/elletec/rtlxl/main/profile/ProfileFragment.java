package nl.elletec.rtlxl.main.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Least form of the profile tab for the bottom bar and the main screen's menu; the tab's pages
 * (favourites, continue watching, settings) belong to the profile work.
 */
public class ProfileFragment extends Fragment {

    public static ProfileFragment create() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void refresh() {
    }

    public void showSettings() {
    }

    public void update() {
    }
}
