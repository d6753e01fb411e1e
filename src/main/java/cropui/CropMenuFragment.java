package cropui;

import androidx.fragment.app.Fragment;

/**
 * The crop screen's preset menu, shown and hidden by its preset button in the menu container.
 */
public class CropMenuFragment extends Fragment {
}
