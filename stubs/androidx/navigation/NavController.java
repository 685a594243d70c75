package androidx.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.navigation's NavController (navigation-runtime/-fragment, not served):
 * destinations are fragment classes by id, shown in one container; navigate() replaces the
 * shown fragment, with the arguments, on the back stack. Only the members the app calls.
 */
public class NavController {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<Integer, Class<? extends Fragment>> destinations = new HashMap<>();

    public NavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Destinations are registered one by one as fragment classes here, unlike
     * androidx.navigation's NavController, which takes them from a navigation graph and has no
     * addDestination method.
     */
    public void addDestination(int destinationId, Class<? extends Fragment> fragmentClass) {
        destinations.put(destinationId, fragmentClass);
    }

    public void navigate(int destinationId) {
        navigate(destinationId, null);
    }

    public void navigate(int destinationId, Bundle args) {
        Class<? extends Fragment> cls = destinations.get(destinationId);
        if (cls == null) {
            throw new IllegalArgumentException("navigation destination " + destinationId + " is unknown");
        }
        Fragment fragment;
        try {
            fragment = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fragment.setArguments(args);
        boolean first = fragmentManager.findFragmentById(containerId) == null;
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction()
                .replace(containerId, fragment);
        if (!first) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
